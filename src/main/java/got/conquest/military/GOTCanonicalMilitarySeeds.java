/*
 * Defines the fixed starting armies of the five canonical pacts and a table of V1 counts for each
 * pact, keyed by template key. Each pact row is built through pact(), which sums its unit counts
 * and throws during class initialization if the sum differs from the declared strength, so a
 * miscounted row stops the class from loading. The foot, syntheticFoot and knight helpers all
 * funnel into unit(), which builds one GOTMilitaryUnitTemplate per row. The V1 table is derived
 * from SEEDS by matching role ids, which is why it must be initialized after SEEDS. musterSites
 * maps each unit's faction to a home site name.
 */
package got.conquest.military;

import got.conquest.pact.GOTCanonicalPacts;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;

public final class GOTCanonicalMilitarySeeds {
    public static final int DEFINITION_VERSION = 2;
    public static final int LOCALIZATION_VERSION = 2;
    public static final int CANONICAL_CADRE_PER_TYPE = 3;

    private GOTCanonicalMilitarySeeds() {
    }

    /**
     * Pairs a unit template with how many of that unit the pact starts with.
     */
    public record UnitSeed(GOTMilitaryUnitTemplate template, int count) {
    }

    /**
     * canonicalStrength is the declared total, and pact() guarantees it equals the sum of the unit
     * counts for every entry in SEEDS.
     */
    public record PactSeed(UUID pactId, int canonicalStrength, List<UnitSeed> units) {

        /**
         * Recomputes the total from the units rather than returning canonicalStrength, so for a
         * PactSeed built outside pact() the two values can differ.
         */
        public int startingStrength() {
            return units.stream().mapToInt(UnitSeed::count).sum();
        }
    }

