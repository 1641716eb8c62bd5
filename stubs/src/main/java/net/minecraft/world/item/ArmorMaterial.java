// Stand-in for Minecraft 1.20.1's ArmorMaterial.
package net.minecraft.world.item;

import net.minecraft.world.item.crafting.Ingredient;

public interface ArmorMaterial {
    int m_266425_(ArmorItem.Type type);

    Ingredient m_6230_();
}
