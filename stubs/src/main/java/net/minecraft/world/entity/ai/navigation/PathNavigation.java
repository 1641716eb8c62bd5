// Stand-in for Minecraft 1.20.1's PathNavigation: only the members the got mod calls. Pathfinding stays plain.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;

public class PathNavigation {
    public boolean m_26519_(double x, double y, double z, double speed) {
        return false;
    }

    public boolean m_5624_(Entity entity, double speed) {
        return false;
    }

    public void m_26573_() {
    }
}
