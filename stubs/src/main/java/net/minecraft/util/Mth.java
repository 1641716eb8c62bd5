// Stand-in for Minecraft 1.20.1's Mth: the few maths helpers the mod calls.
package net.minecraft.util;

public final class Mth {
    private Mth() {
    }

    public static int m_14045_(int value, int min, int max) {
        return Math.min(Math.max(value, min), max);
    }

    public static int m_216271_(RandomSource random, int min, int max) {
        return min + random.m_188503_(max - min + 1);
    }

    /**
     * Exact Math.sin and Math.cos; the game's Mth reads a 65536-entry table, so results can differ
     * slightly.
     */
    public static float m_14031_(float angle) {
        return (float) Math.sin(angle);
    }

    public static float m_14089_(float angle) {
        return (float) Math.cos(angle);
    }

    public static int m_14107_(double value) {
        return (int) Math.floor(value);
    }

    public static double m_14139_(double delta, double start, double end) {
        return start + delta * (end - start);
    }

    public static float m_14189_(float delta, float start, float end) {
        return start + delta * (end - start);
    }

    public static double m_14008_(double value, double min, double max) {
        return Math.min(Math.max(value, min), max);
    }
}
