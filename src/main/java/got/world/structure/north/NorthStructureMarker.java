package got.world.structure.north;

import net.minecraft.core.BlockPos;

/** A named position with a rotation inside a structure. */
public record NorthStructureMarker(String role, BlockPos position, int rotation) {
}
