/*
 * Decides, for a live battle, whether an AI-run canonical Pact on either side should hold, retreat
 * to a neighbouring waypoint or surrender. decide waits until the battle is old enough, runs
 * assess for attacker and defender, and returns the more urgent actionable decision. assess turns
 * both sides' surviving strength and casualties into percentages and compares them with withdrawal
 * thresholds derived from the Pact's doctrine and the battlefield's control and anchor status. It
 * then asks safeRetreatWaypoint for the best neighbour with no army of a Pact at war with it and
 * that is legal to fall back to. When no neighbour qualifies, the decision becomes a surrender.
 */
package got.conquest.ai;

import got.common.world.map.GOTWaypoint;
import got.conquest.GOTConquestSavedData;
import got.conquest.GOTWaypointConquestState;
import got.conquest.diplomacy.GOTDiplomacyService;
import got.conquest.diplomacy.GOTDiplomaticStatus;
import got.conquest.military.GOTBattleState;
import got.conquest.military.GOTMilitaryRouteService;
import got.conquest.military.GOTPactArmyState;
import got.conquest.pact.GOTCanonicalPactState;
import got.conquest.pact.GOTCanonicalPacts;

import java.util.Comparator;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

/**
 * Pact-owned military decision making during live battles.
 */
public final class GOTPactBattleWithdrawalAiService {
    /**
     * Battles younger than this many game ticks always get a HOLD from decide.
     */
    public static final long MIN_BATTLE_AGE_TICKS = 100L;

    public enum Action {
        HOLD,
        RETREAT,
        SURRENDER
    }

    /**
     * Outcome of one side's assessment; urgency only ranks attacker against defender in decide,
     * and pursuitLossPercent is nonzero only for RETREAT.
     */
    public record Decision(
        Action action,
        GOTBattleState.Side side,
        String retreatWaypoint,
        int pursuitLossPercent,
        int urgency,
        String reason
    ) {
        /**
         * A HOLD carries ATTACKER, an empty retreat waypoint and zero pursuit and urgency, so
         * callers must check actionable() before reading those fields; a null reason becomes an
         * empty string.
         */
        public static Decision hold(String reason) {
            return new Decision(Action.HOLD, GOTBattleState.Side.ATTACKER, "", 0, 0, reason == null ? "" : reason);
        }

        public boolean actionable() {
            return this.action != Action.HOLD;
        }
    }

    private GOTPactBattleWithdrawalAiService() {}

    /**
     * When both sides are actionable the attacker wins a tie in urgency; when neither is, the
     * defender's hold reason is returned.
     */
    public static Decision decide(MinecraftServer server, GOTBattleState battle) {
        if (server == null || battle == null || !battle.active()) {
            return Decision.hold("Battle is not active.");
        }
        // Current game time in ticks, compared against the battle's creation time.
        long now = server.m_129783_().m_46467_();
        if (now - battle.createdGameTime() < MIN_BATTLE_AGE_TICKS) {
            return Decision.hold("Battle has not developed long enough for tactical withdrawal.");
        }
        Decision a = assess(server, battle, GOTBattleState.Side.ATTACKER);
        Decision d = assess(server, battle, GOTBattleState.Side.DEFENDER);
        if (!a.actionable()) return d;
        if (!d.actionable()) return a;
        return a.urgency() >= d.urgency() ? a : d;
    }

