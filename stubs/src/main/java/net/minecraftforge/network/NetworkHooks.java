// Stand-in for Forge's NetworkHooks.openScreen: opens the provider's menu for the player on the server; on a client,
// the player at the keyboard gets the client's copy of the menu, built by its type from the extra data, and its screen.
package net.minecraftforge.network;

import java.util.function.Consumer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;

public final class NetworkHooks {
    private NetworkHooks() {
    }

    public static void openScreen(ServerPlayer player, MenuProvider provider) {
        openScreen(player, provider, buf -> { });
    }

    public static void openScreen(ServerPlayer player, MenuProvider provider, BlockPos pos) {
        openScreen(player, provider, buf -> buf.m_130064_(pos));
    }

    public static void openScreen(ServerPlayer player, MenuProvider provider, Consumer<FriendlyByteBuf> extraData) {
        player.m_6915_();
        player.nextContainerCounter();
        AbstractContainerMenu menu = provider.m_7208_(player.containerCounter(), player.m_150109_(), player);
        if (menu == null) {
            return;
        }
        player.f_36096_ = menu;
        player.openedMenuTitle = provider.m_5446_();
        Minecraft minecraft = Minecraft.m_91087_();
        if (FMLEnvironment.dist == Dist.CLIENT && minecraft.localPlayer == player) {
            FriendlyByteBuf buf = new FriendlyByteBuf();
            extraData.accept(buf);
            AbstractContainerMenu clientMenu = ((MenuType<?>) menu.m_6772_()).create(menu.f_38840_, player.m_150109_(), buf);
            menu.clientCopy = clientMenu;
            menu.m_38946_();
            MenuScreens.open(clientMenu, minecraft, player.m_150109_(), provider.m_5446_());
        }
    }
}
