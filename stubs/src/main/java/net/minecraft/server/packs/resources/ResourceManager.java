// Stand-in for Minecraft 1.20.1's ResourceManager: only the members the got mod calls.
package net.minecraft.server.packs.resources;

public interface ResourceManager {
}
