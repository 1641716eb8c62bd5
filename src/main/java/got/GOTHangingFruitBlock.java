/*
 * A hanging fruit block that depends on the block above it. m_7898_ accepts any LeavesBlock there,
 * or a block passing m_60783_ on its DOWN face. m_7417_ turns the fruit into Blocks.f_50016_'s
 * default state when that check fails after a change from above. Its shape is fixed, spanning 3 to
 * 13 across and 3 to 16 in height.
 */
package got;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class GOTHangingFruitBlock extends Block {
    private static final VoxelShape SHAPE = Block.m_49796_(3.0, 3.0, 3.0, 13.0, 16.0, 13.0);

    public GOTHangingFruitBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        BlockPos above = pos.m_7494_();
        BlockState support = level.m_8055_(above);
        // Leaves are accepted before the face test is reached, so a leaf block that fails m_60783_
        // still holds the fruit.
        return support.m_60734_() instanceof LeavesBlock || support.m_60783_(level, above, Direction.DOWN);
    }

    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighbor, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // Only a change from above can remove the fruit; changes on other sides fall through to
        // the superclass.
        if (direction == Direction.UP && !this.m_7898_(state, level, pos)) {
            return Blocks.f_50016_.m_49966_();
        }
        return super.m_7417_(state, direction, neighbor, level, pos, neighborPos);
    }

    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }
}
