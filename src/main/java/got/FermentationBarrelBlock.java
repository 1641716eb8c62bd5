/*
 * Defines the barrel block backed by FermentationBarrelBlockEntity. On the server, interacting
 * first asks the barrel to fill a vessel from the held stack and stops there if that succeeds;
 * otherwise it opens the barrel's screen through NetworkHooks. When the block is replaced by a
 * different block, the barrel's contents are dropped. Ticking is attached only where f_46443_ is
 * false, and it forwards to FermentationBarrelBlockEntity.serverTick.
 */
package got;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

public final class FermentationBarrelBlock extends BaseEntityBlock {
    public FermentationBarrelBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        BlockEntity blockEntity = level.m_7702_(pos);
        if (blockEntity instanceof FermentationBarrelBlockEntity barrel) {
            ItemStack held = player.m_21120_(hand);
            // The side check comes first, so tryFillVessel never runs when f_46443_ is true.
            if (!level.f_46443_ && barrel.tryFillVessel(player, hand, held)) {
                // Filling a held vessel takes priority over opening the screen.
                return InteractionResult.CONSUME;
            }
            if (!level.f_46443_ && (Object)player instanceof ServerPlayer serverPlayer) {
                NetworkHooks.openScreen(serverPlayer, barrel, pos);
            }
            // Reached on the server after a failed fill and always on the other side, which
            // therefore gets this result even when the server consumed the interaction.
            return InteractionResult.m_19078_(level.f_46443_);
        }
        // Without a barrel block entity at pos, the interaction passes.
        return InteractionResult.PASS;
    }

    @Override public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
        // Drops contents only when the new state is another block and the block entity is a
        // barrel; the superclass call below runs either way.
        if (!state.m_60713_(newState.m_60734_()) && level.m_7702_(pos) instanceof FermentationBarrelBlockEntity barrel) {
            Containers.m_19002_(level, pos, barrel);
        }
        super.m_6810_(state, level, pos, newState, moving);
    }

    /**
     * Each call creates a new barrel block entity for the given position and state.
     */
    @Override @Nullable public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new FermentationBarrelBlockEntity(pos, state);
    }

    @Override @Nullable public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // Only the server ticks the barrel.
        return level.f_46443_ ? null : FermentationBarrelBlock.m_152132_(type, GOTBlockEntities.FERMENTATION_BARREL.get(), (l, pos, s, be) -> FermentationBarrelBlockEntity.serverTick(l, pos, s, be));
    }
}
