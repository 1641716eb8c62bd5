/*
 * Runs conquest battles between Pact armies. It finds new battles on its own, advances each active
 * battle, and settles how it ends. process is the periodic entry point. On each call it first
 * returns stray temporary garrisons to their stationed troops, then starts new army-versus-army
 * and garrison battles. It then walks every saved battle and ends it, withdraws a side, or
 * advances it. A battle runs as a live fight with spawned NPCs while a player is near its
 * waypoint, and as a seeded simulation otherwise. Persistent state lives in GOTConquestSavedData,
 * while the static LIVE map tracks spawned entity IDs in memory only. Casualties from either mode
 * flow through applyCasualty, and finishIfDefeated settles the outcome from each side's surviving
 * strength.
 */
package got.conquest.military;

import got.GOTMod;
import got.common.world.map.GOTWaypoint;
import got.conquest.GOTConquestSavedData;
import got.conquest.GOTWaypointCaptureService;
import got.conquest.ai.GOTPactBattleWithdrawalAiService;
import got.conquest.diplomacy.GOTDiplomacyService;
import got.conquest.pact.GOTCanonicalPactService;
import got.conquest.pact.GOTCanonicalPactState;
import got.conquest.war.GOTWarService;
import got.pact.GOTPact;
import got.pact.GOTPactSavedData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.levelgen.Heightmap;

public final class GOTBattleService {
    /**
     * Upper bound on troops spawned for one side in a single live wave; spawnWave uses min(25,
     * army total), so an army of 9 spawns 9.
     */
    public static final int LIVE_WAVE_SIZE = 25;
    /**
     * Horizontal distance from the waypoint centre within which a player switches a battle to live
     * mode; hasPlayerAtBattle compares against its square, 589,824.
     */
    public static final int PLAYER_PRESENCE_RADIUS = 768;
    /**
     * Ticks between simulation rounds; each completed round schedules the next at now + 100.
     */
    public static final long SIMULATION_ROUND_TICKS = 100L;

    /**
     * Per-battle entity tracking, keyed by battle ID and held only in memory. After a restart it
     * is rebuilt as marked entities rejoin through onEntityJoin, and cleanupLiveEntities removes
     * an entry.
     */
    private static final Map<UUID, LiveRuntime> LIVE = new HashMap<>();

    private GOTBattleService() {
    }

    /**
     * Returns the saved collection itself; methods that finish battles while looping iterate over
     * a copy of it.
     */
    public static Collection<GOTBattleState> battles(MinecraftServer server) {
        return GOTConquestSavedData.get(server).allBattles();
    }

