// Stand-in for Minecraft 1.20.1's BreedGoal: an adult in love goes to the nearest other one of its kind in love within
// 8 blocks, and after 60 ticks together the pair makes its young through the animal's own breeding.
package net.minecraft.world.entity.ai.goal;

import java.util.Comparator;
import java.util.EnumSet;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.animal.Animal;

public class BreedGoal extends Goal {
    private final Animal animal;
    private final double speed;
    private Animal partner;
    private int loveTime;

    public BreedGoal(Animal animal, double speed) {
        this.animal = animal;
        this.speed = speed;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        if (!animal.m_27593_()) {
            return false;
        }
        partner = animal.m_9236_().m_6443_(animal.getClass(), animal.m_20191_().m_82400_(8.0D),
                other -> other != animal && other.m_27593_()).stream()
            .min(Comparator.comparingDouble(animal::m_20280_)).orElse(null);
        return partner != null;
    }

    @Override
    public boolean m_8045_() {
        return partner.m_6084_() && partner.m_27593_() && loveTime < 60;
    }

    @Override
    public void m_8056_() {
        loveTime = 0;
    }

    @Override
    public void m_8041_() {
        partner = null;
        animal.m_21573_().m_26573_();
    }

    @Override
    public void m_8037_() {
        animal.m_21563_().m_24960_(partner, 10.0F, 10.0F);
        animal.m_21573_().m_5624_(partner, speed);
        if (++loveTime >= 60 && animal.m_20280_(partner) < 9.0D) {
            animal.m_27563_((ServerLevel) animal.m_9236_(), partner);
        }
    }
}
