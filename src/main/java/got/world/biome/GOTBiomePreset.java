/*
 * Whether a biome is land; getMetadata puts rivers and lakes only into LAND biomes.
 */
package got.world.biome;

public enum GOTBiomePreset {
	LAND,
	AQUATIC
}
