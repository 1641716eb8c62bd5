/*
 * Serves the hiring screens on the server. `act` carries out a player's action on an NPC, `hire`
 * runs the hiring checks, and `sendSnapshot` sends the client a fresh `GOTHireSnapshot`. Hiring
 * checks, in order, that the NPC is not yet hired, that it has a definition, that the player meets
 * its requirement, and that the cost can be charged. It then records the owner and enrols the unit
 * as a worker or a soldier. All other actions need ownership, and all but INVENTORY and DISMISS
 * end with a new snapshot so the screen reflects the change.
 */
package got.npc.hiring;

import got.conquest.economy.GOTPactWorkerService;
import got.conquest.military.GOTPactMilitaryService;
import got.menu.hiring.GOTHiredMenuProvider;
import got.network.GOTNetwork;
import got.network.hiring.S2CHireSnapshotPacket;
import got.npc.hiring.ai.GOTHiredPatrolData;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.PacketDistributor;

/** The server side of the hiring screens: hiring an NPC, and the owner's orders to a hired unit. */
public final class GOTHiringService {
    /**
     * A squared reach of 8 blocks, compared with a squared distance, so no square root is taken.
     */
    private static final double REACH_SQ = 64.0;

    private GOTHiringService() {
    }

    public enum Action {
        HIRE,
        ORDER,
        GUARD_RANGE,
        TELEPORT,
        ADD_PATROL_POINT,
        CLEAR_PATROL,
        INVENTORY,
        DISMISS
    }

    public static void act(ServerPlayer player, Entity npc, Action action, int value) {
        // Distance limits only HIRE and INVENTORY. Order changes from the screen work at any
        // range, provided the first check on the NPC passes.
        if (!npc.m_6084_() || (action == Action.HIRE || action == Action.INVENTORY) && player.m_20280_(npc) > REACH_SQ) {
            return;
        }
        if (action == Action.HIRE) {
            player.m_213846_(hire(player, npc));
            return;
        }
        // HIRE has already returned above, because a player cannot own an NPC before hiring it.
        if (!GOTHiredData.isOwner(npc, player.m_20148_())) {
            player.m_213846_(Component.m_237115_("got.hiring.notOwner"));
            return;
        }
        switch (action) {
            // `value` is wrapped with `floorMod`, so any int selects a valid order. For example,
            // with three orders, 4 picks index 1 and -1 picks index 2. Choosing HOLD also moves
            // the guard point to the unit's block.
            case ORDER -> GOTHiredData.setOrder(npc, GOTHiredOrder.values()[Math.floorMod(value, GOTHiredOrder.values().length)]);
            case GUARD_RANGE -> GOTHiredData.setGuardRange(npc, value);
            case TELEPORT -> GOTHiredData.setTeleportAutomatically(npc, value != 0);
            // The point added is the player's own block, not the unit's. `addPoint`'s result is
            // not used, so on a full route nothing is added and no message is sent.
            case ADD_PATROL_POINT -> GOTHiredPatrolData.addPoint(npc, player.m_20183_());
            case CLEAR_PATROL -> GOTHiredPatrolData.clear(npc);
            case INVENTORY -> NetworkHooks.openScreen(player, new GOTHiredMenuProvider(npc), buf -> buf.m_130130_(npc.m_19879_()));
            case DISMISS -> {
                GOTHiredData.dismiss(npc);
                // Both pact removals run whatever the unit's task was, after the hired data itself
                // is gone.
                GOTPactWorkerService.removeWorker(player.f_8924_, npc.m_20148_());
                GOTPactMilitaryService.removeHiredSoldier(player.f_8924_, npc.m_20148_());
                player.m_213846_(Component.m_237110_("got.hiring.dismissed", npc.m_5446_()));
            }
            default -> {
            }
        }
        // INVENTORY opens a different screen and DISMISS ends the hired view, so neither sends a
        // snapshot.
        if (action != Action.INVENTORY && action != Action.DISMISS) {
            sendSnapshot(player, npc);
        }
    }

    /** Opens the NPC's hiring screen on the player's client: the hire offer, or the hired unit's orders. */
    public static void sendSnapshot(ServerPlayer player, Entity npc) {
        GOTHireDefinition definition = GOTHiringRuleService.definitionFor(npc);
        if (definition == null) {
            return;
        }
        // `canHire` needs both the requirement and the cost check to pass. The snapshot is sent
        // even when it is false, so the screen can still show the price.
        boolean canHire = GOTHiringRuleService.meetsRequirement(player, npc, definition)
                && GOTHiringCostService.canAfford(player, definition.cost());
        GOTNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new S2CHireSnapshotPacket(GOTHireSnapshot.of(npc, definition, canHire)));
    }

    public static Component hire(ServerPlayer player, Entity npc) {
        if (GOTHiredData.isHired(npc)) {
            return Component.m_237115_("got.hiring.alreadyHired");
        }
        GOTHireDefinition definition = GOTHiringRuleService.definitionFor(npc);
        if (definition == null) {
            return Component.m_237115_("got.hiring.notHireable");
        }
        if (!GOTHiringRuleService.meetsRequirement(player, npc, definition)) {
            return Component.m_237110_("got.hiring.requirement", definition.alignment());
        }
        // On failure, the message quotes `initialCost`, the same figure the snapshot shows as the
        // price.
        if (!GOTHiringCostService.charge(player, definition.cost())) {
            return Component.m_237110_("got.hiring.cost", definition.initialCost());
        }
        // The unit is recorded as hired before enrolment, and an enrolment error does not undo
        // this. The player then gets the error text as well as the hired message.
        GOTHiredData.hire(npc, player.m_20148_(), definition);
        if (npc instanceof Mob mob) {
            mob.m_21530_();
        }
        // FARMER units go to the worker service and every other task to the military service. Only
        // a non-empty error string is shown.
        String enrolment = definition.task() == GOTHiredTask.FARMER ? GOTPactWorkerService.enrollHiredWorker(player, npc).error()
                : GOTPactMilitaryService.enrollHiredSoldier(player, npc, definition).error();
        if (!enrolment.isEmpty()) {
            player.m_213846_(Component.m_237113_(enrolment));
        }
        return Component.m_237110_("got.hiring.hired", npc.m_5446_());
    }
}
