/*
 * Saved data that maps each player UUID to the faction ids that player wronged, with a crime count
 * and the game time of the latest crime for each. addCrime increments a record and restarts its
 * lapse clock, clear drops one record, and tick drops records older than LAPSE_TICKS and then
 * players left with none. Each change that removes or adds a record marks the data dirty so that
 * m_7176_ writes it.
 */
package got.crime;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Crimes on record, by player and by the faction they wronged. A record lapses
 * when the player has committed no new crime against that faction for three days.
 */
public final class GOTCrimeData extends SavedData {
    /**
     * Three days of 24000 ticks each, 72000 ticks in all.
     */
    public static final long LAPSE_TICKS = 3L * 24000L;

    /**
     * Per record: [0] is the crime count and [1] is the game time of the last crime.
     */
    private final Map<UUID, Map<String, long[]>> records = new HashMap<>();

    public static GOTCrimeData get(MinecraftServer server) {
        return server.m_129783_().m_8895_().m_164861_(GOTCrimeData::load, GOTCrimeData::new, "got_crime");
    }

    /** Crimes of the player against the faction still on record. */
    public int crimes(UUID player, String factionId) {
        long[] r = records.getOrDefault(player, Map.of()).get(factionId);
        // A missing player or record reads as 0; the count is narrowed to int.
        return r == null ? 0 : (int) r[0];
    }

    public void addCrime(UUID player, String factionId, long gameTime) {
        long[] r = records.computeIfAbsent(player, k -> new HashMap<>()).computeIfAbsent(factionId, k -> new long[2]);
        r[0]++;
        // Each new crime restarts the lapse clock, but only for this faction.
        r[1] = gameTime;
        m_77762_();
    }

    public void clear(UUID player, String factionId) {
        Map<String, long[]> byFaction = records.get(player);
        if (byFaction != null && byFaction.remove(factionId) != null) {
            m_77762_();
        }
    }

    public void tick(long gameTime) {
        for (Map<String, long[]> byFaction : records.values()) {
            // Lapse is measured from the last crime: a record last touched at 1000 is dropped once
            // gameTime reaches 73000.
            if (byFaction.values().removeIf(r -> gameTime - r[1] >= LAPSE_TICKS)) {
                m_77762_();
            }
        }
        records.values().removeIf(Map::isEmpty);
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        records.forEach((player, byFaction) -> {
            CompoundTag factions = new CompoundTag();
            byFaction.forEach((faction, r) -> {
                CompoundTag record = new CompoundTag();
                // The count is saved as an int and the time as a long, under the player's UUID
                // string.
                record.m_128405_("Crimes", (int) r[0]);
                record.m_128356_("Last", r[1]);
                factions.m_128365_(faction, record);
            });
            tag.m_128365_(player.toString(), factions);
        });
        return tag;
    }

    public static GOTCrimeData load(CompoundTag tag) {
        GOTCrimeData data = new GOTCrimeData();
        for (String player : tag.m_128431_()) {
            CompoundTag factions = tag.m_128469_(player);
            for (String faction : factions.m_128431_()) {
                CompoundTag record = factions.m_128469_(faction);
                // Keys must be valid UUID strings, because UUID.fromString throws otherwise.
                data.records.computeIfAbsent(UUID.fromString(player), k -> new HashMap<>())
                        .put(faction, new long[] {record.m_128451_("Crimes"), record.m_128454_("Last")});
            }
        }
        return data;
    }
}
