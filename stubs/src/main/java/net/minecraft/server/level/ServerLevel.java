// Stand-in for Minecraft 1.20.1's ServerLevel: a server-side level that ticks.
package net.minecraft.server.level;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final ResourceLocation dimension;

    public ServerLevel(MinecraftServer server, ResourceLocation dimension, long seed) {
        super(false, seed);
        this.server = server;
        this.dimension = dimension;
    }

    public MinecraftServer m_7654_() {
        return server;
    }

    public ResourceLocation dimensionName() {
        return dimension;
    }

    public void tick() {
        gameTime++;
    }
}
