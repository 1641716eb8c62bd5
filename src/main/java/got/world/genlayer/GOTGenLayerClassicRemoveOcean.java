/*
 * Rewrites every zero value from the parent to 1 in place and leaves all other values as they are,
 * so no zero cells remain in the output.
 */
package got.world.genlayer;

public class GOTGenLayerClassicRemoveOcean extends GOTGenLayer {
	public GOTGenLayerClassicRemoveOcean(long seed, GOTGenLayer parent) {
		super(seed);
		this.gotParent = parent;
	}

	@Override
	public int[] getInts(int i, int k, int xSize, int ySize) {
		int[] inInts = this.gotParent.getInts(i, k, xSize, ySize);
		for (int l = 0; l < inInts.length; ++l) {
			if (inInts[l] != 0) continue;
			inInts[l] = 1;
		}
		return inInts;
	}
}
