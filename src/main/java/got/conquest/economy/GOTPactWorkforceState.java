/*
 * Keeps one pact's workforce: worker pools counted per profession and region, plus individually
 * hired workers keyed by their own id, along with a production clock and a count of production
 * periods. Pools and hired workers both use keys of the form PROFESSION@region, with every region
 * first passed through normalizeRegion. Because of that shared key, productionGroups can merge
 * both kinds into one total per profession and region. Each mutator stamps lastUpdatedGameTime
 * through touch. save writes everything into a CompoundTag, and load rebuilds the state from it,
 * dropping entries that no longer parse.
 */
package got.conquest.economy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;

public final class GOTPactWorkforceState {
    private final UUID pactId;
    /**
     * Keyed by poolKey with insertion order kept. Replacing an existing key with put leaves its
     * position unchanged, so the saved order stays stable.
     */
    private final LinkedHashMap<String, WorkerPool> pools = new LinkedHashMap<>();
    /**
     * Keyed by worker id, so enrolling the same id again replaces the earlier record rather than
     * adding a second one.
     */
    private final LinkedHashMap<UUID, HiredWorker> hiredWorkers = new LinkedHashMap<>();
    private long lastProductionGameTime;
    private long totalProductionPeriods;
    /**
     * Zero means the canonical pools have not been seeded yet; seedPools sets it to at least 1.
     */
    private int seedDefinitionVersion;
    private long lastUpdatedGameTime;

    public GOTPactWorkforceState(UUID pactId, long gameTime) {
        if (pactId == null) {
            throw new IllegalArgumentException("Pact id cannot be null");
        }
        this.pactId = pactId;
        // Negative game times are clamped to zero here and in every setter below.
        this.lastProductionGameTime = Math.max(0L, gameTime);
        this.lastUpdatedGameTime = Math.max(0L, gameTime);
    }

    public UUID pactId() {
        return pactId;
    }

    public Collection<WorkerPool> pools() {
        // Returns read-only views over the live maps, so callers see later changes but can only
        // alter state through the mutators.
        return Collections.unmodifiableCollection(pools.values());
    }

    public Collection<HiredWorker> hiredWorkers() {
        return Collections.unmodifiableCollection(hiredWorkers.values());
    }

    public long lastProductionGameTime() {
        return lastProductionGameTime;
    }

    public long totalProductionPeriods() {
        return totalProductionPeriods;
    }

    public int seedDefinitionVersion() {
        return seedDefinitionVersion;
    }

    public long lastUpdatedGameTime() {
        return lastUpdatedGameTime;
    }

    /**
     * The region is normalized inside poolKey, so "North " and "north" find the same pool; a
     * missing pool reads as 0.
     */
    public int poolWorkers(GOTWorkerProfession profession, String region) {
        WorkerPool pool = pools.get(GOTPactWorkforceState.poolKey(profession, region));
        return pool == null ? 0 : pool.count();
    }

    public int hiredWorkerCount() {
        return hiredWorkers.size();
    }

    public int totalWorkers() {
        // The total is summed in a long and clamped, so very large pools report Integer.MAX_VALUE
        // instead of wrapping negative.
        long total = hiredWorkers.size();
        for (WorkerPool pool : pools.values()) {
            total += (long)pool.count();
        }
        return (int)Math.min(Integer.MAX_VALUE, total);
    }

    public int totalWorkers(GOTWorkerProfession profession) {
        // Each hired worker of the profession counts as one, added to the counts of the matching
        // pools.
        long total = hiredWorkers.values().stream().filter(worker -> worker.profession() == profession).count();
        for (WorkerPool pool : pools.values()) {
            if (pool.profession() != profession) continue;
            total += (long)pool.count();
        }
        return (int)Math.min(Integer.MAX_VALUE, total);
    }

