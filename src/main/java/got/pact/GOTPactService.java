/*
 * Applies every Pact change a player asks for. Each public method finds the caller's Pact in
 * GOTPactSavedData and checks their rank. It then changes the GOTPact and marks the store changed,
 * or goes through a saving mutator, and returns a Result whose error is a player-facing message.
 * admin() and owned() return the Pact only when the caller holds that rank. notAdmin and notOwner
 * then tell "not in a Pact" apart from "not allowed". Invites expire by game time, and a member
 * who leaves or is kicked has their workers and hired units released.
 */
package got.pact;

import got.conquest.economy.GOTPactWorkerService;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** Pact membership: every change a player asks for, checked against their rank in the Pact. */
public final class GOTPactService {
	public static final int MAX_NAME_LENGTH = 32;
	/** Five minutes. */
	public static final long INVITE_TICKS = 6000L;

	private GOTPactService() {}

	/**
	 * error is empty on success; failure texts go straight to players.
	 */
	public record Result(boolean success, String error) {
		static Result ok() { return new Result(true, ""); }
		static Result fail(String error) { return new Result(false, error); }
	}

	public static Optional<GOTPact> forPlayer(MinecraftServer server, UUID playerId) {
		return GOTPactSavedData.get(server).pactFor(playerId);
	}

	public static Result create(ServerPlayer player, String rawName) {
		GOTPactSavedData data = GOTPactSavedData.get(player.f_8924_);
		// A player may belong to only one Pact; this is checked before the name.
		if (data.pactFor(player.m_20148_()).isPresent()) return Result.fail("You are already in a Pact.");
		Result nameCheck = checkName(player.f_8924_, rawName);
		if (!nameCheck.success()) return nameCheck;
		// The name is trimmed the same way checkName trimmed it, and the creator becomes owner and
		// first member.
		data.add(new GOTPact(UUID.randomUUID(), rawName.trim(), player.m_20148_()));
		return Result.ok();
	}

	public static Result invite(ServerPlayer player, ServerPlayer target) {
		GOTPactSavedData data = GOTPactSavedData.get(player.f_8924_);
		GOTPact pact = data.pactFor(player.m_20148_()).orElse(null);
		if (pact == null) return Result.fail("You are not in a Pact.");
		if (!pact.isAdmin(player.m_20148_())) return Result.fail("Only the Pact owner/admins may invite players.");
		// Anyone already in a Pact, including the inviter's own, cannot be invited.
		if (data.pactFor(target.m_20148_()).isPresent()) return Result.fail("That player is already in a Pact.");
		long now = player.f_8924_.m_129783_().m_46467_();
		// The expiry tick is now plus INVITE_TICKS, e.g. 12000 + 6000 = 18000;
		// GOTPactInvite.expired judges it against the time read in pendingInvite.
		data.putInvite(new GOTPactInvite(pact.id(), player.m_20148_(), target.m_20148_(), now + INVITE_TICKS));
		target.m_213846_(Component.m_237113_(player.m_7755_().getString() + " invited you to join the Pact " + pact.name()
				+ ". Use /pact accept or /pact decline."));
		return Result.ok();
	}

	public static Result accept(ServerPlayer player) {
		GOTPactSavedData data = GOTPactSavedData.get(player.f_8924_);
		GOTPactInvite invite = pendingInvite(player).orElse(null);
		if (invite == null) return Result.fail("You have no pending Pact invite.");
		// The invite is used up before the remaining checks, so a failed accept still clears it.
		data.removeInvite(player.m_20148_());
		// The player may have created or joined a Pact since being invited.
		if (data.pactFor(player.m_20148_()).isPresent()) return Result.fail("You are already in a Pact.");
		GOTPact pact = data.pact(invite.pactId()).orElse(null);
		// The Pact may have been disbanded since the invite was made.
		if (pact == null) return Result.fail("That Pact no longer exists.");
		pact.addMember(player.m_20148_());
		// addMember only edits the Pact, so the store is marked changed here.
		data.changed();
		broadcast(player.f_8924_, pact, player.m_7755_().getString() + " joined the Pact.");
		return Result.ok();
	}

	public static Result decline(ServerPlayer player) {
		if (pendingInvite(player).isEmpty()) return Result.fail("You have no pending Pact invite.");
		GOTPactSavedData.get(player.f_8924_).removeInvite(player.m_20148_());
		return Result.ok();
	}

