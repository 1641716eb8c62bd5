/*
 * Holds one pact invitation and stores it in a CompoundTag. load reads the same four keys that
 * save writes.
 */
package got.pact;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;

public record GOTPactInvite(UUID pactId, UUID inviterId, UUID invitedPlayerId, long expiresAtGameTime) {
	public boolean expired(long now) {
		// A negative expiry never expires. For example, an expiry of 100 is expired at now 100 but
		// not at 99.
		return expiresAtGameTime >= 0L && now >= expiresAtGameTime;
	}

	public CompoundTag save() {
		var tag = new CompoundTag();
		tag.m_128362_("Pact", pactId);
		tag.m_128362_("Inviter", inviterId);
		tag.m_128362_("Player", invitedPlayerId);
		tag.m_128356_("Expires", expiresAtGameTime);
		return tag;
	}

	public static GOTPactInvite load(CompoundTag tag) {
		return new GOTPactInvite(tag.m_128342_("Pact"), tag.m_128342_("Inviter"), tag.m_128342_("Player"), tag.m_128454_("Expires"));
	}
}
