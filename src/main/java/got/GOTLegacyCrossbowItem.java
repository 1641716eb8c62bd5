/*
 * Crossbow item that keeps vanilla loading and firing but grants the USE_CROSSBOW achievement
 * after a use that started with the crossbow charged.
 */
package got;

import got.achievement.GOTAchievementHooks;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Crossbow that awards the crossbow achievement when a charged shot is fired. */
public final class GOTLegacyCrossbowItem extends CrossbowItem {

    public GOTLegacyCrossbowItem(Item.Properties props) {
        super(props);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Read before calling super, since the vanilla use call fires a loaded crossbow and clears
        // its charged state, so checking afterwards would miss the shot.
        boolean wasCharged = CrossbowItem.m_40932_(stack);
        InteractionResultHolder<ItemStack> out = super.m_7203_(level, player, hand);
        // Awards only when f_46443_ is false and the player is a ServerPlayer; an uncharged use
        // just begins loading and earns nothing.
        if (wasCharged && !level.f_46443_ && player instanceof ServerPlayer sp) {
            GOTAchievementHooks.award(sp, "USE_CROSSBOW");
        }
        return out;
    }
}
