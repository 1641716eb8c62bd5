package got.client.faction;

import got.faction.GOTFaction;

import java.util.EnumMap;
import java.util.Map;

/** The client's copy of the player's alignments, filled by the faction data the server sends. */
public final class GOTClientFactionState {
    private static final Map<GOTFaction, Float> ALIGNMENTS = new EnumMap<>(GOTFaction.class);

    private GOTClientFactionState() {
    }

    public static float alignment(GOTFaction faction) {
        return ALIGNMENTS.getOrDefault(faction, 0.0F);
    }

    public static void update(Map<GOTFaction, Float> alignments) {
        ALIGNMENTS.clear();
        ALIGNMENTS.putAll(alignments);
    }
}
