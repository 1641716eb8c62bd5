/*
 * Tracks one debt owed by a debtor pact to a creditor pact, whose principal only falls through
 * payments, forgiveness or erasure by a treasury war. The public constructor validates identity
 * and principal. load rebuilds an instance through a private constructor and clamps each stored
 * number, so both paths leave remainingPrincipal between zero and originalPrincipal. Each settling
 * method does nothing once the debt is inactive. Whichever one drives the remainder to zero picks
 * the final status and clears the default flags, and save and load exchange the fields under
 * matching tag keys.
 */
package got.conquest.economy;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;

public final class GOTDebtState {
    /**
     * Only ACTIVE lets the mutators change anything; the other three close the debt and record
     * which path closed it.
     */
    public enum Status { ACTIVE, PAID, FORGIVEN, ERASED_BY_TREASURY_WAR }

    private final UUID id;
    private final UUID debtorPactId;
    private final UUID creditorPactId;
    /**
     * May be null; sourceWarId() wraps it in an Optional and save omits its key when absent.
     */
    private final UUID sourceWarId;
    private final long originalPrincipal;
    private long remainingPrincipal;
    private long totalPaid;
    private long totalForgiven;
    private long createdGameTime;
    private long lastPaymentGameTime;
    private long lastPaymentAmount;
    /**
     * Advanced by every mutator through Math.max, so an older gameTime never moves it backwards.
     */
    private long lastSettlementGameTime;
    private int missedPaymentDays;
    private boolean defaulted;
    private long defaultedGameTime;
    private Status status = Status.ACTIVE;

    /**
     * Rejects null ids, a debtor equal to the creditor, and a zero or negative principal; a
     * negative gameTime is stored as 0.
     */
    public GOTDebtState(UUID id, UUID debtorPactId, UUID creditorPactId, long principal, UUID sourceWarId, long gameTime) {
        if (id == null || debtorPactId == null || creditorPactId == null || debtorPactId.equals(creditorPactId)) {
            throw new IllegalArgumentException("Invalid debt identity");
        }
        if (principal <= 0L) {
            throw new IllegalArgumentException("Debt principal must be positive");
        }
        this.id = id;
        this.debtorPactId = debtorPactId;
        this.creditorPactId = creditorPactId;
        this.sourceWarId = sourceWarId;
        this.originalPrincipal = principal;
        this.remainingPrincipal = principal;
        this.createdGameTime = Math.max(0L, gameTime);
        this.lastSettlementGameTime = Math.max(0L, gameTime);
    }

    /**
     * Used only by load, which runs its own identity and principal checks before calling it; the
     * remaining fields are filled in afterwards.
     */
    private GOTDebtState(UUID id, UUID debtorPactId, UUID creditorPactId, UUID sourceWarId, long originalPrincipal) {
        this.id = id;
        this.debtorPactId = debtorPactId;
        this.creditorPactId = creditorPactId;
        this.sourceWarId = sourceWarId;
        this.originalPrincipal = Math.max(0L, originalPrincipal);
    }

    public UUID id() { return id; }
    public UUID debtorPactId() { return debtorPactId; }
    public UUID creditorPactId() { return creditorPactId; }
    public Optional<UUID> sourceWarId() { return Optional.ofNullable(sourceWarId); }
    public long originalPrincipal() { return originalPrincipal; }
    public long remainingPrincipal() { return remainingPrincipal; }
    public long totalPaid() { return totalPaid; }
    public long totalForgiven() { return totalForgiven; }
    public long createdGameTime() { return createdGameTime; }
    public long lastPaymentGameTime() { return lastPaymentGameTime; }
    public long lastPaymentAmount() { return lastPaymentAmount; }
    public long lastSettlementGameTime() { return lastSettlementGameTime; }
    public int missedPaymentDays() { return missedPaymentDays; }
    /**
     * Reports false once the debt is closed, even if the stored flag was left set, for example by
     * a loaded tag.
     */
    public boolean defaulted() { return defaulted && active(); }
    public long defaultedGameTime() { return defaultedGameTime; }
    public Status status() { return status; }
    /**
     * Both conditions matter: a loaded tag can carry a closed status with principal still left,
     * and that debt still counts as inactive.
     */
    public boolean active() { return status == Status.ACTIVE && remainingPrincipal > 0L; }

