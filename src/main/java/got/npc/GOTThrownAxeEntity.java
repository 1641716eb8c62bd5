/*
 * A projectile that carries an item stack and a damage amount. On an entity hit, it passes that
 * amount to the target's m_6469_ with a source built from itself and m_19749_. After any entity or
 * block hit it then calls dropAndDiscard. Both steps are skipped when the level's f_46443_ flag is
 * set. The damage value persists under the tag key LegacyDamage.
 */
package got.npc;

import got.GOTEntities;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;

public final class GOTThrownAxeEntity extends ThrowableItemProjectile {

	/**
	 * The two shorter constructors leave this at 6.0; the four-argument constructor and a saved
	 * LegacyDamage tag replace it.
	 */
	private float damage = 6.0f;

	public GOTThrownAxeEntity(EntityType<? extends GOTThrownAxeEntity> type, Level level) {
		super(type, level);
	}

	public GOTThrownAxeEntity(Level level, LivingEntity owner) {
		super(GOTEntities.THROWN_AXE.get(), owner, level);
		m_37446_(GOTNorthNpcLoadouts.stack("got:iron_throwing_axe"));
	}

	public GOTThrownAxeEntity(Level level, LivingEntity owner, ItemStack stack, float damage) {
		super(GOTEntities.THROWN_AXE.get(), owner, level);
		// The m_255036_(1) result is stored, not the caller's stack itself.
		m_37446_(stack.m_255036_(1));
		this.damage = damage;
	}

	@Override
	protected Item m_7881_() {
		return GOTNorthNpcLoadouts.stack("got:iron_throwing_axe").m_41720_();
	}

	@Override
	protected void m_5790_(EntityHitResult result) {
		super.m_5790_(result);
		if (!m_9236_().f_46443_) {
			result.m_82443_().m_6469_(m_269291_().m_269390_(this, m_19749_()), damage);
			dropAndDiscard();
		}
	}

	@Override
	protected void m_8060_(BlockHitResult result) {
		super.m_8060_(result);
		if (!m_9236_().f_46443_) {
			dropAndDiscard();
		}
	}

	private void dropAndDiscard() {
		ItemStack drop = m_7846_().m_255036_(1);
		// An empty stack is not passed to m_19983_, but m_146870_ runs either way.
		if (!drop.m_41619_()) {
			m_19983_(drop);
		}
		m_146870_();
	}

	@Override
	public void m_7380_(CompoundTag compound) {
		super.m_7380_(compound);
		compound.m_128350_("LegacyDamage", damage);
	}

	@Override
	public void m_7378_(CompoundTag compound) {
		super.m_7378_(compound);
		// A tag without the key leaves damage at its prior value, either the 6.0 default or the
		// constructor's amount.
		if (compound.m_128441_("LegacyDamage")) {
			damage = compound.m_128457_("LegacyDamage");
		}
	}
}