    /**
     * Row order is kept by List.of and is the order seeds() exposes. Worked check for North &
     * Trident: the Northern rows sum to 7,000+2,000+4,000+2,000+5,000 = 20,000 and the Riverlands
     * rows to 8,000+2,000+5,000+1,000+4,000 = 20,000, matching the declared 40,000.
     */
    private static final List<PactSeed> SEEDS = List.of(
            // North & Trident
            pact(GOTCanonicalPacts.deterministicId(GOTCanonicalPacts.NORTH_AND_TRIDENT), 40_000,
                    foot("north_npc", "north", "north_levyman", "Northern Levyman", "north_045_north_levyman", 5, 7_000),
                    foot("north_npc", "north", "north_levyman_archer", "Northern Levyman Archer", "north_046_north_levyman_archer", 10, 2_000),
                    foot("north_npc", "north", "north_soldier", "Northern Soldier", "north_047_north_soldier", 10, 4_000),
                    foot("north_npc", "north", "north_soldier_archer", "Northern Soldier Archer", "north_048_north_soldier_archer", 15, 2_000),
                    knight("north_npc", "north", "north_soldier", "Northern Knight", "mounted_018_north_soldier", 15, 5_000),
                    foot("riverlands_npc", "riverlands", "riverlands_levyman", "Riverlands Levyman", "riverlands_076_riverlands_levyman", 5, 8_000),
                    foot("riverlands_npc", "riverlands", "riverlands_levyman_archer", "Riverlands Levyman Archer", "riverlands_077_riverlands_levyman_archer", 10, 2_000),
                    foot("riverlands_npc", "riverlands", "riverlands_soldier", "Riverlands Soldier", "riverlands_078_riverlands_soldier", 10, 5_000),
                    foot("riverlands_npc", "riverlands", "riverlands_soldier_archer", "Riverlands Soldier Archer", "riverlands_079_riverlands_soldier_archer", 15, 1_000),
                    knight("riverlands_npc", "riverlands", "riverlands_soldier", "Riverlands Knight", "mounted_030_riverlands_soldier", 15, 4_000)
            ),
            // Renly & Tyrell coalition
            pact(GOTCanonicalPacts.deterministicId(GOTCanonicalPacts.RENLY_TYRELL), 100_000,
                    foot("reach_npc", "reach", "reach_levyman", "Reach Levyman", "reach_071_reach_levyman", 5, 30_000),
                    foot("reach_npc", "reach", "reach_levyman_archer", "Reach Levyman Archer", "reach_072_reach_levyman_archer", 10, 6_000),
                    foot("reach_npc", "reach", "reach_soldier", "Reach Soldier", "reach_073_reach_soldier", 10, 22_000),
                    foot("reach_npc", "reach", "reach_soldier_archer", "Reach Soldier Archer", "reach_074_reach_soldier_archer", 15, 6_000),
                    knight("reach_npc", "reach", "reach_soldier", "Reach Knight", "mounted_028_reach_soldier", 15, 16_000),
                    foot("stormlands_npc", "stormlands", "stormlands_levyman", "Stormlands Levyman", "stormlands_081_stormlands_levyman", 5, 8_000),
                    foot("stormlands_npc", "stormlands", "stormlands_levyman_archer", "Stormlands Levyman Archer", "stormlands_082_stormlands_levyman_archer", 10, 1_500),
                    foot("stormlands_npc", "stormlands", "stormlands_soldier", "Stormlands Soldier", "stormlands_083_stormlands_soldier", 10, 5_000),
                    foot("stormlands_npc", "stormlands", "stormlands_soldier_archer", "Stormlands Soldier Archer", "stormlands_084_stormlands_soldier_archer", 15, 1_500),
                    knight("stormlands_npc", "stormlands", "stormlands_soldier", "Stormlands Knight", "mounted_032_stormlands_soldier", 15, 4_000)
            ),
            // Stannis & Velaryon
            pact(GOTCanonicalPacts.deterministicId(GOTCanonicalPacts.STANNIS_VELARYON), 5_000,
                    foot("dragonstone_npc", "dragonstone", "dragonstone_levyman", "Dragonstone Levyman", "dragonstone_015_dragonstone_levyman", 5, 1_500),
                    foot("dragonstone_npc", "dragonstone", "dragonstone_levyman_archer", "Dragonstone Levyman Archer", "dragonstone_016_dragonstone_levyman_archer", 10, 500),
                    foot("dragonstone_npc", "dragonstone", "dragonstone_soldier", "Dragonstone Soldier", "dragonstone_017_dragonstone_soldier", 10, 1_750),
                    foot("dragonstone_npc", "dragonstone", "dragonstone_soldier_archer", "Dragonstone Soldier Archer", "dragonstone_018_dragonstone_soldier_archer", 15, 250),
                    knight("dragonstone_npc", "dragonstone", "dragonstone_soldier", "Dragonstone Knight", "mounted_006_dragonstone_soldier", 15, 1_000)
            ),
            // Iron Throne
            pact(GOTCanonicalPacts.deterministicId(GOTCanonicalPacts.IRON_THRONE), 60_000,
                    foot("westerlands_npc", "westerlands", "westerlands_levyman", "Westerlands Levyman", "westerlands_096_westerlands_levyman", 5, 16_000),
                    foot("westerlands_npc", "westerlands", "westerlands_levyman_archer", "Westerlands Levyman Archer", "westerlands_097_westerlands_levyman_archer", 10, 4_000),
                    foot("westerlands_npc", "westerlands", "westerlands_soldier", "Westerlands Soldier", "westerlands_098_westerlands_soldier", 10, 14_000),
                    foot("westerlands_npc", "westerlands", "westerlands_soldier_archer", "Westerlands Soldier Archer", "westerlands_099_westerlands_soldier_archer", 15, 4_000),
                    knight("westerlands_npc", "westerlands", "westerlands_soldier", "Westerlands Knight", "mounted_038_westerlands_soldier", 15, 10_000),
                    foot("crownlands_npc", "crownlands", "crownlands_levyman", "Crownlands Levyman", "crownlands_114_crownlands_levyman", 5, 5_000),
                    foot("crownlands_npc", "crownlands", "crownlands_levyman_archer", "Crownlands Levyman Archer", "crownlands_115_crownlands_levyman_archer", 10, 2_000),
                    syntheticFoot("crownlands_npc", "crownlands", "crownlands_guard", "King's Landing Guard", 10, 5_000)
            ),
            // Iron Islands
            pact(GOTCanonicalPacts.deterministicId(GOTCanonicalPacts.IRON_ISLANDS), 20_000,
                    foot("ironborn_npc", "ironborn", "ironborn_levyman", "Ironborn Levyman", "ironborn_025_ironborn_levyman", 5, 9_000),
                    foot("ironborn_npc", "ironborn", "ironborn_levyman_archer", "Ironborn Levyman Archer", "ironborn_026_ironborn_levyman_archer", 10, 2_000),
                    foot("ironborn_npc", "ironborn", "ironborn_soldier", "Ironborn Soldier", "ironborn_027_ironborn_soldier", 10, 7_000),
                    foot("ironborn_npc", "ironborn", "ironborn_soldier_archer", "Ironborn Soldier Archer", "ironborn_028_ironborn_soldier_archer", 15, 2_000)
            )
    );

