/*
 * Adds no behaviour of its own and zooms exactly as GOTGenLayerZoom does.
 */
package got.world.genlayer;

public class GOTGenLayerZoomVoronoi extends GOTGenLayerZoom {
	public GOTGenLayerZoomVoronoi(long seed, GOTGenLayer parent) {
		super(seed, parent);
	}
}
