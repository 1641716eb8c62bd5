// Stand-in for Minecraft 1.20.1's PathNavigation: only the members the got mod calls. Pathfinding stays plain: it keeps
// where it was asked to go until stopped.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;

public class PathNavigation {
    private BlockPos target;

    public boolean m_26519_(double x, double y, double z, double speed) {
        target = BlockPos.m_274561_(x, y, z);
        return true;
    }

    public boolean m_5624_(Entity entity, double speed) {
        target = entity.m_20183_();
        return true;
    }

    public void m_26573_() {
        target = null;
    }

    public BlockPos m_26567_() {
        return target;
    }
}
