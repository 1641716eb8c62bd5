/*
 * Checks settlements generated around waypoints in the PLANETOS dimension, and the authored
 * structure command. The test schematics mark each house, smithy and store with its own floor
 * block at the bottom of the void. `visit` teleports Alice over a grid around a waypoint to
 * generate its chunks, then `settlement` scans for those floor blocks. One test compares generated
 * worlds and seeds. Another places schematics at the player with rotations and checks permissions.
 * The third runs the generator directly over ten seeds and checks spacing, counts and frequencies.
 */
package got;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import got.common.world.map.GOTWaypoint;
import got.world.GOTDimensions;
import got.world.structure.modular.PlanetosModularWaypointStructureGenerator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.Main;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

/**
 * The test schematics in src/test/resources stand a North house on obsidian, a smithy on stone and a store on dirt;
 * North House 1 is air, obsidian and a treasure pile of 5 layers, west to east, with a rug facing north on the obsidian.
 * Riverlands House 1 is an obsidian floor of 21 x 19, wider than a chunk.
 */
class GOTStructuresTest {
    /**
     * Waypoints whose faction code is NORTH; the plan test runs generation around each of them.
     */
    private static final List<GOTWaypoint> NORTH = List.of(GOTWaypoint.values()).stream().filter(w -> w.getFactionCode().equals("NORTH")).toList();

    /**
     * Horizontal distance only; the height is ignored.
     */
    private static double distance(BlockPos pos, GOTWaypoint waypoint) {
        return Math.hypot(pos.m_123341_() - waypoint.getCoordX(), pos.m_123343_() - waypoint.getCoordZ());
    }

    /** The house, smithy and store blocks at the foot of the void (where the empty land's surface is) near the waypoint. */
    private static Map<BlockPos, Block> settlement(Level level, GOTWaypoint waypoint) {
        Map<BlockPos, Block> found = new HashMap<>();
        // Scans 801 x 801 columns at y = -64 only. Nothing else in the level is counted.
        for (int x = -400; x <= 400; x++) {
            for (int z = -400; z <= 400; z++) {
                BlockPos pos = new BlockPos(waypoint.getCoordX() + x, -64, waypoint.getCoordZ() + z);
                Block block = level.m_8055_(pos).m_60734_();
                // Only the three marker floors are recorded, so an empty map means no settlement
                // was found.
                if (block == Blocks.f_50080_ || block == Blocks.f_50069_ || block == Blocks.f_50493_) {
                    found.put(pos, block);
                }
            }
        }
        return found;
    }

    /** Walks Alice over the land around the waypoint, a tick a step, so that its chunks generate. */
    private static Map<BlockPos, Block> visit(GOTTestWorld world, ServerLevel level, GOTWaypoint waypoint) {
        // Steps of 144 from -400 give six stops per axis (-400, -256, -112, 32, 176, 320), 36
        // stops in all. Each stop gets one tick so the chunks around it generate before the scan.
        for (int x = -400; x <= 400; x += 144) {
            for (int z = -400; z <= 400; z += 144) {
                world.player.m_8999_(level, waypoint.getCoordX() + x + 0.5, 64, waypoint.getCoordZ() + z + 0.5, 0, 0);
                world.tick(1);
            }
        }
        return settlement(level, waypoint);
    }

    @Test
    void settlementsGenerateAroundWaypointsTheSameWayForTheSameSeed() {
        GOTTestWorld world = new GOTTestWorld();
        ServerLevel planetos = world.server.m_129880_(GOTDimensions.PLANETOS);
        Map<BlockPos, Block> deepwood = visit(world, planetos, GOTWaypoint.DEEPWOOD_MOTTE);
        // Deepwood Motte gets one settlement with exactly two marker blocks, one house floor and
        // one smithy floor, each more than 190 blocks from the waypoint.
        assertEquals(2, deepwood.size());
        assertEquals(Set.of(Blocks.f_50080_, Blocks.f_50069_), Set.copyOf(deepwood.values()));
        assertTrue(deepwood.keySet().stream().allMatch(pos -> distance(pos, GOTWaypoint.DEEPWOOD_MOTTE) > 190));
        // No settlement appears around Winterfell, and none appears in the overworld, even around
        // the same waypoint.
        assertTrue(visit(world, planetos, GOTWaypoint.WINTERFELL).isEmpty());
        assertTrue(visit(world, world.server.m_129783_(), GOTWaypoint.DEEPWOOD_MOTTE).isEmpty());
        // Seagard gets three Riverlands houses, and each 21 x 19 floor is complete even though it
        // crosses chunk borders: 3 * 21 * 19 = 1,197 blocks.
        assertEquals(3 * 21 * 19, visit(world, planetos, GOTWaypoint.SEAGARD).size(), "three whole floors on the land");

        // A second fresh world must produce exactly the same blocks at the same positions.
        GOTTestWorld again = new GOTTestWorld();
        assertEquals(deepwood, visit(again, again.server.m_129880_(GOTDimensions.PLANETOS), GOTWaypoint.DEEPWOOD_MOTTE));
    }

