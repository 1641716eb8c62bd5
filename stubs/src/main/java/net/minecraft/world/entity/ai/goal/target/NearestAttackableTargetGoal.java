// Stand-in for Minecraft 1.20.1's NearestAttackableTargetGoal: about once in 10 ticks the mob looks for the nearest
// living entity of the type within its follow range, which becomes its target.
package net.minecraft.world.entity.ai.goal.target;

import java.util.Comparator;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
    private final Class<T> targetType;
    private LivingEntity found;

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
        super(mob);
        this.targetType = targetType;
    }

    @Override
    public boolean m_8036_() {
        if (mob.m_217043_().m_188503_(10) != 0) {
            return false;
        }
        double range = followRange();
        found = mob.m_9236_().m_6443_(targetType, mob.m_20191_().m_82377_(range, 4.0D, range), e -> e != mob && inRange(e))
            .stream().min(Comparator.comparingDouble(mob::m_20280_)).orElse(null);
        return found != null;
    }

    @Override
    public void m_8056_() {
        mob.m_6710_(found);
    }
}
