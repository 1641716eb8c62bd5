// Stand-in for Forge's ForgeHooks: the burn time of furnace fuels.
package net.minecraftforge.common;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeType;

public final class ForgeHooks {
    private ForgeHooks() {
    }

    public static int getBurnTime(ItemStack stack, RecipeType<?> recipeType) {
        if (stack.m_41619_()) {
            return 0;
        }
        if (stack.m_150930_(Items.f_42413_) || stack.m_150930_(Items.f_42414_)) {
            return 1600;
        }
        if (stack.m_150930_(Items.f_42448_)) {
            return 20000;
        }
        // Other items give 0 here; Forge also asks the item itself and vanilla's full fuel table.
        return stack.m_150930_(Items.f_42647_) ? 300 : 0;
    }
}
