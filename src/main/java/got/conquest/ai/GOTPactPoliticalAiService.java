/*
 * Chooses and carries out the political and economic moves of each Canonical Pact, using the
 * strategic awareness snapshot as its input. plan builds a read-only PoliticalPlan in a fixed
 * order: wars involving the Pact are assessed and answered first, then every other Pact gets a
 * RelationAssessment ranked by war desire, then at most one war declaration, treaty changes, one
 * debt forgiveness and one stockpile purchase are added while fewer than four actions are held.
 * process runs plan for each Canonical Pact in definition order and passes each action to execute.
 * execute routes the action to the war, diplomacy, debt or stockpile services and tallies the
 * results. Persisted state is read and changed only through GOTConquestSavedData and those
 * services; no state is kept in this class.
 */
package got.conquest.ai;

import got.GOTMod;
import got.conquest.GOTConquestSavedData;
import got.conquest.GOTWaypointConquestState;
import got.conquest.diplomacy.GOTCommunicationPolicy;
import got.conquest.diplomacy.GOTDiplomaticRelationState;
import got.conquest.diplomacy.GOTDiplomaticStatus;
import got.conquest.diplomacy.GOTWarControlService;
import got.conquest.economy.GOTCanonicalEconomySeeds;
import got.conquest.economy.GOTDebtService;
import got.conquest.economy.GOTDebtState;
import got.conquest.economy.GOTPactEconomyService;
import got.conquest.economy.GOTPactStockpileService;
import got.conquest.economy.GOTResourceFamily;
import got.conquest.military.GOTCanonicalMilitarySeeds;
import got.conquest.military.GOTMilitaryRouteService;
import got.conquest.military.GOTMilitaryTrainingProfile;
import got.conquest.pact.GOTCanonicalPacts;
import got.conquest.war.GOTWarGoal;
import got.conquest.war.GOTWarService;
import got.conquest.war.GOTWarState;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.PriorityQueue;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Performs 8E political and economic Pact behaviour above the strategic awareness estimate: war
 * decisions, trade, non-aggression and alliance treaties, debt forgiveness and stockpile trade through
 * their dedicated services. Military state is read strictly as input; this service never issues movement,
 * fortification, garrison, recruitment, or miscellaneous commands.
 */
public final class GOTPactPoliticalAiService {
public static final long DECISION_INTERVAL_TICKS = 2_400L;
/**
 * A war must be at least this many ticks old before warAction considers offering white peace;
 * younger wars only get the enforce, accept, surrender or withdraw checks.
 */
public static final long MINIMUM_PEACE_NEGOTIATION_AGE_TICKS = 24_000L;
public static final long STALEMATE_AGE_TICKS = 72_000L;
/**
 * Ticks after the latest ended war between two Pacts during which war desire takes −220 and
 * declarationAction refuses a new war; for example, 50,000 ticks after the end leaves 70,000 of
 * cooldown.
 */
public static final long RECENT_WAR_COOLDOWN_TICKS = 120_000L;
/**
 * A relation's war desire must reach this before it can become a declaration target; the same bar
 * gates starting a non-aggression pact and ending one through break pressure.
 */
public static final int WAR_DESIRE_THRESHOLD = 150;
/**
 * Both sides' tradeScore must reach this for START_TRADE, but an existing agreement ends only when
 * either side falls below 25, so scores from 25 to 74 change nothing.
 */
public static final int TRADE_AGREEMENT_THRESHOLD = 75;
/**
 * Both sides' napScore must reach this, with both war desires under the war threshold, for
 * START_NON_AGGRESSION.
 */
public static final int NON_AGGRESSION_THRESHOLD = 95;
/**
 * Both sides' allianceScore must reach this for START_ALLIANCE, while an alliance is dissolved
 * only when a score drops below 60, so scores in between leave the status as it is.
 */
public static final int ALLIANCE_THRESHOLD = 145;
/**
 * Cap on actions in one plan; war actions, the declaration, treaties, forgiveness and trade are
 * added in that order, so the later kinds are the first to be left out.
 */
public static final int MAX_POLITICAL_ACTIONS_PER_PACT = 4;
/**
 * Upper bound on one stockpile purchase, applied before the buyer's spendable Wealth and the
 * seller's largest entry cut the quantity further.
 */
public static final long MAX_TRADE_UNITS_PER_HEARTBEAT = 256L;

private GOTPactPoliticalAiService() {
}

/**
 * Kinds of action a plan may hold. process reads the three flags: endsWar counts into warsEnded
 * and stops plan from adding a declaration, treatyChange counts into treaties, and
 * majorAnnouncement broadcasts the result message to players.
 */
public enum ActionType {
    DECLARE_WAR(false, false, true),
    SURRENDER(true, false, true),
    ENFORCE_DEMANDS(true, false, true),
    OFFER_WHITE_PEACE(false, false, false),
    ACCEPT_WHITE_PEACE(true, false, true),
    WITHDRAW_WHITE_PEACE(false, false, false),
    START_TRADE(false, true, true),
    END_TRADE(false, true, true),
    START_NON_AGGRESSION(false, true, true),
    END_NON_AGGRESSION(false, true, true),
    START_ALLIANCE(false, true, true),
    END_ALLIANCE(false, true, true),
    FORGIVE_DEBT(false, false, false),
    TRADE_RESOURCE(false, false, false);

    private final boolean endsWar;
    private final boolean treatyChange;
    private final boolean majorAnnouncement;

    ActionType(boolean endsWar, boolean treatyChange, boolean majorAnnouncement) {
        this.endsWar = endsWar;
        this.treatyChange = treatyChange;
        this.majorAnnouncement = majorAnnouncement;
    }

    public boolean endsWar() {
        return endsWar;
    }

    public boolean treatyChange() {
        return treatyChange;
    }

