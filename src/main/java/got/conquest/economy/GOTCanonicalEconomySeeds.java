/*
 * Fixed starting treasuries for five canonical Pacts. Each seed holds the Pact key, an id derived
 * from that key by GOTCanonicalPacts.deterministicId, and the amount. byPactId scans the list in
 * order and gives empty for an unknown or null id.
 */
package got.conquest.economy;

import got.conquest.pact.GOTCanonicalPacts;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;

/** Starting treasuries of the canonical Pacts. */
public final class GOTCanonicalEconomySeeds {
	public record Seed(ResourceLocation pactKey, UUID pactId, long startingTreasury) {}

	private static final List<Seed> SEEDS = List.of(
			seed(GOTCanonicalPacts.NORTH_AND_TRIDENT, 8_000L),
			seed(GOTCanonicalPacts.RENLY_TYRELL, 14_000L),
			seed(GOTCanonicalPacts.STANNIS_VELARYON, 4_000L),
			seed(GOTCanonicalPacts.IRON_THRONE, 20_000L),
			seed(GOTCanonicalPacts.IRON_ISLANDS, 3_000L));

	private GOTCanonicalEconomySeeds() {}

	public static List<Seed> seeds() { return SEEDS; }

	public static Optional<Seed> byPactId(UUID pactId) {
		return SEEDS.stream().filter(s -> s.pactId().equals(pactId)).findFirst();
	}

	private static Seed seed(ResourceLocation key, long treasury) {
		return new Seed(key, GOTCanonicalPacts.deterministicId(key), treasury);
	}
}
