/*
 * Sword-type weapon with no extra damage over its tier and attack speed modifier -1.7, faster than
 * vanilla's -2.4.
 */
package got;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;

/** Short-blade weapon (fast, low damage). */
public final class GOTLegacyDaggerItem extends SwordItem {
    public GOTLegacyDaggerItem(Tier tier, Item.Properties props) {
        super(tier, 0, -1.7f, props);
    }
}
