// Stand-in for Minecraft 1.20.1's ProfilerFiller: profiling records nothing.
package net.minecraft.util.profiling;

public interface ProfilerFiller {
    ProfilerFiller f_18554_ = new ProfilerFiller() {
    };
}
