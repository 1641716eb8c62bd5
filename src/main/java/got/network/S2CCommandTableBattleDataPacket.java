/*
 * Builds a per-player snapshot of pact diplomacy, wars, battles, armies, stationed troops and
 * training on the server, carries it to the client, and there refreshes or opens the command table
 * screen. fromServer queries the conquest, war, battle, debt, military and economy services and
 * flattens their state into immutable view records, with most lists sorted for display. encode
 * writes each field in a fixed order and decode reads them back in that same order, bounding
 * counts and flooring most numbers at zero, so the two methods must change together field by
 * field. handle moves the work onto the client, where handleClient either updates an open command
 * table or opens a new one.
 */
package got.network;

import got.client.gui.GOTGuiCommandTable;
import got.common.world.map.GOTWaypoint;
import got.conquest.GOTConquestSavedData;
import got.conquest.GOTWaypointConquestState;
import got.conquest.diplomacy.GOTCommunicationPolicy;
import got.conquest.diplomacy.GOTDiplomaticRelationState;
import got.conquest.diplomacy.GOTDiplomaticStatus;
import got.conquest.diplomacy.GOTWarControlService;
import got.conquest.economy.GOTDebtService;
import got.conquest.economy.GOTPactEconomyService;
import got.conquest.economy.GOTPactStockpileService;
import got.conquest.economy.GOTResourceFamily;
import got.conquest.military.GOTBattleService;
import got.conquest.military.GOTBattleState;
import got.conquest.military.GOTMilitaryTrainingProfile;
import got.conquest.military.GOTMilitaryUnitTemplate;
import got.conquest.military.GOTPactArmyService;
import got.conquest.military.GOTPactArmyState;
import got.conquest.military.GOTPactMilitaryService;
import got.conquest.military.GOTPactMilitaryState;
import got.conquest.war.GOTWarGoal;
import got.conquest.war.GOTWarService;
import got.conquest.war.GOTWarState;
import got.pact.GOTPact;
import got.pact.GOTPactSavedData;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Immutable snapshot: the constructor copies every list with List.copyOf, so later changes to the
 * caller's lists never reach a built packet.
 */
public final class S2CCommandTableBattleDataPacket {
    /**
     * When true, the client opens a command table if none is showing; when false, the packet only
     * refreshes a table that is already open and is otherwise dropped.
     */
    private final boolean openScreen;
    /**
     * False whenever the viewer has no pact, in which case fromServer leaves relations, armies,
     * stationed troops, training lists and economy at their empty defaults.
     */
    private final boolean viewerHasPact;
    /**
     * Set from the pact's isAdmin check; it also gates the canDeclareWar and canTreasuryWar flags
     * in each relation row.
     */
    private final boolean viewerCanManage;
    /**
     * Null when the viewer has no pact; encode writes a presence flag before it so decode knows
     * whether an id follows.
     */
    private final UUID viewerPactId;
    private final String viewerPactName;
    private final List<RelationView> relations;
    private final List<WarView> wars;
    private final List<BattleView> battles;
    private final List<ArmyView> armies;
    private final List<StationedView> stationed;
    private final List<TrainingTemplateView> trainingTemplates;
    private final List<TrainingSiteView> trainingSites;
    private final List<TrainingOrderView> trainingOrders;
    /**
     * Never null after construction, because a null argument is replaced with the default zero
     * view.
     */
    private final TrainingEconomyView trainingEconomy;

    public S2CCommandTableBattleDataPacket(boolean openScreen, boolean viewerHasPact, boolean viewerCanManage,
            UUID viewerPactId, String viewerPactName, List<RelationView> relations, List<WarView> wars,
            List<BattleView> battles, List<ArmyView> armies, List<StationedView> stationed,
            List<TrainingTemplateView> trainingTemplates, List<TrainingSiteView> trainingSites,
            List<TrainingOrderView> trainingOrders, TrainingEconomyView trainingEconomy) {
        this.openScreen = openScreen;
        this.viewerHasPact = viewerHasPact;
        this.viewerCanManage = viewerCanManage;
        this.viewerPactId = viewerPactId;
        // A null name becomes the empty string so encode always has a value to write.
        this.viewerPactName = viewerPactName == null ? "" : viewerPactName;
        // List.copyOf returns an unmodifiable list and throws on a null list or a null element, so
        // every list argument must be non-null with non-null entries.
        this.relations = List.copyOf(relations);
        this.wars = List.copyOf(wars);
        this.battles = List.copyOf(battles);
        this.armies = List.copyOf(armies);
        this.stationed = List.copyOf(stationed);
        this.trainingTemplates = List.copyOf(trainingTemplates);
        this.trainingSites = List.copyOf(trainingSites);
        this.trainingOrders = List.copyOf(trainingOrders);
        // Same default that fromServer starts from: all stocks and personnel zero and armyCap
        // 125000, so a missing economy looks like a viewer without a pact.
        this.trainingEconomy = trainingEconomy == null
                ? new TrainingEconomyView(0, 0, 0, 0, 0, 0, 0, 0, 125000)
                : trainingEconomy;
    }

    public boolean openScreen() { return openScreen; }

    public boolean viewerHasPact() { return viewerHasPact; }

    public boolean viewerCanManage() { return viewerCanManage; }

    public UUID viewerPactId() { return viewerPactId; }

    public String viewerPactName() { return viewerPactName; }

    public List<RelationView> relations() { return relations; }

    public List<WarView> wars() { return wars; }

    public List<BattleView> battles() { return battles; }

    public List<ArmyView> armies() { return armies; }

    public List<StationedView> stationed() { return stationed; }

    public List<TrainingTemplateView> trainingTemplates() { return trainingTemplates; }

    public List<TrainingSiteView> trainingSites() { return trainingSites; }

    public List<TrainingOrderView> trainingOrders() { return trainingOrders; }

    public TrainingEconomyView trainingEconomy() { return trainingEconomy; }

