/*
 * Lists the Reach NPC roles, each fixed at construction with a combat style, a gender rule and a
 * legendary flag, and resolves a role from an id through the shared GOTBasicNpcRole.byId lookup.
 */
package got.npc;

public enum ReachNpcRole implements GOTBasicNpcRole {
    /**
     * The first three entries are the common, non-legendary types; EBROSE is the only legendary
     * role that is PASSIVE rather than MELEE.
     */
    REACH_MAN(Combat.PASSIVE, Gender.RANDOM, false),
    REACH_LEVYMAN(Combat.MELEE, Gender.MALE, false),
    REACH_LEVYMAN_ARCHER(Combat.ARCHER, Gender.MALE, false),
    EBROSE(Combat.PASSIVE, Gender.MALE, true),
    LORAS_TYRELL(Combat.MELEE, Gender.MALE, true),
    MORIBALD_CHESTER(Combat.MELEE, Gender.MALE, true),
    LEYTON_HIGHTOWER(Combat.MELEE, Gender.MALE, true),
    RANDYLL_TARLY(Combat.MELEE, Gender.MALE, true),
    QUENN_ROXTON(Combat.MELEE, Gender.MALE, true);

    private final Combat combat;
    private final Gender gender;
    private final boolean legendary;

    ReachNpcRole(Combat combat, Gender gender, boolean legendary) {
        this.combat = combat;
        this.gender = gender;
        this.legendary = legendary;
    }

    /**
     * Searches values() through the interface's lookup, so an unknown id is handled by that shared
     * method.
     */
    public static ReachNpcRole byId(String id) {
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
