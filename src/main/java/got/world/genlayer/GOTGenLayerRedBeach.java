/*
 * Behaves exactly as GOTGenLayerBeach, adding only a distinct type over the same constructor.
 */
package got.world.genlayer;

public class GOTGenLayerRedBeach extends GOTGenLayerBeach {
	public GOTGenLayerRedBeach(long seed, GOTGenLayer parent, int ocean, int beach) {
		super(seed, parent, ocean, beach);
	}
}