    /**
     * Linear scan over all battles, counting only active ones and matching either side; false for
     * null input.
     */
    public static boolean isArmyEngaged(MinecraftServer server, UUID armyId) {
        if (server == null || armyId == null) {
            return false;
        }
        for (GOTBattleState battle : battles(server)) {
            if (battle.active()
                && (battle.attackerArmyId().equals(armyId)
                || battle.defenderArmyId().equals(armyId))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches the two Pacts in either attacker/defender order and returns how many battles were
     * ended, 0 for any null argument. Unlike finishIfDefeated, this path calls neither the war nor
     * the waypoint-capture hooks.
     */
    public static int ceaseBattlesBetween(MinecraftServer server, UUID firstPact, UUID secondPact) {
        if (server == null || firstPact == null || secondPact == null) {
            return 0;
        }
        int ended = 0;
        long now = server.m_129783_().m_46467_();
        // Loops over a copy so the saved collection is not walked while battles in it are finished
        // and marked changed.
        for (GOTBattleState battle : new ArrayList<>(battles(server))) {
            if (!battle.active()) {
                continue;
            }
            boolean pair = battle.attackerPactId().equals(firstPact)
                && battle.defenderPactId().equals(secondPact)
                || battle.attackerPactId().equals(secondPact)
                && battle.defenderPactId().equals(firstPact);
            if (!pair) {
                continue;
            }
            // Diplomacy ends active combat between the two Pacts immediately as a draw.
            cleanupLiveEntities(server, battle.id(), GOTBattleState.Status.DRAW, false);
            battle.finish(GOTBattleState.Status.DRAW, now);
            GOTConquestSavedData.get(server).battleChanged(battle.id());
            // Must follow finish so any temporary garrison army in this battle is returned to its
            // home waypoint's stationed troops.
            settleTemporaryGarrisons(server, battle, now);
            ended++;
        }
        return ended;
    }

    /**
     * Manual start path: the first Army becomes the attacker, and force=true skips only the war
     * check. Same-waypoint, distinct-Pact, troop and engagement checks in start still apply.
     */
    public static StartResult forceStart(MinecraftServer server,
                                         UUID firstArmyId,
                                         UUID secondArmyId) {
        ArmyRef first = findArmy(server, firstArmyId);
        ArmyRef second = findArmy(server, secondArmyId);
        if (first == null || second == null) {
            return StartResult.fail("Both Army UUIDs must exist.");
        }
        return start(server, first, second, true);
    }

    /**
     * Order matters: orphaned garrisons are restocked before discovery so they are not drafted
     * twice. Discovery runs before the snapshot so battles created in this call are advanced in
     * the same pass.
     */
    public static void process(MinecraftServer server) {
        if (server == null) {
            return;
        }

        recoverOrphanedGarrisons(server);

        discoverAutomaticBattles(server);

        long now = server.m_129783_().m_46467_();
        for (GOTBattleState battle : new ArrayList<>(battles(server))) {
            // Finished battles are kept in saved data; this only clears any live entities still
            // tracked for them, for example ones that rejoined after the battle ended.
            if (!battle.active()) {
                cleanupFinishedRuntime(server, battle);
                continue;
            }

            ArmyRef attacker = findArmy(server, battle.attackerArmyId());
            ArmyRef defender = findArmy(server, battle.defenderArmyId());
            // A side whose Army no longer exists loses; finishMissingArmy picks the status from
            // which sides are still present.
            if (attacker == null || defender == null) {
                finishMissingArmy(server, battle, attacker, defender, now);
                continue;
            }

            // The withdrawal AI is consulted before any combat each pass; when a retreat or
            // surrender is carried out, no combat happens for this battle in this call.
            GOTPactBattleWithdrawalAiService.Decision withdrawal =
                GOTPactBattleWithdrawalAiService.decide(server, battle);
            if (withdrawal.actionable()
                && executeTacticalWithdrawal(server, battle, withdrawal, now)) {
                continue;
            }

            // Live or simulated is re-decided on every call. Leaving live mode despawns the
            // spawned NPCs without counting them as casualties, because only deaths reduce the
            // Army. It then reschedules simulation from now.
            boolean playerPresent = hasPlayerAtBattle(server.m_129783_(), battle.waypoint());
            if (playerPresent) {
                if (battle.mode() != GOTBattleState.Mode.LIVE) {
                    battle.setMode(GOTBattleState.Mode.LIVE, now);
                    GOTConquestSavedData.get(server).battleChanged(battle.id());
                }
                processLive(server, battle, attacker, defender, now);
            } else {
                if (battle.mode() == GOTBattleState.Mode.LIVE) {
                    cleanupLiveEntities(server, battle.id(), null, false);
                    battle.setMode(GOTBattleState.Mode.SIMULATED, now);
                    battle.scheduleSimulation(now, now);
                    GOTConquestSavedData.get(server).battleChanged(battle.id());
                }
                processSimulation(server, battle, attacker, defender, now);
            }
        }
    }

    /**
     * Puts a marked entity back into LIVE when it enters the world, creating the runtime entry if
     * needed; unmarked entities are ignored. An entry created for a battle that has already
     * finished is cleared on the next process pass.
     */
    public static void onEntityJoin(Entity entity) {
        GOTBattleEntityData.Marker marker = GOTBattleEntityData.marker(entity);
        if (marker == null) {
            return;
        }

        // Unit IDs are kept in sets, so registering the same entity here and in spawnWave tracks
        // it once.
        LiveRuntime runtime = LIVE.computeIfAbsent(marker.battleId(), ignored -> new LiveRuntime());
        if (marker.kind() == GOTBattleEntityData.Kind.BANNER) {
            runtime.setBanner(marker.side(), entity.m_20148_());
        } else {
            runtime.units(marker.side()).add(entity.m_20148_());
        }
    }

    /**
     * Untracks a marked entity when it dies. Only a TROOP death counts as a casualty, and it
     * counts as exactly one loss of its marked template key. A banner's death changes no strength.
     */
    public static void onLivingDeath(LivingEntity entity) {
        GOTBattleEntityData.Marker marker = GOTBattleEntityData.marker(entity);
        if (marker == null) {
            return;
        }

        LiveRuntime runtime = LIVE.get(marker.battleId());
        if (runtime != null) {
            if (marker.kind() == GOTBattleEntityData.Kind.BANNER) {
                runtime.clearBanner(marker.side(), entity.m_20148_());
            } else {
                runtime.units(marker.side()).remove(entity.m_20148_());
            }
        }

        if (marker.kind() != GOTBattleEntityData.Kind.TROOP) {
            return;
        }

        // Runs even when no runtime entry exists, so a troop death still counts after LIVE was
        // lost.
        MinecraftServer server = entity.m_20194_();
        if (server == null) {
            return;
        }

        GOTBattleState battle = GOTConquestSavedData.get(server).battle(marker.battleId()).orElse(null);
        if (battle == null || !battle.active()) {
            return;
        }

        // Applies the loss to the saved Army and battle first, then lets finishIfDefeated end the
        // battle if this was a side's last surviving troop.
        applyCasualty(server, battle, marker.side(), marker.templateKey(), 1, server.m_129783_().m_46467_());
        finishIfDefeated(server, battle, server.m_129783_().m_46467_());
    }

    /**
     * Returns true when the damage should be cancelled. A banner cannot be hurt while its battle
     * is active and its side still has surviving strength, and it is always protected when it has
     * no server. Troops only block hits from an entity marked for the same battle and side, so
     * friendly fire is cancelled while other attackers get through.
     */
    public static boolean cancelAttack(LivingEntity victim, @Nullable Entity attacker) {
        GOTBattleEntityData.Marker victimMarker = GOTBattleEntityData.marker(victim);
        if (victimMarker == null) {
            return false;
        }

        if (victimMarker.kind() == GOTBattleEntityData.Kind.BANNER) {
            MinecraftServer server = victim.m_20194_();
            if (server == null) {
                return true;
            }
            GOTBattleState battle = GOTConquestSavedData.get(server).battle(victimMarker.battleId()).orElse(null);
            return battle != null
                && battle.active()
                && battle.survivingStrength(victimMarker.side()) > 0;
        }

        GOTBattleEntityData.Marker attackerMarker = GOTBattleEntityData.marker(attacker);
        return attackerMarker != null
            && attackerMarker.battleId().equals(victimMarker.battleId())
            && attackerMarker.side() == victimMarker.side();
    }

    /**
     * Lookup order is the canonical Pact name, then the saved Pact name, then "Pact " plus the
     * first 8 characters of the UUID string, e.g. "Pact 1a2b3c4d".
     */
    public static String pactName(MinecraftServer server, UUID pactId) {
        if (server == null || pactId == null) {
            return "Unknown Pact";
        }
        Optional<String> canonical = GOTCanonicalPactService.byId(server, pactId)
            .map(GOTCanonicalPactState::name);
        if (canonical.isPresent()) {
            return canonical.get();
        }
        return GOTPactSavedData.get(server).pact(pactId).map(GOTPact::name)
            .orElse("Pact " + pactId.toString().substring(0, 8));
    }

    /**
     * Prefers the template display name from the Pact's training knowledge. Otherwise it builds a
     * name from the key: it takes the text after the first '#', splits on '_', and capitalises
     * each part. For example "north#spear_man" becomes "Spear Man". Null or blank keys give
     * "Unknown Unit".
     */
    public static String templateDisplay(MinecraftServer server,
                                         UUID pactId,
                                         String templateKey) {
        if (server != null && pactId != null && templateKey != null) {
            GOTPactMilitaryState military = GOTConquestSavedData.get(server)
                .military(pactId).orElse(null);
            if (military != null) {
                Optional<GOTPactMilitaryState.TrainingKnowledge> knowledge = military.knowledge(templateKey);
                if (knowledge.isPresent()) {
                    return knowledge.get().template().displayName();
                }
            }
        }
        if (templateKey == null || templateKey.isBlank()) {
            return "Unknown Unit";
        }
        String role = templateKey.contains("#") ? templateKey.substring(templateKey.indexOf('#') + 1) : templateKey;
        String[] bits = role.split("_");
        StringBuilder out = new StringBuilder();
        for (String bit : bits) {
            if (bit.isBlank()) {
                continue;
            }
            if (!out.isEmpty()) {
                out.append(' ');
            }
            out.append(Character.toUpperCase(bit.charAt(0))).append(bit.substring(1));
        }
        // A key with no usable parts, such as "#__", falls back to the raw key.
        return out.isEmpty() ? templateKey : out.toString();
    }

    /**
     * Sorting by waypoint name, then ID string, puts armies on the same waypoint next to each
     * other in a fixed order. Each inner scan therefore stays within one waypoint and stops at the
     * first later waypoint. Pairing is greedy: the earlier Army becomes the attacker.
     */
    private static void discoverAutomaticBattles(MinecraftServer server) {
        List<ArmyRef> all = allArmies(server);
        all.sort(Comparator.comparing((ArmyRef ref) -> ref.army().currentWaypoint())
            .thenComparing(ref -> ref.army().id().toString()));

        for (int i = 0; i < all.size(); i++) {
            ArmyRef first = all.get(i);
            // Temporary garrisons, moving armies and armies already in a battle never open an
            // automatic battle.
            if (first.army().temporaryGarrison()
                || first.army().moving()
                || isArmyEngaged(server, first.army().id())) {
                continue;
            }
            for (int j = i + 1; j < all.size(); j++) {
                ArmyRef second = all.get(j);
                int cmp = second.army().currentWaypoint().compareTo(first.army().currentWaypoint());
                if (cmp != 0) {
                    if (cmp > 0) {
                        break;
                    }
                    continue;
                }
                // start checks engagement again, so an Army matched earlier in this loop is never
                // paired twice.
                if (second.army().temporaryGarrison()
                    || second.army().moving()
                    || first.pactId().equals(second.pactId())
                    || isArmyEngaged(server, second.army().id())
                    || !GOTDiplomacyService.areAtWar(server, first.pactId(), second.pactId())) {
                    continue;
                }

                StartResult result = start(server, first, second, false);
                if (result.success()) {
                    // first is now engaged; move to the next unmatched Army.
                    break;
                }
            }
        }

        // Armies standing on a waypoint where an enemy Pact has stationed troops
        // also fight that garrison.
        discoverGarrisonBattles(server);
    }

    /**
     * Pairs each idle field Army that has troops with an enemy garrison stationed at its waypoint.
     * It drafts that garrison's movable troops into a temporary Army which becomes the defender.
     * Armies engaged by the automatic pairing just before are excluded because the invader list is
     * built after it.
     */
    private static void discoverGarrisonBattles(MinecraftServer server) {
        GOTConquestSavedData data = GOTConquestSavedData.get(server);
        long now = server.m_129783_().m_46467_();
        List<ArmyRef> invaders = allArmies(server).stream()
            .filter(ref -> !ref.army().temporaryGarrison())
            .filter(ref -> !ref.army().moving() && ref.army().totalTroops() > 0)
            .filter(ref -> !isArmyEngaged(server, ref.army().id()))
            .sorted(Comparator.comparing((ArmyRef ref) -> ref.army().currentWaypoint())
                .thenComparing(ref -> ref.army().id().toString()))
            .toList();

        for (ArmyRef invader : invaders) {
            String waypoint = invader.army().currentWaypoint();
            UUID defenderPact = garrisonDefender(server, invader.pactId(), waypoint);
            if (defenderPact == null) {
                continue;
            }
            GOTPactMilitaryState military = data.military(defenderPact).orElse(null);
            if (military == null) {
                continue;
            }
            // Copied into an insertion-ordered map so the drafted counts stay fixed while the
            // stored troops are changed below.
            Map<String, Integer> composition = new LinkedHashMap<>(
                military.movableComposition(waypoint));
            if (composition.isEmpty()) {
                continue;
            }

            // If drafting or starting the battle fails, the troops are returned and the
            // temporary Army is removed again.
            if (!data.removeMilitaryMovable(defenderPact, waypoint, composition, now)) {
                continue;
            }
            // Declared outside the try so the catch can remove the temporary Army if it was
            // already created.
            GOTPactArmyState.Army garrison = null;
            try {
                GOTPactArmyState armies = data.armies(defenderPact, now);
                garrison = armies.createGarrison(waypoint, composition, now);
                data.armyChanged(defenderPact, now);
                // The invader attacks and the garrison defends; force is false, so the two Pacts
                // must still be at war.
                StartResult result = start(server, invader, new ArmyRef(defenderPact, garrison), false);
                if (!result.success()) {
                    // Rollback restores the drafted troops to the same waypoint before removing
                    // the temporary Army, so no troops are lost when start refuses the battle.
                    data.addStationedMilitaryTroops(defenderPact, waypoint, composition, now);
                    data.removeArmy(defenderPact, garrison.id(), now);
                    continue;
                }
                GOTMod.LOGGER.info("Conquest garrison at {} mustered {} defenders against {}",
                    waypoint, garrison.totalTroops(), invader.army().name());
            } catch (RuntimeException ex) {
                // Same rollback for any runtime failure during drafting or start; the garrison is
                // removed only if it was created.
                data.addStationedMilitaryTroops(defenderPact, waypoint, composition, now);
                if (garrison != null) {
                    data.removeArmy(defenderPact, garrison.id(), now);
                }
                GOTMod.LOGGER.error("Failed to draft Conquest garrison at {}", waypoint, ex);
            }
        }
    }

    /**
     * Picks which Pact's garrison fights the invader. The waypoint's controlling Pact comes first
     * if it is a different Pact at war with the invader and has movable troops there. Otherwise
     * the choice is the qualifying Pact with the smallest UUID string, so the result is
     * deterministic. Returns null if none qualifies.
     */
    private static @Nullable UUID garrisonDefender(MinecraftServer server,
                                                    UUID invaderPact,
                                                    String waypointName) {
        GOTConquestSavedData data = GOTConquestSavedData.get(server);
        GOTWaypoint waypoint = GOTWaypoint.waypointForName(waypointName);
        if (waypoint != null) {
            UUID controller = data.state(waypoint).controllingPact().orElse(null);
            if (controller != null
                && !controller.equals(invaderPact)
                && GOTDiplomacyService.areAtWar(server, invaderPact, controller)
                && localGarrisonStrength(data, controller, waypointName) > 0) {
                return controller;
            }
        }

        return data.allMilitaryStates().stream()
            .map(GOTPactMilitaryState::pactId)
            .filter(id -> !id.equals(invaderPact))
            .filter(id -> GOTDiplomacyService.areAtWar(server, invaderPact, id))
            .filter(id -> localGarrisonStrength(data, id, waypointName) > 0)
            .sorted(Comparator.comparing(UUID::toString))
            .findFirst()
            .orElse(null);
    }

    /**
     * Strength is the number of movable troops the Pact holds at the waypoint; 0 when the Pact has
     * no military state.
     */
    private static int localGarrisonStrength(GOTConquestSavedData data,
                                             UUID pactId,
                                             String waypoint) {
        GOTPactMilitaryState military = data.military(pactId).orElse(null);
        if (military == null) {
            return 0;
        }
        return sum(military.movableComposition(waypoint));
    }

    /**
     * Checks run in this order and return the first failing message: nulls, same Pact, different
     * waypoints, an empty side, an already engaged Army, then war unless forced. On success it
     * halts both armies and creates the battle with first as attacker. Each side's current
     * composition is recorded as its starting strength.
     */
    private static StartResult start(MinecraftServer server,
                                     ArmyRef first,
                                     ArmyRef second,
                                     boolean force) {
        if (server == null || first == null || second == null) {
            return StartResult.fail("Missing battle Army.");
        }
        if (first.pactId().equals(second.pactId())) {
            return StartResult.fail("An Army cannot battle its own Pact.");
        }
        if (!first.army().currentWaypoint().equals(second.army().currentWaypoint())) {
            return StartResult.fail("Armies must occupy the same waypoint to battle.");
        }
        if (first.army().totalTroops() <= 0 || second.army().totalTroops() <= 0) {
            return StartResult.fail("Both Armies need surviving troops.");
        }
        if (isArmyEngaged(server, first.army().id()) || isArmyEngaged(server, second.army().id())) {
            return StartResult.fail("One of those Armies is already engaged in battle.");
        }
        if (!force && !GOTDiplomacyService.areAtWar(server, first.pactId(), second.pactId())) {
            return StartResult.fail("Those Pacts are not at war.");
        }

        long now = server.m_129783_().m_46467_();
        // Stopping movement before the battle is created keeps both armies on the waypoint the
        // battle is recorded at.
        first.army().haltMovementForBattle(now);
        second.army().haltMovementForBattle(now);
        GOTConquestSavedData data = GOTConquestSavedData.get(server);
        data.armyChanged(first.pactId(), now);
        data.armyChanged(second.pactId(), now);
        GOTBattleState battle = new GOTBattleState(
            UUID.randomUUID(),
            first.pactId(), second.pactId(),
            first.army().id(), second.army().id(),
            first.army().name(), second.army().name(),
            first.army().currentWaypoint(),
            first.army().composition(), second.army().composition(),
            now
        );
        // The initial mode uses the same player-presence test that process re-applies on every
        // call.
        battle.setMode(hasPlayerAtBattle(server.m_129783_(), battle.waypoint())
            ? GOTBattleState.Mode.LIVE
            : GOTBattleState.Mode.SIMULATED, now);
        data.addBattle(battle);

        GOTMod.LOGGER.info("Conquest battle {} began at {}: {} ({}) vs {} ({})",
            battle.id(), battle.waypoint(),
            battle.attackerArmyName(), battle.startingStrength(GOTBattleState.Side.ATTACKER),
            battle.defenderArmyName(), battle.startingStrength(GOTBattleState.Side.DEFENDER));
        return StartResult.ok(battle);
    }

    /**
     * One live pass: prune tracked IDs, replace a missing banner on each side, spawn waves, aim
     * every troop at the nearest enemy, then check for defeat. The Army's troop count only falls
     * when marked troops die, so the spawned NPCs stand in for part of the Army rather than adding
     * to it.
     */
    private static void processLive(MinecraftServer server,
                                    GOTBattleState battle,
                                    ArmyRef attacker,
                                    ArmyRef defender,
                                    long now) {
        ServerLevel level = server.m_129783_();
        LiveRuntime runtime = LIVE.computeIfAbsent(battle.id(), ignored -> new LiveRuntime());
        purgeRuntime(level, runtime);

        ensureBanner(level, server, battle, GOTBattleState.Side.ATTACKER, attacker, runtime);
        ensureBanner(level, server, battle, GOTBattleState.Side.DEFENDER, defender, runtime);

        // A new wave spawns only once a side has no tracked units. Troops in unloaded chunks stay
        // tracked, so they hold back the next wave until they are seen dead or the runtime is
        // cleared.
        if (runtime.units(GOTBattleState.Side.ATTACKER).isEmpty() && attacker.army().totalTroops() > 0) {
            spawnWave(level, server, battle, GOTBattleState.Side.ATTACKER, attacker, runtime);
        }
        if (runtime.units(GOTBattleState.Side.DEFENDER).isEmpty() && defender.army().totalTroops() > 0) {
            spawnWave(level, server, battle, GOTBattleState.Side.DEFENDER, defender, runtime);
        }

        forceTargets(level, runtime);
        finishIfDefeated(server, battle, now);
    }

    /**
     * One simulated round, run only once nextSimulationGameTime is reached. Both sides' losses are
     * computed from the same starting compositions before either is applied, so the two sides lose
     * troops at the same time. An empty side skips combat and goes straight to finishIfDefeated.
     */
    private static void processSimulation(MinecraftServer server,
                                          GOTBattleState battle,
                                          ArmyRef attacker,
                                          ArmyRef defender,
                                          long now) {
        if (now < battle.nextSimulationGameTime()) {
            return;
        }

        Map<String, Integer> attackerComposition = new LinkedHashMap<>(attacker.army().composition());
        Map<String, Integer> defenderComposition = new LinkedHashMap<>(defender.army().composition());
        if (attackerComposition.isEmpty() || defenderComposition.isEmpty()) {
            finishIfDefeated(server, battle, now);
            return;
        }

        // The seed comes from the battle ID and the round count, so a given battle and round
        // always produce the same rolls.
        RandomSource random = RandomSource.m_216335_(
            battle.id().getMostSignificantBits()
                ^ battle.id().getLeastSignificantBits()
                ^ (battle.simulationRounds() * -7046029254386353131L));

        // Draws happen in a fixed sequence: attacker power, defender power, defender losses,
        // attacker losses, then the two allocations. Reordering these calls changes every later
        // roll.
        double aPower = effectivePower(server, attacker.pactId(), defender.pactId(), attackerComposition, defenderComposition, random);
        double dPower = effectivePower(server, defender.pactId(), attacker.pactId(), defenderComposition, attackerComposition, random);
        int aCount = sum(attackerComposition);
        int dCount = sum(defenderComposition);

        int lossesToDefender = casualtiesInflicted(aPower, dPower, dCount, random);
        int lossesToAttacker = casualtiesInflicted(dPower, aPower, aCount, random);

        Map<String, Integer> dLosses = allocateCasualties(server, defender.pactId(), defenderComposition, lossesToDefender, random);
        Map<String, Integer> aLosses = allocateCasualties(server, attacker.pactId(), attackerComposition, lossesToAttacker, random);

        // Attacker losses are applied first; if that removes the attacker Army, the defender
        // losses still apply because applyCasualty looks up each side's Army separately.
        applyCasualties(server, battle, GOTBattleState.Side.ATTACKER, aLosses, now);
        applyCasualties(server, battle, GOTBattleState.Side.DEFENDER, dLosses, now);
        battle.simulationRoundCompleted(now + SIMULATION_ROUND_TICKS, now);
        GOTConquestSavedData.get(server).battleChanged(battle.id());
        finishIfDefeated(server, battle, now);
    }

    /**
     * Computes ratio = max(0.05, power/max(1, enemy power)) and a fraction of 0.015 × ratio^0.58 ×
     * a random 0.78–1.22. The fraction is clamped to 0.25%–4.5%, and the result is rounded and
     * kept between 1 and the defender count. For example, power 200 against 100 with a middle roll
     * gives 0.015 × 1.495 ≈ 2.24%, so 500 defenders lose 11. Zero defenders return 0 without
     * drawing a random number.
     */
    private static int casualtiesInflicted(double attackerPower,
                                           double defenderPower,
                                           int defenderCount,
                                           RandomSource random) {
        if (defenderCount <= 0) {
            return 0;
        }
        double ratio = Math.max(0.05D, attackerPower / Math.max(1D, defenderPower));
        double fraction = 0.015D * Math.pow(ratio, 0.58D) * (0.78D + random.m_188500_() * 0.44D);
        fraction = Math.max(0.0025D, Math.min(0.045D, fraction));
        return Math.max(1, Math.min(defenderCount, (int) Math.round(defenderCount * fraction)));
    }

    /**
     * Sums weight × count for the raw power, then scales it by a tactical modifier and a random
     * 0.72–1.28 chaos factor; the result is at least 1. Roles are matched by substring, and a role
     * counts in every category it matches. A "knight" therefore counts as both cavalry and
     * infantry, since only archer, bow, crossbow, cavalry and horse roles are left out of
     * infantry.
     */
    private static double effectivePower(MinecraftServer server,
                                         UUID pactId,
                                         UUID enemyPactId,
                                         Map<String, Integer> own,
                                         Map<String, Integer> enemy,
                                         RandomSource random) {
        double raw = 0D;
        int total = sum(own);
        int archers = 0;
        int infantry = 0;
        int cavalry = 0;
        int spears = 0;
        int levies = 0;

        for (Map.Entry<String, Integer> entry : own.entrySet()) {
            GOTMilitaryUnitTemplate template = template(server, pactId, entry.getKey());
            double weight = unitWeight(template, entry.getKey());
            raw += weight * entry.getValue();

            String role = role(template, entry.getKey());
            if (role.contains("archer") || role.contains("bow") || role.contains("crossbow")) {
                archers += entry.getValue();
            }
            if (role.contains("knight") || role.contains("cavalry") || role.contains("horse")) {
                cavalry += entry.getValue();
            }
            if (role.contains("spear") || role.contains("pike") || role.contains("polearm")) {
                spears += entry.getValue();
            }
            if (role.contains("levy")) {
                levies += entry.getValue();
            }
            if (!role.contains("archer") && !role.contains("bow") && !role.contains("crossbow")
                && !role.contains("cavalry") && !role.contains("horse")) {
                infantry += entry.getValue();
            }
        }

        int enemyTotal = sum(enemy);
        int enemyArchers = 0;
        int enemyCavalry = 0;
        for (Map.Entry<String, Integer> entry : enemy.entrySet()) {
            GOTMilitaryUnitTemplate template = template(server, enemyPactId, entry.getKey());
            String role = role(template, entry.getKey());
            if (role.contains("archer") || role.contains("bow") || role.contains("crossbow")) {
                enemyArchers += entry.getValue();
            }
            if (role.contains("knight") || role.contains("cavalry") || role.contains("horse")) {
                enemyCavalry += entry.getValue();
            }
        }

        double modifier = 1D;
        if (total > 0) {
            double archerFraction = (double) archers / total;
            double infantryFraction = (double) infantry / total;
            // A mixed line of 8–40% archers with over 40% infantry gains 10%; for example 20
            // archers and 80 infantry out of 100 qualify.
            if (archerFraction > 0.08D && archerFraction < 0.40D && infantryFraction > 0.40D) {
                modifier += 0.10D;
            }
            if (enemyTotal > 0) {
                // Cavalry bonus against archers is own cavalry share × enemy archer share × 1.2,
                // capped at 0.15; 50% against 50% gives 0.30, which is capped to 0.15.
                modifier += Math.min(0.15D,
                    ((double) cavalry / total) * ((double) enemyArchers / enemyTotal) * 1.2D);
            }
            if (enemyTotal > 0) {
                // Spear bonus against enemy cavalry uses the same formula and cap.
                modifier += Math.min(0.15D,
                    ((double) spears / total) * ((double) enemyCavalry / enemyTotal) * 1.2D);
            }
            // Levies cost up to 10%: an all-levy army gets 0.12, which is capped to 0.10.
            modifier -= Math.min(0.10D, ((double) levies / total) * 0.12D);
        }

        double chaos = 0.72D + random.m_188500_() * 0.56D;
        return Math.max(1D, raw * modifier * chaos);
    }

    /**
     * Starts at 1 and raises the weight with later role checks through max, so the strongest
     * matching role wins. The archer check multiplies whatever weight has been reached so far,
     * which makes order matter: "levy_archer" gives 0.8 × 1.08 = 0.864. A known template then adds
     * baseHireCost/500, capped at 30%, so a cost of 50 multiplies by 1.10.
     */
    private static double unitWeight(@Nullable GOTMilitaryUnitTemplate template, String key) {
        String role = role(template, key);
        double weight = 1D;
        if (role.contains("levy")) weight = 0.80D;
        if (role.contains("soldier") || role.contains("man_at_arms") || role.contains("guard")) weight = Math.max(weight, 1.25D);
        if (role.contains("archer") || role.contains("crossbow")) weight *= 1.08D;
        if (role.contains("spear") || role.contains("pike") || role.contains("polearm")) weight = Math.max(weight, 1.30D);
        if (role.contains("captain")) weight = Math.max(weight, 1.60D);
        if (role.contains("cavalry") || role.contains("horse")) weight = Math.max(weight, 1.80D);
        if (role.contains("knight")) weight = Math.max(weight, 2.20D);
        if (role.contains("kingsguard") || role.contains("elite")) weight = Math.max(weight, 2.60D);
        if (role.contains("giant")) weight = Math.max(weight, 6.00D);
        if (role.contains("white_walker")) weight = Math.max(weight, 5.00D);

        if (template != null) {
            weight *= 1D + Math.min(0.30D, template.baseHireCost() / 500D);
        }
        return weight;
    }

    /**
     * Splits a casualty count across unit keys by vulnerability, count / max(0.55, weight), so
     * large and light groups lose more. Floored proportional shares come first, and the remainder
     * is handed out one at a time to random keys that still have troops. Without templates, 60
     * levies (weight 0.8) and 10 knights (weight 2.2) taking 10 losses split 9 and 0, with 1 left
     * to random. No key ever loses more than it has.
     */
    private static Map<String, Integer> allocateCasualties(MinecraftServer server,
                                                          UUID pactId,
                                                          Map<String, Integer> composition,
                                                          int casualties,
                                                          RandomSource random) {
        LinkedHashMap<String, Integer> out = new LinkedHashMap<>();
        if (casualties <= 0 || composition.isEmpty()) {
            return out;
        }

        // Casualties are capped at the troops present, so asking 50 of a 30-strong army allocates
        // 30.
        int target = Math.min(casualties, sum(composition));
        LinkedHashMap<String, Double> vulnerability = new LinkedHashMap<>();
        double totalVulnerability = 0D;
        for (Map.Entry<String, Integer> entry : composition.entrySet()) {
            double value = entry.getValue() / Math.max(0.55D,
                unitWeight(template(server, pactId, entry.getKey()), entry.getKey()));
            vulnerability.put(entry.getKey(), value);
            totalVulnerability += value;
        }

        int assigned = 0;
        if (totalVulnerability > 0D) {
            for (Map.Entry<String, Integer> entry : composition.entrySet()) {
                int share = (int) Math.floor(target * (vulnerability.get(entry.getKey()) / totalVulnerability));
                share = Math.min(share, entry.getValue());
                if (share > 0) {
                    out.put(entry.getKey(), share);
                    assigned += share;
                }
            }
        }

        List<String> keys = new ArrayList<>(composition.keySet());
        int guard = 0;
        // A key is dropped once fully used, and the guard bounds the loop at target × 3 + 100
        // picks.
        while (assigned < target && !keys.isEmpty() && guard++ < target * 3 + 100) {
            String key = keys.get(random.m_188503_(keys.size()));
            int used = out.getOrDefault(key, 0);
            int max = composition.getOrDefault(key, 0);
            if (used < max) {
                out.put(key, used + 1);
                assigned++;
            } else {
                keys.remove(key);
            }
        }
        return out;
    }

    private static void applyCasualties(MinecraftServer server,
                                        GOTBattleState battle,
                                        GOTBattleState.Side side,
                                        Map<String, Integer> losses,
                                        long now) {
        for (Map.Entry<String, Integer> entry : losses.entrySet()) {
            applyCasualty(server, battle, side, entry.getKey(), entry.getValue(), now);
        }
    }

    /**
     * requested is an upper bound; loseTroops reports how many were actually removed, and only
     * that amount is recorded on the battle. An Army that reaches zero troops is deleted, so later
     * lookups for that side return null.
     */
    private static void applyCasualty(MinecraftServer server,
                                      GOTBattleState battle,
                                      GOTBattleState.Side side,
                                      String templateKey,
                                      int requested,
                                      long now) {
        ArmyRef armyRef = findArmy(server, battle.armyId(side));
        if (armyRef == null || requested <= 0) {
            return;
        }

        int lost = armyRef.army().loseTroops(templateKey, requested, now);
        if (lost <= 0) {
            return;
        }
        battle.recordCasualty(side, templateKey, lost, now);
        GOTConquestSavedData data = GOTConquestSavedData.get(server);
        data.armyChanged(armyRef.pactId(), now);
        data.battleChanged(battle.id());
        if (armyRef.army().totalTroops() <= 0) {
            data.removeArmy(armyRef.pactId(), armyRef.army().id(), now);
        }
    }

    /**
     * Carries out an AI retreat or surrender and returns true when the battle was closed, or when
     * a retreat's pursuit wiped the Army and finishIfDefeated was called. False means nothing
     * changed and normal combat proceeds.
     */
    private static boolean executeTacticalWithdrawal(MinecraftServer server,
                                                     GOTBattleState battle,
                                                     GOTPactBattleWithdrawalAiService.Decision decision,
                                                     long now) {
        if (server == null
            || battle == null
            || decision == null
            || !decision.actionable()
            || !battle.active()) {
            return false;
        }

        GOTBattleState.Side yieldingSide = decision.side();
        ArmyRef yielding = findArmy(server, battle.armyId(yieldingSide));
        if (yielding == null || yielding.army().totalTroops() <= 0) {
            return false;
        }

        GOTConquestSavedData data = GOTConquestSavedData.get(server);
        UUID winnerPact = battle.pactId(yieldingSide.opposite());

        if (decision.action() == GOTPactBattleWithdrawalAiService.Action.RETREAT) {
            String retreatWaypoint = decision.retreatWaypoint();
            GOTWaypoint from = GOTWaypoint.waypointForName(battle.waypoint());
            GOTWaypoint to = GOTWaypoint.waypointForName(retreatWaypoint);
            if (from == null
                || to == null
                || !GOTMilitaryRouteService.neighbours(from).contains(to)) {
                // Retreat is only possible toward a known neighbouring waypoint.
                return false;
            }

            int survivorsBeforePursuit = yielding.army().totalTroops();
            // Pursuit losses are ceil(survivors × percent / 100) but at most survivors − 1, and a
            // negative percent counts as 0. For example 40 survivors at 15% lose 6, while a single
            // survivor loses none.
            int pursuitTarget = Math.min(
                Math.max(0, survivorsBeforePursuit - 1),
                (int) Math.ceil(
                    survivorsBeforePursuit
                        * Math.max(0, decision.pursuitLossPercent())
                        / 100D));
            if (pursuitTarget > 0) {
                // The seed is separate from the simulation rounds' seed and differs by yielding
                // side, so pursuit rolls do not repeat a round's rolls.
                RandomSource random = RandomSource.m_216335_(
                    battle.id().getMostSignificantBits()
                        ^ battle.id().getLeastSignificantBits()
                        ^ yieldingSide.ordinal()
                        ^ 0x524554524541544CL);
                Map<String, Integer> pursuitLosses = allocateCasualties(
                    server,
                    yielding.pactId(),
                    new LinkedHashMap<>(yielding.army().composition()),
                    pursuitTarget,
                    random);
                applyCasualties(server, battle, yieldingSide, pursuitLosses, now);

                // Looked up again because the casualties may have deleted the Army.
                yielding = findArmy(server, battle.armyId(yieldingSide));
                if (yielding == null || yielding.army().totalTroops() <= 0) {
                    finishIfDefeated(server, battle, now);
                    return true;
                }
            }

            GOTBattleState.Status status = yieldingSide == GOTBattleState.Side.ATTACKER
                ? GOTBattleState.Status.ATTACKER_RETREATED
                : GOTBattleState.Status.DEFENDER_RETREATED;
            // The battle is closed before the survivors move, so the Army is no longer engaged
            // when its movement begins.
            finishYieldedBattle(server, battle, status, now);

            yielding = findArmy(server, battle.armyId(yieldingSide));
            if (yielding != null && yielding.army().totalTroops() > 0) {
                // Surviving garrison troops are stationed at the retreat waypoint, not their home
                // waypoint, and the temporary Army is removed. Field armies get a single from→to
                // leg of at least 1 tick.
                if (yielding.army().temporaryGarrison()) {
                    Map<String, Integer> survivors =
                        new LinkedHashMap<>(yielding.army().composition());
                    data.addStationedMilitaryTroops(
                        yielding.pactId(),
                        retreatWaypoint,
                        survivors,
                        now);
                    data.removeArmy(yielding.pactId(), yielding.army().id(), now);
                } else {
                    yielding.army().clearPlannedRoute(now);
                    long legTicks = Math.max(
                        1L,
                        GOTMilitaryRouteService.legTravelTicks(from, to));
                    yielding.army().beginMovement(
                        List.of(from.name(), to.name()),
                        List.of(legTicks),
                        now);
                    data.armyChanged(yielding.pactId(), now);
                }
            }
            // Settles the other side's garrison, if any; the yielding garrison was already removed
            // above.
            settleTemporaryGarrisons(server, battle, now);
            GOTMod.LOGGER.info(
                "Conquest 8D tactical retreat: {} withdrew from {} toward {} after losing {}% in pursuit. {}",
                battle.armyName(yieldingSide),
                battle.waypoint(),
                retreatWaypoint,
                decision.pursuitLossPercent(),
                decision.reason());
            return true;
        }

        if (decision.action() == GOTPactBattleWithdrawalAiService.Action.SURRENDER) {
            // Snapshot taken before finishing so the captured troops match the Army as it
            // surrendered.
            Map<String, Integer> prisoners =
                new LinkedHashMap<>(yielding.army().composition());

            GOTBattleState.Status status = yieldingSide == GOTBattleState.Side.ATTACKER
                ? GOTBattleState.Status.ATTACKER_SURRENDERED
                : GOTBattleState.Status.DEFENDER_SURRENDERED;
            finishYieldedBattle(server, battle, status, now);

            if (!prisoners.isEmpty()) {
                data.addCapturedMilitaryTroops(
                    yielding.pactId(),
                    winnerPact,
                    prisoners,
                    now);
            }
            // The surrendering Army is removed whether or not any prisoners were recorded.
            data.removeArmy(yielding.pactId(), yielding.army().id(), now);
            settleTemporaryGarrisons(server, battle, now);
            GOTMod.LOGGER.info(
                "Conquest 8D tactical surrender: {} surrendered {} surviving troops at {} to Pact {}. {}",
                battle.armyName(yieldingSide),
                sum(prisoners),
                battle.waypoint(),
                winnerPact,
                decision.reason());
            return true;
        }

        return false;
    }

    /**
     * Shared end step for retreat and surrender: it runs the war and capture hooks and kills the
     * loser's banner. It does not settle temporary garrisons; each caller does that itself.
     */
    private static void finishYieldedBattle(MinecraftServer server,
                                            GOTBattleState battle,
                                            GOTBattleState.Status status,
                                            long now) {
        battle.finish(status, now);
        GOTConquestSavedData.get(server).battleChanged(battle.id());
        GOTWarService.onBattleFinished(server, battle, status, now);
        GOTWaypointCaptureService.onBattleFinished(server, battle, status, now);
        cleanupLiveEntities(server, battle.id(), status, true);
    }

    /**
     * Does nothing while both sides keep surviving strength as recorded on the battle. Otherwise
     * both at zero is a DRAW, and any other case is won by the side with strength left. The ending
     * runs the war and capture hooks, live cleanup and garrison settlement.
     */
    private static void finishIfDefeated(MinecraftServer server,
                                         GOTBattleState battle,
                                         long now) {
        int attackerStrength = battle.survivingStrength(GOTBattleState.Side.ATTACKER);
        int defenderStrength = battle.survivingStrength(GOTBattleState.Side.DEFENDER);
        if (attackerStrength > 0 && defenderStrength > 0) {
            return;
        }

        GOTBattleState.Status status = attackerStrength <= 0 && defenderStrength <= 0
            ? GOTBattleState.Status.DRAW
            : attackerStrength > 0
            ? GOTBattleState.Status.ATTACKER_VICTORY
            : GOTBattleState.Status.DEFENDER_VICTORY;
        battle.finish(status, now);
        GOTConquestSavedData.get(server).battleChanged(battle.id());
        GOTWarService.onBattleFinished(server, battle, status, now);
        GOTWaypointCaptureService.onBattleFinished(server, battle, status, now);
        cleanupLiveEntities(server, battle.id(), status, true);
        settleTemporaryGarrisons(server, battle, now);
        GOTMod.LOGGER.info("Conquest battle {} ended at {} with {} (survivors {} vs {})",
            battle.id(), battle.waypoint(), status, attackerStrength, defenderStrength);
    }

    /**
     * Used when one or both armies no longer exist. The side still present wins, and both missing
     * is a DRAW. A battle already inactive is left alone.
     */
    private static void finishMissingArmy(MinecraftServer server,
                                          GOTBattleState battle,
                                          @Nullable ArmyRef attacker,
                                          @Nullable ArmyRef defender,
                                          long now) {
        if (!battle.active()) return;
        GOTBattleState.Status status = attacker == null && defender == null
            ? GOTBattleState.Status.DRAW
            : attacker != null
            ? GOTBattleState.Status.ATTACKER_VICTORY
            : GOTBattleState.Status.DEFENDER_VICTORY;
        battle.finish(status, now);
        GOTConquestSavedData.get(server).battleChanged(battle.id());
        GOTWarService.onBattleFinished(server, battle, status, now);
        GOTWaypointCaptureService.onBattleFinished(server, battle, status, now);
        cleanupLiveEntities(server, battle.id(), status, true);
        settleTemporaryGarrisons(server, battle, now);
    }

    /**
     * Returns each side's temporary garrison survivors to its home waypoint and deletes the
     * temporary Army. Regular field armies are not touched.
     */
    private static void settleTemporaryGarrisons(MinecraftServer server,
                                                 GOTBattleState battle,
                                                 long now) {
        GOTConquestSavedData data = GOTConquestSavedData.get(server);
        for (GOTBattleState.Side side : GOTBattleState.Side.values()) {
            ArmyRef ref = findArmy(server, battle.armyId(side));
            if (ref == null || !ref.army().temporaryGarrison()) {
                continue;
            }
            GOTPactArmyState.Army garrison = ref.army();
            if (garrison.totalTroops() > 0) {
                data.addStationedMilitaryTroops(
                    ref.pactId(),
                    garrison.garrisonHomeWaypoint(),
                    garrison.composition(),
                    now);
            }
            data.removeArmy(ref.pactId(), garrison.id(), now);
        }
    }

    /**
     * Any temporary garrison Army not in an active battle is returned to its home waypoint and
     * deleted. This catches garrisons whose battle ended without settlement.
     */
    private static void recoverOrphanedGarrisons(MinecraftServer server) {
        GOTConquestSavedData data = GOTConquestSavedData.get(server);
        Set<UUID> engaged = new HashSet<>();
        for (GOTBattleState battle : data.allBattles()) {
            if (!battle.active()) continue;
            engaged.add(battle.attackerArmyId());
            engaged.add(battle.defenderArmyId());
        }

        long now = server.m_129783_().m_46467_();
        // Both lists are copied because removeArmy changes them during the loop.
        for (GOTPactArmyState state : new ArrayList<>(data.allArmyStates())) {
            for (GOTPactArmyState.Army army : new ArrayList<>(state.armies())) {
                if (!army.temporaryGarrison() || engaged.contains(army.id())) {
                    continue;
                }
                if (army.totalTroops() > 0) {
                    data.addStationedMilitaryTroops(
                        state.pactId(),
                        army.garrisonHomeWaypoint(),
                        army.composition(),
                        now);
                }
                data.removeArmy(state.pactId(), army.id(), now);
            }
        }
    }

    /**
     * Leaves a banner that can be looked up and is alive. Otherwise it spawns a new one on the
     * side's banner line, using the template of the side's most numerous unit and a role of its
     * faction ID in lower case plus "_banner_bearer". An unloaded banner cannot be looked up, so a
     * replacement is spawned. No banner spawns if that template is unknown.
     */
    private static void ensureBanner(ServerLevel level,
                                     MinecraftServer server,
                                     GOTBattleState battle,
                                     GOTBattleState.Side side,
                                     ArmyRef armyRef,
                                     LiveRuntime runtime) {
        UUID existing = runtime.banner(side);
        Entity existingEntity = existing == null ? null : level.m_8791_(existing);
        if (existingEntity != null && existingEntity.m_6084_()) {
            return;
        }

        GOTMilitaryUnitTemplate template = majorityTemplate(server, armyRef.pactId(), armyRef.army().composition());
        if (template == null) {
            return;
        }

        BlockPos pos = spawnPosition(level, battle.waypoint(), side, true, 0);
        String bannerRole = template.factionId().toLowerCase(Locale.ROOT) + "_banner_bearer";
        Entity banner = GOTBattleNpcFactory.spawnBanner(
            level, template, bannerRole, pos,
            "conquest_battle_banner:" + battle.id(),
            armyRef.army().name());
        if (banner == null) {
            return;
        }

        GOTBattleEntityData.mark(
            banner, battle.id(), side, GOTBattleEntityData.Kind.BANNER, template.key());
        runtime.setBanner(side, banner.m_20148_());
    }

    /**
     * Draws up to 25 troops from the Army's composition and spawns them in formation. Keys without
     * a known template are skipped, so fewer may appear. The seed mixes in the current level time,
     * so each wave rolls differently.
     */
    private static void spawnWave(ServerLevel level,
                                  MinecraftServer server,
                                  GOTBattleState battle,
                                  GOTBattleState.Side side,
                                  ArmyRef armyRef,
                                  LiveRuntime runtime) {
        int count = Math.min(LIVE_WAVE_SIZE, armyRef.army().totalTroops());
        if (count <= 0) {
            return;
        }

        RandomSource random = RandomSource.m_216335_(
            battle.id().getLeastSignificantBits()
                ^ side.ordinal()
                ^ level.m_46467_());
        Map<String, Integer> wave = pickWave(armyRef.army().composition(), count, random);
        int ordinal = 0;
        for (Map.Entry<String, Integer> entry : wave.entrySet()) {
            GOTMilitaryUnitTemplate template = template(server, armyRef.pactId(), entry.getKey());
            if (template == null) {
                continue;
            }
            for (int i = 0; i < entry.getValue(); i++) {
                BlockPos pos = spawnPosition(level, battle.waypoint(), side, false, ordinal++);
                Entity entity = GOTBattleNpcFactory.spawnTroop(
                    level,
                    template,
                    template.spawnRoleId(),
                    pos,
                    "conquest_battle:" + battle.id());
                if (entity != null) {
                    // Each troop is marked with its battle, side and template key so that its
                    // death reports back to onLivingDeath.
                    GOTBattleEntityData.mark(
                        entity, battle.id(), side, GOTBattleEntityData.Kind.TROOP, entry.getKey());
                    runtime.units(side).add(entity.m_20148_());
                }
            }
        }
    }

    /**
     * Weighted sampling without replacement from a copy of the composition. With {a:3, b:1}, a
     * roll of 3 passes a (3−3=0) and lands on b (0−1<0). Stops early when the composition runs
     * out.
     */
    private static Map<String, Integer> pickWave(Map<String, Integer> composition,
                                                int count,
                                                RandomSource random) {
        LinkedHashMap<String, Integer> remaining = new LinkedHashMap<>(composition);
        LinkedHashMap<String, Integer> out = new LinkedHashMap<>();
        for (int i = 0; i < count; i++) {
            int total = sum(remaining);
            if (total <= 0) {
                break;
            }
            int roll = random.m_188503_(total);
            String chosen = null;
            for (Map.Entry<String, Integer> entry : remaining.entrySet()) {
                roll -= entry.getValue();
                if (roll < 0) {
                    chosen = entry.getKey();
                    break;
                }
            }
            if (chosen == null) {
                break;
            }

            out.merge(chosen, 1, Integer::sum);
            int next = remaining.get(chosen) - 1;
            if (next <= 0) {
                remaining.remove(chosen);
            } else {
                remaining.put(chosen, next);
            }
        }
        return out;
    }

    /**
     * Every tracked troop that is a Mob is aimed at the nearest living enemy troop; banners are
     * never targets. The living() calls also prune dead IDs.
     */
    private static void forceTargets(ServerLevel level, LiveRuntime runtime) {
        List<LivingEntity> attackers = living(level, runtime.units(GOTBattleState.Side.ATTACKER));
        List<LivingEntity> defenders = living(level, runtime.units(GOTBattleState.Side.DEFENDER));
        for (LivingEntity entity : attackers) {
            if (entity instanceof Mob mob) {
                setNearestTarget(mob, defenders);
            }
        }
        for (LivingEntity entity : defenders) {
            if (entity instanceof Mob mob) {
                setNearestTarget(mob, attackers);
            }
        }
    }

    /**
     * Compares squared distances; a mob with no living enemy keeps its current target.
     */
    private static void setNearestTarget(Mob mob, List<LivingEntity> enemies) {
        LivingEntity nearest = null;
        double best = Double.MAX_VALUE;
        for (LivingEntity enemy : enemies) {
            if (!enemy.m_6084_()) {
                continue;
            }
            double dist = mob.m_20280_(enemy);
            if (dist < best) {
                best = dist;
                nearest = enemy;
            }
        }
        if (nearest != null) {
            mob.m_6710_(nearest);
        }
    }

    /**
     * Iterates over a copy because entries found but not alive are removed from the live set
     * during the loop.
     */
    private static List<LivingEntity> living(ServerLevel level, Set<UUID> ids) {
        ArrayList<LivingEntity> out = new ArrayList<>();
        for (UUID id : new ArrayList<>(ids)) {
            Entity entity = level.m_8791_(id);
            if (entity instanceof LivingEntity living && living.m_6084_()) {
                out.add(living);
            } else if (entity != null) {
                // Dead troops are dropped; those that cannot be looked up (unloaded chunks) stay tracked.
                ids.remove(id);
            }
        }
        return out;
    }

    /**
     * Only living()'s pruning is wanted here, so its returned lists are discarded. Banners are
     * cleared when they are missing or not alive, so ensureBanner can replace them.
     */
    private static void purgeRuntime(ServerLevel level, LiveRuntime runtime) {
        living(level, runtime.units(GOTBattleState.Side.ATTACKER));
        living(level, runtime.units(GOTBattleState.Side.DEFENDER));
        for (GOTBattleState.Side side : GOTBattleState.Side.values()) {
            UUID id = runtime.banner(side);
            if (id != null) {
                Entity entity = level.m_8791_(id);
                if (entity == null || !entity.m_6084_()) {
                    runtime.clearBanner(side, id);
                }
            }
        }
    }

    /**
     * Uses the battle's stored status and terminal=true, so a defeated side's banner is killed.
     */
    private static void cleanupFinishedRuntime(MinecraftServer server, GOTBattleState battle) {
        if (LIVE.containsKey(battle.id())) {
            cleanupLiveEntities(server, battle.id(), battle.status(), true);
        }
    }

    /**
     * Removes the runtime entry first, then discards every troop it can find; discarded troops
     * never reach onLivingDeath, so no casualties are added. A banner is killed only when the
     * ending is terminal and either a DRAW or a loss for its side; otherwise it is discarded.
     * Entities that cannot be looked up stay in the world untracked.
     */
    private static void cleanupLiveEntities(MinecraftServer server,
                                           UUID battleId,
                                           @Nullable GOTBattleState.Status result,
                                           boolean terminal) {
        LiveRuntime runtime = LIVE.remove(battleId);
        if (runtime == null || server == null) {
            return;
        }

        ServerLevel level = server.m_129783_();
        for (GOTBattleState.Side side : GOTBattleState.Side.values()) {
            for (UUID id : runtime.units(side)) {
                Entity entity = level.m_8791_(id);
                if (entity != null) {
                    entity.m_146870_();
                }
            }
            UUID bannerId = runtime.banner(side);
            Entity banner = bannerId == null ? null : level.m_8791_(bannerId);
            if (banner != null) {
                GOTBattleState.Side winnerSide = result == null ? null : result.winnerSide();
                boolean defeated = terminal
                    && result != null
                    && (result == GOTBattleState.Status.DRAW
                    || (winnerSide != null && side != winnerSide));
                if (defeated) {
                    // A defeated side's banner is killed instead of silently discarded.
                    banner.m_20331_(false);
                    banner.m_6074_();
                } else {
                    banner.m_146870_();
                }
            }
        }
    }

    /**
     * Checks horizontal distance only, from the waypoint's block centre, and only for players in
     * this level; players skipped by the per-player check do not count.
     */
    private static boolean hasPlayerAtBattle(ServerLevel level, String waypointName) {
        GOTWaypoint waypoint = GOTWaypoint.waypointForName(waypointName);
        if (level == null || waypoint == null) {
            return false;
        }
        double max = PLAYER_PRESENCE_RADIUS * (double) PLAYER_PRESENCE_RADIUS;
        double x = waypoint.getCoordX() + 0.5D;
        double z = waypoint.getCoordZ() + 0.5D;
        for (ServerPlayer player : level.m_6907_()) {
            if (player.m_213877_()) {
                continue;
            }
            double dx = player.m_20185_() - x;
            double dz = player.m_20189_() - z;
            if (dx * dx + dz * dz <= max) {
                return true;
            }
        }
        return false;
    }

    /**
     * Attackers form on the negative-x side and defenders on the positive side, with troops 24
     * blocks out and banners 34. Rows of 5 extend 3 blocks further out per row, columns sit 4
     * apart in z, and odd rows shift 2. For example, defender ordinal 7 is row 1, column 2, at x =
     * centre+27 and z = centre+2. An unknown waypoint centres the layout at 0,0.
     */
    private static BlockPos spawnPosition(ServerLevel level,
                                          String waypointName,
                                          GOTBattleState.Side side,
                                          boolean banner,
                                          int ordinal) {
        GOTWaypoint waypoint = GOTWaypoint.waypointForName(waypointName);
        int centerX = waypoint == null ? 0 : waypoint.getCoordX();
        int centerZ = waypoint == null ? 0 : waypoint.getCoordZ();
        int sideSign = side == GOTBattleState.Side.ATTACKER ? -1 : 1;
        int baseX = centerX + sideSign * (banner ? 34 : 24);
        int row = ordinal / 5;
        int col = ordinal % 5;
        int x = baseX + sideSign * row * 3;
        int z = centerZ + (col - 2) * 4 + (row % 2) * 2;
        int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        return new BlockPos(x, y, z);
    }

    /**
     * Returns null for an empty composition or when the most numerous key has no known template.
     */
    private static @Nullable GOTMilitaryUnitTemplate majorityTemplate(MinecraftServer server,
                                                                      UUID pactId,
                                                                      Map<String, Integer> composition) {
        Map.Entry<String, Integer> majority = composition.entrySet().stream()
            .max(Map.Entry.comparingByValue())
            .orElse(null);
        return majority == null ? null : template(server, pactId, majority.getKey());
    }

    /**
     * Null whenever the Pact has no military state or no training knowledge for the key; callers
     * then fall back to the role parsed from the key.
     */
    private static @Nullable GOTMilitaryUnitTemplate template(MinecraftServer server,
                                                             UUID pactId,
                                                             String key) {
        if (server == null || pactId == null || key == null) {
            return null;
        }
        GOTPactMilitaryState state = GOTConquestSavedData.get(server).military(pactId).orElse(null);
        return state == null ? null
            : state.knowledge(key).map(GOTPactMilitaryState.TrainingKnowledge::template).orElse(null);
    }

    /**
     * The template's role ID wins; otherwise the key's text after the first '#', lowercased, e.g.
     * "north#Spear_Man" gives "spear_man".
     */
    private static String role(@Nullable GOTMilitaryUnitTemplate template, String key) {
        if (template != null) {
            return template.roleId().toLowerCase(Locale.ROOT);
        }
        if (key == null) {
            return "";
        }
        int hash = key.indexOf('#');
        return (hash >= 0 ? key.substring(hash + 1) : key).toLowerCase(Locale.ROOT);
    }

    /**
     * Sums as a long and clamps to 0..Integer.MAX_VALUE, so large totals do not wrap and a
     * negative net total reads as 0.
     */
    private static int sum(Map<String, Integer> composition) {
        long total = composition.values().stream().mapToLong(Integer::longValue).sum();
        return total > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) Math.max(0L, total);
    }

    /**
     * Linear search across every Pact's armies; the first match is paired with the ID of the Pact
     * state it was found in.
     */
    private static @Nullable ArmyRef findArmy(MinecraftServer server, UUID armyId) {
        if (server == null || armyId == null) {
            return null;
        }
        for (GOTPactArmyState state : GOTConquestSavedData.get(server).allArmyStates()) {
            GOTPactArmyState.Army army = state.army(armyId).orElse(null);
            if (army != null) {
                return new ArmyRef(state.pactId(), army);
            }
        }
        return null;
    }

    private static List<ArmyRef> allArmies(MinecraftServer server) {
        ArrayList<ArmyRef> out = new ArrayList<>();
        for (GOTPactArmyState state : GOTConquestSavedData.get(server).allArmyStates()) {
            for (GOTPactArmyState.Army army : state.armies()) {
                out.add(new ArmyRef(state.pactId(), army));
            }
        }
        return out;
    }

    /**
     * Pairs an Army with the Pact ID of the state it was found in.
     */
    private record ArmyRef(UUID pactId, GOTPactArmyState.Army army) {
    }

    /**
     * One battle's live tracking: a set of unit IDs per side and at most one banner ID per side.
     */
    private static final class LiveRuntime {
        private final Set<UUID> attackerUnits = new HashSet<>();
        private final Set<UUID> defenderUnits = new HashSet<>();
        private UUID attackerBanner;
        private UUID defenderBanner;

        Set<UUID> units(GOTBattleState.Side side) {
            return side == GOTBattleState.Side.ATTACKER ? attackerUnits : defenderUnits;
        }

        UUID banner(GOTBattleState.Side side) {
            return side == GOTBattleState.Side.ATTACKER ? attackerBanner : defenderBanner;
        }

        void setBanner(GOTBattleState.Side side, UUID id) {
            if (side == GOTBattleState.Side.ATTACKER) {
                attackerBanner = id;
            } else {
                defenderBanner = id;
            }
        }

        /**
         * Clears only when the ID matches, or when the ID is null, so the death of an old banner
         * after it has been replaced leaves the new banner's ID in place.
         */
        void clearBanner(GOTBattleState.Side side, UUID id) {
            if (side == GOTBattleState.Side.ATTACKER
                && (id == null || id.equals(attackerBanner))) {
                attackerBanner = null;
            }
            if (side == GOTBattleState.Side.DEFENDER
                && (id == null || id.equals(defenderBanner))) {
                defenderBanner = null;
            }
        }
    }

    /**
     * Success carries the new battle and an empty error; failure carries the message and a null
     * battle.
     */
    public record StartResult(boolean success, String error, GOTBattleState battle) {
        static StartResult ok(GOTBattleState battle) {
            return new StartResult(true, "", battle);
        }

        static StartResult fail(String error) {
            return new StartResult(false, error, null);
        }
    }
}
