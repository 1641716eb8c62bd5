// Stand-in for Minecraft 1.20.1's FluidState: only the members the got mod calls. The stand-in level holds no fluids.
package net.minecraft.world.level.material;

public class FluidState {
    /**
     * Always true here; Minecraft gives false for water or lava.
     */
    public boolean m_76178_() {
        return true;
    }
}
