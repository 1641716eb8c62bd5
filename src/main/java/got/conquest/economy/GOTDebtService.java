/*
 * Reads and changes Pact debts kept in GOTConquestSavedData, and moves coin out of debtor
 * treasuries to pay them. Queries start from debts(), which sorts every stored debt by creation
 * time and then by id; the active, by-debtor, by-creditor and between filters build on that order.
 * Daily settlement takes a slice of each debtor's garnishable gain for each creditor, splits what
 * the balance can cover with allocateFairly, transfers it, applies it to the debts and marks each
 * creditor's debts current or missed. The two Treasury War outcomes either drain the debtor's
 * treasury and divide it among its creditors, or erase all of its active debts.
 */
package got.conquest.economy;

import got.conquest.GOTConquestSavedData;
import got.conquest.diplomacy.GOTWarControlService;
import got.conquest.war.GOTWarGoal;
import got.conquest.war.GOTWarService;
import got.conquest.war.GOTWarState;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

/**
 * Debt facade: queries, daily settlement, Treasury War checks and Treasury War outcomes.
 */
public final class GOTDebtService {
    /**
     * Length of one settlement period; processDailyDebtService settles a Pact only after this many
     * ticks have passed since its last settlement.
     */
    public static final long DEBT_PERIOD_TICKS = 24000L;
    /**
     * Also used as the divisor of gross income during settlement, so each creditor's base due is
     * gross / 10, which is 10 percent.
     */
    public static final int GARNISHMENT_PERCENT_PER_CREDITOR = 10;

    private GOTDebtService() {
    }

    public static List<GOTDebtState> debts(MinecraftServer server) {
        if (server == null) return List.of();
        ArrayList<GOTDebtState> out = new ArrayList<>(GOTConquestSavedData.get(server).allDebts());
        // Sorting by creation time and then by id string gives a stable oldest-first order, which
        // the filters below and the per-creditor grouping in settlement keep.
        out.sort(Comparator.comparingLong(GOTDebtState::createdGameTime).thenComparing(d -> d.id().toString()));
        return List.copyOf(out);
    }

    public static List<GOTDebtState> activeDebts(MinecraftServer server) {
        return debts(server).stream().filter(GOTDebtState::active).toList();
    }

    public static List<GOTDebtState> activeDebtsOwedBy(MinecraftServer server, UUID debtor) {
        if (server == null || debtor == null) return List.of();
        return activeDebts(server).stream()
                .filter(d -> d.debtorPactId().equals(debtor))
                .toList();
    }

    public static List<GOTDebtState> activeDebtsOwedTo(MinecraftServer server, UUID creditor) {
        if (server == null || creditor == null) return List.of();
        return activeDebts(server).stream()
                .filter(d -> d.creditorPactId().equals(creditor))
                .toList();
    }

    public static List<GOTDebtState> activeDebtsBetween(MinecraftServer server, UUID debtor, UUID creditor) {
        if (server == null || debtor == null || creditor == null) return List.of();
        return activeDebts(server).stream()
                .filter(d -> d.debtorPactId().equals(debtor)
                        && d.creditorPactId().equals(creditor))
                .toList();
    }

    /**
     * Sums the remaining principal over active debts between exactly this pair, capped at
     * Long.MAX_VALUE; a null argument gives 0.
     */
    public static long amountOwed(MinecraftServer server, UUID debtor, UUID creditor) {
        long total = 0L;
        for (GOTDebtState debt : activeDebtsBetween(server, debtor, creditor)) {
            total = addSaturated(total, debt.remainingPrincipal());
        }
        return total;
    }

    /**
     * Counts distinct creditors rather than debts, so two debts to the same creditor count once.
     */
    public static int creditorCount(MinecraftServer server, UUID debtor) {
        return (int) activeDebtsOwedBy(server, debtor).stream()
                .map(GOTDebtState::creditorPactId)
                .distinct()
                .count();
    }

    public static int combinedGarnishmentPercent(MinecraftServer server, UUID debtor) {
        // The count is widened to long before multiplying and then capped; for example, 3
        // creditors give 30.
        long percent = (long) creditorCount(server, debtor) * GARNISHMENT_PERCENT_PER_CREDITOR;
        return (int) Math.min(Integer.MAX_VALUE, percent);
    }

