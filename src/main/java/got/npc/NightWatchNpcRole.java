/*
 * Night's Watch NPC roles, each fixing a combat kind, a gender rule and a legendary flag;
 * JEOR_MORMONT and BENJEN_STARK are the two legendary roles, and byId goes through
 * GOTBasicNpcRole.
 */
package got.npc;

public enum NightWatchNpcRole implements GOTBasicNpcRole {
    /**
     * The commoner alone has a random gender; guard, archer and both legendary roles are male.
     */
    GIFT_MAN(Combat.PASSIVE, Gender.RANDOM, false),
    GIFT_GUARD(Combat.MELEE, Gender.MALE, false),
    GIFT_ARCHER(Combat.ARCHER, Gender.MALE, false),
    JEOR_MORMONT(Combat.MELEE, Gender.MALE, true),
    BENJEN_STARK(Combat.MELEE, Gender.MALE, true);

    private final Combat combat;
    private final Gender gender;
    private final boolean legendary;

    NightWatchNpcRole(Combat combat, Gender gender, boolean legendary) {
        this.combat = combat;
        this.gender = gender;
        this.legendary = legendary;
    }

    public static NightWatchNpcRole byId(String id) {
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
