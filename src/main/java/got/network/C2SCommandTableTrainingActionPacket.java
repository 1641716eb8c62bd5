/*
 * Carries a request to queue troop training or to cancel a training order from the command table
 * client to the server. queue fills waypoint, template key and quantity, while cancel fills only
 * the order ID. The fields are encoded and decoded in one fixed order with the same limits, and
 * handle passes them to GOTCommandTableTrainingControlService.execute, shows the result message to
 * the sender and resends the command table data.
 */
package got.network;

import got.conquest.military.GOTCommandTableTrainingControlService;
import got.conquest.military.GOTPactMilitaryService;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public record C2SCommandTableTrainingActionPacket(
        GOTCommandTableTrainingControlService.Action action,
        String waypoint,
        String templateKey,
        int quantity,
        UUID orderId
) {
    /**
     * Null strings become empty and a negative quantity becomes 0, so the encode method never
     * meets null text.
     */
    public C2SCommandTableTrainingActionPacket {
        waypoint = waypoint == null ? "" : waypoint;
        templateKey = templateKey == null ? "" : templateKey;
        quantity = Math.max(0, quantity);
    }

    public static C2SCommandTableTrainingActionPacket queue(String waypoint, String templateKey, int quantity) {
        return new C2SCommandTableTrainingActionPacket(GOTCommandTableTrainingControlService.Action.QUEUE, waypoint,
                templateKey, quantity, null);
    }

    public static C2SCommandTableTrainingActionPacket cancel(UUID orderId) {
        return new C2SCommandTableTrainingActionPacket(GOTCommandTableTrainingControlService.Action.CANCEL, "", "",
                0, orderId);
    }

    public static void encode(C2SCommandTableTrainingActionPacket msg, FriendlyByteBuf buf) {
        // A null action is sent as QUEUE.
        buf.m_130068_(msg.action == null ? GOTCommandTableTrainingControlService.Action.QUEUE : msg.action);
        buf.m_130072_(msg.waypoint, 128);
        buf.m_130072_(msg.templateKey, 160);
        // The quantity is clamped to 0..125000 on both sides; a quantity of 200000 travels and
        // arrives as 125000.
        buf.m_130130_(Math.min(125_000, Math.max(0, msg.quantity)));
        buf.writeBoolean(msg.orderId != null);
        if (msg.orderId != null) {
            buf.m_130077_(msg.orderId);
        }
    }

    public static C2SCommandTableTrainingActionPacket decode(FriendlyByteBuf buf) {
        GOTCommandTableTrainingControlService.Action action =
                buf.m_130066_(GOTCommandTableTrainingControlService.Action.class);
        String waypoint = buf.m_130136_(128);
        String templateKey = buf.m_130136_(160);
        int quantity = Math.max(0, Math.min(125_000, buf.m_130242_()));
        // A presence flag comes first, so an absent order ID, as in queue requests, decodes as
        // null.
        UUID orderId = buf.readBoolean() ? buf.m_130259_() : null;
        return new C2SCommandTableTrainingActionPacket(action, waypoint, templateKey, quantity, orderId);
    }

    public static void handle(C2SCommandTableTrainingActionPacket msg, Supplier<NetworkEvent.Context> context) {
        NetworkEvent.Context ctx = context.get();
        ServerPlayer player = ctx.getSender();
        ctx.enqueueWork(() -> {
            // With no sender the work does nothing, yet the packet is still marked handled below.
            if (player == null) {
                return;
            }
            GOTPactMilitaryService.ActionResult result =
                    GOTCommandTableTrainingControlService.execute(player, msg.action, msg.waypoint, msg.templateKey,
                            msg.quantity, msg.orderId);
            player.m_213846_(Component.m_237113_("[Conquest] " + result.message()));
            GOTNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                    S2CCommandTableBattleDataPacket.fromServer(player, false));
        });
        ctx.setPacketHandled(true);
    }
}
