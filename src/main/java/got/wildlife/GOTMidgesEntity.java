/*
 * Bat subclass that sets f_21364_ to 0 and passes Bat's static attribute builder through
 * unchanged.
 */
package got.wildlife;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.level.Level;

public final class GOTMidgesEntity extends Bat {

    public GOTMidgesEntity(EntityType<? extends Bat> type, Level level) {
        super(type, level);
        f_21364_ = 0;
    }

    /**
     * Static methods hide rather than override, so this only mirrors Bat.m_27455_.
     */
    public static AttributeSupplier.Builder m_27455_() {
        return Bat.m_27455_();
    }
}
