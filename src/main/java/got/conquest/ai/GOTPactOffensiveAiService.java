/*
 * Decides and carries out offensive campaigns for pacts at war. plan() reads the pact's strategic
 * awareness and its army and military state. It first winds down campaign hosts whose war has
 * ended. It then takes active wars in priority order and, for each, picks an objective waypoint
 * and either steers the war's existing host or musters a new one from troops that local defence
 * can spare. Hosts are tied to wars only by a name prefix built from the war id. Routes come from
 * a shortest-travel-time search that never enters third-party waypoints. process() runs plan() and
 * executes each order through the pact army service, tallying the outcomes.
 */
package got.conquest.ai;

import got.GOTMod;
import got.common.world.map.GOTWaypoint;
import got.conquest.GOTConquestSavedData;
import got.conquest.GOTWaypointConquestState;
import got.conquest.ai.GOTPactStrategicAwarenessService.ArmyIntel;
import got.conquest.ai.GOTPactStrategicAwarenessService.EnemyIntel;
import got.conquest.ai.GOTPactStrategicAwarenessService.StrategicAwareness;
import got.conquest.ai.GOTPactStrategicAwarenessService.TerritoryIntel;
import got.conquest.ai.GOTPactStrategicAwarenessService.ThreatLevel;
import got.conquest.ai.GOTPactStrategicAwarenessService.WarIntel;
import got.conquest.military.GOTBattleService;
import got.conquest.military.GOTCanonicalMilitarySeeds;
import got.conquest.military.GOTMilitaryRouteService;
import got.conquest.military.GOTPactArmyService;
import got.conquest.military.GOTPactArmyService.ArmyAction;
import got.conquest.military.GOTPactArmyState;
import got.conquest.military.GOTPactArmyState.Army;
import got.conquest.military.GOTPactMilitaryService;
import got.conquest.military.GOTPactMilitaryState;
import got.conquest.war.GOTWarGoal;
import got.conquest.war.GOTWarService;
import got.conquest.war.GOTWarState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.PriorityQueue;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.server.MinecraftServer;

public final class GOTPactOffensiveAiService {
    public static final long DECISION_INTERVAL_TICKS = 400L;
    /**
     * Readiness is personnel * 100 / doctrine strength. Below this, a war with no host is reported
     * as REBUILDING instead of raising one.
     */
    public static final int MIN_FORCE_READINESS_PERCENT = 55;
    /**
     * Caps a new host at this share of total personnel, rounded down but never under
     * MIN_CAMPAIGN_HOST. For example, 4000 personnel gives a cap of 1800.
     */
    public static final int CAMPAIGN_FORCE_BUDGET_PERCENT = 45;
    /**
     * Required strength is the estimated defence scaled by this percent and rounded up, so a
     * defence of 1000 needs 1500 troops.
     */
    public static final int TARGET_SUPERIORITY_PERCENT = 150;
    /**
     * A host idle on enemy-free ground with fewer troops than this percent of
     * max(MIN_CAMPAIGN_HOST, next leg's requirement) is reinforced or withdrawn. For example, a
     * requirement of 1500 sets the line at 1200.
     */
    public static final int RETREAT_THRESHOLD_PERCENT = 80;
    /**
     * Shared by the orphan-host loop and the war loop in plan(), so an orphan withdrawal or
     * disband uses up the slot a war would otherwise get.
     */
    public static final int MAX_OFFENSIVE_ORDERS_PER_PACT = 1;
    /**
     * Smallest host that may be mustered. It is also the floor for every target's required
     * strength.
     */
    public static final int MIN_CAMPAIGN_HOST = 250;
    /**
     * Share of personnel kept as static garrison. baselineDefense spreads it across territories by
     * strategic value.
     */
    public static final int STATIC_GARRISON_BUDGET_PERCENT = 35;

    /**
     * campaignToken appends the first eight characters of the war id and "]". Matching a host name
     * against that token is the only link between a host and its war.
     */
    private static final String CAMPAIGN_PREFIX = "Campaign Host [";

    private GOTPactOffensiveAiService() {
    }

