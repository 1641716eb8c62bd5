package got.world.structure.north;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Writes a structure's blocks around its origin, turned (blocks and their facing) by quarter turns clockwise, and
 * only inside its clip box (the chunk being generated, or the area a spawned structure may take).
 */
public final class NorthStructureBuilder {
    private final WorldGenLevel level;
    private final int originX;
    private final int originY;
    private final int originZ;
    private final int rotation;
    private final long seed;
    private final NorthStructurePalette palette;
    private final int clipMinX;
    private final int clipMinZ;
    private final int clipMaxX;
    private final int clipMaxZ;
    private final List<NorthStructureMarker> markers;

    public NorthStructureBuilder(WorldGenLevel level, int originX, int originY, int originZ, int rotation, long seed,
                                 NorthStructurePalette palette, int clipMinX, int clipMinZ, int clipMaxX, int clipMaxZ,
                                 List<NorthStructureMarker> markers) {
        this.level = level;
        this.originX = originX;
        this.originY = originY;
        this.originZ = originZ;
        this.rotation = Math.floorMod(rotation, 4);
        this.seed = seed;
        this.palette = palette;
        this.clipMinX = clipMinX;
        this.clipMinZ = clipMinZ;
        this.clipMaxX = clipMaxX;
        this.clipMaxZ = clipMaxZ;
        this.markers = markers;
    }

    /** Sets the block dx, dy, dz from the origin before rotation; false where that falls outside the clip box. */
    public boolean set(int dx, int dy, int dz, BlockState state) {
        int x = originX + switch (rotation) {
            case 1 -> -dz;
            case 2 -> -dx;
            case 3 -> dz;
            default -> dx;
        };
        int z = originZ + switch (rotation) {
            case 1 -> dx;
            case 2 -> -dz;
            case 3 -> -dx;
            default -> dz;
        };
        if (x < clipMinX || x > clipMaxX || z < clipMinZ || z > clipMaxZ) {
            return false;
        }
        level.m_7731_(new BlockPos(x, originY + dy, z), state.m_60717_(Rotation.values()[rotation]), 2);
        return true;
    }
}
