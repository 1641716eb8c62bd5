// Stand-in for Minecraft 1.20.1's CommandSourceStack: who runs a command, where, and where its answers go.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class CommandSourceStack {
    private final CommandSource source;
    private final ServerLevel level;
    private final MinecraftServer server;
    private final Entity entity;
    private final int permission;

    public CommandSourceStack(CommandSource source, ServerLevel level, MinecraftServer server, Entity entity, int permission) {
        this.source = source;
        this.level = level;
        this.server = server;
        this.entity = entity;
        this.permission = permission;
    }

    public ServerLevel m_81372_() {
        return level;
    }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer player) {
            return player;
        }
        throw new CommandSyntaxException("A player is required to run this command here");
    }

    /**
     * broadcastToOps is ignored here; Minecraft also tells other operators when it is true.
     */
    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) {
        source.m_213846_(message.get());
    }

    public boolean m_6761_(int level) {
        return permission >= level;
    }

    public MinecraftServer m_81377_() {
        return server;
    }

    public void m_81352_(Component message) {
        source.m_213846_(message);
    }
}
