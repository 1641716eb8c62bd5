/*
 * Rock projectile thrown by GOTGiantBaseEntity that deals fixed damage to an entity it strikes and
 * is removed on the server after its first hit of any kind. The constructor that takes a shooter
 * links the damage source to the thrower.
 */
package got.special;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

public final class GOTThrownRockEntity extends ThrowableItemProjectile {

	public GOTThrownRockEntity(EntityType<? extends GOTThrownRockEntity> type, Level level) {
		super(type, level);
	}

	public GOTThrownRockEntity(EntityType<? extends GOTThrownRockEntity> type, Level level, LivingEntity shooter) {
		super(type, shooter, level);
	}

	@Override
	protected Item m_7881_() {
		return Items.f_42594_;
	}

	@Override
	protected void m_5790_(EntityHitResult result) {
		super.m_5790_(result);
		Entity shooter = m_19749_();
		// Always deals 10 damage, whatever the distance or thrower; the shooter from m_19749_ may
		// be null and is passed into the source as it is.
		result.m_82443_().m_6469_(m_269291_().m_269390_(this, shooter), 10f);
	}

	@Override
	protected void m_6532_(HitResult result) {
		super.m_6532_(result);
		if (!m_9236_().f_46443_) {
			// Discarding after super has run lets an entity hit be handled first, and the rock
			// strikes at most once.
			m_146870_();
		}
	}
}
