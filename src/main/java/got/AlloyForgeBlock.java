/*
 * Defines the forge block, whose state carries FACING and LIT and whose AlloyForgeBlockEntity
 * holds the inventory. On the server, interacting opens the block entity's menu through
 * NetworkHooks and passes the position that AlloyForgeMenu's buffer constructor reads back to find
 * the same block entity. When the block is replaced by a different block, the block entity's
 * contents are dropped before the superclass removal runs. A ticker is supplied only when the
 * level's f_46443_ flag is false, and it forwards to AlloyForgeBlockEntity.serverTick.
 */
package got;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

/** The Alloy Forge block: a horizontally facing, lit-able block whose block
 *  entity holds the forge inventory and ticks on the server. */
public final class AlloyForgeBlock extends BaseEntityBlock {
    /**
     * FACING and LIT must stay in the list registered by m_7926_, because the constructor and
     * m_5573_ set both on states, and setting a property a state does not have throws.
     */
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;
    public static final BooleanProperty LIT = BlockStateProperties.f_61443_;

    public AlloyForgeBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH).m_61124_(LIT, false));
    }

    /**
     * Starts from the default state, so a newly placed forge is never lit; only FACING is
     * replaced.
     */
    @Override public BlockState m_5573_(BlockPlaceContext ctx) {
        // Face the player.
        return this.m_49966_().m_61124_(FACING, ctx.m_8125_().m_122424_());
    }

    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(new Property[]{FACING, LIT});
    }

    @Override public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Only the side where f_46443_ is false opens the menu; the other side does nothing here
        // and just returns the result derived from the same flag.
        if (!level.f_46443_) {
            if ((Object)player instanceof ServerPlayer serverPlayer) {
                BlockEntity blockEntity = level.m_7702_(pos);
                // If no block entity is present or it is not a MenuProvider, nothing opens, yet
                // the same result is still returned.
                if (blockEntity instanceof MenuProvider menuProvider) {
                    // The position sent with the screen request is what AlloyForgeMenu reads from
                    // its buffer to look up this block entity on the receiving side.
                    NetworkHooks.openScreen(serverPlayer, menuProvider, pos);
                }
            }
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
        // Only when the new state belongs to another block, so a change of FACING or LIT on the
        // same block keeps the inventory.
        if (!state.m_60713_(newState.m_60734_())) {
            BlockEntity blockEntity = level.m_7702_(pos);
            if (blockEntity instanceof AlloyForgeBlockEntity alloyForgeBlockEntity) {
                Containers.m_19002_(level, pos, alloyForgeBlockEntity);
            }
            level.m_46717_(pos, this);
        }
        // Runs after the drop, so the block entity is still there when its contents are read.
        super.m_6810_(state, level, pos, newState, moving);
    }

    @Override public boolean m_7278_(BlockState state) {
        return true;
    }

    @Override public int m_6782_(BlockState state, Level level, BlockPos pos) {
        return AbstractContainerMenu.m_38918_(level.m_7702_(pos));
    }

    @Override @Nullable public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new AlloyForgeBlockEntity(pos, state);
    }

    @Override @Nullable public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // Only the server ticks the forge.
        return level.f_46443_ ? null : AlloyForgeBlock.m_152132_(type, GOTBlockEntities.ALLOY_FORGE.get(), (l, pos, s, be) -> AlloyForgeBlockEntity.serverTick(l, pos, s, be));
    }
}
