/*
 * Thrown spear projectile that, where f_46443_ is false, damages the entity it hits, then drops
 * its item and removes itself; a block hit does the same without damage. The damage value survives
 * saving and loading under the LegacyDamage key.
 */
package got;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;

public final class GOTLegacySpearEntity extends ThrowableItemProjectile {

    /**
     * Default kept when the entity is created from its type alone, as happens before loading.
     */
    private float damage = 4.0f;

    public GOTLegacySpearEntity(EntityType<? extends GOTLegacySpearEntity> type, Level level) {
        super((EntityType<? extends ThrowableItemProjectile>) type, level);
    }

    public GOTLegacySpearEntity(Level level, LivingEntity owner, ItemStack stack, float damage) {
        super(GOTEntities.SPEAR_PROJECTILE.get(), owner, level);
        this.m_37446_(stack.m_255036_(1));
        this.damage = damage;
    }

    @Override
    protected Item m_7881_() {
        return GOTEquipment.IRON_SPEAR.get();
    }

    @Override
    protected void m_5790_(EntityHitResult hit) {
        super.m_5790_(hit);
        if (!this.m_9236_().f_46443_) {
            // Uses the spear as the direct source and its owner as the causer; the spear is
            // removed whether or not the damage lands.
            hit.m_82443_().m_6469_(this.m_269291_().m_269390_(this, this.m_19749_()), this.damage);
            this.dropAndDiscard();
        }
    }

    @Override
    protected void m_8060_(BlockHitResult hit) {
        super.m_8060_(hit);
        if (!this.m_9236_().f_46443_) {
            this.dropAndDiscard();
        }
    }

    private void dropAndDiscard() {
        ItemStack stack = this.m_7846_().m_255036_(1);
        // Skips spawning an item when the stack is empty, but the spear is still discarded.
        if (!stack.m_41619_()) {
            this.m_19983_(stack);
        }
        this.m_146870_();
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128350_("LegacyDamage", this.damage);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // A tag without the key leaves the 4.0 default in place.
        if (tag.m_128441_("LegacyDamage")) {
            this.damage = tag.m_128457_("LegacyDamage");
        }
    }
}
