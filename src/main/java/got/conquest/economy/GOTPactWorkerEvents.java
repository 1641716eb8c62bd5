/*
 * Keeps pact workforces in step with entity lifecycles on the server side. Any entity joining a
 * server level goes to reconcileLoadedWorker, which decides on its own whether the entity is a
 * worker. Any living entity dying in a server level is removed by UUID from every workforce.
 */
package got.conquest.economy;

import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "got", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class GOTPactWorkerEvents {
    private GOTPactWorkerEvents() {
    }

    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        // Client-side levels fail this check, so workforce data is only touched on the server.
        if (event.getLevel() instanceof ServerLevel level) {
            GOTPactWorkerService.reconcileLoadedWorker(level.m_7654_(), event.getEntity());
        }
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        if (event.getEntity().m_9236_() instanceof ServerLevel level) {
            GOTPactWorkerService.removeWorker(level.m_7654_(), event.getEntity().m_20148_());
        }
    }
}
