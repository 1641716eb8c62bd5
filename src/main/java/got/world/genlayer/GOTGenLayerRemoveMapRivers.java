/*
 * Strips rivers from biome data in place. Each value that GOTBiomeMapData.isRiver accepts is
 * replaced with GOTBiomeMapData.fallbackLand(), and every other value passes through.
 */
package got.world.genlayer;

public class GOTGenLayerRemoveMapRivers extends GOTGenLayer
{
    public GOTGenLayerRemoveMapRivers(long seed, GOTGenLayer biomes)
    {
        super(seed);
        this.gotParent = biomes;
    }

    @Override
    public int[] getInts(int i, int k, int xSize, int ySize)
    {
        int[] inInts = this.gotParent.getInts(i, k, xSize, ySize);

        for (int index = 0; index < inInts.length; ++index)
        {
            if (GOTBiomeMapData.isRiver(inInts[index]))
            {
                inInts[index] = GOTBiomeMapData.fallbackLand();
            }
        }

        return inInts;
    }
}
