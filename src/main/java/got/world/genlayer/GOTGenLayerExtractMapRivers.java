/*
 * Reduces map data to a river mask in a new array of the same length. Each cell becomes
 * GOTGenLayerRiver.RIVER where GOTBiomeMapData.isRiver accepts its value, and NO_RIVER otherwise.
 */
package got.world.genlayer;

public class GOTGenLayerExtractMapRivers extends GOTGenLayer
{
    public GOTGenLayerExtractMapRivers(long seed, GOTGenLayer mapRiver)
    {
        super(seed);
        this.gotParent = mapRiver;
    }

    @Override
    public int[] getInts(int i, int k, int xSize, int ySize)
    {
        int[] mapRiverInts = this.gotParent.getInts(i, k, xSize, ySize);
        int[] intArray = new int[mapRiverInts.length];

        for (int index = 0; index < mapRiverInts.length; ++index)
        {
            intArray[index] = GOTBiomeMapData.isRiver(mapRiverInts[index]) ? GOTGenLayerRiver.RIVER : GOTGenLayerRiver.NO_RIVER;
        }

        return intArray;
    }
}
