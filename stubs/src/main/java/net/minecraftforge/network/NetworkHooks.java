// Stand-in for Forge's NetworkHooks.openScreen: opens the provider's menu for the player on the server, and keeps
// the extra data the client's menu factory would read.
package net.minecraftforge.network;

import java.util.function.Consumer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;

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
        FriendlyByteBuf buf = new FriendlyByteBuf();
        extraData.accept(buf);
        player.f_36096_ = menu;
        player.openedMenuTitle = provider.m_5446_();
        player.openedMenuData = buf;
    }
}
