/*
 * Builds and optionally carries out a recruitment and mobilization plan for each Pact. plan
 * combines the Pact's strategic awareness, its authored seed doctrine and its military and army
 * state. It ranks each seed unit by how far present plus queued troops fall short of the doctrine
 * count. It then spends a working copy of the spendable treasury, materials and army cap room on
 * at most four training orders. It also derives strategic-reserve army orders: in peace it returns
 * or disbands reserves, and in war it musters or tops them up from local troops. plan issues
 * nothing itself; the two process overloads pass each planned order to the military and army
 * services and tally the outcomes.
 */
package got.conquest.ai;

import got.GOTMod;
import got.conquest.GOTConquestSavedData;
import got.conquest.economy.GOTResourceFamily;
import got.conquest.military.GOTBattleService;
import got.conquest.military.GOTCanonicalMilitarySeeds;
import got.conquest.military.GOTMilitaryTrainingProfile;
import got.conquest.military.GOTMilitaryUnitTemplate;
import got.conquest.military.GOTPactArmyService;
import got.conquest.military.GOTPactArmyState;
import got.conquest.military.GOTPactMilitaryService;
import got.conquest.military.GOTPactMilitaryState;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public final class GOTPactRecruitmentAiService {
    /**
     * 1200 ticks is one minute at the standard 20 server ticks per second.
     */
    public static final long DECISION_INTERVAL_TICKS = 1200L;
    /**
     * Per-plan caps on training; the EMERGENCY_ variants replace the plain ones whenever any
     * border is under attack, doubling both the batch size and the queued ceiling per template.
     */
    public static final int MAX_TRAINING_ORDERS_PER_PACT = 4;
    public static final int MAX_RECRUITS_PER_ORDER = 500;
    public static final int EMERGENCY_MAX_RECRUITS_PER_ORDER = 1000;
    public static final int MAX_QUEUED_PER_TEMPLATE = 2000;
    public static final int EMERGENCY_MAX_QUEUED_PER_TEMPLATE = 4000;

    /**
     * Share of each stock held back from spending. For example, a peace treasury of 1000 keeps 450
     * and leaves 550 spendable. Emergency overrides war, which overrides peace.
     */
    public static final int PEACE_TREASURY_RESERVE_PERCENT = 45;
    public static final int WAR_TREASURY_RESERVE_PERCENT = 25;
    public static final int EMERGENCY_TREASURY_RESERVE_PERCENT = 10;
    public static final int PEACE_MATERIAL_RESERVE_PERCENT = 35;
    public static final int WAR_MATERIAL_RESERVE_PERCENT = 20;
    public static final int EMERGENCY_MATERIAL_RESERVE_PERCENT = 10;

    /**
     * A reserve is sized at 10% of a site's doctrine count, raised to at least min(count, 250) and
     * capped at 5000. Detachments under 100 troops are skipped, and at most two reserve orders are
     * made per plan. Reserves are only formed in war once physical strength reaches 70% of
     * doctrine.
     */
    public static final int STRATEGIC_RESERVE_PERCENT = 10;
    public static final int MIN_STRATEGIC_RESERVE_SIZE = 250;
    public static final int MAX_STRATEGIC_RESERVE_SIZE = 5_000;
    public static final int MIN_MOBILIZATION_DETACHMENT = 100;
    public static final int MAX_MOBILIZATION_ORDERS_PER_PACT = 2;
    public static final int MIN_FORCE_READINESS_FOR_RESERVES_PERCENT = 70;

    /**
     * Reserve armies are recognised only by this prefix followed by the muster-site key. The peace
     * branch parses the home site back out of the name, so renaming such an army detaches it from
     * this logic.
     */
    private static final String RESERVE_PREFIX = "Strategic Reserve @ ";

    private GOTPactRecruitmentAiService() {}

    public static Optional<RecruitmentPlan> plan(MinecraftServer server, UUID pactId) {
        // Missing inputs or missing awareness give an empty Optional rather than a plan.
        if (server == null || pactId == null) return Optional.empty();
        GOTPactStrategicAwarenessService.StrategicAwareness awareness =
            GOTPactStrategicAwarenessService.assess(server, pactId).orElse(null);
        if (awareness == null) return Optional.empty();
        GOTCanonicalMilitarySeeds.PactSeed seed = GOTCanonicalMilitarySeeds.forPact(pactId);
        // Without a seed there is no doctrine to compare against. The plan reports zero doctrine
        // strength, 100% reserves, zero spendable wealth and no orders, and the note only
        // distinguishes canonical from player Pacts.
        if (seed == null) {
            return Optional.of(new RecruitmentPlan(pactId, awareness.pactName(), awareness.canonical(),
                awareness.observedGameTime(), 0, awareness.military().totalPersonnel(), 0, 0,
                false, false, 100, 100,
                0L, Map.of(), List.of(), List.of(), List.of(),
                awareness.canonical()
                    ? "No authored Canonical military doctrine exists for this Pact."
                    : "Player Pacts are awareness-only and are never autonomously recruited or mobilized."));
        }

        GOTConquestSavedData data = GOTConquestSavedData.get(server);
        // Existing state is read from saved data first; the services are asked to create it only
        // when it is absent.
        GOTPactMilitaryState military = data.military(pactId)
            .orElseGet(() -> GOTPactMilitaryService.militaryOrCreate(server, pactId));
        GOTPactArmyState armies = data.armies(pactId)
            .orElseGet(() -> GOTPactArmyService.armiesOrCreate(server, pactId));
        // current counts every soldier of each template wherever it sits, and queued counts what
        // incomplete training orders still have to produce.
        Map<String, Integer> current = currentComposition(military, armies);
        Map<String, Integer> queued = queuedComposition(military);
        // War means at least one active war; emergency means at least one border under attack.
        // Emergency takes precedence in both reserve-percentage helpers.
        boolean atWar = !awareness.wars().isEmpty();
        boolean emergency = awareness.territory().bordersUnderAttack() > 0;
        int treasuryReservePercent = treasuryReservePercent(awareness, atWar, emergency);
        int materialReservePercent = materialReservePercent(atWar, emergency);
        long spendableWealth = spendable(awareness.economy().treasury(), treasuryReservePercent);
        EnumMap<GOTResourceFamily, Long> spendableMaterials = new EnumMap<>(GOTResourceFamily.class);
        // Every resource family gets an entry, using 0 for families the economy does not report,
        // so later lookups always find a value.
        for (GOTResourceFamily family : GOTResourceFamily.values()) {
            spendableMaterials.put(family, spendable(awareness.economy().resources()
                .getOrDefault(family, 0L), materialReservePercent));
        }

        int physicalStrength = awareness.military().totalPersonnel();
        int queuedTotal = awareness.military().queuedTrainingPersonnel();
        // Remaining cap is clamped at zero so an over-cap Pact simply has no room instead of a
        // negative budget.
        int capRoom = Math.max(0, awareness.military().remainingCap());
        List<NeedDraft> drafts = new ArrayList<>();
        Map<String, String> sites = GOTCanonicalMilitarySeeds.musterSites(seed);
        // One draft per seed unit. For example, a target of 600 with 350 present and 100 queued
        // gives a deficit of 150; already-queued troops count toward the target so the same gap is
        // not ordered twice.
        for (GOTCanonicalMilitarySeeds.UnitSeed unit : seed.units()) {
            GOTMilitaryUnitTemplate template = unit.template();
            int present = current.getOrDefault(template.key(), 0);
            int pipeline = queued.getOrDefault(template.key(), 0);
            int deficit = Math.max(0, unit.count() - addInt(present, pipeline));
            GOTMilitaryTrainingProfile profile = GOTMilitaryTrainingProfile.forTemplate(template);
            long priority = recruitmentPriority(unit.count(), deficit, profile.troopClass());
            String preferredSite = sites.getOrDefault(template.key(), "");
            // The site is chosen per template from the Pact's current territories, so a draft can
            // end up with a blank site when no territory qualifies.
            String trainingSite = chooseTrainingSite(awareness, military, template, preferredSite);
            drafts.add(new NeedDraft(template, trainingSite, profile, unit.count(), present, pipeline, deficit, priority));
        }
        // Highest priority goes first, with ties broken by display name ignoring case. This order
        // decides which templates draw on the shared budgets before the others.
        drafts.sort(Comparator.comparingLong(NeedDraft::priority).reversed()
            .thenComparing(draft -> draft.template().displayName(), String.CASE_INSENSITIVE_ORDER));
        // The saturating sum keeps a very large combined deficit at Integer.MAX_VALUE instead of
        // wrapping negative.
        int doctrineDeficit = drafts.stream().mapToInt(NeedDraft::deficit).reduce(0, GOTPactRecruitmentAiService::addInt);

        List<RecruitmentOrder> recruitmentOrders = new ArrayList<>();
        // These working copies are drawn down after each planned order, so later drafts only see
        // what earlier orders left.
        long virtualWealth = spendableWealth;
        EnumMap<GOTResourceFamily, Long> virtualMaterials = new EnumMap<>(spendableMaterials);
        int virtualCapRoom = capRoom;
        int orderBatchLimit = emergency ? EMERGENCY_MAX_RECRUITS_PER_ORDER : MAX_RECRUITS_PER_ORDER;
        int pipelineLimit = emergency ? EMERGENCY_MAX_QUEUED_PER_TEMPLATE : MAX_QUEUED_PER_TEMPLATE;
        if (awareness.canonical()) {
            for (NeedDraft draft : drafts) {
                // The checks run in a fixed order, and the first one that fails sets the draft's
                // status, so each skipped draft carries exactly one reason.
                if (draft.deficit() <= 0) {
                    draft.status("AT_DOCTRINE_TARGET");
                    continue;
                }
                if (recruitmentOrders.size() >= MAX_TRAINING_ORDERS_PER_PACT) {
                    draft.status("ORDER_LIMIT");
                    continue;
                }
                if (draft.site().isBlank()) {
                    draft.status("NO_MUSTER_SITE");
                    continue;
                }
                // For example, a limit of 2000 with 1800 already queued leaves room for 200.
                int pipelineRoom = Math.max(0, pipelineLimit - draft.queued());
                if (pipelineRoom <= 0) {
                    draft.status("PIPELINE_FULL");
                    continue;
                }
                if (virtualCapRoom <= 0) {
                    draft.status("ARMY_CAP");
                    continue;
                }
                // The batch is the smallest of the four limits. For example, a deficit of 900, a
                // batch limit of 500, pipeline room of 200 and cap room of 1000 give 200.
                int desired = Math.min(draft.deficit(), Math.min(orderBatchLimit,
                    Math.min(pipelineRoom, virtualCapRoom)));
                // Affordability can shrink the batch further; zero means even one unit is
                // unpayable, and shortageReason names the first resource that blocks it.
                int affordable = maxAffordable(draft.profile(), desired, virtualWealth, virtualMaterials);
                if (affordable <= 0) {
                    draft.status(shortageReason(draft.profile(), virtualWealth, virtualMaterials));
                    continue;
                }
                Cost cost = cost(draft.profile(), affordable);
                recruitmentOrders.add(new RecruitmentOrder(
                    draft.template().key(), draft.template().displayName(), draft.site(),
                    draft.profile().troopClass(), affordable, cost.wealth(), cost.materials(),
                    "Rebuild canonical force mix toward " + draft.target() + " "
                        + draft.template().displayName() + "."));
                draft.planned(affordable);
                // RESOURCE_LIMITED marks an order cut below the batch that the caps alone would
                // allow.
                draft.status(affordable < desired ? "RESOURCE_LIMITED" : "QUEUED_FOR_REPLACEMENT");
                // The working budgets are reduced by the full bill of this order, each floored at
                // zero so later drafts never see negative funds.
                virtualWealth = Math.max(0L, virtualWealth - cost.wealth());
                subtract(virtualMaterials, cost.materials());
                virtualCapRoom = Math.max(0, virtualCapRoom - affordable);
            }
        } else {
            // Non-canonical Pacts only get diagnostic statuses here; this branch adds no orders.
            for (NeedDraft draft : drafts) {
                if (draft.deficit() > 0) draft.status("PLAYER_READ_ONLY");
            }
        }

        // freeze turns each mutable draft into an immutable RecruitmentNeed that carries its final
        // planned quantity and status.
        List<RecruitmentNeed> needs = drafts.stream().map(NeedDraft::freeze).toList();
        // Mobilization is planned after recruitment and from the same snapshot, so training
        // planned above does not change the strength it sees.
        List<MobilizationOrder> mobilization = awareness.canonical()
            ? mobilizationPlan(server, awareness, seed, military, armies, physicalStrength)
            : List.of();
        String note;
        // The note reflects the plan's outcome: player Pact, no demand, demand blocked by caps or
        // reserves, or orders issued.
        if (!awareness.canonical()) {
            note = "Player Pacts receive 8C diagnostics only; their soldiers and Treasury are never AI-controlled.";
        } else if (doctrineDeficit <= 0 && recruitmentOrders.isEmpty()) {
            note = atWar
                ? "Canonical roster is fully committed; 8C only manages wartime readiness reserves."
                : "Canonical roster is at doctrine strength; no replacement training is required.";
        } else if (recruitmentOrders.isEmpty()) {
            note = "Replacement demand exists, but cap/pipeline/resource reserves prevent a safe training order right now.";
        } else {
            note = "Training orders use the exact Pass-7E player-equivalent production pipeline and reserve their full bill immediately.";
        }
        // Every collection is copied so the returned plan cannot be changed through the working
        // maps and lists.
        return Optional.of(new RecruitmentPlan(pactId, awareness.pactName(), awareness.canonical(),
            awareness.observedGameTime(), seed.canonicalStrength(), physicalStrength, queuedTotal,
            doctrineDeficit, atWar, emergency, treasuryReservePercent, materialReservePercent,
            spendableWealth, Map.copyOf(spendableMaterials), List.copyOf(needs),
            List.copyOf(recruitmentOrders), List.copyOf(mobilization), note));
    }

    /**
     * Walks every assessed Pact but plans only canonical ones, and each plan call re-assesses that
     * Pact. A Pact counts as acted when at least one of its orders succeeds. Failed orders are
     * counted and logged, and the remaining orders are still attempted.
     */
    public static ProcessSummary process(MinecraftServer server) {
        if (server == null) return new ProcessSummary(0, 0, 0, 0, 0, 0, 0);
        int evaluated = 0;
        int acted = 0;
        int trainingOrders = 0;
        int recruits = 0;
        int mobilizationOrders = 0;
        int mobilized = 0;
        int failed = 0;
        for (GOTPactStrategicAwarenessService.StrategicAwareness awareness
            : GOTPactStrategicAwarenessService.assessAll(server)) {
            if (!awareness.canonical()) continue;
            evaluated++;
            RecruitmentPlan plan = plan(server, awareness.pactId()).orElse(null);
            if (plan == null) continue;
            int actions = 0;
            // Orders go to the military service in plan order. Each call is independent, so one
            // failure does not stop the rest.
            for (RecruitmentOrder order : plan.recruitmentOrders()) {
                GOTPactMilitaryService.QueueResult result = GOTPactMilitaryService.queueCanonicalTraining(
                    server, plan.pactId(), order.templateKey(), order.quantity(), order.site());
                if (result.success()) {
                    trainingOrders++;
                    recruits = addInt(recruits, order.quantity());
                    actions++;
                } else {
                    failed++;
                    GOTMod.LOGGER.warn("Conquest 8C recruitment order failed for {} {} x{} @ {}: {}",
                        plan.pactName(), order.displayName(), order.quantity(), order.site(), result.error());
                }
            }
            for (MobilizationOrder order : plan.mobilizationOrders()) {
                // The switch covers all four enum constants with no default, so adding a constant
                // forces this mapping to be updated.
                GOTPactArmyService.ArmyAction result = switch (order.action()) {
                    case MUSTER_STRATEGIC_RESERVE -> GOTPactArmyService.musterForPact(server, plan.pactId(),
                        order.site(), order.composition(), order.armyName());
                    case REINFORCE_STRATEGIC_RESERVE -> GOTPactArmyService.reinforceForPact(server, plan.pactId(),
                        order.armyId(), order.composition());
                    case RETURN_STRATEGIC_RESERVE -> GOTPactArmyService.moveForPact(server, plan.pactId(),
                        order.armyId(), order.site());
                    case DEMOBILIZE_STRATEGIC_RESERVE -> GOTPactArmyService.disbandForPact(server, plan.pactId(),
                        order.armyId());
                };
                if (result.success()) {
                    mobilizationOrders++;
                    // Only muster and reinforce move troops into a reserve, so only they add to
                    // the mobilized total; return and disband act on troops already in an army.
                    if (order.action() == MobilizationAction.MUSTER_STRATEGIC_RESERVE
                        || order.action() == MobilizationAction.REINFORCE_STRATEGIC_RESERVE) {
                        mobilized = addInt(mobilized, order.strength());
                    }
                    actions++;
                } else {
                    failed++;
                    GOTMod.LOGGER.warn("Conquest 8C mobilization order failed for {} {}: {}",
                        plan.pactName(), order.action(), result.error());
                }
            }
            if (actions > 0) {
                acted++;
                GOTMod.LOGGER.info("Conquest 8C {} issued {} training and {} mobilization order(s)",
                    plan.pactName(), plan.recruitmentOrders().size(), plan.mobilizationOrders().size());
            }
        }
        return new ProcessSummary(evaluated, acted, trainingOrders, recruits,
            mobilizationOrders, mobilized, failed);
    }

    /** Plans and carries out recruitment and mobilization for a single Pact. */
    public static ProcessSummary process(MinecraftServer server, UUID pactId) {
        RecruitmentPlan plan = plan(server, pactId).orElse(null);
        // A missing plan reports zero Pacts evaluated, and a non-canonical plan reports one
        // evaluated with no action. Unlike the all-Pacts overload, failures here are only counted,
        // and acted is derived from the success counts.
        if (plan == null || !plan.canonical()) return new ProcessSummary(plan == null ? 0 : 1, 0,
            0, 0, 0, 0, 0);
        int trainingOrders = 0, recruits = 0, mobilizationOrders = 0, mobilized = 0, failed = 0;
        for (RecruitmentOrder order : plan.recruitmentOrders()) {
            GOTPactMilitaryService.QueueResult result = GOTPactMilitaryService.queueCanonicalTraining(
                server, pactId, order.templateKey(), order.quantity(), order.site());
            if (result.success()) { trainingOrders++; recruits = addInt(recruits, order.quantity()); }
            else failed++;
        }
        for (MobilizationOrder order : plan.mobilizationOrders()) {
            GOTPactArmyService.ArmyAction result = switch (order.action()) {
                case MUSTER_STRATEGIC_RESERVE -> GOTPactArmyService.musterForPact(server, pactId,
                    order.site(), order.composition(), order.armyName());
                case REINFORCE_STRATEGIC_RESERVE -> GOTPactArmyService.reinforceForPact(server, pactId,
                    order.armyId(), order.composition());
                case RETURN_STRATEGIC_RESERVE -> GOTPactArmyService.moveForPact(server, pactId,
                    order.armyId(), order.site());
                case DEMOBILIZE_STRATEGIC_RESERVE -> GOTPactArmyService.disbandForPact(server, pactId,
                    order.armyId());
            };
            if (result.success()) {
                mobilizationOrders++;
                if (order.action() == MobilizationAction.MUSTER_STRATEGIC_RESERVE
                    || order.action() == MobilizationAction.REINFORCE_STRATEGIC_RESERVE) mobilized = addInt(
                        mobilized, order.strength());
            } else failed++;
        }
        int actions = trainingOrders + mobilizationOrders;
        return new ProcessSummary(1, actions > 0 ? 1 : 0, trainingOrders, recruits,
            mobilizationOrders, mobilized, failed);
    }

    /**
     * Reserves are formed only from existing troops and never recruit anyone. In peace, idle
     * reserves are returned to their home site or disbanded. In war, each muster site gets a new
     * or reinforced reserve, subject to readiness, ownership and threat checks.
     */
    private static List<MobilizationOrder> mobilizationPlan(MinecraftServer server,
            GOTPactStrategicAwarenessService.StrategicAwareness awareness,
            GOTCanonicalMilitarySeeds.PactSeed seed, GOTPactMilitaryState military,
            GOTPactArmyState armies, int physicalStrength) {
        List<MobilizationOrder> orders = new ArrayList<>();
        // Territories are indexed by waypoint key, and presence in this map is what counts as the
        // Pact owning a site.
        Map<String, GOTPactStrategicAwarenessService.TerritoryIntel> territoryBySite = new HashMap<>();
        for (GOTPactStrategicAwarenessService.TerritoryIntel territory : awareness.territories()) {
            territoryBySite.put(territory.waypointKey(), territory);
        }
        // Garrison armies are excluded, and sorting by name then id keeps the processing order
        // deterministic between runs.
        List<GOTPactArmyState.Army> reserves = armies.armies().stream()
            .filter(army -> !army.temporaryGarrison() && army.name().startsWith(RESERVE_PREFIX))
            .sorted(Comparator.comparing(GOTPactArmyState.Army::name)
                .thenComparing(GOTPactArmyState.Army::id)).toList();
        if (awareness.wars().isEmpty()) {
            for (GOTPactArmyState.Army reserve : reserves) {
                if (orders.size() >= MAX_MOBILIZATION_ORDERS_PER_PACT) break;
                // Moving or engaged reserves are skipped without using an order slot.
                if (reserve.moving() || GOTBattleService.isArmyEngaged(server, reserve.id())) continue;
                String home = reserve.name().substring(RESERVE_PREFIX.length()).trim();
                boolean homeOwned = territoryBySite.containsKey(home);
                boolean currentOwned = territoryBySite.containsKey(reserve.currentWaypoint());
                // A reserve away from an owned home is first sent back; a reserve already at an
                // owned site is disbanded there. A reserve standing on unowned ground whose home
                // is not owned gets no order.
                if (homeOwned && !reserve.currentWaypoint().equals(home)) {
                    orders.add(new MobilizationOrder(MobilizationAction.RETURN_STRATEGIC_RESERVE,
                        reserve.id(), reserve.name(), home, reserve.totalTroops(), reserve.composition(),
                        "Return the AI-created reserve to its friendly muster center before peace-time demobilization."));
                } else if (currentOwned) {
                    orders.add(new MobilizationOrder(MobilizationAction.DEMOBILIZE_STRATEGIC_RESERVE,
                        reserve.id(), reserve.name(), reserve.currentWaypoint(), reserve.totalTroops(),
                        reserve.composition(), "Peace-time demobilization returns AI reserve troops to the local training/garrison pool."));
                }
            }
            return List.copyOf(orders);
        }

        // Readiness is floored. For example, 6800 of 10000 gives 68, which is below 70, so no
        // reserves are ordered; a zero doctrine strength also yields 0.
        int readiness = percentFloor(physicalStrength, seed.canonicalStrength());
        if (readiness < MIN_FORCE_READINESS_FOR_RESERVES_PERCENT) return List.of();
        Map<String, String> musterSites = GOTCanonicalMilitarySeeds.musterSites(seed);
        // Doctrine counts are totalled per muster site and per template at that site; the linked
        // maps keep seed order, so the first sites listed get the two order slots.
        LinkedHashMap<String, Integer> canonicalAtSite = new LinkedHashMap<>();
        LinkedHashMap<String, LinkedHashMap<String, Integer>> canonicalTemplatesAtSite =
            new LinkedHashMap<>();
        for (GOTCanonicalMilitarySeeds.UnitSeed unit : seed.units()) {
            String site = musterSites.getOrDefault(unit.template().key(), "");
            if (site.isBlank()) continue;
            canonicalAtSite.merge(site, unit.count(), GOTPactRecruitmentAiService::addInt);
            canonicalTemplatesAtSite.computeIfAbsent(site, ignored -> new LinkedHashMap<>())
                .merge(unit.template().key(), unit.count(), GOTPactRecruitmentAiService::addInt);
        }
        for (Map.Entry<String, Integer> siteEntry : canonicalAtSite.entrySet()) {
            if (orders.size() >= MAX_MOBILIZATION_ORDERS_PER_PACT) break;
            String site = siteEntry.getKey();
            String expectedName = reserveName(site);
            GOTPactArmyState.Army existing = reserves.stream()
                .filter(army -> army.name().equals(expectedName)).findFirst().orElse(null);
            // An existing reserve that is away from its site, moving or engaged is left alone for
            // this run.
            if (existing != null && (!existing.currentWaypoint().equals(site) || existing.moving()
                || GOTBattleService.isArmyEngaged(server, existing.id()))) continue;
            GOTPactStrategicAwarenessService.TerritoryIntel territory = territoryBySite.get(site);
            // Threat levels are compared by ordinal, so a site rated THREATENED or worse, or not
            // owned at all, is skipped.
            if (territory == null || territory.frontierIntel().threatLevel().ordinal()
                >= GOTPactStrategicAwarenessService.ThreatLevel.THREATENED.ordinal()) continue;
            // For example, a site with 3000 doctrine troops has a target of max(250, 300) = 300;
            // an existing reserve of 150 leaves 150 required, which meets the 100 minimum.
            int desiredStrength = strategicReserveTarget(siteEntry.getValue());
            int currentStrength = existing == null ? 0 : existing.totalTroops();
            int required = Math.max(0, desiredStrength - currentStrength);
            if (required < MIN_MOBILIZATION_DETACHMENT) continue;
            // The detachment only draws on troops the military state reports as movable at that
            // site.
            Map<String, Integer> local = military.movableComposition(site);
            Map<String, Integer> composition = reserveDetachment(local,
                canonicalTemplatesAtSite.getOrDefault(site, new LinkedHashMap<>()), required);
            int strength = sum(composition);
            // The actual detachment can fall below what was required if local troops are short, so
            // the minimum is checked again.
            if (strength < MIN_MOBILIZATION_DETACHMENT) continue;
            if (existing == null) {
                orders.add(new MobilizationOrder(MobilizationAction.MUSTER_STRATEGIC_RESERVE, null,
                    expectedName, site, strength, composition,
                    "Organize existing troops into a wartime strategic reserve without recruiting anyone."));
            } else {
                orders.add(new MobilizationOrder(MobilizationAction.REINFORCE_STRATEGIC_RESERVE, existing.id(),
                    existing.name(), site, strength, composition,
                    "Top up the idle strategic reserve from existing local troops."));
            }
        }
        return List.copyOf(orders);
    }

    /**
     * Counts all troops per template. Each hired soldier counts as one. Available, waiting,
     * stationed and army troops are added, plus movement orders that have not arrived yet. merge
     * drops blank keys and non-positive counts.
     */
    private static Map<String, Integer> currentComposition(GOTPactMilitaryState military,
            GOTPactArmyState armies) {
        LinkedHashMap<String, Integer> out = new LinkedHashMap<>();
        for (GOTPactMilitaryState.HiredSoldier soldier : military.hiredSoldiers()) {
            merge(out, soldier.template().key(), 1);
        }
        military.availableTroops().forEach((key, count) -> merge(out, key, count));
        military.waitingReinforcements().values().forEach(map -> map.forEach((key, count) -> merge(out, key, count)));
        military.stationedTroops().values().forEach(map -> map.forEach((key, count) -> merge(out, key, count)));
        for (GOTPactMilitaryState.MovementOrder movement : military.movementOrders()) {
            if (!movement.arrived()) movement.composition().forEach((key, count) -> merge(out, key, count));
        }
        for (GOTPactArmyState.Army army : armies.armies()) {
            army.composition().forEach((key, count) -> merge(out, key, count));
        }
        return Map.copyOf(out);
    }

    /**
     * Only incomplete orders count, and only their remaining quantity, so partly finished training
     * is not double counted against current troops.
     */
    private static Map<String, Integer> queuedComposition(GOTPactMilitaryState military) {
        LinkedHashMap<String, Integer> out = new LinkedHashMap<>();
        for (GOTPactMilitaryState.TrainingOrder order : military.trainingOrders()) {
            if (!order.complete()) merge(out, order.templateKey(), order.remaining());
        }
        return Map.copyOf(out);
    }

    /**
     * Sites under attack are never candidates. The preferred site wins only when its threat is
     * below THREATENED. Otherwise candidates are ranked by lowest threat, then most training
     * personnel already at the site for this template, then the higher anchor value, then the
     * highest strategic value. The waypoint key breaks any remaining tie, so the choice is
     * deterministic.
     */
    private static String chooseTrainingSite(GOTPactStrategicAwarenessService.StrategicAwareness awareness,
            GOTPactMilitaryState military, GOTMilitaryUnitTemplate template, String preferredSite) {
        if (awareness == null || military == null || template == null) return "";
        List<GOTPactStrategicAwarenessService.TerritoryIntel> candidates = awareness.territories().stream()
            .filter(territory -> territory.frontierIntel().threatLevel()
                != GOTPactStrategicAwarenessService.ThreatLevel.UNDER_ATTACK)
            .toList();
        if (candidates.isEmpty()) return "";
        for (GOTPactStrategicAwarenessService.TerritoryIntel territory : candidates) {
            if (territory.waypointKey().equals(preferredSite)
                && territory.frontierIntel().threatLevel().ordinal()
                    < GOTPactStrategicAwarenessService.ThreatLevel.THREATENED.ordinal()) {
                return preferredSite;
            }
        }
        return candidates.stream()
            .sorted(Comparator
                .comparingInt((GOTPactStrategicAwarenessService.TerritoryIntel territory) ->
                    territory.frontierIntel().threatLevel().ordinal())
                .thenComparing(Comparator
                    .comparingInt((GOTPactStrategicAwarenessService.TerritoryIntel territory) ->
                        military.trainingPersonnelAt(territory.waypointKey(), template.key())).reversed())
                .thenComparing(Comparator.comparing(
                    GOTPactStrategicAwarenessService.TerritoryIntel::anchor).reversed())
                .thenComparing(Comparator
                    .comparingInt(GOTPactStrategicAwarenessService.TerritoryIntel::strategicValue).reversed())
                .thenComparing(GOTPactStrategicAwarenessService.TerritoryIntel::waypointKey))
            .map(GOTPactStrategicAwarenessService.TerritoryIntel::waypointKey)
            .findFirst().orElse("");
    }

    /**
     * The relative deficit is expressed in basis points and scaled by 10,000 so the class bonus,
     * at most 1000, only breaks ties. For example, 150 missing of 600 gives 2500 bp, and 2500 ×
     * 10,000 + 800 for men-at-arms = 25,000,800.
     */
    private static long recruitmentPriority(int target, int deficit,
            GOTMilitaryTrainingProfile.TroopClass troopClass) {
        if (deficit <= 0 || target <= 0) return 0L;
        long deficitBasisPoints = Math.min(10_000L, ((long) deficit * 10_000L) / Math.max(1, target));
        return deficitBasisPoints * 10_000L + classPriority(troopClass);
    }

    private static int classPriority(GOTMilitaryTrainingProfile.TroopClass troopClass) {
        // This switch also has no default, so adding a troop class forces a priority to be
        // assigned here.
        return switch (troopClass) {
            case CAVALRY_KNIGHT -> 1_000;
            case MOUNTED_RANGED -> 900;
            case MAN_AT_ARMS -> 800;
            case PROFESSIONAL_RANGED -> 750;
            case CROSSBOWMAN -> 700;
            case SPEARMAN -> 650;
            case ARCHER -> 600;
            case WARRIOR -> 550;
            case LEVY_RANGED -> 500;
            case LEVYMAN -> 450;
        };
    }

    private static int treasuryReservePercent(GOTPactStrategicAwarenessService.StrategicAwareness awareness,
            boolean atWar, boolean emergency) {
        // Emergency uses a flat 10% and ignores debt. Otherwise defaulted debt adds 15, and
        // garnishment adds half its percent up to 15, capped at 80 overall. For example, war with
        // defaulted debt and 40% garnishment gives 25 + 15 + 15 = 55.
        if (emergency) return EMERGENCY_TREASURY_RESERVE_PERCENT;
        int reserve = atWar ? WAR_TREASURY_RESERVE_PERCENT : PEACE_TREASURY_RESERVE_PERCENT;
        if (awareness.economy().defaultedDebtOwed() > 0L) reserve += 15;
        if (awareness.economy().garnishmentPercent() > 0) {
            reserve += Math.min(15, awareness.economy().garnishmentPercent() / 2);
        }
        return Math.min(80, reserve);
    }

    private static int materialReservePercent(boolean atWar, boolean emergency) {
        if (emergency) return EMERGENCY_MATERIAL_RESERVE_PERCENT;
        return atWar ? WAR_MATERIAL_RESERVE_PERCENT : PEACE_MATERIAL_RESERVE_PERCENT;
    }

    /**
     * The kept share is rounded up, so spending rounds down. For example, 1001 at 45% keeps
     * ceil(450.45) = 451 and leaves 550; negative totals count as zero.
     */
    private static long spendable(long total, int reservePercent) {
        long clean = Math.max(0L, total);
        int reserve = Math.max(0, Math.min(100, reservePercent));
        long kept = percentageCeil(clean, reserve);
        return Math.max(0L, clean - kept);
    }

    /**
     * Each cost component caps the batch in turn, and a zero per-unit cost imposes no limit, so
     * the result is the largest quantity every resource can pay for.
     */
    private static int maxAffordable(GOTMilitaryTrainingProfile profile, int desired, long wealth,
            Map<GOTResourceFamily, Long> materials) {
        int affordable = Math.max(0, desired);
        if (affordable <= 0) return 0;
        affordable = limitByCost(affordable, wealth, profile.wealth());
        affordable = limitByCost(affordable, materials.getOrDefault(GOTResourceFamily.GRAIN, 0L), profile.grain());
        affordable = limitByCost(affordable, materials.getOrDefault(GOTResourceFamily.LIVESTOCK, 0L), profile.livestock());
        affordable = limitByCost(affordable, materials.getOrDefault(GOTResourceFamily.ORE, 0L), profile.ore());
        affordable = limitByCost(affordable, materials.getOrDefault(GOTResourceFamily.COAL, 0L), profile.coal());
        affordable = limitByCost(affordable, materials.getOrDefault(GOTResourceFamily.WOOD, 0L), profile.wood());
        return affordable;
    }

    /**
     * Floor division gives whole units. For example, a budget of 1250 at 40 per unit allows 31;
     * the result is clamped to int range and never exceeds desired.
     */
    private static int limitByCost(int desired, long budget, int perUnit) {
        if (desired <= 0 || perUnit <= 0) return Math.max(0, desired);
        long possible = Math.max(0L, budget) / perUnit;
        return (int) Math.min(desired, Math.min(Integer.MAX_VALUE, possible));
    }

    /**
     * Checks resources in the same order as maxAffordable and names the first whose remaining
     * budget cannot pay for a single unit.
     */
    private static String shortageReason(GOTMilitaryTrainingProfile profile, long wealth,
            Map<GOTResourceFamily, Long> materials) {
        if (profile.wealth() > 0 && wealth < profile.wealth()) return "TREASURY_RESERVE";
        if (profile.grain() > 0 && materials.getOrDefault(GOTResourceFamily.GRAIN, 0L) < profile.grain()) return "GRAIN_RESERVE";
        if (profile.livestock() > 0 && materials.getOrDefault(GOTResourceFamily.LIVESTOCK, 0L) < profile.livestock()) return "LIVESTOCK_RESERVE";
        if (profile.ore() > 0 && materials.getOrDefault(GOTResourceFamily.ORE, 0L) < profile.ore()) return "ORE_RESERVE";
        if (profile.coal() > 0 && materials.getOrDefault(GOTResourceFamily.COAL, 0L) < profile.coal()) return "COAL_RESERVE";
        if (profile.wood() > 0 && materials.getOrDefault(GOTResourceFamily.WOOD, 0L) < profile.wood()) return "WOOD_RESERVE";
        return "RESOURCE_RESERVE";
    }

    /**
     * The bill is taken from the profile's own wealth and family-cost formulas for the given
     * quantity, then frozen into an immutable map.
     */
    private static Cost cost(GOTMilitaryTrainingProfile profile, int quantity) {
        EnumMap<GOTResourceFamily, Long> materials = new EnumMap<>(GOTResourceFamily.class);
        materials.putAll(profile.familyCost(quantity));
        return new Cost(profile.wealthCost(quantity), Map.copyOf(materials));
    }

    /**
     * Subtraction floors at zero and ignores negative costs, so a budget can run out but never go
     * negative.
     */
    private static void subtract(EnumMap<GOTResourceFamily, Long> budget, Map<GOTResourceFamily, Long> costs) {
        for (Map.Entry<GOTResourceFamily, Long> entry : costs.entrySet()) {
            budget.put(entry.getKey(), Math.max(0L, budget.getOrDefault(entry.getKey(), 0L)
                - Math.max(0L, entry.getValue())));
        }
    }

    /**
     * For example, 1000 doctrine troops give max(250, 100) = 250, and 120 give the whole 120
     * because the floor cannot exceed the count. 80,000 give 8000, which is capped to 5000.
     */
    private static int strategicReserveTarget(int canonicalAtSite) {
        if (canonicalAtSite <= 0) return 0;
        int percent = percentCeil(canonicalAtSite, STRATEGIC_RESERVE_PERCENT);
        int floor = Math.min(canonicalAtSite, MIN_STRATEGIC_RESERVE_SIZE);
        return Math.min(canonicalAtSite, Math.min(MAX_STRATEGIC_RESERVE_SIZE, Math.max(floor, percent)));
    }

    /**
     * Each template keeps max(3, ceil 10% of its doctrine count) at home. The rest is released
     * proportionally, and rounding leftovers are filled in map order. For example, A=50 and B=30
     * with doctrine A=100 and B=0 release 40 and 27 (67 in total). A target of 60 gives shares of
     * 35 and 24, and the one left over goes to A, making 36 and 24.
     */
    private static Map<String, Integer> reserveDetachment(Map<String, Integer> local,
            Map<String, Integer> canonicalAtSite, int desired) {
        if (local == null || local.isEmpty() || desired <= 0) return Map.of();
        LinkedHashMap<String, Integer> releasable = new LinkedHashMap<>();
        long total = 0L;
        for (Map.Entry<String, Integer> entry : local.entrySet()) {
            // Null or negative counts are treated as zero troops.
            int count = Math.max(0, entry.getValue() == null ? 0 : entry.getValue());
            int canonical = Math.max(0, canonicalAtSite.getOrDefault(entry.getKey(), 0));
            int institutionalKeep = Math.max(3, percentCeil(canonical, STRATEGIC_RESERVE_PERCENT));
            int canRelease = Math.max(0, count - institutionalKeep);
            if (canRelease <= 0) continue;
            releasable.put(entry.getKey(), canRelease);
            total += canRelease;
        }
        if (total <= 0L) return Map.of();
        int target = (int) Math.min(desired, total);
        LinkedHashMap<String, Integer> out = new LinkedHashMap<>();
        int assigned = 0;
        for (Map.Entry<String, Integer> entry : releasable.entrySet()) {
            // The long product avoids int overflow, and the share can never exceed what that
            // template can release.
            int share = (int) Math.min(entry.getValue(),
                ((long) entry.getValue() * target) / total);
            if (share > 0) {
                out.put(entry.getKey(), share);
                assigned += share;
            }
        }
        int remaining = target - assigned;
        if (remaining > 0) {
            for (Map.Entry<String, Integer> entry : releasable.entrySet()) {
                if (remaining <= 0) break;
                int current = out.getOrDefault(entry.getKey(), 0);
                int room = entry.getValue() - current;
                if (room <= 0) continue;
                int add = Math.min(room, remaining);
                out.put(entry.getKey(), current + add);
                remaining -= add;
            }
        }
        return Map.copyOf(out);
    }

    /**
     * This name must match the prefix check and the home-site parsing in the peace branch.
     */
    private static String reserveName(String site) {
        return RESERVE_PREFIX + site;
    }

    /**
     * Blank keys and non-positive amounts are dropped, and totals saturate instead of overflowing.
     */
    private static void merge(Map<String, Integer> out, String key, int amount) {
        if (key == null || key.isBlank() || amount <= 0) return;
        out.merge(key, amount, GOTPactRecruitmentAiService::addInt);
    }

    /**
     * Null or negative counts add nothing, and the total saturates at Integer.MAX_VALUE.
     */
    private static int sum(Map<String, Integer> composition) {
        long total = 0L;
        if (composition != null) {
            for (Integer count : composition.values()) total += Math.max(0, count == null ? 0 : count);
        }
        return total > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) total;
    }

    /**
     * Rounds down and is capped at 100, so a Pact above doctrine strength still reads 100%.
     */
    private static int percentFloor(int value, int total) {
        if (value <= 0 || total <= 0) return 0;
        return (int) Math.min(100L, ((long) value * 100L) / total);
    }

    /**
     * Rounds up. For example, 1234 at 10% gives ceil(123.4) = 124; the long arithmetic avoids
     * overflow before the division.
     */
    private static int percentCeil(int value, int percent) {
        if (value <= 0 || percent <= 0) return 0;
        long result = (((long) value * percent) + 99L) / 100L;
        return result > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) result;
    }

    /**
     * Both guards saturate at Long.MAX_VALUE instead of overflowing during the multiply or the
     * rounding add.
     */
    private static long percentageCeil(long value, int percent) {
        if (value <= 0L || percent <= 0) return 0L;
        if (value > Long.MAX_VALUE / percent) return Long.MAX_VALUE;
        long product = value * percent;
        if (Long.MAX_VALUE - product < 99L) return Long.MAX_VALUE;
        return (product + 99L) / 100L;
    }

    /**
     * Negative inputs count as zero and the result saturates, so every count built through it
     * stays within 0..Integer.MAX_VALUE.
     */
    private static int addInt(int left, int right) {
        long sum = (long) Math.max(0, left) + Math.max(0, right);
        return sum > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) sum;
    }

    /**
     * Muster creates a new named reserve, and reinforce adds to an existing one. Return moves a
     * reserve to its home site, and demobilize disbands it.
     */
    public enum MobilizationAction {
        MUSTER_STRATEGIC_RESERVE,
        REINFORCE_STRATEGIC_RESERVE,
        RETURN_STRATEGIC_RESERVE,
        DEMOBILIZE_STRATEGIC_RESERVE
    }
    /**
     * One row per seed unit, recording its target, present and queued counts, the amount planned
     * this run and the status set during planning.
     */
    public record RecruitmentNeed(String templateKey, String displayName,
                                  GOTMilitaryTrainingProfile.TroopClass troopClass, String site, int target,
                                  int current, int queued, int deficit, int plannedQuantity,
                                  long priority, String status) {}
    /**
     * The wealth and material costs are the full bill for the quantity, as charged against the
     * plan's working budgets.
     */
    public record RecruitmentOrder(String templateKey, String displayName, String site,
                                   GOTMilitaryTrainingProfile.TroopClass troopClass, int quantity, long wealthCost,
                                   Map<GOTResourceFamily, Long> materialCosts, String reason) {}
    /**
     * armyId is null for a muster, because that army does not exist yet; armyName carries the
     * reserve name instead.
     */
    public record MobilizationOrder(MobilizationAction action, UUID armyId, String armyName,
                                    String site, int strength, Map<String, Integer> composition, String reason) {}
    /**
     * Snapshot of one planning run; spendable figures are after reserves but before any planned
     * orders are paid for.
     */
    public record RecruitmentPlan(UUID pactId, String pactName, boolean canonical,
                                  long observedGameTime, int doctrineStrength, int physicalStrength,
                                  int queuedPersonnel, int doctrineDeficit, boolean atWar, boolean emergency,
                                  int treasuryReservePercent, int materialReservePercent, long spendableWealth,
                                  Map<GOTResourceFamily, Long> spendableMaterials, List<RecruitmentNeed> needs,
                                  List<RecruitmentOrder> recruitmentOrders, List<MobilizationOrder> mobilizationOrders,
                                  String note) {}
    /**
     * Totals for one process call; troopsMobilized counts only muster and reinforce strengths.
     */
    public record ProcessSummary(int pactsEvaluated, int pactsActed, int trainingOrdersIssued,
                                 int recruitsQueued, int mobilizationOrdersIssued, int troopsMobilized,
                                 int failedOrders) {}

    /**
     * Immutable bill for one order, used both to record the order and to reduce the working
     * budgets.
     */
    private record Cost(long wealth, Map<GOTResourceFamily, Long> materials) {}

    /**
     * Mutable working row for one seed unit. Its inputs are fixed and clamped at construction,
     * while planned and status are set during the budget pass and then frozen.
     */
    private static final class NeedDraft {
        private final GOTMilitaryUnitTemplate template;
        private final String site;
        private final GOTMilitaryTrainingProfile profile;
        private final int target;
        private final int current;
        private final int queued;
        private final int deficit;
        private final long priority;
        private int planned;
        private String status = "";
        private NeedDraft(GOTMilitaryUnitTemplate template, String site,
                          GOTMilitaryTrainingProfile profile, int target, int current, int queued,
                          int deficit, long priority) {
            this.template = template;
            // A null site becomes blank, so the NO_MUSTER_SITE check can rely on isBlank.
            this.site = site == null ? "" : site;
            this.profile = profile;
            this.target = Math.max(0, target);
            this.current = Math.max(0, current);
            this.queued = Math.max(0, queued);
            this.deficit = Math.max(0, deficit);
            this.priority = Math.max(0L, priority);
        }
        GOTMilitaryUnitTemplate template() { return template; }
        String site() { return site; }
        GOTMilitaryTrainingProfile profile() { return profile; }
        int target() { return target; }
        int queued() { return queued; }
        int deficit() { return deficit; }
        long priority() { return priority; }
        void planned(int value) { planned = Math.max(0, value); }
        void status(String value) { status = value == null ? "" : value; }
        RecruitmentNeed freeze() {
            return new RecruitmentNeed(template.key(), template.displayName(), profile.troopClass(),
                site, target, current, queued, deficit, planned, priority, status);
        }
    }
}
