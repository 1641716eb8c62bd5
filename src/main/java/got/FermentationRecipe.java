/*
 * Holds an output item id and ingredient ids, checks placed stacks against them and builds a
 * sixteen-item result.
 */
package got;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public record FermentationRecipe(String outputId, List<String> ingredients) {
    /**
     * Ingredients count as a multiset: [a,a,b] matches a,b,a but not a,b; an empty or extra stack
     * fails.
     */
    public boolean matches(List<ItemStack> stacks) { List<String> required=new ArrayList<>(ingredients); for(ItemStack stack:stacks) { if(stack.m_41619_()) return false; ResourceLocation key=BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()); String id=key.toString(); int index=required.indexOf(id); if(index<0) return false; required.remove(index); } return required.isEmpty(); }
    public ItemStack output() { Item item=BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(outputId)); return new ItemStack(item, 16); }
}
