// Stand-in for Minecraft 1.20.1's MinecraftServer: the overworld and the mods' dimensions, the players, the commands and the tick loop.
// A player's saved data (where they were, their persistent data) is kept when they log out and loaded when they log in.
package net.minecraft.server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.fml.loading.FMLEnvironment;

public class MinecraftServer implements CommandSource {
    private final List<ServerLevel> levels = new ArrayList<>();
    private final PlayerList playerList = new PlayerList();
    private final Commands commands = new Commands();
    private final Map<String, CompoundTag> playerData = new HashMap<>();
    public final List<Component> consoleMessages = new ArrayList<>();
    private int tickCount;
    private RecipeManager recipes;

    public MinecraftServer(long seed) {
        levels.add(new ServerLevel(this, new ResourceLocation("overworld"), seed));
        AddReloadListenerEvent reload = new AddReloadListenerEvent();
        MinecraftForge.EVENT_BUS.post(reload);
        reload.getListeners().forEach(listener -> listener.reloadNow(new ResourceManager()));
        for (ResourceLocation dimension : modDimensions()) {
            levels.add(new ServerLevel(this, dimension, seed));
        }
        for (ServerLevel level : levels) {
            MinecraftForge.EVENT_BUS.post(new LevelEvent.Load(level));
        }
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.m_82094_()));
    }

    public ServerLevel m_129783_() {
        return levels.get(0);
    }

    public ServerLevel m_129880_(ResourceKey<Level> dimension) {
        return levels.stream().filter(level -> level.m_46472_() == dimension).findFirst().orElse(null);
    }

    /** The mods' dimensions, as Forge finds them: one per data/NAMESPACE/dimension/NAME.json. */
    private static List<ResourceLocation> modDimensions() {
        List<ResourceLocation> found = new ArrayList<>();
        try {
            for (URL url : Collections.list(MinecraftServer.class.getClassLoader().getResources("data"))) {
                // Only data folders on disk are searched, so dimensions packed inside jar files
                // are skipped here; Forge loads them from every mod's data pack.
                if (!url.getProtocol().equals("file")) {
                    continue;
                }
                // Walking three levels deep finds only files directly in a dimension folder;
                // Minecraft also reads dimension files in subfolders, naming them by their
                // subpath.
                try (Stream<Path> files = Files.walk(Paths.get(url.toURI()), 3)) {
                    for (Path file : (Iterable<Path>) files::iterator) {
                        String name = file.getFileName().toString();
                        if (file.getNameCount() > 2 && file.getParent().getFileName().toString().equals("dimension") && name.endsWith(".json")) {
                            found.add(new ResourceLocation(file.getParent().getParent().getFileName().toString(), name.substring(0, name.length() - 5)));
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return found;
    }

    public Iterable<ServerLevel> m_129785_() {
        return levels;
    }

    public PlayerList m_6846_() {
        return playerList;
    }

    public RecipeManager m_129894_() {
        if (recipes == null) {
            recipes = new RecipeManager();
        }
        return recipes;
    }

    public Commands m_129892_() {
        return commands;
    }

    public CommandSourceStack m_129893_() {
        return new CommandSourceStack(this, m_129783_(), this, null, 4);
    }

    @Override
    public void m_213846_(Component message) {
        consoleMessages.add(message);
        System.out.println(message.getString());
    }

    public int m_129921_() {
        return tickCount;
    }

    public void tickServer() {
        tickCount++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        for (ServerLevel level : levels) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.START, level));
            level.tick();
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, level));
        }
        // Both player phases fire back to back with no player update between them; in Minecraft
        // they surround the player's own tick.
        for (ServerPlayer player : List.copyOf(playerList.m_11314_())) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
        // When running as the client, the screen and client tick events are driven from the server
        // tick here; Minecraft's client ticks them on its own loop.
        if (FMLEnvironment.dist == Dist.CLIENT && Minecraft.m_91087_().f_91080_ != null) {
            Minecraft.m_91087_().f_91080_.m_86600_();
        }
        if (FMLEnvironment.dist == Dist.CLIENT) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        }
    }

    public ServerPlayer login(String name) {
        CompoundTag saved = playerData.get(name);
        ServerLevel level = saved == null ? m_129783_()
            : m_129880_(ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(saved.m_128461_("Dimension"))));
        ServerPlayer player = new ServerPlayer(this, level, name);
        if (saved != null) {
            player.m_20258_(saved);
        }
        playerList.m_11314_().add(player);
        level.m_7967_(player);
        if (FMLEnvironment.dist == Dist.CLIENT) {
            Minecraft.m_91087_().localPlayer = player;
            Minecraft.m_91087_().f_91074_ = player;
            Minecraft.m_91087_().f_91073_ = new ClientLevel(player);
        }
        System.out.println(name + " joined the game");
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    public void logout(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        playerList.m_11314_().remove(player);
        CompoundTag saved = player.m_20240_(new CompoundTag());
        saved.m_128359_("Dimension", player.m_9236_().m_46472_().m_135782_().toString());
        // Saved data stays in memory under the player's name, so it is gone when the process ends;
        // Minecraft writes it to the world's player data files, keyed by UUID.
        playerData.put(player.m_7755_().getString(), saved);
        player.m_284548_().removePlayerImmediately(player);
        System.out.println(player.m_7755_().getString() + " left the game");
    }

    public void stop() {
        for (ServerPlayer player : List.copyOf(playerList.m_11314_())) {
            logout(player);
        }
        for (ServerLevel level : levels) {
            level.m_8895_().m_78151_();
        }
    }
}
