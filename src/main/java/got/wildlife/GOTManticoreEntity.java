/*
 * Defines a hostile mob that targets players, fights in melee and adds a status effect to any
 * living entity it damages. Attribute defaults come from the static createAttributes, m_8099_
 * fills the goal lists, and the m_7327_ override wraps the superclass attack so the effect is
 * added only after a hit that succeeds.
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
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class GOTManticoreEntity extends Monster {

    public GOTManticoreEntity(EntityType<? extends GOTManticoreEntity> type, Level level) {
        super(type, level);
        f_21364_ = 10;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_().m_22268_(Attributes.f_22276_, 12.0).m_22268_(Attributes.f_22279_, 0.34).m_22268_(Attributes.f_22281_, 4.0).m_22268_(Attributes.f_22277_, 20.0);
    }

    @Override
    protected void m_8099_() {
        f_21345_.m_25352_(1, new FloatGoal(this));
        f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.25, true));
        f_21345_.m_25352_(5, new WaterAvoidingRandomStrollGoal(this, 1.0));
        // Players are its only target; the true argument is NearestAttackableTargetGoal's must-see
        // flag.
        f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    public boolean m_7327_(Entity entity) {
        boolean hurt = super.m_7327_(entity);
        if (hurt && entity instanceof LivingEntity livingEntity) {
            // MobEffectInstance takes a duration in ticks and an amplifier, so this is 240 ticks
            // (12 seconds at 20 ticks per second) at amplifier 1, the effect's second level;
            // failed hits and non-living targets get nothing.
            livingEntity.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 240, 1));
        }
        return hurt;
    }
}
