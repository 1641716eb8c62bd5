// Stand-in for Minecraft 1.20.1's BuiltInRegistries: the same registries Forge fills.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;

public final class BuiltInRegistries {
    public static final Registry<Item> f_257033_ = (Registry<Item>) ForgeRegistries.ITEMS;

    private BuiltInRegistries() {
    }
}
