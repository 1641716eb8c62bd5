// Stand-in for Forge's IClientItemExtensions: an item's client hooks, handed over by its initializeClient.
package net.minecraftforge.client.extensions.common;

import java.util.concurrent.atomic.AtomicReference;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.item.ItemStack;

public interface IClientItemExtensions {
    IClientItemExtensions DEFAULT = new IClientItemExtensions() {
    };

    default BlockEntityWithoutLevelRenderer getCustomRenderer() {
        // Null here; Forge's default returns the item renderer's built-in block-entity renderer.
        return null;
    }

    static IClientItemExtensions of(ItemStack stack) {
        AtomicReference<IClientItemExtensions> found = new AtomicReference<>(DEFAULT);
        stack.m_41720_().initializeClient(found::set);
        return found.get();
    }
}
