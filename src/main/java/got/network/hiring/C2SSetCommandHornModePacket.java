/*
 * Carries a hand and a GOTCommandHornMode to the server, both as enum values, hand first. The
 * server looks up the stack in that hand of the sender. If its item is a GOTCommandHornItem, the
 * server stores the mode on that stack through GOTCommandHornItem.setMode.
 */
package got.network.hiring;

import got.npc.hiring.command.GOTCommandHornItem;
import got.npc.hiring.command.GOTCommandHornMode;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

/** Sets the mode of the command horn in the sender's hand, chosen on the horn's screen. */
public record C2SSetCommandHornModePacket(InteractionHand hand, GOTCommandHornMode mode) {
    public static void encode(C2SSetCommandHornModePacket message, FriendlyByteBuf buf) {
        buf.m_130068_(message.hand);
        buf.m_130068_(message.mode);
    }

    public static C2SSetCommandHornModePacket decode(FriendlyByteBuf buf) {
        return new C2SSetCommandHornModePacket(buf.m_130066_(InteractionHand.class), buf.m_130066_(GOTCommandHornMode.class));
    }

    public static void handle(C2SSetCommandHornModePacket message, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            ItemStack stack = player.m_21120_(message.hand);
            // The hand is read again on the server when the task runs. If the player no longer
            // holds a horn there, the instanceof check fails and the mode is dropped instead of
            // being written to another item.
            if (stack.m_41720_() instanceof GOTCommandHornItem) {
                GOTCommandHornItem.setMode(stack, message.mode);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
