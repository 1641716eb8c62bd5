/*
 * One map code's biome: its id and its land or aquatic preset.
 */
package got.world.biome;

public record GOTBiomeMetadata(String id, GOTBiomePreset preset) {
}
