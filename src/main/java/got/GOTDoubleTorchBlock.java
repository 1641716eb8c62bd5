/*
 * Defines a two-block-tall torch whose state carries a HALF property, LOWER or UPPER. The
 * constructor makes LOWER the default. m_5573_ returns that default only when the height and the
 * cells above and below pass its checks, and m_6402_ then passes an UPPER copy for the cell above.
 * m_7898_ and m_7417_ keep the halves paired: each half checks its counterpart, and the lower half
 * also re-checks the block beneath. Only the UPPER half emits particles, and m_5940_ returns a
 * different shape for each half.
 */
package got;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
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
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class GOTDoubleTorchBlock extends Block {
    public static final EnumProperty<DoubleBlockHalf> HALF = BlockStateProperties.f_61401_;
    /**
     * LOWER spans 0 to 16 in height and UPPER only 0 to 9; both run from 7 to 9 on the other two
     * axes.
     */
    private static final VoxelShape LOWER = Block.m_49796_(7.0, 0.0, 7.0, 9.0, 16.0, 9.0);
    private static final VoxelShape UPPER = Block.m_49796_(7.0, 0.0, 7.0, 9.0, 9.0, 9.0);

    public GOTDoubleTorchBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Every state starts as LOWER, so m_5573_, which returns the default, always yields the
        // bottom half.
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(HALF, DoubleBlockHalf.LOWER));
    }

    @Nullable
    public BlockState m_5573_(BlockPlaceContext context) {
        BlockPos pos = context.m_8083_();
        // The torch needs a second cell above it, so any height at or above the level's m_151558_
        // value minus 1 gets null; with a bound of 320, y = 319 is refused and y = 318 passes.
        if (pos.m_123342_() >= context.m_43725_().m_151558_() - 1) {
            return null;
        }
        // The state above must pass m_60629_ for this context, and the state below must pass
        // m_60783_ on its UP face; if either fails, the result is null.
        if (context.m_43725_().m_8055_(pos.m_7494_()).m_60629_(context)
                && context.m_43725_().m_8055_(pos.m_7495_()).m_60783_((BlockGetter)context.m_43725_(), pos.m_7495_(), Direction.UP)) {
            return this.m_49966_();
        }
        return null;
    }

    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.m_6402_(level, pos, state, placer, stack);
        // The same state, with HALF switched to UPPER, is passed for the position above with flag
        // 3; m_5573_ has already checked that cell.
        level.m_7731_(pos.m_7494_(), state.m_61124_(HALF, DoubleBlockHalf.UPPER), 3);
    }

    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        // An UPPER half is valid only with this same block directly below it. A LOWER half instead
        // needs the block below to pass m_60783_ facing UP.
        if (state.m_61143_(HALF) == DoubleBlockHalf.UPPER) {
            return level.m_8055_(pos.m_7495_()).m_60713_((Block)this);
        }
        return level.m_8055_(pos.m_7495_()).m_60783_(level, pos.m_7495_(), Direction.UP);
    }

    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighbor, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        DoubleBlockHalf half = state.m_61143_(HALF);
        // Each half watches its partner's side: LOWER looks up and UPPER looks down.
        Direction counterpart = half == DoubleBlockHalf.LOWER ? Direction.UP : Direction.DOWN;
        if (direction == counterpart) {
            // The partner must be this block with the other HALF value, or this half becomes
            // Blocks.f_50016_'s default state; a neighbour of the same half fails too.
            return neighbor.m_60713_((Block)this) && neighbor.m_61143_(HALF) != half ? state : Blocks.f_50016_.m_49966_();
        }
        // Only the LOWER half re-checks its support on a change from below, because the UPPER
        // half's support is its partner, and that is checked just above.
        if (half == DoubleBlockHalf.LOWER && direction == Direction.DOWN && !this.m_7898_(state, level, pos)) {
            return Blocks.f_50016_.m_49966_();
        }
        return super.m_7417_(state, direction, neighbor, level, pos, neighborPos);
    }

    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        if (state.m_61143_(HALF) == DoubleBlockHalf.UPPER) {
            double x = (double)pos.m_123341_() + 0.5;
            // Particles start at the horizontal centre of the cell and 0.62 up, with zero speed on
            // every axis.
            double y = (double)pos.m_123342_() + 0.62;
            double z = (double)pos.m_123343_() + 0.5;
            level.m_7106_(ParticleTypes.f_123762_, x, y, z, 0.0, 0.0, 0.0);
            level.m_7106_(ParticleTypes.f_123744_, x, y, z, 0.0, 0.0, 0.0);
        }
    }

    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return state.m_61143_(HALF) == DoubleBlockHalf.LOWER ? LOWER : UPPER;
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // HALF is the only property this block declares, and every m_61143_ and m_61124_ call here
        // reads or sets it.
        builder.m_61104_(new Property[]{HALF});
    }
}