    /**
     * Returns empty only when no strategic awareness exists for the pact. Without a canonical
     * seed, doctrine strength equals current personnel, so readiness reads 100, or 0 when
     * personnel is 0. For example, 3000 personnel against a seed of 5000 gives 60.
     */
    public static Optional<OffensivePlan> plan(MinecraftServer server, UUID pactId) {
        StrategicAwareness awareness = GOTPactStrategicAwarenessService.assess(server, pactId).orElse(null);
        if (awareness == null) {
            return Optional.empty();
        }
        GOTPactArmyState armyState = GOTPactArmyService.armiesOrCreate(server, pactId);
        GOTPactMilitaryState military = GOTPactMilitaryService.militaryOrCreate(server, pactId);
        GOTCanonicalMilitarySeeds.PactSeed seed = GOTCanonicalMilitarySeeds.forPact(pactId);
        int doctrineStrength = seed == null ? Math.max(1, awareness.military().totalPersonnel()) : seed.canonicalStrength();
        int readiness = (int) (awareness.military().totalPersonnel() * 100L / Math.max(1, doctrineStrength));
        boolean emergency = awareness.territory().bordersUnderAttack() > 0;
        List<CampaignStatus> statuses = new ArrayList<>();
        List<OffensiveOrder> orders = new ArrayList<>();

        // A non-garrison host with the campaign prefix that matches none of these tokens belongs
        // to a war that is no longer in the awareness list, and is treated as orphaned.
        Set<String> activeCampaignTokens = awareness.wars().stream().map(w -> campaignToken(w.warId()))
            .collect(Collectors.toSet());
        // Sorting by name and then id makes the choice of which orphan gets the single order slot
        // repeatable from one call to the next.
        for (Army host : armyState.armies().stream()
            .filter(a -> !a.temporaryGarrison() && a.name().startsWith(CAMPAIGN_PREFIX))
            .filter(a -> activeCampaignTokens.stream().noneMatch(a.name()::startsWith))
            .sorted(Comparator.comparing(Army::name).thenComparing(Army::id)).toList()) {
            if (orders.size() >= MAX_OFFENSIVE_ORDERS_PER_PACT) {
                break;
            }
            // Hosts on the march or in combat are left alone until they stop.
            if (host.moving() || GOTBattleService.isArmyEngaged(server, host.id())) {
                continue;
            }
            // An orphan standing on its own pact's ground is disbanded. Otherwise it steps one
            // waypoint toward the nearest friendly waypoint. If no such route exists, the orphan
            // gets no order.
            if (controlledBy(server, host.currentWaypoint(), pactId)) {
                orders.add(new OffensiveOrder(ActionType.DEMOBILIZE_CAMPAIGN_HOST, null, null, host.id(),
                    host.name(), host.currentWaypoint(), "", host.currentWaypoint(), host.totalTroops(), 0,
                    Map.of(), 0L, "Its war has ended; return campaign personnel to the local stationed/training pool."));
                continue;
            }
            // Passing a null opponent means every waypoint held by another pact blocks this
            // withdrawal route.
            String step = nearestFriendly(server, pactId, null, host.currentWaypoint());
            if (step != null) {
                orders.add(new OffensiveOrder(ActionType.RETREAT_TO_FRIENDLY, null, null, host.id(),
                    host.name(), host.currentWaypoint(), "", step, host.totalTroops(), 0,
                    Map.of(), legTicks(host.currentWaypoint(), step),
                    "Its war has ended; withdraw one waypoint toward friendly territory."));
            }
        }
        // With no wars, the plan holds no campaign statuses and only whatever orphan orders were
        // issued above.
        if (awareness.wars().isEmpty()) {
            return Optional.of(new OffensivePlan(pactId, awareness.pactName(), awareness.canonical(),
                awareness.observedGameTime(), doctrineStrength, awareness.military().totalPersonnel(),
                readiness, emergency, List.of(), List.copyOf(orders),
                orders.isEmpty()
                    ? "No active war exists. Pass 8D never declares one; war declaration remains political AI jurisdiction."
                    : "No active war remains; orphaned campaign hosts are withdrawing/demobilizing."));
        }

        // Wars are sorted by warPriority from highest to lowest, with the id string breaking ties.
        // This gives the top-priority war the first claim on the order budget.
        List<WarIntel> wars = new ArrayList<>(awareness.wars());
        wars.sort(Comparator.comparingInt((WarIntel intel) -> warPriority(intel)).reversed()
            .thenComparing(intel -> intel.warId().toString()));
        // Indexes own territory by waypoint key, so continueCampaign can check in constant time
        // whether a host stands on home ground.
        Map<String, TerritoryIntel> ownTerritory = new HashMap<>();
        awareness.territories().forEach(t -> ownTerritory.put(t.waypointKey(), t));

        for (WarIntel warIntel : wars) {
            // Awareness can list a war that has since ended, so the live war state is re-read and
            // inactive or missing wars are skipped.
            GOTWarState war = GOTWarService.war(server, warIntel.warId()).orElse(null);
            if (war == null || !war.active()) {
                continue;
            }
            UUID opponent = war.opponent(pactId);
            if (opponent == null) {
                continue;
            }
            // A war has at most one host: the oldest non-garrison army whose name starts with the
            // war's token.
            Army campaign = campaignArmy(armyState, war.id());
            TargetChoice target = chooseTarget(server, pactId, opponent, war, campaign, awareness);
            if (target == null) {
                statuses.add(new CampaignStatus(war.id(), warIntel.opponentName(), war.goal().name(), "",
                    0, 0, campaign == null ? null : campaign.id(), campaign == null ? "" : campaign.name(),
                    campaign == null ? "" : campaign.currentWaypoint(), campaign == null ? 0 : campaign.totalTroops(),
                    CampaignState.NO_TARGET, "No legal/reachable hostile objective is currently available."));
                continue;
            }
            // A conquest war whose objective this pact already controls gets no further orders,
            // whether or not a host exists.
            if (war.goal() == GOTWarGoal.CONQUEST && controlledBy(server, target.waypoint(), pactId)) {
                statuses.add(new CampaignStatus(war.id(), warIntel.opponentName(), war.goal().name(),
                    target.waypoint(), target.estimatedDefense(), target.requiredStrength(),
                    campaign == null ? null : campaign.id(), campaign == null ? "" : campaign.name(),
                    campaign == null ? "" : campaign.currentWaypoint(), campaign == null ? 0 : campaign.totalTroops(),
                    CampaignState.OBJECTIVE_HELD, "The explicit conquest objective is held. 8D will hold while political AI resolves the war."));
                continue;
            }
            // The existing host's status is always recorded. Its order is kept only while the
            // per-pact budget has room.
            if (campaign != null) {
                CampaignDecision decision = continueCampaign(server, pactId, opponent, war, campaign, target,
                    awareness, ownTerritory, military);
                statuses.add(decision.status());
                if (decision.order() != null && orders.size() < MAX_OFFENSIVE_ORDERS_PER_PACT) {
                    orders.add(decision.order());
                }
                continue;
            }
            // The checks for a war without a host run in a fixed order: defensive emergency, then
            // readiness, then order budget, then muster viability. The first one that fails sets
            // the reported state.
            if (emergency) {
                statuses.add(new CampaignStatus(war.id(), warIntel.opponentName(), war.goal().name(),
                    target.waypoint(), target.estimatedDefense(), target.requiredStrength(), null, "", "", 0,
                    CampaignState.DEFENSIVE_EMERGENCY, "Own territory is under active attack; 8B has priority and no new offensive host will be raised."));
                continue;
            }
            if (readiness < MIN_FORCE_READINESS_PERCENT) {
                statuses.add(new CampaignStatus(war.id(), warIntel.opponentName(), war.goal().name(),
                    target.waypoint(), target.estimatedDefense(), target.requiredStrength(), null, "", "", 0,
                    CampaignState.REBUILDING, "Military readiness is below 55%; 8C must rebuild the Pact before a new campaign begins."));
                continue;
            }
            if (orders.size() >= MAX_OFFENSIVE_ORDERS_PER_PACT) {
                statuses.add(new CampaignStatus(war.id(), warIntel.opponentName(), war.goal().name(),
                    target.waypoint(), target.estimatedDefense(), target.requiredStrength(), null, "", "", 0,
                    CampaignState.WAITING, "The Pact has already reached its offensive-order budget for this heartbeat."));
                continue;
            }
            MusterChoice muster = chooseMuster(server, awareness, military, pactId, opponent, target, doctrineStrength);
            // A muster choice below the required strength is still accepted here. Only hosts under
            // MIN_CAMPAIGN_HOST are refused.
            if (muster == null || muster.strength() < MIN_CAMPAIGN_HOST) {
                statuses.add(new CampaignStatus(war.id(), warIntel.opponentName(), war.goal().name(),
                    target.waypoint(), target.estimatedDefense(), target.requiredStrength(), null, "", "", 0,
                    CampaignState.INSUFFICIENT_FORCE, "No safe muster center can release a viable campaign host without exposing home territory or destroying training cadres."));
                continue;
            }
            // The name starts with the war's token, so campaignArmy finds the new host on the next
            // call and continueCampaign then moves it.
            String name = campaignName(war.id(), target.waypoint());
            // The army id is null because the host does not exist until the muster runs. The
            // source and next waypoint are both the muster site.
            OffensiveOrder order = new OffensiveOrder(ActionType.MUSTER_CAMPAIGN_HOST, war.id(), opponent,
                null, name, muster.site(), target.waypoint(), muster.site(), muster.strength(),
                target.requiredStrength(), muster.composition(), 0L,
                "Raise an offensive field host from existing troops. It will advance on the next 8D heartbeat after formation.");
            orders.add(order);
            statuses.add(new CampaignStatus(war.id(), warIntel.opponentName(), war.goal().name(),
                target.waypoint(), target.estimatedDefense(), target.requiredStrength(), null, name,
                muster.site(), muster.strength(), CampaignState.MUSTERING, order.reason()));
        }
        String note = emergency
            ? "Defensive emergency active: 8D may maintain/retreat existing hosts but will not raise new offensive forces."
            : "Campaigns advance exactly one waypoint per order; battles, garrisons, and occupation resolve before the next advance.";
        return Optional.of(new OffensivePlan(pactId, awareness.pactName(), awareness.canonical(),
            awareness.observedGameTime(), doctrineStrength, awareness.military().totalPersonnel(),
            readiness, emergency, List.copyOf(statuses), List.copyOf(orders), note));
    }

