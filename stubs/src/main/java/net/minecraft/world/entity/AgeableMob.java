// Stand-in for Minecraft 1.20.1's AgeableMob: young that grow up, and the offspring a pair makes.
package net.minecraft.world.entity;

import javax.annotation.Nullable;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public abstract class AgeableMob extends PathfinderMob {
    private int age;

    protected AgeableMob(EntityType<? extends AgeableMob> type, Level level) {
        super(type, level);
    }

    @Nullable
    public AgeableMob m_142606_(ServerLevel level, AgeableMob partner) {
        return null;
    }

    @Override
    public boolean m_6162_() {
        return age < 0;
    }

    public void m_6863_(boolean baby) {
        age = baby ? -24000 : 0;
    }

    @Override
    public void m_8107_() {
        super.m_8107_();
        // Only a baby's age climbs; the game also counts a positive age down to zero.
        if (age < 0) {
            age++;
        }
    }
}
