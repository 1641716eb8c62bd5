// Stand-in for Minecraft 1.20.1's ServerPlayer: keeps and prints the messages it is sent, and the menu it has open,
// whose changes it sends to the client each tick.
package net.minecraft.server.level;

import net.minecraft.client.player.AbstractClientPlayer;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends AbstractClientPlayer implements CommandSource {
    public final MinecraftServer f_8924_;
    public final ServerPlayerGameMode f_8941_ = new ServerPlayerGameMode(this);
    public final List<Component> receivedMessages = new ArrayList<>();
    public Component openedMenuTitle;
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.f_8924_ = server;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        // Each new player starts at 0.5, 64, 0.5 in whatever level it is given, not near that
        // level's spawn point as in the game.
        m_6034_(0.5, 64.0, 0.5);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (f_36096_ != null) {
            f_36096_.m_38946_();
        }
    }

    public ServerLevel m_284548_() {
        return (ServerLevel) m_9236_();
    }

    public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        m_284548_().removePlayerImmediately(this);
        m_284535_(level);
        m_6034_(x, y, z);
        level.m_7967_(this);
    }

    @Override
    public void m_213846_(Component message) {
        receivedMessages.add(message);
        System.out.println("[" + m_7755_().getString() + "] " + message.getString());
    }

    @Override
    public void m_5661_(Component message, boolean actionBar) {
        m_213846_(message);
    }

    public CommandSourceStack m_20203_() {
        return new CommandSourceStack(this, (ServerLevel) m_9236_(), f_8924_, this, f_8924_.m_6846_().isOp(m_7755_().getString()) ? 4 : 0);
    }

    public void nextContainerCounter() {
        containerCounter = containerCounter % 100 + 1;
    }

    public int containerCounter() {
        return containerCounter;
    }
}
