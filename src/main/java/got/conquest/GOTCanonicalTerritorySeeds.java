/*
 * Gives each waypoint its starting controller and its anchor status for seeding conquest
 * territory. startingController looks up the waypoint's faction code in a fixed
 * faction-to-pact-key table and resolves that key through GOTCanonicalPacts to a pact id. A null
 * waypoint, an unmapped faction or an unknown key all yield an empty Optional. anchor reports
 * membership in a fixed set of eight waypoints.
 */
package got.conquest;

import got.common.world.map.GOTWaypoint;
import got.conquest.pact.GOTCanonicalPactDefinition;
import got.conquest.pact.GOTCanonicalPacts;

import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

public final class GOTCanonicalTerritorySeeds {
  public static final int DEFINITION_VERSION = 1;
  public static final int CONTROL_THRESHOLD = 250;
  public static final int ANCHOR_STRATEGIC_VALUE = 100;
  /**
   * Several factions share one pact key, so NORTH and RIVERLANDS waypoints both start under
   * north_and_trident.
   */
  private static final Map<String, String> FACTION_TO_PACT = Map.of(
      "NORTH", "north_and_trident",
      "RIVERLANDS", "north_and_trident",
      "REACH", "renly_tyrell",
      "STORMLANDS", "renly_tyrell",
      "DRAGONSTONE", "stannis_velaryon",
      "WESTERLANDS", "iron_throne",
      "CROWNLANDS", "iron_throne",
      "IRONBORN", "iron_islands");
  private static final Set<GOTWaypoint> ANCHORS = Set.of(
      GOTWaypoint.WINTERFELL,
      GOTWaypoint.RIVERRUN,
      GOTWaypoint.HIGHGARDEN,
      GOTWaypoint.STORMS_END,
      GOTWaypoint.DRAGONSTONE,
      GOTWaypoint.CASTERLY_ROCK,
      GOTWaypoint.KINGS_LANDING,
      GOTWaypoint.PYKE);

  private GOTCanonicalTerritorySeeds() {}

  public static Optional<UUID> startingController(GOTWaypoint waypoint) {
    if (waypoint == null) {
      return Optional.empty();
    }
    String pactKey = FACTION_TO_PACT.get(waypoint.getFactionCode());
    if (pactKey == null) {
      return Optional.empty();
    }
    return GOTCanonicalPacts.byKey(pactKey).map(GOTCanonicalPactDefinition::id);
  }

  public static boolean anchor(GOTWaypoint waypoint) {
    return waypoint != null && ANCHORS.contains(waypoint);
  }
}
