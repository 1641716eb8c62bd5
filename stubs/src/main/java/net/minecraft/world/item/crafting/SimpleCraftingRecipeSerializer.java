// Stand-in for Minecraft 1.20.1's SimpleCraftingRecipeSerializer: a special recipe read from its category alone.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import java.util.Locale;
import net.minecraft.resources.ResourceLocation;

public class SimpleCraftingRecipeSerializer<T extends CraftingRecipe> implements RecipeSerializer<T> {
    private final Factory<T> factory;

    public SimpleCraftingRecipeSerializer(Factory<T> factory) {
        this.factory = factory;
    }

    @Override
    public T m_6729_(ResourceLocation id, JsonObject json) {
        String category = json.has("category") ? json.get("category").getAsString() : "misc";
        // An unknown category throws here, whereas Minecraft falls back to misc.
        return factory.m_247359_(id, CraftingBookCategory.valueOf(category.toUpperCase(Locale.ROOT)));
    }

    @FunctionalInterface
    public interface Factory<T extends CraftingRecipe> {
        T m_247359_(ResourceLocation id, CraftingBookCategory category);
    }
}
