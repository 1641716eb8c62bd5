/*
 * Lists the three Tyrosh NPC roles, a passive one, a melee one and an archer, none of them
 * legendary, and finds a role by id through GOTBasicNpcRole.
 */
package got.npc;

public enum TyroshNpcRole implements GOTBasicNpcRole {
    TYROSH_MAN(Combat.PASSIVE, Gender.RANDOM, false),
    TYROSH_LEVYMAN(Combat.MELEE, Gender.MALE, false),
    TYROSH_LEVYMAN_ARCHER(Combat.ARCHER, Gender.MALE, false);

    private final Combat combat;
    private final Gender gender;
    private final boolean legendary;

    TyroshNpcRole(Combat combat, Gender gender, boolean legendary) {
        this.combat = combat;
        this.gender = gender;
        this.legendary = legendary;
    }

    /**
     * Searches values() through the interface's lookup, so an unknown id is handled by that shared
     * method.
     */
    public static TyroshNpcRole byId(String id) {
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
