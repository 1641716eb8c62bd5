/*
 * Extends GOTDefensiveAnimalEntity with attribute defaults, an unconditional false from m_142079_,
 * and fur and walrus lard drops added after the superclass drops on death.
 */
package got.wildlife;

import got.GOTItems;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;

public final class GOTWalrusEntity extends GOTDefensiveAnimalEntity {

    public GOTWalrusEntity(EntityType<? extends Animal> type, Level world) {
        super(type, world);
        f_21364_ = 5;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_().m_22268_(Attributes.f_22276_, 50.0).m_22268_(Attributes.f_22279_, 0.18).m_22268_(Attributes.f_22281_, 5.0).m_22268_(Attributes.f_22277_, 20.0);
    }

    @Override
    public boolean m_142079_() {
        return false;
    }

    @Override
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
        super.m_7472_(source, looting, recentlyHit);
        // the bound is re-rolled on every pass
        for (int j = 0; j < 1 + f_19796_.m_188503_(3) + f_19796_.m_188503_(looting + 1); ++j) {
            // One fur per pass; with looting 0 a run might check 0 < 1+2+0 = 3 and drop, then 1 <
            // 1+0+0 = 1 and stop after one.
            this.m_19998_(GOTItems.FUR.get());
        }
        for (int j = 0; j < 1 + f_19796_.m_188503_(3) + f_19796_.m_188503_(looting + 1); ++j) {
            // m_6060_() picks WALRUS_LARD_COOKED over WALRUS_LARD_RAW, checked for each drop; its
            // count is drawn independently of the fur count.
            this.m_19998_(this.m_6060_() ? GOTItems.WALRUS_LARD_COOKED.get() : GOTItems.WALRUS_LARD_RAW.get());
        }
    }
}