    /**
     * Gathers the snapshot for one player. Active battles and wars are listed for everyone on the
     * server; relations, armies, stationed troops, training data and economy are only filled when
     * the viewer belongs to a pact. With a null viewer, or one whose f_8924_ is null, every list
     * stays empty and all flags stay false.
     */
    public static S2CCommandTableBattleDataPacket fromServer(ServerPlayer viewer, boolean openScreen) {
        ArrayList<BattleView> battleViews = new ArrayList<>();
        ArrayList<RelationView> relationViews = new ArrayList<>();
        ArrayList<WarView> warViews = new ArrayList<>();
        ArrayList<ArmyView> armyViews = new ArrayList<>();
        ArrayList<StationedView> stationedViews = new ArrayList<>();
        ArrayList<TrainingTemplateView> trainingTemplateViews = new ArrayList<>();
        ArrayList<TrainingSiteView> trainingSiteViews = new ArrayList<>();
        ArrayList<TrainingOrderView> trainingOrderViews = new ArrayList<>();
        // Starting values that are returned unchanged when the viewer has no pact.
        TrainingEconomyView trainingEconomy = new TrainingEconomyView(0, 0, 0, 0, 0, 0, 0, 0, 125000);
        boolean hasPact = false;
        boolean canManage = false;
        UUID viewerPactId = null;
        String viewerPactName = "";

        if (viewer != null && viewer.f_8924_ != null) {
            MinecraftServer server = viewer.f_8924_;
            // A single time reading, reused for every elapsed, remaining and ETA figure below so
            // they are all measured against the same instant.
            long now = server.m_129783_().m_46467_();
            // Only active battles are kept, ordered oldest first by their creation time.
            GOTBattleService.battles(server).stream()
                .filter(GOTBattleState::active)
                .sorted(Comparator.comparingLong(GOTBattleState::createdGameTime))
                .forEach(b -> battleViews.add(view(server, b)));

            // A pact that can no longer be looked up is shown as "Unknown Pact" rather than
            // dropping the war row.
            for (GOTWarState war : GOTWarService.activeWars(server)) {
                String attacker = GOTWarControlService.pact(server, war.attackerPactId())
                    .map(GOTWarControlService.PactRef::name)
                    .orElse("Unknown Pact");
                String defender = GOTWarControlService.pact(server, war.defenderPactId())
                    .map(GOTWarControlService.PactRef::name)
                    .orElse("Unknown Pact");
                // An absent target waypoint becomes the empty string and an absent peace offer
                // becomes null. Elapsed time is floored at zero: started at 1000 with now 1600
                // gives 600, while a start time later than now gives 0.
                warViews.add(new WarView(war.id(), war.attackerPactId(), attacker, war.defenderPactId(),
                    defender, war.goal().name(), war.targetWaypoint().orElse(""), war.reparationsDemand(),
                    war.warScore(), war.battleScore(), war.territoryScore(), war.objectiveScore(),
                    war.attackerCasualties(), war.defenderCasualties(), war.attackerBattleWins(),
                    war.defenderBattleWins(), Math.max(0L, now - war.startedGameTime()),
                    war.peaceOfferFrom().orElse(null)));
            }

            // The pact is found by the viewer's m_20148_ value; no pact means the rest of this
            // branch is skipped.
            GOTPact viewerPact = GOTPactSavedData.get(server).pactFor(viewer.m_20148_()).orElse(null);
            if (viewerPact != null) {
                hasPact = true;
                canManage = viewerPact.isAdmin(viewer.m_20148_());
                viewerPactName = viewerPact.name();
                viewerPactId = viewerPact.id();

                GOTConquestSavedData conquest = GOTConquestSavedData.get(server);
                // One relation row per other pact; the viewer's own pact is skipped by id.
                for (GOTWarControlService.PactRef target : GOTWarControlService.pacts(server)) {
                    if (target.id().equals(viewerPactId)) {
                        continue;
                    }
                    // With no stored relation the row falls back to PEACE, zero opinion, trust and
                    // fear, OPEN communication both ways, no agreements, no offers and no truce.
                    GOTDiplomaticRelationState relation = conquest.diplomaticRelation(viewerPactId, target.id()).orElse(null);
                    GOTDiplomaticStatus status = relation == null ? GOTDiplomaticStatus.PEACE : relation.status();
                    // Each "your" value is read with the viewer's pact first and the target
                    // second, each "their" value with the order reversed. Truce time is floored at
                    // zero: truce until 5000 with now 4800 leaves 200, an expired truce gives 0.
                    // The war-declaration checks are only called when canManage is true, thanks to
                    // the short-circuit and.
                    relationViews.add(new RelationView(target.id(), target.name(), target.canonical(), status.name(),
                        relation == null ? 0 : relation.opinion(viewerPactId, target.id()),
                        relation == null ? 0 : relation.opinion(target.id(), viewerPactId),
                        relation == null ? 0 : relation.trust(viewerPactId, target.id()),
                        relation == null ? 0 : relation.trust(target.id(), viewerPactId),
                        relation == null ? 0 : relation.fear(viewerPactId, target.id()),
                        relation == null ? 0 : relation.fear(target.id(), viewerPactId),
                        (relation == null ? GOTCommunicationPolicy.OPEN : relation.communication(viewerPactId, target.id())).name(),
                        (relation == null ? GOTCommunicationPolicy.OPEN : relation.communication(target.id(), viewerPactId)).name(),
                        relation != null && relation.tradeAgreement(),
                        relation != null && relation.nonAggressionPact(),
                        relation == null ? null : relation.tradeOfferFrom(),
                        relation == null ? null : relation.nonAggressionOfferFrom(),
                        relation == null ? null : relation.allianceOfferFrom(),
                        relation == null ? 0L : Math.max(0L, relation.truceUntilGameTime() - now),
                        canManage && GOTWarControlService.canPlayerDeclareWar(viewer, target.id()),
                        canManage && GOTWarControlService.canPlayerDeclareWar(viewer, target.id(), GOTWarGoal.TREASURY_WAR),
                        GOTDebtService.amountOwed(server, target.id(), viewerPactId),
                        GOTDebtService.amountOwed(server, viewerPactId, target.id()),
                        GOTDebtService.hasDefaultedDebt(server, target.id(), viewerPactId),
                        GOTDebtService.combinedGarnishmentPercent(server, viewerPactId),
                        GOTDebtService.combinedGarnishmentPercent(server, target.id()),
                        GOTWarService.conquestTargets(server, target.id())
                    ));
                }
                // Sorted by pact name without regard to case, so "bravos" and "Bravos" sort
                // together.
                relationViews.sort(Comparator.comparing(RelationView::pactName, String.CASE_INSENSITIVE_ORDER));

                // Military state for the viewer's pact, reused below for display names, stationed
                // troops, training knowledge and orders.
                GOTPactMilitaryState military = GOTPactMilitaryService.militaryOrCreate(server, viewerPactId);
                // Maps template key to display name from the pact's training knowledge; any key
                // not found there falls back to the raw key via getOrDefault.
                Map<String, String> displayNames = new HashMap<>();
                military.trainingKnowledge().forEach(k -> displayNames.put(k.template().key(), k.template().displayName()));

                GOTPactArmyState armyState = GOTPactArmyService.armiesOrCreate(server, viewerPactId);
                for (GOTPactArmyState.Army army : armyState.armies()) {
                    ArrayList<ArmyUnitRow> units = new ArrayList<>();
                    // A composition entry such as key "spear" with 40 troops and no known template
                    // yields a row named "spear" with count 40.
                    army.composition().forEach((key, count) -> units.add(new ArmyUnitRow(key,
                        displayNames.getOrDefault(key, key), count)));
                    units.sort(Comparator.comparing(ArmyUnitRow::name, String.CASE_INSENSITIVE_ORDER));
                    // ETA is only computed while moving and floored at zero; a stationary army
                    // reports 0. The destination is the next waypoint while moving and the planned
                    // destination otherwise.
                    long eta = army.moving() ? Math.max(0L, army.legArrivalGameTime() - now) : 0L;
                    String destination = army.moving() ? army.nextWaypoint() : army.plannedDestination();
                    armyViews.add(new ArmyView(army.id(), army.name(), army.currentWaypoint(), army.totalTroops(),
                        army.moving(), GOTBattleService.isArmyEngaged(server, army.id()), army.temporaryGarrison(),
                        destination, eta, army.plannedRoute(), List.copyOf(units)));
                }
                armyViews.sort(Comparator.comparing(ArmyView::name, String.CASE_INSENSITIVE_ORDER));

                // Union of sites with stationed troops and with waiting reinforcements; the
                // LinkedHashSet drops duplicates before the final sort.
                Set<String> sites = new LinkedHashSet<>();
                sites.addAll(military.stationedTroops().keySet());
                sites.addAll(military.waitingReinforcements().keySet());
                for (String site : sites) {
                    // Union of template keys at this site from both maps, so a key present in
                    // either one is checked once.
                    Set<String> keys = new LinkedHashSet<>();
                    keys.addAll(military.stationedTroops().getOrDefault(site, Map.of()).keySet());
                    keys.addAll(military.waitingReinforcements().getOrDefault(site, Map.of()).keySet());
                    ArrayList<StationedUnitRow> units = new ArrayList<>();
                    int total = 0;
                    for (String key : keys) {
                        // Counts come from movableCount, not the raw maps, so a key whose movable
                        // count is zero or less is left out. A site whose keys all drop out has a
                        // total of 0 and gets no row.
                        int count = military.movableCount(site, key);
                        if (count <= 0) {
                            continue;
                        }
                        total += count;
                        units.add(new StationedUnitRow(key, displayNames.getOrDefault(key, key), count));
                    }
                    if (total > 0) {
                        units.sort(Comparator.comparing(StationedUnitRow::name, String.CASE_INSENSITIVE_ORDER));
                        stationedViews.add(new StationedView(site, total, List.copyOf(units)));
                    }
                }
                stationedViews.sort(Comparator.comparing(StationedView::waypoint, String.CASE_INSENSITIVE_ORDER));

                // One row per known template, locked or not, with costs taken from the template's
                // training profile.
                for (GOTPactMilitaryState.TrainingKnowledge knowledge : military.trainingKnowledge()) {
                    GOTMilitaryUnitTemplate template = knowledge.template();
                    GOTMilitaryTrainingProfile profile = GOTMilitaryTrainingProfile.forTemplate(template);
                    trainingTemplateViews.add(new TrainingTemplateView(template.key(), template.roleId(),
                        template.displayName(), profile.troopClass().name(), knowledge.unlocked(),
                        template.trainable(), profile.wealth(), profile.grain(), profile.livestock(),
                        profile.ore(), profile.coal(), profile.wood()));
                }
                trainingTemplateViews.sort(Comparator.comparing(TrainingTemplateView::name, String.CASE_INSENSITIVE_ORDER));

                // Candidate training sites, gathered in order: waypoints the pact controls, sites
                // with stationed troops or waiting reinforcements, sites of incomplete orders,
                // and, for a pact with no territory, the site nearest the viewer.
                LinkedHashSet<String> trainingSiteKeys = new LinkedHashSet<>();
                boolean ownsAnyTrainingTerritory = false;
                // Stops at the first controlled waypoint; the flag only records whether one
                // exists.
                for (GOTWaypointConquestState territoryState : conquest.allWaypoints()) {
                    if (territoryState.controllingPact().filter(viewerPactId::equals).isPresent()) {
                        ownsAnyTrainingTerritory = true;
                        break;
                    }
                }
                for (GOTWaypointConquestState state : conquest.allWaypoints()) {
                    if (state.controllingPact().filter(viewerPactId::equals).isPresent()) trainingSiteKeys.add(state.waypoint().name());
                }
                trainingSiteKeys.addAll(military.stationedTroops().keySet());
                trainingSiteKeys.addAll(military.waitingReinforcements().keySet());
                military.trainingOrders().stream().filter(o -> !o.complete()).map(GOTPactMilitaryState.TrainingOrder::site).forEach(trainingSiteKeys::add);
                // Computed in every case, but only added as a candidate, and only exempted from
                // the filter below, when the pact controls no waypoint.
                String localTrainingSite = GOTPactMilitaryService.nearestTrainingSite(viewer);
                // A pact without territory falls back to the site nearest the viewer
                if (!ownsAnyTrainingTerritory) {
                    trainingSiteKeys.add(localTrainingSite);
                }
                // Names that do not resolve to a waypoint are skipped.
                for (String site : trainingSiteKeys) {
                    GOTWaypoint waypoint = GOTWaypoint.waypointForName(site);
                    if (waypoint == null) continue;
                    boolean controlled = conquest.state(waypoint).controllingPact().filter(viewerPactId::equals).isPresent();
                    // Presence means movable troops at the site or at least one incomplete
                    // training order there.
                    boolean presence = !military.movableComposition(waypoint.name()).isEmpty() || military.trainingOrders().stream().anyMatch(o -> !o.complete() && o.site().equals(waypoint.name()));
                    // A site is kept if the pact controls it, has presence there, or is the
                    // nearest site of a pact with no territory. A pact that owns territory
                    // therefore loses an uncontrolled site whose troops are all immovable and
                    // which has no pending order.
                    if (!controlled && !presence && (ownsAnyTrainingTerritory || !waypoint.name().equals(localTrainingSite))) continue;
                    ArrayList<TrainingSiteUnitRow> rows = new ArrayList<>();
                    // Trainer rows only cover templates that are both unlocked and trainable; the
                    // count comes from effectiveTrainerCount for this site.
                    for (GOTPactMilitaryState.TrainingKnowledge knowledge : military.trainingKnowledge()) {
                        if (!knowledge.unlocked() || !knowledge.template().trainable()) continue;
                        rows.add(new TrainingSiteUnitRow(knowledge.template().key(), GOTPactMilitaryService.effectiveTrainerCount(military, knowledge.template(), waypoint.name())));
                    }
                    trainingSiteViews.add(new TrainingSiteView(waypoint.name(), controlled, List.copyOf(rows)));
                }
                trainingSiteViews.sort(Comparator.comparing(TrainingSiteView::waypoint, String.CASE_INSENSITIVE_ORDER));
                // Only incomplete orders are shown; they are sorted by site and then by name, both
                // without regard to case.
                for (GOTPactMilitaryState.TrainingOrder order : military.trainingOrders()) {
                    if (order.complete()) continue;
                    trainingOrderViews.add(new TrainingOrderView(order.id(), order.templateKey(), displayNames.getOrDefault(order.templateKey(), order.templateKey()), order.site(), order.quantity(), order.completed(), order.remaining(), order.blockedReason(), order.resourcesReserved()));
                }
                trainingOrderViews.sort(Comparator.comparing(TrainingOrderView::site, String.CASE_INSENSITIVE_ORDER).thenComparing(TrainingOrderView::name, String.CASE_INSENSITIVE_ORDER));

                // Treasury balance, the five resource family totals, active and queued personnel,
                // and the same armyCap value of 125000 used for the default.
                trainingEconomy = new TrainingEconomyView(GOTPactEconomyService.balance(server, viewerPactId), GOTPactStockpileService.familyTotal(server, viewerPactId, GOTResourceFamily.GRAIN), GOTPactStockpileService.familyTotal(server, viewerPactId, GOTResourceFamily.LIVESTOCK), GOTPactStockpileService.familyTotal(server, viewerPactId, GOTResourceFamily.ORE), GOTPactStockpileService.familyTotal(server, viewerPactId, GOTResourceFamily.COAL), GOTPactStockpileService.familyTotal(server, viewerPactId, GOTResourceFamily.WOOD), GOTPactArmyService.totalPersonnel(server, viewerPactId), military.queuedTrainingPersonnel(), 125000);
            }
        }

        return new S2CCommandTableBattleDataPacket(openScreen, hasPact, canManage, viewerPactId, viewerPactName,
            relationViews, warViews, battleViews, armyViews, stationedViews, trainingTemplateViews,
            trainingSiteViews, trainingOrderViews, trainingEconomy);
    }

