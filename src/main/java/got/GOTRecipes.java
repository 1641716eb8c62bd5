/*
 * Registers the mod's special crafting recipe serializers in a deferred register under "got". Each
 * one uses the stock simple serializer, which builds its recipe from only an id and a crafting
 * category and reads no extra recipe data.
 */
package got;

import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.SimpleCraftingRecipeSerializer;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class GOTRecipes {
    private static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS = DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, "got");

    public static final RegistryObject<RecipeSerializer<GOTBannerCopyRecipe>> BANNER_COPY = SERIALIZERS.register("banner_copy", () -> new SimpleCraftingRecipeSerializer<>(GOTBannerCopyRecipe::new));
    public static final RegistryObject<RecipeSerializer<GOTPouchCombineRecipe>> POUCH_COMBINE = SERIALIZERS.register("pouch_combine", () -> new SimpleCraftingRecipeSerializer<>(GOTPouchCombineRecipe::new));

    private GOTRecipes() {
    }

    /**
     * Needs the mod event bus; GOTMod calls this at construction.
     */
    public static void register(IEventBus modBus) {
        SERIALIZERS.register(modBus);
    }
}
