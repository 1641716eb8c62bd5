// Stand-in for Minecraft 1.20.1's TreeFeatures: the keys of the vanilla tree features.
package net.minecraft.data.worldgen.features;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

public final class TreeFeatures {
    public static final ResourceKey<ConfiguredFeature<?, ?>> f_195123_ = ResourceKey.m_135785_(Registries.f_256911_, new ResourceLocation("oak"));

    private TreeFeatures() {
    }
}
