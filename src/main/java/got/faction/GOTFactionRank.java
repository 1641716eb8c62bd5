/*
 * Maps an alignment to a rank through ascending thresholds and builds the rank's translated name
 * for a faction.
 */
package got.faction;

import java.util.Locale;

import net.minecraft.network.chat.Component;

public enum GOTFactionRank {
    ENEMY(Float.NEGATIVE_INFINITY),
    NEUTRAL(0.0F),
    FRIEND(10.0F),
    ALLY(100.0F),
    HERO(1000.0F);

    private final float threshold;

    GOTFactionRank(float threshold) {
        this.threshold = threshold;
    }

    static GOTFactionRank of(float alignment) {
        GOTFactionRank rank = ENEMY;
        // Keeps the last rank whose threshold is met: 50 meets NEUTRAL and FRIEND but not ALLY,
        // giving FRIEND. NaN meets none and stays ENEMY.
        for (GOTFactionRank r : values()) {
            if (alignment >= r.threshold) {
                rank = r;
            }
        }
        return rank;
    }

    public Component displayName(GOTFaction faction) {
        return Component.m_237110_("got.faction.rank." + name().toLowerCase(Locale.ROOT), faction.displayName());
    }
}
