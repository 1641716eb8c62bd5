/*
 * Holds a faction banner placed in the world, together with the optional protection tag taken from
 * the item that raised it. A hit on the server turns it back into a banner item carrying the same
 * type and protection and removes the entity, so the protection survives being taken down and
 * raised again. Both values are saved by faction id and an optional Protection tag.
 */
package got;

import javax.annotation.Nullable;

import got.faction.GOTFaction;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A raised banner of a type, with the protection its item carried; hit, it comes down as its item again. */
public abstract class GOTBannerEntity extends Entity {
    /**
     * Defaults to the unaligned faction until setBanner or a load sets the real type.
     */
    private GOTBannerType type = GOTBannerType.of(GOTFaction.UNALIGNED);
    @Nullable
    private CompoundTag protection;

    protected GOTBannerEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    public void setBanner(GOTBannerType type, @Nullable CompoundTag protection) {
        this.type = type;
        this.protection = protection;
    }

    public GOTBannerType getBannerType() {
        return type;
    }

    @Nullable
    protected CompoundTag protection() {
        return protection;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Ignored on the client and once removed, so a banner drops its item only once. Any damage
        // source at any amount takes it down.
        if (m_9236_().f_46443_ || !m_6084_()) {
            return false;
        }
        ItemStack item = GOTBannerItem.of(type, 1);
        GOTBannerItem.setProtectionData(item, protection);
        m_19983_(item);
        m_146870_();
        return true;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        // Only the faction id is stored, so load rebuilds the type through GOTBannerType.of with
        // the faction looked up by that id.
        tag.m_128359_("BannerType", type.faction().id());
        if (protection != null) {
            tag.m_128365_("Protection", protection);
        }
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        type = GOTBannerType.of(GOTFaction.byId(tag.m_128461_("BannerType")));
        // A missing Protection tag loads as null, matching save, which skips the key when
        // protection is null.
        protection = tag.m_128441_("Protection") ? tag.m_128469_("Protection") : null;
    }
}
