// Stand-in for Minecraft 1.20.1's PlayerList: the players logged in and the names of the operators.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Set<String> ops = new HashSet<>();

    public List<ServerPlayer> m_11314_() {
        return players;
    }

    public ServerPlayer m_11255_(String name) {
        return players.stream().filter(p -> p.m_7755_().getString().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    public ServerPlayer m_11259_(java.util.UUID uuid) {
        return players.stream().filter(p -> p.m_20148_().equals(uuid)).findFirst().orElse(null);
    }

    public void op(String name) {
        ops.add(name.toLowerCase());
    }

    public boolean isOp(String name) {
        return ops.contains(name.toLowerCase());
    }
}
