package got.world.biome;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import got.world.genlayer.GOTBiomeMapData;
import java.util.stream.IntStream;
import java.util.stream.Stream;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Climate;

/** The biome source of Planetos (biome_source type got:planetos): at each place, got:ID for the map's biome ID there. */
public class PlanetosBiomeSource extends BiomeSource {
	public static final Codec<PlanetosBiomeSource> CODEC = RecordCodecBuilder.create(instance -> instance.group(RegistryOps.retrieveGetter(Registries.f_256952_)).apply(instance, PlanetosBiomeSource::new));
	private final HolderGetter<Biome> biomes;

	public PlanetosBiomeSource(HolderGetter<Biome> biomes) {
		this.biomes = biomes;
	}

	@Override
	protected Codec<? extends BiomeSource> m_5820_() {
		return CODEC;
	}

	@Override
	protected Stream<Holder<Biome>> m_274359_() {
		return IntStream.range(0, GOTBiomeMapData.codes()).mapToObj(code -> biome(GOTBiomeMapData.id(code)));
	}

	/** x, y and z are quarter positions (blocks divided by 4); off the map is the sea. */
	@Override
	public Holder<Biome> m_203407_(int x, int y, int z, Climate.Sampler sampler) {
		GOTBiomeMetadata metadata = PlanetosBiomeManager.getMetadata(x << 2, z << 2);
		return biome(metadata == null ? "sea" : metadata.id());
	}

	private Holder<Biome> biome(String id) {
		return biomes.m_255043_(ResourceKey.m_135785_(Registries.f_256952_, new ResourceLocation("got", id)));
	}
}
