/*
 * Defines a hostile scorpion in three species that share goals and base attributes but differ in
 * f_21364_ and in the status effect added on each successful melee hit. The species is fixed at
 * construction and read both by the constructor and by m_7327_. Subclasses such as
 * GOTRedScorpionEntity pass their species through the three-argument constructor.
 */
package got.wildlife;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class GOTScorpionEntity extends Monster {

    /**
     * Set once in the constructor; every check compares with ==, so a null species falls through
     * to the DESERT values: 4, 100 ticks, amplifier 0.
     */
    private final Species species;

    public enum Species {
        DESERT, JUNGLE, RED
    }

    public GOTScorpionEntity(EntityType<? extends GOTScorpionEntity> type, Level level, Species species) {
        super(type, level);
        this.species = species;
        this.f_21364_ = species == Species.RED ? 8 : 4;
    }

    public Species species() {
        return species;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
            .m_22268_(Attributes.f_22276_, 16.0)
            .m_22268_(Attributes.f_22279_, 0.30)
            .m_22268_(Attributes.f_22281_, 3.0)
            .m_22268_(Attributes.f_22277_, 20.0);
    }

    @Override
    protected void m_8099_() {
        f_21345_.m_25352_(1, new FloatGoal(this));
        f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.15, true));
        f_21345_.m_25352_(5, new WaterAvoidingRandomStrollGoal(this, 1.0));
        f_21345_.m_25352_(6, new LookAtPlayerGoal(this, Player.class, 8.0f));
        f_21345_.m_25352_(7, new RandomLookAroundGoal(this));

        f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    public boolean m_7327_(Entity target) {
        boolean hit = super.m_7327_(target);
        if (hit && target instanceof LivingEntity livingEntity) {
            // RED gives 200 ticks, JUNGLE 140 and any other value 100; a jungle scorpion's hit,
            // for example, lasts 140 ticks, or 7 seconds.
            int duration = species == Species.RED ? 200 : species == Species.JUNGLE ? 140 : 100;
            // Only RED raises the effect one level above the others.
            int amplifier = species == Species.RED ? 1 : 0;
            livingEntity.m_7292_(new MobEffectInstance(MobEffects.f_19614_, duration, amplifier));
        }
        return hit;
    }
}
