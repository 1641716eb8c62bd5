/*
 * Mob effect with no behaviour of its own beyond the category and colour handed to MobEffect.
 */
package got;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public final class GOTSimpleMobEffect extends MobEffect {

    public GOTSimpleMobEffect(MobEffectCategory category, int color) {
        super(category, color);
    }
}