    /**
     * Returns the amount actually taken, capped at the remainder: with 100 remaining, a request of
     * 150 pays 100, sets status PAID and returns 100. A closed debt or a non-positive request
     * returns 0 and changes nothing.
     */
    public long applyPayment(long requested, long gameTime) {
        if (!active() || requested <= 0L) return 0L;
        long paid = Math.min(remainingPrincipal, requested);
        remainingPrincipal -= paid;
        totalPaid = addSaturated(totalPaid, paid);
        lastPaymentGameTime = Math.max(0L, gameTime);
        lastPaymentAmount = paid;
        // Unlike lastPaymentGameTime, which takes the given time as is, the settlement time keeps
        // its latest value.
        lastSettlementGameTime = Math.max(lastSettlementGameTime, Math.max(0L, gameTime));
        if (remainingPrincipal <= 0L) {
            remainingPrincipal = 0L;
            status = Status.PAID;
            defaulted = false;
            missedPaymentDays = 0;
        }
        return paid;
    }

    /**
     * Clears the default state, including defaultedGameTime, without touching the principal.
     */
    public void markCurrent(long gameTime) {
        if (!active()) return;
        defaulted = false;
        defaultedGameTime = 0L;
        missedPaymentDays = 0;
        lastSettlementGameTime = Math.max(lastSettlementGameTime, Math.max(0L, gameTime));
    }

    public void markMissed(long gameTime) {
        if (!active()) return;
        missedPaymentDays = Math.min(Integer.MAX_VALUE, missedPaymentDays + 1);
        // Keeps the time of the first miss in a run, so repeated misses don't push
        // defaultedGameTime forward; only markCurrent resets it.
        if (!defaulted) defaultedGameTime = Math.max(0L, gameTime);
        defaulted = true;
        // The amount is zeroed while lastPaymentGameTime keeps the time of the earlier payment.
        lastPaymentAmount = 0L;
        lastSettlementGameTime = Math.max(lastSettlementGameTime, Math.max(0L, gameTime));
    }

    /**
     * A request of zero or less forgives the whole remainder: with 80 remaining, forgive(0, t) and
     * forgive(200, t) both return 80 and set FORGIVEN, while forgive(30, t) leaves 50 active.
     */
    public long forgive(long requested, long gameTime) {
        if (!active()) return 0L;
        long amount = requested <= 0L ? remainingPrincipal : Math.min(remainingPrincipal, requested);
        if (amount <= 0L) return 0L;
        remainingPrincipal -= amount;
        totalForgiven = addSaturated(totalForgiven, amount);
        lastSettlementGameTime = Math.max(lastSettlementGameTime, Math.max(0L, gameTime));
        if (remainingPrincipal <= 0L) {
            remainingPrincipal = 0L;
            status = Status.FORGIVEN;
            defaulted = false;
            missedPaymentDays = 0;
        }
        return amount;
    }

    /**
     * Closes the debt in one step whatever the remainder, returning what was erased; that amount
     * is added to totalForgiven, so that total covers both forgiveness and erasure.
     */
    public long eraseByTreasuryWar(long gameTime) {
        if (!active()) return 0L;
        long erased = remainingPrincipal;
        remainingPrincipal = 0L;
        totalForgiven = addSaturated(totalForgiven, erased);
        status = Status.ERASED_BY_TREASURY_WAR;
        defaulted = false;
        missedPaymentDays = 0;
        lastSettlementGameTime = Math.max(lastSettlementGameTime, Math.max(0L, gameTime));
        return erased;
    }

