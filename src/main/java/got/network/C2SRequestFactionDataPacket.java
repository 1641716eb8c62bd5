/*
 * An empty request whose server handler builds the answer. It reads the sender's
 * GOTFactionPlayerData and copies the alignment for every faction from GOTFaction.playableFactions
 * into a map. It then sends that map back to the sender alone inside an S2CFactionDataPacket.
 */
package got.network;

import got.faction.GOTFaction;
import got.faction.GOTFactionPlayerData;

import java.util.EnumMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/** The alignment screen asks for the player's alignments; the server answers with S2CFactionDataPacket. */
public record C2SRequestFactionDataPacket() {
    public static void encode(C2SRequestFactionDataPacket msg, FriendlyByteBuf buf) {
    }

    public static C2SRequestFactionDataPacket decode(FriendlyByteBuf buf) {
        return new C2SRequestFactionDataPacket();
    }

    public static void handle(C2SRequestFactionDataPacket msg, Supplier<NetworkEvent.Context> context) {
        NetworkEvent.Context ctx = context.get();
        ServerPlayer player = ctx.getSender();
        ctx.enqueueWork(() -> {
            // Without a sender there is nobody to answer, so no data is read.
            if (player == null) {
                return;
            }
            GOTFactionPlayerData data = GOTFactionPlayerData.get(player);
            // An EnumMap keeps factions in enum order, so the reply is encoded in that order.
            // Factions outside playableFactions never enter the map and are absent from the reply.
            Map<GOTFaction, Float> alignments = new EnumMap<>(GOTFaction.class);
            for (GOTFaction faction : GOTFaction.playableFactions()) {
                alignments.put(faction, data.alignment(faction));
            }
            GOTNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new S2CFactionDataPacket(alignments));
        });
        ctx.setPacketHandled(true);
    }
}
