/*
 * Carries one army command from the command table client to the server: muster, reinforce, split,
 * merge, disband, set a route or clear a route. Each static factory fills only the fields its
 * action uses and leaves the rest empty, and the compact constructor replaces nulls so encode
 * never meets one. encode and decode handle the fields in one fixed order with matching limits.
 * handle passes the decoded values to GOTCommandTableArmyControlService.execute, shows the outcome
 * to the sender in chat and sends them a fresh S2CCommandTableBattleDataPacket.
 */
package got.network;

import got.conquest.military.GOTCommandTableArmyControlService;
import got.conquest.military.GOTPactArmyService;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public record C2SCommandTableArmyActionPacket(GOTCommandTableArmyControlService.Action action, UUID armyId,
        UUID otherArmyId, String waypoint, String name, Map<String, Integer> composition,
        List<String> route) {
    /**
     * Null strings become empty and null collections become empty immutable copies; Map.copyOf and
     * List.copyOf throw on null keys, values or elements, so callers must not pass them.
     */
    public C2SCommandTableArmyActionPacket {
        waypoint = waypoint == null ? "" : waypoint;
        name = name == null ? "" : name;
        composition = composition == null ? Map.of() : Map.copyOf(composition);
        route = route == null ? List.of() : List.copyOf(route);
    }

    public static C2SCommandTableArmyActionPacket muster(String waypoint, String name, Map<String, Integer> composition) {
        return new C2SCommandTableArmyActionPacket(GOTCommandTableArmyControlService.Action.MUSTER, null, null,
                waypoint, name, composition, List.of());
    }

    public static C2SCommandTableArmyActionPacket reinforce(UUID armyId, Map<String, Integer> composition) {
        return new C2SCommandTableArmyActionPacket(GOTCommandTableArmyControlService.Action.REINFORCE, armyId, null,
                "", "", composition, List.of());
    }

    public static C2SCommandTableArmyActionPacket split(UUID armyId, String name, Map<String, Integer> composition) {
        return new C2SCommandTableArmyActionPacket(GOTCommandTableArmyControlService.Action.SPLIT, armyId, null,
                "", name, composition, List.of());
    }

    /**
     * The target goes in armyId and the source in otherArmyId, so execute reads the merge as
     * source into target.
     */
    public static C2SCommandTableArmyActionPacket merge(UUID target, UUID source) {
        return new C2SCommandTableArmyActionPacket(GOTCommandTableArmyControlService.Action.MERGE, target, source,
                "", "", Map.of(), List.of());
    }

    public static C2SCommandTableArmyActionPacket disband(UUID armyId) {
        return new C2SCommandTableArmyActionPacket(GOTCommandTableArmyControlService.Action.DISBAND, armyId, null,
                "", "", Map.of(), List.of());
    }

    public static C2SCommandTableArmyActionPacket route(UUID armyId, List<String> route) {
        return new C2SCommandTableArmyActionPacket(GOTCommandTableArmyControlService.Action.SET_ROUTE, armyId, null,
                "", "", Map.of(), route);
    }

    public static C2SCommandTableArmyActionPacket clearRoute(UUID armyId) {
        return new C2SCommandTableArmyActionPacket(GOTCommandTableArmyControlService.Action.CLEAR_ROUTE, armyId, null,
                "", "", Map.of(), List.of());
    }

    public static void encode(C2SCommandTableArmyActionPacket msg, FriendlyByteBuf buf) {
        // A null action is sent as CLEAR_ROUTE, so the server always receives some action.
        buf.m_130068_(msg.action == null ? GOTCommandTableArmyControlService.Action.CLEAR_ROUTE : msg.action);
        writeUuid(buf, msg.armyId); writeUuid(buf, msg.otherArmyId);
        buf.m_130072_(msg.waypoint, 128); buf.m_130072_(msg.name, 64);
        // At most 64 composition entries are sent; with more, which ones go depends on the copied
        // map's iteration order, which Map.copyOf leaves unspecified.
        int size = Math.min(64, msg.composition.size());
        buf.m_130130_(size); int written = 0;
        for (Map.Entry<String, Integer> entry : msg.composition.entrySet()) {
            // The counter stops the loop once size entries are out, so the entry count written
            // above matches the entries that follow.
            if (written++ >= size) break;
            // Negative unit counts go out as 0.
            buf.m_130072_(entry.getKey(), 128); buf.m_130130_(Math.max(0, entry.getValue()));
        }
        // The route is cut to its first 65 waypoints; with 70 entries, 65 are written and the last
        // 5 are dropped.
        int routeSize = Math.min(65, msg.route.size()); buf.m_130130_(routeSize);
        for (int i = 0; i < routeSize; i++) buf.m_130072_(msg.route.get(i), 128);
    }

    public static C2SCommandTableArmyActionPacket decode(FriendlyByteBuf buf) {
        GOTCommandTableArmyControlService.Action action = buf.m_130066_(GOTCommandTableArmyControlService.Action.class);
        UUID armyId = readUuid(buf), otherArmyId = readUuid(buf);
        String waypoint = buf.m_130136_(128), name = buf.m_130136_(64);
        LinkedHashMap<String, Integer> composition = new LinkedHashMap<>();
        // The size read back is clamped to 0..64, and each unit count to 0..125000, so a count of
        // 200000 decodes as 125000 and a negative one as 0.
        int compositionSize = Math.max(0, Math.min(64, buf.m_130242_()));
        for (int i = 0; i < compositionSize; i++) composition.put(buf.m_130136_(128), Math.max(0, Math.min(125_000, buf.m_130242_())));
        ArrayList<String> route = new ArrayList<>(); int routeSize = Math.max(0, Math.min(65, buf.m_130242_()));
        for (int i = 0; i < routeSize; i++) route.add(buf.m_130136_(128));
        return new C2SCommandTableArmyActionPacket(action, armyId, otherArmyId, waypoint, name, composition, route);
    }

    public static void handle(C2SCommandTableArmyActionPacket msg, Supplier<NetworkEvent.Context> context) {
        NetworkEvent.Context ctx = context.get();
        // The sender is read before the work is queued, and the lambda captures it.
        ServerPlayer player = ctx.getSender();
        ctx.enqueueWork(() -> {
            if (player == null) return;
            GOTPactArmyService.ArmyAction result = GOTCommandTableArmyControlService.execute(player, msg.action, msg.armyId,
                    msg.otherArmyId, msg.waypoint, msg.name, msg.composition, msg.route);
            // A successful result shows its message and a failed one shows its error, each after
            // the "[Conquest] " prefix.
            player.m_213846_(Component.m_237113_("[Conquest] " + (result.success() ? result.message() : result.error())));
            GOTNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                    S2CCommandTableBattleDataPacket.fromServer(player, false));
        });
        ctx.setPacketHandled(true);
    }

    /**
     * A boolean presence flag comes before each UUID, so null IDs survive the round trip as null.
     */
    private static void writeUuid(FriendlyByteBuf buf, UUID id) { buf.writeBoolean(id != null); if (id != null) buf.m_130077_(id); }
    private static UUID readUuid(FriendlyByteBuf buf) { return buf.readBoolean() ? buf.m_130259_() : null; }
}
