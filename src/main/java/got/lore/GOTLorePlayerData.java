/*
 * Reads and writes a per-player compound of lore flags.
 */
package got.lore;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;

/**
 * The lore a player has found, kept in the player's data: entry id -> reward pending.
 */
public final class GOTLorePlayerData {
	private static final String KEY = "got_lore";

	private GOTLorePlayerData() {
	}

	private static CompoundTag tag(ServerPlayer player) {
		CompoundTag data = player.getPersistentData();
		if (!data.m_128441_(KEY)) {
			data.m_128365_(KEY, new CompoundTag());
		}
		// The compound is attached first because m_128469_ on a missing key returns a detached
		// compound, and writes to it would be lost.
		return data.m_128469_(KEY);
	}

	public static boolean discover(ServerPlayer player, String id) {
		CompoundTag lore = tag(player);
		// An id already known returns false whatever its reward flag; a new id starts with no
		// reward pending.
		if (lore.m_128441_(id)) {
			return false;
		}
		lore.m_128379_(id, false);
		return true;
	}

	public static void setRewardPending(ServerPlayer player, String id, boolean pending) {
		tag(player).m_128379_(id, pending);
	}
}