    /**
     * Must stay below SEEDS. Static fields initialize in text order, and legacy() streams SEEDS,
     * which would still be null if this field came first.
     */
    private static final Map<UUID, Map<String, Integer>> LEGACY_V1_COUNTS = legacyV1Counts();

    /**
     * Returns 0 when either the pact or the template key has no V1 entry, so callers need no null
     * checks.
     */
    public static int legacyV1Count(UUID pactId, String templateKey) {
        return LEGACY_V1_COUNTS.getOrDefault(pactId, Map.of()).getOrDefault(templateKey, 0);
    }

    /**
     * Sums every V1 count for the pact, or 0 for an unknown pact. For North & Trident, if all
     * eight listed roles resolve, the result is 9,000+3,000+6,000+2,000+5,000+1,500+2,500+1,000 =
     * 30,000.
     */
    public static int legacyV1Strength(UUID pactId) {
        return LEGACY_V1_COUNTS.getOrDefault(pactId, Map.of()).values().stream().mapToInt(Integer::intValue).sum();
    }

    /**
     * Builds the V1 table one pact at a time. The V1 lists name no knight role, and the returned
     * map is an unmodifiable copy.
     */
    private static Map<UUID, Map<String, Integer>> legacyV1Counts() {
        LinkedHashMap<UUID, Map<String, Integer>> all = new LinkedHashMap<>();
        legacy(all, GOTCanonicalPacts.NORTH_AND_TRIDENT,
                "north_levyman", 9_000, "north_levyman_archer", 3_000,
                "north_soldier", 6_000, "north_soldier_archer", 2_000,
                "riverlands_levyman", 5_000, "riverlands_levyman_archer", 1_500,
                "riverlands_soldier", 2_500, "riverlands_soldier_archer", 1_000);
        legacy(all, GOTCanonicalPacts.RENLY_TYRELL,
                "reach_levyman", 24_000, "reach_levyman_archer", 8_000,
                "reach_soldier", 21_000, "reach_soldier_archer", 7_000,
                "stormlands_levyman", 6_000, "stormlands_levyman_archer", 2_000,
                "stormlands_soldier", 5_250, "stormlands_soldier_archer", 1_750);
        legacy(all, GOTCanonicalPacts.STANNIS_VELARYON,
                "dragonstone_levyman", 1_500, "dragonstone_levyman_archer", 500,
                "dragonstone_soldier", 1_300, "dragonstone_soldier_archer", 450);
        legacy(all, GOTCanonicalPacts.IRON_THRONE,
                "westerlands_levyman", 13_500, "westerlands_levyman_archer", 4_500,
                "westerlands_soldier", 13_500, "westerlands_soldier_archer", 4_500,
                "crownlands_levyman", 4_000, "crownlands_levyman_archer", 2_000,
                "crownlands_guard", 3_000);
        legacy(all, GOTCanonicalPacts.IRON_ISLANDS,
                "ironborn_levyman", 6_000, "ironborn_levyman_archer", 2_000,
                "ironborn_soldier", 5_000, "ironborn_soldier_archer", 2_000);
        return Map.copyOf(all);
    }

