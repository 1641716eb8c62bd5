// Stand-in for Minecraft 1.20.1's RangedAttackGoal: only the members the got mod calls.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.monster.RangedAttackMob;

public class RangedAttackGoal extends Goal {
    public RangedAttackGoal(RangedAttackMob mob, double speed, int attackInterval, float attackRadius) {
    }

    public RangedAttackGoal(RangedAttackMob mob, double speed, int minInterval, int maxInterval, float attackRadius) {
    }
}
