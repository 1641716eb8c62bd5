/*
 * Sends a hand, a GOTSquadronItemMode, a name of at most 32 characters and a GOTHiredOrder to the
 * server. The handler takes the stack in that hand and requires its item to be a GOTSquadronItem.
 * The mode then chooses between two calls: GOTSquadronService.setItemSquadron with the name, or
 * GOTSquadronService.command with the sender, the stack and the order.
 */
package got.network.hiring;

import got.GOTSquadronItem;
import got.npc.hiring.GOTHiredOrder;
import got.npc.hiring.squadron.GOTSquadronItemMode;
import got.npc.hiring.squadron.GOTSquadronService;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

/** The squadron screen: renames the squadron (EDIT_ITEM) or gives every unit on it an order (GROUP_COMMAND). */
public record C2SSquadronActionPacket(InteractionHand hand, GOTSquadronItemMode mode, String name, GOTHiredOrder order) {
    public static void encode(C2SSquadronActionPacket message, FriendlyByteBuf buf) {
        buf.m_130068_(message.hand);
        buf.m_130068_(message.mode);
        // All four fields are written whatever the mode, so the field the mode ignores travels
        // too. decode reads them back in exactly this order, with the same 32-character limit on
        // the name.
        buf.m_130072_(message.name, 32);
        buf.m_130068_(message.order);
    }

    public static C2SSquadronActionPacket decode(FriendlyByteBuf buf) {
        return new C2SSquadronActionPacket(buf.m_130066_(InteractionHand.class), buf.m_130066_(GOTSquadronItemMode.class),
                buf.m_130136_(32), buf.m_130066_(GOTHiredOrder.class));
    }

    public static void handle(C2SSquadronActionPacket message, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            ItemStack stack = player.m_21120_(message.hand);
            if (!(stack.m_41720_() instanceof GOTSquadronItem)) return;
            // Only EDIT_ITEM and GROUP_COMMAND lead to a call. A mode that matches neither branch
            // falls through, and the packet changes nothing.
            if (message.mode == GOTSquadronItemMode.EDIT_ITEM) {
                GOTSquadronService.setItemSquadron(stack, message.name);
            } else if (message.mode == GOTSquadronItemMode.GROUP_COMMAND) {
                GOTSquadronService.command(player, stack, message.order);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
