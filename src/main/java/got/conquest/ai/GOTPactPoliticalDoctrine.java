package got.conquest.ai;

import got.conquest.pact.GOTCanonicalPacts;

import java.util.UUID;

/**
 * Canonical Pact traits. Unknown/player-created Pacts receive balanced defaults.
 */
public record GOTPactPoliticalDoctrine(
    int aggression,
    int resolve,
    int pragmatism,
    int tradeAppetite,
    int treatyReliability,
    int conquestAppetite,
    int opportunism,
    int minimumWarReadiness,
    int maximumStartedWars
) {
    /**
     * Computed once when the class initialises; every lookup below calls equals on these
     * constants, so a null argument never matches.
     */
    private static final UUID NORTH = GOTCanonicalPacts.deterministicId(GOTCanonicalPacts.NORTH_AND_TRIDENT);
    private static final UUID RENLY = GOTCanonicalPacts.deterministicId(GOTCanonicalPacts.RENLY_TYRELL);
    private static final UUID STANNIS = GOTCanonicalPacts.deterministicId(GOTCanonicalPacts.STANNIS_VELARYON);
    private static final UUID THRONE = GOTCanonicalPacts.deterministicId(GOTCanonicalPacts.IRON_THRONE);
    private static final UUID ISLANDS = GOTCanonicalPacts.deterministicId(GOTCanonicalPacts.IRON_ISLANDS);

    public GOTPactPoliticalDoctrine {
        aggression = clamp(aggression);
        resolve = clamp(resolve);
        pragmatism = clamp(pragmatism);
        tradeAppetite = clamp(tradeAppetite);
        treatyReliability = clamp(treatyReliability);
        conquestAppetite = clamp(conquestAppetite);
        opportunism = clamp(opportunism);
        // Unlike the traits, war readiness is never below 25, so a value of 10 becomes 25, and the
        // war cap stays within 0..4.
        minimumWarReadiness = Math.max(25, Math.min(100, minimumWarReadiness));
        maximumStartedWars = Math.max(0, Math.min(4, maximumStartedWars));
    }

    public static GOTPactPoliticalDoctrine forPact(UUID pactId) {
        if (NORTH.equals(pactId)) {
            return new GOTPactPoliticalDoctrine(62, 84, 66, 58, 88, 45, 42, 62, 1);
        }
        if (RENLY.equals(pactId)) {
            return new GOTPactPoliticalDoctrine(68, 66, 86, 88, 70, 82, 68, 65, 1);
        }
        if (STANNIS.equals(pactId)) {
            return new GOTPactPoliticalDoctrine(82, 100, 58, 34, 96, 94, 28, 58, 1);
        }
        if (THRONE.equals(pactId)) {
            return new GOTPactPoliticalDoctrine(72, 88, 94, 66, 62, 76, 82, 64, 2);
        }
        if (ISLANDS.equals(pactId)) {
            return new GOTPactPoliticalDoctrine(92, 78, 48, 24, 28, 94, 100, 55, 1);
        }
        return new GOTPactPoliticalDoctrine(60, 70, 65, 55, 65, 60, 55, 65, 1);
    }

    /** Directional rivalry score of one Pact towards another; zero when there is none. */
    public static int rivalry(UUID self, UUID rival) {
        // Scores are not symmetric and not clamped to 100: Stannis towards the Throne scores 120,
        // the reverse 105; unlisted pairs and a Pact towards itself score 0.
        if (self == null || rival == null || self.equals(rival)) return 0;
        if (NORTH.equals(self) && THRONE.equals(rival)) return 85;
        if (THRONE.equals(self) && NORTH.equals(rival)) return 80;
        if (RENLY.equals(self) && THRONE.equals(rival)) return 85;
        if (THRONE.equals(self) && RENLY.equals(rival)) return 72;
        if (STANNIS.equals(self) && THRONE.equals(rival)) return 120;
        if (THRONE.equals(self) && STANNIS.equals(rival)) return 105;
        if (STANNIS.equals(self) && RENLY.equals(rival)) return 48;
        if (RENLY.equals(self) && STANNIS.equals(rival)) return 10;
        if (ISLANDS.equals(self) && NORTH.equals(rival)) return 125;
        if (NORTH.equals(self) && ISLANDS.equals(rival)) return 35;
        return 0;
    }

    /**
     * Waypoint name a canonical Pact aims for when conquering the rival, or an empty string if none.
     */
    public static String preferredConquestTarget(UUID self, UUID rival) {
        // Checks run in order and the first matching pair wins; pairs that match no check return
        // an empty string.
        if ((RENLY.equals(self) || STANNIS.equals(self)) && THRONE.equals(rival)) return "KINGS_LANDING";
        if (THRONE.equals(self) && STANNIS.equals(rival)) return "DRAGONSTONE";
        if (THRONE.equals(self) && RENLY.equals(rival)) return "STORMS_END";
        if (ISLANDS.equals(self) && NORTH.equals(rival)) return "WINTERFELL";
        if (NORTH.equals(self) && ISLANDS.equals(rival)) return "PYKE";
        if (STANNIS.equals(self) && RENLY.equals(rival)) return "STORMS_END";
        if (RENLY.equals(self) && STANNIS.equals(rival)) return "DRAGONSTONE";
        return "";
    }

    /**
     * True only for the North towards the Iron Throne, not the reverse.
     */
    public static boolean prefersHumiliationOverConquest(UUID self, UUID rival) {
        return NORTH.equals(self) && THRONE.equals(rival);
    }

    /**
     * Shared 0..100 range for the seven trait scores.
     */
    private static int clamp(int value) { return Math.max(0, Math.min(100, value)); }
}
