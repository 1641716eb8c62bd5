/*
 * Extends GOTDefensiveAnimalEntity with attribute defaults and a death routine that, after the
 * superclass drops, adds a vanilla item and deer meat. Each count is drawn again at every loop
 * check and widened by looting. GOTWhiteOryxEntity inherits this routine and the f_21364_ value.
 */
package got.wildlife;

import got.GOTItems;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class GOTOryxEntity extends GOTDefensiveAnimalEntity {

    public GOTOryxEntity(EntityType<? extends Animal> type, Level world) {
        super(type, world);
        f_21364_ = 3;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_().m_22268_(Attributes.f_22276_, 22).m_22268_(Attributes.f_22279_, 0.22).m_22268_(Attributes.f_22281_, 3).m_22268_(Attributes.f_22277_, 18);
    }

    @Override
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
        super.m_7472_(source, looting, recentlyHit);
        // the bound is re-rolled on every pass
        for (int j = 0; j < 1 + f_19796_.m_188503_(3) + f_19796_.m_188503_(looting + 1); ++j) {
            // With looting 1, a first check might read 0 < 1+2+1 = 4, but later checks draw anew,
            // so the total need not be 4.
            this.m_19998_(Items.f_42454_);
        }
        for (int j = 0; j < 1 + f_19796_.m_188503_(3) + f_19796_.m_188503_(looting + 1); ++j) {
            // m_6060_() picks DEER_COOKED over DEER_RAW, checked for each drop.
            this.m_19998_(this.m_6060_() ? GOTItems.DEER_COOKED.get() : GOTItems.DEER_RAW.get());
        }
    }
}