    public void setPool(GOTWorkerProfession profession, String region, int count, long gameTime) {
        if (profession == null) {
            return;
        }
        String normalizedRegion = GOTPactWorkforceState.normalizeRegion(region);
        String key = GOTPactWorkforceState.poolKey(profession, normalizedRegion);
        // A non-positive count deletes the pool instead of storing an empty one, which keeps
        // productionGroups and save free of zero entries.
        if (count <= 0) {
            pools.remove(key);
        } else {
            pools.put(key, new WorkerPool(profession, normalizedRegion, count));
        }
        touch(gameTime);
    }

    public void seedPools(List<GOTCanonicalWorkforceSeeds.PoolSeed> seeds, int definitionVersion, long gameTime) {
        // Seeding happens only once per state. After the first call the version is positive, so
        // later calls return early, even with a newer definition version.
        if (seedDefinitionVersion > 0) {
            return;
        }
        for (GOTCanonicalWorkforceSeeds.PoolSeed seed : seeds) {
            // Non-positive seeds are skipped so they cannot remove an existing pool that has the
            // same key.
            if (seed.count() <= 0) continue;
            setPool(seed.profession(), seed.region(), seed.count(), gameTime);
        }
        // Math.max forces a positive version even when 0 or less is passed, so the guard above
        // still trips next time.
        seedDefinitionVersion = Math.max(1, definitionVersion);
        // Seeding restarts the production clock at the seed time.
        lastProductionGameTime = Math.max(0L, gameTime);
        touch(gameTime);
    }

    public boolean enroll(HiredWorker worker, long gameTime) {
        if (worker == null) {
            return false;
        }
        HiredWorker normalized = worker.normalized();
        // put returns the record previously stored under this id, or null for a new worker.
        HiredWorker previous = hiredWorkers.put(normalized.workerId(), normalized);
        touch(gameTime);
        // Returns true for a new worker or a changed record. Re-enrolling an identical worker
        // returns false, though the update time is still stamped.
        return !normalized.equals(previous);
    }

    public boolean removeHiredWorker(UUID workerId, long gameTime) {
        if (workerId == null || hiredWorkers.remove(workerId) == null) {
            return false;
        }
        touch(gameTime);
        return true;
    }

    public int removeHiredWorkersOwnedBy(UUID ownerId, long gameTime) {
        if (ownerId == null) {
            return 0;
        }
        int before = hiredWorkers.size();
        // The removal count comes from the size difference, since removeIf only reports whether
        // anything was removed.
        hiredWorkers.entrySet().removeIf(entry -> ownerId.equals(entry.getValue().ownerId()));
        int removed = before - hiredWorkers.size();
        if (removed > 0) {
            touch(gameTime);
        }
        return removed;
    }

    public boolean containsWorker(UUID workerId) {
        return workerId != null && hiredWorkers.containsKey(workerId);
    }

    public void setProductionClock(long gameTime) {
        lastProductionGameTime = Math.max(0L, gameTime);
        touch(gameTime);
    }

    public void recordProduction(long periods, long newClock, long gameTime) {
        if (periods > 0L) {
            totalProductionPeriods = GOTPactWorkforceState.saturatedAdd(totalProductionPeriods, periods);
        }
        // The clock is set even when periods is zero or negative, which lets callers advance it
        // without crediting production.
        lastProductionGameTime = Math.max(0L, newClock);
        touch(gameTime);
    }

