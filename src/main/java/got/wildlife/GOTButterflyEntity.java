/*
 * A Parrot subclass that carries a ButterflyType and a skin index. m_6518_ rolls the skin when it
 * spawns, and both values are written to and read back from the entity tag. A missing or unknown
 * type name falls back to COMMON. The type can be changed through setButterflyType, while skin has
 * no setter and changes only at spawn or load.
 */
package got.wildlife;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Parrot;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public final class GOTButterflyEntity extends Parrot {
	private ButterflyType type = ButterflyType.COMMON;
	/**
	 * Set to 0..4 by m_6518_.
	 */
	private int skin = 0;

	public GOTButterflyEntity(final EntityType<? extends Parrot> entityType, final Level level) {
		super(entityType, level);
		f_21364_ = 0;
	}

	public static AttributeSupplier.Builder m_29438_() {
		return Parrot.m_29438_()
				.m_22268_(Attributes.f_22276_, 2.0)
				.m_22268_(Attributes.f_22280_, 0.12)
				.m_22268_(Attributes.f_22279_, 0.08);
	}

	public ButterflyType getButterflyType() {
		return type;
	}

	public int getSkin() {
		return skin;
	}

	public void setButterflyType(final ButterflyType butterflyType) {
		type = butterflyType;
	}

	public void m_7380_(final CompoundTag tag) {
		super.m_7380_(tag);
		// Saved by constant name, so renaming an enum constant turns older saves into COMMON on
		// load.
		tag.m_128359_("GOTButterflyType", type.name());
		tag.m_128405_("GOTButterflySkin", skin);
	}

	public void m_7378_(final CompoundTag tag) {
		super.m_7378_(tag);
		try {
			// valueOf throws on any string that is not a constant name, and the catch maps that to
			// COMMON.
			type = ButterflyType.valueOf(tag.m_128461_("GOTButterflyType"));
		} catch (final Exception ignored) {
			type = ButterflyType.COMMON;
		}
		skin = tag.m_128451_("GOTButterflySkin");
	}

	public SpawnGroupData m_6518_(final ServerLevelAccessor level, final DifficultyInstance difficulty, final MobSpawnType spawnType, final SpawnGroupData groupData, final CompoundTag tag) {
		// The skin is rolled before the super call, from 0 to 4 inclusive.
		skin = level.m_213780_().m_188503_(5);
		return super.m_6518_(level, difficulty, spawnType, groupData, tag);
	}

	public enum ButterflyType {
		COMMON,
		QOHOR,
		SOTHORYOS,
		ULTHOS;
	}
}
