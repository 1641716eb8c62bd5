/*
 * Adds no behaviour of its own and zooms exactly as GOTGenLayerZoom does.
 */
package got.world.genlayer;

public class GOTGenLayerMapRiverZoom extends GOTGenLayerZoom
{
    public GOTGenLayerMapRiverZoom(long seed, GOTGenLayer parent)
    {
        super(seed, parent);
    }
}
