/*
 * Builds the projectile GOTMarshWraithEntity fires: it flies straight at one chosen LivingEntity
 * and can only harm that entity. The four-argument constructor places it just below the shooter's
 * eye height, stores the target and sets its velocity through shootAt. On the server it is
 * discarded on any hit or once it has lived 200 ticks.
 */
package got.special;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class GOTMarshWraithBallEntity extends ThrowableProjectile {

	/**
	 * Only the four-argument constructor sets this; a ball made with the two-argument constructor
	 * keeps null, no hit result can match it, and so it deals no damage.
	 */
	private LivingEntity target;

	public GOTMarshWraithBallEntity(EntityType<? extends GOTMarshWraithBallEntity> type, Level level) {
		super(type, level);
	}

	public GOTMarshWraithBallEntity(
		EntityType<? extends GOTMarshWraithBallEntity> type,
		Level level,
		LivingEntity shooter,
		LivingEntity target
	) {
		super(type, shooter, level);
		this.target = target;
		m_6034_(shooter.m_20185_(), shooter.m_20188_() - 0.1, shooter.m_20189_());
		shootAt(target);
	}

	private void shootAt(LivingEntity target) {
		// Aims at the target's mid-height, then normalizes and scales to 0.5, so the ball moves at
		// the same speed whatever the distance.
		Vec3 dir = new Vec3(
			target.m_20185_() - m_20185_(),
			target.m_20186_() + target.m_20206_() / 2 - m_20186_(),
			target.m_20189_() - m_20189_()
		).m_82541_().m_82490_(0.5);
		m_20256_(dir);
	}

	@Override
	protected float m_7139_() {
		return 0f;
	}

	@Override
	public void m_8119_() {
		super.m_8119_();
		// 200 ticks is ten seconds at 20 ticks per second, which bounds how long a missed ball
		// stays in the world.
		if (f_19797_ >= 200 && !m_9236_().f_46443_) {
			m_146870_();
		}
	}

	@Override
	protected void m_6532_(HitResult result) {
		super.m_6532_(result);
		if (!m_9236_().f_46443_) {
			// A hit on a block or on any entity other than the stored target deals nothing, but it
			// still discards the ball below.
			if (result instanceof EntityHitResult ehr && ehr.m_82443_() == target) {
				Entity shooter = m_19749_();
				LivingEntity shooterLiving = shooter instanceof LivingEntity l ? l : null;
				var source = m_269291_().m_269299_(this, shooterLiving);
				// The effect is added for 100 ticks only when m_6469_ returns true for the 5
				// damage.
				if (ehr.m_82443_().m_6469_(source, 5f)) {
					if (ehr.m_82443_() instanceof LivingEntity living) {
						living.m_147207_(new MobEffectInstance(MobEffects.f_19597_, 100, 0), shooter);
					}
				}
			}
			m_146870_();
		}
	}

	@Override
	protected void m_8097_() {}
}
