/*
 * Defines one arrow entity that covers two effects, chosen by a Kind value. Kind picks both the
 * item stack the arrow yields and the effect applied to a hit target: fire for FIRE, poison
 * otherwise. The kind is stored in the entity tag by its enum name and parsed back when the tag is
 * read, so renaming a constant changes what old saves load as.
 */
package got;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** An arrow that poisons or sets on fire what it hurts, by its kind. */
public class GOTLegacyArrowEntity extends AbstractArrow {
    public enum Kind {
        POISONED,
        FIRE
    }

    /**
     * Defaults to POISONED, so arrows built by the type-and-level constructor and tags without a
     * usable kind both end up poisoned.
     */
    private Kind kind = Kind.POISONED;

    public GOTLegacyArrowEntity(EntityType<? extends GOTLegacyArrowEntity> type, Level level) {
        super(type, level);
    }

    /**
     * The ammo stack is taken but not kept; only kind decides what the arrow yields.
     */
    public GOTLegacyArrowEntity(Level level, LivingEntity shooter, ItemStack ammo, Kind kind) {
        super(GOTEntities.LEGACY_ARROW.get(), shooter, level);
        this.kind = kind;
    }

    @Override
    protected ItemStack m_7941_() {
        // Any kind other than FIRE yields the poisoned arrow item.
        return new ItemStack(kind == Kind.FIRE ? GOTEquipment.FIRE_ARROW.get() : GOTEquipment.POISONED_ARROW.get());
    }

    @Override
    protected void m_7761_(LivingEntity target) {
        // Two-way choice: every non-FIRE kind falls through to poison, so a new Kind constant
        // would poison unless this branch is extended.
        if (kind == Kind.FIRE) {
            GOTLegacyCombatEffects.applyStandardFire(target);
        } else {
            GOTLegacyCombatEffects.applyStandardPoison(target);
        }
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Written as the constant's name, which the reader below compares as a string.
        tag.m_128359_("Kind", kind.name());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Only the exact string "FIRE" restores FIRE; any other stored string, including an
        // unknown name, loads as POISONED.
        kind = tag.m_128461_("Kind").equals(Kind.FIRE.name()) ? Kind.FIRE : Kind.POISONED;
    }
}
