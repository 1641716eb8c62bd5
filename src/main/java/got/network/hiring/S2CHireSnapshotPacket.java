package got.network.hiring;

import got.client.gui.hiring.GOTHiringClientScreens;
import got.npc.hiring.GOTHireSnapshot;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Sent when a player interacts with a hireable or hired NPC: opens the hire screen or the hired unit's screen. */
public record S2CHireSnapshotPacket(GOTHireSnapshot snapshot) {
    public static void encode(S2CHireSnapshotPacket message, FriendlyByteBuf buf) {
        message.snapshot.write(buf);
    }

    public static S2CHireSnapshotPacket decode(FriendlyByteBuf buf) {
        return new S2CHireSnapshotPacket(GOTHireSnapshot.read(buf));
    }

    public static void handle(S2CHireSnapshotPacket message, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> GOTHiringClientScreens.open(message.snapshot)));
        ctx.get().setPacketHandled(true);
    }
}
