/*
 * Holds the Planetos level key and registers the PlanetosBiomeSource codec as got:planetos in the
 * biome source registry. register must be given the mod event bus for the deferred entry to be
 * created.
 */
package got.world;

import com.mojang.serialization.Codec;
import got.world.biome.PlanetosBiomeSource;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public final class GOTDimensions {
	/**
	 * PlanetosBiomeManager compares loaded levels against this key to decide when to reseed.
	 */
	public static final ResourceKey<Level> PLANETOS = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("got", "planetos"));
	private static final DeferredRegister<Codec<? extends BiomeSource>> BIOME_SOURCES = DeferredRegister.create(Registries.BIOME_SOURCE, "got");
	/**
	 * The supplier runs when the registry fires, so the codec is not read at class load.
	 */
	public static final RegistryObject<Codec<PlanetosBiomeSource>> PLANETOS_BIOME_SOURCE = BIOME_SOURCES.register("planetos", () -> PlanetosBiomeSource.CODEC);

	private GOTDimensions() {
	}

	public static void register(IEventBus modBus) {
		BIOME_SOURCES.register(modBus);
	}
}
