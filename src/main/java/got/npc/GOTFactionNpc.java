/*
 * Contract for faction NPCs. getFaction resolves getFactionId through GOTFaction.byId on every
 * call instead of caching the result.
 */
package got.npc;

import got.faction.GOTFaction;

public interface GOTFactionNpc {
    String getFactionId();

    int getAlignmentBonus();

    boolean isCivilian();

    boolean isActiveCombatant();

    default GOTFaction getFaction() {
        return GOTFaction.byId(getFactionId());
    }
}
