/*
 * Ranged wraith that fades in over its first 30 ticks, attacks by spawning
 * GOTMarshWraithBallEntity projectiles aimed at its target, and removes itself some time after
 * losing a target. m_8119_ drives two counters: fadeTicks, which also blocks m_6504_ and feeds
 * spectralAlpha, and despawnTicks, which runs only on the server. Unlike the other monsters here,
 * it registers no FloatGoal.
 */
package got.special;

import got.GOTEntities;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RangedAttackGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class GOTMarshWraithEntity extends Monster implements RangedAttackMob {

	/**
	 * Counts down by one each tick to 0; while it is above 0 the wraith cannot fire.
	 */
	private int fadeTicks = 30;
	/**
	 * The starting value -1 is neither above 0 nor equal to 0, so the wraith never despawns by
	 * this counter until it first has a target; from then on it is held at 100 while any target
	 * exists.
	 */
	private int despawnTicks = -1;

	public GOTMarshWraithEntity(EntityType<? extends Monster> type, Level level) {
		super(type, level);
		f_21364_ = 8;
	}

	public static AttributeSupplier.Builder createAttributes() {
		return Monster.m_33035_()
				.m_22268_(Attributes.f_22276_, 20.0D)
				.m_22268_(Attributes.f_22279_, 0.22D)
				.m_22268_(Attributes.f_22277_, 24.0D);
	}

	@Override
	protected void m_8099_() {
		// Uses the single-interval form, with 40 ticks between shots within 12 blocks, at priority
		// 0 so it outranks every other goal.
		f_21345_.m_25352_(0, new RangedAttackGoal(this, 1.6, 40, 12.0F));
		f_21345_.m_25352_(2, new WaterAvoidingRandomStrollGoal(this, 1.0));
		f_21345_.m_25352_(4, new LookAtPlayerGoal(this, Player.class, 8.0F));
		f_21345_.m_25352_(5, new RandomLookAroundGoal(this));
		f_21346_.m_25352_(1, new HurtByTargetGoal(this));
		f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
	}

	@Override
	public void m_6504_(LivingEntity target, float distanceFactor) {
		if (fadeTicks > 0) return;
		GOTMarshWraithBallEntity ball = new GOTMarshWraithBallEntity(
			GOTEntities.MARSH_WRAITH_BALL.get(),
			m_9236_(),
			this,
			target
		);
		m_9236_().m_7967_(ball);
		// The pitch is 0.8 plus up to 0.4 from the random float, so each shot sounds slightly
		// different.
		m_5496_(SoundEvents.f_11862_, 1.0F, 0.8F + f_19796_.m_188501_() * 0.4F);
	}

	@Override
	public void m_8119_() {
		super.m_8119_();
		// This countdown has no server check, so the value read by spectralAlpha changes wherever
		// m_8119_ runs.
		if (fadeTicks > 0) {
			fadeTicks--;
		}
		if (!m_9236_().f_46443_) {
			// Example: with a target the counter is 100; once the target is lost it falls to 0
			// over 100 ticks and the wraith is discarded on the next tick, unless a new target
			// resets it to 100 first.
			if (m_5448_() != null) {
				despawnTicks = 100;
			} else if (despawnTicks > 0) {
				despawnTicks--;
			} else if (despawnTicks == 0) {
				m_146870_();
			}
		}
	}

	public float spectralAlpha() {
		// Ramps from 0 toward 1: fadeTicks 30 gives 0, 15 gives 0.5, and once the counter reaches
		// 0 the result stays 1.
		return fadeTicks > 0 ? 1.0f - (float) fadeTicks / 30f : 1.0f;
	}

	@Override
	public MobType m_6336_() {
		return MobType.f_21641_;
	}
}
