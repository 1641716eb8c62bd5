// Stand-in for Minecraft 1.20.1's MultiPlayerGameMode: a menu button click goes to the player's open menu on the server.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;

public class MultiPlayerGameMode {
    private final Minecraft minecraft;

    public MultiPlayerGameMode(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void m_105208_(int containerId, int buttonId) {
        ServerPlayer player = minecraft.localPlayer;
        if (player != null && player.f_36096_ != null && player.f_36096_.f_38840_ == containerId
            && player.f_36096_.m_6366_(player, buttonId)) {
            player.f_36096_.m_38946_();
        }
    }
}
