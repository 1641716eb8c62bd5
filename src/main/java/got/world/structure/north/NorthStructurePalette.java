package got.world.structure.north;

/** The block palette of a North build, picked from its seed. */
public record NorthStructurePalette(long seed) {
    public static NorthStructurePalette create(long seed) {
        return new NorthStructurePalette(seed);
    }
}