    /**
     * pairs alternates a role id (String) and a count (Integer). A wrong type throws
     * ClassCastException, and a trailing unpaired element is skipped by the i + 1 bound. Each role
     * is resolved through roleId() to the template key of the pact's current seed. Roles with no
     * matching template are dropped silently, and a pact missing from SEEDS gets no entry at all.
     */
    private static void legacy(Map<UUID, Map<String, Integer>> out, ResourceLocation pactKey, Object... pairs) {
        UUID pactId = GOTCanonicalPacts.deterministicId(pactKey);
        LinkedHashMap<String, Integer> counts = new LinkedHashMap<>();
        PactSeed current = SEEDS.stream().filter(seed -> seed.pactId().equals(pactId)).findFirst().orElse(null);
        if (current == null) {
            return;
        }
        // If two units share a roleId, the later one wins in this map.
        Map<String, GOTMilitaryUnitTemplate> byRole = new LinkedHashMap<>();
        current.units().forEach(unit -> byRole.put(unit.template().roleId(), unit.template()));
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            String role = (String) pairs[i];
            int count = (Integer) pairs[i + 1];
            GOTMilitaryUnitTemplate template = byRole.get(role);
            if (template != null) {
                counts.put(template.key(), count);
            }
        }
        out.put(pactId, Map.copyOf(counts));
    }

    /**
     * The list comes from List.of and is immutable, so callers cannot alter the seeds.
     */
    public static List<PactSeed> seeds() {
        return SEEDS;
    }

    /**
     * Linear scan that returns null, not an empty seed, when no pact matches.
     */
    public static PactSeed forPact(UUID pactId) {
        return SEEDS.stream().filter(s -> s.pactId().equals(pactId)).findFirst().orElse(null);
    }

    /**
     * Returns a fresh mutable map from template key to site name, in unit order. A null seed
     * yields an empty map, and a faction outside the switch maps to an empty string.
     */
    public static Map<String, String> musterSites(PactSeed seed) {
        LinkedHashMap<String, String> sites = new LinkedHashMap<>();
        if (seed == null) {
            return sites;
        }
        for (UnitSeed unit : seed.units()) {
            // Lower-casing with Locale.ROOT keeps the match independent of the default locale, for
            // example Turkish, where default lower-casing changes 'I'.
            String faction = unit.template().factionId().toLowerCase(Locale.ROOT);
            String site = switch (faction) {
                case "north" -> "WINTERFELL";
                case "riverlands" -> "RIVERRUN";
                case "reach" -> "HIGHGARDEN";
                case "stormlands" -> "STORMS_END";
                case "dragonstone" -> "DRAGONSTONE";
                case "westerlands" -> "CASTERLY_ROCK";
                case "crownlands" -> "KINGS_LANDING";
                case "ironborn" -> "PYKE";
                default -> "";
            };
            sites.put(unit.template().key(), site);
        }
        return sites;
    }

    /**
     * Runs while SEEDS is being initialized, so a mismatch surfaces as a failure to load this
     * class rather than at the point of use.
     */
    private static PactSeed pact(UUID pactId, int canonicalStrength, UnitSeed... units) {
        int actual = Arrays.stream(units).mapToInt(UnitSeed::count).sum();
        if (actual != canonicalStrength) {
            throw new IllegalStateException("Canonical full-strength muster mismatch for " + pactId + ": " + actual + " != " + canonicalStrength);
        }
        return new PactSeed(pactId, canonicalStrength, List.of(units));
    }

    /**
     * Foot units spawn as the same role they are tracked under strategically.
     */
    private static UnitSeed foot(String entityPath, String faction, String role, String display, String hirePath, int baseCost, int count) {
        return unit(entityPath, faction, role, role, display, hirePath, baseCost, count);
    }

    /**
     * Used for units without a real hire entry. The hire location is built as
     * canonical_seed/<role>, for example canonical_seed/crownlands_guard.
     */
    private static UnitSeed syntheticFoot(String entityPath, String faction, String role, String display, int baseCost, int count) {
        return unit(entityPath, faction, role, role, display, "canonical_seed/" + role, baseCost, count);
    }

    /**
     * Knights get a strategic role of <faction>_knight, such as north_knight, but spawn with the
     * given soldier role and use a mounted hire path.
     */
    private static UnitSeed knight(String entityPath, String faction, String spawnRole, String display, String mountedHirePath, int baseCost, int count) {
        return unit(entityPath, faction, faction + "_knight", spawnRole, display, mountedHirePath, baseCost, count);
    }

    /**
     * Wealth and grain costs come from the training profile chosen by strategic role and hire
     * location. The unlock value is fixed at 3 for every seeded unit, and both resource locations
     * use the got namespace.
     */
    private static UnitSeed unit(String entityPath, String faction, String strategicRole, String spawnRole, String display, String hirePath, int baseCost, int count) {
        ResourceLocation entity = new ResourceLocation("got", entityPath);
        ResourceLocation hire = new ResourceLocation("got", hirePath);
        int unlock = 3;
        GOTMilitaryTrainingProfile profile = GOTMilitaryTrainingProfile.forRole(strategicRole, hire);
        GOTMilitaryUnitTemplate template = new GOTMilitaryUnitTemplate(
                GOTMilitaryUnitTemplate.key(entity, strategicRole), entity, faction, strategicRole, spawnRole,
                display, hire, baseCost, unlock, profile.wealth(), profile.grain(), 36_000L, true);
        return new UnitSeed(template, count);
    }
}
