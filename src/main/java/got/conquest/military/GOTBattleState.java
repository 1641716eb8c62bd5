/*
 * Holds one battle between two distinct pacts: identities, army names, a waypoint, per-template
 * troop counts at the start and losses so far for each side, simulation timing, the battle mode
 * and its status. Side-keyed accessors pick the attacker or defender copy of each value, and
 * strength figures are derived from the count maps rather than stored. The mutators call touch so
 * lastUpdatedGameTime follows the latest change, and save and load carry every field through an
 * NBT CompoundTag. Casualties are accepted only while the status is ACTIVE.
 */
package got.conquest.military;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;

public final class GOTBattleState {
    public enum Side {
        ATTACKER,
        DEFENDER;

        public Side opposite() {
            return this == ATTACKER ? DEFENDER : ATTACKER;
        }
    }

    public enum Mode {
        LIVE,
        SIMULATED
    }

    public enum Status {
        ACTIVE,
        ATTACKER_VICTORY,
        DEFENDER_VICTORY,
        DRAW,
        ATTACKER_RETREATED,
        DEFENDER_RETREATED,
        ATTACKER_SURRENDERED,
        DEFENDER_SURRENDERED;

        /**
         * Retreat and surrender results count as a win for the other side; ACTIVE and DRAW have no
         * winner.
         */
        @Nullable
        public Side winnerSide() {
            return switch (this) {
                case ATTACKER_VICTORY, DEFENDER_RETREATED, DEFENDER_SURRENDERED -> Side.ATTACKER;
                case DEFENDER_VICTORY, ATTACKER_RETREATED, ATTACKER_SURRENDERED -> Side.DEFENDER;
                case ACTIVE, DRAW -> null;
            };
        }

        /**
         * Only retreat and surrender statuses name a yielding side; outright victories, DRAW and
         * ACTIVE return null.
         */
        @Nullable
        public Side yieldingSide() {
            return switch (this) {
                case DEFENDER_RETREATED, DEFENDER_SURRENDERED -> Side.DEFENDER;
                case ATTACKER_RETREATED, ATTACKER_SURRENDERED -> Side.ATTACKER;
                default -> null;
            };
        }

        public boolean retreat() {
            return this == ATTACKER_RETREATED || this == DEFENDER_RETREATED;
        }

        public boolean surrender() {
            return this == ATTACKER_SURRENDERED || this == DEFENDER_SURRENDERED;
        }
    }

    private final UUID id;
    private final UUID attackerPactId;
    private final UUID defenderPactId;
    private final UUID attackerArmyId;
    private final UUID defenderArmyId;
    private final String attackerArmyName;
    private final String defenderArmyName;
    private final String waypoint;
    /**
     * Starting maps are fixed after construction; the casualty maps start empty and only grow.
     * LinkedHashMap keeps templates in insertion order, which save writes and load restores.
     */
    private final LinkedHashMap<String, Integer> attackerStarting;
    private final LinkedHashMap<String, Integer> defenderStarting;
    private final LinkedHashMap<String, Integer> attackerCasualties = new LinkedHashMap<>();
    private final LinkedHashMap<String, Integer> defenderCasualties = new LinkedHashMap<>();
    private final long createdGameTime;
    private long lastUpdatedGameTime;
    /**
     * Starts equal to the creation time; simulationRoundCompleted never moves it before the
     * current game time, while scheduleSimulation only keeps it non-negative.
     */
    private long nextSimulationGameTime;
    private int simulationRounds;
    private Mode mode = Mode.SIMULATED;
    private Status status = Status.ACTIVE;

