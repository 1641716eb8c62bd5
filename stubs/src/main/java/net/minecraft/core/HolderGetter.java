// Stand-in for Minecraft 1.20.1's HolderGetter: the holder of a registry entry by its key.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public interface HolderGetter<T> {
    Holder.Reference<T> m_255043_(ResourceKey<T> key);
}
