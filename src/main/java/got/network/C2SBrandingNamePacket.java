/*
 * Carries a hand choice and a name from client to server, where the name is applied with
 * GOTBrandingIronItem.setBrand to the stack in the sender's chosen hand, but only if that stack
 * holds a GOTBrandingIronItem.
 */
package got.network;

import got.GOTBrandingIronItem;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

public record C2SBrandingNamePacket(boolean offhand, String name)
{
	public static void encode(C2SBrandingNamePacket message, FriendlyByteBuf buf) {
		buf.writeBoolean(message.offhand);
		// The 64 passed here must match the limit decode reads with, and the fields must be read
		// back in the order they are written.
		buf.m_130072_(message.name, 64);
	}

	public static C2SBrandingNamePacket decode(FriendlyByteBuf buf) {
		return new C2SBrandingNamePacket(buf.readBoolean(), buf.m_130136_(64));
	}

	public static void handle(C2SBrandingNamePacket message, Supplier<NetworkEvent.Context> ctx) {
		// The work runs queued; with no sender, or a held item of another type, nothing changes.
		ctx.get().enqueueWork(() -> {
			ServerPlayer player = ctx.get().getSender();
			if (player == null) return;
			ItemStack stack = player.m_21120_(message.offhand ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND);
			if (stack.m_41720_() instanceof GOTBrandingIronItem) {
				GOTBrandingIronItem.setBrand(stack, message.name);
			}
		});
		ctx.get().setPacketHandled(true);
	}
}
