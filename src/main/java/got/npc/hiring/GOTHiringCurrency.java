/*
 * One entry in a hiring price: an item id and a count, where a negative count throws on
 * construction.
 */
package got.npc.hiring;

import net.minecraft.resources.ResourceLocation;

public record GOTHiringCurrency(ResourceLocation itemId, int amount) {
    public GOTHiringCurrency {
        if (amount < 0) throw new IllegalArgumentException("amount must be >= 0");
    }
}
