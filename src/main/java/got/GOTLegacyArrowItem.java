/*
 * Arrow ammunition item that, when fired, spawns a GOTLegacyArrowEntity carrying the kind given at
 * construction, so one class serves every arrow kind.
 */
package got;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ArrowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Arrow item that fires a {@link GOTLegacyArrowEntity} of its kind. */
public final class GOTLegacyArrowItem extends ArrowItem {

    private final GOTLegacyArrowEntity.Kind kind;

    public GOTLegacyArrowItem(GOTLegacyArrowEntity.Kind kind, Item.Properties props) {
        super(props);
        this.kind = kind;
    }

    @Override
    public AbstractArrow m_6394_(net.minecraft.world.level.Level level, ItemStack ammo, LivingEntity shooter) {
        return new GOTLegacyArrowEntity(level, shooter, ammo, this.kind);
    }
}
