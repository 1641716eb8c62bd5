/*
 * Runs a real server through GOTTestWorld to check the Planetos world. It covers biome lookups
 * from PlanetosBiomeManager at fixed map points, and the Planetos level keeping a player and
 * placed blocks apart from the level m_129783_ returns. It also places and breaks each tree
 * species' blocks and checks the rule of single generation layers. The layer checks feed each
 * layer a small hand-made grid from grid(), so each output cell can be traced from known
 * neighbours.
 */
package got;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import got.world.GOTDimensions;
import got.world.biome.GOTBiomePreset;
import got.world.biome.PlanetosBiomeManager;
import got.world.flora.GOTTreeSpecies;
import got.world.genlayer.GOTBiomeMapData;
import got.world.genlayer.GOTGenLayer;
import got.world.genlayer.GOTGenLayerBeach;
import got.world.genlayer.GOTGenLayerExtractMapRivers;
import got.world.genlayer.GOTGenLayerIncludeMapRivers;
import got.world.genlayer.GOTGenLayerRemoveMapRivers;
import got.world.genlayer.GOTGenLayerRiver;
import got.world.genlayer.GOTGenLayerSmooth;
import got.world.genlayer.GOTGenLayerZoom;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

class GOTWorldTest {
    /**
     * JUnit makes a new instance per test method by default, so each test starts its own server.
     */
    private final GOTTestWorld world = new GOTTestWorld();

    private static String biome(int x, int z) {
        return PlanetosBiomeManager.getMetadata(x, z).id();
    }

    /** Whether the level's biome where the player stands is in the biome tag got:TAG. */
    private boolean standsIn(String tag) {
        return world.player.m_284548_().m_204166_(world.player.m_20183_()).m_203656_(TagKey.m_203882_(Registries.f_256952_, new ResourceLocation("got", tag)));
    }

    /** A layer that answers with a made-up grid whose top left cell is at 0,0, and with outside elsewhere. */
    private static GOTGenLayer grid(int width, int outside, int... cells) {
        return new GOTGenLayer(0L) {
            @Override
            public int[] getInts(int i, int k, int xSize, int ySize) {
                int[] out = new int[xSize * ySize];
                for (int j = 0; j < ySize; j++) {
                    for (int n = 0; n < xSize; n++) {
                        int x = i + n;
                        int z = k + j;
                        // Cell x,z is cells[x + z * width]. Anything left of or above 0, at or
                        // past width, or past the end of cells gives outside, so grid(3, 4, 4, 6,
                        // 4) gives 4, 6, 4 on row 0 and 4 on every other row.
                        out[n + j * xSize] = x >= 0 && z >= 0 && x < width && x + z * width < cells.length ? cells[x + z * width] : outside;
                    }
                }
                return out;
            }
        };
    }

    /** The biomes of a stretch of the North, every 32 blocks. */
    private static List<String> northernBiomes() {
        List<String> ids = new ArrayList<>();
        // These are 250 by 188 samples in a fixed order, so equal lists mean every sample matched
        // in place.
        for (int x = -4000; x < 4000; x += 32) {
            for (int z = -14000; z < -8000; z += 32) {
                ids.add(biome(x, z));
            }
        }
        return ids;
    }

    @Test
    void biomeLookupFollowsTheMapAndTheLayers() {
        assertEquals("river", biome(1024, 0));
        assertEquals("riverlands", biome(0, 0));
        assertEquals("north", biome(-2048, -11264));
        assertSame(GOTBiomePreset.AQUATIC, PlanetosBiomeManager.getMetadata(0, 19456).preset());
        assertNull(PlanetosBiomeManager.getMetadata(-10241, 0));

        List<String> coast = new ArrayList<>();
        for (int x = 4780; x <= 4900; x++) {
            // An id is kept only when it differs from the last one kept, so the list is the order
            // of runs: north, beach, sea, each once.
            if (coast.isEmpty() || !coast.get(coast.size() - 1).equals(biome(x, -7680))) {
                coast.add(biome(x, -7680));
            }
        }
        assertEquals(List.of("north", "beach", "sea"), coast);

        List<String> north = northernBiomes();
        assertTrue(north.contains("lake") && north.contains("river"));
        // A second server starts between the two samplings; equal lists show the lookup keeps
        // nothing from it.
        new GOTTestWorld();
        assertEquals(north, northernBiomes());
    }

    @Test
    void planetosLevelTakesAPlayerIn() {
        ServerLevel planetos = world.server.m_129880_(GOTDimensions.PLANETOS);
        assertNotNull(planetos);
        assertNotSame(world.server.m_129783_(), planetos);
        // The .5 offsets centre the player on block column -320, -12160, above the floor block
        // used by place below.
        world.player.m_8999_(planetos, -319.5, 64, -12159.5, 0, 0);
        assertSame(GOTDimensions.PLANETOS, world.player.m_9236_().m_46472_());
        AABB around = new AABB(world.player.m_20183_()).m_82400_(2);
        assertEquals(List.of(world.player), planetos.m_45976_(ServerPlayer.class, around));
        assertTrue(world.server.m_129783_().m_45976_(ServerPlayer.class, around).isEmpty());
        // The log must stand where place says it went in Planetos, while the same position stays
        // air in the other level.
        BlockPos log = world.place(GOTBlocks.WEIRWOOD_LOG.get(), new BlockPos(-320, 63, -12160));
        assertTrue(planetos.m_8055_(log).m_60713_(GOTBlocks.WEIRWOOD_LOG.get()));
        assertTrue(world.server.m_129783_().m_8055_(log).m_60795_());
        assertEquals("north", biome(world.player.m_20183_().m_123341_(), world.player.m_20183_().m_123343_()));
        // The level's own biomes are the map's: a North biome at Winterfell, and got:braavos (its tag's only biome) on the island
        assertTrue(standsIn("spawns_north_npcs"));
        world.player.m_8999_(planetos, 15872.5, 64, -4607.5, 0, 0);
        assertTrue(standsIn("spawns_braavos_npcs"));
    }

