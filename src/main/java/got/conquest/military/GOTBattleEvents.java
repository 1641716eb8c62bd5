/*
 * Forwards three Forge entity events to GOTBattleService: entities joining a level, living deaths
 * and living attacks. Each handler does nothing when the level's m_5776_ check is true, and an
 * attack is cancelled only when cancelAttack returns true for the target and the source's m_7639_
 * value.
 */
package got.conquest.military;

import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "got", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class GOTBattleEvents {
    private GOTBattleEvents() {
    }

    @SubscribeEvent
    public static void onJoin(EntityJoinLevelEvent event) {
        if (!event.getLevel().m_5776_()) {
            GOTBattleService.onEntityJoin(event.getEntity());
        }
    }

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        if (!event.getEntity().m_9236_().m_5776_()) {
            GOTBattleService.onLivingDeath(event.getEntity());
        }
    }

    @SubscribeEvent
    public static void onAttack(LivingAttackEvent event) {
        if (event.getEntity().m_9236_().m_5776_()) {
            return;
        }
        if (GOTBattleService.cancelAttack(event.getEntity(), event.getSource().m_7639_())) {
            event.setCanceled(true);
        }
    }
}
