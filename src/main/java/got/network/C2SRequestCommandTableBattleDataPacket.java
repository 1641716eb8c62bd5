/*
 * An empty request: encode writes nothing and decode builds a fresh record, so the message
 * consists of its registered id alone. On the server, the queued task sends a fresh
 * S2CCommandTableBattleDataPacket, built by fromServer for the sender with false as its second
 * argument.
 */
package got.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/** The open command table asks for fresh data (every 40 ticks and on Refresh); the server answers with a snapshot. */
public record C2SRequestCommandTableBattleDataPacket() {
    public static void encode(C2SRequestCommandTableBattleDataPacket msg, FriendlyByteBuf buf) {
    }

    public static C2SRequestCommandTableBattleDataPacket decode(FriendlyByteBuf buf) {
        return new C2SRequestCommandTableBattleDataPacket();
    }

    public static void handle(C2SRequestCommandTableBattleDataPacket msg, Supplier<NetworkEvent.Context> context) {
        NetworkEvent.Context ctx = context.get();
        ServerPlayer player = ctx.getSender();
        ctx.enqueueWork(() -> {
            if (player != null) {
                // The answer goes only to the player who asked. A null sender gets nothing, and
                // the task ends.
                GOTNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), S2CCommandTableBattleDataPacket.fromServer(player, false));
            }
        });
        ctx.setPacketHandled(true);
    }
}
