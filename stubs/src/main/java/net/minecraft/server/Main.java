// Stand-in for Minecraft 1.20.1's dedicated server entry point: a short console. It loads the mods, starts the server,
// ticks it 20 times a second and runs each line typed: "/command" as the console, "NAME: /command" as player NAME.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;

public final class Main {
    private Main() {
    }

    public static MinecraftServer startServer(Dist dist) {
        ModLoader.load(dist);
        // The seed is always 0 here; Minecraft's server takes it from its settings or picks one at
        // random.
        return new MinecraftServer(0L);
    }

    public static void runLine(MinecraftServer server, String line) {
        line = line.trim();
        int colon = line.indexOf(": /");
        if (line.startsWith("/")) {
            server.m_129892_().m_230957_(server.m_129893_(), line);
        } else if (colon > 0) {
            String name = line.substring(0, colon).trim();
            ServerPlayer player = server.m_6846_().m_11255_(name);
            if (player == null) {
                player = server.login(name);
            }
            server.m_129892_().m_230957_(player.m_20203_(), line.substring(colon + 2));
        } else if (!line.isEmpty()) {
            // Minecraft's console runs a line typed without the slash as a command; here it only
            // prints this hint.
            System.out.println("Type /command, or NAME: /command to run it as player NAME");
        }
    }

    public static void main(String[] args) throws IOException {
        MinecraftServer server = startServer(Dist.DEDICATED_SERVER);
        ScheduledExecutorService ticker = Executors.newSingleThreadScheduledExecutor();
        ticker.scheduleAtFixedRate(() -> {
            synchronized (server) {
                server.tickServer();
            }
        }, 50, 50, TimeUnit.MILLISECONDS);
        System.out.println("Done! Type /command, or NAME: /command");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            synchronized (server) {
                runLine(server, line);
            }
        }
        ticker.shutdown();
        synchronized (server) {
            server.stop();
        }
    }
}
