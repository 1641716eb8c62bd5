/*
 * Carries the player's faction-to-alignment map from server to client. It is written as a count
 * followed by pairs of an enum value and a float. The client handler passes the decoded map to
 * GOTClientFactionState.update on the queued task.
 */
package got.network;

import got.client.faction.GOTClientFactionState;
import got.faction.GOTFaction;

import java.util.EnumMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/** The player's alignment with each playable faction, for the client's alignment screen. */
public record S2CFactionDataPacket(Map<GOTFaction, Float> alignments) {
    public static void encode(S2CFactionDataPacket msg, FriendlyByteBuf buf) {
        // The count is written first so that decode knows how many pairs follow. The map must not
        // change between size() and forEach, or the count and the pairs written would disagree.
        buf.m_130130_(msg.alignments.size());
        msg.alignments.forEach((faction, alignment) -> {
            buf.m_130068_(faction);
            buf.writeFloat(alignment);
        });
    }

    public static S2CFactionDataPacket decode(FriendlyByteBuf buf) {
        Map<GOTFaction, Float> alignments = new EnumMap<>(GOTFaction.class);
        // Reads pairs until the counter reaches zero, each time the enum first and then the float,
        // matching encode. A count of 0 gives an empty map. A faction repeated on the wire
        // overwrites its earlier value.
        for (int i = buf.m_130242_(); i > 0; i--) {
            alignments.put(buf.m_130066_(GOTFaction.class), buf.readFloat());
        }
        return new S2CFactionDataPacket(alignments);
    }

    public static void handle(S2CFactionDataPacket msg, Supplier<NetworkEvent.Context> context) {
        context.get().enqueueWork(() -> GOTClientFactionState.update(msg.alignments));
        context.get().setPacketHandled(true);
    }
}
