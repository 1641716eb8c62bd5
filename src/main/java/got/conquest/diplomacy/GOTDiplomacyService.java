/*
 * Reports whether two Pacts are at war: true when the conquest data has an active war between them
 * or their relation status is AT_WAR. A null server or id, or the same id twice, gives false.
 */
package got.conquest.diplomacy;

import got.conquest.GOTConquestSavedData;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public final class GOTDiplomacyService {
	private GOTDiplomacyService() {}

	public static boolean areAtWar(MinecraftServer server, UUID first, UUID second) {
		if (server == null || first == null || second == null || first.equals(second)) return false;
		GOTConquestSavedData data = GOTConquestSavedData.get(server);
		return data.activeWarBetween(first, second).isPresent()
				|| data.diplomaticRelation(first, second).filter(r -> r.status() == GOTDiplomaticStatus.AT_WAR).isPresent();
	}
}
