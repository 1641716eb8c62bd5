package got.world.genlayer;

public class GOTGenLayerSmooth extends GOTGenLayer {
	public GOTGenLayerSmooth(long l, GOTGenLayer parent) {
		super(l);
		this.gotParent = parent;
	}

	@Override
	public int[] getInts(int i, int k, int xSize, int ySize) {
		int[] inInts = this.gotParent.getInts(i - 1, k - 1, xSize + 2, ySize + 2);
		int[] intArray = new int[xSize * ySize];
		for (int j = 0; j < ySize; ++j) {
			for (int i1 = 0; i1 < xSize; ++i1) {
				int i2 = inInts[i1 + (j + 1) * (xSize + 2)];
				int j2 = inInts[i1 + 2 + (j + 1) * (xSize + 2)];
				int k2 = inInts[i1 + 1 + j * (xSize + 2)];
				int l2 = inInts[i1 + 1 + (j + 2) * (xSize + 2)];
				int centre = inInts[i1 + 1 + (j + 1) * (xSize + 2)];
				if (i2 == j2 && k2 == l2) {
					this.initChunkSeed(i1 + i, j + k);
					centre = this.nextInt(2) == 0 ? i2 : k2;
				} else if (i2 == j2) {
					centre = i2;
				} else if (k2 == l2) {
					centre = k2;
				}
				intArray[i1 + j * xSize] = centre;
			}
		}
		return intArray;
	}
}
