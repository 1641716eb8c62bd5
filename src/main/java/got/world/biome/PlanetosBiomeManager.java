/*
 * Finds the biome at a block of Planetos by running the map through three chains of gen layers,
 * all built once in the static block: biomes, rivers and lakes. getMetadata takes the biome code
 * first and, for land only, lets a river and then a lake replace it. All three chains share one
 * seed, 0 at class load and the level's seed once Planetos loads. Both seed and getMetadata
 * synchronize on the class, so no lookup runs during reseeding or alongside another lookup.
 */
package got.world.biome;

import got.common.world.map.GOTWaypoint;
import got.world.GOTDimensions;
import got.world.genlayer.GOTBiomeMapData;
import got.world.genlayer.GOTGenLayer;
import got.world.genlayer.GOTGenLayerBeach;
import got.world.genlayer.GOTGenLayerBiomeSubtypes;
import got.world.genlayer.GOTGenLayerBiomeVariantsLake;
import got.world.genlayer.GOTGenLayerClassicBiomes;
import got.world.genlayer.GOTGenLayerClassicRemoveOcean;
import got.world.genlayer.GOTGenLayerExtractMapRivers;
import got.world.genlayer.GOTGenLayerIncludeMapRivers;
import got.world.genlayer.GOTGenLayerMapRiverZoom;
import got.world.genlayer.GOTGenLayerRemoveMapRivers;
import got.world.genlayer.GOTGenLayerRiver;
import got.world.genlayer.GOTGenLayerSmooth;
import got.world.genlayer.GOTGenLayerZoom;
import got.world.genlayer.GOTGenLayerZoomVoronoi;
import javax.annotation.Nullable;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** The biome at a block of Planetos: the map zoomed down to blocks through the gen layers, seeded with the level's seed. */
@Mod.EventBusSubscriber(modid = "got")
public final class PlanetosBiomeManager {
	/**
	 * Flag index the lake layers set and getMetadata reads back.
	 */
	private static final int LAKE = 0;
	/**
	 * Indexed by biome code; every code the layers return must be below the map's code count.
	 */
	private static final GOTBiomeMetadata[] METADATA = new GOTBiomeMetadata[GOTBiomeMapData.codes()];
	private static final GOTGenLayer BIOMES;
	private static final GOTGenLayer RIVERS;
	private static final GOTGenLayer LAKES;

	static {
		for (int code = 0; code < METADATA.length; ++code) {
			// Each preset string from the map data must name a GOTBiomePreset constant, or valueOf
			// fails the class's initialisation.
			METADATA[code] = new GOTBiomeMetadata(GOTBiomeMapData.id(code), GOTBiomePreset.valueOf(GOTBiomeMapData.preset(code)));
		}
		GOTGenLayer map = GOTBiomeMapData.layer();
		// The map's own rivers are pulled out and zoomed SCALE times, with a separate seed for
		// each step.
		GOTGenLayer mapRivers = new GOTGenLayerExtractMapRivers(5000L, map);
		for (int i = 0; i < GOTBiomeMapData.SCALE; ++i) {
			mapRivers = new GOTGenLayerMapRiverZoom(5100L + i, mapRivers);
		}
		// Procedural rivers start from the map with ocean removed and are also zoomed SCALE times,
		// so both river chains end at the same resolution.
		GOTGenLayer rivers = new GOTGenLayerClassicBiomes(100L, new GOTGenLayerClassicRemoveOcean(100L, map));
		for (int i = 0; i < GOTBiomeMapData.SCALE; ++i) {
			rivers = new GOTGenLayerZoom(1100L + i, rivers);
		}
		// Merges the procedural river layer with the map's own rivers.
		RIVERS = new GOTGenLayerIncludeMapRivers(5000L, new GOTGenLayerRiver(1L, rivers), mapRivers);

		// The biome chain starts with the map's rivers removed; rivers come from RIVERS instead.
		GOTGenLayer biomes = new GOTGenLayerRemoveMapRivers(1000L, map);
		// Zooms counted along this chain: 2 here, SCALE - 6 in the next loop and 3 in the last, so
		// SCALE - 1 before the Voronoi layer; e.g. SCALE 7 gives 2 + 1 + 3 = 6. Seeds 2000 + i
		// carry on from 2000 and 2001, so no two zooms share a seed.
		biomes = new GOTGenLayerZoom(2001L, new GOTGenLayerZoom(2000L, biomes));
		// Subtypes are chosen after two zooms, guided by a second layer built from the map.
		biomes = new GOTGenLayerBiomeSubtypes(3000L, biomes, new GOTGenLayerClassicBiomes(200L, map));
		for (int i = 2; i < GOTBiomeMapData.SCALE - 4; ++i) {
			biomes = new GOTGenLayerZoom(2000L + i, biomes);
		}
		// Beaches and smoothing come before the last three zooms.
		biomes = new GOTGenLayerBeach(1000L, biomes, 0, GOTBiomeMapData.code("beach"));
		biomes = new GOTGenLayerSmooth(1000L, biomes);
		for (int i = GOTBiomeMapData.SCALE - 4; i < GOTBiomeMapData.SCALE - 1; ++i) {
			biomes = new GOTGenLayerZoom(2000L + i, biomes);
		}
		BIOMES = new GOTGenLayerZoomVoronoi(10L, biomes);

		// The lake chain has no parent layer; it is zoomed twice, refined again and zoomed twice
		// more, with both refining layers setting the LAKE flag.
		GOTGenLayer lakes = new GOTGenLayerBiomeVariantsLake(300L, null, 0).setLakeFlags(LAKE);
		lakes = new GOTGenLayerZoom(401L, new GOTGenLayerZoom(400L, lakes));
		lakes = new GOTGenLayerBiomeVariantsLake(301L, lakes, 2).setLakeFlags(LAKE);
		LAKES = new GOTGenLayerZoom(403L, new GOTGenLayerZoom(402L, lakes));
		// Seed 0 leaves the layers usable before any Planetos level loads.
		seed(0L);
	}

