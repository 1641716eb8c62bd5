// Stand-in for Minecraft 1.20.1's CustomRecipe: only the members the got mod calls.
package net.minecraft.world.item.crafting;

import net.minecraft.resources.ResourceLocation;

public abstract class CustomRecipe implements CraftingRecipe {
    /**
     * The id and category are dropped here; Minecraft keeps them for getId and category.
     */
    public CustomRecipe(ResourceLocation id, CraftingBookCategory category) {
    }
}
