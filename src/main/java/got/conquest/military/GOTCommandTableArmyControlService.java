/*
 * Validates the issuing player and the requested composition, then dispatches one army order to
 * GOTPactArmyService. authority() runs first, and only when it yields a pact does execute sanitize
 * the composition and choose the service call, so no order reaches the service without passing
 * both the Command Table check and the admin check. Most actions need an army id and fail with a
 * message when it is null.
 */
package got.conquest.military;

import got.GOTBlocks;
import got.pact.GOTPact;
import got.pact.GOTPactSavedData;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;

/**
 * Server-authority gate for Command Table army orders. Every order requires a Pact owner/admin
 * and a Command Table block within a bounded radius of the player.
 */
public final class GOTCommandTableArmyControlService {
    private GOTCommandTableArmyControlService() {
    }

    public enum Action { MUSTER, REINFORCE, SPLIT, MERGE, DISBAND, SET_ROUTE, CLEAR_ROUTE }

    /**
     * A null action is treated as CLEAR_ROUTE. The composition is sanitized for every action, even
     * those that ignore it. MERGE passes both ids on unchecked, and a null route becomes an empty
     * list.
     */
    public static GOTPactArmyService.ArmyAction execute(ServerPlayer player, Action action, UUID armyId, UUID otherArmyId,
            String waypoint, String name, Map<String, Integer> composition, List<String> route) {
        GOTPact pact = authority(player);
        if (pact == null) {
            return GOTPactArmyService.ArmyAction.fail("Army orders require a Pact owner/admin at a nearby Command Table.");
        }
        Action resolved = action == null ? Action.CLEAR_ROUTE : action;
        LinkedHashMap<String, Integer> clean = sanitizeComposition(composition);
        return switch (resolved) {
            case MUSTER -> GOTPactArmyService.musterMixed(player, safe(waypoint), clean, safe(name));
            case REINFORCE -> armyId == null ? GOTPactArmyService.ArmyAction.fail("Select an Army.")
                    : GOTPactArmyService.reinforceMixed(player, armyId, clean);
            case SPLIT -> armyId == null ? GOTPactArmyService.ArmyAction.fail("Select an Army.")
                    : GOTPactArmyService.splitMixed(player, armyId, clean, safe(name));
            case MERGE -> GOTPactArmyService.mergeMixed(player, armyId, otherArmyId);
            case DISBAND -> armyId == null ? GOTPactArmyService.ArmyAction.fail("Select an Army.")
                    : GOTPactArmyService.disbandMixed(player, armyId);
            case SET_ROUTE -> armyId == null ? GOTPactArmyService.ArmyAction.fail("Select an Army.")
                    : GOTPactArmyService.setPlannedRoute(player, armyId, route == null ? List.of() : route);
            case CLEAR_ROUTE -> armyId == null ? GOTPactArmyService.ArmyAction.fail("Select an Army.")
                    : GOTPactArmyService.clearPlannedRoute(player, armyId);
        };
    }

    /**
     * Returns the player's pact only when a Command Table is in range and the player is an admin
     * of that pact. The block scan runs before the pact lookup.
     */
    private static GOTPact authority(ServerPlayer player) {
        if (player == null || !hasNearbyCommandTable(player)) {
            return null;
        }
        GOTPact pact = GOTPactSavedData.get(player.f_8924_).pactFor(player.m_20148_()).orElse(null);
        return pact != null && pact.isAdmin(player.m_20148_()) ? pact : null;
    }

    /**
     * Scans a box 17 wide, 17 deep and 9 tall around the player's block position, 2,601 positions
     * in all, and stops at the first Command Table found.
     */
    private static boolean hasNearbyCommandTable(ServerPlayer player) {
        BlockPos center = player.m_20183_();
        for (int dy = -4; dy <= 4; dy++) {
            for (int dx = -8; dx <= 8; dx++) {
                for (int dz = -8; dz <= 8; dz++) {
                    if (player.m_9236_().m_8055_(center.m_7918_(dx, dy, dz)).m_60713_(GOTBlocks.COMMAND_TABLE.get())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns an empty map for a null input or one with more than 64 entries. Blank keys and
     * non-positive counts are skipped, and each count is clamped to 125,000. If the running total
     * passes 125,000, the whole request is rejected as empty: for example, 100,000 + 30,000 =
     * 130,000 yields {}.
     */
    private static LinkedHashMap<String, Integer> sanitizeComposition(Map<String, Integer> raw) {
        LinkedHashMap<String, Integer> clean = new LinkedHashMap<>();
        if (raw == null || raw.size() > 64) {
            return clean;
        }
        long requested = 0L;
        for (Map.Entry<String, Integer> entry : raw.entrySet()) {
            if (entry.getKey() == null || entry.getKey().isBlank()) {
                continue;
            }
            int count = Math.max(0, Math.min(125_000, entry.getValue() == null ? 0 : entry.getValue()));
            if (count <= 0) {
                continue;
            }
            requested += count;
            if (requested > 125_000L) {
                return new LinkedHashMap<>();
            }
            // Keys are trimmed only after the blank check. Two keys that trim alike keep the later
            // count, though both counts were added to the total.
            clean.put(entry.getKey().trim(), count);
        }
        return clean;
    }

    /**
     * Turns null into an empty string and trims, so the service never receives null names or
     * waypoints.
     */
    private static String safe(String value) {
        return value == null ? "" : value.trim();
    }
}
