/*
 * A light sword (no extra damage, −1.7 speed) that poisons each target it hits through
 * GOTLegacyCombatEffects.applyStandardPoison, on the server only, while returning the normal hit
 * result.
 */
package got;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;

public final class GOTPoisonedDaggerItem extends SwordItem {
    public GOTPoisonedDaggerItem(Tier tier, Item.Properties props) {
        super(tier, 0, -1.7f, props);
    }

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        boolean result = super.m_7579_(stack, target, attacker);
        if (!target.m_9236_().f_46443_) {
            GOTLegacyCombatEffects.applyStandardPoison(target);
        }
        return result;
    }
}
