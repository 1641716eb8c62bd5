package got.world.genlayer;

public class GOTGenLayerRedBeach extends GOTGenLayerBeach {
	public GOTGenLayerRedBeach(long l, GOTGenLayer parent, int ocean, int beach) {
		super(l, parent, ocean, beach);
	}
}
