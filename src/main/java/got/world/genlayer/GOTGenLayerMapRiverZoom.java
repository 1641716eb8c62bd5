package got.world.genlayer;

public class GOTGenLayerMapRiverZoom extends GOTGenLayerZoom
{
    public GOTGenLayerMapRiverZoom(long l, GOTGenLayer parent)
    {
        super(l, parent);
    }
}
