// Stand-in for Minecraft 1.20.1's Climate: only the sampler type a biome source is asked with.
package net.minecraft.world.level.biome;

public final class Climate {
    private Climate() {
    }

    public static final class Sampler {
    }
}
