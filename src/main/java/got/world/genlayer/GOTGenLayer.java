/*
 * Base of the map layers: each returns biome codes for a rectangle of cells and draws repeatable
 * random numbers. Seeds mix in order: the layer's own seed at construction, the world seed in
 * initWorldGenSeed (passed down the parent chain), then a cell in initChunkSeed, which must come
 * before nextInt for that cell.
 */
package got.world.genlayer;

public abstract class GOTGenLayer {
	private final long baseSeed;
	private long worldGenSeed;
	private long chunkSeed;
	protected GOTGenLayer gotParent;

	public GOTGenLayer(long seed) {
		long s = seed;
		for (int i = 0; i < 3; ++i) {
			s = step(s, seed);
		}
		this.baseSeed = s;
	}

	private static long step(long s, long add) {
		return s * (s * 6364136223846793005L + 1442695040888963407L) + add;
	}

	public abstract int[] getInts(int i, int k, int xSize, int ySize);

	public void initWorldGenSeed(long seed) {
		this.worldGenSeed = seed;
		for (int i = 0; i < 3; ++i) {
			this.worldGenSeed = step(this.worldGenSeed, this.baseSeed);
		}
		if (this.gotParent != null) {
			this.gotParent.initWorldGenSeed(seed);
		}
	}

	protected void initChunkSeed(long x, long z) {
		this.chunkSeed = this.worldGenSeed;
		for (int i = 0; i < 2; ++i) {
			this.chunkSeed = step(step(this.chunkSeed, x), z);
		}
	}

	protected int nextInt(int bound) {
		// floorMod keeps the result in 0 to bound-1 even when the shifted seed is negative.
		int r = (int) Math.floorMod(this.chunkSeed >> 24, (long) bound);
		this.chunkSeed = step(this.chunkSeed, this.worldGenSeed);
		return r;
	}
}
