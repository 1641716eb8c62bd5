/*
 * Fixes the scorpion species to RED and supplies stronger attributes built on the base scorpion
 * ones.
 */
package got.wildlife;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public final class GOTRedScorpionEntity extends GOTScorpionEntity {

    public GOTRedScorpionEntity(EntityType<? extends GOTRedScorpionEntity> type, Level level) {
        super(type, level, Species.RED);
    }

    public static AttributeSupplier.Builder createRedAttributes() {
        // Adding f_22276_ and f_22281_ again replaces 16 and 3 with 24 and 5; 0.30 and 20.0 carry
        // over.
        return createAttributes()
            .m_22268_(Attributes.f_22276_, 24.0)
            .m_22268_(Attributes.f_22281_, 5.0);
    }
}