    @Test
    void authoredStructureCommandPlacesAtThePlayerKeepingTheTerrain() {
        GOTTestWorld world = new GOTTestWorld();
        Level level = world.player.m_9236_();
        BlockPos at = world.player.m_20183_();
        // The dirt below Alice must survive placement, which shows the structure keeps the
        // existing terrain.
        level.m_46597_(at.m_122024_(), Blocks.f_50493_.m_49966_());
        Main.runLine(world.server, "Alice: /authoredstructure authored_north_house1 0");
        assertFalse(level.m_8055_(at).m_60713_(Blocks.f_50080_), "only an operator places structures");
        world.player.receivedMessages.clear();
        // The `/op` line has no player prefix, so the console runs it.
        Main.runLine(world.server, "/op Alice");
        // Placing twice at the same spot must give the same blocks both times: house floor at the
        // player, a 5-layer pile to the east, dirt still below, and a north-facing rug above.
        for (int i = 0; i < 2; i++) {
            Main.runLine(world.server, "Alice: /authoredstructure authored_north_house1 0");
            assertTrue(level.m_8055_(at).m_60713_(Blocks.f_50080_));
            assertEquals(GOTBlocks.TREASURE_PILE.get().m_49966_().m_61124_(GOTTreasurePileBlock.LAYERS, 5), level.m_8055_(at.m_122029_()));
            assertTrue(level.m_8055_(at.m_122024_()).m_60713_(Blocks.f_50493_));
            assertEquals(Direction.NORTH, level.m_8055_(at.m_7494_()).m_61143_(GOTRugBlock.FACING));
        }
        assertEquals(List.of("North House 1 placed", "North House 1 placed"), world.player.receivedMessages.stream().map(m -> m.getString()).toList());

        // Alice moves 10 blocks east before placing with rotation 1.
        world.player.m_6034_(at.m_123341_() + 10.5, at.m_123342_(), at.m_123343_() + 0.5);
        Main.runLine(world.server, "Alice: /authoredstructure authored_north_house1 1");
        // Rotation 1 turns the schematic's west-to-east row into a north-to-south one, and the
        // rug, which faced north, now faces east.
        assertTrue(level.m_8055_(at.m_7918_(10, 0, 1)).m_60713_(GOTBlocks.TREASURE_PILE.get()));
        assertEquals(Direction.EAST, level.m_8055_(at.m_7918_(10, 1, 0)).m_61143_(GOTRugBlock.FACING));
        Main.runLine(world.server, "Alice: /authoredstructure authored_winterfell 2");
        // Messages 0 to 2 are the three North House placements, so Winterfell's reply is index 3.
        assertEquals("Winterfell placed", world.player.receivedMessages.get(3).getString());

        // The reply for an unknown structure names the id that was asked for.
        Main.runLine(world.server, "Alice: /authoredstructure authored_nowhere 0");
        assertTrue(world.player.receivedMessages.get(4).getString().contains("authored_nowhere"), world.player.receivedMessages.toString());
        // Without a player prefix the console runs this, and the command needs a player.
        Main.runLine(world.server, "/authoredstructure authored_winterfell 0");
        assertEquals("A player is required to run this command here", world.server.consoleMessages.get(1).getString());
    }

    @Test
    void settlementPlanKeepsItsSpacingAndChances() {
        int waypoints = 0;
        int settlements = 0;
        int smithies = 0;
        int stores = 0;
        // Each seed gets a fresh world, but the seed only goes into the direct `generate` calls.
        for (long seed = 1; seed <= 10; seed++) {
            ServerLevel planetos = new GOTTestWorld().server.m_129880_(GOTDimensions.PLANETOS);
            Map<BlockPos, Block> all = new HashMap<>();
            for (GOTWaypoint home : NORTH) {
                // Chunks out to 416 blocks are generated, one call per chunk, so that the
                // 400-block scan only reads generated land.
                for (int x = -416; x <= 416; x += 16) {
                    for (int z = -416; z <= 416; z += 16) {
                        BlockPos pos = new BlockPos(home.getCoordX() + x, 0, home.getCoordZ() + z);
                        PlanetosModularWaypointStructureGenerator.generate(planetos, planetos.m_46865_(pos), seed);
                    }
                }
                Map<BlockPos, Block> found = settlement(planetos, home);
                long houses = found.values().stream().filter(b -> b == Blocks.f_50080_).count();
                long smithy = found.values().stream().filter(b -> b == Blocks.f_50069_).count();
                long store = found.values().stream().filter(b -> b == Blocks.f_50493_).count();
                // A waypoint gets either nothing, or 1 to 4 houses with at most one smithy and at
                // most one store.
                assertTrue(found.isEmpty() || houses >= 1 && houses <= 4 && smithy <= 1 && store <= 1, home + " " + found);
                for (BlockPos pos : found.keySet()) {
                    // Each block lies 191 to 361 blocks from its own waypoint and at least 128
                    // blocks from every other waypoint.
                    assertTrue(distance(pos, home) >= 191 && distance(pos, home) <= 361, home + " " + pos);
                    for (GOTWaypoint other : GOTWaypoint.values()) {
                        assertTrue(other == home || distance(pos, other) >= 128, other + " " + pos);
                    }
                }
                waypoints++;
                settlements += found.isEmpty() ? 0 : 1;
                smithies += smithy;
                stores += store;
                all.putAll(found);
            }
            // Across every waypoint in one seed, any two distinct marker blocks must be more than
            // 84 blocks apart on x or on z. This applies to blocks of the same settlement too.
            for (BlockPos a : all.keySet()) {
                for (BlockPos b : all.keySet()) {
                    assertTrue(a == b || Math.abs(a.m_123341_() - b.m_123341_()) > 84 || Math.abs(a.m_123343_() - b.m_123343_()) > 84, a + " " + b);
                }
            }
        }
        // These frequency bounds use integer division. For example, with 50 waypoint runs,
        // settlements must number from 11 to 24.
        assertTrue(settlements > waypoints / 5 && settlements < waypoints / 2, settlements + " of " + waypoints);
        // Smithies, and stores on the next line, must each appear in more than a fifth and fewer
        // than three fifths of the settlements.
        assertTrue(smithies > settlements / 5 && smithies < settlements * 3 / 5, smithies + " smithies in " + settlements);
        assertTrue(stores > settlements / 5 && stores < settlements * 3 / 5, stores + " stores in " + settlements);
    }
}
