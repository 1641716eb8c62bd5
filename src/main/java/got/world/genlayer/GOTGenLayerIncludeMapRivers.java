package got.world.genlayer;

public class GOTGenLayerIncludeMapRivers extends GOTGenLayer
{
    private final GOTGenLayer mapRiverLayer;

    public GOTGenLayerIncludeMapRivers(long l, GOTGenLayer river, GOTGenLayer mapRiver)
    {
        super(l);
        this.gotParent = river;
        this.mapRiverLayer = mapRiver;
    }

    @Override
    public void initWorldGenSeed(long l)
    {
        super.initWorldGenSeed(l);
        this.mapRiverLayer.initWorldGenSeed(l);
    }

    @Override
    public int[] getInts(int i, int k, int xSize, int ySize)
    {
        int[] inInts = this.gotParent.getInts(i, k, xSize, ySize);
        int[] mapRiverInts = this.mapRiverLayer.getInts(i, k, xSize, ySize);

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
