// Stand-in for Minecraft 1.20.1's PreparableReloadListener: the host runs each listener on the data files in one call.
package net.minecraft.server.packs.resources;

public interface PreparableReloadListener {
    void reloadNow(ResourceManager manager);
}
