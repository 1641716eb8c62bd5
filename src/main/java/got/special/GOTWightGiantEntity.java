/*
 * Giant variant that can only be hurt when GOTIceUndeadDamageRules.canDamageWightOrWalker accepts
 * the DamageSource, adds a MobEffect to its melee hits on top of the base knockback, and drops
 * nothing. Its attribute builder starts from giantAttributes and replaces one value.
 */
package got.special;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public final class GOTWightGiantEntity extends GOTGiantBaseEntity {

	public GOTWightGiantEntity(EntityType<? extends Monster> type, Level level) {
		super(type, level);
		// Runs after the base constructor sets 20, so this 25 is the value kept.
		f_21364_ = 25;
	}

	public static AttributeSupplier.Builder createWightAttributes() {
		return giantAttributes()
			.m_22268_(Attributes.f_22276_, 1.0D);
	}

	@Override
	public boolean m_6469_(DamageSource source, float amount) {
		// Because of the short-circuit, super is never called when the rule rejects the source,
		// and false is returned with no damage applied.
		return GOTIceUndeadDamageRules.canDamageWightOrWalker(source) && super.m_6469_(source, amount);
	}

	@Override
	public boolean m_7327_(Entity target) {
		boolean hit = super.m_7327_(target);
		if (hit && target instanceof LivingEntity living) {
			// Amplifier 1 gives the effect's second level, for 100 ticks, on every melee hit that
			// lands on a LivingEntity.
			living.m_147207_(new MobEffectInstance(MobEffects.f_19597_, 100, 1), this);
		}
		return hit;
	}

	@Override
	protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
	}
}