    private static Decision assess(MinecraftServer server, GOTBattleState battle, GOTBattleState.Side side) {
        UUID pactId = battle.pactId(side);
        // Only Pacts known to GOTCanonicalPacts are assessed; any other Pact id always holds.
        if (GOTCanonicalPacts.byId(pactId).isEmpty()) {
            return Decision.hold("Player-created Pacts are never tactically controlled by AI.");
        }
        if (GOTConquestSavedData.get(server).canonicalPact(pactId).filter(GOTCanonicalPactState::active).isEmpty()) {
            return Decision.hold("Canonical Pact is inactive.");
        }
        int own = battle.survivingStrength(side);
        int enemy = battle.survivingStrength(side.opposite());
        // If either side has no surviving strength, no withdrawal is decided and the battle is
        // left to resolve by casualties.
        if (own <= 0 || enemy <= 0) return Decision.hold("Battle is already resolving by casualties.");
        // Starting strength is floored at 1 so the casualty percentage never divides by zero.
        int started = Math.max(1, battle.startingStrength(side));
        int casualtyPercent = percentFloor(battle.casualtyCount(side), started);
        // Own surviving strength as a floored percentage of the enemy's: 30 against 120 gives 25,
        // which meets the catastrophic limit.
        int survivalRatioPercent = percentFloor(own, Math.max(1, enemy));
        GOTPactPoliticalDoctrine doctrine = GOTPactPoliticalDoctrine.forPact(pactId);
        GOTConquestSavedData data = GOTConquestSavedData.get(server);
        GOTWaypoint waypoint = GOTWaypoint.waypointForName(battle.waypoint());
        GOTWaypointConquestState state = waypoint == null ? null : data.state(waypoint);
        boolean atHome = state != null && state.controllingPact().filter(pactId::equals).isPresent();
        boolean anchor = state != null && state.anchor();
        int thresholdRatio = 55 + doctrine.pragmatism() / 5 - doctrine.resolve() / 5;
        int thresholdCasualty = 35 + doctrine.resolve() / 3 - doctrine.pragmatism() / 6;
        // Holding its own ground, and more so an anchor, makes the Pact stand longer: the default
        // thresholds at a controlled anchor become 41% and 63%.
        if (atHome) {
            thresholdRatio -= 5;
            thresholdCasualty += 5;
        }
        if (anchor) {
            thresholdRatio -= 8;
            thresholdCasualty += 10;
        }
        // Both thresholds stay within 30..70 whatever the doctrine and terrain.
        thresholdRatio = clamp(thresholdRatio, 30, 70);
        thresholdCasualty = clamp(thresholdCasualty, 30, 70);
        // Any one of three triggers forces action: strength at or below 25% of the enemy's with at
        // least 15% losses, crossing both doctrine thresholds, or losing 75% of the starting force
        // while below even strength.
        boolean catastrophicImbalance = survivalRatioPercent <= CATASTROPHIC_FORCE_RATIO_PERCENT && casualtyPercent >= 15;
        boolean withdrawable = survivalRatioPercent <= thresholdRatio && casualtyPercent >= thresholdCasualty;
        boolean armyNearBreak = casualtyPercent >= 75 && survivalRatioPercent < 100;
        if (!catastrophicImbalance && !withdrawable && !armyNearBreak) return Decision.hold("Losses/odds have not crossed this Pact's withdrawal threshold.");
        String retreat = safeRetreatWaypoint(server, pactId, battle.waypoint());
        int pursuit = pursuitLossPercent(survivalRatioPercent, casualtyPercent);
        // Urgency adds the shortfall below even odds, the loss percent and fixed bonuses; survival
        // 20% with 40% losses gives 80+40+75=195.
        int urgency = Math.max(0, 100 - survivalRatioPercent) + casualtyPercent + (catastrophicImbalance ? 75 : 0) + (armyNearBreak ? 35 : 0);
        String basis = "Remaining strength " + own + " vs " + enemy + " (" + survivalRatioPercent + "%), losses " + casualtyPercent + "%; doctrine thresholds ratio<=" + thresholdRatio + "% and losses>=" + thresholdCasualty + "%" + (anchor ? " at an anchor." : atHome ? " while defending controlled territory." : ".");
        if (retreat != null) return new Decision(Action.RETREAT, side, retreat, pursuit, urgency, basis);
        // Surrender gets 25 extra urgency when the two sides are compared in decide.
        return new Decision(Action.SURRENDER, side, "", 0, urgency + 25, basis + " No safe adjacent withdrawal route exists, so remaining personnel should surrender rather than be annihilated.");
    }

    /**
     * Returns the enum name of the chosen neighbour, or null when the battle waypoint is unknown
     * or no neighbour passes both filters; a null makes assess choose surrender.
     */
    private static String safeRetreatWaypoint(MinecraftServer server, UUID pactId, String currentWaypoint) {
        GOTWaypoint current = GOTWaypoint.waypointForName(currentWaypoint);
        if (current == null) return null;
        GOTConquestSavedData data = GOTConquestSavedData.get(server);
        // The highest fallbackScore wins; because max is used, ties go to the alphabetically last
        // name.
        return GOTMilitaryRouteService.neighbours(current).stream()
            .filter(n -> !hostileArmyAt(server, pactId, n.name()))
            .filter(n -> legalFallback(server, data, pactId, n))
            .max(Comparator.comparingLong((GOTWaypoint n) -> fallbackScore(server, data, pactId, n)).thenComparing(Enum::name))
            .map(Enum::name)
            .orElse(null);
    }

