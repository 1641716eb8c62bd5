/*
 * Turns battle results and stationary armies into per-pact conquest scores on waypoints, all kept
 * in GOTConquestSavedData and capped at CONTROL_THRESHOLD. A challenger builds its own score while
 * a controller's score is drained. When the controller's score reaches zero the waypoint is set
 * NEUTRAL with the challenger as claimant. When no pact controls a waypoint and a pact's score
 * reaches the threshold, completeCapture gives it control, clears rival scores and notifies
 * GOTWarService. onBattleFinished runs per decided battle, and each processOccupations call
 * applies one step of occupation pressure.
 */
package got.conquest;

import got.GOTMod;
import got.common.world.map.GOTWaypoint;
import got.conquest.diplomacy.GOTDiplomacyService;
import got.conquest.military.GOTBattleService;
import got.conquest.military.GOTBattleState;
import got.conquest.military.GOTPactArmyState;
import got.conquest.military.GOTPactMilitaryState;
import got.conquest.war.GOTWarService;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public final class GOTWaypointCaptureService {
  public static final int CONTROL_THRESHOLD = 250;
  public static final int OCCUPATION_POINTS_PER_SECOND = 5;
  /**
   * Anchor waypoints use these fixed amounts. Other waypoints use their strategic value, at least
   * 1, for both loss and gain.
   */
  public static final int ANCHOR_DEFENDER_LOSS = 200;
  public static final int ANCHOR_ATTACKER_GAIN = 180;

  private GOTWaypointCaptureService() {}

  /**
   * Applies one decided battle to its waypoint. The winner gains attackerGain, capped at the
   * threshold, and a controller that lost has its score cut by defenderLoss. For an anchor, a
   * controller at 250 drops to 50 while an attacker at 0 rises to 180.
   */
  public static void onBattleFinished(
      MinecraftServer server, GOTBattleState battle, GOTBattleState.Status status, long gameTime) {
    if (server == null || battle == null || status == null) {
      return;
    }
    // Draws and still-running battles change nothing; only a status with a winner side goes on.
    if (status == GOTBattleState.Status.ACTIVE || status == GOTBattleState.Status.DRAW) {
      return;
    }
    GOTBattleState.Side winnerSide = status.winnerSide();
    if (winnerSide == null) {
      return;
    }
    UUID winner = battle.pactId(winnerSide);
    UUID loser = battle.pactId(winnerSide.opposite());
    GOTWaypoint waypoint = GOTWaypoint.waypointForName(battle.waypoint());
    if (waypoint == null) {
      return;
    }

    GOTConquestSavedData data = GOTConquestSavedData.get(server);
    GOTWaypointConquestState state = data.state(waypoint);
    Optional<UUID> controller = state.controllingPact();
    // A win by the current controller, or a battle the controller did not lose, leaves the
    // waypoint unchanged.
    if (controller.isPresent() && controller.get().equals(winner)) {
      return;
    }
    if (controller.isPresent() && !controller.get().equals(loser)) {
      return;
    }
    // With no controller, no claimant and no scores at all, a battle here does not open a claim.
    if (controller.isEmpty() && state.claimingPact().isEmpty() && state.conquestScores().isEmpty()) {
      return;
    }
    int defenderLoss = state.anchor() ? ANCHOR_DEFENDER_LOSS : Math.max(1, state.strategicValue());
    int attackerGain =
        state.anchor() ? ANCHOR_ATTACKER_GAIN : Math.max(1, state.strategicValue());

    data.setClaimingPact(waypoint, winner, gameTime);
    // Negative stored scores count as 0 before adding. For a non-anchor of value 30 with the
    // winner at 240, the result is min(250, 270) = 250.
    int winnerScore = Math.min(CONTROL_THRESHOLD, Math.max(0, state.conquestScore(winner)) + attackerGain);
    data.setConquestScore(waypoint, winner, winnerScore, gameTime);
    if (controller.isPresent()) {
      UUID defendingController = controller.get();
      int defendingScore = Math.max(0, state.conquestScore(defendingController));
      // A controller without a recorded score holds the waypoint at full strength.
      if (defendingScore <= 0) {
        defendingScore = CONTROL_THRESHOLD;
      }
      // A controller at 250 losing 30 keeps 220. Only a drop to exactly 0 neutralizes the waypoint
      // and restates the winner as claimant.
      int remaining = Math.max(0, defendingScore - defenderLoss);
      data.setConquestScore(waypoint, defendingController, remaining, gameTime);
      if (remaining <= 0) {
        data.setControlState(waypoint, GOTConquestControlState.NEUTRAL, gameTime);
        data.setClaimingPact(waypoint, winner, gameTime);
      }
    } else if (winnerScore > 0 && winnerScore < CONTROL_THRESHOLD) {
      data.setControlState(waypoint, GOTConquestControlState.CONTESTED, gameTime);
    }

    // Capture needs no controller and a winner score at the threshold, both read back from data
    // after the writes above.
    if (data.state(waypoint).controllingPact().isEmpty()
        && data.state(waypoint).conquestScore(winner) >= CONTROL_THRESHOLD) {
      completeCapture(server, data, waypoint, winner, gameTime);
    }
    GOTMod.LOGGER.info(
        "Conquest battle pressure at {}: winner={} loser={} anchor={} winnerScore={} controller={}",
        waypoint.name(), shortId(winner), shortId(loser), state.anchor(),
        data.state(waypoint).conquestScore(winner),
        data.state(waypoint).controllingPact().map(GOTWaypointCaptureService::shortId).orElse("none"));
  }

  /**
   * Sums troops per pact at each waypoint, counting only armies that have troops, are not moving
   * and are not engaged in battle. Occupation then advances only where exactly one pact is present
   * and no battle is active, so two pacts at one waypoint block each other. Returns how many
   * waypoints changed.
   */
  public static int processOccupations(MinecraftServer server) {
    if (server == null) {
      return 0;
    }
    GOTConquestSavedData data = GOTConquestSavedData.get(server);
    // now is read once, so every change in one pass carries the same timestamp.
    long now = server.m_129783_().m_46467_();
    Map<String, Map<UUID, Integer>> occupiers = new LinkedHashMap<>();
    for (GOTPactArmyState armyState : data.allArmyStates()) {
      UUID pactId = armyState.pactId();
      for (GOTPactArmyState.Army army : armyState.armies()) {
        if (army.totalTroops() <= 0 || army.moving()) {
          continue;
        }
        if (GOTBattleService.isArmyEngaged(server, army.id())) {
          continue;
        }
        // Linked maps keep first-seen order, so waypoints are processed in the order their armies
        // are listed.
        occupiers.computeIfAbsent(army.currentWaypoint(), ignored -> new LinkedHashMap<>())
            .merge(pactId, army.totalTroops(), Integer::sum);
      }
    }
    int changed = 0;
    for (Map.Entry<String, Map<UUID, Integer>> entry : occupiers.entrySet()) {
      if (entry.getValue().size() != 1) {
        continue;
      }
      if (hasActiveBattleAt(data, entry.getKey())) {
        continue;
      }
      GOTWaypoint waypoint = GOTWaypoint.waypointForName(entry.getKey());
      if (waypoint == null) {
        continue;
      }
      // The inner map has exactly one key here, so its first key is the sole occupier.
      UUID occupier = entry.getValue().keySet().iterator().next();
      if (processOccupation(server, data, waypoint, occupier, now)) {
        changed++;
      }
    }
    return changed;
  }

  /**
   * Moves one waypoint's scores by OCCUPATION_POINTS_PER_SECOND for a sole occupier and returns
   * whether anything was written. Against a controller it drains that controller's score. Without
   * one it raises the occupier's own score.
   */
  private static boolean processOccupation(
      MinecraftServer server, GOTConquestSavedData data, GOTWaypoint waypoint, UUID occupier, long gameTime) {
    GOTWaypointConquestState state = data.state(waypoint);
    Optional<UUID> controller = state.controllingPact();
    if (controller.isPresent() && controller.get().equals(occupier)) {
      return false;
    }
    if (controller.isPresent()) {
      UUID defender = controller.get();
      // Draining needs war with the controller and no blocking garrison. The occupier is recorded
      // as claimant before the score drops.
      if (!GOTDiplomacyService.areAtWar(server, occupier, defender)) {
        return false;
      }
      if (hasBlockingGarrison(server, waypoint.name(), occupier, defender)) {
        return false;
      }
      data.setClaimingPact(waypoint, occupier, gameTime);
      int defendingScore = Math.max(0, state.conquestScore(defender));
      // An unscored controller counts as full, so it takes 50 passes of 5 to drain it to 0.
      if (defendingScore <= 0) {
        defendingScore = CONTROL_THRESHOLD;
      }
      int remaining = Math.max(0, defendingScore - OCCUPATION_POINTS_PER_SECOND);
      data.setConquestScore(waypoint, defender, remaining, gameTime);
      if (remaining <= 0) {
        data.setControlState(waypoint, GOTConquestControlState.NEUTRAL, gameTime);
        data.setClaimingPact(waypoint, occupier, gameTime);
        GOTMod.LOGGER.info("Conquest waypoint {} neutralized by Pact {}", waypoint.name(), shortId(occupier));
      }
      return true;
    }
    // Standing on a waypoint only builds score once the occupier is its claimant or already holds
    // a positive score there.
    boolean hasClaim =
        state
                .claimingPact()
                .filter(occupier::equals)
                .isPresent()
            || state.conquestScore(occupier) > 0;
    if (!hasClaim) {
      return false;
    }
    // With a null controller, only garrisons of pacts at war with the occupier can block.
    if (hasBlockingGarrison(server, waypoint.name(), occupier, null)) {
      return false;
    }
    int current = Math.max(0, state.conquestScore(occupier));
    // From 0 it takes 50 passes to reach 250. A score of 248 becomes min(250, 253) = 250 and
    // completes the capture.
    int next = Math.min(CONTROL_THRESHOLD, current + OCCUPATION_POINTS_PER_SECOND);
    data.setClaimingPact(waypoint, occupier, gameTime);
    data.setConquestScore(waypoint, occupier, next, gameTime);
    if (next >= CONTROL_THRESHOLD) {
      completeCapture(server, data, waypoint, occupier, gameTime);
    } else {
      data.setControlState(waypoint, GOTConquestControlState.CONTESTED, gameTime);
    }
    return true;
  }

  /**
   * True when another pact has stationed troops plus waiting reinforcements above zero at the
   * waypoint, and that pact is the given controller or at war with the occupier. The occupier's
   * own troops never block, and controller may be null.
   */
  private static boolean hasBlockingGarrison(
      MinecraftServer server, String waypoint, UUID occupier, UUID controller) {
    GOTConquestSavedData data = GOTConquestSavedData.get(server);
    for (GOTPactMilitaryState military : data.allMilitaryStates()) {
      UUID other = military.pactId();
      if (other.equals(occupier)) {
        continue;
      }
      int stationed =
          military.stationedTroops().getOrDefault(waypoint, Map.of()).values().stream()
              .mapToInt(Integer::intValue)
              .sum();
      int waiting =
          military.waitingReinforcements().getOrDefault(waypoint, Map.of()).values().stream()
              .mapToInt(Integer::intValue)
              .sum();
      if (stationed + waiting <= 0) {
        continue;
      }
      if ((controller != null && controller.equals(other))
          || GOTDiplomacyService.areAtWar(server, occupier, other)) {
        return true;
      }
    }
    return false;
  }

  private static boolean hasActiveBattleAt(GOTConquestSavedData data, String waypoint) {
    for (GOTBattleState battle : data.allBattles()) {
      if (battle.active() && battle.waypoint().equals(waypoint)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Makes the winner controller with a full score and no pending claim. The previous holder is the
   * controller or, failing that, the displaced pact. GOTWarService is told only when that holder
   * exists and differs from the winner.
   */
  private static void completeCapture(
      MinecraftServer server, GOTConquestSavedData data, GOTWaypoint waypoint, UUID winner, long gameTime) {
    GOTWaypointConquestState state = data.state(waypoint);
    UUID oldController = state.controllingPact().orElseGet(() -> state.displacedPact().orElse(null));
    // The loop runs over a copy of the keys, so clearing scores cannot disturb the iteration.
    for (UUID pactId : new ArrayList<>(state.conquestScores().keySet())) {
      if (!pactId.equals(winner)) {
        data.clearConquestScore(waypoint, pactId, gameTime);
      }
    }
    data.setConquestScore(waypoint, winner, CONTROL_THRESHOLD, gameTime);
    data.setClaimingPact(waypoint, null, gameTime);
    data.setControllingPact(waypoint, winner, gameTime);
    if (oldController != null && !oldController.equals(winner)) {
      GOTWarService.onWaypointCaptured(server, waypoint, oldController, winner, gameTime);
    }
    GOTMod.LOGGER.info("Conquest waypoint {} captured by Pact {}", waypoint.name(), shortId(winner));
  }

  private static String shortId(UUID id) {
    // UUID strings begin with eight hex digits before the first hyphen, so this prints that first
    // group.
    return id == null ? "none" : id.toString().substring(0, 8);
  }
}
