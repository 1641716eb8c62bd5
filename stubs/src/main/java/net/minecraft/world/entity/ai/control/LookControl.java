// Stand-in for Minecraft 1.20.1's LookControl: only the members the got mod calls. Looking stays plain.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;

public class LookControl {
    public void m_24960_(Entity entity, float maxYaw, float maxPitch) {
    }
}
