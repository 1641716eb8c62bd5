/*
 * Keeps, per Pact, an insertion-ordered map of armies keyed by random UUID, and writes it to and
 * reads it from CompoundTag trees through save and load. Callers create armies or stationary
 * garrisons through the outer class, then change each Army directly: troop additions and losses, a
 * queued planned route, and leg-by-leg movement, where beginMovement sets a route with leg
 * durations and each advanceOne call steps to the next waypoint at a scheduled arrival time. Army
 * methods update only the army's own timestamp; the state's timestamp moves only through
 * createArmy, createGarrison, removeArmy and changed. Loading drops armies with no waypoint or no
 * troops and restores movement only from consistent route data.
 */
package got.conquest.military;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;

/** Persistent strategic armies owned by one player Pact. */
public final class GOTPactArmyState {

    /**
     * Never null: the constructor rejects null, save writes it under Pact, and load requires that
     * entry.
     */
    private final UUID pactId;
    /**
     * LinkedHashMap keeps creation order, so armies() and the saved Armies list follow it, and
     * load re-inserts in saved order.
     */
    private final LinkedHashMap<UUID, Army> armies = new LinkedHashMap<>();
    private long lastUpdatedGameTime;

    public GOTPactArmyState(UUID pactId, long gameTime) {
        if (pactId == null) {
            throw new IllegalArgumentException("Pact id cannot be null");
        }
        this.pactId = pactId;
        this.lastUpdatedGameTime = Math.max(0L, gameTime);
    }

    public UUID pactId() {
        return pactId;
    }

    public Collection<Army> armies() {
        // A read-only live view of the map values: it reflects later additions and removals, and
        // any attempt to modify it through the view throws.
        return Collections.unmodifiableCollection(armies.values());
    }

    public Optional<Army> army(UUID armyId) {
        // Returns empty for an unknown id.
        return Optional.ofNullable(armies.get(armyId));
    }

    public int armyCount() {
        return armies.size();
    }

