/*
 * Carries a waypoint name from client to server. encode and decode both cap the name at 32
 * characters, so the two must be changed together. On the server, the queued task trims the name
 * and reads the sender's block position. It then appends a tag with the name and X/Y/Z to a list
 * kept under KEY in the player's persistent data, and sends the player a translated chat message
 * naming the new waypoint.
 */
package got.network;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/** The create-waypoint screen's name: the server keeps a custom waypoint of that name where the player stands. */
public record C2SCreateCustomWaypointPacket(String name) {
    /**
     * The persistent-data key of the waypoint list. Any code that reads these waypoints back has
     * to use the same string.
     */
    public static final String KEY = "GOTCustomWaypoints";

    public static void encode(C2SCreateCustomWaypointPacket msg, FriendlyByteBuf buf) {
        buf.m_130072_(msg.name, 32);
    }

    public static C2SCreateCustomWaypointPacket decode(FriendlyByteBuf buf) {
        return new C2SCreateCustomWaypointPacket(buf.m_130136_(32));
    }

    public static void handle(C2SCreateCustomWaypointPacket msg, Supplier<NetworkEvent.Context> context) {
        NetworkEvent.Context ctx = context.get();
        ServerPlayer player = ctx.getSender();
        ctx.enqueueWork(() -> {
            // Trimming happens inside the queued task. A name made only of spaces becomes empty
            // and nothing is stored, and a missing sender also ends the task before anything is
            // written.
            String name = msg.name.trim();
            if (player == null || name.isEmpty()) {
                return;
            }
            BlockPos pos = player.m_20183_();
            CompoundTag waypoint = new CompoundTag();
            waypoint.m_128359_("Name", name);
            waypoint.m_128405_("X", pos.m_123341_());
            waypoint.m_128405_("Y", pos.m_123342_());
            waypoint.m_128405_("Z", pos.m_123343_());
            // Read, append, write back: the list under KEY is fetched with tag type 10, the new
            // tag is added, and the list is put back under KEY. Each packet adds exactly one
            // entry, and the code does no duplicate check, so two waypoints with the same name sit
            // side by side.
            ListTag waypoints = player.getPersistentData().m_128437_(KEY, 10);
            waypoints.add(waypoint);
            player.getPersistentData().m_128365_(KEY, waypoints);
            player.m_213846_(Component.m_237110_("got.fastTravel.custom.created", name));
        });
        ctx.setPacketHandled(true);
    }
}
