/*
 * Static helpers that poison or ignite a living target, with strength rising with the difficulty
 * id d read from the target's level.
 */
package got;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;

/** Shared legacy weapon effects, scaled by the world's difficulty. */
public final class GOTLegacyCombatEffects {

    private GOTLegacyCombatEffects() {
    }

    public static void applyStandardPoison(LivingEntity target) {
        int d = target.m_9236_().m_46791_().m_19028_();
        // Poison lasts secondsBase plus a random extra bounded by secondsBase, then is converted
        // to ticks at 20 per second; with d of 2, secondsBase is 5.
        int secondsBase = 1 + d * 2;
        int seconds = secondsBase + target.m_217043_().m_188503_(Math.max(1, secondsBase));
        target.m_7292_(new MobEffectInstance(MobEffects.f_19614_, seconds * 20));
    }

    public static void applyStandardFire(LivingEntity target) {
        int d = target.m_9236_().m_46791_().m_19028_();
        // Fire time grows by ten per difficulty step, so d of 2 passes 21.
        target.m_20254_(1 + d * 10);
    }
}
