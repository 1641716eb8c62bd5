/*
 * Counts down a per-trader tick counter kept in its persistent data. markTrade sets it to
 * SHOW_TICKS, and each tick call lowers it by one and may spawn particles on the client side.
 */
package got.economy;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.entity.PathfinderMob;

/** After a trade, a trader shows it for a while (happy-villager sparkles on the client). */
public final class GOTTraderAdvertisement {
    static final int SHOW_TICKS = 100;
    private static final String KEY = "GOTAdvertiseTicks";

    private GOTTraderAdvertisement() {
    }

    public static void tick(PathfinderMob trader) {
        int ticks = trader.getPersistentData().m_128451_(KEY);
        if (ticks <= 0) {
            return;
        }
        trader.getPersistentData().m_128405_(KEY, ticks - 1);
        // The check uses the value from before the decrement, so starting at 100 the particles
        // appear at 100, 90, ..., 10, which is ten bursts.
        if (trader.m_9236_().f_46443_ && ticks % 10 == 0) {
            trader.m_9236_().m_7106_(ParticleTypes.f_123748_, trader.m_20185_(), trader.m_20188_() + 0.5, trader.m_20189_(), 0, 0, 0);
        }
    }

    public static void markTrade(PathfinderMob trader) {
        trader.getPersistentData().m_128405_(KEY, SHOW_TICKS);
    }
}
