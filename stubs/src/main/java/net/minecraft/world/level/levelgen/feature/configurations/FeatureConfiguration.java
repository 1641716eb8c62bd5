// Stand-in for Minecraft 1.20.1's FeatureConfiguration: only the members the got mod calls.
package net.minecraft.world.level.levelgen.feature.configurations;

public interface FeatureConfiguration {
}