    /**
     * Plans and executes only for canonical pacts. A null server yields an all-zero summary. Troop
     * counts add only successful muster orders (mustered) or advance and retreat orders (moved),
     * using saturating addition. Each failed order is logged with its error.
     */
    public static ProcessSummary process(MinecraftServer server) {
        if (server == null) {
            return new ProcessSummary(0, 0, 0, 0, 0, 0);
        }
        int evaluated = 0;
        int acted = 0;
        int ordersIssued = 0;
        int mustered = 0;
        int moved = 0;
        int failed = 0;
        for (StrategicAwareness awareness : GOTPactStrategicAwarenessService.assessAll(server)) {
            if (!awareness.canonical()) {
                continue;
            }
            evaluated++;
            OffensivePlan plan = plan(server, awareness.pactId()).orElse(null);
            if (plan == null) {
                continue;
            }
            int actions = 0;
            for (OffensiveOrder order : plan.orders()) {
                ArmyAction result = execute(server, plan.pactId(), order);
                if (result.success()) {
                    actions++;
                    ordersIssued++;
                    if (order.action() == ActionType.MUSTER_CAMPAIGN_HOST) {
                        mustered = addInt(mustered, order.strength());
                    }
                    if (order.action() == ActionType.ADVANCE_ONE_WAYPOINT
                        || order.action() == ActionType.RETREAT_TO_FRIENDLY) {
                        moved = addInt(moved, order.strength());
                    }
                } else {
                    failed++;
                    GOTMod.LOGGER.warn("Conquest 8D offensive order failed for {} {} war={}: {}",
                        plan.pactName(), order.action(), order.warId(), result.error());
                }
            }
            if (actions > 0) {
                acted++;
                GOTMod.LOGGER.info("Conquest 8D {} issued {} offensive campaign order(s)", plan.pactName(), actions);
            }
        }
        return new ProcessSummary(evaluated, acted, ordersIssued, mustered, moved, failed);
    }

    /**
     * Runs one pact regardless of the batch loop. A missing plan counts zero pacts evaluated,
     * while a non-canonical pact counts one evaluated and does nothing. Failed orders are counted
     * but not logged here.
     */
    public static ProcessSummary process(MinecraftServer server, UUID pactId) {
        OffensivePlan plan = plan(server, pactId).orElse(null);
        if (plan == null || !plan.canonical()) {
            return new ProcessSummary(plan == null ? 0 : 1, 0, 0, 0, 0, 0);
        }
        int issued = 0;
        int mustered = 0;
        int moved = 0;
        int failed = 0;
        for (OffensiveOrder order : plan.orders()) {
            ArmyAction result = execute(server, pactId, order);
            if (result.success()) {
                issued++;
                if (order.action() == ActionType.MUSTER_CAMPAIGN_HOST) {
                    mustered = addInt(mustered, order.strength());
                }
                if (order.action() == ActionType.ADVANCE_ONE_WAYPOINT
                    || order.action() == ActionType.RETREAT_TO_FRIENDLY) {
                    moved = addInt(moved, order.strength());
                }
            } else {
                failed++;
            }
        }
        return new ProcessSummary(1, issued > 0 ? 1 : 0, issued, mustered, moved, failed);
    }

    /**
     * An exhaustive switch expression over ActionType, so adding a new constant will not compile
     * until it is mapped to an army service call. Advance and retreat share the same move call.
     */
    private static ArmyAction execute(MinecraftServer server, UUID pactId, OffensiveOrder order) {
        return switch (order.action()) {
            case MUSTER_CAMPAIGN_HOST -> GOTPactArmyService.musterForPact(server, pactId,
                order.sourceWaypoint(), order.composition(), order.armyName());
            case REINFORCE_CAMPAIGN_HOST -> GOTPactArmyService.reinforceForPact(server, pactId,
                order.armyId(), order.composition());
            case ADVANCE_ONE_WAYPOINT, RETREAT_TO_FRIENDLY -> GOTPactArmyService.moveForPact(server,
                pactId, order.armyId(), order.nextWaypoint());
            case DEMOBILIZE_CAMPAIGN_HOST -> GOTPactArmyService.disbandForPact(server, pactId, order.armyId());
        };
    }

