/*
 * World-level store for every player-made Pact and every pending invite, handed out through
 * get(server). Lookups return Optionals. Each mutating method ends with m_77762_, the same call
 * changed() exposes, which GOTPactService uses after editing a Pact in place. m_7176_ writes the
 * Pacts and Invites lists, and load reads them back in the same order.
 */
package got.pact;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

/** Player-made Pacts and the pending invites, saved with the world. */
public final class GOTPactSavedData extends SavedData {
	private static final String NAME = "got_pacts";

	/**
	 * Keyed by Pact id, in insertion order, which pactFor and byName search.
	 */
	private final Map<UUID, GOTPact> pacts = new LinkedHashMap<>();
	/**
	 * Keyed by invited player, so each player holds at most one invite.
	 */
	private final Map<UUID, GOTPactInvite> invites = new LinkedHashMap<>();

	/**
	 * Every call uses the same NAME and factories: load for stored data and the no-argument
	 * constructor for a fresh, empty store.
	 */
	public static GOTPactSavedData get(MinecraftServer server) {
		return server.m_129783_().m_8895_().m_164861_(GOTPactSavedData::load, GOTPactSavedData::new, NAME);
	}

	public Optional<GOTPact> pact(UUID pactId) {
		// A null id gives an empty Optional without touching the map.
		return Optional.ofNullable(pactId == null ? null : pacts.get(pactId));
	}

	/**
	 * Returns the first Pact in insertion order that lists the player; the service keeps a player
	 * in one Pact by refusing create and accept to existing members.
	 */
	public Optional<GOTPact> pactFor(UUID playerId) {
		return pacts.values().stream().filter(p -> p.isMember(playerId)).findFirst();
	}

	public Collection<GOTPact> all() {
		return pacts.values();
	}

	Optional<GOTPact> byName(String name) {
		// Case-insensitive, so a name that differs only in case counts as taken.
		return pacts.values().stream().filter(p -> p.name().equalsIgnoreCase(name)).findFirst();
	}

	void add(GOTPact pact) {
		pacts.put(pact.id(), pact);
		m_77762_();
	}

	void remove(UUID pactId) {
		pacts.remove(pactId);
		// Invites to the removed Pact are dropped too, so none point at it afterwards.
		invites.values().removeIf(invite -> invite.pactId().equals(pactId));
		m_77762_();
	}

	Optional<GOTPactInvite> invite(UUID playerId) {
		return Optional.ofNullable(invites.get(playerId));
	}

	void putInvite(GOTPactInvite invite) {
		// A new invite replaces any earlier one for the same player.
		invites.put(invite.invitedPlayerId(), invite);
		m_77762_();
	}

	void removeInvite(UUID playerId) {
		invites.remove(playerId);
		m_77762_();
	}

	void changed() {
		m_77762_();
	}

	@Override
	public CompoundTag m_7176_(CompoundTag tag) {
		ListTag pactList = new ListTag();
		pacts.values().forEach(p -> pactList.add(p.save()));
		tag.m_128365_("Pacts", pactList);
		ListTag inviteList = new ListTag();
		invites.values().forEach(i -> inviteList.add(i.save()));
		tag.m_128365_("Invites", inviteList);
		return tag;
	}

	public static GOTPactSavedData load(CompoundTag tag) {
		GOTPactSavedData data = new GOTPactSavedData();
		ListTag pactList = tag.m_128437_("Pacts", 10);
		for (int i = 0; i < pactList.size(); i++) {
			GOTPact pact = GOTPact.load(pactList.m_128728_(i));
			data.pacts.put(pact.id(), pact);
		}
		ListTag inviteList = tag.m_128437_("Invites", 10);
		for (int i = 0; i < inviteList.size(); i++) {
			GOTPactInvite invite = GOTPactInvite.load(inviteList.m_128728_(i));
			// Invites keep their stored expiry; expired ones are filtered out when GOTPactService
			// reads them, not here.
			data.invites.put(invite.invitedPlayerId(), invite);
		}
		return data;
	}
}