    public int totalTroops() {
        // Summed as a long so that many large armies cannot wrap; for example, two armies of
        // 2,000,000,000 give 4,000,000,000, which is clamped to Integer.MAX_VALUE.
        long total = armies.values().stream().mapToLong(Army::totalTroops).sum();
        return total > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) total;
    }

    public long lastUpdatedGameTime() {
        return lastUpdatedGameTime;
    }

    public Army createArmy(String name,
                           String waypoint,
                           Map<String, Integer> composition,
                           long gameTime) {
        // The composition is cleaned before the checks, so a map holding only zero, negative, null
        // or blank entries counts as empty and is rejected below.
        LinkedHashMap<String, Integer> clean = cleanComposition(composition);
        if (waypoint == null || waypoint.isBlank()) {
            throw new IllegalArgumentException("Army waypoint is required");
        }
        if (clean.isEmpty()) {
            throw new IllegalArgumentException("Army composition cannot be empty");
        }

        UUID id = UUID.randomUUID();
        // A null or blank name becomes Host- plus the first eight characters of the UUID text;
        // other names are trimmed. The waypoint is stored untrimmed.
        String resolvedName = name == null || name.isBlank()
                ? "Host-" + id.toString().substring(0, 8)
                : name.trim();
        Army army = new Army(id, resolvedName, waypoint, clean, Math.max(0L, gameTime));
        armies.put(id, army);
        // Only the state's timestamp is stamped here; the army's own timestamp starts at its
        // clamped creation time.
        touch(gameTime);
        return army;
    }

    /**
     * Creates a temporary garrison stationed at the given waypoint; it cannot move
     * or receive a strategic route.
     */
    public Army createGarrison(String waypoint, Map<String, Integer> composition, long gameTime) {
        LinkedHashMap<String, Integer> clean = cleanComposition(composition);
        if (waypoint == null || waypoint.isBlank()) {
            throw new IllegalArgumentException("Garrison waypoint is required");
        }
        if (clean.isEmpty()) {
            throw new IllegalArgumentException("Garrison composition cannot be empty");
        }
        UUID id = UUID.randomUUID();
        // The waypoint serves as both the garrison's position and its home, and appears in the
        // generated name, e.g. waypoint X gives "Garrison of X".
        Army army = new Army(id,
                "Garrison of " + waypoint,
                waypoint,
                clean,
                Math.max(0L, gameTime),
                true,
                waypoint);
        armies.put(id, army);
        touch(gameTime);
        return army;
    }

    public boolean removeArmy(UUID armyId, long gameTime) {
        // An unknown id leaves the timestamp unchanged and returns false.
        if (armies.remove(armyId) == null) {
            return false;
        }
        touch(gameTime);
        return true;
    }

    /**
     * Lets callers stamp the state after changing an Army, because Army methods never touch this
     * timestamp.
     */
    public void changed(long gameTime) {
        touch(gameTime);
    }

    private void touch(long gameTime) {
        // Overwrites rather than keeping the maximum, so an earlier gameTime moves the timestamp
        // backwards.
        this.lastUpdatedGameTime = Math.max(0L, gameTime);
    }

    /**
     * Writes the pact id, the timestamp and one compound per army under Pact, LastUpdatedGameTime
     * and Armies, with armies in map order.
     */
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128362_("Pact", pactId);
        tag.m_128356_("LastUpdatedGameTime", lastUpdatedGameTime);
        ListTag armyList = new ListTag();
        for (Army army : armies.values()) {
            armyList.add(army.save());
        }
        tag.m_128365_("Armies", armyList);
        return tag;
    }

    @Nullable
    public static GOTPactArmyState load(CompoundTag tag) {
        // Returns null for a null tag or one failing the m_128403_ check on Pact; past that, the
        // constructor's null check on the pact id still applies.
        if (tag == null || !tag.m_128403_("Pact")) {
            return null;
        }
        GOTPactArmyState state = new GOTPactArmyState(
                tag.m_128342_("Pact"), tag.m_128454_("LastUpdatedGameTime"));
        ListTag armyList = tag.m_128437_("Armies", 10);
        for (int i = 0; i < armyList.size(); i++) {
            // Armies that Army.load rejects are skipped. Loaded ones go straight into the map
            // without touching the timestamp, and a repeated Id keeps the later entry's data in
            // the earlier position.
            Army army = Army.load(armyList.m_128728_(i));
            if (army != null) {
                state.armies.put(army.id(), army);
            }
        }
        return state;
    }

    /**
     * Builds a new ordered map holding only entries with non-blank keys and positive counts; null
     * input yields an empty map. Example: {a:3, b:0, "":2, c:null} becomes {a:3}. Keys are not
     * trimmed.
     */
    private static LinkedHashMap<String, Integer> cleanComposition(Map<String, Integer> composition) {
        LinkedHashMap<String, Integer> clean = new LinkedHashMap<>();
        if (composition == null) {
            return clean;
        }
        composition.forEach((key, count) -> {
            if (key != null && !key.isBlank() && count != null && count > 0) {
                clean.put(key, count);
            }
        });
        return clean;
    }

    /**
     * One army's troops, position and movement. Composition holds only positive counts per
     * template key. While moving, route.get(routeIndex) equals currentWaypoint, the last waypoint
     * reached. plannedRoute is a separate queue of future waypoints that the movement methods
     * never read.
     */
    public static final class Army {
        private final UUID id;
        private String name;
        private String currentWaypoint;
        private final LinkedHashMap<String, Integer> composition;
        private final long createdGameTime;
        /**
         * Fixed at construction; garrisons make beginMovement and setPlannedRoute throw.
         */
        private final boolean temporaryGarrison;
        private final String garrisonHomeWaypoint;
        private long lastUpdatedGameTime;

        /**
         * Empty when idle; beginMovement sets it to two or more waypoints starting at
         * currentWaypoint.
         */
        private List<String> route = List.of();
        /**
         * legTicks.get(i) is the duration of the leg from route.get(i) to route.get(i+1), so when
         * set it is one entry shorter than route.
         */
        private List<Long> legTicks = List.of();
        private int routeIndex;
        private long legStartedGameTime;
        private long legArrivalGameTime;
        /**
         * Estimated arrival at the end of the route, computed once in beginMovement and not
         * recomputed as legs complete.
         */
        private long plannedArrivalGameTime;
        private List<String> plannedRoute = List.of();

        Army(UUID id,
             String name,
             String currentWaypoint,
             Map<String, Integer> composition,
             long createdGameTime) {
            // Regular armies pass false and an empty garrison home.
            this(id, name, currentWaypoint, composition, createdGameTime, false, "");
        }

        Army(UUID id,
             String name,
             String currentWaypoint,
             Map<String, Integer> composition,
             long createdGameTime,
             boolean temporaryGarrison,
             String garrisonHomeWaypoint) {
            this.id = id;
            this.name = name;
            this.currentWaypoint = currentWaypoint;
            this.composition = cleanComposition(composition);
            this.createdGameTime = Math.max(0L, createdGameTime);
            this.temporaryGarrison = temporaryGarrison;
            // For a garrison, a null or blank home falls back to currentWaypoint; a non-garrison
            // gets an empty string whatever was passed.
            this.garrisonHomeWaypoint = temporaryGarrison
                    ? garrisonHomeWaypoint == null || garrisonHomeWaypoint.isBlank()
                    ? currentWaypoint : garrisonHomeWaypoint : "";
            // Starts equal to the clamped creation time; Army.load overwrites it afterwards with
            // the saved value.
            this.lastUpdatedGameTime = this.createdGameTime;
        }

        public UUID id() { return id; }
        public String name() { return name; }
        public String currentWaypoint() { return currentWaypoint; }
        public Map<String, Integer> composition() {
            return Collections.unmodifiableMap(composition);
        }

        public int troopCount(String templateKey) {
            return Math.max(0, composition.getOrDefault(templateKey, 0));
        }

        public int totalTroops() {
            return composition.values().stream().mapToInt(Integer::intValue).sum();
        }

        public long createdGameTime() { return createdGameTime; }
        public boolean temporaryGarrison() { return temporaryGarrison; }
        public String garrisonHomeWaypoint() { return garrisonHomeWaypoint; }
        public long lastUpdatedGameTime() { return lastUpdatedGameTime; }
        /**
         * Moving means a route of two or more waypoints with at least one leg left; route [A,B,C]
         * is moving at index 0 or 1, not at 2. After clearMovement the route is empty, so this
         * returns false.
         */
        public boolean moving() { return route.size() >= 2 && routeIndex < route.size() - 1; }
        public List<String> route() { return route; }
        public List<Long> legTicks() { return legTicks; }
        public int routeIndex() { return routeIndex; }
        /**
         * movementOrigin and destination fall back to currentWaypoint when there is no route.
         */
        public String movementOrigin() { return route.isEmpty() ? currentWaypoint : route.get(0); }
        public String destination() {
            return route.isEmpty() ? currentWaypoint : route.get(route.size() - 1);
        }
        public String nextWaypoint() { return moving() ? route.get(routeIndex + 1) : currentWaypoint; }
        public long legStartedGameTime() { return legStartedGameTime; }
        public long legArrivalGameTime() { return legArrivalGameTime; }
        public long plannedArrivalGameTime() { return plannedArrivalGameTime; }
        /**
         * Legs already finished on the current route; 0 when idle.
         */
        public int completedLegs() { return moving() ? routeIndex : 0; }
        public int totalLegs() { return route.size() < 2 ? 0 : route.size() - 1; }
        public List<String> plannedRoute() { return plannedRoute; }
        public boolean hasPlannedRoute() { return !plannedRoute.isEmpty(); }
        public String plannedDestination() {
            return plannedRoute.isEmpty() ? currentWaypoint
                    : plannedRoute.get(plannedRoute.size() - 1);
        }

        /**
         * Drops blank entries, trims the rest, skips a node equal to the one kept before it
         * (starting from currentWaypoint) and keeps at most 64 nodes. Example: standing at A, [A,
         * " ", "B ", B, C] becomes [B, C]. Null input clears the plan.
         */
        public void setPlannedRoute(List<String> futureWaypoints, long gameTime) {
            if (temporaryGarrison) {
                throw new IllegalStateException("A temporary garrison cannot receive a strategic route");
            }
            ArrayList<String> clean = new ArrayList<>();
            if (futureWaypoints != null) {
                String previous = currentWaypoint;
                for (String node : futureWaypoints) {
                    if (node == null || node.isBlank()) continue;
                    String value = node.trim();
                    if (value.equals(previous)) continue;
                    clean.add(value);
                    previous = value;
                    if (clean.size() >= 64) break;
                }
            }
            // Stored as an immutable copy, so the list returned by plannedRoute() cannot be
            // modified.
            this.plannedRoute = List.copyOf(clean);
            this.lastUpdatedGameTime = Math.max(0L, gameTime);
        }

        /**
         * Pops the head of the plan only when the army stands on it; at B with plan [B, C] the
         * plan becomes [C]. Otherwise nothing changes, timestamp included.
         */
        public void consumePlannedArrival(long gameTime) {
            if (plannedRoute.isEmpty()) return;
            if (!currentWaypoint.equals(plannedRoute.get(0))) return;
            this.plannedRoute = plannedRoute.size() == 1
                    ? List.of() : List.copyOf(plannedRoute.subList(1, plannedRoute.size()));
            this.lastUpdatedGameTime = Math.max(0L, gameTime);
        }

        public void clearPlannedRoute(long gameTime) {
            // Leaves any current movement as it is; only the queued plan is emptied.
            this.plannedRoute = List.of();
            this.lastUpdatedGameTime = Math.max(0L, gameTime);
        }

        public void addTroops(Map<String, Integer> added, long gameTime) {
            for (Map.Entry<String, Integer> entry : cleanComposition(added).entrySet()) {
                // Widened to long before adding, so a sum past Integer.MAX_VALUE is clamped
                // instead of wrapping; 2,147,483,000 plus 1,000 stores 2,147,483,647. Invalid
                // entries in added are ignored, but the timestamp updates even when nothing was
                // added.
                long next = (long) troopCount(entry.getKey()) + entry.getValue();
                composition.put(entry.getKey(),
                        next > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) next);
            }
            this.lastUpdatedGameTime = Math.max(0L, gameTime);
        }

        /**
         * True only when the request has at least one valid entry, each key has enough troops, and
         * at least one troop remains. For {spear:3, bow:2}, removing {spear:3, bow:1} passes (5 >
         * 4); removing {spear:3, bow:2} fails (5 is not > 5).
         */
        public boolean canRemove(Map<String, Integer> removed) {
            LinkedHashMap<String, Integer> clean = cleanComposition(removed);
            if (clean.isEmpty()) return false;
            for (Map.Entry<String, Integer> entry : clean.entrySet()) {
                if (troopCount(entry.getKey()) < entry.getValue()) return false;
            }
            return totalTroops() > clean.values().stream().mapToInt(Integer::intValue).sum();
        }

        public boolean removeTroops(Map<String, Integer> removed, long gameTime) {
            LinkedHashMap<String, Integer> clean = cleanComposition(removed);
            // A failed check leaves the composition and the timestamp untouched.
            if (!canRemove(clean)) return false;
            for (Map.Entry<String, Integer> entry : clean.entrySet()) {
                int next = troopCount(entry.getKey()) - entry.getValue();
                // Keys that reach zero are removed, so the composition keeps only positive counts.
                if (next <= 0) {
                    composition.remove(entry.getKey());
                } else {
                    composition.put(entry.getKey(), next);
                }
            }
            this.lastUpdatedGameTime = Math.max(0L, gameTime);
            return true;
        }

        /**
         * Takes up to amount troops of one key and returns how many were actually lost; with 5
         * present and amount 8 it returns 5 and removes the key. Unlike removeTroops it may empty
         * the composition, and Army.load drops an army saved with no troops.
         */
        public int loseTroops(String templateKey, int amount, long gameTime) {
            if (templateKey == null || templateKey.isBlank() || amount <= 0) {
                return 0;
            }
            int current = troopCount(templateKey);
            int lost = Math.min(current, amount);
            if (lost <= 0) {
                return 0;
            }
            int next = current - lost;
            if (next <= 0) {
                composition.remove(templateKey);
            } else {
                composition.put(templateKey, next);
            }
            this.lastUpdatedGameTime = Math.max(0L, gameTime);
            return lost;
        }


        /**
         * Stops mid-route at the last waypoint reached, which currentWaypoint already holds;
         * clearMovement drops the route and sets all movement times to gameTime. The planned route
         * is kept. An idle army is left unchanged, timestamp included.
         */
        public void haltMovementForBattle(long gameTime) {
            if (!moving()) {
                return;
            }
            clearMovement(Math.max(0L, gameTime));
            lastUpdatedGameTime = Math.max(0L, gameTime);
        }

        /**
         * Requires a non-garrison, idle army, at least two waypoints, exactly one duration per
         * leg, and a route starting at currentWaypoint; each violation throws before any field
         * changes.
         */
        public void beginMovement(List<String> route, List<Long> legTicks, long gameTime) {
            if (temporaryGarrison) {
                throw new IllegalStateException("A temporary garrison cannot move");
            }
            if (moving()) {
                throw new IllegalStateException("Army is already moving");
            }
            if (route == null || route.size() < 2 || legTicks == null
                    || legTicks.size() != route.size() - 1) {
                throw new IllegalArgumentException("Invalid army route");
            }
            if (!currentWaypoint.equals(route.get(0))) {
                throw new IllegalArgumentException("Army route does not start at its current waypoint");
            }
            this.route = List.copyOf(route);
            this.legTicks = List.copyOf(legTicks);
            this.routeIndex = 0;
            this.legStartedGameTime = Math.max(0L, gameTime);
            // Every leg lasts at least one tick. Example: route [A,B,C], legTicks [0,30] at
            // gameTime 100 gives a leg arrival of 101 and a planned arrival of 100+1+30 = 131.
            this.legArrivalGameTime = GOTPactArmyState.saturatedAdd(
                    this.legStartedGameTime, Math.max(1L, legTicks.get(0)));

            // Sums all legs with saturation, so a huge total is clamped at Long.MAX_VALUE instead
            // of wrapping.
            long planned = legStartedGameTime;
            for (long leg : legTicks) {
                planned = GOTPactArmyState.saturatedAdd(planned, Math.max(1L, leg));
            }
            this.plannedArrivalGameTime = planned;
            this.lastUpdatedGameTime = Math.max(0L, gameTime);
        }

        /**
         * Completes the current leg and returns true when the final waypoint is reached or the
         * army was not moving. The next leg starts at scheduledArrivalGameTime rather than
         * gameTime, so a late call does not shift later arrivals. Continuing the example,
         * advanceOne(101, 120) reaches B, sets leg arrival 101+30 = 131 and returns false;
         * advanceOne(131, 140) reaches C, clears movement at 131 and returns true.
         */
        public boolean advanceOne(long scheduledArrivalGameTime, long gameTime) {
            if (!moving()) {
                return true;
            }
            routeIndex++;
            long arrival = Math.max(0L, scheduledArrivalGameTime);
            currentWaypoint = route.get(routeIndex);
            if (routeIndex >= route.size() - 1) {
                clearMovement(arrival);
                lastUpdatedGameTime = Math.max(0L, gameTime);
                return true;
            }
            legStartedGameTime = arrival;
            legArrivalGameTime = GOTPactArmyState.saturatedAdd(
                    arrival, Math.max(1L, legTicks.get(routeIndex)));
            lastUpdatedGameTime = Math.max(0L, gameTime);
            return false;
        }

        /**
         * Emptying route and legTicks makes moving() false; all three movement times are pinned to
         * the arrival time.
         */
        private void clearMovement(long arrival) {
            route = List.of();
            legTicks = List.of();
            routeIndex = 0;
            legStartedGameTime = arrival;
            legArrivalGameTime = arrival;
            plannedArrivalGameTime = arrival;
        }

        /**
         * Writes the scalar fields, then Composition, Route, LegTicks and PlannedRoute as lists of
         * single-entry compounds in list order; GarrisonHomeWaypoint is written only for
         * garrisons. Idle armies still write empty lists, the index and the times.
         */
        CompoundTag save() {
            CompoundTag tag = new CompoundTag();
            tag.m_128362_("Id", id);
            tag.m_128359_("Name", name);
            tag.m_128359_("CurrentWaypoint", currentWaypoint);
            tag.m_128356_("CreatedGameTime", createdGameTime);
            tag.m_128379_("TemporaryGarrison", temporaryGarrison);
            if (temporaryGarrison) {
                tag.m_128359_("GarrisonHomeWaypoint", garrisonHomeWaypoint);
            }
            tag.m_128356_("LastUpdatedGameTime", lastUpdatedGameTime);

            ListTag troops = new ListTag();
            for (Map.Entry<String, Integer> entry : composition.entrySet()) {
                CompoundTag troop = new CompoundTag();
                troop.m_128359_("Template", entry.getKey());
                troop.m_128405_("Count", entry.getValue());
                troops.add(troop);
            }
            tag.m_128365_("Composition", troops);

            ListTag routeTag = new ListTag();
            for (String waypoint : route) {
                CompoundTag node = new CompoundTag();
                node.m_128359_("Waypoint", waypoint);
                routeTag.add(node);
            }
            tag.m_128365_("Route", routeTag);

            ListTag legs = new ListTag();
            for (long ticks : legTicks) {
                CompoundTag leg = new CompoundTag();
                leg.m_128356_("Ticks", ticks);
                legs.add(leg);
            }
            tag.m_128365_("LegTicks", legs);
            tag.m_128405_("RouteIndex", routeIndex);
            tag.m_128356_("LegStartedGameTime", legStartedGameTime);
            tag.m_128356_("LegArrivalGameTime", legArrivalGameTime);
            tag.m_128356_("PlannedArrivalGameTime", plannedArrivalGameTime);

            ListTag planned = new ListTag();
            for (String waypoint : plannedRoute) {
                CompoundTag node = new CompoundTag();
                node.m_128359_("Waypoint", waypoint);
                planned.add(node);
            }
            tag.m_128365_("PlannedRoute", planned);
            return tag;
        }

        @Nullable
        static Army load(CompoundTag tag) {
            // Returns null for a null tag, a tag failing the m_128403_ check on Id, a blank
            // CurrentWaypoint or no positive troop entries; the outer load then skips that army.
            if (tag == null || !tag.m_128403_("Id")) {
                return null;
            }
            String waypoint = tag.m_128461_("CurrentWaypoint");
            if (waypoint.isBlank()) {
                return null;
            }
            LinkedHashMap<String, Integer> composition = new LinkedHashMap<>();
            ListTag troops = tag.m_128437_("Composition", 10);
            for (int i = 0; i < troops.size(); i++) {
                CompoundTag troop = troops.m_128728_(i);
                String key = troop.m_128461_("Template");
                int count = Math.max(0, troop.m_128451_("Count"));
                if (!key.isBlank() && count > 0) {
                    composition.put(key, count);
                }
            }
            if (composition.isEmpty()) {
                return null;
            }

            boolean temporaryGarrison = tag.m_128471_("TemporaryGarrison");
            String garrisonHome = tag.m_128461_("GarrisonHomeWaypoint");
            // Going through the constructor applies its rules again: a garrison's blank home falls
            // back to the waypoint, and a non-garrison ignores the stored home.
            Army army = new Army(tag.m_128342_("Id"), tag.m_128461_("Name"), waypoint,
                    composition, tag.m_128454_("CreatedGameTime"),
                    temporaryGarrison, garrisonHome);
            army.lastUpdatedGameTime = Math.max(0L, tag.m_128454_("LastUpdatedGameTime"));

            ListTag routeTag = tag.m_128437_("Route", 10);
            ArrayList<String> route = new ArrayList<>();
            for (int i = 0; i < routeTag.size(); i++) {
                String node = routeTag.m_128728_(i).m_128461_("Waypoint");
                if (!node.isBlank()) route.add(node);
            }
            ListTag legTag = tag.m_128437_("LegTicks", 10);
            ArrayList<Long> legs = new ArrayList<>();
            for (int i = 0; i < legTag.size(); i++) {
                // Saved leg durations below one are raised to one, the same minimum that
                // beginMovement uses.
                legs.add(Math.max(1L, legTag.m_128728_(i).m_128454_("Ticks")));
            }
            ListTag plannedTag = tag.m_128437_("PlannedRoute", 10);
            ArrayList<String> planned = new ArrayList<>();
            // Keeps the 64-node limit of setPlannedRoute and skips blank nodes, but does not trim
            // nodes or drop repeats here.
            for (int i = 0; i < plannedTag.size() && planned.size() < 64; i++) {
                String node = plannedTag.m_128728_(i).m_128461_("Waypoint");
                if (!node.isBlank()) planned.add(node);
            }
            army.plannedRoute = List.copyOf(planned);
            // Movement is only restored when the route and leg data are consistent.
            if (route.size() >= 2 && legs.size() == route.size() - 1) {
                army.route = List.copyOf(route);
                army.legTicks = List.copyOf(legs);
                // Clamped to an in-progress index from 0 to route.size()-2, so a restored route
                // always counts as moving; a three-node route with saved index 7 gets index 1.
                army.routeIndex = Math.max(0,
                        Math.min(route.size() - 2, tag.m_128451_("RouteIndex")));
                army.legStartedGameTime = Math.max(0L, tag.m_128454_("LegStartedGameTime"));
                army.legArrivalGameTime = Math.max(0L, tag.m_128454_("LegArrivalGameTime"));
                // The planned arrival is raised to at least the current leg's arrival.
                army.plannedArrivalGameTime = Math.max(
                        army.legArrivalGameTime, tag.m_128454_("PlannedArrivalGameTime"));
            }
            return army;
        }
    }

    /**
     * Adds without wrapping: a non-positive right returns left clamped at zero, and a sum past
     * Long.MAX_VALUE returns Long.MAX_VALUE. Callers in this class pass a right of at least one.
     */
    private static long saturatedAdd(long left, long right) {
        if (right <= 0L) return Math.max(0L, left);
        if (Long.MAX_VALUE - left < right) return Long.MAX_VALUE;
        return left + right;
    }
}
