/*
 * Builds a plan for the whole world once per world seed, then for each chunk builds only the
 * planned buildings whose reserved box reaches into that chunk. plan goes through the waypoints in
 * declaration order and derives a site seed for each with mix. That seed fixes the building list,
 * and tryPlace samples spots in a ring around the waypoint until one passes the distance and
 * overlap checks. Accepted boxes are shared across all waypoints, so earlier waypoints claim
 * ground first. generate builds each hit at the surface height of its anchor column, passing the
 * chunk's bounds to the builder.
 */
package got.world.structure.modular;

import got.common.world.map.GOTWaypoint;
import got.world.structure.north.NorthStructureBuilder;
import got.world.structure.north.NorthStructurePalette;
import got.world.structure.schematic.AuthoredSchematicTemplate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Places authored module buildings around waypoints.
 *
 * <p>A seeded one in three waypoints of a supported faction gets a few houses and possibly a smithy
 * and a store. Buildings keep clear of the home waypoint, stay away from every other waypoint and never
 * overlap another modular building. The plan is cached for the active world seed and replayed for each
 * chunk that intersects a building.
 */
public final class PlanetosModularWaypointStructureGenerator {

    /**
     * A site qualifies only when its site seed modulo this value is 0.
     */
    private static final int WAYPOINT_SETTLEMENT_ONE_IN = 3;
    private static final int WAYPOINT_PROTECTION = 160;
    /**
     * The radius is a whole number from MIN_RADIUS to MAX_RADIUS inclusive, so nextInt gets 169: a
     * draw of 0 gives 192 and 168 gives 360.
     */
    private static final int MIN_RADIUS = 192;
    private static final int MAX_RADIUS = 360;
    /**
     * Each box spans the anchor plus or minus 42, which is 85 blocks with inclusive edges, so two
     * anchors are clear of each other only if they differ by more than 84 on x or on z.
     */
    private static final int RESERVE_HALF = 42;
    private static final int OTHER_WAYPOINT_CLEARANCE = 128;
    /**
     * A building that fails all 18 samples is dropped, with no later retry.
     */
    private static final int ATTEMPTS_PER_BUILDING = 18;

    /**
     * Only one seed is cached, and a different seed rebuilds the whole plan.
     */
    private static long cachedSeed = Long.MIN_VALUE;
    private static List<Placement> cachedPlan = List.of();

    private PlanetosModularWaypointStructureGenerator() {}