    public static boolean hasDefaultedDebt(MinecraftServer server, UUID debtor, UUID creditor) {
        return activeDebtsBetween(server, debtor, creditor).stream().anyMatch(GOTDebtState::defaulted);
    }

    public static Optional<GOTDebtState> debtFromWar(MinecraftServer server, UUID sourceWarId) {
        if (server == null || sourceWarId == null) return Optional.empty();
        // Searches all stored debts, active or not, in the saved data's own order.
        return GOTConquestSavedData.get(server).allDebts().stream()
                .filter(d -> d.sourceWarId().filter(sourceWarId::equals).isPresent())
                .findFirst();
    }

    /**
     * Creates a debt, or returns the existing one already recorded for the same source War.
     */
    public static GOTDebtState createDebt(MinecraftServer server, UUID debtor, UUID creditor,
            long principal, UUID sourceWarId, long gameTime) {
        // Null ids, a debt to oneself or a non-positive principal return null instead of a debt.
        if (server == null || debtor == null || creditor == null
                || debtor.equals(creditor) || principal <= 0L) return null;
        // A war id makes creation idempotent: a second call for the same war returns the first
        // debt and stores nothing new. Without a war id, every call adds a debt.
        if (sourceWarId != null) {
            GOTDebtState existing = debtFromWar(server, sourceWarId).orElse(null);
            if (existing != null) return existing;
        }
        GOTDebtState debt = new GOTDebtState(UUID.randomUUID(), debtor, creditor, principal,
                sourceWarId, gameTime);
        GOTConquestSavedData.get(server).addDebt(debt);
        return debt;
    }

    /** Forgives one exact creditor relationship, never every creditor owed by the debtor. */
    public static GOTWarControlService.Result forgive(MinecraftServer server, UUID creditor,
            UUID debtor, long amount) {
        if (server == null || creditor == null || debtor == null || creditor.equals(debtor)) {
            return GOTWarControlService.Result.fail("Invalid debt forgiveness request.");
        }
        List<GOTDebtState> debts = activeDebtsBetween(server, debtor, creditor);
        if (debts.isEmpty()) {
            return GOTWarControlService.Result.fail(
                    "That Pact does not owe your Pact an active debt.");
        }
        // A non-positive amount means no limit and is held as Long.MAX_VALUE. That marker is never
        // decremented and is passed to forgive as 0.
        long remainingRequest = amount <= 0L ? Long.MAX_VALUE : amount;
        long forgiven = 0L;
        long now = server.m_129783_().m_46467_();
        GOTConquestSavedData data = GOTConquestSavedData.get(server);
        // Debts are visited oldest first, and each returned part is subtracted from the request; a
        // request of 100 whose first debt returns 60 leaves 40 for the next.
        for (GOTDebtState debt : debts) {
            if (remainingRequest <= 0L) break;
            long part = debt.forgive(remainingRequest == Long.MAX_VALUE ? 0L : remainingRequest, now);
            if (part > 0L) {
                forgiven = addSaturated(forgiven, part);
                if (remainingRequest != Long.MAX_VALUE) remainingRequest -= part;
                data.debtChanged(debt.id());
            }
        }
        return forgiven > 0L
                ? GOTWarControlService.Result.ok("Forgave " + forgiven + " coin value of debt owed by "
                        + pactName(server, debtor) + ".")
                : GOTWarControlService.Result.fail("No debt was forgiven.");
    }

    /** Whether the Pact is the defender in an active Treasury War. */
    public static boolean isDefendingTreasuryWar(MinecraftServer server, UUID debtor) {
        if (server == null || debtor == null) return false;
        // Matches any active war with the Treasury War goal whose defender is this Pact, whoever
        // the attacker is.
        for (GOTWarState war : GOTWarService.activeWars(server)) {
            if (war.goal() == GOTWarGoal.TREASURY_WAR && war.defenderPactId().equals(debtor)) return true;
        }
        return false;
    }

