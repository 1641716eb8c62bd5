/*
 * Holds one Pact's treasury: a balance that starts at 0 or more, lifetime totals of player
 * deposits and spending, income since the last debt settlement, and that settlement's game time.
 * Money comes in through receive or depositFromPlayer and goes out through spend, which is all or
 * nothing and counted, or through take, which is partial and uncounted.
 */
package got.conquest.economy;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;

/** A Pact's coin balance and the income of the current debt period, which creditors may garnish. */
public final class GOTPactTreasuryState {
	private final UUID pactId;
	private long balance;
	private long totalPlayerDeposits;
	private long totalSpent;
	private long gainThisPeriod;
	private long lastDebtSettlementGameTime;

	public GOTPactTreasuryState(UUID pactId, long balance) {
		this.pactId = pactId;
		this.balance = Math.max(0L, balance);
	}

	public UUID pactId() { return pactId; }
	public long balance() { return balance; }
	public long totalPlayerDeposits() { return totalPlayerDeposits; }
	public long totalSpent() { return totalSpent; }
	public long garnishableGainThisPeriod() { return gainThisPeriod; }
	public long lastDebtSettlementGameTime() { return lastDebtSettlementGameTime; }

	/**
	 * The value is clamped to at least 1, so a stored 0 means the clock was never set.
	 */
	public void initializeDebtSettlementClock(long gameTime) {
		lastDebtSettlementGameTime = Math.max(1L, gameTime);
	}

	public void rollDebtSettlementPeriod(long gameTime) {
		lastDebtSettlementGameTime = Math.max(1L, gameTime);
		gainThisPeriod = 0L;
	}

	public void depositFromPlayer(long amount) {
		receive(amount);
		totalPlayerDeposits = add(totalPlayerDeposits, amount);
	}

	public void receive(long amount) {
		balance = add(balance, amount);
		// Every credit also raises the period income, until rollDebtSettlementPeriod resets it to
		// 0.
		gainThisPeriod = add(gainThisPeriod, amount);
	}

	/** Takes up to the amount from the balance and returns what was taken. */
	public long take(long amount) {
		// The amount is clamped to 0..balance: take(500) with a balance of 200 returns 200, and a
		// negative amount takes nothing. Unlike spend, this leaves totalSpent unchanged.
		long taken = Math.max(0L, Math.min(balance, amount));
		balance -= taken;
		return taken;
	}

	public boolean spend(long amount) {
		if (amount < 0L || amount > balance) return false;
		balance -= amount;
		totalSpent = add(totalSpent, amount);
		return true;
	}

	private static long add(long left, long right) {
		// Saturating add: zero or negative increments are ignored, and a sum past Long.MAX_VALUE
		// stops at Long.MAX_VALUE.
		if (right <= 0L) return left;
		return Long.MAX_VALUE - left < right ? Long.MAX_VALUE : left + right;
	}

	public CompoundTag save() {
		CompoundTag tag = new CompoundTag();
		tag.m_128362_("Pact", pactId);
		tag.m_128356_("Balance", balance);
		tag.m_128356_("PlayerDeposits", totalPlayerDeposits);
		tag.m_128356_("Spent", totalSpent);
		tag.m_128356_("PeriodGain", gainThisPeriod);
		tag.m_128356_("LastSettlement", lastDebtSettlementGameTime);
		return tag;
	}

	public static GOTPactTreasuryState load(CompoundTag tag) {
		// The balance goes through the constructor and is clamped to 0 or more; the other fields
		// are read as stored.
		GOTPactTreasuryState state = new GOTPactTreasuryState(tag.m_128342_("Pact"), tag.m_128454_("Balance"));
		state.totalPlayerDeposits = tag.m_128454_("PlayerDeposits");
		state.totalSpent = tag.m_128454_("Spent");
		state.gainThisPeriod = tag.m_128454_("PeriodGain");
		state.lastDebtSettlementGameTime = tag.m_128454_("LastSettlement");
		return state;
	}
}