    public GOTBattleState(UUID id, UUID attackerPactId, UUID defenderPactId, UUID attackerArmyId,
                          UUID defenderArmyId, String attackerArmyName, String defenderArmyName, String waypoint,
                          Map<String, Integer> attackerStarting, Map<String, Integer> defenderStarting, long gameTime) {
        // Invariants set here and relied on elsewhere: all five UUIDs are non-null, the two pacts
        // differ, the waypoint is not blank, and each side keeps at least one template with a
        // positive count after cleaning.
        if (id == null || attackerPactId == null || defenderPactId == null || attackerArmyId == null
                || defenderArmyId == null) {
            throw new IllegalArgumentException("Battle identities cannot be null");
        }
        if (attackerPactId.equals(defenderPactId)) {
            throw new IllegalArgumentException("A Pact cannot battle itself");
        }
        if (waypoint == null || waypoint.isBlank()) {
            throw new IllegalArgumentException("Battle waypoint is required");
        }
        this.id = id;
        this.attackerPactId = attackerPactId;
        this.defenderPactId = defenderPactId;
        this.attackerArmyId = attackerArmyId;
        this.defenderArmyId = defenderArmyId;
        // Names are trimmed, and null or blank names become the given defaults; the waypoint is
        // stored untrimmed.
        this.attackerArmyName = cleanName(attackerArmyName, "Attacking Host");
        this.defenderArmyName = cleanName(defenderArmyName, "Defending Host");
        this.waypoint = waypoint;
        // cleanComposition builds a new map, so later changes to the caller's map do not reach
        // this battle; entries with blank keys or counts below one are dropped before the
        // emptiness check.
        this.attackerStarting = cleanComposition(attackerStarting);
        this.defenderStarting = cleanComposition(defenderStarting);
        if (this.attackerStarting.isEmpty() || this.defenderStarting.isEmpty()) {
            throw new IllegalArgumentException("Both battle sides need troops");
        }
        // A negative game time is stored as zero, and both later timestamps start from the clamped
        // value.
        this.createdGameTime = Math.max(0L, gameTime);
        this.lastUpdatedGameTime = createdGameTime;
        this.nextSimulationGameTime = createdGameTime;
    }

    public UUID id() {
        return id;
    }

    public UUID attackerPactId() {
        return attackerPactId;
    }

    public UUID defenderPactId() {
        return defenderPactId;
    }

    public UUID attackerArmyId() {
        return attackerArmyId;
    }

    public UUID defenderArmyId() {
        return defenderArmyId;
    }

    public String attackerArmyName() {
        return attackerArmyName;
    }

    public String defenderArmyName() {
        return defenderArmyName;
    }

    public String waypoint() {
        return waypoint;
    }

    public Map<String, Integer> attackerStarting() {
        return Collections.unmodifiableMap(attackerStarting);
    }

    public Map<String, Integer> defenderStarting() {
        return Collections.unmodifiableMap(defenderStarting);
    }

    /**
     * Read-only view over the live map, so a held reference shows casualties recorded later.
     */
    public Map<String, Integer> attackerCasualties() {
        return Collections.unmodifiableMap(attackerCasualties);
    }

    public Map<String, Integer> defenderCasualties() {
        return Collections.unmodifiableMap(defenderCasualties);
    }

    public long createdGameTime() {
        return createdGameTime;
    }

    public long lastUpdatedGameTime() {
        return lastUpdatedGameTime;
    }

    public long nextSimulationGameTime() {
        return nextSimulationGameTime;
    }

    public int simulationRounds() {
        return simulationRounds;
    }

    public Mode mode() {
        return mode;
    }

    public Status status() {
        return status;
    }

    public boolean active() {
        return status == Status.ACTIVE;
    }

    /**
     * Every side-keyed method tests only for ATTACKER, so any other value, null included, selects
     * the defender.
     */
    public UUID pactId(Side side) {
        return side == Side.ATTACKER ? attackerPactId : defenderPactId;
    }

    public UUID armyId(Side side) {
        return side == Side.ATTACKER ? attackerArmyId : defenderArmyId;
    }

    public String armyName(Side side) {
        return side == Side.ATTACKER ? attackerArmyName : defenderArmyName;
    }

    public Map<String, Integer> starting(Side side) {
        return side == Side.ATTACKER ? attackerStarting() : defenderStarting();
    }

    public Map<String, Integer> casualties(Side side) {
        return side == Side.ATTACKER ? attackerCasualties() : defenderCasualties();
    }

    /**
     * Per template, survivors are the starting count minus recorded losses, floored at zero, and
     * templates with none left are omitted; losses under keys absent from the starting map are
     * ignored. Example: start {spear=10, bow=4} with losses {spear=3, bow=4} gives {spear=7}.
     */
    public Map<String, Integer> survivors(Side side) {
        Map<String, Integer> start = side == Side.ATTACKER ? attackerStarting : defenderStarting;
        Map<String, Integer> losses = side == Side.ATTACKER ? attackerCasualties : defenderCasualties;
        LinkedHashMap<String, Integer> out = new LinkedHashMap<>();
        for (Map.Entry<String, Integer> entry : start.entrySet()) {
            int remain = Math.max(0, entry.getValue() - Math.max(0, losses.getOrDefault(entry.getKey(), 0)));
            if (remain > 0) {
                out.put(entry.getKey(), remain);
            }
        }
        return Collections.unmodifiableMap(out);
    }

