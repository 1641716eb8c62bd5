/*
 * Gives read-only access to the runtime state of canonical Pacts, fetched from the conquest saved
 * data for the given server on each call.
 */
package got.conquest.pact;

import got.conquest.GOTConquestSavedData;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public final class GOTCanonicalPactService {
	private GOTCanonicalPactService() {}

	public static Iterable<GOTCanonicalPactState> all(MinecraftServer server) {
		return GOTConquestSavedData.get(server).allCanonicalPacts();
	}

	public static Optional<GOTCanonicalPactState> byId(MinecraftServer server, UUID id) {
		return GOTConquestSavedData.get(server).canonicalPact(id);
	}
}
