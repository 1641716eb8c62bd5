/*
 * Defines a hostile melee monster that, whenever its inherited m_7327_ reports a hit on a living
 * entity, applies three MobEffects for a duration worked out from a value read from its level. The
 * static createAttributes builder is separate from the instance, while m_8099_ registers movement
 * and attack goals on f_21345_ and the targeting goals on f_21346_, where a lower number takes
 * precedence.
 */
package got.special;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class GOTBarrowWraithEntity extends Monster {

	public GOTBarrowWraithEntity(EntityType<? extends Monster> type, Level level) {
		super(type, level);
		f_21364_ = 8;
	}

	public static AttributeSupplier.Builder createAttributes() {
		return Monster.m_33035_()
				.m_22268_(Attributes.f_22276_, 20.0D)
				.m_22268_(Attributes.f_22279_, 0.22D)
				.m_22268_(Attributes.f_22281_, 5.0D)
				.m_22268_(Attributes.f_22277_, 24.0D);
	}

	@Override
	protected void m_8099_() {
		f_21345_.m_25352_(0, new FloatGoal(this));
		f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.2, true));
		f_21345_.m_25352_(5, new WaterAvoidingRandomStrollGoal(this, 1.0));
		f_21345_.m_25352_(7, new LookAtPlayerGoal(this, Player.class, 12.0F));
		f_21345_.m_25352_(8, new RandomLookAroundGoal(this));
		// HurtByTargetGoal is passed through m_26044_ before registration, unlike the other
		// monsters here, which register it plain.
		f_21346_.m_25352_(1, new HurtByTargetGoal(this).m_26044_());
		f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
	}

	@Override
	public boolean m_7327_(Entity target) {
		boolean hit = super.m_7327_(target);
		if (hit && target instanceof LivingEntity living) {
			// Integer division of (value + 5) / 2 gives 2 seconds for 0, 3 for 1 or 2, and 4 for
			// 3; Math.max holds the duration at one second or more for any value below -3.
			int seconds = Math.max(1, (m_9236_().m_46791_().m_19028_() + 5) / 2);
			// Converts seconds to game ticks at 20 per second, so 3 seconds become 60 ticks; all
			// three effects share this duration and amplifier 0.
			int ticks = seconds * 20;
			living.m_147207_(new MobEffectInstance(MobEffects.f_19597_, ticks, 0), this);
			living.m_147207_(new MobEffectInstance(MobEffects.f_19599_, ticks, 0), this);
			living.m_147207_(new MobEffectInstance(MobEffects.f_19613_, ticks, 0), this);
		}
		return hit;
	}

	@Override
	public MobType m_6336_() {
		return MobType.f_21641_;
	}
}