    public int startingStrength(Side side) {
        return sum(starting(side));
    }

    public int casualtyCount(Side side) {
        return sum(casualties(side));
    }

    /**
     * Computed from the two totals, each already clamped by sum; 120 started and 45 lost gives 75.
     */
    public int survivingStrength(Side side) {
        return Math.max(0, startingStrength(side) - casualtyCount(side));
    }

    /**
     * Returns how many losses were actually applied, capped at what that template still has
     * standing. Example: 10 started, 8 already lost, amount 5 applies 2 and returns 2; a further
     * call returns 0. An unknown template, a finished battle, a blank key or a non-positive amount
     * returns 0, and when nothing is applied the update time stays as it was.
     */
    public int recordCasualty(Side side, String templateKey, int amount, long gameTime) {
        if (!active() || templateKey == null || templateKey.isBlank() || amount <= 0) {
            return 0;
        }
        LinkedHashMap<String, Integer> start = side == Side.ATTACKER ? attackerStarting : defenderStarting;
        LinkedHashMap<String, Integer> losses = side == Side.ATTACKER ? attackerCasualties : defenderCasualties;
        int initial = Math.max(0, start.getOrDefault(templateKey, 0));
        int currentLoss = Math.max(0, losses.getOrDefault(templateKey, 0));
        int applied = Math.min(amount, Math.max(0, initial - currentLoss));
        if (applied <= 0) {
            return 0;
        }
        losses.put(templateKey, currentLoss + applied);
        touch(gameTime);
        return applied;
    }

    public void setMode(Mode mode, long gameTime) {
        if (mode == null) {
            return;
        }
        // Re-setting the current mode, or passing null, leaves lastUpdatedGameTime unchanged.
        if (this.mode == mode) {
            return;
        }
        this.mode = mode;
        touch(gameTime);
    }

    public void simulationRoundCompleted(long nextGameTime, long gameTime) {
        // Math.max turns an overflow past Integer.MAX_VALUE, which wraps to a negative number,
        // into zero.
        simulationRounds = Math.max(0, simulationRounds + 1);
        // The next round can't be set before the current time: with gameTime 1000 and nextGameTime
        // 900, it becomes 1000.
        nextSimulationGameTime = Math.max(Math.max(0L, gameTime), nextGameTime);
        touch(gameTime);
    }

    public void scheduleSimulation(long nextGameTime, long gameTime) {
        nextSimulationGameTime = Math.max(0L, nextGameTime);
        touch(gameTime);
    }

    /**
     * The current status is not checked, so a later call replaces an earlier terminal result.
     */
    public void finish(Status result, long gameTime) {
        if (result == null || result == Status.ACTIVE) {
            throw new IllegalArgumentException("Finished battle needs a terminal status");
        }
        status = result;
        touch(gameTime);
    }