    /** Alias of {@link #isDefendingTreasuryWar}. */
    public static boolean alreadyDefendingTreasuryWar(MinecraftServer server, UUID debtor) {
        return isDefendingTreasuryWar(server, debtor);
    }

    public static SettlementReport processDailyDebtService(MinecraftServer server) {
        if (server == null) return new SettlementReport(0, 0L, 0L, 0);
        GOTConquestSavedData data = GOTConquestSavedData.get(server);
        long now = server.m_129783_().m_46467_();
        int settledPacts = 0;
        int defaults = 0;
        long grossProcessed = 0L;
        long paidTotal = 0L;
        List<GOTPactTreasuryState> accounts = new ArrayList<>(data.allTreasuries());
        // Treasuries are processed in Pact id string order, so results do not depend on how the
        // saved data stores them.
        accounts.sort(Comparator.comparing(t -> t.pactId().toString()));
        for (GOTPactTreasuryState treasury : accounts) {
            long last = treasury.lastDebtSettlementGameTime();
            // A Pact seen for the first time only starts its clock at now and is not settled on
            // this call.
            if (last <= 0L) {
                treasury.initializeDebtSettlementClock(now);
                data.treasuryChanged(treasury.pactId());
                continue;
            }
            // Skips Pacts whose clock is ahead of now or whose period has not ended. A Pact
            // several periods behind is settled for only one period per call.
            if (now < last || now - last < DEBT_PERIOD_TICKS) continue;
            // Payments and status marks are dated at the end of the period rather than at now.
            long settlementTime = last + DEBT_PERIOD_TICKS;
            long gross = treasury.garnishableGainThisPeriod();
            grossProcessed = addSaturated(grossProcessed, gross);
            List<GOTDebtState> debtorDebts = activeDebtsOwedBy(server, treasury.pactId());
            // Groups the debtor's active debts by creditor, keeping creditors in order of first
            // appearance in the sorted debt list.
            Map<UUID, List<GOTDebtState>> byCreditor = new LinkedHashMap<>();
            for (GOTDebtState debt : debtorDebts) {
                byCreditor.computeIfAbsent(debt.creditorPactId(), ignored -> new ArrayList<>()).add(debt);
            }
            if (!byCreditor.isEmpty()) {
                // Each creditor's due is the smaller of its outstanding total and gross / 10. For
                // example, gross 500 gives a base of 50, so a creditor owed 30 is due 30, one owed
                // 200 is due 50, and the total due is 80.
                long perCreditorBase = gross / GARNISHMENT_PERCENT_PER_CREDITOR;
                LinkedHashMap<UUID, Long> due = new LinkedHashMap<>();
                long totalDue = 0L;
                for (Map.Entry<UUID, List<GOTDebtState>> entry : byCreditor.entrySet()) {
                    long owed = 0L;
                    for (GOTDebtState debt : entry.getValue()) owed = addSaturated(owed, debt.remainingPrincipal());
                    long creditorDue = Math.min(owed, perCreditorBase);
                    due.put(entry.getKey(), creditorDue);
                    totalDue = addSaturated(totalDue, creditorDue);
                }
                long available = treasury.balance();
                // No more than the balance is paid; with a balance of 60 against 80 due,
                // allocateFairly divides the 60 in proportion.
                LinkedHashMap<UUID, Long> allocations = allocateFairly(due, Math.min(available, totalDue));
                for (Map.Entry<UUID, List<GOTDebtState>> entry : byCreditor.entrySet()) {
                    UUID creditor = entry.getKey();
                    long expected = due.getOrDefault(creditor, 0L);
                    long allocation = allocations.getOrDefault(creditor, 0L);
                    // Only the amount actually moved is applied to debts and counted as paid,
                    // since it may be less than the allocation.
                    long moved = data.transferDebtPaymentUpTo(treasury.pactId(), creditor,
                            allocation, settlementTime);
                    paidTotal = addSaturated(paidTotal, moved);
                    long toApply = moved;
                    // Applies the moved coin to this creditor's debts oldest first until it runs
                    // out.
                    for (GOTDebtState debt : entry.getValue()) {
                        if (toApply <= 0L) break;
                        long part = debt.applyPayment(toApply, settlementTime);
                        toApply -= part;
                        data.debtChanged(debt.id());
                    }
                    // With nothing due, the period counts as current only if the Pact had income.
                    boolean fullySatisfied = expected > 0L ? moved >= expected : gross > 0L;
                    // With due 50, a move of 50 marks every still-active debt to that creditor
                    // current, while a move of 37 sends them to the missed branch.
                    if (fullySatisfied) {
                        for (GOTDebtState debt : entry.getValue()) {
                            if (debt.active()) {
                                debt.markCurrent(settlementTime);
                                data.debtChanged(debt.id());
                            }
                        }
                    } else if (entry.getValue().stream().anyMatch(GOTDebtState::active)
                            && (moved <= 0L || moved < expected)) {
                        // With nothing due and no income, moved is 0, so the active debts are also
                        // marked missed.
                        for (GOTDebtState debt : entry.getValue()) {
                            if (debt.active()) {
                                debt.markMissed(settlementTime);
                                data.debtChanged(debt.id());
                            }
                        }
                        // Counts one default per creditor that was missed, not one per debt.
                        defaults++;
                    }
                }
            }
            // The period rolls forward to settlementTime even for Pacts with no debt, so their
            // next settlement comes one period later.
            treasury.rollDebtSettlementPeriod(settlementTime);
            data.treasuryChanged(treasury.pactId());
            settledPacts++;
        }
        return new SettlementReport(settledPacts, grossProcessed, paidTotal, defaults);
    }