	private PlanetosBiomeManager() {
	}

	/**
	 * All three chains get the same seed, so one level seed fixes biomes, rivers and lakes
	 * together.
	 */
	private static synchronized void seed(long seed) {
		BIOMES.initWorldGenSeed(seed);
		RIVERS.initWorldGenSeed(seed);
		LAKES.initWorldGenSeed(seed);
	}

	@SubscribeEvent
	public static void onLevelLoad(LevelEvent.Load event) {
		// Only the Planetos server level reseeds; other levels leave the current seed in place.
		if (event.getLevel() instanceof ServerLevel level && level.m_46472_() == GOTDimensions.PLANETOS) {
			seed(level.m_7328_());
		}
	}

	/** The biome at a block of Planetos, or null off the map. */
	@Nullable
	public static synchronized GOTBiomeMetadata getMetadata(int x, int z) {
		// Shifting by SCALE turns block coordinates into map-pixel coordinates, e.g. with SCALE 7,
		// block 1000 is map column 7 (1000 >> 7).
		if (!GOTBiomeMapData.onMap(x >> GOTBiomeMapData.SCALE, z >> GOTBiomeMapData.SCALE)) {
			return null;
		}
		// Each layer is asked for a 1 by 1 area at the block, so its array holds one value.
		int code = BIOMES.getInts(x, z, 1, 1)[0];
		// Aquatic biomes are returned unchanged.
		if (METADATA[code].preset() == GOTBiomePreset.LAND) {
			// Where both a river and a lake fall, the river wins.
			if (RIVERS.getInts(x, z, 1, 1)[0] == GOTGenLayerRiver.RIVER) {
				code = GOTBiomeMapData.code("river");
			} else if (GOTGenLayerBiomeVariantsLake.getFlag(LAKES.getInts(x, z, 1, 1)[0], LAKE) && !nearWaypoint(x, z)) {
				code = GOTBiomeMapData.code("lake");
			}
		}
		return METADATA[code];
	}

	/** Lakes keep off the waypoints, so that each stands in its region's biome. */
	private static boolean nearWaypoint(int x, int z) {
		for (GOTWaypoint waypoint : GOTWaypoint.values()) {
			// Checked per axis, so the kept-clear area is a square, not a circle; e.g. 60 blocks
			// off on x and 60 on z still counts as near.
			if (Math.abs(waypoint.getCoordX() - x) <= 64 && Math.abs(waypoint.getCoordZ() - z) <= 64) {
				return true;
			}
		}
		return false;
	}
}
