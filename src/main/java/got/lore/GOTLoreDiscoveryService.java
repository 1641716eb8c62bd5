/*
 * Marks a lore entry discovered for a player, shows its title in a message and flags a pending
 * reward when the entry is rewardable; ids absent from the registry, or refused by the player
 * data, return false.
 */
package got.lore;

import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public final class GOTLoreDiscoveryService {

	private GOTLoreDiscoveryService() {
	}

	public static boolean discover(ServerPlayer player, String id) {
		Optional<GOTLoreEntry> entry = GOTLoreRegistry.get(id);
		if (entry.isEmpty()) {
			return false;
		}
		if (!GOTLorePlayerData.discover(player, id)) {
			return false;
		}
		player.m_5661_(Component.m_237110_("got.lore.discovered", new Object[] { entry.get().title() }), false);
		if (entry.get().rewardable()) {
			GOTLorePlayerData.setRewardPending(player, id, true);
		}
		return true;
	}
}
