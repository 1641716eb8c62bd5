/*
 * Sword-type polearm with damage modifier 3 and speed modifier -2.8, slower and harder-hitting
 * than the dagger.
 */
package got;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;

public final class GOTLegacyPikeItem extends SwordItem {
    public GOTLegacyPikeItem(Tier tier, Item.Properties props) {
        super(tier, 3, -2.8f, props);
    }
}
