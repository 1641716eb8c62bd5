package got.world.structure.schematic;

import got.GOTMod;
import got.world.structure.north.NorthStructureBuilder;
import got.world.structure.north.NorthStructurePalette;

import java.util.ArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

/**
 * Places a single authored structure at a player-chosen origin, keeping the existing terrain.
 *
 * <p>The build seed is derived from the world seed, the origin and the structure type, so the same
 * command at the same spot gives the same result.</p>
 */
public final class PlanetosAuthoredStructureSpawner {

    private PlanetosAuthoredStructureSpawner() {
    }

    public static boolean spawn(ServerLevel level, BlockPos origin, AuthoredStructureType type, int rotation) {
        int radius = type.radius();
        // Combines world seed, origin x and z, and type id. Height and rotation are left out, so
        // the same column gives the same seed at any height and with any rotation.
        long seed = level.m_7328_()
                ^ ((long) origin.m_123341_() * 341873128712L)
                ^ ((long) origin.m_123343_() * 132897987541L)
                ^ (type.legacyId());

        // The allowed window is the square of radius blocks on every side of the origin.
        NorthStructureBuilder builder = new NorthStructureBuilder(level, origin.m_123341_(), origin.m_123342_(), origin.m_123343_(), rotation, seed,
                NorthStructurePalette.create(seed),
                origin.m_123341_() - radius, origin.m_123343_() - radius, origin.m_123341_() + radius, origin.m_123343_() + radius, new ArrayList<>());
        // A failed placement returns false without logging.
        boolean placed = AuthoredSchematicTemplate.placePreservingTerrain(builder, type.resourcePath());
        if (placed) {
            GOTMod.LOGGER.info("Player spawned authored structure {} at {}, {}, {}",
                    type.serializedName(), origin.m_123341_(), origin.m_123342_(), origin.m_123343_());
        }
        return placed;
    }
}
