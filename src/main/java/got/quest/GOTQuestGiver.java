/*
 * What a quest-giving entity reports: its role id, its faction and whether it offers quests now.
 */
package got.quest;

import got.faction.GOTFaction;

public interface GOTQuestGiver {
    String getQuestRoleId();

    GOTFaction getQuestFaction();

    boolean canOfferQuests();
}
