/*
 * Defines a dart projectile built on the arrow base class, which carries one flag: whether it is
 * poisoned. The flag comes from the shooter constructor and is written to and read back from the
 * entity tag under "Poisoned". It decides which item stack the dart yields and whether a hit
 * target gets the standard poison.
 */
package got;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A sarbacane dart: hurts like an arrow; a poisoned one also poisons what it hurts. */
public class GOTDartEntity extends AbstractArrow {
    /**
     * Starts false for darts built by the type-and-level constructor and is only set later by the
     * tag reader.
     */
    private boolean poisoned;

    public GOTDartEntity(EntityType<? extends GOTDartEntity> type, Level level) {
        super(type, level);
    }

    /**
     * Binds the dart to the registered dart entity type, whatever type the caller would pass.
     */
    public GOTDartEntity(Level level, LivingEntity shooter, boolean poisoned) {
        super(GOTEntities.DART.get(), shooter, level);
        this.poisoned = poisoned;
    }

    @Override
    protected ItemStack m_7941_() {
        // Builds a fresh stack on each call, so callers can change it freely.
        return new ItemStack(poisoned ? GOTEquipment.DART_POISONED.get() : GOTEquipment.DART.get());
    }

    @Override
    protected void m_7761_(LivingEntity target) {
        if (poisoned) {
            // Non-poisoned darts add nothing here.
            GOTLegacyCombatEffects.applyStandardPoison(target);
        }
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // The key must match the one read back below, or a poisoned dart comes back plain after a
        // reload.
        tag.m_128379_("Poisoned", poisoned);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        poisoned = tag.m_128471_("Poisoned");
    }
}
