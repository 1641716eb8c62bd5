// Stand-in for Minecraft 1.20.1's Biome: only the members the got mod calls.
package net.minecraft.world.level.biome;

public class Biome {
}
