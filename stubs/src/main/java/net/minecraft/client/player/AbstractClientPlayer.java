// Stand-in for Minecraft 1.20.1's AbstractClientPlayer. Client and server share one process in the stand-in, so each
// player there is at once the server's player and the client's copy of it (ServerPlayer extends this class).
package net.minecraft.client.player;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class AbstractClientPlayer extends Player {
    protected AbstractClientPlayer(Level level, String name) {
        super(level, name);
    }
}