	public static Result leave(ServerPlayer player) {
		GOTPactSavedData data = GOTPactSavedData.get(player.f_8924_);
		GOTPact pact = data.pactFor(player.m_20148_()).orElse(null);
		if (pact == null) return Result.fail("You are not in a Pact.");
		// The owner cannot leave, since the Pact would be left with no owner.
		if (pact.owner().equals(player.m_20148_())) return Result.fail("The owner must transfer ownership or disband the Pact.");
		removeMember(player.f_8924_, data, pact, player.m_20148_());
		broadcast(player.f_8924_, pact, player.m_7755_().getString() + " left the Pact.");
		return Result.ok();
	}

	public static Result disband(ServerPlayer player) {
		GOTPactSavedData data = GOTPactSavedData.get(player.f_8924_);
		GOTPact pact = data.pactFor(player.m_20148_()).orElse(null);
		if (pact == null) return Result.fail("You are not in a Pact.");
		if (!pact.owner().equals(player.m_20148_())) return Result.fail("Only the Pact owner may disband the Pact.");
		// Members are told before the Pact and its invites are removed from the store.
		broadcast(player.f_8924_, pact, "The Pact " + pact.name() + " was disbanded.");
		data.remove(pact.id());
		return Result.ok();
	}

	public static Result rename(ServerPlayer player, String rawName) {
		GOTPactSavedData data = GOTPactSavedData.get(player.f_8924_);
		GOTPact pact = admin(player);
		// admin() gives null both for a player in no Pact and for a plain member; notAdmin works
		// out which message applies.
		if (pact == null) return notAdmin(player);
		Result nameCheck = checkName(player.f_8924_, rawName);
		if (!nameCheck.success()) return nameCheck;
		pact.rename(rawName.trim());
		data.changed();
		return Result.ok();
	}

	public static Result setAdmin(ServerPlayer player, UUID target, boolean admin) {
		GOTPact pact = owned(player);
		if (pact == null) return notOwner(player);
		if (!pact.isMember(target)) return Result.fail("That player is not in your Pact.");
		// isAdmin already covers the owner, so owner rank cannot be set or cleared here.
		if (pact.owner().equals(target)) return Result.fail("The owner is always an admin.");
		pact.setAdmin(target, admin);
		GOTPactSavedData.get(player.f_8924_).changed();
		return Result.ok();
	}

	public static Result transfer(ServerPlayer player, UUID target) {
		GOTPact pact = owned(player);
		if (pact == null) return notOwner(player);
		if (!pact.isMember(target)) return Result.fail("That player is not in your Pact.");
		if (pact.owner().equals(target)) return Result.fail("You already own the Pact.");
		// setOwner makes the old owner an admin, so they keep management rights after handing
		// over.
		pact.setOwner(target);
		GOTPactSavedData.get(player.f_8924_).changed();
		return Result.ok();
	}

	public static Result kick(ServerPlayer player, UUID target) {
		GOTPactSavedData data = GOTPactSavedData.get(player.f_8924_);
		GOTPact pact = admin(player);
		if (pact == null) return notAdmin(player);
		if (!pact.isMember(target)) return Result.fail("That player is not in your Pact.");
		if (pact.owner().equals(target)) return Result.fail("The owner cannot be kicked.");
		// Admins may kick only plain members; kicking another admin needs the owner.
		if (pact.isAdmin(target) && !pact.owner().equals(player.m_20148_())) return Result.fail("Only the Pact owner may kick an admin.");
		removeMember(player.f_8924_, data, pact, target);
		// Only an online kicked player is told; nothing is kept for later.
		ServerPlayer kicked = player.f_8924_.m_6846_().m_11259_(target);
		if (kicked != null) kicked.m_213846_(Component.m_237113_("You were kicked from the Pact " + pact.name() + "."));
		return Result.ok();
	}

	public static Result togglePvp(ServerPlayer player) {
		GOTPact pact = admin(player);
		if (pact == null) return notAdmin(player);
		pact.setPreventPvp(!pact.preventPvp());
		GOTPactSavedData.get(player.f_8924_).changed();
		return Result.ok();
	}