    /**
     * Writes the SourceWar key only when present, and stores status as its enum name so load can
     * resolve it with valueOf.
     */
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128362_("Id", id);
        tag.m_128362_("Debtor", debtorPactId);
        tag.m_128362_("Creditor", creditorPactId);
        if (sourceWarId != null) tag.m_128362_("SourceWar", sourceWarId);
        tag.m_128356_("OriginalPrincipal", originalPrincipal);
        tag.m_128356_("RemainingPrincipal", remainingPrincipal);
        tag.m_128356_("TotalPaid", totalPaid);
        tag.m_128356_("TotalForgiven", totalForgiven);
        tag.m_128356_("CreatedGameTime", createdGameTime);
        tag.m_128356_("LastPaymentGameTime", lastPaymentGameTime);
        tag.m_128356_("LastPaymentAmount", lastPaymentAmount);
        tag.m_128356_("LastSettlementGameTime", lastSettlementGameTime);
        tag.m_128405_("MissedPaymentDays", missedPaymentDays);
        tag.m_128379_("Defaulted", defaulted);
        tag.m_128356_("DefaultedGameTime", defaultedGameTime);
        tag.m_128359_("Status", status.name());
        return tag;
    }

    public static GOTDebtState load(CompoundTag tag) {
        // Returns null rather than throwing when an identity key is missing, the debtor equals the
        // creditor, or the stored principal is not positive.
        if (tag == null || !tag.m_128403_("Id") || !tag.m_128403_("Debtor") || !tag.m_128403_("Creditor")) return null;
        UUID debtor = tag.m_128342_("Debtor");
        UUID creditor = tag.m_128342_("Creditor");
        if (debtor.equals(creditor)) return null;
        long original = Math.max(0L, tag.m_128454_("OriginalPrincipal"));
        if (original <= 0L) return null;
        GOTDebtState state = new GOTDebtState(tag.m_128342_("Id"), debtor, creditor, tag.m_128403_("SourceWar") ? tag.m_128342_("SourceWar") : null, original);
        // Clamps the remainder into 0..original, so a tag with RemainingPrincipal 500 and
        // OriginalPrincipal 300 loads as 300.
        state.remainingPrincipal = Math.max(0L, Math.min(original, tag.m_128454_("RemainingPrincipal")));
        state.totalPaid = Math.max(0L, tag.m_128454_("TotalPaid"));
        state.totalForgiven = Math.max(0L, tag.m_128454_("TotalForgiven"));
        state.createdGameTime = Math.max(0L, tag.m_128454_("CreatedGameTime"));
        state.lastPaymentGameTime = Math.max(0L, tag.m_128454_("LastPaymentGameTime"));
        state.lastPaymentAmount = Math.max(0L, tag.m_128454_("LastPaymentAmount"));
        state.lastSettlementGameTime = Math.max(0L, tag.m_128454_("LastSettlementGameTime"));
        state.missedPaymentDays = Math.max(0, tag.m_128451_("MissedPaymentDays"));
        state.defaulted = tag.m_128471_("Defaulted");
        state.defaultedGameTime = Math.max(0L, tag.m_128454_("DefaultedGameTime"));
        // An unknown name makes valueOf throw; the fallback then infers ACTIVE or PAID from the
        // remainder.
        try {
            state.status = Status.valueOf(tag.m_128461_("Status"));
        } catch (RuntimeException ignored) {
            state.status = state.remainingPrincipal > 0L ? Status.ACTIVE : Status.PAID;
        }
        // An ACTIVE status with nothing left would already make active() false, so the status is
        // corrected to PAID.
        if (state.remainingPrincipal <= 0L && state.status == Status.ACTIVE) state.status = Status.PAID;
        return state;
    }

    /**
     * Clamps at Long.MAX_VALUE instead of wrapping: a left of MAX minus 5 plus a right of 10
     * yields MAX. A non-positive right returns left unchanged.
     */
    private static long addSaturated(long left, long right) {
        if (right <= 0L) return left;
        return Long.MAX_VALUE - left < right ? Long.MAX_VALUE : left + right;
    }
}
