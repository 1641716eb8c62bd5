/*
 * A beaver built on GOTDefensiveAnimalEntity with its own attribute values, m_142079_ returning
 * false, and a drop table of one tail plus a random amount of meat.
 */
package got.wildlife;

import got.GOTItems;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public final class GOTBeaverEntity extends GOTDefensiveAnimalEntity {
	public GOTBeaverEntity(final EntityType<? extends Animal> type, final Level level) {
		super(type, level);
		f_21364_ = 2;
	}

	public static AttributeSupplier.Builder createAttributes() {
		return Mob.m_21552_()
				.m_22268_(Attributes.f_22276_, 20.0)
				.m_22268_(Attributes.f_22279_, 0.22)
				.m_22268_(Attributes.f_22281_, 2.0)
				.m_22268_(Attributes.f_22277_, 16.0);
	}

	public boolean m_142079_() {
		return false;
	}

	protected void m_7472_(final DamageSource source, final int looting, final boolean hit) {
		super.m_7472_(source, looting, hit);
		m_19998_((ItemLike) GOTItems.BEAVER_TAIL.get());
		// The tail drop is unconditional; meat is 1 + 0..1 + 0..looting items, so looting 0 gives
		// 1 to 2, and m_6060_ being true picks the cooked item.
		for (int i = 0, count = 1 + f_19796_.m_188503_(2) + f_19796_.m_188503_(looting + 1); i < count; ++i) {
			m_19998_(m_6060_() ? (ItemLike) GOTItems.BEAVER_COOKED.get() : (ItemLike) GOTItems.BEAVER_RAW.get());
		}
	}
}