    /**
     * Chooses the single next step for an existing host, or none. The checks run in this order:
     * marching, battle, where the host stands, then strength against the next leg. The opponent's
     * display name falls back to its UUID string when awareness does not list the war.
     */
    private static CampaignDecision continueCampaign(MinecraftServer server, UUID pactId, UUID opponent,
                                                      GOTWarState war, Army army, TargetChoice target,
                                                      StrategicAwareness awareness,
                                                      Map<String, TerritoryIntel> ownTerritory,
                                                      GOTPactMilitaryState military) {
        String opponentName = awareness.wars().stream().filter(w -> w.warId().equals(war.id()))
            .map(WarIntel::opponentName).findFirst().orElse(opponent.toString());
        // These two checks come before any saved-data lookup, so a host in transit or in combat is
        // never given a new order.
        if (army.moving()) {
            return decision(war, opponentName, target, army, CampaignState.MARCHING, null,
                "Campaign host is already moving toward " + army.destination() + ".");
        }
        if (GOTBattleService.isArmyEngaged(server, army.id())) {
            return decision(war, opponentName, target, army, CampaignState.IN_BATTLE, null,
                "Campaign host is engaged; battle resolution has control until combat ends.");
        }
        GOTConquestSavedData data = GOTConquestSavedData.get(server);
        GOTWaypointConquestState currentState = waypointState(data, army.currentWaypoint());
        // An unknown waypoint name leaves both the controller and the claim empty.
        UUID currentController = currentState == null ? null : currentState.controllingPact().orElse(null);
        // A claim also counts when this pact has any positive conquest score on the waypoint, even
        // if another pact is recorded as claimant.
        boolean ownClaim = currentState != null && (currentState.claimingPact().filter(pactId::equals).isPresent()
            || currentState.conquestScore(pactId) > 0);
        // A host standing on opponent-controlled ground skips every branch and reaches OCCUPYING
        // at the end. It holds there while battle and occupation play out.
        if (!opponent.equals(currentController)) {
            if (currentController == null && ownClaim) {
                // Our own occupation claim is continuing; leave it undisturbed.
            } else if (currentController != null && !currentController.equals(pactId)
                && !currentController.equals(opponent)) {
                String retreat = nearestFriendly(server, pactId, opponent, army.currentWaypoint());
                if (retreat == null) {
                    return decision(war, opponentName, target, army, CampaignState.STRANDED, null,
                        "Campaign host is in third-party territory and no legal friendly withdrawal route exists.");
                }
                OffensiveOrder order = moveOrder(ActionType.RETREAT_TO_FRIENDLY, war.id(), opponent, army,
                    target, retreat, "Strategic ownership changed; withdraw from third-party territory before resuming the campaign.");
                return decision(war, opponentName, target, army, CampaignState.RETREATING, order, order.reason());
            } else if (awareness.territory().bordersUnderAttack() > 0 && ownTerritory.containsKey(army.currentWaypoint())) {
                return decision(war, opponentName, target, army, CampaignState.PAUSED_FOR_DEFENSE, null,
                    "Home territory is under active attack. The host remains idle so 8B may redirect it defensively.");
            } else if (war.goal() == GOTWarGoal.CONQUEST && controlledBy(server, target.waypoint(), pactId)) {
                return decision(war, opponentName, target, army, CampaignState.OBJECTIVE_HELD, null,
                    "Conquest target is controlled; hold pending political settlement.");
            } else {
                // The route includes the origin, so fewer than two waypoints means no step can be
                // taken.
                StrategicRoute route = findCampaignRoute(server, pactId, opponent, army.currentWaypoint(), target.waypoint());
                if (!route.success() || route.waypoints().size() < 2) {
                    // A host already on territory listed as its own stays put with NO_ROUTE
                    // instead of withdrawing.
                    String retreat = ownTerritory.containsKey(army.currentWaypoint()) ? null
                        : nearestFriendly(server, pactId, opponent, army.currentWaypoint());
                    if (retreat != null) {
                        OffensiveOrder order = moveOrder(ActionType.RETREAT_TO_FRIENDLY, war.id(), opponent,
                            army, target, retreat, "The objective no longer has a legal campaign route; withdraw to controlled territory.");
                        return decision(war, opponentName, target, army, CampaignState.RETREATING, order, order.reason());
                    }
                    return decision(war, opponentName, target, army, CampaignState.NO_ROUTE, null,
                        "No legal campaign route currently exists to the objective.");
                }
                // Only the first leg is ordered. The rest of the route is recomputed on a later
                // call after the host arrives.
                String next = route.waypoints().get(1).name();
                int nextRisk = estimateWaypointDefense(server, opponent, next, awareness);
                // The danger of the next waypoint, not the final objective, decides whether the
                // host is strong enough. For example, a risk of 1000 needs 1500, and the retreat
                // line becomes ceil(1500 * 80%) = 1200.
                int nextRequired = percentCeil(nextRisk, TARGET_SUPERIORITY_PERCENT);
                int currentStrength = army.totalTroops();
                boolean atFriendly = controlledBy(server, army.currentWaypoint(), pactId);
                if (currentStrength < percentCeil(Math.max(MIN_CAMPAIGN_HOST, nextRequired), RETREAT_THRESHOLD_PERCENT)) {
                    // Reinforcement is only drawn from a waypoint this pact controls. It asks for
                    // the gap up to the full requirement, for example 1500 - 1100 = 400, limited
                    // by what the site can release.
                    if (atFriendly) {
                        Map<String, Integer> reinforcement = reinforcementComposition(awareness, military,
                            army.currentWaypoint(), Math.max(0, nextRequired - currentStrength));
                        if (!reinforcement.isEmpty()) {
                            int strength = sum(reinforcement);
                            OffensiveOrder order = new OffensiveOrder(ActionType.REINFORCE_CAMPAIGN_HOST,
                                war.id(), opponent, army.id(), army.name(), army.currentWaypoint(), target.waypoint(),
                                army.currentWaypoint(), strength, nextRequired, reinforcement, 0L,
                                "Campaign host is below safe superiority; reinforce from local existing troops before advancing.");
                            return decision(war, opponentName, target, army, CampaignState.REINFORCING, order, order.reason());
                        }
                        return decision(war, opponentName, target, army, CampaignState.INSUFFICIENT_FORCE, null,
                            "Campaign host is too weak to advance and local defensive floors prevent safe reinforcement.");
                    }
                    // Away from friendly ground, a host below the line steps back toward the
                    // nearest friendly waypoint.
                    String retreat = nearestFriendly(server, pactId, opponent, army.currentWaypoint());
                    if (retreat != null) {
                        OffensiveOrder order = moveOrder(ActionType.RETREAT_TO_FRIENDLY, war.id(), opponent,
                            army, target, retreat, "Observed resistance now exceeds the depleted host's safe combat margin; withdraw and rebuild.");
                        return decision(war, opponentName, target, army, CampaignState.RETREATING, order, order.reason());
                    }
                    return decision(war, opponentName, target, army, CampaignState.INSUFFICIENT_FORCE, null,
                        "Campaign host is depleted and has no legal withdrawal route.");
                }
                // The order carries the host's full troop count as its strength, since the whole
                // host moves.
                long legTicks = GOTMilitaryRouteService.legTravelTicks(GOTWaypoint.waypointForName(army.currentWaypoint()),
                    GOTWaypoint.waypointForName(next));
                OffensiveOrder order = new OffensiveOrder(ActionType.ADVANCE_ONE_WAYPOINT, war.id(), opponent,
                    army.id(), army.name(), army.currentWaypoint(), target.waypoint(), next, currentStrength,
                    nextRequired, Map.of(), legTicks, "Advance one strategic waypoint only; stop there for field battle, garrison combat, and occupation before continuing.");
                return decision(war, opponentName, target, army, CampaignState.ADVANCING, order, order.reason());
            }
        }
        // Reached when the host stands on opponent ground, or on unclaimed ground where this
        // pact's occupation claim is running.
        return decision(war, opponentName, target, army, CampaignState.OCCUPYING, null,
            "Campaign host is holding position while battle/garrison/occupation systems resolve this waypoint.");
    }

