// Stand-in for Minecraft 1.20.1's HurtByTargetGoal: whoever last hurt the mob becomes its target; set to alert others,
// it also turns the idle mobs of the listed types (of its own kind when none are listed) within its follow range on them.
package net.minecraft.world.entity.ai.goal.target;

import java.util.List;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;

public class HurtByTargetGoal extends TargetGoal {
    private final List<Class<?>> ignoreDamageFrom;
    private List<Class<?>> alertTypes;
    private int timestamp = -1;

    public HurtByTargetGoal(PathfinderMob mob, Class<?>... ignoreDamageFrom) {
        super(mob);
        this.ignoreDamageFrom = List.of(ignoreDamageFrom);
    }

    public HurtByTargetGoal m_26044_(Class<?>... alertTypes) {
        this.alertTypes = alertTypes.length == 0 ? List.of(mob.getClass()) : List.of(alertTypes);
        return this;
    }

    @Override
    public boolean m_8036_() {
        LivingEntity attacker = mob.m_21188_();
        return mob.lastHurtByMobTime() != timestamp && attackable(attacker)
            && ignoreDamageFrom.stream().noneMatch(type -> type.isInstance(attacker));
    }

    @Override
    public void m_8056_() {
        LivingEntity attacker = mob.m_21188_();
        timestamp = mob.lastHurtByMobTime();
        mob.m_6710_(attacker);
        if (alertTypes != null) {
            double range = followRange();
            for (Mob other : mob.m_9236_().m_6443_(Mob.class, mob.m_20191_().m_82377_(range, 10.0D, range),
                    o -> o != mob && o != attacker && o.m_5448_() == null && alertTypes.stream().anyMatch(type -> type.isInstance(o)))) {
                other.m_6710_(attacker);
            }
        }
    }
}
