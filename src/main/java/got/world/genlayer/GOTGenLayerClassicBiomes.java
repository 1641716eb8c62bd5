/*
 * Replaces every non-zero cell with 11 plus nextInt(174), seeded by world coordinates so the same
 * cell always gets the same value. Zero cells stay zero. The parent's array is edited in place.
 */
package got.world.genlayer;

public class GOTGenLayerClassicBiomes extends GOTGenLayer {
	public GOTGenLayerClassicBiomes(long seed, GOTGenLayer parent) {
		super(seed);
		this.gotParent = parent;
	}

	@Override
	public int[] getInts(int i, int k, int xSize, int ySize) {
		int[] inInts = this.gotParent.getInts(i, k, xSize, ySize);
		for (int j = 0; j < ySize; ++j) {
			for (int i1 = 0; i1 < xSize; ++i1) {
				this.initChunkSeed(i + i1, k + j);
				inInts[i1 + j * xSize] = inInts[i1 + j * xSize] == 0 ? 0 : 11 + this.nextInt(174);
			}
		}
		return inInts;
	}
}
