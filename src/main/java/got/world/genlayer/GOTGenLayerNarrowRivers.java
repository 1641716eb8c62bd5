/*
 * Spreads river presence outward. A cell becomes 1 if any parent cell within maxRange steps is
 * zero or above, with diagonals counting as one step; otherwise it becomes -1.
 */
package got.world.genlayer;

public class GOTGenLayerNarrowRivers extends GOTGenLayer
{
    private final int maxRange;

    public GOTGenLayerNarrowRivers(long seed, GOTGenLayer riverData, int range)
    {
        super(seed);
        this.gotParent = riverData;
        this.maxRange = range;
    }

    @Override
    public int[] getInts(int i, int k, int xSize, int ySize)
    {
        // The parent window is padded by maxRange on every side. A cell's offset (x, z) therefore
        // maps to i1 + maxRange + x + (j + maxRange + z) * rx, where rx is the padded width.
        int[] inInts = this.gotParent.getInts(i - this.maxRange, k - this.maxRange, xSize + this.maxRange * 2, ySize + this.maxRange * 2);
        int[] intArray = new int[xSize * ySize];

        int rx = xSize + this.maxRange * 2;
        for (int j = 0; j < ySize; ++j)
        {
            for (int i1 = 0; i1 < xSize; ++i1)
            {
                // The output is only ever 1 or -1, whichever non-negative value was found.
                int prev = -1;

                boolean riverFound = false;

                // Squares grow from range 0 outward, and the search stops at the first
                // non-negative value. With maxRange 1, the cell itself is checked first, then its
                // 3 by 3 block.
                for (int range = 0; range <= this.maxRange; ++range)
                {
                    for (int z = -range; z <= range; ++z)
                    {
                        for (int x = -range; x <= range; ++x)
                        {
                            int currValue = inInts[i1 + this.maxRange + x + (j + this.maxRange + z) * rx];

                            if (currValue >= 0)
                            {
                                riverFound = true;
                                break;
                            }
                        }
                        if (riverFound) break;
                    }
                    if (riverFound) break;
                }

                if (riverFound)
                    prev = 1;

                intArray[i1 + j * xSize] = prev;
            }
        }

        return intArray;
    }
}
