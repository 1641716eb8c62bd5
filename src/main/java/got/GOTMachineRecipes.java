/*
 * Looks up fixed outputs for the millstone and the alloy forge by testing the input against a
 * short chain of item checks. The first match wins, and no match yields an empty Optional.
 */
package got;

import java.util.Optional;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Fixed recipe tables of the millstone and the alloy forge.
 */
public final class GOTMachineRecipes {
    private GOTMachineRecipes() {
    }

    /**
     * Holds the output stack and a chance value, which is 1.0 in every entry here.
     */
    public record MillResult(ItemStack stack, float chance) {
    }

    /**
     * Only the item type is tested, not the count, so a stack of any size matches. The third entry
     * yields a stack of 3.
     */
    public static Optional<MillResult> mill(ItemStack stack) {
        if (stack.m_150930_(Items.f_42594_)) {
            return Optional.of(new MillResult(new ItemStack(Items.f_41832_), 1.0F));
        }
        if (stack.m_150930_(Items.f_41832_)) {
            return Optional.of(new MillResult(new ItemStack(Items.f_42484_), 1.0F));
        }
        if (stack.m_150930_(Items.f_42500_)) {
            return Optional.of(new MillResult(new ItemStack(Items.f_42499_, 3), 1.0F));
        }
        return Optional.empty();
    }

    public static boolean canMill(ItemStack stack) {
        return mill(stack).isPresent();
    }

    /** The alloy made from one of each input, in either order. */
    public static Optional<ItemStack> alloy(ItemStack a, ItemStack b) {
        if (a.m_41619_() || b.m_41619_()) {
            return Optional.empty();
        }
        if (isPair(a, b, Items.f_151052_, GOTItems.TIN_INGOT.get())) {
            return Optional.of(new ItemStack(GOTItems.BRONZE_INGOT.get(), 2));
        }
        if (isPair(a, b, Items.f_42416_, Items.f_42413_)) {
            return Optional.of(new ItemStack(GOTItems.ALLOY_STEEL_INGOT.get()));
        }
        return Optional.empty();
    }

    /**
     * Since && binds tighter than ||, this reads as (a is first and b is second) or (a is second
     * and b is first).
     */
    private static boolean isPair(ItemStack a, ItemStack b, Item first, Item second) {
        return a.m_150930_(first) && b.m_150930_(second) || a.m_150930_(second) && b.m_150930_(first);
    }
}
