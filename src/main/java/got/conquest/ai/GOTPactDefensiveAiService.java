/*
 * Plans and carries out automatic defensive redeployments for canonical Pacts, using only troops
 * they already have. plan reads the Pact's strategic awareness and ranks its threatened
 * territories as DefenseNeeds. It then fills each shortfall in priority order, first by
 * redirecting idle field Armies and then by mustering relief detachments from stationed troops.
 * Projected defense and movable-troop pools are updated after each order, so later choices see the
 * earlier ones. The process overloads run plan for every canonical Pact or for one Pact, carry out
 * each order through GOTPactArmyService and tally the results; non-canonical Pacts only get a
 * needs report with no orders.
 */
package got.conquest.ai;

import got.GOTMod;
import got.common.world.map.GOTWaypoint;
import got.conquest.GOTConquestSavedData;
import got.conquest.ai.GOTPactStrategicAwarenessService.ArmyIntel;
import got.conquest.ai.GOTPactStrategicAwarenessService.FrontierIntel;
import got.conquest.ai.GOTPactStrategicAwarenessService.StrategicAwareness;
import got.conquest.ai.GOTPactStrategicAwarenessService.TerritoryIntel;
import got.conquest.ai.GOTPactStrategicAwarenessService.ThreatLevel;
import got.conquest.military.GOTMilitaryRouteService;
import got.conquest.military.GOTMilitaryRouteService.Route;
import got.conquest.military.GOTPactArmyService;
import got.conquest.military.GOTPactArmyService.ArmyAction;
import got.conquest.military.GOTPactMilitaryService;
import got.conquest.military.GOTPactMilitaryState;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public final class GOTPactDefensiveAiService {
    public static final long DECISION_INTERVAL_TICKS = 200L;
    /**
     * Percent of the Pact's total personnel, rounded up, set aside as static defense and split
     * across territories by strategic value in baselineDefense.
     */
    public static final int STATIC_DEFENSE_BUDGET_PERCENT = 35;
    /**
     * Safety margin for THREATENED territories: the required defense is hostile strength times
     * 125% rounded up, so 40 hostile needs 50.
     */
    public static final int THREAT_SAFETY_PERCENT = 125;
    /**
     * Larger margin for UNDER_ATTACK territories, so 40 hostile needs 60.
     */
    public static final int UNDER_ATTACK_SAFETY_PERCENT = 150;
    /**
     * Checked before each need and inside the fill loop, so one plan never holds more than four
     * orders, however many needs remain.
     */
    public static final int MAX_DEFENSIVE_ORDERS_PER_PACT = 4;

    private GOTPactDefensiveAiService() {
    }

    /**
     * Returns empty on null arguments or when no awareness can be built; otherwise always returns
     * a plan, with orders only for canonical Pacts.
     */
    public static Optional<DefensivePlan> plan(MinecraftServer server, UUID pactId) {
        if (server == null || pactId == null) {
            return Optional.empty();
        }
        StrategicAwareness awareness = GOTPactStrategicAwarenessService.assess(server, pactId).orElse(null);
        if (awareness == null) {
            return Optional.empty();
        }
        List<DefenseNeed> needs = buildNeeds(awareness);
        // Needs are still computed for non-canonical Pacts so the report shows their deficits, but
        // the orders list stays empty.
        if (!awareness.canonical()) {
            return Optional.of(new DefensivePlan(pactId, awareness.pactName(), false, awareness.observedGameTime(), List.copyOf(needs), List.of(), sumDeficit(needs), "Player Pacts are awareness-only and are never autonomously controlled."));
        }
        GOTConquestSavedData data = GOTConquestSavedData.get(server);
        // Falls back to creating the military state when none is saved, so movableComposition
        // below always has a state to read.
        GOTPactMilitaryState military = data.military(pactId).orElseGet(() -> GOTPactMilitaryService.militaryOrCreate(server, pactId));
        Map<String, TerritoryIntel> territories = new HashMap<>();
        for (TerritoryIntel territory : awareness.territories()) {
            territories.put(territory.waypointKey(), territory);
        }
        // projectedDefense starts as garrison plus regular Army strength per territory, and each
        // order below adjusts it. projectedMovable holds a per-territory copy of the movable
        // troops, so musters deduct from the copy and leave the stored composition untouched.
        Map<String, Integer> projectedDefense = new HashMap<>();
        Map<String, LinkedHashMap<String, Integer>> projectedMovable = new HashMap<>();
        for (TerritoryIntel territory : awareness.territories()) {
            projectedDefense.put(territory.waypointKey(), addInt(territory.garrisonStrength(), territory.regularArmyStrength()));
            projectedMovable.put(territory.waypointKey(), new LinkedHashMap<>(military.movableComposition(territory.waypointKey())));
        }
        // Armies already marching to an owned territory count toward its projected defense, so
        // relief in transit is not sent twice.
        for (ArmyIntel army : awareness.ownArmies()) {
            if (!army.temporaryGarrison() && !army.engaged() && army.moving() && army.strength() > 0 && territories.containsKey(army.destination())) {
                projectedDefense.merge(army.destination(), army.strength(), GOTPactDefensiveAiService::addInt);
            }
        }
        // Sorting idle Armies by id keeps candidate order, and so tie-breaking, the same between
        // runs.
        List<ArmyIntel> idleArmies = awareness.ownArmies().stream()
                .filter(army -> !army.temporaryGarrison() && !army.engaged() && !army.moving() && army.strength() > 0)
                .sorted(Comparator.comparing(ArmyIntel::armyId))
                .toList();
        Set<UUID> assignedArmies = new LinkedHashSet<>();
        List<DefenseOrder> orders = new ArrayList<>();
        // Needs arrive sorted by descending priority, so the most urgent territories claim idle
        // Armies and stationed troops first.
        for (DefenseNeed need : needs) {
            if (orders.size() >= MAX_DEFENSIVE_ORDERS_PER_PACT) {
                break;
            }
            // Uses the projected value, which may already include forces moved by earlier orders
            // in this plan, rather than the need's stored deficit.
            int deficit = Math.max(0, need.requiredDefense() - projectedDefense.getOrDefault(need.waypointKey(), need.currentDefense()));
            if (deficit <= 0) {
                continue;
            }
            while (deficit > 0 && orders.size() < MAX_DEFENSIVE_ORDERS_PER_PACT) {
                // A field Army is preferred over a muster, because moving an existing Army doesn't
                // split a garrison.
                ArmyCandidate field = chooseFieldArmy(awareness, territories, projectedDefense, idleArmies, assignedArmies, need, deficit);
                if (field != null) {
                    // Recording the id keeps one Army from being assigned to two needs.
                    assignedArmies.add(field.army().armyId());
                    orders.add(new DefenseOrder(ActionType.MOVE_FIELD_ARMY, field.army().armyId(), field.army().name(), field.source(), need.waypointKey(), field.army().strength(), field.routeTicks(), Map.of(), "Redirect idle field Army to " + need.threatLevel() + " defensive priority."));
                    projectedDefense.merge(need.waypointKey(), field.army().strength(), GOTPactDefensiveAiService::addInt);
                    // The source is deducted only when it is an owned territory; an Army standing
                    // elsewhere was never counted in projectedDefense.
                    if (territories.containsKey(field.source())) {
                        projectedDefense.compute(field.source(), (k, v) -> Math.max(0, (v == null ? 0 : v) - field.army().strength()));
                    }
                    // Recomputed from projected defense, so one large Army can cover the whole
                    // deficit and end the loop.
                    deficit = Math.max(0, need.requiredDefense() - projectedDefense.getOrDefault(need.waypointKey(), 0));
                    continue;
                }
                MusterCandidate muster = chooseMuster(awareness, projectedMovable, projectedDefense, need, deficit);
                // No field Army and no muster source can help this need, so the planner moves on
                // to the next need.
                if (muster == null) {
                    break;
                }
                // Muster orders carry no army id; execute creates the Army and then moves it.
                orders.add(new DefenseOrder(ActionType.MUSTER_RELIEF_ARMY, null, "Defensive Relief Force", muster.source(), need.waypointKey(), muster.strength(), muster.routeTicks(), muster.composition(), "Mobilize existing stationed troops without recruiting new personnel."));
                projectedDefense.merge(need.waypointKey(), muster.strength(), GOTPactDefensiveAiService::addInt);
                projectedDefense.compute(muster.source(), (k, v) -> Math.max(0, (v == null ? 0 : v) - muster.strength()));
                // Deducts the detached counts from the source's movable pool and drops types that
                // reach zero, so a later muster from the same source only sees what is left.
                LinkedHashMap<String, Integer> sourcePool = projectedMovable.get(muster.source());
                if (sourcePool != null) {
                    for (Map.Entry<String, Integer> entry : muster.composition().entrySet()) {
                        int remaining = Math.max(0, sourcePool.getOrDefault(entry.getKey(), 0) - Math.max(0, entry.getValue()));
                        if (remaining == 0) {
                            sourcePool.remove(entry.getKey());
                        } else {
                            sourcePool.put(entry.getKey(), remaining);
                        }
                    }
                }
                deficit = Math.max(0, need.requiredDefense() - projectedDefense.getOrDefault(need.waypointKey(), 0));
            }
        }
        // The note tells apart three results: nothing was needed, needs exist but no force could
        // be released, or orders were issued.
        String note = orders.isEmpty() ?
                (needs.stream().anyMatch(DefenseNeed::needsRelief) ? "Threats exist, but no safely releasable force can reach them right now." : "No defensive redeployment is currently required.")
                : "Defensive orders use existing personnel only; recruitment remains deferred to Pass 8C.";
        return Optional.of(new DefensivePlan(pactId, awareness.pactName(), true, awareness.observedGameTime(), List.copyOf(needs), List.copyOf(orders), sumDeficit(needs), note));
    }

    /**
     * Runs plan for each canonical Pact from assessAll and executes its orders. evaluated counts
     * canonical Pacts, acted counts Pacts with at least one successful order, and mobilized adds
     * up the strength of successful orders.
     */
    public static ProcessSummary process(MinecraftServer server) {
        if (server == null) {
            return new ProcessSummary(0, 0, 0, 0, 0);
        }
        int evaluated = 0;
        int acted = 0;
        int issued = 0;
        int mobilized = 0;
        int failed = 0;
        for (StrategicAwareness awareness : GOTPactStrategicAwarenessService.assessAll(server)) {
            if (!awareness.canonical()) {
                continue;
            }
            evaluated++;
            // plan builds its own awareness again, so the awareness from assessAll is only used
            // for the canonical filter and the id.
            DefensivePlan plan = plan(server, awareness.pactId()).orElse(null);
            if (plan == null || plan.orders().isEmpty()) {
                continue;
            }
            int pactIssued = 0;
            // Orders run one after another, and a failed order is logged without stopping the
            // rest.
            for (DefenseOrder order : plan.orders()) {
                ExecuteResult result = execute(server, plan.pactId(), order);
                if (result.success()) {
                    issued++;
                    pactIssued++;
                    mobilized = addInt(mobilized, result.troopsOrdered());
                } else {
                    failed++;
                    GOTMod.LOGGER.warn("Conquest 8B defensive order failed for {}: {}", plan.pactName(), result.message());
                }
            }
            if (pactIssued > 0) {
                acted++;
                GOTMod.LOGGER.info("Conquest 8B {} issued {} defensive order(s)", plan.pactName(), pactIssued);
            }
        }
        return new ProcessSummary(evaluated, acted, issued, mobilized, failed);
    }

    /**
     * Single-Pact variant: pactsEvaluated is 1 whenever a plan exists, even for a non-canonical
     * Pact that is then skipped without executing anything.
     */
    public static ProcessSummary process(MinecraftServer server, UUID pactId) {
        DefensivePlan plan = plan(server, pactId).orElse(null);
        if (plan == null || !plan.canonical()) {
            return new ProcessSummary(plan == null ? 0 : 1, 0, 0, 0, 0);
        }
        int issued = 0;
        int mobilized = 0;
        int failed = 0;
        for (DefenseOrder order : plan.orders()) {
            ExecuteResult result = execute(server, pactId, order);
            if (result.success()) {
                issued++;
                mobilized = addInt(mobilized, result.troopsOrdered());
            } else {
                failed++;
            }
        }
        return new ProcessSummary(1, issued > 0 ? 1 : 0, issued, mobilized, failed);
    }

    /**
     * A move order redirects an existing Army. A muster order first detaches troops into a new
     * Army at the source and then moves it to the target.
     */
    private static ExecuteResult execute(MinecraftServer server, UUID pactId, DefenseOrder order) {
        if (order.action() == ActionType.MOVE_FIELD_ARMY) {
            ArmyAction moved = GOTPactArmyService.moveForPact(server, pactId, order.armyId(), order.targetWaypoint());
            return moved.success() ? ExecuteResult.ok(order.strength(), moved.message()) : ExecuteResult.fail(moved.error());
        }
        ArmyAction mustered = GOTPactArmyService.musterForPact(server, pactId, order.sourceWaypoint(), order.composition(), order.armyName());
        // A failed muster, or one that returns no Army, stops before any move, so no troops have
        // left the garrison.
        if (!mustered.success() || mustered.army() == null) {
            return ExecuteResult.fail(mustered.error());
        }
        ArmyAction moved = GOTPactArmyService.moveForPact(server, pactId, mustered.army().id(), order.targetWaypoint());
        if (moved.success()) {
            return ExecuteResult.ok(order.strength(), moved.message());
        }
        // If the move fails, the mustered Army's troops go back into the source's stationed troops
        // and the Army is removed, both stamped with the same time value, so the failure leaves no
        // idle relief Army behind.
        long now = server.m_129783_().m_46467_();
        GOTConquestSavedData data = GOTConquestSavedData.get(server);
        data.addStationedMilitaryTroops(pactId, order.sourceWaypoint(), mustered.army().composition(), now);
        data.removeArmy(pactId, mustered.army().id(), now);
        return ExecuteResult.fail("Relief Army could not move and was returned to its garrison: " + moved.error());
    }

    /**
     * Builds one DefenseNeed for each territory at THREATENED or above; the ordinal comparison
     * depends on the ThreatLevel declaration order. Required defense is the larger of the baseline
     * and the hostile strength plus margin. For example, baseline 30 with 40 THREATENED hostiles
     * requires 50; with 20 present and 10 incoming the deficit is 20.
     */
    private static List<DefenseNeed> buildNeeds(StrategicAwareness awareness) {
        List<DefenseNeed> out = new ArrayList<>();
        for (TerritoryIntel territory : awareness.territories()) {
            FrontierIntel frontier = territory.frontierIntel();
            if (frontier.threatLevel().ordinal() < ThreatLevel.THREATENED.ordinal()) {
                continue;
            }
            int baseline = baselineDefense(awareness, territory);
            int hostile = addInt(frontier.enemyAtWaypointStrength(), addInt(frontier.enemyAdjacentStrength(), frontier.enemyApproachingStrength()));
            int safety = frontier.threatLevel() == ThreatLevel.UNDER_ATTACK ? UNDER_ATTACK_SAFETY_PERCENT : THREAT_SAFETY_PERCENT;
            int hostileRequirement = percentCeil(hostile, safety);
            int required = Math.max(baseline, hostileRequirement);
            int current = addInt(territory.garrisonStrength(), territory.regularArmyStrength());
            // Only moving, unengaged, non-temporary Armies headed to this territory count as
            // incoming relief, which matches the projection in plan.
            int incoming = awareness.ownArmies().stream()
                    .filter(army -> !army.temporaryGarrison() && army.moving() && !army.engaged())
                    .filter(army -> territory.waypointKey().equals(army.destination()))
                    .mapToInt(ArmyIntel::strength)
                    .sum();
            int deficit = Math.max(0, required - addInt(current, incoming));
            int priority = priority(frontier.threatLevel(), territory.anchor(), territory.strategicValue(), hostile, deficit);
            out.add(new DefenseNeed(territory.waypointKey(), territory.displayName(), frontier.threatLevel(), territory.strategicValue(), territory.anchor(), hostile, current, incoming, baseline, required, deficit, priority));
        }
        // Sorted by descending priority, with the waypoint key breaking ties so the order is the
        // same between runs.
        out.sort(Comparator.comparingInt(DefenseNeed::priority).reversed().thenComparing(DefenseNeed::waypointKey));
        return List.copyOf(out);
    }

    /**
     * Picks an idle, unassigned Army that stands elsewhere, can leave its post under canRelease
     * and has a route. Among Armies strong enough to cover the deficit it takes the weakest, then
     * the fastest, then the lowest id. If none is strong enough it takes the strongest, preferring
     * the shorter route. With deficit 50 and Armies of 40, 60 and 80 it picks 60; with only 20 and
     * 40 it picks 40.
     */
    private static ArmyCandidate chooseFieldArmy(StrategicAwareness awareness, Map<String, TerritoryIntel> territories, Map<String, Integer> projectedDefense, List<ArmyIntel> idleArmies, Set<UUID> assignedArmies, DefenseNeed target, int deficit) {
        List<ArmyCandidate> candidates = new ArrayList<>();
        for (ArmyIntel army : idleArmies) {
            if (assignedArmies.contains(army.armyId()) || army.currentWaypoint().equals(target.waypointKey())) {
                continue;
            }
            if (!canRelease(awareness, territories, projectedDefense, army.currentWaypoint(), army.strength(), target)) {
                continue;
            }
            long route = routeTicks(army.currentWaypoint(), target.waypointKey());
            if (route == Long.MAX_VALUE) {
                continue;
            }
            candidates.add(new ArmyCandidate(army, army.currentWaypoint(), route));
        }
        if (candidates.isEmpty()) {
            return null;
        }
        List<ArmyCandidate> adequate = candidates.stream().filter(c -> c.army().strength() >= deficit).toList();
        if (!adequate.isEmpty()) {
            return adequate.stream()
                    .min(Comparator.comparingInt((ArmyCandidate c) -> c.army().strength())
                            .thenComparingLong(ArmyCandidate::routeTicks)
                            .thenComparing(c -> c.army().armyId()))
                    .orElse(null);
        }
        return candidates.stream()
                .max(Comparator.comparingInt((ArmyCandidate c) -> c.army().strength())
                        .thenComparing(Comparator.comparingLong(ArmyCandidate::routeTicks).reversed()))
                .orElse(null);
    }

    /**
     * Looks at each other territory with movable troops and computes its excess over releaseFloor.
     * It detaches up to the smaller of the deficit and that excess. Adequate candidates are ranked
     * by shortest route, then smallest strength, then source key; otherwise the strongest is
     * chosen, preferring shorter routes.
     */
    private static MusterCandidate chooseMuster(StrategicAwareness awareness, Map<String, LinkedHashMap<String, Integer>> projectedMovable, Map<String, Integer> projectedDefense, DefenseNeed target, int deficit) {
        List<MusterCandidate> candidates = new ArrayList<>();
        for (TerritoryIntel source : awareness.territories()) {
            if (source.waypointKey().equals(target.waypointKey())) {
                continue;
            }
            Map<String, Integer> composition = projectedMovable.getOrDefault(source.waypointKey(), new LinkedHashMap<>());
            if (composition.isEmpty()) {
                continue;
            }
            // Excess is measured against projected defense, which includes regular Armies and
            // earlier orders, while the detachment itself comes only from the movable pool.
            int localProjected = projectedDefense.getOrDefault(source.waypointKey(), addInt(source.garrisonStrength(), source.regularArmyStrength()));
            int hold = releaseFloor(awareness, source);
            int excess = Math.max(0, localProjected - hold);
            if (excess <= 0) {
                continue;
            }
            int desired = Math.min(deficit, excess);
            // The detachment can come out smaller than desired because three of each troop type
            // stay behind, so strength is summed from the actual detachment.
            Map<String, Integer> detached = proportionalDetachment(composition, desired);
            int strength = detached.values().stream().mapToInt(Integer::intValue).sum();
            if (strength <= 0) {
                continue;
            }
            long route = routeTicks(source.waypointKey(), target.waypointKey());
            if (route == Long.MAX_VALUE) {
                continue;
            }
            candidates.add(new MusterCandidate(source.waypointKey(), strength, route, detached));
        }
        if (candidates.isEmpty()) {
            return null;
        }
        List<MusterCandidate> adequate = candidates.stream().filter(c -> c.strength() >= deficit).toList();
        if (!adequate.isEmpty()) {
            return adequate.stream()
                    .min(Comparator.comparingLong(MusterCandidate::routeTicks)
                            .thenComparingInt(MusterCandidate::strength)
                            .thenComparing(MusterCandidate::source))
                    .orElse(null);
        }
        return candidates.stream()
                .max(Comparator.comparingInt(MusterCandidate::strength)
                        .thenComparing(Comparator.comparingLong(MusterCandidate::routeTicks).reversed()))
                .orElse(null);
    }

    /**
     * Decides whether an Army of the given strength may leave its waypoint. A waypoint that isn't
     * an owned territory always allows release, and an UNDER_ATTACK territory never does.
     */
    private static boolean canRelease(StrategicAwareness awareness, Map<String, TerritoryIntel> territories, Map<String, Integer> projectedDefense, String source, int strength, DefenseNeed target) {
        TerritoryIntel territory = territories.get(source);
        if (territory == null) {
            return true;
        }
        ThreatLevel sourceThreat = territory.frontierIntel().threatLevel();
        if (sourceThreat == ThreatLevel.UNDER_ATTACK) {
            return false;
        }
        int remaining = Math.max(0, projectedDefense.getOrDefault(source, 0) - Math.max(0, strength));
        int floor = releaseFloor(awareness, territory);
        if (remaining >= floor) {
            return true;
        }
        // Below the release floor, a force may only leave for a higher-priority target,
        // and never below half the baseline defense.
        int sourceHostile = addInt(territory.frontierIntel().enemyAtWaypointStrength(), addInt(territory.frontierIntel().enemyAdjacentStrength(), territory.frontierIntel().enemyApproachingStrength()));
        // The shortfall below the floor stands in as the deficit, so the source's priority is
        // compared on the same scale as the target's.
        int sourcePriority = priority(sourceThreat, territory.anchor(), territory.strategicValue(), sourceHostile, Math.max(0, floor - remaining));
        return target.priority() > sourcePriority && remaining >= (baselineDefense(awareness, territory) / 2);
    }

    /**
     * Minimum projected defense a territory keeps after releasing troops: everything when
     * UNDER_ATTACK, baseline or hostile strength plus 125% when THREATENED, the full baseline on
     * the frontier or at an anchor, and half the baseline otherwise.
     */
    private static int releaseFloor(StrategicAwareness awareness, TerritoryIntel territory) {
        int baseline = baselineDefense(awareness, territory);
        ThreatLevel threat = territory.frontierIntel().threatLevel();
        if (threat == ThreatLevel.UNDER_ATTACK) {
            // This value makes any excess computed in chooseMuster zero, so an UNDER_ATTACK
            // territory never musters relief.
            return Integer.MAX_VALUE;
        }
        if (threat == ThreatLevel.THREATENED) {
            int hostile = addInt(territory.frontierIntel().enemyAtWaypointStrength(), addInt(territory.frontierIntel().enemyAdjacentStrength(), territory.frontierIntel().enemyApproachingStrength()));
            return Math.max(baseline, percentCeil(hostile, THREAT_SAFETY_PERCENT));
        }
        if (threat == ThreatLevel.FRONTIER) {
            return baseline;
        }
        if (territory.anchor()) {
            return baseline;
        }
        return Math.max(0, baseline / 2);
    }

    /**
     * Spreads the static budget by the territory's share of total strategic value, rounding up and
     * counting values below one as one. With 1000 personnel the budget is 350, and a territory
     * worth 3 of 10 gets ceil(1050 / 10) = 105. A small floor of up to 25 applies: 200 personnel
     * with value 1 of 100 gives a weighted value of 1, raised to 25.
     */
    private static int baselineDefense(StrategicAwareness awareness, TerritoryIntel territory) {
        int personnel = Math.max(0, awareness.military().totalPersonnel());
        // The minimum of one keeps the division safe when no strategic value is recorded.
        int totalValue = Math.max(1, awareness.territory().totalStrategicValue());
        long budget = ((long) personnel * STATIC_DEFENSE_BUDGET_PERCENT + 99L) / 100L;
        long weighted = ((budget * Math.max(1, territory.strategicValue())) + totalValue - 1L) / totalValue;
        int token = personnel <= 0 ? 0 : Math.min(25, personnel);
        long result = Math.max(token, weighted);
        return result > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) result;
    }

    /**
     * Detaches up to desired troops while leaving at least three of each type. Each type first
     * gets a floored proportional share, and the remainder is then filled in insertion order.
     * Example: a 13 and b 23 give releasable 10 and 20; desired 10 gives a 3 and b 6, and the
     * leftover 1 goes to a, ending at a 4 and b 6.
     */
    private static Map<String, Integer> proportionalDetachment(Map<String, Integer> available, int desired) {
        if (available == null || available.isEmpty() || desired <= 0) {
            return Map.of();
        }
        LinkedHashMap<String, Integer> releasable = new LinkedHashMap<>();
        long total = 0L;
        for (Map.Entry<String, Integer> entry : available.entrySet()) {
            int count = Math.max(0, entry.getValue() == null ? 0 : entry.getValue());
            int canRelease = Math.max(0, count - 3);
            if (canRelease <= 0) {
                continue;
            }
            releasable.put(entry.getKey(), canRelease);
            total += canRelease;
        }
        if (total <= 0L) {
            return Map.of();
        }
        // The target is capped at the releasable total, so asking for more than is available
        // detaches everything releasable.
        int target = (int) Math.min(desired, total);
        LinkedHashMap<String, Integer> out = new LinkedHashMap<>();
        int assigned = 0;
        for (Map.Entry<String, Integer> entry : releasable.entrySet()) {
            int share = (int) Math.min(entry.getValue(), ((long) entry.getValue() * target) / total);
            if (share > 0) {
                out.put(entry.getKey(), share);
                assigned += share;
            }
        }
        int remaining = target - assigned;
        if (remaining > 0) {
            for (Map.Entry<String, Integer> entry : releasable.entrySet()) {
                if (remaining <= 0) {
                    break;
                }
                int already = out.getOrDefault(entry.getKey(), 0);
                int room = entry.getValue() - already;
                if (room <= 0) {
                    continue;
                }
                int add = Math.min(room, remaining);
                out.put(entry.getKey(), already + add);
                remaining -= add;
            }
        }
        return Map.copyOf(out);
    }

    /**
     * Long.MAX_VALUE is the "unreachable" result for unknown waypoint names, identical endpoints
     * or a failed route search, and callers skip any candidate that gets it.
     */
    private static long routeTicks(String source, String target) {
        GOTWaypoint from = GOTWaypoint.waypointForName(source);
        GOTWaypoint to = GOTWaypoint.waypointForName(target);
        if (from == null || to == null || from == to) {
            return Long.MAX_VALUE;
        }
        Route route = GOTMilitaryRouteService.findRoute(from, to);
        return route.success() ? route.totalTicks() : Long.MAX_VALUE;
    }

    /**
     * Builds a layered score: UNDER_ATTACK starts at 1,000,000,000 and other levels at
     * 500,000,000. Being an anchor adds 100,000,000, each point of strategic value adds 100,000,
     * each hostile point adds 100 and each deficit point adds 1, capped at Integer.MAX_VALUE. A
     * THREATENED anchor worth 5 with 40 hostiles and deficit 20 scores 600,504,020.
     */
    private static int priority(ThreatLevel threat, boolean anchor, int strategicValue, int hostile, int deficit) {
        long value = threat == ThreatLevel.UNDER_ATTACK ? 1_000_000_000L : 500_000_000L;
        if (anchor) {
            value += 100_000_000L;
        }
        value += Math.max(0, strategicValue) * 100_000L;
        value += Math.max(0, hostile) * 100L;
        value += Math.max(0, deficit);
        return value > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) value;
    }

    /**
     * Multiplies by a percentage and rounds up, capped at Integer.MAX_VALUE; 40 at 125% gives
     * (5000 + 99) / 100 = 50. A value or percent of zero or less gives 0.
     */
    private static int percentCeil(int value, int percent) {
        if (value <= 0 || percent <= 0) {
            return 0;
        }
        long result = (((long) value * percent) + 99L) / 100L;
        return result > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) result;
    }

    /**
     * Adds the deficits recorded when the needs were built, so the total ignores any orders in the
     * plan.
     */
    private static int sumDeficit(List<DefenseNeed> needs) {
        long total = 0L;
        for (DefenseNeed need : needs) {
            total += Math.max(0, need.deficit());
        }
        return total > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) total;
    }

    /**
     * Adds two counts as non-negative values, treating negatives as zero, and caps the sum at
     * Integer.MAX_VALUE instead of overflowing.
     */
    private static int addInt(int a, int b) {
        long total = (long) Math.max(0, a) + Math.max(0, b);
        return total > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) total;
    }

    public enum ActionType { MOVE_FIELD_ARMY, MUSTER_RELIEF_ARMY }

    /**
     * One threatened territory's assessment. currentDefense is garrison plus regular Army
     * strength, incomingRelief is Armies already marching there, and deficit is requiredDefense
     * minus both, never below zero.
     */
    public record DefenseNeed(String waypointKey, String displayName, ThreatLevel threatLevel, int strategicValue, boolean anchor, int observedHostileStrength, int currentDefense, int incomingRelief, int baselineDefense, int requiredDefense, int deficit, int priority) {
        public boolean needsRelief() { return deficit > 0; }
    }

    /**
     * armyId is set only for MOVE_FIELD_ARMY. composition is empty for moves and holds the
     * detached troop counts for musters.
     */
    public record DefenseOrder(ActionType action, UUID armyId, String armyName, String sourceWaypoint, String targetWaypoint, int strength, long routeTicks, Map<String, Integer> composition, String reason) {
    }

    /**
     * totalInitialDeficit adds up the needs' deficits from before the orders were applied.
     */
    public record DefensivePlan(UUID pactId, String pactName, boolean canonical, long observedGameTime, List<DefenseNeed> needs, List<DefenseOrder> orders, int totalInitialDeficit, String note) {
    }

    /**
     * Counts from one processing run, as tallied by the two process methods.
     */
    public record ProcessSummary(int pactsEvaluated, int pactsActed, int ordersIssued, int troopsOrdered, int failedOrders) {
    }

    private record ArmyCandidate(ArmyIntel army, String source, long routeTicks) {
    }

    private record MusterCandidate(String source, int strength, long routeTicks, Map<String, Integer> composition) {
    }

    /**
     * ok clamps the troop count to zero or more, and both factories replace a null message with
     * text.
     */
    private record ExecuteResult(boolean success, int troopsOrdered, String message) {
        static ExecuteResult ok(int troops, String message) {
            return new ExecuteResult(true, Math.max(0, troops), message == null ? "" : message);
        }

        static ExecuteResult fail(String message) {
            return new ExecuteResult(false, 0, message == null ? "Unknown defensive-order failure." : message);
        }
    }
}
