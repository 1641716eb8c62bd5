package got.economy;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;

/** A trader's restocking: some time after its last trade, a trader whose goods were bought builds fresh offers. */
public final class GOTNpcTraderRuntime {
    static final int RESTOCK_TICKS = 2400;
    private static final String LAST_TRADE = "GOTLastTrade";

    private GOTNpcTraderRuntime() {
    }

    /** True when the trader should rebuild its offers. */
    public static boolean tick(PathfinderMob trader, MerchantOffers offers) {
        if (!trader.getPersistentData().m_128441_(LAST_TRADE)) {
            return false;
        }
        long since = trader.m_9236_().m_46467_() - trader.getPersistentData().m_128454_(LAST_TRADE);
        if (since < RESTOCK_TICKS) {
            return false;
        }
        trader.getPersistentData().m_128473_(LAST_TRADE);
        return true;
    }

    public static void onTrade(PathfinderMob trader, MerchantOffers offers, MerchantOffer offer) {
        trader.getPersistentData().m_128356_(LAST_TRADE, trader.m_9236_().m_46467_());
    }
}
