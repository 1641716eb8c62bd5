/*
 * Stores a typed brand name in the stack's tag under "Brand" and shows it in the item's display
 * name. Using the item only opens the naming screen on the client, and setBrand is the write path
 * for the name that comes back.
 */
package got;

import got.client.GOTBrandingIronScreen;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;

/** Used, it opens the screen where its brand name is typed; the name comes back in C2SBrandingNamePacket. */
public final class GOTBrandingIronItem extends Item {
    private static final String BRAND = "Brand";

    public GOTBrandingIronItem(Properties properties) {
        super(properties.m_41487_(1));
    }

    public static void setBrand(ItemStack stack, String name) {
        // The name is trimmed first, so "  Ember " is stored as "Ember", and a name of only spaces
        // counts as empty and removes the key instead of storing a blank brand.
        String brand = name.trim();
        if (brand.isEmpty()) {
            stack.m_41784_().m_128473_(BRAND);
        } else {
            stack.m_41784_().m_128359_(BRAND, brand);
        }
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (level.f_46443_) {
            // The double lambda keeps GOTBrandingIronScreen from being loaded except on the client
            // dist.
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> GOTBrandingIronScreen.open(hand));
        }
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        // A stack with no tag shows the default name, the same as one whose brand was cleared.
        String brand = stack.m_41783_() == null ? "" : stack.m_41783_().m_128461_(BRAND);
        return brand.isEmpty() ? super.m_7626_(stack) : Component.m_237110_("item.got.branding_iron.named", brand);
    }
}
