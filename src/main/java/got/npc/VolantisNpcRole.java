/*
 * Lists the Volantis NPC roles with a fixed combat style, gender rule and legendary flag each, and
 * finds a role by id through the shared GOTBasicNpcRole lookup.
 */
package got.npc;

public enum VolantisNpcRole implements GOTBasicNpcRole {
    VOLANTIS_MAN(Combat.PASSIVE, Gender.RANDOM, false),
    VOLANTIS_LEVYMAN(Combat.MELEE, Gender.MALE, false),
    VOLANTIS_LEVYMAN_ARCHER(Combat.ARCHER, Gender.MALE, false),
    /**
     * The slave, like the first entry, is PASSIVE with RANDOM gender; no Volantis role is
     * legendary.
     */
    VOLANTIS_SLAVE(Combat.PASSIVE, Gender.RANDOM, false);

    private final Combat combat;
    private final Gender gender;
    private final boolean legendary;

    VolantisNpcRole(Combat combat, Gender gender, boolean legendary) {
        this.combat = combat;
        this.gender = gender;
        this.legendary = legendary;
    }

    /**
     * Searches values() through the interface's lookup, so an unknown id is handled by that shared
     * method.
     */
    public static VolantisNpcRole byId(String id) {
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
