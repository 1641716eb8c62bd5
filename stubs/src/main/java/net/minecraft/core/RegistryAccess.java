// Stand-in for Minecraft 1.20.1's RegistryAccess: only the members the got mod calls.
package net.minecraft.core;

public interface RegistryAccess {
}
