// Stand-in for Minecraft 1.20.1's SimplePreparableReloadListener: prepares, then applies, on the calling thread.
package net.minecraft.server.packs.resources;

import net.minecraft.util.profiling.ProfilerFiller;

public abstract class SimplePreparableReloadListener<T> implements PreparableReloadListener {
    protected abstract T m_5944_(ResourceManager manager, ProfilerFiller profiler);

    protected abstract void m_5787_(T prepared, ResourceManager manager, ProfilerFiller profiler);

    @Override
    public void reloadNow(ResourceManager manager) {
        m_5787_(m_5944_(manager, ProfilerFiller.f_18554_), manager, ProfilerFiller.f_18554_);
    }
}
