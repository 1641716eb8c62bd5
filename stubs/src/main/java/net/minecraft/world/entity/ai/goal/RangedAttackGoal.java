// Stand-in for Minecraft 1.20.1's RangedAttackGoal: the mob closes in on its target, and while the target is within the
// radius it stands and shoots once every interval (longer the farther the target, between the two intervals).
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.RangedAttackMob;

/**
 * Line of sight plays no part, while the game needs it before it stops to shoot or fires; here the
 * mob stops and fires whenever the target is within the radius.
 */
public class RangedAttackGoal extends Goal {
    private final RangedAttackMob shooter;
    private final Mob mob;
    private final double speed;
    private final int minInterval;
    private final int maxInterval;
    private final float radius;
    private int attackTime;

    public RangedAttackGoal(RangedAttackMob mob, double speed, int attackInterval, float attackRadius) {
        this(mob, speed, attackInterval, attackInterval, attackRadius);
    }

    public RangedAttackGoal(RangedAttackMob mob, double speed, int minInterval, int maxInterval, float attackRadius) {
        this.shooter = mob;
        this.mob = (Mob) mob;
        this.speed = speed;
        this.minInterval = minInterval;
        this.maxInterval = maxInterval;
        this.radius = attackRadius;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        return attackable(mob.m_5448_());
    }

    @Override
    public void m_8056_() {
        attackTime = minInterval;
    }

    @Override
    public void m_8041_() {
        mob.m_21573_().m_26573_();
    }

    @Override
    public void m_8037_() {
        LivingEntity target = mob.m_5448_();
        mob.m_21563_().m_24960_(target, 30.0F, 30.0F);
        double distance = Math.sqrt(mob.m_20280_(target));
        if (distance > radius) {
            mob.m_21573_().m_5624_(target, speed);
            return;
        }
        mob.m_21573_().m_26573_();
        if (--attackTime <= 0) {
            float factor = (float) distance / radius;
            shooter.m_6504_(target, Math.max(0.1F, Math.min(1.0F, factor)));
            attackTime = (int) Math.floor(minInterval + factor * (maxInterval - minInterval));
        }
    }
}