	public static Result toggleHiredFriendlyFire(ServerPlayer player) {
		GOTPact pact = admin(player);
		if (pact == null) return notAdmin(player);
		pact.setPreventHiredFriendlyFire(!pact.preventHiredFriendlyFire());
		GOTPactSavedData.get(player.f_8924_).changed();
		return Result.ok();
	}

	public static Result toggleMap(ServerPlayer player) {
		GOTPact pact = admin(player);
		if (pact == null) return notAdmin(player);
		// setMapSharing repeats the admin check; this method only supplies the inverted current
		// value.
		return setMapSharing(player, !pact.showMapLocations());
	}

	public static Result setMapSharing(ServerPlayer player, boolean value) {
		GOTPact pact = admin(player);
		if (pact == null) return notAdmin(player);
		pact.setShowMapLocations(value);
		GOTPactSavedData.get(player.f_8924_).changed();
		return Result.ok();
	}

	public static void message(ServerPlayer player, Component message) {
		// Pact chat: the line goes to every online member, sender included, prefixed with the Pact
		// name and the sender's name.
		GOTPact pact = forPlayer(player.f_8924_, player.m_20148_()).orElse(null);
		if (pact == null) {
			player.m_213846_(Component.m_237113_("You are not in a Pact."));
			return;
		}
		broadcast(player.f_8924_, pact, "[" + pact.name() + "] " + player.m_7755_().getString() + ": " + message.getString());
	}

	/**
	 * Shared by leave and kick. It removes membership and admin rank and marks the store changed.
	 * It then has the worker and military services release what the member holds under this Pact's
	 * id.
	 */
	private static void removeMember(MinecraftServer server, GOTPactSavedData data, GOTPact pact, UUID member) {
		pact.removeMember(member);
		data.changed();
		GOTPactWorkerService.releaseWorkersForOwner(server, pact.id(), member);
		got.conquest.military.GOTPactMilitaryService.releaseHiredForOwner(server, pact.id(), member);
	}

	private static Optional<GOTPactInvite> pendingInvite(ServerPlayer player) {
		long now = player.f_8924_.m_129783_().m_46467_();
		// Filters rather than deletes, so an expired invite reads as absent but stays stored until
		// it is replaced or removed.
		return GOTPactSavedData.get(player.f_8924_).invite(player.m_20148_()).filter(invite -> !invite.expired(now));
	}

	private static Result checkName(MinecraftServer server, String rawName) {
		// A null or whitespace-only name becomes empty and fails the length check; length counts
		// after trimming, e.g. "  Iron  " is 4 characters.
		String name = rawName == null ? "" : rawName.trim();
		if (name.isEmpty() || name.length() > MAX_NAME_LENGTH) return Result.fail("A Pact name must be 1 to " + MAX_NAME_LENGTH + " characters.");
		// Canonical Pact names are reserved along with player Pact names, and both comparisons
		// ignore case.
		boolean canonical = got.conquest.pact.GOTCanonicalPacts.definitions().stream().anyMatch(d -> d.name().equalsIgnoreCase(name));
		if (canonical || GOTPactSavedData.get(server).byName(name).isPresent()) return Result.fail("A Pact named " + name + " already exists.");
		return Result.ok();
	}

	private static GOTPact admin(ServerPlayer player) {
		return forPlayer(player.f_8924_, player.m_20148_()).filter(p -> p.isAdmin(player.m_20148_())).orElse(null);
	}

	private static GOTPact owned(ServerPlayer player) {
		return forPlayer(player.f_8924_, player.m_20148_()).filter(p -> p.owner().equals(player.m_20148_())).orElse(null);
	}

	private static Result notAdmin(ServerPlayer player) {
		return forPlayer(player.f_8924_, player.m_20148_()).isEmpty() ? Result.fail("You are not in a Pact.")
				: Result.fail("Only the Pact owner/admins may do that.");
	}

	private static Result notOwner(ServerPlayer player) {
		return forPlayer(player.f_8924_, player.m_20148_()).isEmpty() ? Result.fail("You are not in a Pact.")
				: Result.fail("Only the Pact owner may do that.");
	}

	private static void broadcast(MinecraftServer server, GOTPact pact, String text) {
		for (UUID member : pact.members()) {
			// Offline members are skipped.
			ServerPlayer online = server.m_6846_().m_11259_(member);
			if (online != null) online.m_213846_(Component.m_237113_(text));
		}
	}
}
