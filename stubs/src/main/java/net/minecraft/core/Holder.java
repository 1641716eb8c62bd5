// Stand-in for Minecraft 1.20.1's Holder: a registry entry by its key, which can tell the tags it is in.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    boolean m_203656_(TagKey<T> tag);

    record Reference<T>(ResourceKey<T> key) implements Holder<T> {
        @Override
        public boolean m_203656_(TagKey<T> tag) {
            return tag.contains(key.m_135782_());
        }
    }
}