    public boolean majorAnnouncement() {
        return majorAnnouncement;
    }
}

/**
 * Outcome of plan for one Pact. When canonical is false, actions is empty. doctrineStrength is the
 * seed's canonical strength, or current personnel when there is no seed, and readinessPercent is
 * current personnel as a floored percent of it, capped at 200.
 */
public record PoliticalPlan(
        UUID pactId,
        String pactName,
        boolean canonical,
        long observedGameTime,
        int doctrineStrength,
        int currentStrength,
        int readinessPercent,
        int activeWars,
        long treasury,
        List<WarAssessment> wars,
        List<RelationAssessment> relations,
        List<PoliticalAction> actions,
        String note) {
}

/**
 * Snapshot of one war from the assessed Pact's side. warAction compares scoreForSelf with
 * surrenderThreshold. state is a label taken from the first test that matches, in the order
 * enforce, surrender risk, pending offer, objective held, objective lost, fighting.
 */
public record WarAssessment(
        UUID warId,
        UUID opponentPactId,
        String opponentName,
        boolean attacker,
        GOTWarGoal goal,
        String targetWaypoint,
        int scoreForSelf,
        long ageTicks,
        int readinessPercent,
        int surrenderThreshold,
        boolean objectiveHeld,
        boolean objectiveLost,
        UUID peaceOfferFrom,
        String state) {
}

/**
 * One directed view of a relation, scored from the planning Pact toward pactId. treatyAction also
 * builds the reverse view, so both halves of a treaty decision come from the same formulas, each
 * with its own side's doctrine and readiness.
 */
public record RelationAssessment(
        UUID pactId,
        String pactName,
        boolean canonical,
        GOTDiplomaticStatus status,
        int opinion,
        int trust,
        int fear,
        GOTCommunicationPolicy communication,
        boolean tradeAgreement,
        boolean nonAggressionPact,
        long truceRemainingTicks,
        long recentWarCooldownTicks,
        int warDesire,
        int tradeScore,
        int napScore,
        int allianceScore) {
}

/**
 * One planned step. amount is the reparations demand for DECLARE_WAR, the remaining principal for
 * FORGIVE_DEBT and the unit quantity for TRADE_RESOURCE, and zero otherwise. execute never reads
 * decisionScore.
 */
public record PoliticalAction(
        ActionType action,
        UUID targetPactId,
        String targetPactName,
        UUID warId,
        GOTWarGoal warGoal,
        String targetWaypoint,
        long amount,
        GOTResourceFamily resourceFamily,
        ResourceLocation itemId,
        int decisionScore,
        String reason) {
}

/**
 * Counters returned by process; tradeUnits and debtForgiven stop at Long.MAX_VALUE instead of
 * overflowing.
 */
public record ProcessSummary(
        int pactsEvaluated,
        int pactsActed,
        int actionsIssued,
        int warsDeclared,
        int warsEnded,
        int treatyChanges,
        int tradesExecuted,
        long tradeUnits,
        long debtForgiven,
        int failedActions) {

    static ProcessSummary empty() {
        return new ProcessSummary(0, 0, 0, 0, 0, 0, 0, 0L, 0L, 0);
    }
}

/**
 * Builds the plan without changing any state. Returns empty for a null server or Pact, or when the
 * awareness service has no snapshot for the Pact.
 */
public static Optional<PoliticalPlan> plan(MinecraftServer server, UUID pactId) {
    if (server == null || pactId == null) {
        return Optional.empty();
    }
    var awareness = GOTPactStrategicAwarenessService.assess(server, pactId).orElse(null);
    if (awareness == null) {
        return Optional.empty();
    }
    long now = awareness.observedGameTime();
    GOTPactPoliticalDoctrine doctrine = GOTPactPoliticalDoctrine.forPact(pactId);
    // Without a military seed, canonicalStrength falls back to current personnel, so readiness
    // comes out as 100, or 0 when the Pact has no personnel.
    int canonical = canonicalStrength(pactId, awareness.military().totalPersonnel());
    int readiness = percentFloor(awareness.military().totalPersonnel(), canonical);
    GOTConquestSavedData.get(server);
    List<WarAssessment> wars = new ArrayList<>();
    List<RelationAssessment> relations = new ArrayList<>();
    List<PoliticalAction> actions = new ArrayList<>();

    if (!awareness.canonical()) {
        // Non-Canonical Pacts are only assessed; no actions are chosen for them.
        for (var warIntelligence : awareness.wars()) {
            // Wars that the awareness lists but the war service no longer returns are skipped.
            GOTWarState war = GOTWarService.war(server, warIntelligence.warId()).orElse(null);
            if (war != null) wars.add(assessWar(server, awareness, doctrine, war, readiness));
        }
        for (var relation : awareness.relationships()) {
            relations.add(assessRelation(server, pactId, relation.pactId(), doctrine, readiness));
        }
        return Optional.of(new PoliticalPlan(pactId, awareness.pactName(), false, now,
                canonical, awareness.military().totalPersonnel(), readiness, awareness.wars().size(),
                awareness.economy().treasury(), List.copyOf(wars), List.copyOf(relations), List.of(),
                "Player-created Pacts remain player-controlled. 8E may negotiate with them from the Canonical side, but never chooses for them."));
    }

    // Sorting by start time and then by id string keeps the order of war actions stable between
    // heartbeats; with a cap of four, the oldest wars take slots first.
    List<GOTWarState> ownWars = GOTWarService.activeWars(server).stream()
            .filter(war -> war.involves(pactId))
            .sorted(Comparator.comparingLong(GOTWarState::startedGameTime)
                    .thenComparing(war -> war.id().toString()))
            .toList();

    // 1. Existing wars take precedence. Every war receives an explicit evaluation before any new
    // declaration is considered; therefore one active war cannot hide unevaluated enemies.
    for (GOTWarState war : ownWars) {
        WarAssessment assessment = assessWar(server, awareness, doctrine, war, readiness);
        wars.add(assessment);
        PoliticalAction action = warAction(server, awareness, doctrine, war, assessment, readiness);
        // A war that needs no action yields null; the cap check keeps five or more wars from
        // pushing the plan past four actions.
        if (action != null && actions.size() < MAX_POLITICAL_ACTIONS_PER_PACT) actions.add(action);
    }

    // Every known Pact except this one is scored, Canonical or not; relations toward non-Canonical
    // Pacts can only feed the declaration step, because the treaty loop skips them.
    for (var pact : GOTWarControlService.pacts(server)) {
        if (pact.id().equals(pactId)) continue;
        relations.add(assessRelation(server, pactId, pact.id(), doctrine, readiness));
    }
    // Highest war desire comes first, with ties broken by name ignoring case; declarationAction
    // takes the first eligible entry, so this order picks the war target.
    relations.sort(Comparator.comparingInt(RelationAssessment::warDesire).reversed()
            .thenComparing(RelationAssessment::pactName, String.CASE_INSENSITIVE_ORDER));

    // Only SURRENDER, ENFORCE_DEMANDS and ACCEPT_WHITE_PEACE set endsWar, so an offered or
    // withdrawn white peace still allows a declaration in the same plan.
    boolean concludingWarAlreadyChosen = actions.stream().anyMatch(action -> action.action().endsWar());
    if (!concludingWarAlreadyChosen) {
        PoliticalAction declaration = declarationAction(server, awareness, doctrine, readiness, relations);
        if (declaration != null && actions.size() < MAX_POLITICAL_ACTIONS_PER_PACT) actions.add(declaration);
    }
    // The declared target is kept so that the treaty loop does not also propose a treaty to the
    // Pact about to be attacked.
    UUID newWarTarget = actions.stream().filter(action -> action.action() == ActionType.DECLARE_WAR)
            .map(PoliticalAction::targetPactId).findFirst().orElse(null);

    // 2. Maintain relations with a reciprocal diplomatic engine. Both sides must independently score
    // at least the action threshold; otherwise a proposed treaty cannot mutate the other Pact.
    for (RelationAssessment relation : relations) {
        // The check runs before each relation because treatyAction returns at most one action per
        // partner.
        if (actions.size() >= MAX_POLITICAL_ACTIONS_PER_PACT) break;
        // Skips the new war target, non-Canonical Pacts, and any Pact already at war with this
        // one.
        if (relation.pactId().equals(newWarTarget)
                || GOTCanonicalPacts.byId(relation.pactId()).isEmpty()
                || GOTWarService.activeWarBetween(server, pactId, relation.pactId()).isPresent()) continue;
        PoliticalAction treaty = treatyAction(server, pactId, relation.pactId(), relation);
        if (treaty != null) actions.add(treaty);
    }

    // Forgiveness and trade each add at most one action, and only while a slot remains.
    if (actions.size() < MAX_POLITICAL_ACTIONS_PER_PACT) {
        PoliticalAction forgiveness = debtForgivenessAction(server, awareness, doctrine);
        if (forgiveness != null) actions.add(forgiveness);
    }

    if (actions.size() < MAX_POLITICAL_ACTIONS_PER_PACT) {
        PoliticalAction trade = resourceTradeAction(server, awareness);
        if (trade != null) actions.add(trade);
    }

    String note = ownWars.isEmpty()
            ? "8E may declare at most one new war per Pact heartbeat; treaty and trade choices use the same persisted diplomacy/economy state as player systems."
            : "Existing wars are resolved first: enforce demands, surrender, and peace negotiations outrank any new declaration.";
    return Optional.of(new PoliticalPlan(pactId, awareness.pactName(), true, now,
            canonical, awareness.military().totalPersonnel(), readiness, ownWars.size(),
            awareness.economy().treasury(), List.copyOf(wars), List.copyOf(relations), List.copyOf(actions), note));
}

/**
 * Runs one heartbeat over all Canonical Pacts. Plans are built and executed one Pact at a time, so
 * each later Pact plans against state already changed by earlier Pacts in the same call.
 */
public static ProcessSummary process(MinecraftServer server) {
    if (server == null) return ProcessSummary.empty();
    int evaluated = 0, acted = 0, actions = 0, declarations = 0, warsEnded = 0, treaties = 0,
            trades = 0, failed = 0;
    long tradeUnits = 0L, debtForgiven = 0L;

    // Canonical Pacts are processed in definition order; a Pact without a plan is skipped.
    List<UUID> ordered = GOTCanonicalPacts.definitions().stream()
            .map(got.conquest.pact.GOTCanonicalPactDefinition::id)
            .toList();
    for (UUID pactId : ordered) {
        // A Pact without an awareness snapshot gets no plan and is not counted as evaluated.
        PoliticalPlan plan = plan(server, pactId).orElse(null);
        if (plan == null || !plan.canonical()) continue;
        evaluated++;
        int pactActions = 0;
        // Actions run in plan order; a failed action is logged and counted, and the actions after
        // it still run.
        for (PoliticalAction action : plan.actions()) {
            ActionResult result = execute(server, plan.pactId(), action);
            if (!result.success()) {
                failed++;
                GOTMod.LOGGER.warn("Conquest 8E action failed for {} {} target={}: {}",
                        plan.pactName(), action.action(), action.targetPactName(), result.message());
                continue;
            }
            actions++;
            pactActions++;
            if (action.action() == ActionType.DECLARE_WAR) declarations++;
            if (action.action().endsWar()) warsEnded++;
            if (action.action().treatyChange()) treaties++;
            if (action.action() == ActionType.TRADE_RESOURCE) {
                trades++;
                // The planned amount is counted because executeTrade moves exactly that quantity
                // when it succeeds.
                tradeUnits = saturatedAdd(tradeUnits, action.amount());
            }
            if (action.action() == ActionType.FORGIVE_DEBT) {
                // Debt uses the measured drop in the amount owed, carried in the result, not the
                // planned principal.
                debtForgiven = saturatedAdd(debtForgiven, result.value());
            }
            if (action.action().majorAnnouncement()) announce(server, result.message());
        }
        // acted counts Pacts with at least one successful action.
        if (pactActions > 0) {
            acted++;
            GOTMod.LOGGER.info("Conquest 8E {} executed {} political/economic action(s)", plan.pactName(), pactActions);
        }
    }
    return new ProcessSummary(evaluated, acted, actions, declarations, warsEnded, treaties,
            trades, tradeUnits, debtForgiven, failed);
}

/**
 * Runs one Pact's plan on demand. The loop matches process but logs no failures. A missing plan
 * returns all zeros, while a non-Canonical Pact counts as evaluated with nothing done.
 */
public static ProcessSummary process(MinecraftServer server, UUID pactId) {
    PoliticalPlan plan = plan(server, pactId).orElse(null);
    if (plan == null || !plan.canonical()) return plan == null ? ProcessSummary.empty()
            : new ProcessSummary(1, 0, 0, 0, 0, 0, 0, 0L, 0L, 0);
    int actions = 0, declarations = 0, warsEnded = 0, treaties = 0, trades = 0, failed = 0;
    long tradeUnits = 0L, debtForgiven = 0L;
    for (PoliticalAction action : plan.actions()) {
        ActionResult result = execute(server, pactId, action);
        if (!result.success()) {
            failed++;
            continue;
        }
        actions++;
        if (action.action() == ActionType.DECLARE_WAR) declarations++;
        if (action.action().endsWar()) warsEnded++;
        if (action.action().treatyChange()) treaties++;
        if (action.action() == ActionType.TRADE_RESOURCE) {
            trades++;
            tradeUnits = saturatedAdd(tradeUnits, action.amount());
        }
        if (action.action() == ActionType.FORGIVE_DEBT) debtForgiven = saturatedAdd(debtForgiven, result.value());
        if (action.action().majorAnnouncement()) announce(server, result.message());
    }
    // pactsActed is 1 when at least one action succeeded.
    return new ProcessSummary(1, actions > 0 ? 1 : 0, actions, declarations, warsEnded,
            treaties, trades, tradeUnits, debtForgiven, failed);
}

/**
 * Scores one war from this Pact's side and derives its surrender threshold from doctrine,
 * readiness and pressure.
 */
private static WarAssessment assessWar(MinecraftServer server,
                                       GOTPactStrategicAwarenessService.StrategicAwareness awareness,
                                       GOTPactPoliticalDoctrine doctrine, GOTWarState war, int readiness) {
    UUID self = awareness.pactId();
    UUID opponent = war.opponent(self);
    String opponentName = GOTWarControlService.pact(server, opponent)
            .map(GOTWarControlService.PactRef::name).orElse(opponent.toString());
    int score = war.scoreFor(self);
    // Clamped so that a start time after the observed time gives an age of 0.
    long age = Math.max(0L, awareness.observedGameTime() - war.startedGameTime());
    boolean attacker = war.attackerPactId().equals(self);
    boolean objectiveHeld = false;
    boolean objectiveLost = false;
    // Objective flags apply only to CONQUEST wars with a named waypoint; an unknown waypoint name
    // gives a null controller, which leaves both flags false.
    if (war.goal() == GOTWarGoal.CONQUEST && war.targetWaypoint().isPresent()) {
        var waypoint = got.common.world.map.GOTWaypoint.waypointForName(war.targetWaypoint().get());
        UUID controller = waypoint == null ? null
                : GOTConquestSavedData.get(server).state(waypoint).controllingPact().orElse(null);
        // Held means the attacker now controls its target; lost means the defender's target is
        // controlled by the opponent.
        objectiveHeld = attacker && self.equals(controller);
        objectiveLost = !attacker && opponent != null && opponent.equals(controller);
    }
    // Higher resolve pushes the threshold lower, so the Pact endures a worse score. Example:
    // resolve 50 gives −55 − 20 = −75; readiness 30 adds 10 (−65); borders under attack while
    // losing add 5 (−60); severe economic stress while losing adds 8 (−52).
    int surrenderThreshold = -55 - ((doctrine.resolve() * 40) / 100);
    if (readiness <= 25) surrenderThreshold += 20;
    else if (readiness <= 40) surrenderThreshold += 10;
    if (awareness.territory().bordersUnderAttack() > 0 && score < 0) surrenderThreshold += 5;
    if (severelyEconomicallyStressed(awareness) && score < 0) surrenderThreshold += 8;
    // Clamped to the range −100 to −35, so no Pact reaches surrender above a score of −35, and
    // resolve 100 at full readiness gives −95.
    surrenderThreshold = Math.max(-100, Math.min(-35, surrenderThreshold));
    String state;
    // The first match wins: a score of 100 reports CAN_ENFORCE even with a pending peace offer or
    // an objective flag.
    if (score >= 100) state = "CAN_ENFORCE";
    else if (score <= surrenderThreshold) state = "SURRENDER_RISK";
    else if (war.peaceOfferFrom().isPresent()) state = "PEACE_OFFER_PENDING";
    else if (objectiveHeld) state = "OBJECTIVE_HELD";
    else if (objectiveLost) state = "OBJECTIVE_LOST";
    else state = "FIGHTING";
    return new WarAssessment(war.id(), opponent, opponentName, attacker, war.goal(),
            war.targetWaypoint().orElse(""), score, age, readiness, surrenderThreshold,
            objectiveHeld, objectiveLost, war.peaceOfferFrom().orElse(null), state);
}

/**
 * Picks at most one action for a war, testing in priority order: enforce at score 100, accept an
 * opposing offer, surrender, handle this Pact's own pending offer, then offer peace. Returns null
 * when none applies.
 */
private static PoliticalAction warAction(MinecraftServer server,
                                         GOTPactStrategicAwarenessService.StrategicAwareness awareness,
                                         GOTPactPoliticalDoctrine doctrine, GOTWarState war,
                                         WarAssessment assessment, int readiness) {
    UUID self = awareness.pactId();
    UUID opponent = assessment.opponentPactId();
    int score = assessment.scoreForSelf();
    if (score >= 100) {
        return action(ActionType.ENFORCE_DEMANDS, opponent, assessment.opponentName(), war.id(),
                war.goal(), war.targetWaypoint().orElse(""), 0L, null, null, score,
                "War Score reached 100; enforce the existing war goal through the shared political war lifecycle.");
    }
    UUID offeredBy = war.peaceOfferFrom().orElse(null);
    // Only an offer from the other side can be accepted; this Pact's own offer is handled further
    // down.
    if (offeredBy != null && !offeredBy.equals(self)) {
        int accept = peaceAcceptanceScore(awareness, doctrine, assessment);
        if (accept >= 100) {
            return action(ActionType.ACCEPT_WHITE_PEACE, opponent, assessment.opponentName(), war.id(),
                    war.goal(), assessment.targetWaypoint(), 0L, null, null, accept,
                    "Opposing white-peace offer is preferable to the expected cost/risk of continuing the war.");
        }
    }
    // Reached only when no acceptable opposing offer exists, so accepting white peace is preferred
    // over surrender.
    if (score <= assessment.surrenderThreshold()) {
        return action(ActionType.SURRENDER, opponent, assessment.opponentName(), war.id(), war.goal(),
                assessment.targetWaypoint(), 0L, null, null, -score,
                "War position has crossed this Pact's resolve-adjusted surrender threshold ("
                        + assessment.surrenderThreshold() + ").");
    }
    // While this Pact's own offer stands, it either withdraws the offer after recovering to score
    // 35 and readiness 60, or waits; no new offer is considered.
    if (offeredBy != null && offeredBy.equals(self)) {
        if (score >= 35 && readiness >= 60) {
            return action(ActionType.WITHDRAW_WHITE_PEACE, opponent, assessment.opponentName(), war.id(),
                    war.goal(), assessment.targetWaypoint(), 0L, null, null, score,
                    "The military/political position materially improved after the peace offer; withdraw it and continue.");
        }
        return null;
    }
    // Example: a war 20,000 ticks old is still under the 24,000-tick minimum, so no peace offer is
    // made.
    if (assessment.ageTicks() < MINIMUM_PEACE_NEGOTIATION_AGE_TICKS) return null;

    boolean multiWar = awareness.wars().size() > 1;
    // Exhaustion means readiness under 55, any defaulted debt this Pact owes, or general economic
    // stress.
    boolean exhausted = readiness < 55 || awareness.economy().defaultedDebtOwed() > 0L || economicallyStressed(awareness);
    boolean losing = score <= -20;
    boolean stalemate = assessment.ageTicks() >= STALEMATE_AGE_TICKS && Math.abs(score) <= 20;
    boolean pragmaticExit = doctrine.pragmatism() >= 60 && (losing || stalemate || (multiWar && score <= 10));
    // No peace is offered while this Pact holds its conquest objective.
    if (!assessment.objectiveHeld()
            && (pragmaticExit || (exhausted && score <= 5))) {
        // decisionScore rises as the score falls: a score of −30 gives 80, and any score of 49 or
        // more gives 1.
        return action(ActionType.OFFER_WHITE_PEACE, opponent, assessment.opponentName(), war.id(),
                war.goal(), assessment.targetWaypoint(), 0L, null, null, Math.max(1, 50 - score),
                "Continuing the war is no longer worth its military/economic cost; seek a no-demands peace before surrender becomes necessary.");
    }
    return null;
}

private static int peaceAcceptanceScore(GOTPactStrategicAwarenessService.StrategicAwareness awareness,
                                        GOTPactPoliticalDoctrine doctrine, WarAssessment war) {
    int score = 60;
    score += Math.max(0, -war.scoreForSelf()) * 2;
    score -= Math.max(0, war.scoreForSelf()) * 2;
    score += Math.max(0, 65 - war.readinessPercent());
    if (awareness.wars().size() > 1) score += 30;
    if (awareness.territory().bordersUnderAttack() > 0) score += 20;
    if (awareness.economy().defaultedDebtOwed() > 0L) score += 15;
    if (economicallyStressed(awareness)) score += 20;
    if (severelyEconomicallyStressed(awareness)) score += 15;
    score += doctrine.pragmatism() / 4;
    score -= doctrine.resolve() / 5;
    if (war.objectiveHeld()) score -= 60;
    if (war.objectiveLost()) score += 35;
    return score;
}

private static PoliticalAction declarationAction(MinecraftServer server,
                                                 GOTPactStrategicAwarenessService.StrategicAwareness awareness,
                                                 GOTPactPoliticalDoctrine doctrine, int readiness,
                                                 List<RelationAssessment> relations) {
    UUID self = awareness.pactId();
    // A doctrine's minimum readiness must be met before any declaration.
    if (readiness < doctrine.minimumWarReadiness()) return null;
    // No new war while own borders are under attack or three wars are already active.
    if (awareness.territory().bordersUnderAttack() > 0 || awareness.wars().size() >= 3) return null;
    // Counts active wars in which this Pact is the attacker; defensive wars do not count toward
    // maximumStartedWars.
    int startedWars = (int) GOTWarService.activeWars(server).stream()
            .filter(war -> war.attackerPactId().equals(self)).count();
    if (startedWars >= doctrine.maximumStartedWars()) return null;

    for (RelationAssessment relation : relations) {
        // Allies, non-aggression partners, truces, the recent-war cooldown and existing wars each
        // exclude a relation even when its war desire passes the threshold.
        if (relation.warDesire() < WAR_DESIRE_THRESHOLD
                || relation.status() == GOTDiplomaticStatus.AT_WAR
                || relation.status() == GOTDiplomaticStatus.ALLIED
                || relation.nonAggressionPact()
                || relation.truceRemainingTicks() > 0L
                || relation.recentWarCooldownTicks() > 0L
                || GOTWarService.activeWarBetween(server, self, relation.pactId()).isPresent()) continue;
        WarGoalChoice choice = chooseWarGoal(server, awareness, doctrine, relation.pactId());
        if (choice == null) continue;
        // Under severe stress only TREASURY_WAR or REPARATIONS goals are allowed; any other goal
        // moves the search on to the next relation instead of declaring.
        if (severelyEconomicallyStressed(awareness)
                && choice.goal() != GOTWarGoal.TREASURY_WAR
                && choice.goal() != GOTWarGoal.REPARATIONS) continue;
        // For REPARATIONS the demand travels in amount; other goals carry 0.
        return action(ActionType.DECLARE_WAR, relation.pactId(), relation.pactName(), null,
                choice.goal(), choice.targetWaypoint(), choice.reparationsDemand(), null, null,
                relation.warDesire(), choice.reason());
    }
    return null;
}

/**
 * Chooses a war goal by the first rule that applies: treasury war for defaulted debt, a
 * humiliation pairing from doctrine, the doctrine's preferred conquest target, an existing claim,
 * reparations when the treasury is badly depleted, the best conquest target for a high-appetite
 * doctrine, and humiliation otherwise. Every branch returns a choice.
 */
private static WarGoalChoice chooseWarGoal(MinecraftServer server,
                                           GOTPactStrategicAwarenessService.StrategicAwareness awareness,
                                           GOTPactPoliticalDoctrine doctrine, UUID opponent) {
    UUID self = awareness.pactId();
    // The treasury-war branch also needs GOTDebtService.alreadyDefendingTreasuryWar to report
    // false for the opponent.
    if (GOTDebtService.hasDefaultedDebt(server, opponent, self)
            && !GOTDebtService.alreadyDefendingTreasuryWar(server, opponent)) {
        return new WarGoalChoice(GOTWarGoal.TREASURY_WAR, "", 0L,
                "The target has defaulted on debt owed to this Pact; invoke the creditor's Treasury War remedy.");
    }
    if (GOTPactPoliticalDoctrine.prefersHumiliationOverConquest(self, opponent)) {
        return new WarGoalChoice(GOTWarGoal.HUMILIATION, "", 0L,
                "This opening struggle is about political recognition/independence rather than claiming the enemy capital.");
    }
    String preferred = GOTPactPoliticalDoctrine.preferredConquestTarget(self, opponent);
    // The preferred target must be held by this opponent and reachable by a route that enters no
    // third-party territory.
    if (!preferred.isBlank() && controlledBy(server, preferred, opponent)
            && sovereigntySafeRouteExists(server, self, opponent, preferred)) {
        return new WarGoalChoice(GOTWarGoal.CONQUEST, preferred, 0L,
                "A major dynastic/strategic objective is controlled by the rival Pact: " + preferred + '.');
    }
    // Claims held by the opponent are ordered anchors first, then by strategic value descending;
    // the first one with a safe route is taken.
    String claim = awareness.claims().stream()
            .filter(claimIntel -> opponent.equals(claimIntel.controllingPactId()))
            .sorted(Comparator.comparing((GOTPactStrategicAwarenessService.ClaimIntel claimIntel) -> !claimIntel.anchor())
                    .thenComparing(Comparator.comparingInt(GOTPactStrategicAwarenessService.ClaimIntel::strategicValue).reversed()))
            .map(GOTPactStrategicAwarenessService.ClaimIntel::waypointKey)
            .filter(waypointKey -> sovereigntySafeRouteExists(server, self, opponent, waypointKey))
            .findFirst().orElse("");
    if (!claim.isBlank()) {
        return new WarGoalChoice(GOTWarGoal.CONQUEST, claim, 0L,
                "The target controls territory already claimed by this Pact.");
    }
    long startingTreasury = GOTCanonicalEconomySeeds.byPactId(self)
            .map(GOTCanonicalEconomySeeds.Seed::startingTreasury).orElse(0L);
    if (startingTreasury > 0L && awareness.economy().treasury() * 2L < startingTreasury
            && doctrine.pragmatism() >= 65) {
        long demand = Math.max(1_024L, Math.min(16_384L, startingTreasury - awareness.economy().treasury()));
        return new WarGoalChoice(GOTWarGoal.REPARATIONS, "", demand,
                "Treasury reserves are badly depleted; seek a finite reparations settlement rather than permanent territorial expansion.");
    }
    if (doctrine.conquestAppetite() >= 70) {
        String target = bestConquestTarget(server, self, opponent);
        if (!target.isBlank()) {
            return new WarGoalChoice(GOTWarGoal.CONQUEST, target, 0L,
                    "Conquest-oriented doctrine selected the highest-value sovereignty-reachable enemy objective.");
        }
    }
    return new WarGoalChoice(GOTWarGoal.HUMILIATION, "", 0L,
            "Hostility warrants war, but no safe/appropriate territorial or debt objective currently outweighs a limited political victory.");
}

/**
 * Scores one directed relation, from self toward other. A missing stored relation is replaced by a
 * fresh default state, so scoring still works for Pacts that have never interacted.
 */
private static RelationAssessment assessRelation(MinecraftServer server, UUID self, UUID other,
                                                 GOTPactPoliticalDoctrine doctrine, int readiness) {
    GOTConquestSavedData data = GOTConquestSavedData.get(server);
    GOTWarControlService.PactRef ref = GOTWarControlService.pact(server, other)
            .orElse(new GOTWarControlService.PactRef(other, other.toString(), false));
    GOTDiplomaticRelationState relation = data.diplomaticRelation(self, other)
            .orElseGet(() -> new GOTDiplomaticRelationState(self, other));
    long now = server.m_129783_().m_46467_();
    // Example: a truce until tick 50,000 seen at tick 30,000 leaves 20,000; an expired truce gives
    // 0.
    long truce = Math.max(0L, relation.truceUntilGameTime() - now);
    int targetWars = (int) GOTWarService.activeWars(server).stream().filter(war -> war.involves(other)).count();
    int ownWars = (int) GOTWarService.activeWars(server).stream().filter(war -> war.involves(self)).count();
    int rivalry = GOTPactPoliticalDoctrine.rivalry(self, other);
    long recentWarCooldown = recentWarCooldownRemaining(server, self, other, now);
    // If an ally of self is at war with other, war desire gains 80 plus a third of treaty
    // reliability.
    int alliedDefensePressure = alliedPartnerAtWarWith(server, self, other)
            ? 80 + doctrine.treatyReliability() / 3 : 0;
    // Example: aggression 40, opinion −400 (adds 50), rivalry 30, readiness 80 (adds 20), target
    // in one war with opportunism 50 (adds 10), self in one war (−25) and fear 120 (−10) give 115;
    // a defaulted debt owed to self then adds 120 for 235, past the 150 threshold. The hostility
    // term stops at 110, reached at opinion −880.
    int warDesire = doctrine.aggression()
            + Math.min(110, Math.max(0, -relation.opinion(self, other)) / 8)
            + rivalry
            + Math.max(0, readiness - 60)
            + (targetWars * doctrine.opportunism() / 5)
            + alliedDefensePressure
            - (ownWars * 25)
            - (relation.fear(self, other) / 12)
            - (Math.max(0, relation.opinion(self, other)) / 12);
    if (GOTDebtService.hasDefaultedDebt(server, other, self)) warDesire += 120;
    // These large fixed penalties push treaty-bound, allied, truced or cooling-down relations far
    // below the war threshold, and declarationAction also filters them out directly.
    if (relation.nonAggressionPact()) warDesire -= doctrine.treatyReliability();
    if (relation.status() == GOTDiplomaticStatus.ALLIED) warDesire -= 250;
    if (truce > 0L) warDesire -= 300;
    if (recentWarCooldown > 0L) warDesire -= 220;

    int complement = tradeComplementarity(server, self, other);
    // Example: trade appetite 50, opinion 200 (+25), trust 160 (+20), fear 100 (−5) and
    // complementarity 16 give 106, above the 75 needed; allies gain 35 more.
    int tradeScore = doctrine.tradeAppetite() + relation.opinion(self, other) / 8
            + relation.trust(self, other) / 8 - relation.fear(self, other) / 20
            + complement;
    if (relation.status() == GOTDiplomaticStatus.ALLIED) tradeScore += 35;
    int napScore = doctrine.treatyReliability() + doctrine.pragmatism() / 2
            + relation.opinion(self, other) / 10 + relation.trust(self, other) / 10 - rivalry / 2;
    int allianceScore = doctrine.pragmatism() / 2 + doctrine.treatyReliability() / 2
            + Math.max(0, relation.opinion(self, other)) / 5 + relation.trust(self, other) / 5;
    if (shareActiveEnemy(server, self, other)) allianceScore += 50;
    return new RelationAssessment(other, ref.name(), ref.canonical(), relation.status(),
            relation.opinion(self, other), relation.trust(self, other), relation.fear(self, other),
            relation.communication(self, other), relation.tradeAgreement(), relation.nonAggressionPact(),
            truce, recentWarCooldown, warDesire, tradeScore, napScore, allianceScore);
}

/**
 * Returns at most one treaty change for a pair, checking alliance, then trade, then
 * non-aggression. The other Pact's view uses its own doctrine and a freshly computed readiness, so
 * starting needs both sides to pass, while ending needs only one side to fall short. With no
 * stored relation, no change is made.
 */
private static PoliticalAction treatyAction(MinecraftServer server, UUID self, UUID other,
                                            RelationAssessment mine) {
    GOTPactPoliticalDoctrine otherDoctrine = GOTPactPoliticalDoctrine.forPact(other);
    int otherReadiness = readiness(server, other);
    RelationAssessment theirs = assessRelation(server, other, self, otherDoctrine, otherReadiness);
    GOTConquestSavedData data = GOTConquestSavedData.get(server);
    GOTDiplomaticRelationState relation = data.diplomaticRelation(self, other).orElse(null);
    if (relation == null) return null;
    // A closed channel on either side blocks starting any treaty but not ending one.
    boolean communicationsOpen = mine.communication() != GOTCommunicationPolicy.CLOSED
            && theirs.communication() != GOTCommunicationPolicy.CLOSED;

    if (relation.status() == GOTDiplomaticStatus.ALLIED) {
        // An alliance ends when either side's opinion drops below −250 or either alliance score is
        // below 60.
        if (mine.opinion() < -250 || theirs.opinion() < -250
                || mine.allianceScore() < 60 || theirs.allianceScore() < 60) {
            return action(ActionType.END_ALLIANCE, other, mine.pactName(), null, null, "", 0L,
                    null, null, Math.min(mine.allianceScore(), theirs.allianceScore()),
                    "The alliance no longer has enough mutual political support to remain credible.");
        }
    } else if (communicationsOpen && mine.allianceScore() >= ALLIANCE_THRESHOLD
            && theirs.allianceScore() >= ALLIANCE_THRESHOLD
            && (mine.opinion() >= 100 || mine.trust() >= 200)
            && (theirs.opinion() >= 100 || theirs.trust() >= 200)) {
        return action(ActionType.START_ALLIANCE, other, mine.pactName(), null, null, "", 0L,
                null, null, Math.min(mine.allianceScore(), theirs.allianceScore()),
                "Both Canonical Pacts independently value a formal alliance and possess enough goodwill/trust to bind themselves.");
    }

    // A kept alliance also reaches this point, so allied pairs can still start or end trade.
    if (relation.tradeAgreement()) {
        if (mine.tradeScore() < 25 || theirs.tradeScore() < 25) {
            return action(ActionType.END_TRADE, other, mine.pactName(), null, null, "", 0L,
                    null, null, Math.min(mine.tradeScore(), theirs.tradeScore()),
                    "Trade is no longer mutually attractive enough to justify keeping the agreement.");
        }
    } else if (communicationsOpen && mine.tradeScore() >= TRADE_AGREEMENT_THRESHOLD
            && theirs.tradeScore() >= TRADE_AGREEMENT_THRESHOLD) {
        return action(ActionType.START_TRADE, other, mine.pactName(), null, null, "", 0L,
                null, null, Math.min(mine.tradeScore(), theirs.tradeScore()),
                "Both Canonical Pacts independently see economic value in a bilateral trade agreement.");
    }

    if (relation.nonAggressionPact()) {
        // Break pressure takes the worse side of war desire minus that side's reliability; because
        // warDesire already had reliability subtracted for an existing pact, reliability is
        // counted twice here. Example: war desire 200 and reliability 30 give 170, over 150, so
        // the pact ends.
        int breakPressure = Math.max(mine.warDesire() - GOTPactPoliticalDoctrine.forPact(self).treatyReliability(),
                theirs.warDesire() - otherDoctrine.treatyReliability());
        if (breakPressure > WAR_DESIRE_THRESHOLD) {
            return action(ActionType.END_NON_AGGRESSION, other, mine.pactName(), null, null, "",
                    0L, null, null, breakPressure,
                    "Mutual hostility has overwhelmed the political value of the non-aggression pact. Ending it does not itself declare war.");
        }
    } else if (communicationsOpen && mine.napScore() >= NON_AGGRESSION_THRESHOLD
            && theirs.napScore() >= NON_AGGRESSION_THRESHOLD
            && mine.warDesire() < WAR_DESIRE_THRESHOLD && theirs.warDesire() < WAR_DESIRE_THRESHOLD) {
        return action(ActionType.START_NON_AGGRESSION, other, mine.pactName(), null, null, "",
                0L, null, null, Math.min(mine.napScore(), theirs.napScore()),
                "Both Canonical Pacts prefer a formal guarantee against opening another front.");
    }
    return null;
}

/**
 * Offers to forgive one debt owed to this Pact, trying the smallest remaining principal first
 * (then by id) and returning the first debtor that qualifies.
 */
private static PoliticalAction debtForgivenessAction(MinecraftServer server,
                                                     GOTPactStrategicAwarenessService.StrategicAwareness awareness,
                                                     GOTPactPoliticalDoctrine doctrine) {
    if (awareness.economy().treasury() <= 0L && doctrine.pragmatism() < 80) return null;
    for (GOTDebtState debt : GOTDebtService.activeDebtsOwedTo(server, awareness.pactId()).stream()
            .sorted(Comparator.comparingLong(GOTDebtState::remainingPrincipal)
                    .thenComparing(debt -> debt.id().toString()))
            .toList()) {
        UUID debtor = debt.debtorPactId();
        GOTDiplomaticRelationState relation = GOTConquestSavedData.get(server)
                .diplomaticRelation(awareness.pactId(), debtor).orElse(null);
        if (relation == null) continue;
        int opinion = relation.opinion(awareness.pactId(), debtor);
        int trust = relation.trust(awareness.pactId(), debtor);
        boolean allied = relation.status() == GOTDiplomaticStatus.ALLIED;
        long amount = debt.remainingPrincipal();
        // Example: a treasury of 5,000 gives a small-debt limit of 500; below a treasury of 2,560,
        // the floor of 256 applies.
        long smallDebt = Math.max(256L, awareness.economy().treasury() / 10L);
        // Allies with opinion of 100 or more qualify for any amount; other debtors need opinion
        // 450, trust 150 and a small debt.
        if ((allied && opinion >= 100) || (opinion >= 450 && trust >= 150 && amount <= smallDebt)) {
            String name = GOTWarControlService.pact(server, debtor)
                    .map(GOTWarControlService.PactRef::name).orElse(debtor.toString());
            // The score is opinion plus half the trust, for example 450 + 75 = 525.
            return action(ActionType.FORGIVE_DEBT, debtor, name, null, null, "", amount, null,
                    null, opinion + trust / 2,
                    "Friendly strategic relations are worth more than collecting this debt; creditor voluntarily forgives the remaining principal.");
        }
    }
    return null;
}

/**
 * Picks the single best stockpile purchase across every resource family, from Canonical partners
 * that have a trade agreement with this Pact and are not at war with it.
 */
private static PoliticalAction resourceTradeAction(MinecraftServer server,
                                                   GOTPactStrategicAwarenessService.StrategicAwareness awareness) {
    UUID buyer = awareness.pactId();
    if (GOTCanonicalPacts.byId(buyer).isEmpty()) return null;
    long buyerBalance = awareness.economy().treasury();
    // A reserve of a fifth of the starting treasury, and at least 256, is kept; a 10,000 start
    // keeps 2,000, so a treasury of 2,250 leaves 250 spendable.
    long keep = GOTCanonicalEconomySeeds.byPactId(buyer)
            .map(seed -> Math.max(256L, seed.startingTreasury() / 5L)).orElse(256L);
    long spendable = Math.max(0L, buyerBalance - keep);
    if (spendable <= 0L) return null;

    List<GOTWarControlService.PactRef> partners = GOTWarControlService.pacts(server).stream()
            .filter(pact -> !pact.id().equals(buyer) && pact.canonical())
            .filter(pact -> GOTConquestSavedData.get(server).diplomaticRelation(buyer, pact.id())
                    .map(relation -> relation.tradeAgreement()
                            && relation.status() != GOTDiplomaticStatus.AT_WAR)
                    .orElse(false))
            .sorted(Comparator.comparing(GOTWarControlService.PactRef::name, String.CASE_INSENSITIVE_ORDER))
            .toList();
    TradeCandidate best = null;
    for (GOTWarControlService.PactRef partner : partners) {
        UUID seller = partner.id();
        for (GOTResourceFamily family : GOTResourceFamily.values()) {
            long buyerTarget = resourceReserveTarget(buyer, family);
            long sellerTarget = resourceReserveTarget(seller, family);
            long buyerHave = GOTPactStockpileService.familyTotal(server, buyer, family);
            long sellerHave = GOTPactStockpileService.familyTotal(server, seller, family);
            // The buyer must hold under 75% of its target and the seller over 140% of its own.
            // Example: targets of 200, a buyer holding 100 (400 < 600) and a seller holding 400
            // (4,000 > 2,800) qualify.
            if (buyerTarget <= 0L || buyerHave * 4L >= buyerTarget * 3L
                    || sellerHave * 10L <= sellerTarget * 14L) continue;
            long shortage = Math.max(0L, buyerTarget - buyerHave);
            long surplus = Math.max(0L, sellerHave - sellerTarget);
            // Continuing the example: shortage 100 and surplus 200 give 100 units, under the 256
            // cap.
            long quantity = Math.min(MAX_TRADE_UNITS_PER_HEARTBEAT, Math.min(shortage, surplus));
            if (quantity <= 0L) continue;
            int unitPrice = tradePrice(family);
            // At ore's price of 3, 250 spendable Wealth allows 83 units, so the plan drops to 83.
            quantity = Math.min(quantity, spendable / Math.max(1, unitPrice));
            if (quantity <= 0L) continue;

            // A family may span several stockpiled items; the seller's largest entry of that family
            // becomes the traded item.
            var entry = GOTPactStockpileService.entries(server, seller).stream()
                    .filter(item -> item.family() == family && item.amount() > 0L)
                    .max(Comparator.comparingLong(GOTPactStockpileService.StockpileEntry::amount)
                            .thenComparing(item -> item.itemId().toString()))
                    .orElse(null);
            if (entry == null) continue;
            quantity = Math.min(quantity, entry.amount());
            if (quantity <= 0L) continue;
            // Priority is the shortage in basis points of the target: (200 − 100) × 10,000 / 200 =
            // 5,000. The largest missing share wins; on ties the first found stays, in
            // partner-name then family order.
            long needRatio = buyerTarget <= 0L ? 0L : ((buyerTarget - buyerHave) * 10_000L) / buyerTarget;
            TradeCandidate candidate = new TradeCandidate(seller, partner.name(), family,
                    entry.itemId(), quantity, saturatedMultiply(quantity, unitPrice), needRatio);
            if (best == null || candidate.priority() > best.priority()) best = candidate;
        }
    }
    if (best == null) return null;
    return action(ActionType.TRADE_RESOURCE, best.seller(), best.sellerName(), null, null, "",
            best.quantity(), best.family(), best.itemId(), (int) Math.min(Integer.MAX_VALUE, best.priority()),
            "Trade agreement permits a real stockpile purchase: buy a strategic shortage from the partner's surplus for "
                    + best.price() + " Wealth.");
}

/**
 * Adds 8 for each family in which self holds under 70% of its target and other holds over 130% of
 * its own, capped at 32; a non-Canonical side gives 0.
 */
private static int tradeComplementarity(MinecraftServer server, UUID self, UUID other) {
    if (GOTCanonicalPacts.byId(self).isEmpty() || GOTCanonicalPacts.byId(other).isEmpty()) return 0;
    int score = 0;
    for (GOTResourceFamily family : GOTResourceFamily.values()) {
        long ownTarget = resourceReserveTarget(self, family);
        long otherTarget = resourceReserveTarget(other, family);
        long own = GOTPactStockpileService.familyTotal(server, self, family);
        long theirs = GOTPactStockpileService.familyTotal(server, other, family);
        if (ownTarget > 0L && otherTarget > 0L && own * 10L < ownTarget * 7L && theirs * 10L > otherTarget * 13L) {
            score += 8;
        }
    }
    return Math.min(32, score);
}

/**
 * The target for a family is the family cost of training every seeded unit once, divided by 100
 * and clamped to 128–8,192. Example: 500 units costing 40 each give 20,000 / 100 = 200, and a
 * family no unit uses still gets 128. A Pact without a military seed gets 0, which keeps that
 * family out of the trade and stress checks.
 */
private static long resourceReserveTarget(UUID pactId, GOTResourceFamily family) {
    GOTCanonicalMilitarySeeds.PactSeed seed = GOTCanonicalMilitarySeeds.forPact(pactId);
    if (seed == null || family == null) return 0L;
    long fullReplacement = 0L;
    for (GOTCanonicalMilitarySeeds.UnitSeed unit : seed.units()) {
        var profile = GOTMilitaryTrainingProfile.forTemplate(unit.template());
        long perUnit = profile.familyCost(1L).getOrDefault(family, 0L);
        fullReplacement = saturatedAdd(fullReplacement, saturatedMultiply(perUnit, unit.count()));
    }
    long target = Math.max(128L, fullReplacement / 100L);
    return Math.min(8_192L, target);
}

/**
 * Stress means a treasury under a quarter of its starting value, or at least two families below
 * half their targets; holdings come from the awareness resource totals, not from the stockpile
 * service.
 */
private static boolean economicallyStressed(GOTPactStrategicAwarenessService.StrategicAwareness awareness) {
    if (awareness == null) return false;
    long start = GOTCanonicalEconomySeeds.byPactId(awareness.pactId())
            .map(GOTCanonicalEconomySeeds.Seed::startingTreasury).orElse(0L);
    if (start > 0L && awareness.economy().treasury() * 4L < start) return true;
    int shortages = 0;
    for (GOTResourceFamily family : GOTResourceFamily.values()) {
        long target = resourceReserveTarget(awareness.pactId(), family);
        if (target > 0L && awareness.economy().resources().getOrDefault(family, 0L) * 2L < target) {
            shortages++;
        }
    }
    return shortages >= 2;
}

/**
 * Severe stress means a treasury under a tenth of its start, or at least three families below a
 * quarter of their targets.
 */
private static boolean severelyEconomicallyStressed(GOTPactStrategicAwarenessService.StrategicAwareness awareness) {
    if (awareness == null) return false;
    long start = GOTCanonicalEconomySeeds.byPactId(awareness.pactId())
            .map(GOTCanonicalEconomySeeds.Seed::startingTreasury).orElse(0L);
    if (start > 0L && awareness.economy().treasury() * 10L < start) return true;
    int critical = 0;
    for (GOTResourceFamily family : GOTResourceFamily.values()) {
        long target = resourceReserveTarget(awareness.pactId(), family);
        if (target > 0L && awareness.economy().resources().getOrDefault(family, 0L) * 4L < target) {
            critical++;
        }
    }
    return critical >= 3;
}

/**
 * Wealth per unit; the switch has no default, so it must cover every resource family.
 */
private static int tradePrice(GOTResourceFamily family) {
    return switch (family) {
        case WOOD, GRAIN -> 1;
        case COAL -> 2;
        case ORE, LIVESTOCK -> 3;
    };
}

/**
 * Carries out one action through the owning service and turns its outcome into an ActionResult.
 * War actions go through GOTWarService, treaty actions change the saved data directly, and trade
 * is checked again before anything moves.
 */
private static ActionResult execute(MinecraftServer server, UUID actor, PoliticalAction action) {
    if (server == null || actor == null || action == null) return ActionResult.fail("Invalid political action.");
    GOTConquestSavedData data = GOTConquestSavedData.get(server);
    long now = server.m_129783_().m_46467_();
    return switch (action.action()) {
        case DECLARE_WAR -> fromWarResult(GOTWarService.declare(server, actor, action.targetPactId(),
                action.warGoal(), action.targetWaypoint(), action.amount()));
        case SURRENDER -> fromWarResult(GOTWarService.surrender(server, action.warId(), actor));
        case ENFORCE_DEMANDS -> fromWarResult(GOTWarService.enforceDemands(server, action.warId(), actor));
        case OFFER_WHITE_PEACE -> fromWarResult(GOTWarService.offerWhitePeace(server, action.warId(), actor));
        case ACCEPT_WHITE_PEACE -> fromWarResult(GOTWarService.acceptWhitePeace(server, action.warId(), actor));
        case WITHDRAW_WHITE_PEACE -> fromWarResult(GOTWarService.withdrawWhitePeace(server, action.warId(), actor));
        case START_TRADE -> treatyResult(() -> data.setTradeAgreement(actor, action.targetPactId(), true, now),
                pactName(server, actor) + " and " + action.targetPactName() + " established a trade agreement.");
        case END_TRADE -> treatyResult(() -> data.setTradeAgreement(actor, action.targetPactId(), false, now),
                pactName(server, actor) + " and " + action.targetPactName() + " ended their trade agreement.");
        case START_NON_AGGRESSION -> treatyResult(() -> data.setNonAggressionPact(actor, action.targetPactId(), true, now),
                pactName(server, actor) + " and " + action.targetPactName() + " signed a non-aggression pact.");
        case END_NON_AGGRESSION -> treatyResult(() -> data.setNonAggressionPact(actor, action.targetPactId(), false, now),
                pactName(server, actor) + " and " + action.targetPactName() + " ended their non-aggression pact.");
        // Forming an alliance sets both ALLIED status and the non-aggression flag.
        case START_ALLIANCE -> treatyResult(() -> {
            data.setDiplomaticStatus(actor, action.targetPactId(), GOTDiplomaticStatus.ALLIED, now);
            data.setNonAggressionPact(actor, action.targetPactId(), true, now);
        }, pactName(server, actor) + " and " + action.targetPactName() + " formed an alliance.");
        // Dissolving an alliance only sets the status to PEACE; the non-aggression flag set when
        // it formed is left as it is.
        case END_ALLIANCE -> treatyResult(() -> data.setDiplomaticStatus(actor, action.targetPactId(),
                        GOTDiplomaticStatus.PEACE, now),
                pactName(server, actor) + " and " + action.targetPactName() + " dissolved their alliance.");
        case FORGIVE_DEBT -> {
            // The reported value is the measured drop in the amount owed, so partial forgiveness
            // counts only what was actually removed.
            long before = GOTDebtService.amountOwed(server, action.targetPactId(), actor);
            GOTWarControlService.Result forgiveness = GOTDebtService.forgive(server, actor,
                    action.targetPactId(), 0L);
            long after = GOTDebtService.amountOwed(server, action.targetPactId(), actor);
            yield forgiveness.success()
                    ? ActionResult.ok(forgiveness.message(), Math.max(0L, before - after))
                    : ActionResult.fail(forgiveness.message());
        }
        case TRADE_RESOURCE -> executeTrade(server, actor, action);
    };
}

/**
 * Checks the planned trade again when it runs, since earlier actions in the same heartbeat may
 * have changed balances, stockpiles or relations.
 */
private static ActionResult executeTrade(MinecraftServer server, UUID buyer, PoliticalAction action) {
    UUID seller = action.targetPactId();
    if (GOTCanonicalPacts.byId(buyer).isEmpty() || GOTCanonicalPacts.byId(seller).isEmpty()) {
        return ActionResult.fail("Autonomous stockpile trade is restricted to Canonical-to-Canonical agreements.");
    }
    var relation = GOTConquestSavedData.get(server).diplomaticRelation(buyer, seller).orElse(null);
    if (relation == null || !relation.tradeAgreement() || relation.status() == GOTDiplomaticStatus.AT_WAR) {
        return ActionResult.fail("No active peaceful trade agreement exists.");
    }
    if (action.itemId() == null || action.resourceFamily() == null || action.amount() <= 0L) {
        return ActionResult.fail("Invalid trade cargo.");
    }
    int unitPrice = tradePrice(action.resourceFamily());
    long price = saturatedMultiply(action.amount(), unitPrice);
    long balance = GOTPactEconomyService.balance(server, buyer);
    // Uses the same reserve formula as resourceTradeAction.
    long keep = GOTCanonicalEconomySeeds.byPactId(buyer).map(seed -> Math.max(256L, seed.startingTreasury() / 5L)).orElse(256L);
    if (balance - keep < price) return ActionResult.fail("Buyer no longer has enough spendable Wealth.");
    // Sums every seller entry for the exact planned item id.
    long sellerItem = GOTPactStockpileService.entries(server, seller).stream()
            .filter(entry -> entry.itemId().equals(action.itemId()))
            .mapToLong(GOTPactStockpileService.StockpileEntry::amount).sum();
    if (sellerItem < action.amount()) return ActionResult.fail("Seller no longer has the planned stockpile surplus.");

    GOTConquestSavedData data = GOTConquestSavedData.get(server);
    // Payment moves first; transferTreasuryUpTo returns the amount actually moved, and anything
    // short of the full price fails the trade.
    long paid = data.transferTreasuryUpTo(buyer, seller, price, server.m_129783_().m_46467_());
    if (paid != price) return ActionResult.fail("Trade payment could not be completed.");
    GOTPactStockpileService.MaterialTransferResult material = GOTPactStockpileService.transfer(
            server, seller, buyer, action.itemId(), action.amount());
    // If the cargo cannot move, the payment is sent back from seller to buyer.
    if (!material.success()) {
        data.transferTreasuryUpTo(seller, buyer, paid, server.m_129783_().m_46467_());
        return ActionResult.fail("Trade cargo transfer failed; Wealth payment was rolled back.");
    }
    // The result value is the quantity bought.
    return ActionResult.ok(pactName(server, buyer) + " bought "
            + action.amount() + ' ' + action.resourceFamily().id() + " from "
            + action.targetPactName() + " for " + price + " Wealth.", action.amount());
}

/**
 * Runs a treaty change and turns any RuntimeException into a failed result, using the exception's
 * class name when it has no message.
 */
private static ActionResult treatyResult(Runnable mutation, String message) {
    try {
        mutation.run();
        return ActionResult.ok(message, 0L);
    } catch (RuntimeException ex) {
        return ActionResult.fail(ex.getMessage() == null ? ex.getClass().getSimpleName() : ex.getMessage());
    }
}

private static ActionResult fromWarResult(GOTWarControlService.Result result) {
    return result.success()
            ? ActionResult.ok(result.message(), 0L)
            : ActionResult.fail(result.message());
}

/**
 * Replaces null names, waypoints and reasons with empty strings and raises negative amounts to 0,
 * so plan records never carry them.
 */
private static PoliticalAction action(ActionType type, UUID target, String targetName, UUID warId,
                                      GOTWarGoal goal, String targetWaypoint, long amount,
                                      GOTResourceFamily family, ResourceLocation itemId,
                                      int score, String reason) {
    return new PoliticalAction(type, target, targetName == null ? "" : targetName,
            warId, goal, targetWaypoint == null ? "" : targetWaypoint,
            Math.max(0L, amount), family, itemId, score, reason == null ? "" : reason);
}

/**
 * Scores every opponent-held waypoint that can be reached safely: strategic value × 100, plus
 * 10,000 for an anchor and 5,000 when a neighbour is own territory, minus the shortest safe travel
 * time / 20, capped at 20,000. Example: value 30, anchor, not adjacent, 60,000 ticks away gives
 * 3,000 + 10,000 − 3,000 = 10,000. Returns an empty string when nothing qualifies.
 */
private static String bestConquestTarget(MinecraftServer server, UUID self, UUID opponent) {
    GOTConquestSavedData data = GOTConquestSavedData.get(server);
    List<String> own = data.allWaypoints().stream()
            .filter(state -> state.controllingPact().filter(self::equals).isPresent())
            .map(GOTWaypointConquestState::waypointKey)
            .toList();
    TargetScore best = null;
    for (GOTWaypointConquestState target : data.allWaypoints()) {
        if (target.controllingPact().filter(opponent::equals).isEmpty()
                || !sovereigntySafeRouteExists(server, self, opponent, target.waypointKey())) continue;
        boolean adjacent = GOTMilitaryRouteService.neighbours(target.waypoint()).stream()
                .anyMatch(neighbour -> data.state(neighbour).controllingPact()
                        .filter(self::equals).isPresent());
        long distance = minimumSafeRouteTicks(server, self, opponent, own, target.waypointKey());
        long score = target.strategicValue() * 100L
                + (target.anchor() ? 10_000L : 0L)
                + (adjacent ? 5_000L : 0L)
                - Math.min(20_000L, distance / 20L);
        TargetScore candidate = new TargetScore(target.waypointKey(), score);
        if (best == null || candidate.score() > best.score()) best = candidate;
    }
    return best == null ? "" : best.waypoint();
}

private record TargetScore(String waypoint, long score) {
}

/**
 * True as soon as one waypoint held by self has a finite safe route to the target.
 */
private static boolean sovereigntySafeRouteExists(MinecraftServer server, UUID self,
                                                  UUID opponent, String target) {
    GOTConquestSavedData data = GOTConquestSavedData.get(server);
    for (GOTWaypointConquestState own : data.allWaypoints()) {
        if (own.controllingPact().filter(self::equals).isPresent()
                && safeRouteTicks(server, self, opponent, own.waypointKey(), target) < Long.MAX_VALUE) {
            return true;
        }
    }
    return false;
}

private static long minimumSafeRouteTicks(MinecraftServer server, UUID self,
                                          UUID opponent, List<String> origins, String target) {
    long best = Long.MAX_VALUE;
    for (String origin : origins) {
        best = Math.min(best, safeRouteTicks(server, self, opponent, origin, target));
    }
    // When no origin reaches the target, the distance counts as 100,000 ticks, which is a 5,000
    // penalty in bestConquestTarget.
    return best == Long.MAX_VALUE ? 100_000L : best;
}

/**
 * Dijkstra's shortest path over the waypoint graph, weighted by leg travel ticks; only
 * uncontrolled waypoints or ones held by self or the opponent may be entered. Returns 0 for the
 * same waypoint, and Long.MAX_VALUE for unknown names or when there is no route.
 */
private static long safeRouteTicks(MinecraftServer server, UUID self, UUID opponent,
                                   String rawOrigin, String rawTarget) {
    var origin = got.common.world.map.GOTWaypoint.waypointForName(rawOrigin);
    var target = got.common.world.map.GOTWaypoint.waypointForName(rawTarget);
    if (origin == null || target == null) return Long.MAX_VALUE;
    if (origin == target) return 0L;
    GOTConquestSavedData data = GOTConquestSavedData.get(server);
    java.util.EnumMap<got.common.world.map.GOTWaypoint, Long> distance =
            new java.util.EnumMap<>(got.common.world.map.GOTWaypoint.class);
    PriorityQueue<RouteNode> open = new PriorityQueue<>(
            Comparator.comparingLong(RouteNode::cost).thenComparingInt(n -> n.waypoint().ordinal()));
    distance.put(origin, 0L); open.add(new RouteNode(origin, 0L));
    while (!open.isEmpty()) {
        RouteNode node = open.poll();
        // A queued node whose cost no longer matches its best distance is out of date and is
        // skipped, instead of being removed when a shorter path was found.
        if (node.cost() != distance.getOrDefault(node.waypoint(), Long.MAX_VALUE)) continue;
        if (node.waypoint() == target) return node.cost();
        for (got.common.world.map.GOTWaypoint neighbour : GOTMilitaryRouteService.neighbours(node.waypoint())) {
            UUID controller = data.state(neighbour).controllingPact().orElse(null);
            if (controller != null && !controller.equals(self) && !controller.equals(opponent)) continue;
            long candidate = saturatedAdd(node.cost(), GOTMilitaryRouteService.legTravelTicks(node.waypoint(), neighbour));
            if (candidate < distance.getOrDefault(neighbour, Long.MAX_VALUE)) {
                distance.put(neighbour, candidate); open.add(new RouteNode(neighbour, candidate));
            }
        }
    }
    return Long.MAX_VALUE;
}

private record RouteNode(got.common.world.map.GOTWaypoint waypoint, long cost) {
}

/**
 * Unknown waypoint names count as not controlled.
 */
private static boolean controlledBy(MinecraftServer server, String waypoint, UUID pactId) {
    var parsed = got.common.world.map.GOTWaypoint.waypointForName(waypoint);
    return parsed != null && GOTConquestSavedData.get(server).state(parsed)
            .controllingPact().filter(pactId::equals).isPresent();
}

/**
 * Uses the latest end time among ended wars between the two Pacts. Example: a war that ended at
 * tick 100,000, seen at 150,000, leaves 70,000. An end time of 0, or no ended war, gives no
 * cooldown.
 */
private static long recentWarCooldownRemaining(MinecraftServer server, UUID first, UUID second, long now) {
    long latestEnd = 0L;
    for (GOTWarState war : GOTWarService.wars(server)) {
        if (war.active() || !war.involves(first) || !war.involves(second)) continue;
        latestEnd = Math.max(latestEnd, war.endedGameTime());
    }
    if (latestEnd <= 0L) return 0L;
    long elapsed = Math.max(0L, now - latestEnd);
    return Math.max(0L, RECENT_WAR_COOLDOWN_TICKS - elapsed);
}

/**
 * True when some active war of the potential enemy is against a Pact that self is ALLIED with;
 * wars in which self is that opponent are skipped.
 */
private static boolean alliedPartnerAtWarWith(MinecraftServer server, UUID self, UUID potentialEnemy) {
    GOTConquestSavedData data = GOTConquestSavedData.get(server);
    for (GOTWarState war : GOTWarService.activeWars(server)) {
        if (!war.involves(potentialEnemy)) continue;
        UUID allyCandidate = war.opponent(potentialEnemy);
        if (allyCandidate == null || allyCandidate.equals(self)) continue;
        if (data.diplomaticRelation(self, allyCandidate)
                .map(relation -> relation.status() == GOTDiplomaticStatus.ALLIED).orElse(false)) {
            return true;
        }
    }
    return false;
}

/**
 * True when the two Pacts have at least one opponent in common among their active wars.
 */
private static boolean shareActiveEnemy(MinecraftServer server, UUID first, UUID second) {
    Set<UUID> firstEnemies = GOTWarService.activeWars(server).stream()
            .filter(war -> war.involves(first))
            .map(war -> war.opponent(first))
            .filter(Objects::nonNull)
            .collect(Collectors.toSet());
    return GOTWarService.activeWars(server).stream()
            .filter(war -> war.involves(second))
            .map(war -> war.opponent(second))
            .filter(Objects::nonNull)
            .anyMatch(firstEnemies::contains);
}

/**
 * Computes readiness for another Pact the same way plan does; returns 0 when that Pact has no
 * awareness snapshot.
 */
private static int readiness(MinecraftServer server, UUID pactId) {
    var awareness = GOTPactStrategicAwarenessService.assess(server, pactId).orElse(null);
    if (awareness == null) return 0;
    return percentFloor(awareness.military().totalPersonnel(),
            canonicalStrength(pactId, awareness.military().totalPersonnel()));
}

/**
 * The result is at least 1, so percentFloor never divides by zero.
 */
private static int canonicalStrength(UUID pactId, int fallback) {
    GOTCanonicalMilitarySeeds.PactSeed seed = GOTCanonicalMilitarySeeds.forPact(pactId);
    return seed == null ? Math.max(1, fallback) : Math.max(1, seed.canonicalStrength());
}

private static String pactName(MinecraftServer server, UUID pactId) {
    return GOTWarControlService.pact(server, pactId).map(GOTWarControlService.PactRef::name).orElse("A Pact");
}

/**
 * Adds the "[Conquest] " prefix and sends the text to every ServerPlayer in the server's player
 * list; blank messages are dropped.
 */
private static void announce(MinecraftServer server, String message) {
    if (server == null || message == null || message.isBlank()) return;
    Component component = Component.m_237113_("[Conquest] " + message);
    for (ServerPlayer player : server.m_6846_().m_11314_()) player.m_213846_(component);
}

/**
 * Example: 450 of 600 gives 75, and 1,500 of 600 gives 250, capped to 200. Long arithmetic keeps
 * value × 100 from overflowing before the division.
 */
private static int percentFloor(int value, int total) {
    if (value <= 0 || total <= 0) return 0;
    long result = ((long) value * 100L) / total;
    return (int) Math.max(0L, Math.min(200L, result));
}

/**
 * Adds a positive amount and caps the sum at Long.MAX_VALUE; a zero or negative right side adds
 * nothing and returns the left side raised to at least 0.
 */
private static long saturatedAdd(long left, long right) {
    if (right <= 0L) return Math.max(0L, left);
    return Long.MAX_VALUE - left < right ? Long.MAX_VALUE : left + right;
}

/**
 * Zero when either side is not positive; otherwise the product, capped at Long.MAX_VALUE.
 */
private static long saturatedMultiply(long left, long right) {
    if (left <= 0L || right <= 0L) return 0L;
    if (left > Long.MAX_VALUE / right) return Long.MAX_VALUE;
    return left * right;
}

/**
 * reparationsDemand is non-zero only for the REPARATIONS goal.
 */
private record WarGoalChoice(GOTWarGoal goal, String targetWaypoint, long reparationsDemand, String reason) {
}

/**
 * priority holds the buyer's need ratio in basis points; price is quantity times the family's unit
 * price.
 */
private record TradeCandidate(UUID seller, String sellerName, GOTResourceFamily family, ResourceLocation itemId,
                              long quantity, long price, long priority) {
}

/**
 * Outcome of execute; value is the trade quantity or the forgiven amount, 0 for the other actions,
 * and never negative.
 */
private record ActionResult(boolean success, String message, long value) {
    static ActionResult ok(String message, long value) {
        return new ActionResult(true, message == null ? "" : message, Math.max(0L, value));
    }

    static ActionResult fail(String message) {
        return new ActionResult(false, message == null ? "" : message, 0L);
    }
}
}
