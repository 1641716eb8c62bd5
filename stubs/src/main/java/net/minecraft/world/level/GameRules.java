// Stand-in for Minecraft 1.20.1's GameRules: only the members the got mod calls. Boolean rules keep their defaults.
package net.minecraft.world.level;

public class GameRules {
    public static final Key<BooleanValue> f_46134_ = new Key<>("doMobSpawning");

    public boolean m_46207_(Key<BooleanValue> key) {
        return true;
    }

    public record Key<T>(String id) {
    }

    public static class BooleanValue {
    }
}
