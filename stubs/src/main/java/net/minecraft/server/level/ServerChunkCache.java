// Stand-in for Minecraft 1.20.1's ServerChunkCache: only the members the got mod calls. Every chunk is loaded.
package net.minecraft.server.level;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.LevelChunk;

public class ServerChunkCache {
    public LevelChunk m_7131_(int chunkX, int chunkZ) {
        return new LevelChunk(new ChunkPos(chunkX, chunkZ));
    }
}