    /** Creditors won: drain the whole Treasury and split it evenly among creditors. */
    public static TreasuryWarResult resolveCreditorVictory(MinecraftServer server,
            UUID debtor, long gameTime) {
        if (server == null || debtor == null) return new TreasuryWarResult(0L, 0, 0L, "No debtor.");
        GOTConquestSavedData data = GOTConquestSavedData.get(server);
        List<GOTDebtState> active = activeDebtsOwedBy(server, debtor);
        ArrayList<UUID> creditors = new ArrayList<>(active.stream()
                .map(GOTDebtState::creditorPactId).distinct().toList());
        // Creditors are sorted by id string, so the remainder coins always go to the same
        // creditors first.
        creditors.sort(Comparator.comparing(UUID::toString));
        if (creditors.isEmpty()) {
            return new TreasuryWarResult(0L, 0, 0L,
                    "No active debt remained to enforce; no treasury was seized.");
        }
        // The treasury is drained only after at least one creditor is confirmed, so a debtor with
        // no active debt keeps its treasury.
        long seized = data.drainTreasuryForWar(debtor, gameTime);
        if (seized <= 0L) {
            return new TreasuryWarResult(0L, creditors.size(), outstandingDebt(server, debtor),
                    "The debtor treasury was empty; no spoils were available and the outstanding debt remains.");
        }
        // Splits evenly and hands out the remainder one coin each: 10 seized among 3 creditors
        // gives 4, 3 and 3. With fewer coins than creditors, the later creditors get 0 and are
        // skipped.
        long share = seized / creditors.size();
        long remainder = seized % creditors.size();
        for (int i = 0; i < creditors.size(); i++) {
            UUID creditor = creditors.get(i);
            long payout = share + (i < remainder ? 1L : 0L);
            if (payout <= 0L) continue;
            data.receiveTreasuryWarSpoils(creditor, payout, gameTime);
            // War spoils also reduce that creditor's debt.
            long debtReduction = payout;
            // The payout is applied to that creditor's still-active debts in list order until it
            // is used up. Any excess over those debts is not applied to anything.
            for (GOTDebtState debt : active) {
                if (!debt.creditorPactId().equals(creditor) || debtReduction <= 0L || !debt.active()) continue;
                long applied = debt.applyPayment(debtReduction, gameTime);
                debtReduction -= applied;
                data.debtChanged(debt.id());
            }
        }
        // Recomputed after the payments, so it reports what the spoils did not cover.
        long remaining = outstandingDebt(server, debtor);
        return new TreasuryWarResult(seized, creditors.size(), remaining,
                "Treasury seized: " + seized + " and split among " + creditors.size()
                        + " creditor(s); remaining debt: " + remaining + ".");
    }

