/*
 * Marks scattered cells by OR-ing lake flag bits into their values. The bits must be set first
 * through setLakeFlags; with none set, the OR leaves every value unchanged.
 */
package got.world.genlayer;

public class GOTGenLayerBiomeVariantsLake extends GOTGenLayer {
	private final int zoomScale;
	private int lakeFlags;

	public GOTGenLayerBiomeVariantsLake(long seed, GOTGenLayer biomes, int zoom) {
		super(seed);
		this.gotParent = biomes;
		this.zoomScale = zoom;
	}

	/**
	 * Tests bit j of i. For example, getFlag(5, 2) is true because 5 has bit 2 (value 4) set.
	 */
	public static boolean getFlag(int i, int j) {
		int k = 1 << j;
		return (i & k) != 0;
	}

	private static int setFlag(int i, int j) {
		int k = 1 << j;
		return i |= k;
	}

	/**
	 * Accumulates bit positions into lakeFlags and returns this for chaining; a repeated position
	 * sets the same bit again with no further effect.
	 */
	public GOTGenLayerBiomeVariantsLake setLakeFlags(int... flags) {
		for (int flag : flags) {
			this.lakeFlags = GOTGenLayerBiomeVariantsLake.setFlag(this.lakeFlags, flag);
		}
		return this;
	}

	@Override
	public int[] getInts(int i, int k, int xSize, int ySize) {
		// With no parent, the layer starts from an all-zero array, so its output holds only the
		// flag bits.
		int[] inInts = this.gotParent == null ? new int[xSize * ySize] : this.gotParent.getInts(i, k, xSize, ySize);
		for (int j = 0; j < ySize; ++j) {
			for (int i1 = 0; i1 < xSize; ++i1) {
				this.initChunkSeed(i + i1, k + j);
				// Seeding by world coordinates makes each cell's outcome repeatable. A cell is
				// flagged only when nextInt returns 0 for the bound max(8, 80 - 10 * zoom): zoom 3
				// gives a bound of 50, and any zoom of 8 or more clamps to 8.
				if (this.nextInt(Math.max(8, 80 - this.zoomScale * 10)) != 0) continue;
				inInts[i1 + j * xSize] = inInts[i1 + j * xSize] | this.lakeFlags;
			}
		}
		return inInts;
	}
}