    /**
     * The chunk covers the 16 by 16 square from minX, minZ to minX plus 15, minZ plus 15.
     */
    public static void generate(WorldGenLevel level, ChunkAccess chunk, long seed) {
        List<Placement> plan = plan(seed);
        int minX = chunk.m_7697_().m_45604_();
        int minZ = chunk.m_7697_().m_45605_();
        int maxX = minX + 15;
        int maxZ = minZ + 15;
        for (Placement p : plan) {
            // A building that spans several chunks is visited once from each of them.
            if (!p.box.intersects(minX, minZ, maxX, maxZ)) continue;
            int y = level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, p.x, p.z);
            NorthStructureBuilder builder = new NorthStructureBuilder(level, p.x, y, p.z, p.rotation, p.seed,
                    NorthStructurePalette.create(p.seed), minX, minZ, maxX, maxZ, new ArrayList<>());
            AuthoredSchematicTemplate.place(builder, p.file);
        }
    }

    /**
     * Synchronized so that concurrent chunk calls read or fill the cache one at a time.
     */
    private static synchronized List<Placement> plan(long worldSeed) {
        if (cachedSeed == worldSeed) return cachedPlan;
        List<Placement> out = new ArrayList<>();
        List<Box> occupied = new ArrayList<>();
        List<GOTWaypoint> allWaypoints = Arrays.asList(GOTWaypoint.values());

        // Reordering the waypoints changes the plan, because the occupied list grows across them.
        for (GOTWaypoint waypoint : GOTWaypoint.values()) {
            ModuleSet set = modulesFor(waypoint.getFactionCode());
            // Sets with no houses are skipped because at least one house is always drawn.
            if (set == null || set.houses.length == 0) continue;
            long siteSeed = mix(worldSeed, waypoint.ordinal(), 5570746397222851148L);
            // floorMod keeps the remainder non-negative when siteSeed is negative.
            if (Math.floorMod(siteSeed, WAYPOINT_SETTLEMENT_ONE_IN) != 0) continue;
            Random random = new Random(siteSeed);
            // Picks 1 to 4 houses with repetition, so one file can appear twice.
            int houses = 1 + random.nextInt(4);
            List<String> wanted = new ArrayList<>();
            for (int i = 0; i < houses; i++) wanted.add(set.houses[random.nextInt(set.houses.length)]);
            if (set.smithy != null && random.nextInt(100) < 40) wanted.add(set.smithy);
            if (set.store != null && random.nextInt(100) < 40) wanted.add(set.store);

            // serial advances even for files that fail to place, so each file's seed depends only
            // on its position in the list.
            int serial = 0;
            for (String file : wanted) {
                // One Random serves all buildings and attempts, so a failed attempt still uses up
                // draws and shifts later samples.
                Placement placed = tryPlace(waypoint, file, serial++, random, siteSeed, occupied, allWaypoints);
                if (placed != null) {
                    out.add(placed);
                    occupied.add(placed.box);
                }
            }
        }
        cachedSeed = worldSeed;
        cachedPlan = List.copyOf(out);
        return cachedPlan;
    }

    /**
     * Returns the first sample that passes every check, or null when none does.
     */
    private static Placement tryPlace(GOTWaypoint home, String file, int serial, Random random, long siteSeed,
                                      List<Box> occupied, List<GOTWaypoint> allWaypoints) {
        int hx = home.getCoordX();
        int hz = home.getCoordZ();
        for (int attempt = 0; attempt < ATTEMPTS_PER_BUILDING; attempt++) {
            double angle = random.nextDouble() * Math.PI * 2.0;
            int radius = MIN_RADIUS + random.nextInt(MAX_RADIUS - MIN_RADIUS + 1);
            // For example, angle 0 and radius 200 give x = hx + 200 and z = hz.
            int x = hx + (int)Math.round(Math.cos(angle) * radius);
            int z = hz + (int)Math.round(Math.sin(angle) * radius);
            // Squared distances in long avoid a square root and int overflow.
            if (distanceSq(x, z, hx, hz) < (long)WAYPOINT_PROTECTION * WAYPOINT_PROTECTION) continue;

            boolean nearAnyWaypoint = false;
            for (GOTWaypoint other : allWaypoints) {
                if (other == home) continue;
                if (distanceSq(x, z, other.getCoordX(), other.getCoordZ()) < (long)OTHER_WAYPOINT_CLEARANCE * OTHER_WAYPOINT_CLEARANCE) {
                    nearAnyWaypoint = true;
                    break;
                }
            }
            if (nearAnyWaypoint) continue;

            Box box = new Box(x - RESERVE_HALF, z - RESERVE_HALF, x + RESERVE_HALF, z + RESERVE_HALF);
            boolean collision = false;
            for (Box used : occupied) {
                if (box.intersects(used.minX, used.minZ, used.maxX, used.maxZ)) {
                    collision = true;
                    break;
                }
            }
            if (collision) continue;

            long placementSeed = mix(siteSeed, serial, attempt);
            // The unsigned shift makes the value non-negative, so rotation is a quarter-turn index
            // from 0 to 3.
            int rotation = (int)Math.floorMod((placementSeed >>> 17), 4L);
            return new Placement(file, x, z, rotation, placementSeed, box);
        }
        return null;
    }

    /**
     * Matching ignores case through Locale.ROOT, a null or unlisted faction gives null, and each
     * call builds a new set.
     */
    private static ModuleSet modulesFor(String faction) {
        if (faction == null) return null;
        return switch (faction.toUpperCase(Locale.ROOT)) {
            case "NORTH" -> new ModuleSet(new String[]{"NorthHouse1.schem", "NorthHouse2.schem", "NorthHouse4.schem"},
                "NorthSmithy.schem", "NorthStore.schem");
            case "RIVERLANDS" -> new ModuleSet(new String[]{"RiverlandsHouse1.schem"},
                "RiverlandsSmithy.schem", "RiverlandsStore.schem");
            case "ARRYN" -> new ModuleSet(new String[]{"ValeHouse1.schem"}, "ValeSmithy.schem", "ValeStore.schem");
            case "CROWNLANDS" -> new ModuleSet(new String[]{"CrownlandsHouse1.schem"}, "CrownlandsSmithy.schem", "CrownlandsStore.schem");
            case "WESTERLANDS" -> new ModuleSet(new String[]{"WesterlandsHouse1.schem"}, "WesterlandsSmithy.schem", "WesterlandsStore.schem");
            case "REACH" -> new ModuleSet(new String[]{"ReechHouse1.schem"}, "ReachSmithy.schem", "ReechStore.schem");
            case "DORNE" -> new ModuleSet(new String[]{"DorneHouse1.schem"}, "DorneSmithy.schem", "DorneStore.schem");
            case "IRONBORN" -> new ModuleSet(new String[]{"IronbornHouse1.schem"}, "IronIslandSmithy.schem", "IronbornStore.schem");
            default -> null;
        };
    }

    private static long distanceSq(int ax, int az, int bx, int bz) {
        long dx = (long)ax - bx;
        long dz = (long)az - bz;
        return dx * dx + dz * dz;
    }

    /**
     * Scrambles base, value and salt with xor-shift and multiply rounds, so nearby ordinals or
     * serials give well-spread seeds, and equal inputs always give equal output.
     */
    private static long mix(long base, long value, long salt) {
        long x = base ^ (value * -7046029254386353131L) ^ salt;
        x ^= x >>> 30; x *= -4658895280553007687L;
        x ^= x >>> 27; x *= -7723592293110705685L;
        return x ^ (x >>> 31);
    }

    private record ModuleSet(String[] houses, String smithy, String store) {}

    private record Placement(String file, int x, int z, int rotation, long seed, Box box) {}

    private record Box(int minX, int minZ, int maxX, int maxZ) {
        boolean intersects(int oMinX, int oMinZ, int oMaxX, int oMaxZ) {
            // Edges that only touch count as overlap: a box with maxX 542 collides with one whose
            // minX is 542.
            return minX <= oMaxX && maxX >= oMinX && minZ <= oMaxZ && maxZ >= oMinZ;
        }
    }
}
