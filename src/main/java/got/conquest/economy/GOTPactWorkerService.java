/*
 * Links hired NPCs to the production workforce of their owner's pact and turns elapsed game time
 * into stockpile output. Workers are enrolled either by an explicit call with the owning player,
 * or by reconcileLoadedWorker when a hired entity loads, which moves the worker into its owner's
 * current pact if it is not already there. processProduction walks every workforce and converts
 * whole 24000-tick periods since its production clock into items from GOTWorkerProductionProfiles.
 * It adds those items to the pact stockpile and advances the clock. All persistent state lives in
 * GOTConquestSavedData; this class keeps none.
 */
package got.conquest.economy;

import got.GOTMod;
import got.conquest.GOTConquestSavedData;
import got.conquest.pact.GOTCanonicalPactState;
import got.conquest.pact.GOTCanonicalPacts;
import got.npc.GOTFactionNpc;
import got.npc.hiring.GOTHiredData;
import got.npc.hiring.GOTHiringRoleResolver;
import got.pact.GOTPact;
import got.pact.GOTPactSavedData;
import got.pact.GOTPactService;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.registries.ForgeRegistries;

public final class GOTPactWorkerService {
    public static final long GAME_TICKS_PER_PRODUCTION_PERIOD = 24000L;
    /**
     * Caps the periods credited per pact in one call. The clock advances only by the credited
     * periods, so a backlog beyond 30 is paid out on later calls rather than lost.
     */
    private static final long MAX_PERIODS_PER_PROCESS = 30L;

    private GOTPactWorkerService() {
    }

    public static Optional<GOTPactWorkforceState> workforce(MinecraftServer server, UUID pactId) {
        return GOTConquestSavedData.get(server).workforce(pactId);
    }

    /**
     * 0 when the pact has no workforce record.
     */
    public static int workerCount(MinecraftServer server, UUID pactId, GOTWorkerProfession profession) {
        return workforce(server, pactId).map(state -> state.totalWorkers(profession)).orElse(0);
    }

    /**
     * Failures return a message instead of throwing. Checks run in order: missing argument, a role
     * with no profession, then an owner without a pact.
     */
    public static EnrollmentResult enrollHiredWorker(ServerPlayer owner, Entity entity) {
        if (owner == null || entity == null) {
            return EnrollmentResult.fail("Missing worker or owner.");
        }
        String roleId = GOTHiringRoleResolver.roleId(entity);
        GOTWorkerProfession profession = GOTWorkerProfession.forRoleId(roleId).orElse(null);
        if (profession == null) {
            return EnrollmentResult.fail("This hired NPC is not a Conquest worker.");
        }
        Optional<GOTPact> pact = GOTPactService.forPlayer(owner.f_8924_, owner.m_20148_());
        if (pact.isEmpty()) {
            return EnrollmentResult.fail("Worker hired personally; join a Pact to contribute production.");
        }
        // Faction NPCs are grouped by their faction id as region, and all other entities fall
        // under generic. The result reports the region after normalizeRegion.
        String region = entity instanceof GOTFactionNpc npc ? npc.getFactionId() : "generic";
        long now = owner.f_8924_.m_129783_().m_46467_();
        GOTConquestSavedData data = GOTConquestSavedData.get(owner.f_8924_);
        data.enrollHiredWorker(pact.get().id(),
            new GOTPactWorkforceState.HiredWorker(entity.m_20148_(), owner.m_20148_(), profession, roleId, region),
            now);
        return EnrollmentResult.ok(pact.get().id(), profession, GOTPactWorkforceState.normalizeRegion(region));
    }

    /**
     * Runs for every entity that joins a server level, so the cheap rejections come first: no
     * worker profession, not hired, no owner, or an owner without a pact.
     */
    public static void reconcileLoadedWorker(MinecraftServer server, Entity entity) {
        if (server == null || entity == null) {
            return;
        }
        String roleId = GOTHiringRoleResolver.roleId(entity);
        GOTWorkerProfession profession = GOTWorkerProfession.forRoleId(roleId).orElse(null);
        if (profession == null || !GOTHiredData.isHired(entity)) {
            return;
        }
        UUID ownerId = GOTHiredData.owner(entity);
        if (ownerId == null) {
            return;
        }
        Optional<GOTPact> pact = GOTPactService.forPlayer(server, ownerId);
        if (pact.isEmpty()) {
            return;
        }
        String region = entity instanceof GOTFactionNpc npc ? npc.getFactionId() : "generic";
        long now = server.m_129783_().m_46467_();
        GOTConquestSavedData data = GOTConquestSavedData.get(server);
        GOTPactWorkforceState targetWorkforce = data.workforce(pact.get().id(), now);
        // A worker already in the owner's current pact needs nothing. Otherwise it is first
        // stripped from every workforce, so a worker from an old pact is moved rather than counted
        // twice.
        if (targetWorkforce.containsWorker(entity.m_20148_())) {
            return;
        }
        data.removeHiredWorkerEverywhere(entity.m_20148_(), now);
        data.enrollHiredWorker(pact.get().id(),
            new GOTPactWorkforceState.HiredWorker(entity.m_20148_(), ownerId, profession, roleId, region),
            now);
    }

    public static boolean removeWorker(MinecraftServer server, UUID workerId) {
        if (server == null || workerId == null) {
            return false;
        }
        // True only if at least one workforce entry was removed.
        return GOTConquestSavedData.get(server).removeHiredWorkerEverywhere(workerId, server.m_129783_().m_46467_()) > 0;
    }

