package got;

import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/**
 * The kinds of vessel a drink is served in.
 */
public enum GOTDrinkVessel {
    MUG,
    CLAY_MUG,
    DRINKING_HORN,
    GOLD_DRINKING_HORN,
    GOLD_GOBLET,
    SILVER_GOBLET,
    COPPER_GOBLET,
    WOODEN_GOBLET,
    BRONZE_GOBLET,
    VALYRIAN_GOBLET,
    WINE_GLASS,
    SKULL_CUP;

    public boolean isPlaceable() {
        return this != DRINKING_HORN && this != GOLD_DRINKING_HORN;
    }

    /** One empty vessel: the vessel item of this kind. */
    public ItemStack emptyStack() {
        return new ItemStack(GOTItems.VESSELS.get(this).get());
    }

    /** The vessel of an empty vessel item, or null. */
    @Nullable
    public static GOTDrinkVessel fromEmpty(ItemStack stack) {
        if (stack.m_41619_()) {
            return null;
        }
        for (GOTDrinkVessel vessel : values()) {
            if (vessel.emptyStack().m_41720_() == stack.m_41720_()) {
                return vessel;
            }
        }
        return null;
    }
}