    public List<ProductionGroup> productionGroups() {
        LinkedHashMap<String, Integer> totals = new LinkedHashMap<>();
        for (WorkerPool pool : pools.values()) {
            // Pools and hired workers share the PROFESSION@region key, so a pool of 5 farmers in
            // north plus 2 hired farmers there become one group of 7.
            totals.merge(GOTPactWorkforceState.poolKey(pool.profession(), pool.region()), pool.count(), GOTPactWorkforceState::saturatedIntAdd);
        }
        for (HiredWorker worker : hiredWorkers.values()) {
            totals.merge(GOTPactWorkforceState.poolKey(worker.profession(), worker.region()), 1, GOTPactWorkforceState::saturatedIntAdd);
        }
        ArrayList<ProductionGroup> groups = new ArrayList<ProductionGroup>();
        for (Map.Entry<String, Integer> entry : totals.entrySet()) {
            // Each key is split back at its first "@"; keys whose profession part does not parse
            // are skipped.
            String[] pieces = entry.getKey().split("@", 2);
            GOTWorkerProfession profession;
            try {
                profession = GOTWorkerProfession.valueOf(pieces[0]);
            }
            catch (IllegalArgumentException ignored) {
                continue;
            }
            groups.add(new ProductionGroup(profession, pieces.length > 1 ? pieces[1] : "generic", entry.getValue()));
        }
        // Groups are sorted by profession name, then region, so the output order does not depend
        // on insertion order; the returned list is unmodifiable.
        groups.sort(Comparator.comparing((ProductionGroup group) -> group.profession().name()).thenComparing(ProductionGroup::region));
        return List.copyOf(groups);
    }