    public static int releaseWorkersForOwner(MinecraftServer server, UUID pactId, UUID ownerId) {
        if (server == null || pactId == null || ownerId == null) {
            return 0;
        }
        return GOTConquestSavedData.get(server).removeHiredWorkersOwnedBy(pactId, ownerId, server.m_129783_().m_46467_());
    }

    public static ProductionSummary processProduction(MinecraftServer server) {
        long now = server.m_129783_().m_46467_();
        GOTConquestSavedData data = GOTConquestSavedData.get(server);
        long totalUnits = 0L;
        long totalPeriods = 0L;
        int pactsProcessed = 0;

        for (GOTPactWorkforceState workforce : data.allWorkforces()) {
            // Canonical pacts only produce while their canonical state exists and is active.
            // Otherwise the production clock is reset with the current time, so inactive time does
            // not build up into periods.
            if (GOTCanonicalPacts.byId(workforce.pactId()).isPresent()) {
                Optional<GOTCanonicalPactState> canonical = data.canonicalPact(workforce.pactId());
                if (canonical.isEmpty() || !canonical.get().active()) {
                    data.setWorkforceProductionClock(workforce.pactId(), now, now);
                    continue;
                }
            }
            long last = workforce.lastProductionGameTime();
            // A clock ahead of the current game time is reset to now instead of producing
            // anything.
            if (now < last) {
                data.setWorkforceProductionClock(workforce.pactId(), now, now);
                continue;
            }
            // Example: last 10000 and now 70000 give 60000/24000 = 2 whole periods. newClock is
            // then 10000 + 48000 = 58000, which keeps the 12000 leftover ticks toward the next
            // period.
            long periods = (now - last) / GAME_TICKS_PER_PRODUCTION_PERIOD;
            if (periods <= 0L) {
                continue;
            }
            periods = Math.min(periods, MAX_PERIODS_PER_PROCESS);
            long newClock = last + periods * GAME_TICKS_PER_PRODUCTION_PERIOD;
            long pactUnits = 0L;
            for (GOTPactWorkforceState.ProductionGroup group : workforce.productionGroups()) {
                Map<ResourceLocation, Long> output = GOTWorkerProductionProfiles.produce(
                    group.profession(), group.region(), group.workers(), periods);
                for (Map.Entry<ResourceLocation, Long> entry : output.entrySet()) {
                    if (entry.getValue() <= 0L) {
                        continue;
                    }
                    // Output for an item absent from the item registry is logged and skipped, not
                    // stored, and does not count toward pactUnits.
                    if (ForgeRegistries.ITEMS.getValue(entry.getKey()) == null) {
                        GOTMod.LOGGER.warn("Skipping worker production for missing item {}", entry.getKey());
                        continue;
                    }
                    data.produceStockpile(workforce.pactId(), entry.getKey(), entry.getValue(), now);
                    pactUnits = saturatedAdd(pactUnits, entry.getValue());
                }
            }
            // Recorded even when every output was skipped, so the periods are consumed either way.
            data.recordWorkforceProduction(workforce.pactId(), periods, newClock, now);
            totalUnits = saturatedAdd(totalUnits, pactUnits);
            totalPeriods = saturatedAdd(totalPeriods, periods);
            // Counts only pacts that had at least one whole period.
            pactsProcessed++;
        }
        return new ProductionSummary(pactsProcessed, totalPeriods, totalUnits);
    }

    public static int cleanupMissingPlayerPacts(MinecraftServer server) {
        GOTPactSavedData pacts = GOTPactSavedData.get(server);
        // The predicate is true while the pact still exists in pact saved data; the conquest data
        // decides what to clear and returns how many.
        return GOTConquestSavedData.get(server).clearMissingPlayerPactWorkforces(pactId -> pacts.pact(pactId).isPresent());
    }

    public static Map<GOTWorkerProfession, Integer> counts(MinecraftServer server, UUID pactId) {
        GOTPactWorkforceState state = GOTConquestSavedData.get(server).workforce(pactId, server.m_129783_().m_46467_());
        LinkedHashMap<GOTWorkerProfession, Integer> counts = new LinkedHashMap<>();
        // Every profession gets an entry, with 0 when there are no workers. Map.copyOf returns an
        // immutable map whose iteration order is unspecified, so this insertion order is not kept.
        for (GOTWorkerProfession profession : GOTWorkerProfession.values()) {
            counts.put(profession, state.totalWorkers(profession));
        }
        return Map.copyOf(counts);
    }

    /**
     * Same saturating rule as the stockpile's: a non-positive right adds nothing and results cap
     * at Long.MAX_VALUE.
     */
    private static long saturatedAdd(long left, long right) {
        if (right <= 0L) {
            return Math.max(0L, left);
        }
        if (Long.MAX_VALUE - left < right) {
            return Long.MAX_VALUE;
        }
        return left + right;
    }

    /**
     * On failure, pactId and profession are null and region is empty; on success, error is empty.
     */
    public record EnrollmentResult(boolean success, String error, UUID pactId, GOTWorkerProfession profession,
                                   String region) {
        public static EnrollmentResult ok(UUID pactId, GOTWorkerProfession profession, String region) {
            return new EnrollmentResult(true, "", pactId, profession, region);
        }

        public static EnrollmentResult fail(String error) {
            return new EnrollmentResult(false, error, null, null, "");
        }
    }

    /**
     * Totals across all pacts for one processProduction call.
     */
    public record ProductionSummary(int pactsProcessed, long productionPeriods, long unitsProduced) {
    }
}
