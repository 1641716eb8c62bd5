/*
 * Builds, once when the class initializes, a fixed list of starting worker pools for five
 * canonical Pacts. Each pool is a profession, a normalized region and a head count of zero or
 * more. Each Seed resolves its Pact key through GOTCanonicalPacts to take that Pact's id and name.
 * The finished list is indexed by Pact id, so callers can read every seed through seeds() or a
 * single one through byPactId().
 */
package got.conquest.economy;

import got.conquest.pact.GOTCanonicalPactDefinition;
import got.conquest.pact.GOTCanonicalPacts;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;

/**
 * Starting workforce pools for the canonical Pacts, grouped by profession and region.
 */
public final class GOTCanonicalWorkforceSeeds {
    /** Version of the seed plan. */
    public static final int DEFINITION_VERSION = 1;

    /**
     * When built by pool(), region has already passed through
     * GOTPactWorkforceState.normalizeRegion and count is clamped to zero or more.
     */
    public record PoolSeed(GOTWorkerProfession profession, String region, int count) {}
    /**
     * pactId and pactName are taken from the canonical Pact definition found for pactKey, not
     * supplied by the caller of seed().
     */
    public record Seed(ResourceLocation pactKey, UUID pactId, String pactName, List<PoolSeed> pools) {}

    private static final List<Seed> SEEDS;
    private static final Map<UUID, Seed> BY_ID;

    static {
        List<Seed> list = new ArrayList<>();
        list.add(seed(GOTCanonicalPacts.NORTH_AND_TRIDENT,
                pool(GOTWorkerProfession.LUMBERJACK, "north", 30),
                pool(GOTWorkerProfession.FARMER, "north", 6),
                pool(GOTWorkerProfession.FARMER, "riverlands", 12),
                pool(GOTWorkerProfession.MINER, "north", 8),
                pool(GOTWorkerProfession.LIVESTOCK, "north", 12),
                pool(GOTWorkerProfession.LIVESTOCK, "riverlands", 4)));
        list.add(seed(GOTCanonicalPacts.RENLY_TYRELL,
                pool(GOTWorkerProfession.FARMER, "reach", 36),
                pool(GOTWorkerProfession.LUMBERJACK, "reach", 10),
                pool(GOTWorkerProfession.MINER, "reach", 5),
                pool(GOTWorkerProfession.LIVESTOCK, "reach", 18)));
        list.add(seed(GOTCanonicalPacts.STANNIS_VELARYON,
                pool(GOTWorkerProfession.FARMER, "dragonstone", 4),
                pool(GOTWorkerProfession.LUMBERJACK, "dragonstone", 4),
                pool(GOTWorkerProfession.MINER, "dragonstone", 4),
                pool(GOTWorkerProfession.LIVESTOCK, "dragonstone", 4)));
        list.add(seed(GOTCanonicalPacts.IRON_THRONE,
                pool(GOTWorkerProfession.MINER, "westerlands", 36),
                pool(GOTWorkerProfession.FARMER, "crownlands", 10),
                pool(GOTWorkerProfession.FARMER, "westerlands", 6),
                pool(GOTWorkerProfession.LUMBERJACK, "westerlands", 10),
                pool(GOTWorkerProfession.LIVESTOCK, "crownlands", 10),
                pool(GOTWorkerProfession.LIVESTOCK, "westerlands", 8)));
        list.add(seed(GOTCanonicalPacts.IRON_ISLANDS,
                pool(GOTWorkerProfession.FARMER, "ironborn", 2),
                pool(GOTWorkerProfession.LUMBERJACK, "ironborn", 5)));
        // SEEDS must be assigned before index() runs, because index() reads it to build BY_ID.
        SEEDS = List.copyOf(list);
        BY_ID = index();
    }

    private GOTCanonicalWorkforceSeeds() {}

    public static List<Seed> seeds() { return SEEDS; }

    /**
     * Returns empty when no canonical seed carries this Pact id.
     */
    public static Optional<Seed> byPactId(UUID pactId) {
        return Optional.ofNullable(BY_ID.get(pactId));
    }

    private static Seed seed(ResourceLocation key, PoolSeed... pools) {
        // An unresolved key throws during static initialization, so the class itself fails to load
        // rather than starting with a partial plan.
        GOTCanonicalPactDefinition pact = GOTCanonicalPacts.byKey(key)
                .orElseThrow(() -> new IllegalStateException("Missing canonical workforce Pact " + key));
        return new Seed(key, pact.id(), pact.name(), List.of(pools));
    }

    private static PoolSeed pool(GOTWorkerProfession profession, String region, int count) {
        // A negative count becomes 0; for example, -3 gives 0 while 30 stays 30.
        return new PoolSeed(profession, GOTPactWorkforceState.normalizeRegion(region), Math.max(0, count));
    }

    private static Map<UUID, Seed> index() {
        Map<UUID, Seed> map = new LinkedHashMap<>();
        for (Seed seed : SEEDS) {
            // put returns the earlier seed when the id is already taken, so two keys resolving to
            // one Pact id abort initialization.
            if (map.put(seed.pactId(), seed) != null) {
                throw new IllegalStateException("Duplicate canonical workforce Pact " + seed.pactId());
            }
        }
        return Map.copyOf(map);
    }
}
