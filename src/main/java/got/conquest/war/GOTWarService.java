/*
 * Runs the lifecycle of wars between Pacts, whose state is held in GOTConquestSavedData. declare
 * checks a request, records a new GOTWarState and sets the pair AT_WAR. The battle and
 * waypoint-capture hooks then change the active war in place. White peace, surrender and enforced
 * demands close it, and every closing path goes through finish. finish records the outcome,
 * returns the pair to PEACE, starts a post-war truce and ceases battles between them. After
 * changing a war, the methods call warChanged with its id, and they report player-facing results
 * as GOTWarControlService.Result messages rather than throwing.
 */
package got.conquest.war;

import got.GOTMod;
import got.common.world.map.GOTWaypoint;
import got.conquest.GOTConquestControlState;
import got.conquest.GOTConquestSavedData;
import got.conquest.GOTWaypointConquestState;
import got.conquest.diplomacy.GOTDiplomaticRelationState;
import got.conquest.diplomacy.GOTDiplomaticStatus;
import got.conquest.diplomacy.GOTWarControlService;
import got.conquest.economy.GOTDebtService;
import got.conquest.military.GOTBattleService;
import got.conquest.military.GOTBattleState;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public final class GOTWarService {
    /**
     * War Score that scoreFor must report for a pact before enforceDemands lets it impose its
     * terms.
     */
    public static final int FORCE_PEACE_SCORE = 100;
    /**
     * Added to the current game time when a war ends, giving the truce end; declare refuses a new
     * war between the same pair until then. At the standard 20 ticks per second this is one hour.
     */
    public static final long POST_WAR_TRUCE_TICKS = 72000L;
    /**
     * Upper bound for a declared reparations demand: declare clamps requests into 0..this value,
     * so a request of 2,000,000 is stored as 1,000,000.
     */
    public static final long MAX_REPARATIONS_DEMAND = 1_000_000L;

    private GOTWarService() {
    }

    /**
     * Copies every war from saved data and sorts it by start time, breaking ties on the id's
     * string form so that equal start times still give a fixed order. The returned list cannot be
     * modified.
     */
    public static List<GOTWarState> wars(MinecraftServer server) {
        if (server == null) {
            return List.of();
        }

        ArrayList<GOTWarState> out = new ArrayList<>(GOTConquestSavedData.get(server).allWars());
        out.sort(Comparator
                .comparingLong(GOTWarState::startedGameTime)
                .thenComparing(war -> war.id().toString()));
        return List.copyOf(out);
    }

    /**
     * Filters the already sorted list, so active wars keep the start-time order of wars().
     */
    public static List<GOTWarState> activeWars(MinecraftServer server) {
        return wars(server).stream()
                .filter(GOTWarState::active)
                .toList();
    }

    public static Optional<GOTWarState> activeWarBetween(MinecraftServer server, UUID first, UUID second) {
        return server == null
                ? Optional.empty()
                : GOTConquestSavedData.get(server).activeWarBetween(first, second);
    }

    public static Optional<GOTWarState> war(MinecraftServer server, UUID warId) {
        return server == null || warId == null
                ? Optional.empty()
                : GOTConquestSavedData.get(server).war(warId);
    }

    /**
     * Collects the names of waypoints whose controlling pact equals the target and sorts them
     * case-insensitively. This is the same control check declare applies to a CONQUEST target.
     */
    public static List<String> conquestTargets(MinecraftServer server, UUID targetPactId) {
        if (server == null || targetPactId == null) {
            return List.of();
        }

        ArrayList<String> out = new ArrayList<>();
        for (GOTWaypointConquestState state : GOTConquestSavedData.get(server).allWaypoints()) {
            if (state.controllingPact().filter(targetPactId::equals).isPresent()) {
                out.add(state.waypoint().name());
            }
        }
        out.sort(String.CASE_INSENSITIVE_ORDER);
        return List.copyOf(out);
    }

    /**
     * Checks run in a fixed order, and no saved data is written until all of them pass. The pacts
     * must be non-null, distinct and both resolvable, with no active war and no unexpired truce
     * between them, followed by the goal-specific checks. On success the message names both pacts
     * and gives goalSummary.
     */
    public static GOTWarControlService.Result declare(
            MinecraftServer server,
            UUID attacker,
            UUID defender,
            GOTWarGoal goal,
            String targetWaypoint,
            long reparationsDemand
    ) {
        if (server == null || attacker == null || defender == null || attacker.equals(defender)) {
            return GOTWarControlService.Result.fail("Invalid war declaration.");
        }
        if (GOTWarControlService.pact(server, attacker).isEmpty() || GOTWarControlService.pact(server, defender).isEmpty()) {
            return GOTWarControlService.Result.fail("One of those Pacts no longer exists or is inactive.");
        }

        GOTConquestSavedData data = GOTConquestSavedData.get(server);
        if (data.activeWarBetween(attacker, defender).isPresent()) {
            return GOTWarControlService.Result.fail("Those Pacts are already in an active war.");
        }

        // A pair with no relation record has no truce to wait out.
        GOTDiplomaticRelationState relation = data.diplomaticRelation(attacker, defender).orElse(null);
        long now = server.m_129783_().m_46467_();
        // Example: with a truce ending at 100000 and now at 40000, the call fails and reports the
        // remaining 60000 ticks through formatDuration.
        if (relation != null && relation.truceUntilGameTime() > now) {
            return GOTWarControlService.Result.fail(
                    "A truce is still active for " + GOTWarControlService.formatDuration(relation.truceUntilGameTime() - now) + "."
            );
        }

        // A missing goal becomes HUMILIATION, which needs neither a target nor a demand.
        GOTWarGoal actualGoal = goal == null ? GOTWarGoal.HUMILIATION : goal;
        // Trimmed and upper-cased so that waypointForName gets the same form whatever case the
        // caller typed.
        String target = targetWaypoint == null ? null : targetWaypoint.trim().toUpperCase(Locale.ROOT);
        // Negative demands become 0 and large ones are capped. For example, -5 becomes 0, which
        // the REPARATIONS check below then rejects.
        long demand = Math.max(0L, Math.min(MAX_REPARATIONS_DEMAND, reparationsDemand));

        if (actualGoal == GOTWarGoal.CONQUEST) {
            GOTWaypoint waypoint = GOTWaypoint.waypointForName(target);
            if (waypoint == null) {
                return GOTWarControlService.Result.fail("That conquest target does not exist.");
            }
            // The target must be held by the defender at declaration time, so an unheld waypoint,
            // or one held by the attacker or a third pact, is refused.
            if (data.state(waypoint).controllingPact().filter(defender::equals).isEmpty()) {
                return GOTWarControlService.Result.fail("A conquest goal must target a waypoint currently controlled by the enemy Pact.");
            }
        } else {
            // Non-conquest wars store no target, so onWaypointCaptured never matches an objective
            // for them.
            target = null;
        }
        if (actualGoal == GOTWarGoal.REPARATIONS && demand <= 0L) {
            return GOTWarControlService.Result.fail("A reparations war requires a positive treasury demand.");
        }
        if (actualGoal == GOTWarGoal.TREASURY_WAR) {
            // The defender is passed first: the defender must be the one in default on debt owed
            // to the attacker.
            if (!GOTDebtService.hasDefaultedDebt(server, defender, attacker)) {
                return GOTWarControlService.Result.fail(
                        "A Treasury War requires defaulted debt owed by the defender to the attacking creditor."
                );
            }
            if (GOTDebtService.alreadyDefendingTreasuryWar(server, defender)) {
                return GOTWarControlService.Result.fail("That debtor is already defending an active Treasury War.");
            }
        }
        // Only a reparations war keeps its demand, so a value passed with any other goal is stored
        // as 0.
        if (actualGoal != GOTWarGoal.REPARATIONS) {
            demand = 0L;
        }

        // This check comes after the others, so an OPEN_CONFLICT request that also fails an
        // earlier check reports that earlier message instead.
        if (actualGoal == GOTWarGoal.OPEN_CONFLICT) {
            return GOTWarControlService.Result.fail("Open Conflict is reserved for legacy/admin migration wars.");
        }

        // The random id and now as start time decide where this war falls in the wars() ordering.
        GOTWarState war = new GOTWarState(UUID.randomUUID(), attacker, defender, actualGoal, target, demand, now);
        // From here the war and the AT_WAR status are written together; nothing above this point
        // changed saved data.
        data.addWar(war);
        data.setDiplomaticStatus(attacker, defender, GOTDiplomaticStatus.AT_WAR, now);

        String attackerName = GOTWarControlService.pact(server, attacker).map(GOTWarControlService.PactRef::name).orElse("Attacker");
        String defenderName = GOTWarControlService.pact(server, defender).map(GOTWarControlService.PactRef::name).orElse("Defender");
        return GOTWarControlService.Result.ok(
                attackerName + " has declared war on " + defenderName + " for " + goalSummary(war) + "."
        );
    }

    /**
     * Applies a finished battle to the active war between its two pacts. ACTIVE and DRAW statuses,
     * null arguments and battles between pacts not at war are ignored. Otherwise the winning pact,
     * both sides' starting strengths and both casualty counts are handed to recordBattle with the
     * given game time.
     */
    public static void onBattleFinished(
            MinecraftServer server,
            GOTBattleState battle,
            GOTBattleState.Status status,
            long gameTime
    ) {
        if (server == null || battle == null || status == null || status == GOTBattleState.Status.ACTIVE || status == GOTBattleState.Status.DRAW) {
            return;
        }
        GOTWarState war = activeWarBetween(server, battle.attackerPactId(), battle.defenderPactId()).orElse(null);
        if (war == null) {
            return;
        }

        // Any other status that names no winner side also leaves the war untouched.
        GOTBattleState.Side winnerSide = status.winnerSide();
        if (winnerSide == null) {
            return;
        }

        UUID winner = battle.pactId(winnerSide);
        int attackerLoss = battle.casualtyCount(GOTBattleState.Side.ATTACKER);
        int defenderLoss = battle.casualtyCount(GOTBattleState.Side.DEFENDER);
        war.recordBattle(
                winner,
                battle.startingStrength(GOTBattleState.Side.ATTACKER),
                battle.startingStrength(GOTBattleState.Side.DEFENDER),
                attackerLoss,
                defenderLoss,
                gameTime
        );
        GOTConquestSavedData.get(server).warChanged(war.id());
    }

    /**
     * Moves war score when a waypoint passes between two pacts that are at war with each other. A
     * capture with no previous controller, or one where either pact is outside an active war,
     * changes nothing.
     */
    public static void onWaypointCaptured(
            MinecraftServer server,
            GOTWaypoint waypoint,
            UUID oldController,
            UUID newController,
            long gameTime
    ) {
        if (server == null || waypoint == null || oldController == null || newController == null || oldController.equals(newController)) {
            return;
        }
        GOTWarState war = activeWarBetween(server, oldController, newController).orElse(null);
        if (war == null) {
            return;
        }

        GOTWaypointConquestState state = GOTConquestSavedData.get(server).state(waypoint);
        // Anchors shift the war by a fixed amount; other waypoints scale with their strategic value.
        int territorial = state.anchor()
                ? 20
                : Math.max(2, Math.min(15, Math.max(1, state.strategicValue()) / 5));
        // Positive shifts favour the attacker: an attacker capture adds the amount and a defender
        // capture subtracts it.
        int sign = newController.equals(war.attackerPactId()) ? 1 : -1;
        war.recordTerritoryShift(sign * territorial, gameTime);

        // In a conquest war, only a capture of the named target updates the objective flag. It is
        // set true when the attacker takes the target and false when the defender retakes it.
        if (war.goal() == GOTWarGoal.CONQUEST && war.targetWaypoint().filter(waypoint.name()::equals).isPresent()) {
            war.setObjectiveHeldByAttacker(newController.equals(war.attackerPactId()), gameTime);
        }
        GOTConquestSavedData.get(server).warChanged(war.id());
    }

    /**
     * Either side may offer, and the offer is only recorded; the war continues until the other
     * side accepts.
     */
    public static GOTWarControlService.Result offerWhitePeace(MinecraftServer server, UUID warId, UUID actorPact) {
        GOTWarState war = war(server, warId).orElse(null);
        if (war == null || !war.active() || !war.involves(actorPact)) {
            return GOTWarControlService.Result.fail("That war is no longer active.");
        }
        war.offerWhitePeace(actorPact, server.m_129783_().m_46467_());
        GOTConquestSavedData.get(server).warChanged(war.id());
        return GOTWarControlService.Result.ok("White peace has been offered.");
    }

    public static GOTWarControlService.Result acceptWhitePeace(MinecraftServer server, UUID warId, UUID actorPact) {
        GOTWarState war = war(server, warId).orElse(null);
        if (war == null || !war.active() || !war.involves(actorPact)) {
            return GOTWarControlService.Result.fail("That war is no longer active.");
        }
        // The offer must come from the other side, so a pact cannot accept its own offer.
        UUID offeredBy = war.peaceOfferFrom().orElse(null);
        if (offeredBy == null || offeredBy.equals(actorPact)) {
            return GOTWarControlService.Result.fail("There is no opposing white-peace offer to accept.");
        }
        // White peace ends the war with no winner and zero reparations.
        return finish(server, war, GOTWarState.Outcome.WHITE_PEACE, null, "White peace; no demands enforced.");
    }

    public static GOTWarControlService.Result withdrawWhitePeace(MinecraftServer server, UUID warId, UUID actorPact) {
        GOTWarState war = war(server, warId).orElse(null);
        if (war == null || !war.active() || !war.involves(actorPact)) {
            return GOTWarControlService.Result.fail("That war is no longer active.");
        }
        // Only the pact whose offer is pending may withdraw it.
        if (war.peaceOfferFrom().filter(actorPact::equals).isEmpty()) {
            return GOTWarControlService.Result.fail("You do not have a pending white-peace offer.");
        }
        war.clearPeaceOffer();
        GOTConquestSavedData.get(server).warChanged(war.id());
        return GOTWarControlService.Result.ok("White-peace offer withdrawn.");
    }

    /**
     * Surrender has no score requirement: victory goes to the opponent, and the flag marks it as
     * voluntary in the result message.
     */
    public static GOTWarControlService.Result surrender(MinecraftServer server, UUID warId, UUID surrenderingPact) {
        GOTWarState war = war(server, warId).orElse(null);
        if (war == null || !war.active() || !war.involves(surrenderingPact)) {
            return GOTWarControlService.Result.fail("That war is no longer active.");
        }
        UUID winner = war.opponent(surrenderingPact);
        return enforceVictory(server, war, winner, true);
    }

    public static GOTWarControlService.Result enforceDemands(MinecraftServer server, UUID warId, UUID actorPact) {
        GOTWarState war = war(server, warId).orElse(null);
        if (war == null || !war.active() || !war.involves(actorPact)) {
            return GOTWarControlService.Result.fail("That war is no longer active.");
        }
        // A pact below 100 War Score cannot force terms; at exactly 100 it can.
        if (war.scoreFor(actorPact) < FORCE_PEACE_SCORE) {
            return GOTWarControlService.Result.fail("You need " + FORCE_PEACE_SCORE + " War Score to force a political surrender.");
        }
        return enforceVictory(server, war, actorPact, false);
    }

    /**
     * Applies the goal's terms for the given winner, then ends the war through finish. Outside a
     * Treasury War, terms apply only when the attacker wins; a defender win just fails the
     * aggressor's goal. In a Treasury War, both outcomes are resolved by GOTDebtService.
     */
    private static GOTWarControlService.Result enforceVictory(
            MinecraftServer server,
            GOTWarState war,
            UUID winner,
            boolean voluntarySurrender
    ) {
        long now = server.m_129783_().m_46467_();
        boolean attackerWon = winner.equals(war.attackerPactId());
        UUID loser = attackerWon ? war.defenderPactId() : war.attackerPactId();
        long paid = 0L;
        String terms = "";

        if (war.goal() == GOTWarGoal.TREASURY_WAR) {
            // Both branches pass the defender, because declare required the defender to be the
            // debtor in default.
            if (attackerWon) {
                GOTDebtService.TreasuryWarResult result =
                        GOTDebtService.resolveCreditorVictory(server, war.defenderPactId(), now);
                paid = result.seizedTreasury();
                terms = result.summary();
            } else {
                GOTDebtService.TreasuryWarResult result =
                        GOTDebtService.resolveDebtorVictory(server, war.defenderPactId(), now);
                terms = result.summary();
            }
        } else if (attackerWon) {
            switch (war.goal()) {
                case CONQUEST -> terms = applyConquestTerm(server, war, now);
                case REPARATIONS -> {
                    // transferTreasuryUpTo returns the amount actually moved, which can be less
                    // than the demand, and the shortfall becomes a debt tied to this war. Example:
                    // a demand of 5000 with 3000 paid leaves a debt of 2000.
                    paid = GOTConquestSavedData.get(server).transferTreasuryUpTo(loser, winner, war.reparationsDemand(), now);
                    long remainder = Math.max(0L, war.reparationsDemand() - paid);
                    if (remainder > 0L) {
                        GOTDebtService.createDebt(server, loser, winner, remainder, war.id(), now);
                    }
                    terms = "Reparations paid: " + paid + " / " + war.reparationsDemand()
                            + " coin value"
                            + (remainder > 0L ? "; debt created: " + remainder + "." : ".");
                }
                case HUMILIATION -> {
                    applyHumiliation(server, winner, loser, now);
                    terms = "Humiliation enforced; diplomatic trust/opinion damaged and fear increased.";
                }
                case TREASURY_WAR -> terms = "Treasury War resolved.";
                case OPEN_CONFLICT -> terms = "Legacy open conflict ended without a special demand.";
            }
        } else {
            terms = "Defensive victory; the aggressor's war goal failed.";
        }

        GOTWarState.Outcome outcome = attackerWon ? GOTWarState.Outcome.ATTACKER_VICTORY : GOTWarState.Outcome.DEFENDER_VICTORY;
        // A failure from finish is returned unchanged. On success, the terms get a prefix that
        // says whether the war ended by surrender or by enforced demands.
        GOTWarControlService.Result result = finish(server, war, outcome, winner, terms, paid);
        if (!result.success()) {
            return result;
        }
        String prefix = voluntarySurrender ? "Surrender accepted. " : "Demands enforced. ";
        return GOTWarControlService.Result.ok(prefix + terms);
    }

    /**
     * Gives the target waypoint to the attacker, unless its name no longer resolves or a third
     * pact controls it. Every existing conquest score on the waypoint is cleared, the attacker
     * gets a score of 250, any claim is removed, and the waypoint is marked CONTROLLED by the
     * attacker.
     */
    private static String applyConquestTerm(MinecraftServer server, GOTWarState war, long now) {
        String targetName = war.targetWaypoint().orElse(null);
        GOTWaypoint waypoint = GOTWaypoint.waypointForName(targetName);
        if (waypoint == null) {
            return "Conquest objective no longer exists; no territory transferred.";
        }

        GOTConquestSavedData data = GOTConquestSavedData.get(server);
        UUID current = data.state(waypoint).controllingPact().orElse(null);
        if (current != null && !current.equals(war.attackerPactId()) && !current.equals(war.defenderPactId())) {
            return "Conquest objective is controlled by a third party; no territory transferred.";
        }

        // Loops over a copy of the key set so that clearing scores cannot disturb the iteration.
        for (UUID pactId : new ArrayList<>(data.state(waypoint).conquestScores().keySet())) {
            data.clearConquestScore(waypoint, pactId, now);
        }
        data.setConquestScore(waypoint, war.attackerPactId(), 250, now);
        data.setClaimingPact(waypoint, null, now);
        data.setControllingPact(waypoint, war.attackerPactId(), now);
        data.setControlState(waypoint, GOTConquestControlState.CONTROLLED, now);

        return "Conquest objective transferred: " + waypoint.name() + ".";
    }

    /**
     * Worsens the loser's view of the winner from its current values: opinion falls by 200, trust
     * by 150, and fear rises by 200. No clamping is done here.
     */
    private static void applyHumiliation(MinecraftServer server, UUID winner, UUID loser, long now) {
        GOTConquestSavedData data = GOTConquestSavedData.get(server);
        GOTDiplomaticRelationState relation = data.diplomacy(winner, loser);
        data.setDiplomaticOpinion(loser, winner, relation.opinion(loser, winner) - 200, now);
        data.setDiplomaticTrust(loser, winner, relation.trust(loser, winner) - 150, now);
        data.setDiplomaticFear(loser, winner, relation.fear(loser, winner) + 200, now);
    }

    /**
     * Overload for endings that pay no reparations, such as white peace.
     */
    private static GOTWarControlService.Result finish(
            MinecraftServer server,
            GOTWarState war,
            GOTWarState.Outcome outcome,
            UUID winner,
            String terms
    ) {
        return finish(server, war, outcome, winner, terms, 0L);
    }

    /**
     * The common exit for every way a war ends. It refuses a null or inactive war, then records
     * the outcome and persists the change. It also restores PEACE, starts the truce and ceases
     * battles between the pair before logging the final score.
     */
    private static GOTWarControlService.Result finish(
            MinecraftServer server,
            GOTWarState war,
            GOTWarState.Outcome outcome,
            UUID winner,
            String terms,
            long reparationsPaid
    ) {
        if (server == null || war == null || !war.active()) {
            return GOTWarControlService.Result.fail("That war is no longer active.");
        }
        // now is read here rather than passed in, so the truce is measured from this call.
        long now = server.m_129783_().m_46467_();
        GOTConquestSavedData data = GOTConquestSavedData.get(server);
        war.finish(outcome, winner, reparationsPaid, terms, now);
        data.warChanged(war.id());
        data.setDiplomaticStatus(war.attackerPactId(), war.defenderPactId(), GOTDiplomaticStatus.PEACE, now);
        // Example: ending at game time 10000 blocks a new declaration between the pair until
        // 82000.
        data.setTruceUntil(war.attackerPactId(), war.defenderPactId(), now + POST_WAR_TRUCE_TICKS, now);
        GOTBattleService.ceaseBattlesBetween(server, war.attackerPactId(), war.defenderPactId());
        GOTMod.LOGGER.info("Conquest war {} ended: {} score={} terms={}", war.id(), outcome, war.warScore(), terms);
        return GOTWarControlService.Result.ok(terms);
    }

    /**
     * Short text for a goal, used in the declaration message; a null war gives a placeholder.
     */
    public static String goalSummary(GOTWarState war) {
        if (war == null) {
            return "Unknown Goal";
        }
        return switch (war.goal()) {
            case CONQUEST -> "Conquest of " + war.targetWaypoint().orElse("Unknown Waypoint");
            case REPARATIONS -> "Reparations of " + war.reparationsDemand() + " coin value";
            case HUMILIATION -> "Humiliation";
            case TREASURY_WAR -> "Treasury War over defaulted debt";
            case OPEN_CONFLICT -> "Open Conflict";
        };
    }
}