    /**
     * Location text goes through humanize and the mode is sent by its enum name.
     */
    private static BattleView view(MinecraftServer server, GOTBattleState battle) {
        return new BattleView(battle.id(), humanize(battle.waypoint()), battle.mode().name(),
            battle.simulationRounds(), side(server, battle, GOTBattleState.Side.ATTACKER),
            side(server, battle, GOTBattleState.Side.DEFENDER));
    }

    /**
     * Surviving units sorted by count, largest first; unit names are resolved with the side's own
     * pact id.
     */
    private static SideView side(MinecraftServer server, GOTBattleState battle, GOTBattleState.Side side) {
        ArrayList<UnitRow> rows = new ArrayList<>();
        battle.survivors(side).entrySet().stream()
            .sorted(Map.Entry.<String, Integer>comparingByValue().reversed())
            .forEach(e -> rows.add(new UnitRow(GOTBattleService.templateDisplay(server,
                battle.pactId(side), e.getKey()), e.getValue())));
        return new SideView(GOTBattleService.pactName(server, battle.pactId(side)), battle.armyName(side),
            battle.startingStrength(side), battle.survivingStrength(side), battle.casualtyCount(side), rows);
    }

    /**
     * The order of writes here is the wire format; decode must read the same fields in the same
     * order. Each list is preceded by its size, each nullable UUID by a presence flag, and each
     * string write passes the same numeric argument as the matching read in decode.
     */
    public static void encode(S2CCommandTableBattleDataPacket p, FriendlyByteBuf b) {
        b.writeBoolean(p.openScreen);
        b.writeBoolean(p.viewerHasPact);
        b.writeBoolean(p.viewerCanManage);
        // Presence flag first, then the id only when present, matching the ternary read in decode.
        b.writeBoolean(p.viewerPactId != null);
        if (p.viewerPactId != null) b.m_130077_(p.viewerPactId);
        b.m_130072_(p.viewerPactName, 128);

        // Relation count; decode reads at most 512 rows.
        b.m_130130_(p.relations.size());
        for (RelationView r : p.relations) {
            b.m_130077_(r.pactId());
            b.m_130072_(r.pactName(), 128);
            b.writeBoolean(r.canonical());
            b.m_130072_(r.status(), 32);
            b.writeInt(r.yourOpinion());
            b.writeInt(r.theirOpinion());
            b.writeInt(r.yourTrust());
            b.writeInt(r.theirTrust());
            b.writeInt(r.yourFear());
            b.writeInt(r.theirFear());
            b.m_130072_(r.yourCommunication(), 32);
            b.m_130072_(r.theirCommunication(), 32);
            b.writeBoolean(r.tradeAgreement());
            b.writeBoolean(r.nonAggressionPact());
            // Each offer uses the shared flag-then-id helper so a null offer costs one boolean.
            writeNullableUuid(b, r.tradeOfferFrom());
            writeNullableUuid(b, r.nonAggressionOfferFrom());
            writeNullableUuid(b, r.allianceOfferFrom());
            b.writeLong(r.truceRemainingTicks());
            b.writeBoolean(r.canDeclareWar());
            b.writeBoolean(r.canTreasuryWar());
            b.writeLong(r.targetOwesViewer());
            b.writeLong(r.viewerOwesTarget());
            b.writeBoolean(r.targetDefaultedToViewer());
            b.m_130130_(r.viewerGarnishmentPercent());
            b.m_130130_(r.targetGarnishmentPercent());
            // Conquest targets are written as a nested list with their own size prefix.
            b.m_130130_(r.conquestTargets().size());
            for (String target : r.conquestTargets()) b.m_130072_(target, 128);
        }

        // War count; decode reads at most 512 rows.
        b.m_130130_(p.wars.size());
        for (WarView w : p.wars) {
            b.m_130077_(w.id());
            b.m_130077_(w.attackerPact());
            b.m_130072_(w.attackerName(), 128);
            b.m_130077_(w.defenderPact());
            b.m_130072_(w.defenderName(), 128);
            b.m_130072_(w.goal(), 32);
            b.m_130072_(w.targetWaypoint(), 128);
            b.writeLong(w.reparationsDemand());
            b.writeInt(w.warScore());
            b.writeInt(w.battleScore());
            b.writeInt(w.territoryScore());
            b.writeInt(w.objectiveScore());
            b.writeLong(w.attackerCasualties());
            b.writeLong(w.defenderCasualties());
            b.writeInt(w.attackerBattleWins());
            b.writeInt(w.defenderBattleWins());
            b.writeLong(w.elapsedTicks());
            // Same flag-then-id layout as writeNullableUuid, written inline.
            b.writeBoolean(w.peaceOfferFrom() != null);
            if (w.peaceOfferFrom() != null) b.m_130077_(w.peaceOfferFrom());
        }

        // Battle count; decode reads at most 256 battles, each with both sides written by
        // writeSide.
        b.m_130130_(p.battles.size());
        for (BattleView v : p.battles) {
            b.m_130077_(v.id());
            b.m_130072_(v.location(), 128);
            b.m_130072_(v.mode(), 32);
            b.m_130130_(v.rounds());
            writeSide(b, v.attacker());
            writeSide(b, v.defender());
        }

        // Army count; decode reads at most 512 armies, 64 route entries and 128 unit rows per
        // army.
        b.m_130130_(p.armies.size());
        for (ArmyView a : p.armies) {
            b.m_130077_(a.id());
            b.m_130072_(a.name(), 64);
            b.m_130072_(a.currentWaypoint(), 128);
            b.m_130130_(a.strength());
            b.writeBoolean(a.moving());
            b.writeBoolean(a.engaged());
            b.writeBoolean(a.temporaryGarrison());
            b.m_130072_(a.destination(), 128);
            b.writeLong(a.etaTicks());
            b.m_130130_(a.plannedRoute().size());
            for (String node : a.plannedRoute()) b.m_130072_(node, 128);
            b.m_130130_(a.units().size());
            for (ArmyUnitRow u : a.units()) {
                b.m_130072_(u.templateKey(), 128);
                b.m_130072_(u.name(), 128);
                b.m_130130_(u.count());
            }
        }

        // Stationed sites; decode reads at most 512 sites with at most 128 unit rows each.
        b.m_130130_(p.stationed.size());
        for (StationedView st : p.stationed) {
            b.m_130072_(st.waypoint(), 128);
            b.m_130130_(st.total());
            b.m_130130_(st.units().size());
            for (StationedUnitRow u : st.units()) {
                b.m_130072_(u.templateKey(), 128);
                b.m_130072_(u.name(), 128);
                b.m_130130_(u.count());
            }
        }

        // Template keys use the argument 160 here and in the site and order sections, on both
        // write and read.
        b.m_130130_(p.trainingTemplates.size());
        for (TrainingTemplateView t : p.trainingTemplates) {
            b.m_130072_(t.templateKey(), 160);
            b.m_130072_(t.roleId(), 128);
            b.m_130072_(t.name(), 128);
            b.m_130072_(t.troopClass(), 64);
            b.writeBoolean(t.unlocked());
            b.writeBoolean(t.trainable());
            b.m_130130_(t.wealth());
            b.m_130130_(t.grain());
            b.m_130130_(t.livestock());
            b.m_130130_(t.ore());
            b.m_130130_(t.coal());
            b.m_130130_(t.wood());
        }

        b.m_130130_(p.trainingSites.size());
        for (TrainingSiteView st : p.trainingSites) {
            b.m_130072_(st.waypoint(), 128);
            b.writeBoolean(st.controlled());
            b.m_130130_(st.trainers().size());
            for (TrainingSiteUnitRow row : st.trainers()) {
                b.m_130072_(row.templateKey(), 160);
                b.m_130130_(row.trainers());
            }
        }

        // Order count; decode allows up to 1024 orders, the highest bound in the packet.
        b.m_130130_(p.trainingOrders.size());
        for (TrainingOrderView o : p.trainingOrders) {
            b.m_130077_(o.id());
            b.m_130072_(o.templateKey(), 160);
            b.m_130072_(o.name(), 128);
            b.m_130072_(o.site(), 128);
            b.m_130130_(o.quantity());
            b.m_130130_(o.completed());
            b.m_130130_(o.remaining());
            b.m_130072_(o.blockedReason(), 128);
            b.writeBoolean(o.resourcesReserved());
        }

        // The economy comes last as a fixed group of nine values with no size prefix.
        b.writeLong(p.trainingEconomy.treasury());
        b.writeLong(p.trainingEconomy.grain());
        b.writeLong(p.trainingEconomy.livestock());
        b.writeLong(p.trainingEconomy.ore());
        b.writeLong(p.trainingEconomy.coal());
        b.writeLong(p.trainingEconomy.wood());
        b.m_130130_(p.trainingEconomy.activePersonnel());
        b.m_130130_(p.trainingEconomy.queuedPersonnel());
        b.m_130130_(p.trainingEconomy.armyCap());
    }

