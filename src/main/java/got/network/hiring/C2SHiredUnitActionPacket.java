/*
 * Sends an entity id, a GOTHiringService.Action and an int value from a screen button to the
 * server. The server resolves the id in the sender's level and hands all three values to
 * GOTHiringService.act. encode and decode must keep the field order: id, action, value.
 */
package got.network.hiring;

import got.npc.hiring.GOTHiringService;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkEvent;

/** A button on the hire screen or a hired unit's screen: hire it, or give it an order. */
public record C2SHiredUnitActionPacket(int entityId, GOTHiringService.Action action, int value) {
    public static void encode(C2SHiredUnitActionPacket message, FriendlyByteBuf buf) {
        buf.m_130130_(message.entityId);
        buf.m_130068_(message.action);
        buf.m_130130_(message.value);
    }

    public static C2SHiredUnitActionPacket decode(FriendlyByteBuf buf) {
        return new C2SHiredUnitActionPacket(buf.m_130242_(), buf.m_130066_(GOTHiringService.Action.class), buf.m_130242_());
    }

    public static void handle(C2SHiredUnitActionPacket message, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            // The sender is read inside the queued task. With no sender the lookup is skipped. An
            // id that resolves to nothing in the sender's level leaves npc null, and the packet
            // then does nothing.
            ServerPlayer player = ctx.get().getSender();
            Entity npc = player == null ? null : player.m_9236_().m_6815_(message.entityId);
            if (npc != null) {
                GOTHiringService.act(player, npc, message.action, message.value);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
