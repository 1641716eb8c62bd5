/*
 * Cooldown in ticks for a trip: distance over 0.2 blocks per tick, rounded up and floored at 200,
 * plus extra ticks if positive. 30 blocks gives about 150, raised to 200.
 */
package got.common.fasttravel;

public final class GOTFastTravelManager {
	/** Blocks travelled per tick. */
	private static final double BLOCKS_PER_TICK = 0.2D;
	private static final long MIN_COOLDOWN_TICKS = 200L;

	private GOTFastTravelManager() {}

	public static long cooldownTicksForDistance(double distance, int extraTicks) {
		long ticks = (long) Math.ceil(Math.max(0.0D, distance) / BLOCKS_PER_TICK);
		return Math.max(MIN_COOLDOWN_TICKS, ticks) + Math.max(0, extraTicks);
	}
}
