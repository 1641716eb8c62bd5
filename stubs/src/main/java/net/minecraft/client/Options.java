// Stand-in for Minecraft 1.20.1's Options: only the members the got mod calls, and the key mappings.
package net.minecraft.client;

public class Options {
    public boolean f_92063_;
    public KeyMapping[] f_92059_ = {};
}
