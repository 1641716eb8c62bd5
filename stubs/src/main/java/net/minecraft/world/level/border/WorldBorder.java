// Stand-in for Minecraft 1.20.1's WorldBorder: 30 million blocks out, as vanilla.
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;

public class WorldBorder {
    public boolean m_61937_(BlockPos pos) {
        // Fixed bounds; Minecraft's follow the border's current size and centre.
        return Math.abs(pos.m_123341_()) < 29999984 && Math.abs(pos.m_123343_()) < 29999984;
    }
}
