/*
 * Lists the canonical Pact definitions and finds them by key or by UUID. Each UUID is derived from
 * its key, so the same Pact gets the same id in every world without storing a mapping. Lookups
 * scan the five-entry list in order and return the first match.
 */
package got.conquest.pact;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;

/** The five Pacts of the War of the Five Kings that exist from the start of every world. */
public final class GOTCanonicalPacts {
	public static final ResourceLocation NORTH_AND_TRIDENT = new ResourceLocation("got", "north_and_trident");
	public static final ResourceLocation RENLY_TYRELL = new ResourceLocation("got", "renly_tyrell");
	public static final ResourceLocation STANNIS_VELARYON = new ResourceLocation("got", "stannis_velaryon");
	public static final ResourceLocation IRON_THRONE = new ResourceLocation("got", "iron_throne");
	public static final ResourceLocation IRON_ISLANDS = new ResourceLocation("got", "iron_islands");

	private static final List<GOTCanonicalPactDefinition> DEFINITIONS = List.of(
			define(NORTH_AND_TRIDENT, "The North and the Trident"),
			define(RENLY_TYRELL, "Renly and Tyrell"),
			define(STANNIS_VELARYON, "Stannis and Velaryon"),
			define(IRON_THRONE, "The Iron Throne"),
			define(IRON_ISLANDS, "The Iron Islands"));

	private GOTCanonicalPacts() {}

	public static UUID deterministicId(ResourceLocation key) {
		// Name-based UUID over the UTF-8 bytes of "got:canonical_pact/" followed by the key's
		// string form, so equal keys always give equal ids.
		return UUID.nameUUIDFromBytes(("got:canonical_pact/" + key).getBytes(StandardCharsets.UTF_8));
	}

	public static List<GOTCanonicalPactDefinition> definitions() {
		return DEFINITIONS;
	}

	public static Optional<GOTCanonicalPactDefinition> byKey(ResourceLocation key) {
		return DEFINITIONS.stream().filter(d -> d.key().equals(key)).findFirst();
	}

	/** A bare key is a path in the got namespace. */
	public static Optional<GOTCanonicalPactDefinition> byKey(String key) {
		// A null key gives an empty result instead of throwing.
		return key == null ? Optional.empty() : byKey(new ResourceLocation("got", key));
	}

	public static Optional<GOTCanonicalPactDefinition> byId(UUID id) {
		return DEFINITIONS.stream().filter(d -> d.id().equals(id)).findFirst();
	}

	private static GOTCanonicalPactDefinition define(ResourceLocation key, String name) {
		// Each definition takes its id from deterministicId, so byId and deterministicId always
		// agree.
		return new GOTCanonicalPactDefinition(key, deterministicId(key), name);
	}
}
