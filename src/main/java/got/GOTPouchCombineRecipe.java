/*
 * A custom crafting recipe that merges two or more GOTPouchItem stacks into one pouch. matches and
 * assemble both run build, which returns null for any grid it rejects; null then means no match or
 * an empty result. m_5818_ and m_5874_ simply route to those two methods.
 */
package got;

import java.util.ArrayList;

import javax.annotation.Nullable;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.DyeableLeatherItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public final class GOTPouchCombineRecipe extends CustomRecipe {
    public GOTPouchCombineRecipe(ResourceLocation id, CraftingBookCategory cat) {
        super(id, cat);
    }

    public boolean matches(CraftingContainer container, Level level) {
        return GOTPouchCombineRecipe.build(container) != null;
    }

    public ItemStack assemble(CraftingContainer container, RegistryAccess access) {
        ItemStack result = GOTPouchCombineRecipe.build(container);
        return result == null ? ItemStack.f_41583_ : result;
    }

    // Merges the contents of two or more pouches into the smallest pouch that can hold their combined capacity
    @Nullable
    private static ItemStack build(CraftingContainer container) {
        ArrayList<ItemStack> pouches = new ArrayList<ItemStack>();
        int capacity = 0;
        for (int i = 0; i < container.m_6643_(); ++i) {
            ItemStack stack = container.m_8020_(i);
            if (stack.m_41619_()) continue;
            // Any non-pouch item in the grid rejects the whole recipe, so pouches can't be mixed
            // with other ingredients.
            if (!(stack.m_41720_() instanceof GOTPouchItem)) {
                return null;
            }
            pouches.add(stack);
            capacity += ((GOTPouchItem)stack.m_41720_()).capacity();
        }
        // A single pouch is not a combination, and more than 27 slots fits no output pouch.
        if (pouches.size() < 2 || capacity > 27) {
            return null;
        }
        // Example: capacities 9 and 9 sum to 18, so the medium pouch is chosen; 9 and 18 sum to 27
        // and pick the large one.
        ItemLike result = capacity <= 9 ? (ItemLike)GOTItems.POUCH_SMALL.get() : (capacity <= 18 ? (ItemLike)GOTItems.POUCH_MEDIUM.get() : (ItemLike)GOTItems.POUCH_LARGE.get());
        ItemStack out = new ItemStack(result);
        int outCap = ((GOTPouchItem)out.m_41720_()).capacity();
        SimpleContainer dst = new SimpleContainer(outCap);
        // at is the next free output slot; contents are packed in pouch order with empty slots
        // dropped, so scattered items end up contiguous.
        int at = 0;
        for (ItemStack pouch : pouches) {
            GOTPouchItem pouchType = (GOTPouchItem)pouch.m_41720_();
            SimpleContainer src = GOTPouchItem.load(pouch, pouchType.capacity());
            for (int slot = 0; slot < src.m_6643_(); ++slot) {
                if (src.m_8020_(slot).m_41619_()) continue;
                while (at < outCap && !dst.m_8020_(at).m_41619_()) {
                    ++at;
                }
                // If the output pouch runs out of slots, the recipe fails instead of losing items.
                if (at >= outCap) {
                    return null;
                }
                // Copies are stored, so the pouches in the grid stay unchanged while the result is
                // only previewed.
                dst.m_6836_(at++, src.m_8020_(slot).m_41777_());
            }
        }
        GOTPouchItem.save(out, dst);
        // The combined pouch keeps the colour of the first pouch
        ItemStack first = pouches.get(0);
        if (first.m_41720_() instanceof DyeableLeatherItem) {
            DyeableLeatherItem dyeable = (DyeableLeatherItem)first.m_41720_();
            // Applied only when the first pouch has a colour set; the colours of later pouches are
            // ignored.
            if (dyeable.m_41113_(first)) {
                ((DyeableLeatherItem)out.m_41720_()).m_41115_(out, dyeable.m_41121_(first));
            }
        }
        return out;
    }

    public boolean m_8004_(int w, int h) {
        // Any grid with at least two slots can hold the minimum of two pouches.
        return w * h >= 2;
    }

    public RecipeSerializer<?> m_7707_() {
        return (RecipeSerializer)GOTRecipes.POUCH_COMBINE.get();
    }

    public ItemStack m_5874_(CraftingContainer container, RegistryAccess access) {
        return assemble(container, access);
    }

    public boolean m_5818_(CraftingContainer container, Level level) {
        return matches(container, level);
    }
}