    /**
     * Builds a status from the host's live position and troop count plus the target estimate, and
     * pairs it with an optional order.
     */
    private static CampaignDecision decision(GOTWarState war, String opponentName, TargetChoice target,
                                             Army army, CampaignState state, OffensiveOrder order, String reason) {
        return new CampaignDecision(new CampaignStatus(war.id(), opponentName, war.goal().name(), target.waypoint(),
            target.estimatedDefense(), target.requiredStrength(), army.id(), army.name(), army.currentWaypoint(),
            army.totalTroops(), state, reason), order);
    }

    /**
     * The ETA falls back to 0 when either waypoint name does not resolve. The strength is the
     * whole host and the requirement is the target's requirement.
     */
    private static OffensiveOrder moveOrder(ActionType type, UUID warId, UUID opponent, Army army,
                                            TargetChoice target, String next, String reason) {
        GOTWaypoint from = GOTWaypoint.waypointForName(army.currentWaypoint());
        GOTWaypoint to = GOTWaypoint.waypointForName(next);
        long eta = from == null || to == null ? 0L : GOTMilitaryRouteService.legTravelTicks(from, to);
        return new OffensiveOrder(type, warId, opponent, army.id(), army.name(), army.currentWaypoint(),
            target.waypoint(), next, army.totalTroops(), target.requiredStrength(), Map.of(), eta, reason);
    }

    /**
     * Conquest wars always return their explicit objective, or null if it is blank. That single
     * candidate gets a fixed high score. Other war goals rank every opponent-held waypoint that
     * can be routed to from the host's position, or from bestPlanningOrigin when there is no host.
     */
    private static TargetChoice chooseTarget(MinecraftServer server, UUID pactId, UUID opponent,
                                             GOTWarState war, Army campaign, StrategicAwareness awareness) {
        if (war.goal() == GOTWarGoal.CONQUEST) {
            String explicit = war.targetWaypoint().orElse("");
            if (explicit.isBlank()) {
                return null;
            }
            int defense = estimateWaypointDefense(server, opponent, explicit, awareness);
            return new TargetChoice(explicit, waypointValue(server, explicit), waypointAnchor(server, explicit),
                defense, Math.max(MIN_CAMPAIGN_HOST, percentCeil(defense, TARGET_SUPERIORITY_PERCENT)), 2_000_000_000L);
        }
        GOTConquestSavedData data = GOTConquestSavedData.get(server);
        String origin = campaign == null ? bestPlanningOrigin(awareness) : campaign.currentWaypoint();
        if (origin == null || origin.isBlank()) {
            return null;
        }
        List<TargetChoice> candidates = new ArrayList<>();
        for (GOTWaypointConquestState state : data.allWaypoints()) {
            if (state.controllingPact().filter(opponent::equals).isEmpty()) {
                continue;
            }
            StrategicRoute route = findCampaignRoute(server, pactId, opponent, origin, state.waypointKey());
            if (!route.success()) {
                continue;
            }
            int defense = estimateWaypointDefense(server, opponent, state.waypointKey(), awareness);
            int required = Math.max(MIN_CAMPAIGN_HOST, percentCeil(defense, TARGET_SUPERIORITY_PERCENT));
            // Strategic value dominates the score (at least 1 × 1,000,000). Anchors, waypoints
            // this pact was displaced from, and targets one leg away add bonuses. Travel (capped
            // at 50,000,000) and defence subtract. For example, value 3, adjacent, 1200 ticks and
            // defence 400 scores 3,000,000 + 40,000,000 − 30,000 − 400,000 = 42,570,000.
            long score = Math.max(1, state.strategicValue()) * 1_000_000L;
            if (state.anchor()) {
                score += 100_000_000L;
            }
            if (state.displacedPact().filter(pactId::equals).isPresent()) {
                score += 250_000_000L;
            }
            if (route.waypoints().size() == 2) {
                score += 40_000_000L;
            }
            score -= Math.min(50_000_000L, route.totalTicks() * 25L);
            score -= defense * 1_000L;
            candidates.add(new TargetChoice(state.waypointKey(), state.strategicValue(), state.anchor(),
                defense, required, score));
        }
        // Ties on score go to higher strategic value, then to the lexicographically larger
        // waypoint key, because this is a max.
        return candidates.stream().max(Comparator.comparingLong(TargetChoice::score)
            .thenComparingInt(TargetChoice::strategicValue)
            .thenComparing(TargetChoice::waypoint)).orElse(null);
    }

