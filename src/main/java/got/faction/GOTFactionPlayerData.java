/*
 * Holds each player's per-faction alignment in a Store saved under got_faction_alignment. get
 * creates a player's entry on first access and binds it to the store, so that addAlignment marks
 * the store dirty. The store writes each player as a compound of faction id to float, and load
 * rebuilds the entries from that compound.
 */
package got.faction;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.saveddata.SavedData;

/** A player's alignment with each faction, kept in the overworld's saved data. */
public final class GOTFactionPlayerData {
    private final Map<GOTFaction, Float> alignments = new EnumMap<>(GOTFaction.class);
    private final Store store;

    private GOTFactionPlayerData(Store store) {
        this.store = store;
    }

    public static GOTFactionPlayerData get(ServerPlayer player) {
        // The new entry goes into the store's map, so later calls return the same object; it is
        // not marked dirty until it changes.
        return Store.get(player.f_8924_).players.computeIfAbsent(player.m_20148_(), id -> new GOTFactionPlayerData(Store.get(player.f_8924_)));
    }

    public float alignment(GOTFaction faction) {
        // Factions never adjusted read as 0.
        return alignments.getOrDefault(faction, 0.0F);
    }

    public void addAlignment(GOTFaction faction, float amount) {
        // Alignment has no bounds and can rise or fall without limit.
        alignments.put(faction, alignment(faction) + amount);
        store.m_77762_();
    }

    private static final class Store extends SavedData {
        private final Map<UUID, GOTFactionPlayerData> players = new HashMap<>();

        static Store get(MinecraftServer server) {
            return server.m_129783_().m_8895_().m_164861_(Store::load, Store::new, "got_faction_alignment");
        }

        static Store load(CompoundTag tag) {
            Store store = new Store();
            for (String id : tag.m_128431_()) {
                GOTFactionPlayerData data = new GOTFactionPlayerData(store);
                CompoundTag factions = tag.m_128469_(id);
                for (String faction : factions.m_128431_()) {
                    // Ids that match no faction map to UNALIGNED through byId, so several of them
                    // collapse into one entry and the last one read wins.
                    data.alignments.put(GOTFaction.byId(faction), factions.m_128457_(faction));
                }
                store.players.put(UUID.fromString(id), data);
            }
            return store;
        }

        @Override
        public CompoundTag m_7176_(CompoundTag tag) {
            players.forEach((id, data) -> {
                CompoundTag factions = new CompoundTag();
                data.alignments.forEach((faction, value) -> factions.m_128350_(faction.id(), value));
                tag.m_128365_(id.toString(), factions);
            });
            return tag;
        }
    }
}
