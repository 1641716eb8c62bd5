/*
 * Defines shared behaviour for giant monsters that pick an attack by distance. Beyond six blocks
 * they throw a rock aimed with an upward arc; closer in they hit in melee and push the target
 * away. Subclasses supply the concrete type. They get fixed attribute values from giantAttributes,
 * a goal set, and fixed sounds.
 */
package got.special;

import got.GOTEntities;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RangedAttackGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class GOTGiantBaseEntity extends Monster implements RangedAttackMob {

	protected GOTGiantBaseEntity(EntityType<? extends Monster> type, Level level) {
		super(type, level);
		f_21364_ = 20;
	}

	/**
	 * Returns the builder unbuilt, so a subclass can add or replace values before building.
	 */
	public static AttributeSupplier.Builder giantAttributes() {
		return Monster.m_33035_()
			.m_22268_(Attributes.f_22276_, 100.0D) // 50 hearts baseline
			.m_22268_(Attributes.f_22279_, 0.22D)
			.m_22268_(Attributes.f_22281_, 7.0D) // ~3.5 hearts melee when close
			.m_22268_(Attributes.f_22277_, 24.0D)
			.m_22268_(
				Attributes.f_22278_,
				0.65D
			);
	}

	@Override
	protected void m_8099_() {
		f_21345_.m_25352_(0, new FloatGoal(this));
		// rocks for targets more than 6 blocks away; closer ones are hit
		f_21345_.m_25352_(2, new RangedAttackGoal(this, 1.2, 30, 60, 25.0F) {
			@Override
			public boolean m_8036_() {
				return super.m_8036_() && m_20280_(m_5448_()) > 36.0D;
			}
		});
		f_21345_.m_25352_(3, new MeleeAttackGoal(this, 1.4, false));
		f_21345_.m_25352_(6, new WaterAvoidingRandomStrollGoal(this, 1.0));
		f_21345_.m_25352_(7, new LookAtPlayerGoal(this, Player.class, 12.0F));
		f_21345_.m_25352_(8, new RandomLookAroundGoal(this));
		f_21346_.m_25352_(1, new HurtByTargetGoal(this));
		f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
	}

	// ── Ranged attack: throw rocks at the target ─────────────────────────────

	@Override
	public void m_6504_(LivingEntity target, float distanceFactor) {
		if (m_9236_().f_46443_) return; // server-side only

		// dy is measured from the rock's own starting height, so where the rock is created decides
		// the aim.
		GOTThrownRockEntity rock = new GOTThrownRockEntity(GOTEntities.THROWN_ROCK.get(), m_9236_(), this);
		double dx = target.m_20185_() - m_20185_();
		double dz = target.m_20189_() - m_20189_();
		// aim at a third of the target's height and lift the arc with the horizontal distance
		double dy = target.m_20227_(0.3333333333333333D) - rock.m_20186_();
		double horizontal = Math.sqrt(dx * dx + dz * dz);
		// Example: a target 10 blocks away horizontally and level with the rock gives the vector
		// (dx, 1.8, dz).
		rock.m_6686_(dx, dy + horizontal * 0.18, dz, 1.5f, 0.5f);
		m_9236_().m_7967_(rock);
		// Plays the sound from m_7515_ with fixed 0.75 factors, the second one scaled by m_6100_.
		m_5496_(m_7515_(), 0.75F, m_6100_() * 0.75f);
	}

	// ── Melee attack: knockback ───────────────────────────────────────────────

	@Override
	public boolean m_7327_(Entity target) {
		boolean hit = super.m_7327_(target);
		// The push is applied only when the parent attack reports a hit.
		if (hit) {
			// Example: the base value 7.0 with no modifiers gives kb = 1.75. The push is then
			// 0.875 horizontally and 0.175 upward.
			float kb = (float) (m_21133_(Attributes.f_22281_) * 0.25);
			// The m_146908_ angle is converted from degrees to radians. Its -sin and cos give a
			// unit direction in x and z.
			target.m_5997_(
				(-Math.sin(this.m_146908_() * Math.PI / 180) * kb * 0.5),
				kb * 0.1,
				(Math.cos(this.m_146908_() * Math.PI / 180) * kb * 0.5)
			);
		}
		return hit;
	}

	// ── Sounds ───────────────────────────────────────────────────────────────

	@Override
	protected SoundEvent m_7515_() {
		return SoundEvents.f_12356_;
	}

	@Override
	protected SoundEvent m_7975_(DamageSource source) {
		return SoundEvents.f_12360_;
	}

	@Override
	protected SoundEvent m_5592_() {
		return SoundEvents.f_12359_;
	}

	@Override
	protected float m_6121_() {
		return 1.5f; // louder for huge creatures
	}
}
