/*
 * Reloads the hiring catalog whenever server resources reload. The prepare step does no work and
 * returns null. The apply step runs after it on the main thread and hands the resource manager to
 * GOTHiringCatalog.reload.
 */
package got.npc.hiring;

import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimplePreparableReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;

public final class GOTHiringReloadListener extends SimplePreparableReloadListener<Void> {
    @Override
    protected Void m_5944_(ResourceManager manager, ProfilerFiller profiler) {
        return null;
    }

    @Override
    protected void m_5787_(Void ignored, ResourceManager manager, ProfilerFiller profiler) {
        GOTHiringCatalog.reload(manager);
    }
}
