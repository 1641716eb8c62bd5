// Stand-in for Minecraft 1.20.1's ServerPlayerGameMode: what happens when a player uses an item on a block
// or breaks a block, in Forge's order of hooks. An item used by the player at the keyboard is used on the client
// first, as the real client does, on the client's own copy of the held stack.
package net.minecraft.server.level;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.fml.loading.FMLEnvironment;

public class ServerPlayerGameMode {
    private final ServerPlayer player;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    public InteractionResult m_7179_(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
        BlockPos pos = hit.m_82425_();
        PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(player, hand, pos, hit);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return event.getCancellationResult();
        }
        // The event's use-block and use-item settings are never read and no onItemUseFirst hook
        // runs, where Forge lets the event deny either use and tries that hook first.
        boolean sneakingWithItem = player.m_6144_() && (!player.m_21205_().m_41619_() || !player.m_21120_(InteractionHand.OFF_HAND).m_41619_());
        if (!sneakingWithItem) {
            BlockState state = level.m_8055_(pos);
            InteractionResult result = state.m_60734_().m_6227_(state, level, pos, player, hand, hit);
            if (result.m_19077_()) {
                return result;
            }
        }
        if (!stack.m_41619_()) {
            return stack.m_41720_().m_6225_(new UseOnContext(player, hand, hit));
        }
        return InteractionResult.PASS;
    }

    public InteractionResult m_6261_(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (FMLEnvironment.dist == Dist.CLIENT && minecraft.localPlayer == player) {
            ItemStack held = player.m_21120_(hand);
            player.m_21008_(hand, held.m_41777_());
            held.m_41720_().m_7203_(minecraft.f_91073_, player, hand);
            player.m_21008_(hand, held);
        }
        InteractionResultHolder<ItemStack> result = stack.m_41720_().m_7203_(level, player, hand);
        if (result.m_19095_() != stack || stack.m_41619_()) {
            player.m_21008_(hand, result.m_19095_().m_41619_() ? ItemStack.f_41583_ : result.m_19095_());
        }
        return result.m_19089_();
    }

    public boolean m_9280_(BlockPos pos) {
        Level level = player.m_9236_();
        BlockState state = level.m_8055_(pos);
        if (state.m_60795_()) {
            return false;
        }
        BlockEntity blockEntity = level.m_7702_(pos);
        // No BreakEvent is posted, the tool takes no damage, and drops come whatever tool is held,
        // where the game checks that the player can harvest the block.
        state.m_60734_().m_5707_(level, pos, state, player);
        boolean removed = level.m_7471_(pos, false);
        if (removed && !player.m_7500_()) {
            state.m_60734_().m_6240_(level, player, pos, state, blockEntity, player.m_21205_().m_41777_());
        }
        return removed;
    }
}
