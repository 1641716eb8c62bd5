/*
 * Sends a single GOTJaqenQuestSequence.Action from client to server as an enum value. The static
 * action factory only builds the record. The server handler passes the action, together with the
 * sending player, to GOTJaqenQuestSequence.onAction on the queued task.
 */
package got.network;

import got.quest.GOTJaqenQuestSequence;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/** A tutorial action done on the client (e.g. the alignment screen opened), moving Jaqen's quest on. */
public record C2SJaqenTutorialPacket(GOTJaqenQuestSequence.Action action) {
    public static C2SJaqenTutorialPacket action(GOTJaqenQuestSequence.Action action) {
        return new C2SJaqenTutorialPacket(action);
    }

    public static void encode(C2SJaqenTutorialPacket msg, FriendlyByteBuf buf) {
        buf.m_130068_(msg.action);
    }

    public static C2SJaqenTutorialPacket decode(FriendlyByteBuf buf) {
        return new C2SJaqenTutorialPacket(buf.m_130066_(GOTJaqenQuestSequence.Action.class));
    }

    public static void handle(C2SJaqenTutorialPacket msg, Supplier<NetworkEvent.Context> context) {
        NetworkEvent.Context ctx = context.get();
        ServerPlayer player = ctx.getSender();
        ctx.enqueueWork(() -> {
            // The sender is read before the work is queued and checked inside it. With no sender
            // the action is dropped and the quest does not move.
            if (player != null) {
                GOTJaqenQuestSequence.onAction(player, msg.action);
            }
        });
        // The packet is marked handled at once, before the queued task has run.
        ctx.setPacketHandled(true);
    }
}
