/*
 * Keeps one displayed item per rack block, held in a GOTWeaponRackBlockEntity created for each
 * placed block. FACING is set at placement, and its axis picks one of two outline boxes. Using the
 * block moves an item between the player and the block entity. When the block is replaced by a
 * different block, the item it holds is dropped. Item changes happen only on the logical server,
 * while both sides return the same interaction result.
 */
package got;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class GOTWeaponRackBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;

    /**
     * Boxes in sixteenths of a block: this one spans x 1 to 15, z 5 to 11 and height 0 to 14, a
     * thin panel lying along X; EAST_WEST swaps x and z for a rack turned a quarter turn.
     */
    private static final VoxelShape NORTH_SOUTH = m_49796_(1, 0, 5, 15, 14, 11);
    private static final VoxelShape EAST_WEST   = m_49796_(5, 0, 1, 11, 14, 15);
    
    public GOTWeaponRackBlock(BlockBehaviour.Properties props) {
        super(props);
        // Default state faces NORTH until placement supplies the real direction.
        m_49959_(this.f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH));
    }

    @Override public BlockState m_5573_(BlockPlaceContext ctx) {
        // 背對牆面
        return this.m_49966_().m_61124_(FACING, ctx.m_8125_().m_122424_());
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        var be = level.m_7702_(pos);
        // Without the rack block entity at this position there is nothing to show or take, so the
        // click passes on.
        if (!(be instanceof GOTWeaponRackBlockEntity rack)) return InteractionResult.PASS;

        ItemStack inHand = player.m_21120_(hand);
        ItemStack shown = rack.getDisplayedItem();

        // Nothing displayed and nothing held: pass so other use handling can run.
        if (shown.m_41619_() && inHand.m_41619_()) return InteractionResult.PASS;

        // Only the server changes the stacks; the client skips this and falls through to the same
        // success result.
        if (!level.f_46443_) {
            if (shown.m_41619_()) {
                // 放入 1 個
                rack.setDisplayedItem(inHand.m_255036_(1));
                // A one-item copy is stored first, then creative players keep their stack while
                // others lose that one item.
                if (!player.m_150110_().f_35937_) inHand.m_41774_(1);
            } else {
                // 取出
                ItemStack taken = rack.removeDisplayedItem();
                // An empty hand gets the taken item directly; otherwise it goes into the
                // inventory, and if that insert fails it is dropped at the rack.
                if (inHand.m_41619_()) {
                    player.m_21008_(hand, taken);
                } else {
                    if (!player.m_150109_().m_36054_(taken)) {
                        m_49840_(level, pos, taken);
                    }
                }
            }
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
        // Runs only when the block becomes a different block, not when just a property changes,
        // and must read the block entity before super removes it.
        if (!state.m_60713_(newState.m_60734_())) {
            if (level.m_7702_(pos) instanceof GOTWeaponRackBlockEntity rack) {
                ItemStack shown = rack.removeDisplayedItem();
                if (!shown.m_41619_()) m_49840_(level, pos, shown);
            }
        }
        super.m_6810_(state, level, pos, newState, moving);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        // Only the axis matters, so opposite facings share one box.
        Direction facing = state.m_61143_(FACING);
        Direction.Axis axis = facing.m_122434_();
        // Z-axis：面向 N/S；X-axis：面向 E/W
        return axis == Direction.Axis.X ? EAST_WEST : NORTH_SOUTH;
    }

    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        // Collision uses the empty shape, so entities pass through the rack while the box above
        // still serves as its outline.
        return Shapes.m_83040_();
    }

    /**
     * MODEL draws the block's normal model; the displayed item is drawn by GOTWeaponRackRenderer
     * from the block entity.
     */
    @Override public RenderShape m_7514_(BlockState st) { return RenderShape.MODEL; }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState st) {
        return new GOTWeaponRackBlockEntity(pos, st);
    }

    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> b) {
        // Registering FACING here is what lets the constructor and placement set it.
        b.m_61104_(FACING);
    }
}
