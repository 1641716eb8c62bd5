package got.world.genlayer;

public class GOTGenLayerZoomVoronoi extends GOTGenLayerZoom {
	public GOTGenLayerZoomVoronoi(long l, GOTGenLayer parent) {
		super(l, parent);
	}
}