    /**
     * Must stay in step with readSide: names, three strengths, then the size-prefixed unit rows.
     */
    private static void writeSide(FriendlyByteBuf b, SideView s) {
        b.m_130072_(s.pactName(), 128);
        b.m_130072_(s.armyName(), 128);
        b.m_130130_(s.startingStrength());
        b.m_130130_(s.currentStrength());
        b.m_130130_(s.casualties());
        b.m_130130_(s.units().size());
        for (UnitRow r : s.units()) {
            b.m_130072_(r.name(), 128);
            b.m_130130_(r.count());
        }
    }

    /**
     * Reads every field in encode's order. Each count is clamped to between zero and a fixed bound
     * before its loop (for example -3 reads as 0 and 700 as 512 for relations), and most
     * quantities are floored at zero, while opinion, trust, fear and war scores keep their sign.
     */
    public static S2CCommandTableBattleDataPacket decode(FriendlyByteBuf b) {
        boolean open = b.readBoolean();
        boolean has = b.readBoolean();
        boolean manage = b.readBoolean();
        UUID viewerId = b.readBoolean() ? b.m_130259_() : null;
        String viewerName = b.m_130136_(128);

        ArrayList<RelationView> relations = new ArrayList<>();
        // Bound of 512 relation rows; each row's conquest target list has the same bound.
        int rc = Math.max(0, Math.min(512, b.m_130242_()));
        for (int i = 0; i < rc; i++) {
            UUID id = b.m_130259_();
            String name = b.m_130136_(128);
            boolean canonical = b.readBoolean();
            String status = b.m_130136_(32);
            int yo = b.readInt();
            int to = b.readInt();
            int yt = b.readInt();
            int tt = b.readInt();
            int yf = b.readInt();
            int tf = b.readInt();
            String yc = b.m_130136_(32);
            String tc = b.m_130136_(32);
            boolean trade = b.readBoolean();
            boolean nap = b.readBoolean();
            UUID tradeOffer = readNullableUuid(b);
            UUID napOffer = readNullableUuid(b);
            UUID allianceOffer = readNullableUuid(b);
            // Truce time and both debt amounts are floored at zero.
            long truce = Math.max(0L, b.readLong());
            boolean declare = b.readBoolean();
            boolean treasury = b.readBoolean();
            long targetOwes = Math.max(0L, b.readLong());
            long viewerOwes = Math.max(0L, b.readLong());
            boolean defaulted = b.readBoolean();
            // Garnishment percentages are floored at zero but not capped above.
            int viewerGarnish = Math.max(0, b.m_130242_());
            int targetGarnish = Math.max(0, b.m_130242_());
            ArrayList<String> targets = new ArrayList<>();
            int t = Math.max(0, Math.min(512, b.m_130242_()));
            for (int j = 0; j < t; j++) targets.add(b.m_130136_(128));
            relations.add(new RelationView(id, name, canonical, status, yo, to, yt, tt, yf, tf,
                yc, tc, trade, nap, tradeOffer, napOffer, allianceOffer, truce, declare, treasury,
                targetOwes, viewerOwes, defaulted, viewerGarnish, targetGarnish, List.copyOf(targets)));
        }

        ArrayList<WarView> wars = new ArrayList<>();
        int wc = Math.max(0, Math.min(512, b.m_130242_()));
        for (int i = 0; i < wc; i++) {
            UUID id = b.m_130259_();
            UUID a = b.m_130259_();
            String an = b.m_130136_(128);
            UUID d = b.m_130259_();
            String dn = b.m_130136_(128);
            String goal = b.m_130136_(32);
            String target = b.m_130136_(128);
            long demand = Math.max(0L, b.readLong());
            // War scores are read as signed values and left unclamped.
            int score = b.readInt();
            int bs = b.readInt();
            int ts = b.readInt();
            int os = b.readInt();
            long ac = Math.max(0L, b.readLong());
            long dc = Math.max(0L, b.readLong());
            int aw = Math.max(0, b.readInt());
            int dw = Math.max(0, b.readInt());
            long elapsed = Math.max(0L, b.readLong());
            UUID offer = b.readBoolean() ? b.m_130259_() : null;
            wars.add(new WarView(id, a, an, d, dn, goal, target, demand, score, bs, ts, os,
                ac, dc, aw, dw, elapsed, offer));
        }

        ArrayList<BattleView> battles = new ArrayList<>();
        int bc = Math.max(0, Math.min(256, b.m_130242_()));
        for (int i = 0; i < bc; i++) {
            // Java evaluates constructor arguments left to right, so these reads run in parameter
            // order (id, location, mode, rounds, then both sides) exactly as encode wrote them;
            // the one-line reads below rely on the same rule.
            battles.add(new BattleView(b.m_130259_(), b.m_130136_(128), b.m_130136_(32),
                Math.max(0, b.m_130242_()), readSide(b), readSide(b)));
        }

        ArrayList<ArmyView> armies = new ArrayList<>();
        int ac = Math.max(0, Math.min(512, b.m_130242_()));
        for (int i = 0; i < ac; i++) {
            UUID id = b.m_130259_();
            // The army name uses argument 64, matching encode, unlike the 128 used for most other
            // strings.
            String name = b.m_130136_(64);
            String wp = b.m_130136_(128);
            int strength = Math.max(0, b.m_130242_());
            boolean moving = b.readBoolean();
            boolean engaged = b.readBoolean();
            boolean temp = b.readBoolean();
            String dest = b.m_130136_(128);
            long eta = Math.max(0L, b.readLong());
            ArrayList<String> route = new ArrayList<>();
            // Route entries are bounded to 64 and unit rows to 128 per army.
            int rc2 = Math.max(0, Math.min(64, b.m_130242_()));
            for (int j = 0; j < rc2; j++) route.add(b.m_130136_(128));
            ArrayList<ArmyUnitRow> units = new ArrayList<>();
            int uc = Math.max(0, Math.min(128, b.m_130242_()));
            for (int j = 0; j < uc; j++) units.add(new ArmyUnitRow(b.m_130136_(128), b.m_130136_(128), Math.max(0, b.m_130242_())));
            armies.add(new ArmyView(id, name, wp, strength, moving, engaged, temp, dest, eta, List.copyOf(route), List.copyOf(units)));
        }

        ArrayList<StationedView> stationed = new ArrayList<>();
        int sc = Math.max(0, Math.min(512, b.m_130242_()));
        for (int i = 0; i < sc; i++) {
            String wp = b.m_130136_(128);
            // The sent total is kept as is, not recomputed from the unit rows.
            int total = Math.max(0, b.m_130242_());
            ArrayList<StationedUnitRow> units = new ArrayList<>();
            int uc = Math.max(0, Math.min(128, b.m_130242_()));
            for (int j = 0; j < uc; j++) units.add(new StationedUnitRow(b.m_130136_(128), b.m_130136_(128), Math.max(0, b.m_130242_())));
            stationed.add(new StationedView(wp, total, List.copyOf(units)));
        }

        ArrayList<TrainingTemplateView> templates = new ArrayList<>();
        int tc = Math.max(0, Math.min(512, b.m_130242_()));
        for (int i = 0; i < tc; i++) {
            // Arguments are read in record order: key, role, name, troop class, unlocked,
            // trainable, then six costs floored at zero.
            templates.add(new TrainingTemplateView(b.m_130136_(160), b.m_130136_(128), b.m_130136_(128), b.m_130136_(64), b.readBoolean(), b.readBoolean(), Math.max(0, b.m_130242_()), Math.max(0, b.m_130242_()), Math.max(0, b.m_130242_()), Math.max(0, b.m_130242_()), Math.max(0, b.m_130242_()), Math.max(0, b.m_130242_())));
        }

        ArrayList<TrainingSiteView> trainingSites = new ArrayList<>();
        int tsc = Math.max(0, Math.min(512, b.m_130242_()));
        for (int i = 0; i < tsc; i++) {
            String wp = b.m_130136_(128);
            boolean controlled = b.readBoolean();
            ArrayList<TrainingSiteUnitRow> rows = new ArrayList<>();
            // Trainer rows per site are bounded to 512.
            int tuc = Math.max(0, Math.min(512, b.m_130242_()));
            for (int j = 0; j < tuc; j++) rows.add(new TrainingSiteUnitRow(b.m_130136_(160), Math.max(0, b.m_130242_())));
            trainingSites.add(new TrainingSiteView(wp, controlled, List.copyOf(rows)));
        }

        ArrayList<TrainingOrderView> trainingOrders = new ArrayList<>();
        int toc = Math.max(0, Math.min(1024, b.m_130242_()));
        for (int i = 0; i < toc; i++) {
            // Order reads follow record order: id, key, name, site, three counts floored at zero,
            // blocked reason, reserved flag.
            trainingOrders.add(new TrainingOrderView(b.m_130259_(), b.m_130136_(160), b.m_130136_(128), b.m_130136_(128), Math.max(0, b.m_130242_()), Math.max(0, b.m_130242_()), Math.max(0, b.m_130242_()), b.m_130136_(128), b.readBoolean()));
        }
        // Economy values are floored at zero, except armyCap, which is raised to at least 1.
        TrainingEconomyView economy = new TrainingEconomyView(Math.max(0L, b.readLong()), Math.max(0L, b.readLong()), Math.max(0L, b.readLong()), Math.max(0L, b.readLong()), Math.max(0L, b.readLong()), Math.max(0L, b.readLong()), Math.max(0, b.m_130242_()), Math.max(0, b.m_130242_()), Math.max(1, b.m_130242_()));

        return new S2CCommandTableBattleDataPacket(open, has, manage, viewerId, viewerName, relations, wars,
            battles, armies, stationed, templates, trainingSites, trainingOrders, economy);
    }

