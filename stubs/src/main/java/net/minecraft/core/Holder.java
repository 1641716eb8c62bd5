// Stand-in for Minecraft 1.20.1's Holder: only the members the got mod calls.
package net.minecraft.core;

public interface Holder<T> {
}
