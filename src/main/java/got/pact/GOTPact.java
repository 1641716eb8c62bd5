/*
 * Holds one Pact's id, name, owner, admin and member sets, and three protection flags, and
 * converts itself to and from an NBT tag. Readers are public, but the mutators are
 * package-private, so changes go through the pact package's service. The constructor puts the
 * owner into members. isAdmin treats the owner as an admin without storing them in admins. Both
 * sets keep insertion order, and save and load carry that order through.
 */
package got.pact;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;

/** A player-made Pact: its owner, admins and members, and the flags its admins toggle. */
public final class GOTPact {
	private final UUID id;
	private String name;
	private UUID owner;
	/**
	 * Admins other than the owner; setOwner removes the new owner from this set.
	 */
	private final Set<UUID> admins = new LinkedHashSet<>();
	/**
	 * Includes the owner from construction on; the set ignores duplicates and keeps join order.
	 */
	private final Set<UUID> members = new LinkedHashSet<>();
	/**
	 * All three flags start on for a new Pact, and load overwrites them from the tag.
	 */
	private boolean preventPvp = true;
	private boolean preventHiredFriendlyFire = true;
	private boolean showMapLocations = true;

	GOTPact(UUID id, String name, UUID owner) {
		this.id = id;
		this.name = name;
		this.owner = owner;
		// The owner is a member from the moment the Pact exists.
		members.add(owner);
	}

	public UUID id() { return id; }
	public String name() { return name; }
	public UUID owner() { return owner; }
	public Iterable<UUID> admins() { return admins; }
	/**
	 * Returns the live set rather than a copy, and broadcast in the service iterates it directly.
	 */
	public Set<UUID> members() { return members; }
	public int size() { return members.size(); }
	public boolean preventPvp() { return preventPvp; }
	public boolean preventHiredFriendlyFire() { return preventHiredFriendlyFire; }
	public boolean showMapLocations() { return showMapLocations; }

	public boolean isMember(UUID player) {
		return members.contains(player);
	}

	/** The owner counts as an admin. */
	public boolean isAdmin(UUID player) {
		return owner.equals(player) || admins.contains(player);
	}

	public boolean canManage(UUID player) {
		return isAdmin(player);
	}

	void rename(String name) { this.name = name; }
	void addMember(UUID player) { members.add(player); }

	/**
	 * Admin rank is dropped along with membership, so a player who later rejoins starts as a plain
	 * member.
	 */
	void removeMember(UUID player) {
		members.remove(player);
		admins.remove(player);
	}

	void setAdmin(UUID player, boolean admin) {
		if (admin) admins.add(player);
		else admins.remove(player);
	}

	/**
	 * The old owner becomes an admin, and the new owner leaves admins because isAdmin already
	 * covers the owner. Nothing here adds the new owner to members, so callers check membership
	 * first.
	 */
	void setOwner(UUID player) {
		admins.add(owner);
		admins.remove(player);
		owner = player;
	}

	void setPreventPvp(boolean value) { preventPvp = value; }
	void setPreventHiredFriendlyFire(boolean value) { preventHiredFriendlyFire = value; }
	void setShowMapLocations(boolean value) { showMapLocations = value; }

	/**
	 * Writes each UUID set as a list of compound entries that each hold one Id.
	 */
	CompoundTag save() {
		CompoundTag tag = new CompoundTag();
		tag.m_128362_("Id", id);
		tag.m_128359_("Name", name);
		tag.m_128362_("Owner", owner);
		tag.m_128365_("Admins", uuids(admins));
		tag.m_128365_("Members", uuids(members));
		tag.m_128379_("PreventPvp", preventPvp);
		tag.m_128379_("PreventHiredFF", preventHiredFriendlyFire);
		tag.m_128379_("ShowMap", showMapLocations);
		return tag;
	}

	/**
	 * The constructor adds the saved owner to members before the saved member list is read, and
	 * the set ignores the repeat. Each flag is then overwritten from the tag, replacing the
	 * constructor's true defaults.
	 */
	static GOTPact load(CompoundTag tag) {
		GOTPact pact = new GOTPact(tag.m_128342_("Id"), tag.m_128461_("Name"), tag.m_128342_("Owner"));
		// 10 is the NBT type id for compound tags, which matches the entries uuids() writes.
		read(tag.m_128437_("Admins", 10), pact.admins);
		read(tag.m_128437_("Members", 10), pact.members);
		pact.preventPvp = tag.m_128471_("PreventPvp");
		pact.preventHiredFriendlyFire = tag.m_128471_("PreventHiredFF");
		pact.showMapLocations = tag.m_128471_("ShowMap");
		return pact;
	}

	private static ListTag uuids(Set<UUID> ids) {
		ListTag list = new ListTag();
		for (UUID id : ids) {
			CompoundTag entry = new CompoundTag();
			entry.m_128362_("Id", id);
			list.add(entry);
		}
		return list;
	}

	private static void read(ListTag list, Set<UUID> into) {
		for (int i = 0; i < list.size(); i++) into.add(list.m_128728_(i).m_128342_("Id"));
	}
}