    /**
     * Writes a presence flag, then the id only when it is non-null; readNullableUuid reverses
     * this.
     */
    private static void writeNullableUuid(FriendlyByteBuf b, UUID value) {
        b.writeBoolean(value != null);
        if (value != null) b.m_130077_(value);
    }

    private static UUID readNullableUuid(FriendlyByteBuf b) {
        return b.readBoolean() ? b.m_130259_() : null;
    }

    /**
     * Reads in writeSide's order; unit rows are bounded to 256 and counts floored at zero.
     */
    private static SideView readSide(FriendlyByteBuf b) {
        String p = b.m_130136_(128);
        String a = b.m_130136_(128);
        int st = Math.max(0, b.m_130242_());
        int cu = Math.max(0, b.m_130242_());
        int ca = Math.max(0, b.m_130242_());
        ArrayList<UnitRow> rows = new ArrayList<>();
        int c = Math.max(0, Math.min(256, b.m_130242_()));
        for (int i = 0; i < c; i++) {
            rows.add(new UnitRow(b.m_130136_(128), Math.max(0, b.m_130242_())));
        }
        return new SideView(p, a, st, cu, ca, List.copyOf(rows));
    }

    /**
     * The work is queued rather than run in place, and DistExecutor only runs handleClient on the
     * client distribution, so the client screen classes are only reached there. The packet is
     * marked handled in all cases.
     */
    public static void handle(S2CCommandTableBattleDataPacket p, Supplier<NetworkEvent.Context> s) {
        NetworkEvent.Context c = s.get();
        c.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> handleClient(p)));
        c.setPacketHandled(true);
    }

    /**
     * If the screen in f_91080_ is already a command table it takes the new snapshot; otherwise a
     * table is opened only when openScreen is set, and the packet is dropped otherwise.
     */
    private static void handleClient(S2CCommandTableBattleDataPacket p) {
        Minecraft m = Minecraft.m_91087_();
        if (m.f_91080_ instanceof GOTGuiCommandTable table) {
            table.updateSnapshot(p);
        } else if (p.openScreen) {
            m.m_91152_(new GOTGuiCommandTable(p));
        }
    }

    /**
     * Lowercases, splits on underscores, skips empty pieces and capitalises each word:
     * "north__gate_a" becomes "North Gate A". A null or blank value gives "Unknown Location".
     */
    private static String humanize(String value) {
        if (value == null || value.isBlank()) return "Unknown Location";
        StringBuilder out = new StringBuilder();
        for (String bit : value.toLowerCase(Locale.ROOT).split("_")) {
            if (bit.isBlank()) continue;
            if (!out.isEmpty()) out.append(' ');
            out.append(Character.toUpperCase(bit.charAt(0))).append(bit.substring(1));
        }
        return out.toString();
    }

    /**
     * One battle unit entry: a resolved display name and its surviving count.
     */
    public record UnitRow(String name, int count) {}
    public record ArmyUnitRow(String templateKey, String name, int count) {}
    /**
     * etaTicks is 0 when the army is not moving, and destination holds the next waypoint while
     * moving or the planned destination otherwise.
     */
    public record ArmyView(UUID id, String name, String currentWaypoint, int strength, boolean moving,
        boolean engaged, boolean temporaryGarrison, String destination, long etaTicks,
        List<String> plannedRoute, List<ArmyUnitRow> units) {}
    public record StationedUnitRow(String templateKey, String name, int count) {}
    /**
     * total is the sum of the movable counts in units and is always above zero for rows built by
     * fromServer.
     */
    public record StationedView(String waypoint, int total, List<StationedUnitRow> units) {}
    /**
     * Costs are copied from the template's training profile; unlocked and trainable are kept apart
     * because a locked template is still listed.
     */
    public record TrainingTemplateView(String templateKey, String roleId, String name, String troopClass,
        boolean unlocked, boolean trainable, int wealth, int grain, int livestock, int ore, int coal, int wood) {}
    public record TrainingSiteUnitRow(String templateKey, int trainers) {}
    /**
     * controlled is true only when the viewer's pact holds the waypoint; trainer rows cover
     * unlocked, trainable templates.
     */
    public record TrainingSiteView(String waypoint, boolean controlled, List<TrainingSiteUnitRow> trainers) {}
    public record TrainingOrderView(UUID id, String templateKey, String name, String site, int quantity,
        int completed, int remaining, String blockedReason, boolean resourcesReserved) {}
    /**
     * Five resource stocks beside the treasury, personnel in service and in training queues, and
     * the army cap sent with the snapshot.
     */
    public record TrainingEconomyView(long treasury, long grain, long livestock, long ore, long coal,
        long wood, int activePersonnel, int queuedPersonnel, int armyCap) {}

    public record SideView(String pactName, String armyName, int startingStrength, int currentStrength,
        int casualties, List<UnitRow> units) {}

    public record BattleView(UUID id, String location, String mode, int rounds,
        SideView attacker, SideView defender) {}

    /**
     * Each "your" value is taken from the viewer toward the target and each "their" value the
     * reverse; offers are null when none is open, and debts run in the directions their names
     * give.
     */
    public record RelationView(UUID pactId, String pactName, boolean canonical, String status,
        int yourOpinion, int theirOpinion, int yourTrust, int theirTrust, int yourFear, int theirFear,
        String yourCommunication, String theirCommunication, boolean tradeAgreement, boolean nonAggressionPact,
        UUID tradeOfferFrom, UUID nonAggressionOfferFrom, UUID allianceOfferFrom, long truceRemainingTicks,
        boolean canDeclareWar, boolean canTreasuryWar, long targetOwesViewer, long viewerOwesTarget,
        boolean targetDefaultedToViewer, int viewerGarnishmentPercent, int targetGarnishmentPercent,
        List<String> conquestTargets) {}

    /**
     * elapsedTicks is floored at zero and peaceOfferFrom is null when no offer is open; the
     * attacking and defending pacts are given by id and by display name.
     */
    public record WarView(UUID id, UUID attackerPact, String attackerName, UUID defenderPact,
        String defenderName, String goal, String targetWaypoint, long reparationsDemand, int warScore,
        int battleScore, int territoryScore, int objectiveScore, long attackerCasualties,
        long defenderCasualties, int attackerBattleWins, int defenderBattleWins, long elapsedTicks,
        UUID peaceOfferFrom) {}
}
