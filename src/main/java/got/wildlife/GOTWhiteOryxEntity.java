/*
 * Subclass of GOTOryxEntity that keeps its drops and f_21364_ but offers a separate attribute
 * builder.
 */
package got.wildlife;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;

public final class GOTWhiteOryxEntity extends GOTOryxEntity {

    public GOTWhiteOryxEntity(EntityType<? extends Animal> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createWhiteAttributes() {
        // Built from Mob.m_21552_(), not GOTOryxEntity.createAttributes; against the oryx, only
        // f_22276_ differs, 16 rather than 22.
        return Mob.m_21552_()
            .m_22268_(Attributes.f_22276_, 16.0)
            .m_22268_(Attributes.f_22279_, 0.22)
            .m_22268_(Attributes.f_22281_, 3.0)
            .m_22268_(Attributes.f_22277_, 18.0);
    }
}
