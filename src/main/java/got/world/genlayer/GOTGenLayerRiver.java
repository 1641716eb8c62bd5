/*
 * Draws river edges. A cell becomes RIVER where its value class differs from that of any of its
 * four side neighbours, and NO_RIVER where all five agree.
 */
package got.world.genlayer;

public class GOTGenLayerRiver extends GOTGenLayer {
	public static final int NO_RIVER = -1;
	public static final int RIVER = 1;

	public GOTGenLayerRiver(long seed, GOTGenLayer parent) {
		super(seed);
		this.gotParent = parent;
	}

	/**
	 * Folds values of 2 and above into 2 or 3 by parity, so 4 and 6 match 2, and 5 matches 3.
	 * Values below 2, including negatives, keep their own class.
	 */
	private int riverClass(int index) {
		return index >= 2 ? 2 + (index & 1) : index;
	}

	@Override
	public int[] getInts(int i, int k, int xSize, int ySize) {
		// Padding the request by one cell on each side gives every output cell all four
		// neighbours, so edge cells need no special case.
		int[] inInts = this.gotParent.getInts(i - 1, k - 1, xSize + 2, ySize + 2);
		int[] intArray = new int[xSize * ySize];
		for (int j = 0; j < ySize; ++j) {
			for (int i1 = 0; i1 < xSize; ++i1) {
				int centre = this.riverClass(inInts[i1 + 1 + (j + 1) * (xSize + 2)]);
				intArray[i1 + j * xSize] = centre == this.riverClass(inInts[i1 + (j + 1) * (xSize + 2)]) && centre == this.riverClass(inInts[i1 + 2 + (j + 1) * (xSize + 2)]) && centre == this.riverClass(inInts[i1 + 1 + j * (xSize + 2)]) && centre == this.riverClass(inInts[i1 + 1 + (j + 2) * (xSize + 2)]) ? NO_RIVER : RIVER;
			}
		}
		return intArray;
	}
}
