/*
 * Maps each of eight gem items to a chat color, comparing the stack's item by identity against the
 * registered gem entries. colorFor returns null when the stack is null, fails its first check, or
 * holds any other item, and isNameColorGem turns that null into false.
 */
package got;

import net.minecraft.ChatFormatting;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class GOTAnvilNameColors {
    private GOTAnvilNameColors() {
    }

    public static ChatFormatting colorFor(ItemStack stack) {
        if (stack == null || stack.m_41619_()) {
            return null;
        }
        Item item = stack.m_41720_();
        if (item == GOTItems.AMBER.get()) return ChatFormatting.YELLOW;
        if (item == GOTItems.AMETHYST.get()) return ChatFormatting.LIGHT_PURPLE;
        if (item == GOTItems.DIAMOND.get()) return ChatFormatting.GRAY;
        if (item == GOTItems.EMERALD.get()) return ChatFormatting.GREEN;
        if (item == GOTItems.OPAL.get()) return ChatFormatting.AQUA;
        if (item == GOTItems.RUBY.get()) return ChatFormatting.RED;
        if (item == GOTItems.SAPPHIRE.get()) return ChatFormatting.BLUE;
        if (item == GOTItems.TOPAZ.get()) return ChatFormatting.GOLD;
        // Every item that is not one of the eight gems falls through to here.
        return null;
    }

    public static boolean isNameColorGem(ItemStack stack) {
        return colorFor(stack) != null;
    }
}
