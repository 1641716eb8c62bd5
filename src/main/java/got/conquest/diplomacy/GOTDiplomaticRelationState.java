/*
 * Relation record for one unordered pair of Pacts: a shared status, trade and non-aggression
 * flags, three pending offers and a truce end time. Opinion, trust, fear and communication are
 * kept per direction in two-slot arrays: slot 0 is first toward second, slot 1 the reverse.
 * Setters clamp these values to -1000..1000, and setting AT_WAR drops the agreements and offers.
 * save and load round-trip every field through NBT.
 */
package got.conquest.diplomacy;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;

/** Relation between two Pacts; opinion, trust, fear and communication are held in each direction. */
public final class GOTDiplomaticRelationState {
	private static final int LIMIT = 1000;

	private final UUID first;
	private final UUID second;
	private GOTDiplomaticStatus status = GOTDiplomaticStatus.PEACE;
	/**
	 * Slot chosen by index(from): 0 when from is first, otherwise 1.
	 */
	private final int[] opinion = new int[2];
	private final int[] trust = new int[2];
	private final int[] fear = new int[2];
	private final GOTCommunicationPolicy[] communication = {GOTCommunicationPolicy.OPEN, GOTCommunicationPolicy.OPEN};
	private boolean tradeAgreement;
	private boolean nonAggressionPact;
	private UUID tradeOfferFrom;
	private UUID nonAggressionOfferFrom;
	private UUID allianceOfferFrom;
	private long truceUntilGameTime;

	public GOTDiplomaticRelationState(UUID first, UUID second) {
		this.first = first;
		this.second = second;
	}

	/**
	 * Order-independent: key(a, b) equals key(b, a), with the lower UUID by compareTo first, so
	 * either order finds the same relation.
	 */
	public static String key(UUID a, UUID b) {
		return a.compareTo(b) <= 0 ? a + "|" + b : b + "|" + a;
	}

	public String key() {
		return key(first, second);
	}

	public boolean contains(UUID pactId) {
		return first.equals(pactId) || second.equals(pactId);
	}

	/**
	 * Returns first for any id that is not first, including one outside the pair, so callers need
	 * contains to tell members apart.
	 */
	public UUID other(UUID pactId) {
		return first.equals(pactId) ? second : first;
	}

	/**
	 * Any id not equal to first, including an outsider or null, maps to slot 1.
	 */
	private int index(UUID from) {
		return first.equals(from) ? 0 : 1;
	}

	public GOTDiplomaticStatus status() { return status; }
	/**
	 * The to argument is not read; the direction comes only from from.
	 */
	public int opinion(UUID from, UUID to) { return opinion[index(from)]; }
	public int trust(UUID from, UUID to) { return trust[index(from)]; }
	public int fear(UUID from, UUID to) { return fear[index(from)]; }
	public GOTCommunicationPolicy communication(UUID from, UUID to) { return communication[index(from)]; }
	public boolean tradeAgreement() { return tradeAgreement; }
	public boolean nonAggressionPact() { return nonAggressionPact; }
	public UUID tradeOfferFrom() { return tradeOfferFrom; }
	public UUID nonAggressionOfferFrom() { return nonAggressionOfferFrom; }
	public UUID allianceOfferFrom() { return allianceOfferFrom; }
	public long truceUntilGameTime() { return truceUntilGameTime; }

	public void setStatus(GOTDiplomaticStatus status) {
		this.status = status;
		// War clears both agreements and all three pending offers and keeps the truce time.
		// Leaving war restores none of them.
		if (status == GOTDiplomaticStatus.AT_WAR) {
			tradeAgreement = false;
			nonAggressionPact = false;
			// The chained assignment nulls all three offers in one statement.
			tradeOfferFrom = nonAggressionOfferFrom = allianceOfferFrom = null;
		}
	}

	/**
	 * Example: setOpinion(second, 1500) stores 1000 in slot 1.
	 */
	public void setOpinion(UUID from, int value) { opinion[index(from)] = clamp(value); }
	public void setTrust(UUID from, int value) { trust[index(from)] = clamp(value); }
	public void setFear(UUID from, int value) { fear[index(from)] = clamp(value); }
	public void setTradeAgreement(boolean value) { tradeAgreement = value; }
	public void setNonAggressionPact(boolean value) { nonAggressionPact = value; }
	public void setTradeOfferFrom(UUID from) { tradeOfferFrom = from; }
	public void setNonAggressionOfferFrom(UUID from) { nonAggressionOfferFrom = from; }
	public void setAllianceOfferFrom(UUID from) { allianceOfferFrom = from; }
	/**
	 * A negative end time is stored as 0.
	 */
	public void setTruceUntilGameTime(long until) { truceUntilGameTime = Math.max(0L, until); }

	/**
	 * Example: -2000 becomes -1000 and 400 stays 400.
	 */
	private static int clamp(int value) {
		return Math.max(-LIMIT, Math.min(LIMIT, value));
	}

	public CompoundTag save() {
		CompoundTag tag = new CompoundTag();
		tag.m_128362_("First", first);
		tag.m_128362_("Second", second);
		tag.m_128359_("Status", status.name());
		// Directional values get the slot number appended: Opinion0 is first's view and Opinion1
		// is second's.
		for (int i = 0; i < 2; i++) {
			tag.m_128405_("Opinion" + i, opinion[i]);
			tag.m_128405_("Trust" + i, trust[i]);
			tag.m_128405_("Fear" + i, fear[i]);
			tag.m_128359_("Communication" + i, communication[i].name());
		}
		tag.m_128379_("Trade", tradeAgreement);
		tag.m_128379_("NonAggression", nonAggressionPact);
		// Offers are left out when null, and load turns their absence back into null.
		if (tradeOfferFrom != null) tag.m_128362_("TradeOffer", tradeOfferFrom);
		if (nonAggressionOfferFrom != null) tag.m_128362_("NonAggressionOffer", nonAggressionOfferFrom);
		if (allianceOfferFrom != null) tag.m_128362_("AllianceOffer", allianceOfferFrom);
		tag.m_128356_("TruceUntil", truceUntilGameTime);
		return tag;
	}

	public static GOTDiplomaticRelationState load(CompoundTag tag) {
		// First and Second are read back into the same fields, so every direction keeps its slot
		// across a round trip.
		GOTDiplomaticRelationState state = new GOTDiplomaticRelationState(tag.m_128342_("First"), tag.m_128342_("Second"));
		// valueOf throws if the stored name matches no constant; the same holds for the
		// communication names below.
		state.status = GOTDiplomaticStatus.valueOf(tag.m_128461_("Status"));
		for (int i = 0; i < 2; i++) {
			state.opinion[i] = tag.m_128451_("Opinion" + i);
			state.trust[i] = tag.m_128451_("Trust" + i);
			state.fear[i] = tag.m_128451_("Fear" + i);
			state.communication[i] = GOTCommunicationPolicy.valueOf(tag.m_128461_("Communication" + i));
		}
		state.tradeAgreement = tag.m_128471_("Trade");
		state.nonAggressionPact = tag.m_128471_("NonAggression");
		state.tradeOfferFrom = tag.m_128403_("TradeOffer") ? tag.m_128342_("TradeOffer") : null;
		state.nonAggressionOfferFrom = tag.m_128403_("NonAggressionOffer") ? tag.m_128342_("NonAggressionOffer") : null;
		state.allianceOfferFrom = tag.m_128403_("AllianceOffer") ? tag.m_128342_("AllianceOffer") : null;
		// Read back as stored, without the non-negative floor the setter applies.
		state.truceUntilGameTime = tag.m_128454_("TruceUntil");
		return state;
	}
}
