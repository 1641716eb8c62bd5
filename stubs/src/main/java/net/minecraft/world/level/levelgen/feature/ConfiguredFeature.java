// Stand-in for Minecraft 1.20.1's ConfiguredFeature: only named through keys here.
package net.minecraft.world.level.levelgen.feature;

public class ConfiguredFeature<C, F> {
}