    /**
     * Picks a territory to raise a new host from. Territories under attack, with no route of at
     * least one leg to the target, or with nothing above their defence floor are skipped. For
     * example, 4000 personnel and a requirement of 1500 give a budget of 1800 and a desired size
     * of 1500.
     */
    private static MusterChoice chooseMuster(MinecraftServer server, StrategicAwareness awareness,
                                             GOTPactMilitaryState military, UUID pactId, UUID opponent,
                                             TargetChoice target, int doctrineStrength) {
        int campaignBudget = Math.max(MIN_CAMPAIGN_HOST, percentFloor(awareness.military().totalPersonnel(), CAMPAIGN_FORCE_BUDGET_PERCENT));
        int desired = Math.min(campaignBudget, Math.max(MIN_CAMPAIGN_HOST, target.requiredStrength()));
        List<MusterChoice> candidates = new ArrayList<>();
        for (TerritoryIntel territory : awareness.territories()) {
            if (territory.frontierIntel().threatLevel() == ThreatLevel.UNDER_ATTACK) {
                continue;
            }
            StrategicRoute route = findCampaignRoute(server, pactId, opponent, territory.waypointKey(), target.waypoint());
            if (!route.success() || route.waypoints().size() < 2) {
                continue;
            }
            // Releasable troops are the local garrison plus regular armies minus the baseline
            // floor. The detachment is further limited by the movable composition and its
            // per-class cadre.
            int localDefense = addInt(territory.garrisonStrength(), territory.regularArmyStrength());
            int floor = baselineDefense(awareness, territory);
            int releasableByDefense = Math.max(0, localDefense - floor);
            if (releasableByDefense <= 0) {
                continue;
            }
            Map<String, Integer> available = military.movableComposition(territory.waypointKey());
            int possible = Math.min(desired, releasableByDefense);
            Map<String, Integer> composition = proportionalDetachment(available, possible);
            int strength = sum(composition);
            if (strength < MIN_CAMPAIGN_HOST) {
                continue;
            }
            // Lower ranking is better. Travel ticks count, non-anchor sites take a 10,000 penalty,
            // and up to 20,000 is subtracted for strength.
            long ranking = route.totalTicks() + (territory.anchor() ? 0L : 10_000L) - Math.min(20_000L, strength);
            candidates.add(new MusterChoice(territory.waypointKey(), composition, strength, route.totalTicks(), ranking));
        }
        // Sites that can meet the full requirement win on lowest ranking, with ties going to the
        // site name. Otherwise the strongest site wins, with ties going to the shorter route,
        // because the reversed tick order inside max prefers fewer ticks.
        List<MusterChoice> adequate = candidates.stream().filter(c -> c.strength() >= target.requiredStrength()).toList();
        if (!adequate.isEmpty()) {
            return adequate.stream().min(Comparator.comparingLong(MusterChoice::ranking)
                .thenComparing(MusterChoice::site)).orElse(null);
        }
        return candidates.stream().max(Comparator.comparingInt(MusterChoice::strength)
            .thenComparing(Comparator.comparingLong(MusterChoice::routeTicks).reversed())).orElse(null);
    }

    /**
     * Uses the same floor rule as mustering, applied to one site. A non-positive request, or a
     * site missing from the pact's territories, returns an empty map, which the caller reports as
     * INSUFFICIENT_FORCE.
     */
    private static Map<String, Integer> reinforcementComposition(StrategicAwareness awareness,
                                                                  GOTPactMilitaryState military,
                                                                  String site, int desired) {
        if (desired <= 0) {
            return Map.of();
        }
        TerritoryIntel territory = awareness.territories().stream().filter(t -> t.waypointKey().equals(site))
            .findFirst().orElse(null);
        if (territory == null) {
            return Map.of();
        }
        int localDefense = addInt(territory.garrisonStrength(), territory.regularArmyStrength());
        int floor = baselineDefense(awareness, territory);
        int releasable = Math.max(0, localDefense - floor);
        return proportionalDetachment(military.movableComposition(site), Math.min(desired, releasable));
    }

