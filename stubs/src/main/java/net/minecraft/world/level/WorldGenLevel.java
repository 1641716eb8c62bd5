// Stand-in for Minecraft 1.20.1's WorldGenLevel: only the members the got mod calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.Heightmap;

public interface WorldGenLevel extends ServerLevelAccessor {
    long m_7328_();

    int m_6924_(Heightmap.Types type, int x, int z);

    ChunkAccess m_46865_(BlockPos pos);
}
