// Stand-in for Minecraft 1.20.1's PanicGoal: only the members the got mod calls.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.PathfinderMob;

public class PanicGoal extends Goal {
    public PanicGoal(PathfinderMob mob, double speed) {
    }
}
