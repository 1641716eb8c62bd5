/*
 * Connects Forge events to the Conquest army system: soldiers joining or dying on a server level
 * update the hired-soldier records, and the end of each server tick drives periodic processing.
 * Battles and occupations run when m_129921_() is a multiple of 20; a multiple of 200 runs
 * training, both movement passes, production, debt, defensive AI and cleanup of records for
 * missing player Pacts, with political, recruitment and offensive AI further limited to multiples
 * of 2400, 1200 and 400.
 */
package got.conquest.military;

import got.GOTMod;
import got.conquest.GOTWaypointCaptureService;
import got.conquest.ai.GOTPactDefensiveAiService;
import got.conquest.ai.GOTPactOffensiveAiService;
import got.conquest.ai.GOTPactPoliticalAiService;
import got.conquest.ai.GOTPactRecruitmentAiService;
import got.conquest.economy.GOTDebtService;
import got.conquest.economy.GOTPactWorkerService;

import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Runtime and maintenance hooks for the Conquest army system. */
@Mod.EventBusSubscriber(modid = "got", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class GOTPactMilitaryEvents {
    /**
     * Holds only static handlers and is never instantiated.
     */
    private GOTPactMilitaryEvents() {
    }

    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        // Levels that are not a ServerLevel are skipped, so only server-side joins reconcile
        // soldiers.
        if (event.getLevel() instanceof ServerLevel level) {
            GOTPactMilitaryService.reconcileLoadedSoldier(level.m_7654_(), event.getEntity());
        }
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        if (event.getEntity().m_9236_() instanceof ServerLevel level) {
            GOTPactMilitaryService.removeHiredSoldier(
                    level.m_7654_(), event.getEntity().m_20148_());
            // Both the service record, keyed by the entity's m_20148_ value, and the entity's own
            // military data are cleared.
            GOTMilitaryEntityData.clear(event.getEntity());
        }
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Work happens only in the END phase, so each tick is handled once.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        if (event.getServer().m_129921_() % 20 == 0) {
            GOTBattleService.process(event.getServer());
            GOTWaypointCaptureService.processOccupations(event.getServer());
        }
        // The later interval checks sit inside this one; 2400, 1200 and 400 are multiples of 200,
        // so every tick that passes them also passes this check.
        if (event.getServer().m_129921_() % 200 != 0) {
            return;
        }
        GOTPactMilitaryService.processTraining(event.getServer());
        // Soldier movements are processed before army movements on the same tick.
        GOTPactMilitaryService.processMovements(event.getServer());
        GOTPactArmyService.processMovements(event.getServer());
        GOTPactWorkerService.processProduction(event.getServer());
        GOTDebtService.processDailyDebtService(event.getServer());
        if (event.getServer().m_129921_() % 2400L == 0L) {
            GOTPactPoliticalAiService.process(event.getServer());
        }
        if (event.getServer().m_129921_() % 1200L == 0L) {
            GOTPactRecruitmentAiService.process(event.getServer());
        }
        GOTPactDefensiveAiService.process(event.getServer());
        if (event.getServer().m_129921_() % 400L == 0L) {
            GOTPactOffensiveAiService.process(event.getServer());
        }
        int removed = GOTPactMilitaryService.cleanupMissingPlayerPacts(event.getServer());
        int removedArmies = GOTPactArmyService.cleanupMissingPlayerPacts(event.getServer())
                + GOTPactWorkerService.cleanupMissingPlayerPacts(event.getServer());
        // Logs only when at least one record was removed.
        if (removed + removedArmies > 0) {
            GOTMod.LOGGER.info(
                    "Removed {} Conquest military/army records whose player Pact no longer exists",
                    removed + removedArmies);
        }
    }
}
