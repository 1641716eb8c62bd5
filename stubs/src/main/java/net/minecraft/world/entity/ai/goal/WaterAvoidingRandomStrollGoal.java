// Stand-in for Minecraft 1.20.1's WaterAvoidingRandomStrollGoal: only the members the got mod calls.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.PathfinderMob;

public class WaterAvoidingRandomStrollGoal extends RandomStrollGoal {
    public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speed) {
        super(mob, speed);
    }
}
