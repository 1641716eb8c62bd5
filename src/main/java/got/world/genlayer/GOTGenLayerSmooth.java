/*
 * Smooths jagged edges. When a cell's opposite neighbours agree (west with east, or north with
 * south), the agreed value overwrites the centre in a new array.
 */
package got.world.genlayer;

public class GOTGenLayerSmooth extends GOTGenLayer {
	public GOTGenLayerSmooth(long seed, GOTGenLayer parent) {
		super(seed);
		this.gotParent = parent;
	}

	@Override
	public int[] getInts(int i, int k, int xSize, int ySize) {
		int[] inInts = this.gotParent.getInts(i - 1, k - 1, xSize + 2, ySize + 2);
		int[] intArray = new int[xSize * ySize];
		for (int j = 0; j < ySize; ++j) {
			for (int i1 = 0; i1 < xSize; ++i1) {
				int west = inInts[i1 + (j + 1) * (xSize + 2)];
				int east = inInts[i1 + 2 + (j + 1) * (xSize + 2)];
				int north = inInts[i1 + 1 + j * (xSize + 2)];
				int south = inInts[i1 + 1 + (j + 2) * (xSize + 2)];
				int centre = inInts[i1 + 1 + (j + 1) * (xSize + 2)];
				// When both pairs match, nextInt(2), seeded by world coordinates, picks one of
				// them repeatably. For example, west=east=3 and north=south=5 gives 3 or 5. If
				// neither pair matches, the centre is kept.
				if (west == east && north == south) {
					this.initChunkSeed(i1 + i, j + k);
					centre = this.nextInt(2) == 0 ? west : north;
				} else if (west == east) {
					centre = west;
				} else if (north == south) {
					centre = north;
				}
				intArray[i1 + j * xSize] = centre;
			}
		}
		return intArray;
	}
}