    /**
     * An uncontrolled waypoint is legal unless another Pact at war with this one claims it; a
     * controlled waypoint is legal only when this Pact or an ally controls it.
     */
    private static boolean legalFallback(MinecraftServer server, GOTConquestSavedData data, UUID pactId, GOTWaypoint waypoint) {
        GOTWaypointConquestState state = data.state(waypoint);
        UUID owner = state.controllingPact().orElse(null);
        if (owner == null) {
            UUID claimant = state.claimingPact().orElse(null);
            return claimant == null || claimant.equals(pactId) || !atWar(server, pactId, claimant);
        }
        if (owner.equals(pactId)) return true;
        return allied(data, pactId, owner);
    }

    /**
     * Own ground ranks 3, allied ground 2, and any other waypoint that passed legalFallback ranks
     * 1.
     */
    private static int fallbackTier(MinecraftServer server, GOTConquestSavedData data, UUID pactId, GOTWaypoint waypoint) {
        UUID owner = data.state(waypoint).controllingPact().orElse(null);
        if (pactId.equals(owner)) return 3;
        if (owner != null && allied(data, pactId, owner)) return 2;
        return 1;
    }

    private static long fallbackScore(MinecraftServer server, GOTConquestSavedData data, UUID pactId, GOTWaypoint waypoint) {
        GOTWaypointConquestState state = data.state(waypoint);
        int tier = fallbackTier(server, data, pactId, waypoint);
        long anchorBonus = state.anchor() ? 100_000L : 0L;
        // Tier is weighted by 1,000,000, an anchor adds 100,000 and each point of positive
        // strategic value adds 100; an allied anchor of value 50 scores 2,105,000 and an own
        // non-anchor of value 0 scores 3,000,000.
        return tier * 1_000_000L + anchorBonus + Math.max(0, state.strategicValue()) * 100L;
    }

    /**
     * Scans every army of every other Pact at war with pactId; armies with no troops do not block
     * the waypoint.
     */
    private static boolean hostileArmyAt(MinecraftServer server, UUID pactId, String waypoint) {
        GOTConquestSavedData data = GOTConquestSavedData.get(server);
        for (GOTPactArmyState state : data.allArmyStates()) {
            if (state.pactId().equals(pactId) || !atWar(server, pactId, state.pactId())) continue;
            for (GOTPactArmyState.Army army : state.armies()) {
                if (army.totalTroops() > 0 && waypoint.equals(army.currentWaypoint())) return true;
            }
        }
        return false;
    }

    /**
     * Pacts with no recorded relation count as not allied.
     */
    private static boolean allied(GOTConquestSavedData data, UUID a, UUID b) {
        return data.diplomaticRelation(a, b)
            .map(relation -> relation.status() == GOTDiplomaticStatus.ALLIED)
            .orElse(false);
    }

    private static boolean atWar(MinecraftServer server, UUID a, UUID b) {
        return GOTDiplomacyService.areAtWar(server, a, b);
    }

    /**
     * Starts at 5, adds one point per started 10% that the odds fall below 60% (at most 5), then 3
     * at 60% losses and 2 more at 75%; survival 30% with 80% losses gives 5+3+3+2=13.
     */
    private static int pursuitLossPercent(int survivalRatioPercent, int casualtyPercent) {
        int pursuit = MIN_PURSUIT_LOSS_PERCENT;
        if (survivalRatioPercent < 60) pursuit += Math.min(5, (60 - survivalRatioPercent + 9) / 10);
        if (casualtyPercent >= 60) pursuit += 3;
        if (casualtyPercent >= 75) pursuit += 2;
        return clamp(pursuit, MIN_PURSUIT_LOSS_PERCENT, MAX_PURSUIT_LOSS_PERCENT);
    }

    /**
     * Floored percentage, 0 for nonpositive inputs; the product is formed in long so large counts
     * do not overflow before dividing.
     */
    private static int percentFloor(long numerator, long denominator) {
        if (numerator <= 0L || denominator <= 0L) return 0;
        return (int)Math.min(Integer.MAX_VALUE, numerator * 100L / denominator);
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    public static final int CATASTROPHIC_FORCE_RATIO_PERCENT = 25;
    public static final int MIN_PURSUIT_LOSS_PERCENT = 5;
    public static final int MAX_PURSUIT_LOSS_PERCENT = 15;
}
