// Stand-in for Minecraft 1.20.1's BiomeSource: where a dimension's biomes come from, built by the codec registered under
// the biome_source type of the dimension's data file.
package net.minecraft.world.level.biome;

import com.mojang.serialization.Codec;
import java.util.stream.Stream;
import net.minecraft.core.Holder;

public abstract class BiomeSource {
    protected abstract Codec<? extends BiomeSource> m_5820_();

    protected abstract Stream<Holder<Biome>> m_274359_();

    /** The biome at a quarter position (block coordinates divided by 4); the stand-in has no climate and passes null. */
    public abstract Holder<Biome> m_203407_(int x, int y, int z, Climate.Sampler sampler);
}