    /**
     * Each territory's floor is ceil(35% of personnel) spread by its share of total strategic
     * value, rounded up, and never below min(25, personnel). For example, 4000 personnel gives a
     * budget of 1400, and a territory worth 2 of 10 keeps 280.
     */
    private static int baselineDefense(StrategicAwareness awareness, TerritoryIntel territory) {
        int personnel = Math.max(0, awareness.military().totalPersonnel());
        int totalValue = Math.max(1, awareness.territory().totalStrategicValue());
        long budget = (personnel * (long) STATIC_GARRISON_BUDGET_PERCENT + 99L) / 100L;
        long weighted = (budget * Math.max(1, territory.strategicValue()) + totalValue - 1L) / totalValue;
        int token = personnel <= 0 ? 0 : Math.min(25, personnel);
        long result = Math.max(token, weighted);
        return result > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) result;
    }

    /**
     * Takes up to desired troops across unit classes in proportion to each class's releasable
     * count. Floor shares come first, then the remainder is topped up in map iteration order. For
     * example, {a:13, b:33} becomes releasable a 10 and b 30. Asking for 25 gives floors 6 and 18,
     * and the leftover 1 goes to a, so the result is {a:7, b:18}.
     */
    private static Map<String, Integer> proportionalDetachment(Map<String, Integer> available, int desired) {
        if (available == null || available.isEmpty() || desired <= 0) {
            return Map.of();
        }
        LinkedHashMap<String, Integer> releasable = new LinkedHashMap<>();
        long total = 0L;
        for (Map.Entry<String, Integer> entry : available.entrySet()) {
            int count = Math.max(0, entry.getValue() == null ? 0 : entry.getValue());
            // Each unit class keeps a small training cadre behind.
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
        // The result never exceeds the total releasable count, so the sum is min(desired, total).
        int target = (int) Math.min(desired, total);
        LinkedHashMap<String, Integer> out = new LinkedHashMap<>();
        int assigned = 0;
        for (Map.Entry<String, Integer> entry : releasable.entrySet()) {
            int share = (int) Math.min(entry.getValue(), (long) entry.getValue() * target / total);
            if (share > 0) {
                out.put(entry.getKey(), share);
                assigned += share;
            }
        }
        int remaining = target - assigned;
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
        // Returns an immutable map.
        return Map.copyOf(out);
    }

    /**
     * Sums the known strength of opponent armies halted at the waypoint or moving toward it as
     * their next stop. It then adds an uncertainty margin of max(250, value * 50), raised to at
     * least 5000 on anchors. For example, 600 known on a non-anchor of value 10 gives 1100. An
     * unresolved waypoint gets 250.
     */
    private static int estimateWaypointDefense(MinecraftServer server, UUID opponent, String waypoint,
                                               StrategicAwareness awareness) {
        int known = 0;
        for (EnemyIntel enemy : awareness.enemies()) {
            if (!enemy.pactId().equals(opponent)) {
                continue;
            }
            for (ArmyIntel army : enemy.knownArmies()) {
                if (!army.moving() && waypoint.equals(army.currentWaypoint())) {
                    known = addInt(known, army.strength());
                } else if (army.moving() && waypoint.equals(army.nextWaypoint())) {
                    known = addInt(known, army.strength());
                }
            }
        }
        int value = waypointValue(server, waypoint);
        boolean anchor = waypointAnchor(server, waypoint);
        int uncertainty = Math.max(250, value * 50);
        if (anchor) {
            uncertainty = Math.max(5000, uncertainty);
        }
        return addInt(known, uncertainty);
    }

    /**
     * Prefers anchors, then higher strategic value, then the alphabetically first key. Returns
     * null when the pact holds no territory.
     */
    private static String bestPlanningOrigin(StrategicAwareness awareness) {
        return awareness.territories().stream()
            .sorted(Comparator.comparing(TerritoryIntel::anchor).reversed()
                .thenComparing(Comparator.comparingInt(TerritoryIntel::strategicValue).reversed())
                .thenComparing(TerritoryIntel::waypointKey))
            .map(TerritoryIntel::waypointKey).findFirst().orElse(null);
    }

    /**
     * If several hosts share a war's token, the earliest created wins, with ties going to the id,
     * so the same host is steered every call.
     */
    private static Army campaignArmy(GOTPactArmyState state, UUID warId) {
        String token = campaignToken(warId);
        return state.armies().stream()
            .filter(a -> !a.temporaryGarrison() && a.name().startsWith(token))
            .sorted(Comparator.comparing(Army::createdGameTime).thenComparing(Army::id))
            .findFirst().orElse(null);
    }

    private static String campaignName(UUID warId, String target) {
        return campaignToken(warId) + " -> " + target;
    }

    private static String campaignToken(UUID warId) {
        return CAMPAIGN_PREFIX + shortId(warId) + "]";
    }

    /**
     * Returns the first eight characters of the UUID's canonical text, or "none" for null.
     */
    private static String shortId(UUID id) {
        return id == null ? "none" : id.toString().substring(0, 8);
    }

    /**
     * Returns 0 when either name does not resolve to a waypoint.
     */
    private static long legTicks(String from, String to) {
        GOTWaypoint fromWaypoint = GOTWaypoint.waypointForName(from);
        GOTWaypoint toWaypoint = GOTWaypoint.waypointForName(to);
        return fromWaypoint == null || toWaypoint == null ? 0L
            : GOTMilitaryRouteService.legTravelTicks(fromWaypoint, toWaypoint);
    }

    /**
     * Attackers start at 1000 and defenders at 800. Conquest adds 500 and treasury war adds 300.
     * Each point of negative war score adds 5. For example, a defender in a conquest war at −40
     * scores 800 + 500 + 200 = 1500.
     */
    private static int warPriority(WarIntel war) {
        int score = war.attacker() ? 1_000 : 800;
        if ("CONQUEST".equals(war.goal())) {
            score += 500;
        }
        if ("TREASURY_WAR".equals(war.goal())) {
            score += 300;
        }
        score += Math.max(0, -war.warScore()) * 5;
        return score;
    }

    /**
     * An unknown waypoint name counts as not controlled.
     */
    private static boolean controlledBy(MinecraftServer server, String waypoint, UUID pactId) {
        GOTWaypoint resolved = GOTWaypoint.waypointForName(waypoint);
        return resolved != null && GOTConquestSavedData.get(server).state(resolved)
            .controllingPact().filter(pactId::equals).isPresent();
    }

    private static GOTWaypointConquestState waypointState(GOTConquestSavedData data, String waypoint) {
        GOTWaypoint resolved = GOTWaypoint.waypointForName(waypoint);
        return resolved == null ? null : data.state(resolved);
    }

    /**
     * Unknown waypoints report value 0, so estimateWaypointDefense falls back to its 250 minimum
     * margin.
     */
    private static int waypointValue(MinecraftServer server, String waypoint) {
        GOTWaypointConquestState state = waypointState(GOTConquestSavedData.get(server), waypoint);
        return state == null ? 0 : state.strategicValue();
    }

    private static boolean waypointAnchor(MinecraftServer server, String waypoint) {
        GOTWaypointConquestState state = waypointState(GOTConquestSavedData.get(server), waypoint);
        return state != null && state.anchor();
    }

    /**
     * Routes to every waypoint the pact controls and returns the first step of the shortest route
     * by travel ticks, not the destination itself. On equal times the earlier waypoint in
     * iteration order is kept. A host already on friendly ground produces one-waypoint routes,
     * which are excluded.
     */
    private static String nearestFriendly(MinecraftServer server, UUID pactId, UUID opponent, String origin) {
        GOTConquestSavedData data = GOTConquestSavedData.get(server);
        StrategicRoute best = null;
        for (GOTWaypointConquestState state : data.allWaypoints()) {
            if (state.controllingPact().filter(pactId::equals).isEmpty()) {
                continue;
            }
            StrategicRoute route = findCampaignRoute(server, pactId, opponent, origin, state.waypointKey());
            if (route.success() && route.waypoints().size() >= 2
                && (best == null || route.totalTicks() < best.totalTicks())) {
                best = route;
            }
        }
        return best == null ? null : best.waypoints().get(1).name();
    }

    /**
     * A Dijkstra search over waypoint neighbours weighted by leg travel ticks. It may pass through
     * or end on waypoints that are uncontrolled, held by self, or held by the opponent. Waypoints
     * held by any other pact are skipped, including as the target. With a null opponent, only
     * uncontrolled and own waypoints are usable.
     */
    private static StrategicRoute findCampaignRoute(MinecraftServer server, UUID self, UUID opponent,
                                                    String rawOrigin, String rawTarget) {
        GOTWaypoint origin = GOTWaypoint.waypointForName(rawOrigin);
        GOTWaypoint target = GOTWaypoint.waypointForName(rawTarget);
        if (origin == null || target == null) {
            return StrategicRoute.none("Unknown route endpoint.");
        }
        if (origin == target) {
            return new StrategicRoute(true, "", List.of(origin), 0L);
        }
        GOTConquestSavedData data = GOTConquestSavedData.get(server);
        EnumMap<GOTWaypoint, Long> distance = new EnumMap<>(GOTWaypoint.class);
        EnumMap<GOTWaypoint, GOTWaypoint> previous = new EnumMap<>(GOTWaypoint.class);
        PriorityQueue<RouteNode> open = new PriorityQueue<>(
            Comparator.comparingLong(RouteNode::cost).thenComparingInt(n -> n.waypoint().ordinal()));
        distance.put(origin, 0L);
        open.add(new RouteNode(origin, 0L));
        while (!open.isEmpty()) {
            RouteNode node = open.poll();
            // Outdated queue entries are skipped when a cheaper cost for the same waypoint was
            // recorded after they were queued.
            if (node.cost() != distance.getOrDefault(node.waypoint(), Long.MAX_VALUE)) {
                continue;
            }
            if (node.waypoint() == target) {
                // Once the target is dequeued its distance is final, so the search stops early.
                break;
            }
            for (GOTWaypoint next : GOTMilitaryRouteService.neighbours(node.waypoint())) {
                UUID controller = data.state(next).controllingPact().orElse(null);
                boolean isOpponent = opponent != null && controller != null && controller.equals(opponent);
                if (controller != null && !controller.equals(self) && !isOpponent && next != target) {
                    continue;
                }
                if (next == target && controller != null && !controller.equals(self) && !isOpponent) {
                    continue;
                }
                // Non-positive leg times add nothing, and sums clamp at Long.MAX_VALUE instead of
                // wrapping.
                long candidate = saturatedAdd(node.cost(),
                    GOTMilitaryRouteService.legTravelTicks(node.waypoint(), next));
                if (candidate < distance.getOrDefault(next, Long.MAX_VALUE)) {
                    distance.put(next, candidate);
                    previous.put(next, node.waypoint());
                    open.add(new RouteNode(next, candidate));
                }
            }
        }
        if (!distance.containsKey(target)) {
            return StrategicRoute.none("No sovereignty-safe waypoint route exists.");
        }
        // Walks the previous links back from the target, and returns no route if the chain does
        // not end at the origin.
        ArrayList<GOTWaypoint> reverse = new ArrayList<>();
        GOTWaypoint cursor = target;
        while (cursor != null) {
            reverse.add(cursor);
            if (cursor == origin) {
                break;
            }
            cursor = previous.get(cursor);
        }
        if (reverse.get(reverse.size() - 1) != origin) {
            return StrategicRoute.none("Campaign route became disconnected.");
        }
        Collections.reverse(reverse);
        // The waypoint list runs from origin to target inclusive, and the total is the target's
        // settled cost.
        return new StrategicRoute(true, "", List.copyOf(reverse), distance.get(target));
    }

    /**
     * Non-positive inputs give 0. The product uses long arithmetic and is clamped to
     * Integer.MAX_VALUE.
     */
    private static int percentFloor(int value, int percent) {
        if (value <= 0 || percent <= 0) {
            return 0;
        }
        long result = (long) value * Math.max(0, percent) / 100L;
        return result > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) result;
    }

    /**
     * Rounds up by adding 99 before dividing. For example, 1001 at 150% gives (150150 + 99) / 100
     * = 1502. A defence of 0 gives 0, which callers raise to MIN_CAMPAIGN_HOST.
     */
    private static int percentCeil(int value, int percent) {
        if (value <= 0 || percent <= 0) {
            return 0;
        }
        long result = ((long) value * percent + 99L) / 100L;
        return result > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) result;
    }

    /**
     * Negative operands count as 0, and the sum clamps at Integer.MAX_VALUE.
     */
    private static int addInt(int first, int second) {
        long total = (long) Math.max(0, first) + Math.max(0, second);
        return total > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) total;
    }

    /**
     * A null map or null values count as 0, negatives are ignored, and the total clamps at
     * Integer.MAX_VALUE.
     */
    private static int sum(Map<String, Integer> map) {
        long total = 0L;
        if (map != null) {
            for (Integer value : map.values()) {
                total += Math.max(0, value == null ? 0 : value);
            }
        }
        return total > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) total;
    }

    /**
     * Clamps at Long.MAX_VALUE instead of overflowing. A non-positive step returns the cost
     * unchanged, floored at 0.
     */
    private static long saturatedAdd(long cost, long step) {
        if (step <= 0L) {
            return Math.max(0L, cost);
        }
        return Long.MAX_VALUE - cost < step ? Long.MAX_VALUE : cost + step;
    }

    /**
     * Each constant maps to one pact army service call in execute().
     */
    public enum ActionType {
        MUSTER_CAMPAIGN_HOST,
        REINFORCE_CAMPAIGN_HOST,
        ADVANCE_ONE_WAYPOINT,
        RETREAT_TO_FRIENDLY,
        DEMOBILIZE_CAMPAIGN_HOST
    }

    /**
     * Reported per war in a CampaignStatus. Only MUSTERING, REINFORCING, ADVANCING and RETREATING
     * come with an order.
     */
    public enum CampaignState {
        NO_TARGET,
        OBJECTIVE_HELD,
        DEFENSIVE_EMERGENCY,
        REBUILDING,
        WAITING,
        INSUFFICIENT_FORCE,
        MUSTERING,
        MARCHING,
        IN_BATTLE,
        OCCUPYING,
        PAUSED_FOR_DEFENSE,
        REINFORCING,
        ADVANCING,
        RETREATING,
        STRANDED,
        NO_ROUTE
    }

    /**
     * campaigns and orders are immutable copies. currentStrength is total personnel and
     * readinessPercent is computed against doctrineStrength.
     */
    public record OffensivePlan(UUID pactId, String pactName, boolean canonical, long observedGameTime,
                                int doctrineStrength, int currentStrength, int readinessPercent,
                                boolean defensiveEmergency, List<CampaignStatus> campaigns,
                                List<OffensiveOrder> orders, String note) {}
    public record CampaignStatus(UUID warId, String opponentName, String warGoal, String objectiveWaypoint,
                                 int estimatedDefense, int requiredStrength, UUID armyId, String armyName,
                                 String currentWaypoint, int currentStrength, CampaignState state, String reason) {}
    /**
     * warId and opponentPactId are null for orphan-host orders, and armyId is null for musters.
     * Composition is empty for moves and disbands, and routeTicks is 0 when no leg is travelled.
     */
    public record OffensiveOrder(ActionType action, UUID warId, UUID opponentPactId, UUID armyId,
                                 String armyName, String sourceWaypoint, String objectiveWaypoint,
                                 String nextWaypoint, int strength, int requiredStrength,
                                 Map<String, Integer> composition, long routeTicks, String reason) {}
    /**
     * Troop totals add order strengths only for successful orders and saturate at
     * Integer.MAX_VALUE.
     */
    public record ProcessSummary(int pactsEvaluated, int pactsActed, int ordersIssued,
                                 int troopsMustered, int troopsMoved, int failedOrders) {}
    private record CampaignDecision(CampaignStatus status, OffensiveOrder order) {}
    /**
     * Higher score is better. requiredStrength is never below MIN_CAMPAIGN_HOST.
     */
    private record TargetChoice(String waypoint, int strategicValue, boolean anchor,
                                int estimatedDefense, int requiredStrength, long score) {}
    /**
     * Lower ranking is better. routeTicks is the muster site's route time to the target.
     */
    private record MusterChoice(String site, Map<String, Integer> composition, int strength,
                                long routeTicks, long ranking) {}
    /**
     * Failed routes carry an empty waypoint list and 0 ticks.
     */
    private record StrategicRoute(boolean success, String error, List<GOTWaypoint> waypoints, long totalTicks) {
        static StrategicRoute none(String error) { return new StrategicRoute(false, error, List.of(), 0L); }
    }
    /**
     * cost is the cumulative travel ticks from the origin to this waypoint.
     */
    private record RouteNode(GOTWaypoint waypoint, long cost) {}
}
