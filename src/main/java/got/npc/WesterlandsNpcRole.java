/*
 * Lists the Westerlands NPC roles, each with a fixed combat style, gender rule and legendary flag,
 * and finds a role by id through the shared GOTBasicNpcRole lookup.
 */
package got.npc;

public enum WesterlandsNpcRole implements GOTBasicNpcRole {
    WESTERLANDS_MAN(Combat.PASSIVE, Gender.RANDOM, false),
    WESTERLANDS_LEVYMAN(Combat.MELEE, Gender.MALE, false),
    WESTERLANDS_LEVYMAN_ARCHER(Combat.ARCHER, Gender.MALE, false),
    /**
     * The three legendary roles from here on are all MELEE males, like the levyman above but
     * flagged true.
     */
    TYWIN_LANNISTER(Combat.MELEE, Gender.MALE, true),
    QUENTEN_BANEFORT(Combat.MELEE, Gender.MALE, true),
    GREGOR_CLEGANE(Combat.MELEE, Gender.MALE, true);

    private final Combat combat;
    private final Gender gender;
    private final boolean legendary;

    WesterlandsNpcRole(Combat combat, Gender gender, boolean legendary) {
        this.combat = combat;
        this.gender = gender;
        this.legendary = legendary;
    }

    /**
     * Searches values() through the interface's lookup, so an unknown id is handled by that shared
     * method.
     */
    public static WesterlandsNpcRole byId(String id) {
        return GOTBasicNpcRole.byId(values(), id);
    }

    public Combat combat() {
        return combat;
    }

    public Gender gender() {
        return gender;
    }

    public boolean legendary() {
        return legendary;
    }
}
