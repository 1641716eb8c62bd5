// Stand-in for Minecraft 1.20.1's TargetGoal: a running target goal goes on while the mob's target lives within its
// follow range, and drops the target when it stops.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;

public abstract class TargetGoal extends Goal {
    protected final Mob mob;

    protected TargetGoal(Mob mob) {
        this.mob = mob;
        m_7021_(EnumSet.of(Flag.TARGET));
    }

    protected double followRange() {
        return mob.m_21133_(Attributes.f_22277_);
    }

    protected boolean inRange(LivingEntity target) {
        return attackable(target) && mob.m_20280_(target) <= followRange() * followRange();
    }

    @Override
    public boolean m_8045_() {
        // Unlike the real goal, teams and line of sight are not checked.
        return inRange(mob.m_5448_());
    }

    @Override
    public void m_8041_() {
        mob.m_6710_(null);
    }
}