    /**
     * Key names here must match those read by load; compositions are written by saveComposition as
     * lists of Template/Count rows.
     */
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128362_("Id", id);
        tag.m_128362_("AttackerPact", attackerPactId);
        tag.m_128362_("DefenderPact", defenderPactId);
        tag.m_128362_("AttackerArmy", attackerArmyId);
        tag.m_128362_("DefenderArmy", defenderArmyId);
        tag.m_128359_("AttackerArmyName", attackerArmyName);
        tag.m_128359_("DefenderArmyName", defenderArmyName);
        tag.m_128359_("Waypoint", waypoint);
        tag.m_128365_("AttackerStarting", saveComposition(attackerStarting));
        tag.m_128365_("DefenderStarting", saveComposition(defenderStarting));
        tag.m_128365_("AttackerCasualties", saveComposition(attackerCasualties));
        tag.m_128365_("DefenderCasualties", saveComposition(defenderCasualties));
        tag.m_128356_("CreatedGameTime", createdGameTime);
        tag.m_128356_("LastUpdatedGameTime", lastUpdatedGameTime);
        tag.m_128356_("NextSimulationGameTime", nextSimulationGameTime);
        tag.m_128405_("SimulationRounds", simulationRounds);
        tag.m_128359_("Mode", mode.name());
        tag.m_128359_("Status", status.name());
        return tag;
    }

    @Nullable
    public static GOTBattleState load(CompoundTag tag) {
        // Returns null unless the m_128403_ check passes for all five identity keys.
        if (tag == null || !tag.m_128403_("Id") || !tag.m_128403_("AttackerPact")
                || !tag.m_128403_("DefenderPact") || !tag.m_128403_("AttackerArmy")
                || !tag.m_128403_("DefenderArmy")) {
            return null;
        }
        String waypoint = tag.m_128461_("Waypoint");
        // Lists are read with element type 10, the NBT compound tag id, matching the rows
        // saveComposition writes.
        LinkedHashMap<String, Integer> attackerStarting =
                loadComposition(tag.m_128437_("AttackerStarting", 10));
        LinkedHashMap<String, Integer> defenderStarting =
                loadComposition(tag.m_128437_("DefenderStarting", 10));
        // Checked here so a damaged tag returns null; the constructor's other checks still apply,
        // so equal pact ids make it throw IllegalArgumentException out of load.
        if (waypoint.isBlank() || attackerStarting.isEmpty() || defenderStarting.isEmpty()) {
            return null;
        }
        GOTBattleState state = new GOTBattleState(tag.m_128342_("Id"), tag.m_128342_("AttackerPact"),
                tag.m_128342_("DefenderPact"), tag.m_128342_("AttackerArmy"), tag.m_128342_("DefenderArmy"),
                tag.m_128461_("AttackerArmyName"), tag.m_128461_("DefenderArmyName"), waypoint,
                attackerStarting, defenderStarting, tag.m_128454_("CreatedGameTime"));
        // Loaded casualties are added without being capped against the starting counts;
        // loadComposition drops only blank or non-positive rows.
        state.attackerCasualties.putAll(loadComposition(tag.m_128437_("AttackerCasualties", 10)));
        state.defenderCasualties.putAll(loadComposition(tag.m_128437_("DefenderCasualties", 10)));
        // Clamped so the last update is never earlier than creation and the schedule and round
        // count are never negative.
        state.lastUpdatedGameTime = Math.max(state.createdGameTime, tag.m_128454_("LastUpdatedGameTime"));
        state.nextSimulationGameTime = Math.max(0L, tag.m_128454_("NextSimulationGameTime"));
        state.simulationRounds = Math.max(0, tag.m_128451_("SimulationRounds"));
        // Unknown or empty mode and status names fall back to SIMULATED and ACTIVE, so an
        // unrecognised status loads as an active battle.
        try {
            state.mode = Mode.valueOf(tag.m_128461_("Mode"));
        } catch (Exception ignored) {
            state.mode = Mode.SIMULATED;
        }
        try {
            state.status = Status.valueOf(tag.m_128461_("Status"));
        } catch (Exception ignored) {
            state.status = Status.ACTIVE;
        }
        return state;
    }

    private void touch(long gameTime) {
        lastUpdatedGameTime = Math.max(0L, gameTime);
    }

    private static String cleanName(String value, String fallback) {
        String cleaned = value == null ? "" : value.trim();
        return cleaned.isBlank() ? fallback : cleaned;
    }

    private static LinkedHashMap<String, Integer> cleanComposition(Map<String, Integer> source) {
        LinkedHashMap<String, Integer> out = new LinkedHashMap<>();
        if (source == null) {
            return out;
        }
        source.forEach((key, value) -> {
            if (key != null && !key.isBlank() && value != null && value > 0) {
                out.put(key, value);
            }
        });
        return out;
    }

    /**
     * Rows with counts of zero or less are not written.
     */
    private static ListTag saveComposition(Map<String, Integer> composition) {
        ListTag list = new ListTag();
        for (Map.Entry<String, Integer> entry : composition.entrySet()) {
            if (entry.getValue() <= 0) {
                continue;
            }
            CompoundTag row = new CompoundTag();
            row.m_128359_("Template", entry.getKey());
            row.m_128405_("Count", entry.getValue());
            list.add(row);
        }
        return list;
    }

    /**
     * Rows with a blank template or a count below one are skipped; a later row with the same
     * template replaces an earlier one.
     */
    private static LinkedHashMap<String, Integer> loadComposition(ListTag list) {
        LinkedHashMap<String, Integer> out = new LinkedHashMap<>();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag row = list.m_128728_(i);
            String key = row.m_128461_("Template");
            int count = Math.max(0, row.m_128451_("Count"));
            if (!key.isBlank() && count > 0) {
                out.put(key, count);
            }
        }
        return out;
    }

    /**
     * Summed as long so large counts cannot wrap, then clamped to 0..Integer.MAX_VALUE; two
     * templates of 2,000,000,000 each give Integer.MAX_VALUE.
     */
    private static int sum(Map<String, Integer> values) {
        long total = values.values().stream().mapToLong(Integer::longValue).sum();
        return total > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) Math.max(0L, total);
    }
}
