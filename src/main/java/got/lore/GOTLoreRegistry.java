/*
 * Fixed table of five lore entries, looked up by id.
 */
package got.lore;

import java.util.Map;
import java.util.Optional;

public final class GOTLoreRegistry {
	private static final Map<String, GOTLoreEntry> ENTRIES = Map.of(
			"aegons_conquest", new GOTLoreEntry("aegons_conquest", "Aegon's Conquest", true),
			"doom_of_valyria", new GOTLoreEntry("doom_of_valyria", "The Doom of Valyria", true),
			"long_night", new GOTLoreEntry("long_night", "The Long Night", true),
			"the_wall", new GOTLoreEntry("the_wall", "The Wall", false),
			"iron_throne", new GOTLoreEntry("iron_throne", "The Iron Throne", false));

	private GOTLoreRegistry() {
	}

	public static Optional<GOTLoreEntry> get(String id) {
		// An unknown id gives an empty Optional rather than null.
		return Optional.ofNullable(ENTRIES.get(id));
	}
}
