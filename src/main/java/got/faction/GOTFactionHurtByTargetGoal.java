/*
 * Goal that pairs a start check with a single target assignment.
 */
package got.faction;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;

/** Turns on whatever last hurt the NPC. */
public class GOTFactionHurtByTargetGoal extends Goal {
    private final PathfinderMob mob;

    public GOTFactionHurtByTargetGoal(PathfinderMob mob) {
        this.mob = mob;
    }

    @Override
    public boolean m_8036_() {
        LivingEntity attacker = mob.m_21188_();
        // The goal starts only for a live attacker that is not already the target, so it does not
        // restart against the same one.
        return attacker != null && attacker.m_6084_() && attacker != mob.m_5448_();
    }

    @Override
    public void m_8056_() {
        mob.m_6710_(mob.m_21188_());
    }
}