    /**
     * Pools and hired workers are written as lists of compound entries in map order, with
     * professions stored by enum name.
     */
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128362_("Pact", pactId);
        tag.m_128356_("LastProductionGameTime", lastProductionGameTime);
        tag.m_128356_("TotalProductionPeriods", totalProductionPeriods);
        tag.m_128405_("SeedDefinitionVersion", seedDefinitionVersion);
        tag.m_128356_("LastUpdatedGameTime", lastUpdatedGameTime);
        ListTag poolList = new ListTag();
        for (WorkerPool pool : pools.values()) {
            CompoundTag entry = new CompoundTag();
            entry.m_128359_("Profession", pool.profession().name());
            entry.m_128359_("Region", pool.region());
            entry.m_128405_("Count", pool.count());
            poolList.add(entry);
        }
        tag.m_128365_("Pools", poolList);
        ListTag hiredList = new ListTag();
        for (HiredWorker worker : hiredWorkers.values()) {
            CompoundTag entry = new CompoundTag();
            entry.m_128362_("Worker", worker.workerId());
            entry.m_128362_("Owner", worker.ownerId());
            entry.m_128359_("Profession", worker.profession().name());
            entry.m_128359_("Role", worker.roleId());
            entry.m_128359_("Region", worker.region());
            hiredList.add(entry);
        }
        tag.m_128365_("HiredWorkers", hiredList);
        return tag;
    }

    public static GOTPactWorkforceState load(CompoundTag tag) {
        // Without a stored pact id there is nothing to rebuild, so null is returned.
        if (tag == null || !tag.m_128403_("Pact")) {
            return null;
        }
        // Both timestamps start from LastProductionGameTime here; lastUpdatedGameTime is then
        // overwritten with its own saved value below.
        GOTPactWorkforceState state = new GOTPactWorkforceState(tag.m_128342_("Pact"), tag.m_128454_("LastProductionGameTime"));
        // Saved counters are clamped to non-negative values.
        state.totalProductionPeriods = Math.max(0L, tag.m_128454_("TotalProductionPeriods"));
        state.seedDefinitionVersion = Math.max(0, tag.m_128451_("SeedDefinitionVersion"));
        state.lastUpdatedGameTime = Math.max(0L, tag.m_128454_("LastUpdatedGameTime"));
        ListTag poolList = tag.m_128437_("Pools", 10);
        for (int i = 0; i < poolList.size(); ++i) {
            CompoundTag entry = poolList.m_128728_(i);
            GOTWorkerProfession profession = GOTWorkerProfession.parse(entry.m_128461_("Profession")).orElse(null);
            int count = Math.max(0, entry.m_128451_("Count"));
            // Pools with an unknown profession or a count of zero or less are dropped instead of
            // failing the whole load.
            if (profession == null || count <= 0) continue;
            String region = GOTPactWorkforceState.normalizeRegion(entry.m_128461_("Region"));
            // Entries go straight into the maps rather than through setPool, so loading does not
            // change lastUpdatedGameTime.
            state.pools.put(GOTPactWorkforceState.poolKey(profession, region), new WorkerPool(profession, region, count));
        }
        ListTag hiredList = tag.m_128437_("HiredWorkers", 10);
        for (int i = 0; i < hiredList.size(); ++i) {
            CompoundTag entry = hiredList.m_128728_(i);
            // Hired entries that lack a worker or owner id, or that have an unknown profession,
            // are skipped; the rest are normalized the same way enroll does.
            if (!entry.m_128403_("Worker") || !entry.m_128403_("Owner")) continue;
            GOTWorkerProfession profession = GOTWorkerProfession.parse(entry.m_128461_("Profession")).orElse(null);
            if (profession == null) continue;
            HiredWorker worker = new HiredWorker(entry.m_128342_("Worker"), entry.m_128342_("Owner"), profession, entry.m_128461_("Role"), entry.m_128461_("Region")).normalized();
            state.hiredWorkers.put(worker.workerId(), worker);
        }
        return state;
    }

    /**
     * A null or blank region becomes "generic". Otherwise the value is trimmed, lower-cased with
     * Locale.ROOT and has spaces turned into underscores, so " Crown Lands " becomes
     * "crown_lands". Results longer than 48 characters are cut to the first 48.
     */
    public static String normalizeRegion(String region) {
        if (region == null || region.isBlank()) {
            return "generic";
        }
        String value = region.trim().toLowerCase(Locale.ROOT).replace(' ', '_');
        return value.length() > 48 ? value.substring(0, 48) : value;
    }

    private static String poolKey(GOTWorkerProfession profession, String region) {
        // Builds keys such as FARMER@north; normalizing here lets callers look up pools with raw
        // region strings.
        return profession.name() + "@" + GOTPactWorkforceState.normalizeRegion(region);
    }

    private void touch(long gameTime) {
        lastUpdatedGameTime = Math.max(0L, gameTime);
    }

    /**
     * A non-positive addend is ignored and only clamps left at zero. Otherwise the sum caps at
     * Integer.MAX_VALUE, so MAX_VALUE - 1 plus 5 gives MAX_VALUE.
     */
    private static int saturatedIntAdd(int left, int right) {
        if (right <= 0) {
            return Math.max(0, left);
        }
        if (Integer.MAX_VALUE - left < right) {
            return Integer.MAX_VALUE;
        }
        return left + right;
    }

    /**
     * Same rule as saturatedIntAdd, applied to longs and capped at Long.MAX_VALUE.
     */
    private static long saturatedAdd(long left, long right) {
        if (right <= 0L) {
            return Math.max(0L, left);
        }
        if (Long.MAX_VALUE - left < right) {
            return Long.MAX_VALUE;
        }
        return left + right;
    }

    public record WorkerPool(GOTWorkerProfession profession, String region, int count) {
        /**
         * Rejects a null profession, normalizes the region and clamps a negative count to zero.
         */
        public WorkerPool {
            if (profession == null) {
                throw new IllegalArgumentException("Worker profession cannot be null");
            }
            region = GOTPactWorkforceState.normalizeRegion(region);
            count = Math.max(0, count);
        }
    }

    public record HiredWorker(UUID workerId, UUID ownerId, GOTWorkerProfession profession, String roleId, String region) {
        public HiredWorker {
            // Only the two ids and the profession are checked; role and region may be null until
            // normalized is called.
            if (workerId == null || ownerId == null || profession == null) {
                throw new IllegalArgumentException("Hired worker identity is incomplete");
            }
        }

        public HiredWorker normalized() {
            // A null role becomes an empty string; otherwise the role is trimmed and lower-cased,
            // and the region goes through normalizeRegion.
            String role = roleId == null ? "" : roleId.trim().toLowerCase(Locale.ROOT);
            return new HiredWorker(workerId, ownerId, profession, role, normalizeRegion(region));
        }
    }

    /**
     * One group per profession and region, holding the combined pool and hired-worker count.
     */
    public record ProductionGroup(GOTWorkerProfession profession, String region, int workers) {
    }
}
