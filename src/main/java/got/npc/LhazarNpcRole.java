/*
 * Lhazar NPC roles, each with a combat kind, a gender rule and a legendary flag; no constant here
 * sets that flag, and byId resolves ids through the shared GOTBasicNpcRole lookup.
 */
package got.npc;

public enum LhazarNpcRole implements GOTBasicNpcRole {
    /**
     * The passive commoner is the only role with a random gender; the four fighter roles are all
     * male.
     */
    LHAZAR_MAN(Combat.PASSIVE, Gender.RANDOM, false),
    LHAZAR_LEVYMAN(Combat.MELEE, Gender.MALE, false),
    LHAZAR_LEVYMAN_ARCHER(Combat.ARCHER, Gender.MALE, false),
    LHAZAR_SOLDIER(Combat.MELEE, Gender.MALE, false),
    LHAZAR_SOLDIER_ARCHER(Combat.ARCHER, Gender.MALE, false);

    private final Combat combat;
    private final Gender gender;
    private final boolean legendary;

    LhazarNpcRole(Combat combat, Gender gender, boolean legendary) {
        this.combat = combat;
        this.gender = gender;
        this.legendary = legendary;
    }

    public static LhazarNpcRole byId(String id) {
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
