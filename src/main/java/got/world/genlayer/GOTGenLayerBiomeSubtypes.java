/*
 * Reads a biome layer and a variants layer at the same coordinates and size, and returns a copy of
 * the biome values.
 */
package got.world.genlayer;

public class GOTGenLayerBiomeSubtypes extends GOTGenLayer
{
    private final GOTGenLayer variantsLayer;

    public GOTGenLayerBiomeSubtypes(long seed, GOTGenLayer biomes, GOTGenLayer variants)
    {
        super(seed);
        this.gotParent = biomes;
        this.variantsLayer = variants;
    }

    @Override
    public void initWorldGenSeed(long seed)
    {
        // The variants layer is not the parent, so seeding is forwarded to it here; this starts
        // both inputs from the same world seed.
        super.initWorldGenSeed(seed);
        this.variantsLayer.initWorldGenSeed(seed);
    }

    @Override
    public int[] getInts(int i, int k, int xSize, int ySize)
    {
        int[] inInts = this.gotParent.getInts(i, k, xSize, ySize);
        int[] variantsInts = this.variantsLayer.getInts(i, k, xSize, ySize);
        // Cloning leaves the parent's array unmodified. Where a variant value is a multiple of 97,
        // the copy is rewritten with the biome value at that index.
        int[] intArray = inInts.clone();

        for (int i1 = 0; i1 < intArray.length; i1++)
        {
            if (variantsInts[i1] % 97 == 0)
            {
                intArray[i1] = inInts[i1];
            }
        }

        return intArray;
    }
}
