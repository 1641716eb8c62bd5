/*
 * Crafting recipe that multiplies a protected banner: matches and assemble both run
 * assembleInternal, which scans the grid once and returns null for any layout it rejects. The
 * whole grid must hold only banner items of a single banner type, with exactly one protected
 * banner. The result is a copy of that banner, sized to the blanks plus one, or cleared of
 * protection when it stands alone.
 */
package got;

import javax.annotation.Nullable;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

/**
 * Copies a protected banner onto blank banners of the same type: one protected banner plus
 * N blanks gives N + 1 protected banners. A protected banner on its own comes out as a single
 * banner with its protection cleared.
 */
public final class GOTBannerCopyRecipe extends CustomRecipe {
    public GOTBannerCopyRecipe(ResourceLocation id, CraftingBookCategory category) {
        super(id, category);
    }

    public boolean matches(CraftingContainer inv, Level world) {
        // Sharing assembleInternal keeps matching and output in agreement.
        return assembleInternal(inv) != null;
    }

    public ItemStack assemble(CraftingContainer inv, RegistryAccess registries) {
        ItemStack result = assembleInternal(inv);
        // A rejected grid yields the empty stack instead of null.
        return result == null ? ItemStack.f_41583_ : result;
    }

    @Nullable
    private static ItemStack assembleInternal(CraftingContainer inv) {
        ItemStack protectedSource = ItemStack.f_41583_;
        GOTBannerType type = null;
        int blanks = 0;
        int banners = 0;
        for (int slot = 0; slot < inv.m_6643_(); slot++) {
            ItemStack stack = inv.m_8020_(slot);
            if (stack.m_41619_()) {
                continue;
            }
            // Any non-banner item anywhere rejects the whole grid.
            if (!(stack.m_41720_() instanceof GOTBannerItem)) {
                return null;
            }
            banners++;
            GOTBannerType stackType = GOTBannerItem.getBannerType(stack);
            // The first banner found fixes the type that every later banner must share.
            if (type == null) {
                type = stackType;
            }
            if (stackType != type) {
                return null;
            }
            if (GOTBannerItem.getProtectionData(stack) != null) {
                // only one protected banner is allowed
                if (!protectedSource.m_41619_()) {
                    return null;
                }
                protectedSource = stack;
            } else {
                blanks++;
            }
        }
        // An all-blank grid also fails here, since no protected source was found.
        if (banners == 0 || protectedSource.m_41619_()) {
            return null;
        }

        // Copying the stack leaves the stack in the grid unchanged while the result's count and
        // protection data are altered.
        ItemStack result = protectedSource.m_41777_();
        if (blanks == 0) {
            // a lone protected banner: give back one banner with its protection cleared
            result.m_41764_(1);
            GOTBannerItem.setProtectionData(result, null);
        } else {
            // For example, one protected banner plus three blanks gives a count of 4.
            result.m_41764_(blanks + 1);
        }
        return result;
    }

    @Override
    public boolean m_8004_(int width, int height) {
        // Any grid with at least one slot is large enough.
        return width * height >= 1;
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return GOTRecipes.BANNER_COPY.get();
    }

    /**
     * Forwards to assemble so both entry points produce the same result.
     */
    public ItemStack m_5874_(CraftingContainer container, RegistryAccess registries) {
        return assemble(container, registries);
    }

    /**
     * Forwards to matches so both entry points agree.
     */
    public boolean m_5818_(CraftingContainer container, Level world) {
        return matches(container, world);
    }
}
