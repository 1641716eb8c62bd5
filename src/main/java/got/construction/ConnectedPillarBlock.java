/*
 * Keeps this block's UP and DOWN boolean state flags in step with whether the neighbour in that
 * direction is also a ConnectedPillarBlock. The constructor registers a default state with both
 * flags false. m_5573_ computes both flags from the two neighbouring positions at placement.
 * m_7417_ then updates one flag whenever a neighbour in the UP or DOWN direction changes, and both
 * paths share the isPillar test.
 */
package got.construction;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * Pillar that auto-connects to like neighbours along the vertical axis.
 */
public final class ConnectedPillarBlock extends Block {
    public static final BooleanProperty UP = BlockStateProperties.f_61366_;
    public static final BooleanProperty DOWN = BlockStateProperties.f_61367_;

    public ConnectedPillarBlock(BlockBehaviour.Properties props) {
        super(props);
        m_49959_(this.f_49792_.m_61090_()
                .m_61124_(UP, false)
                .m_61124_(DOWN, false));
    }

    /**
     * Reads the states at pos.m_7494_() and pos.m_7495_() so that a newly placed pillar matches
     * any pillars already beside it.
     */
    public BlockState m_5573_(BlockPlaceContext ctx) {
        BlockGetter world = ctx.m_43725_();
        BlockPos pos = ctx.m_8083_();
        return this.m_49966_()
                .m_61124_(UP, isPillar(world.m_8055_(pos.m_7494_())))
                .m_61124_(DOWN, isPillar(world.m_8055_(pos.m_7495_())));
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction dir, BlockState facingState,
            LevelAccessor level, BlockPos pos, BlockPos facingPos) {
        // Only UP and DOWN neighbours change this block's state; every other direction falls
        // through to the superclass unchanged.
        if (dir == Direction.UP) {
            return state.m_61124_(UP, isPillar(facingState));
        }
        if (dir == Direction.DOWN) {
            return state.m_61124_(DOWN, isPillar(facingState));
        }
        return super.m_7417_(state, dir, facingState, level, pos, facingPos);
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> b) {
        // UP and DOWN must be declared here for the states set in the constructor and the methods
        // above to carry them.
        b.m_61104_(new Property[] {UP, DOWN});
    }

    /**
     * The connection depends only on the neighbour's block type, not on that neighbour's own UP or
     * DOWN values.
     */
    private static boolean isPillar(BlockState s) {
        return s.m_60734_() instanceof ConnectedPillarBlock;
    }
}
