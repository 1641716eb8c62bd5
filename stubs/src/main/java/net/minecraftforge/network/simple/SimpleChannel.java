// Stand-in for Forge's SimpleChannel: client and server share one process, so a message is encoded, decoded and
// handled at once on the other side, with the sending player as the context's sender on the server.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private record Message<M>(BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
            BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }

    private final Map<Class<?>, Message<?>> messages = new HashMap<>();

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        messages.put(type, new Message<>(encoder, decoder, handler));
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, ServerPlayer sender) {
        Message<M> entry = (Message<M>) messages.get(message.getClass());
        if (entry == null) {
            throw new IllegalArgumentException("Unregistered message " + message.getClass().getName());
        }
        FriendlyByteBuf buf = new FriendlyByteBuf();
        entry.encoder().accept(message, buf);
        M received = entry.decoder().apply(buf);
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        entry.handler().accept(received, () -> context);
    }

    /** From the player at the keyboard to the server. */
    public <M> void sendToServer(M message) {
        deliver(message, Minecraft.m_91087_().localPlayer);
    }

    /** To a player's client: only the player at the keyboard of a client has one. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        if (FMLEnvironment.dist == Dist.CLIENT && target.player() == Minecraft.m_91087_().localPlayer) {
            deliver(message, null);
        }
    }
}
