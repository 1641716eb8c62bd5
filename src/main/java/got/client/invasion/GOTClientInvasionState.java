package got.client.invasion;

import got.faction.GOTFaction;

import net.minecraft.core.BlockPos;

/** The invasion the client shows: its kind, centre and remaining strength, kept up while the server keeps telling of it. */
public final class GOTClientInvasionState {
    /** Ticks the invasion stays shown after the server last told of it. */
    private static final int SHOW_TICKS = 200;
    private static Invasion type;
    private static BlockPos center;
    private static float health;
    private static int ticksLeft;

    private GOTClientInvasionState() {
    }

    public static void show(Invasion invasion, BlockPos invasionCenter, float invasionHealth) {
        type = invasion;
        center = invasionCenter;
        health = invasionHealth;
        ticksLeft = SHOW_TICKS;
    }

    public static void tick() {
        if (ticksLeft > 0 && --ticksLeft == 0) {
            type = null;
        }
    }

    public static boolean active() {
        return type != null;
    }

    public static float health() {
        return health;
    }

    public static BlockPos center() {
        return center;
    }

    public static Invasion type() {
        return type;
    }

    public record Invasion(GOTFaction faction, String codeName) {
    }
}
