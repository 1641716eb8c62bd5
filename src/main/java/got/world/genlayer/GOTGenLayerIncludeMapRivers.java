/*
 * Overlays a map river layer on a generated river layer, reading both at the same coordinates and
 * size and writing into the generated array.
 */
package got.world.genlayer;

public class GOTGenLayerIncludeMapRivers extends GOTGenLayer
{
    private final GOTGenLayer mapRiverLayer;

    public GOTGenLayerIncludeMapRivers(long seed, GOTGenLayer river, GOTGenLayer mapRiver)
    {
        super(seed);
        this.gotParent = river;
        this.mapRiverLayer = mapRiver;
    }

    @Override
    public void initWorldGenSeed(long seed)
    {
        // The map river layer is not the parent, so it is seeded here; this keeps both inputs on
        // the same world seed.
        super.initWorldGenSeed(seed);
        this.mapRiverLayer.initWorldGenSeed(seed);
    }

    @Override
    public int[] getInts(int i, int k, int xSize, int ySize)
    {
        int[] inInts = this.gotParent.getInts(i, k, xSize, ySize);
        int[] mapRiverInts = this.mapRiverLayer.getInts(i, k, xSize, ySize);

        // Any map value of zero or above replaces the generated value. Negative map values, such
        // as NO_RIVER, let the generated value through.
        for (int index = 0; index < inInts.length; ++index)
        {
            if (mapRiverInts[index] >= 0)
            {
                inInts[index] = mapRiverInts[index];
            }
        }

        return inInts;
    }
}
