// Stand-in for Minecraft 1.20.1's ProfilerFiller: only the members the got mod calls.
package net.minecraft.util.profiling;

public interface ProfilerFiller {
}
