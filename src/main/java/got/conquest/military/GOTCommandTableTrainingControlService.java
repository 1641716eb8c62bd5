/*
 * Checks that the player may issue training orders, then either cancels an order or validates a
 * queue request and its site before handing it to GOTPactMilitaryService. authority() must succeed
 * first. For queuing, the quantity check comes before the site check, and only a site that passes
 * allowedTrainingSite reaches queueTrainingAtSite. allowedTrainingSite is public and applies the
 * same site rules when called on its own.
 */
package got.conquest.military;

import got.GOTBlocks;
import got.common.world.map.GOTWaypoint;
import got.conquest.GOTConquestSavedData;
import got.pact.GOTPact;
import got.pact.GOTPactSavedData;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;

/**
 * Server-side authority gate for training orders issued from Command Tables. The player must be
 * a Pact owner/admin and be near a Command Table block.
 */
public final class GOTCommandTableTrainingControlService {
    private GOTCommandTableTrainingControlService() {
    }

    public enum Action { QUEUE, CANCEL }

    /**
     * A null action is treated as QUEUE. A cancel needs an order id, which is passed to the
     * service as a string. A null template key is passed on as an empty string.
     */
    public static GOTPactMilitaryService.ActionResult execute(ServerPlayer player, Action action, String waypoint,
            String templateKey, int quantity, UUID orderId) {
        GOTPact pact = authority(player);
        if (pact == null) {
            return GOTPactMilitaryService.ActionResult.fail("Training orders require a Pact owner/admin at a nearby Command Table.");
        }
        Action resolved = action == null ? Action.QUEUE : action;
        if (resolved == Action.CANCEL) {
            if (orderId == null) {
                return GOTPactMilitaryService.ActionResult.fail("Select a training order.");
            }
            return GOTPactMilitaryService.cancelTraining(player, orderId.toString());
        }

        if (quantity <= 0) {
            return GOTPactMilitaryService.ActionResult.fail("Training quantity must be positive.");
        }
        String site = waypoint == null ? "" : waypoint.trim();
        if (!allowedTrainingSite(player, pact, site)) {
            return GOTPactMilitaryService.ActionResult.fail("That waypoint is not available as a Pact training site.");
        }
        GOTPactMilitaryService.QueueResult result = GOTPactMilitaryService.queueTrainingAtSite(
                player, templateKey == null ? "" : templateKey.trim(), quantity, site);
        // The waypoint lookup in the success message sees the same trimmed name that
        // allowedTrainingSite already resolved to a non-null waypoint.
        return result.success()
                ? GOTPactMilitaryService.ActionResult.ok("Queued " + quantity + " "
                + result.template().displayName() + " at " + GOTWaypoint.waypointForName(site).name() + ".")
                : GOTPactMilitaryService.ActionResult.fail(result.error());
    }

    /**
     * Null or blank input is rejected up front. Otherwise the site is accepted in the first
     * matching case: the pact controls the waypoint, the pact has movable troops there, the pact
     * has an unfinished training order there, or, failing those, the territory fallback described
     * below.
     */
    public static boolean allowedTrainingSite(ServerPlayer player, GOTPact pact, String rawSite) {
        if (player == null || pact == null || rawSite == null || rawSite.isBlank()) {
            return false;
        }
        GOTWaypoint waypoint = GOTWaypoint.waypointForName(rawSite);
        if (waypoint == null) {
            return false;
        }
        GOTConquestSavedData data = GOTConquestSavedData.get(player.f_8924_);
        if (data.state(waypoint).controllingPact().filter(pact.id()::equals).isPresent()) {
            return true;
        }
        GOTPactMilitaryState military = GOTPactMilitaryService.militaryOrCreate(player.f_8924_, pact.id());
        if (!military.movableComposition(waypoint.name()).isEmpty()) {
            return true;
        }
        if (military.trainingOrders().stream().anyMatch(o -> !o.complete() && o.site().equals(waypoint.name()))) {
            return true;
        }
        // A Pact without any territory may still train at its nearest training site. Once it owns a
        // waypoint, training must be anchored to conquered ground.
        boolean ownsAny = data.allWaypoints().stream()
                .anyMatch(s -> s.controllingPact().filter(pact.id()::equals).isPresent());
        // Compares waypoint names, so the site must exactly match the name nearestTrainingSite
        // returns for the player.
        return !ownsAny && waypoint.name().equals(GOTPactMilitaryService.nearestTrainingSite(player));
    }

    /**
     * Applies the same gate as the army service: a Command Table must be in range and the player
     * must be an admin of their pact, otherwise the result is null.
     */
    private static GOTPact authority(ServerPlayer player) {
        if (player == null || !hasNearbyCommandTable(player)) {
            return null;
        }
        GOTPact pact = GOTPactSavedData.get(player.f_8924_).pactFor(player.m_20148_()).orElse(null);
        return pact != null && pact.isAdmin(player.m_20148_()) ? pact : null;
    }

    /**
     * Searches the same 17 by 17 by 9 box around the player and returns at the first Command Table
     * found.
     */
    private static boolean hasNearbyCommandTable(ServerPlayer player) {
        BlockPos center = player.m_20183_();
        for (int dy = -4; dy <= 4; dy++) {
            for (int dx = -8; dx <= 8; dx++) {
                for (int dz = -8; dz <= 8; dz++) {
                    BlockPos pos = center.m_7918_(dx, dy, dz);
                    if (player.m_9236_().m_8055_(pos).m_60713_(GOTBlocks.COMMAND_TABLE.get())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
