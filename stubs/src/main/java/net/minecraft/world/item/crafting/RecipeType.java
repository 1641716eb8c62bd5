// Stand-in for Minecraft 1.20.1's RecipeType.
package net.minecraft.world.item.crafting;

public interface RecipeType<T> {
    RecipeType<CraftingRecipe> f_44107_ = new RecipeType<>() {
    };
    RecipeType<?> f_44108_ = new RecipeType<>() {
    };
}
