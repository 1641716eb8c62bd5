/*
 * Turns every non-ocean cell that touches ocean on its west, east, north or south side into the
 * beach id. Ocean cells and all other cells are copied unchanged into a new array.
 */
package got.world.genlayer;

public class GOTGenLayerBeach extends GOTGenLayer {
	private final int oceanId;
	private final int beachId;

	public GOTGenLayerBeach(long seed, GOTGenLayer parent, int ocean, int beach) {
		super(seed);
		this.gotParent = parent;
		this.oceanId = ocean;
		this.beachId = beach;
	}

	@Override
	public int[] getInts(int i, int k, int xSize, int ySize) {
		// The parent is asked for a window one cell larger on each side. Index (i1 + 1) + (j + 1)
		// * (xSize + 2) is then the centre, and ±1 and ±(xSize + 2) are its four neighbours;
		// diagonals are never checked.
		int[] inInts = this.gotParent.getInts(i - 1, k - 1, xSize + 2, ySize + 2);
		int[] intArray = new int[xSize * ySize];
		for (int j = 0; j < ySize; ++j) {
			for (int i1 = 0; i1 < xSize; ++i1) {
				int baseInt = inInts[i1 + 1 + (j + 1) * (xSize + 2)];
				if (baseInt != this.oceanId && (inInts[i1 + (j + 1) * (xSize + 2)] == this.oceanId || inInts[i1 + 2 + (j + 1) * (xSize + 2)] == this.oceanId || inInts[i1 + 1 + j * (xSize + 2)] == this.oceanId || inInts[i1 + 1 + (j + 2) * (xSize + 2)] == this.oceanId)) {
					baseInt = this.beachId;
				}
				intArray[i1 + j * xSize] = baseInt;
			}
		}
		return intArray;
	}
}