    /** Debtor won: erase every remaining debt record across every creditor. */
    public static TreasuryWarResult resolveDebtorVictory(MinecraftServer server, UUID debtor, long gameTime) {
        if (server == null || debtor == null) return new TreasuryWarResult(0L, 0, 0L, "No debtor.");
        long erased = 0L;
        // Counted before the loop changes the debts.
        int creditors = creditorCount(server, debtor);
        GOTConquestSavedData data = GOTConquestSavedData.get(server);
        for (GOTDebtState debt : activeDebtsOwedBy(server, debtor)) {
            erased = addSaturated(erased, debt.eraseByTreasuryWar(gameTime));
            data.debtChanged(debt.id());
        }
        return new TreasuryWarResult(0L, creditors, 0L,
                "Debtor defended the Treasury War; " + erased + " coin value of all outstanding debt was erased.");
    }

    public static long outstandingDebt(MinecraftServer server, UUID debtor) {
        long total = 0L;
        for (GOTDebtState debt : activeDebtsOwedBy(server, debtor)) total = addSaturated(total, debt.remainingPrincipal());
        return total;
    }

    /**
     * Splits available among creditors without giving any one more than its due. Returns 0 for all
     * when nothing is available, and full dues when available covers the total.
     */
    private static LinkedHashMap<UUID, Long> allocateFairly(Map<UUID, Long> due, long available) {
        LinkedHashMap<UUID, Long> out = new LinkedHashMap<>();
        if (available <= 0L || due.isEmpty()) {
            for (UUID id : due.keySet()) out.put(id, 0L);
            return out;
        }
        long totalDue = 0L;
        for (long value : due.values()) totalDue = addSaturated(totalDue, Math.max(0L, value));
        if (available >= totalDue) {
            for (Map.Entry<UUID, Long> e : due.entrySet()) out.put(e.getKey(), Math.max(0L, e.getValue()));
            return out;
        }
        long distributed = 0L;
        ArrayList<UUID> keys = new ArrayList<>(due.keySet());
        keys.sort(Comparator.comparing(UUID::toString));
        for (UUID id : keys) {
            long value = Math.max(0L, due.getOrDefault(id, 0L));
            // Gives each creditor its floored proportional share; dues of A 30, B 20 and C 10
            // (total 60) with 31 available give 15, 10 and 5, leaving 1.
            long allocation = totalDue <= 0L ? 0L : (long) Math.floor((double) available * value / totalDue);
            allocation = Math.min(value, allocation);
            out.put(id, allocation);
            distributed += allocation;
        }
        long left = available - distributed;
        // Leftover coins go one at a time to creditors still below their due, in id-string order,
        // so the example ends at 16, 10 and 5. The loop stops if no creditor can take more.
        while (left > 0L) {
            boolean moved = false;
            for (UUID id : keys) {
                long cap = Math.max(0L, due.getOrDefault(id, 0L));
                long have = out.getOrDefault(id, 0L);
                if (have >= cap) continue;
                out.put(id, have + 1L);
                left--;
                moved = true;
                if (left <= 0L) break;
            }
            if (!moved) break;
        }
        return out;
    }

    private static String pactName(MinecraftServer server, UUID pactId) {
        return GOTWarControlService.pact(server, pactId)
                .map(GOTWarControlService.PactRef::name)
                .orElse("Unknown Pact");
    }

    /**
     * A non-positive right is ignored, and a sum that would pass Long.MAX_VALUE is capped there;
     * for example, MAX - 5 plus 10 gives MAX.
     */
    private static long addSaturated(long left, long right) {
        if (right <= 0L) return left;
        return Long.MAX_VALUE - left < right ? Long.MAX_VALUE : left + right;
    }

    public record SettlementReport(int settledPacts, long grossIncomeProcessed,
            long debtPayments, int defaults) {}

    public record TreasuryWarResult(long seizedTreasury, int creditorCount,
            long remainingDebt, String summary) {}
}
