/*
 * Doubles the parent layer's resolution. Each cell copies the parent cell at half its coordinates.
 * A cell with odd x or z may instead take the east or south code, or a code repeated among its
 * four parent cells, chosen from its position seed.
 */
package got.world.genlayer;

public class GOTGenLayerZoom extends GOTGenLayer {
	public GOTGenLayerZoom(long seed, GOTGenLayer parent) {
		super(seed);
		this.gotParent = parent;
	}

	@Override
	public int[] getInts(int i, int k, int xSize, int ySize) {
		int px = i >> 1;
		int pz = k >> 1;
		// For example, i=3 and xSize=4 need parent columns 1 to 3, and pw=(6>>1)-1+2=4 adds column
		// 4 for the east neighbours.
		int pw = ((i + xSize - 1) >> 1) - px + 2;
		int ph = ((k + ySize - 1) >> 1) - pz + 2;
		int[] inInts = this.gotParent.getInts(px, pz, pw, ph);
		int[] intArray = new int[xSize * ySize];
		for (int j = 0; j < ySize; ++j) {
			for (int i1 = 0; i1 < xSize; ++i1) {
				int x = i + i1;
				int z = k + j;
				int at = (x >> 1) - px + ((z >> 1) - pz) * pw;
				int east = inInts[at + 1];
				int south = inInts[at + pw];
				int value = inInts[at];
				this.initChunkSeed(x, z);
				if ((x & 1) == 1 && (z & 1) == 1) {
					value = this.modeOrRandom(value, east, south, inInts[at + pw + 1]);
				} else if ((x & 1) == 1) {
					value = this.nextInt(2) == 0 ? value : east;
				} else if ((z & 1) == 1) {
					value = this.nextInt(2) == 0 ? value : south;
				}
				intArray[i1 + j * xSize] = value;
			}
		}
		return intArray;
	}

	/**
	 * Returns the first code seen twice, else a random one of them.
	 */
	private int modeOrRandom(int... values) {
		for (int a = 0; a < values.length; ++a) {
			for (int b = a + 1; b < values.length; ++b) {
				if (values[a] == values[b]) {
					return values[a];
				}
			}
		}
		return values[this.nextInt(values.length)];
	}
}
