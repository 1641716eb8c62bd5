/*
 * Lists the Stormlands NPC roles, each with a fixed combat style, gender rule and legendary flag,
 * and finds a role by id through the shared GOTBasicNpcRole lookup.
 */
package got.npc;

public enum StormlandsNpcRole implements GOTBasicNpcRole {
    STORMLANDS_MAN(Combat.PASSIVE, Gender.RANDOM, false),
    STORMLANDS_LEVYMAN(Combat.MELEE, Gender.MALE, false),
    STORMLANDS_LEVYMAN_ARCHER(Combat.ARCHER, Gender.MALE, false),
    SELWYN_TARTH(Combat.MELEE, Gender.MALE, true),
    RENLY_BARATHEON(Combat.MELEE, Gender.MALE, true),
    /**
     * BRIENNE_TARTH is the only role here fixed to FEMALE; the first entry is the only one with
     * RANDOM gender.
     */
    BRIENNE_TARTH(Combat.MELEE, Gender.FEMALE, true);

    private final Combat combat;
    private final Gender gender;
    private final boolean legendary;

    StormlandsNpcRole(Combat combat, Gender gender, boolean legendary) {
        this.combat = combat;
        this.gender = gender;
        this.legendary = legendary;
    }

    /**
     * Searches values() through the interface's lookup, so an unknown id is handled by that shared
     * method.
     */
    public static StormlandsNpcRole byId(String id) {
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
