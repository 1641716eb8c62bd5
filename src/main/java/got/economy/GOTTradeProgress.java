package got.economy;

import got.faction.GOTFaction;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;

/** How many trades a player has made with each faction, kept in the player's data. */
public final class GOTTradeProgress {
    private static final String KEY = "GOTTradeProgress";

    private GOTTradeProgress() {
    }

    public static void record(ServerPlayer player, GOTFaction faction) {
        CompoundTag trades = player.getPersistentData().m_128469_(KEY);
        trades.m_128405_(faction.id(), trades.m_128451_(faction.id()) + 1);
        player.getPersistentData().m_128365_(KEY, trades);
    }
}
