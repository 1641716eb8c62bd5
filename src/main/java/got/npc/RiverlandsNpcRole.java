/*
 * Lists the Riverlands NPC roles, each with a fixed combat style, gender rule and legendary flag,
 * and finds a role by id through the shared GOTBasicNpcRole lookup.
 */
package got.npc;

public enum RiverlandsNpcRole implements GOTBasicNpcRole {
    /**
     * Only the first entry is PASSIVE with RANDOM gender; every legendary role here is a MELEE
     * male.
     */
    RIVERLANDS_MAN(Combat.PASSIVE, Gender.RANDOM, false),
    RIVERLANDS_LEVYMAN(Combat.MELEE, Gender.MALE, false),
    RIVERLANDS_LEVYMAN_ARCHER(Combat.ARCHER, Gender.MALE, false),
    TYTOS_BLACKWOOD(Combat.MELEE, Gender.MALE, true),
    JASON_MALLISTER(Combat.MELEE, Gender.MALE, true),
    JONOS_BRACKEN(Combat.MELEE, Gender.MALE, true);

    private final Combat combat;
    private final Gender gender;
    private final boolean legendary;

    RiverlandsNpcRole(Combat combat, Gender gender, boolean legendary) {
        this.combat = combat;
        this.gender = gender;
        this.legendary = legendary;
    }

    /**
     * Searches values() through the interface's lookup, so an unknown id is handled by that shared
     * method.
     */
    public static RiverlandsNpcRole byId(String id) {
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
