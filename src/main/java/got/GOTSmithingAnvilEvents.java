/*
 * Forge event handler that takes over right-clicks on any AnvilBlock and opens the mod's smithing
 * menu in their place. The event is cancelled with SUCCESS on both sides, so the default anvil
 * interaction does not run. Only the server side, and only for a ServerPlayer, opens the screen,
 * and it writes the anvil's position into the buffer sent along with it.
 */
package got;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.AnvilBlock;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkHooks;

@Mod.EventBusSubscriber(modid="got", bus=Mod.EventBusSubscriber.Bus.FORGE)
public final class GOTSmithingAnvilEvents {
    /**
     * Private constructor, because only the static handler is used.
     */
    private GOTSmithingAnvilEvents() {
    }

    @SubscribeEvent
    public static void useAnvil(PlayerInteractEvent.RightClickBlock event) {
        if (!(event.getLevel().m_8055_(event.getPos()).m_60734_() instanceof AnvilBlock)) {
            return;
        }
        // Cancelling on the client as well keeps both sides from running the normal anvil use.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);
        if (event.getLevel().f_46443_) {
            return;
        }
        if (event.getEntity() instanceof ServerPlayer) {
            ServerPlayer player = (ServerPlayer)event.getEntity();
            // The anonymous provider keeps a reference to the event, so the menu is built for the
            // clicked position, and the same position is written into the screen-opening buffer.
            NetworkHooks.openScreen(player, new MenuProvider(){

                public Component m_5446_() {
                    return Component.m_237115_("container.got.smithing");
                }

                @Nullable
                public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player) {
                    // Although marked Nullable, this always returns a new menu.
                    return new GOTSmithingMenu(id, inventory, event.getPos());
                }
            }, buf -> buf.m_130064_(event.getPos()));
        }
    }
}
