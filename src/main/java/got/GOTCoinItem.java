/*
 * Opens the coin exchange menu when a coin is used, doing the work only on the logical server,
 * where the player is a ServerPlayer.
 */
package got;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

/** A coin; using one opens the coin exchange. */
public class GOTCoinItem extends Item {
    public GOTCoinItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // NetworkHooks.openScreen sends the open request to the client. The anonymous provider
        // supplies the translated title and builds the menu around the player's inventory. The
        // coin that was used is not consumed.
        if (!level.f_46443_ && player instanceof ServerPlayer sp) {
            NetworkHooks.openScreen(sp, new MenuProvider() {
                @Override
                public Component m_5446_() {
                    return Component.m_237115_("container.got.coin_exchange");
                }

                @Override
                public AbstractContainerMenu m_7208_(int id, Inventory inv, Player p) {
                    return new GOTCoinExchangeMenu(id, inv);
                }
            });
        }
        return InteractionResultHolder.m_19092_(player.m_21120_(hand), level.f_46443_);
    }
}