    @Test
    void treeSpeciesBlocksArePlacedAndBroken() {
        Level level = world.player.m_9236_();
        int x = 0;
        for (GOTTreeSpecies species : GOTTreeSpecies.values()) {
            // VANILLA species and leafless ones are skipped; each other species has its log, then
            // its leaves, placed on floors 3 blocks apart along x.
            if (species.name().startsWith("VANILLA") || !species.hasLeaves()) {
                continue;
            }
            for (Block block : List.of(species.log(), species.leaves())) {
                BlockPos pos = world.place(block, new BlockPos(x += 3, 63, 0));
                assertTrue(level.m_8055_(pos).m_60713_(block), species + " " + block);
                assertTrue(world.player.f_8941_.m_9280_(pos));
                // Breaking must succeed and drop an ItemEntity holding the block's own item within
                // one block of pos.
                assertTrue(level.m_45976_(ItemEntity.class, new AABB(pos).m_82400_(1)).stream().anyMatch(e -> e.m_32055_().m_150930_(block.m_5456_())));
            }
        }
        assertSame(GOTBlocks.REDWOOD_LOG.get(), GOTTreeSpecies.REDWOOD.log());
        TreeSet<Integer> heights = new TreeSet<>();
        RandomSource random = RandomSource.m_216335_(1L);
        for (int i = 0; i < 500; i++) {
            heights.add(GOTTreeSpecies.REDWOOD.randomHeight(random));
        }
        // From a RandomSource made with 1L, 500 draws must reach 18 as the lowest REDWOOD height
        // and 30 as the highest.
        assertEquals(18, heights.first());
        assertEquals(30, heights.last());
    }

    @Test
    void layerRules() {
        GOTGenLayer zoom = new GOTGenLayerZoom(1L, grid(2, 0, 1, 2, 3, 4));
        zoom.initWorldGenSeed(5L);
        int[] zoomed = zoom.getInts(0, 0, 4, 4);
        // Each input keeps its even cell, (0,0)=1 to (2,2)=4, while (1,0) takes 1 or 2, (0,1)
        // takes 1 or 3, and (1,1) takes any of the four.
        assertArrayEquals(new int[] {1, 2, 3, 4}, new int[] {zoomed[0], zoomed[2], zoomed[8], zoomed[10]});
        assertTrue(Set.of(1, 2).contains(zoomed[1]) && Set.of(1, 3).contains(zoomed[4]) && Set.of(1, 2, 3, 4).contains(zoomed[5]));
        // Read alone, cell 1,1 must match the 4 by 4 read, so a pick may not depend on the window
        // asked for.
        assertEquals(zoomed[5], zoom.getInts(1, 1, 1, 1)[0]);

        int r = GOTGenLayerRiver.RIVER;
        int n = GOTGenLayerRiver.NO_RIVER;
        // With 5 amid 4s, the centre and its four side neighbours become RIVER; the corners,
        // touching 5 only diagonally, stay NO_RIVER.
        assertArrayEquals(new int[] {n, r, n, r, r, r, n, r, n}, new GOTGenLayerRiver(1L, grid(3, 4, 4, 4, 4, 4, 5, 4, 4, 4, 4)).getInts(0, 0, 3, 3));
        // 4 beside 6 gives no RIVER, so not every change of value marks one.
        assertArrayEquals(new int[] {n, n, n}, new GOTGenLayerRiver(1L, grid(3, 4, 4, 6, 4)).getInts(0, 0, 3, 1));

        // Only the 7 next to a 0 becomes 9; the 0s and the 7s further on stay as they are.
        assertArrayEquals(new int[] {0, 0, 9, 7, 7}, new GOTGenLayerBeach(1L, grid(5, 7, 0, 0, 7, 7, 7), 0, 9).getInts(0, 0, 5, 1));
        // Up 2 and down 8 differ while left and right are both 3, so the centre 5 becomes 3.
        assertEquals(3, new GOTGenLayerSmooth(1L, grid(3, 0, 0, 2, 0, 3, 5, 3, 0, 8, 0)).getInts(1, 1, 1, 1)[0]);

        int river = GOTBiomeMapData.code("river");
        int north = GOTBiomeMapData.code("north");
        GOTGenLayer map = grid(2, 0, river, north);
        // The river cell gives RIVER and north gives NO_RIVER; removing rivers puts fallbackLand()
        // in the river cell and keeps north.
        assertArrayEquals(new int[] {r, n}, new GOTGenLayerExtractMapRivers(1L, map).getInts(0, 0, 2, 1));
        assertArrayEquals(new int[] {GOTBiomeMapData.fallbackLand(), north}, new GOTGenLayerRemoveMapRivers(1L, map).getInts(0, 0, 2, 1));
        // Both inputs hold RIVER only at x 1, yet the result is RIVER at x 0 and 1.
        assertArrayEquals(new int[] {r, r, n}, new GOTGenLayerIncludeMapRivers(1L, grid(3, n, n, r, n), grid(3, n, r)).getInts(0, 0, 3, 1));
    }
}
