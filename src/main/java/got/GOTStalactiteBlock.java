/*
 * A thin pointed block that hangs from a ceiling or stands on a floor, with TIP_DIRECTION
 * recording which way the point faces and the support always on the opposite side. Placement
 * chooses an orientation from the clicked face and keeps it only if m_7898_ accepts it, otherwise
 * trying the reverse. Neighbour updates on the support side turn the block to air once that check
 * fails, and landing on an upward tip worsens fall damage. m_7926_ registers the property that the
 * constructor's default state and the other methods read.
 */
package got;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class GOTStalactiteBlock extends Block {

    public static final DirectionProperty TIP_DIRECTION = BlockStateProperties.f_155997_;
    /**
     * An 8x8 column centred in the cell, spanning 4 to 12 on x and z and the full height, returned
     * as the shape for both orientations.
     */
    private static final VoxelShape SHAPE = m_49796_(4.0, 0.0, 4.0, 12.0, 16.0, 12.0);

    public GOTStalactiteBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The default state points down, which works only because m_7926_ has already registered
        // TIP_DIRECTION during super construction.
        m_49959_(this.f_49792_.m_61090_().m_61124_(TIP_DIRECTION, Direction.DOWN));
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        Direction clicked = context.m_43719_();
        // Only a click on the DOWN face gives a downward tip, and every other face, sides
        // included, gives UP.
        Direction direction = clicked == Direction.DOWN ? Direction.DOWN : Direction.UP;
        BlockState wanted = this.m_49966_().m_61124_(TIP_DIRECTION, direction);
        if (wanted.m_60710_(context.m_43725_(), context.m_8083_())) {
            return wanted;
        }
        // Fall back to the opposite orientation if the preferred one has no support
        BlockState opposite = wanted.m_61124_(TIP_DIRECTION, direction.m_122424_());
        // Returning null when neither orientation is supported cancels the placement.
        return opposite.m_60710_(context.m_43725_(), context.m_8083_()) ? opposite : null;
    }

    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        // The support lies opposite the tip, so a DOWN tip checks the block above, and that
        // block's DOWN face must be sturdy toward this one.
        Direction mountDirection = state.m_61143_(TIP_DIRECTION).m_122424_();
        BlockPos mountPos = pos.m_121945_(mountDirection);
        return level.m_8055_(mountPos).m_60783_(level, mountPos, mountDirection.m_122424_());
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction neighborDirection, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // Break into air when the supporting block no longer holds it
        return neighborDirection == state.m_61143_(TIP_DIRECTION).m_122424_() && !this.m_7898_(state, level, pos) ? Blocks.f_50016_.m_49966_() : super.m_7417_(state, neighborDirection, neighborState, level, pos, neighborPos);
    }

    @Override
    public void m_142072_(Level level, BlockState state, BlockPos pos, Entity entity, float fallDistance) {
        // Landing on an upward tip adds one block to the fall and passes 2.0 as the multiplier, so
        // a 3-block fall is handled as 4 with factor 2.0, while downward tips use the inherited
        // handling.
        if (state.m_61143_(TIP_DIRECTION) == Direction.UP) {
            entity.m_142535_(fallDistance + 1.0f, 2.0f, level.m_269111_().m_269571_());
        } else {
            super.m_142072_(level, state, pos, entity, fallDistance);
        }
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(new Property[]{TIP_DIRECTION});
    }
}
