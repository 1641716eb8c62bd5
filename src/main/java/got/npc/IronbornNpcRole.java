/*
 * Ironborn NPC roles, each fixing a combat kind, a gender rule and a legendary flag; the three
 * named captains at the end are the only legendary roles, and byId goes through the shared
 * GOTBasicNpcRole lookup.
 */
package got.npc;

public enum IronbornNpcRole implements GOTBasicNpcRole {
    /**
     * Only the commoner role draws a random gender; every fighter is fixed as male.
     */
    IRONBORN_MAN(Combat.PASSIVE, Gender.RANDOM, false),
    IRONBORN_LEVYMAN(Combat.MELEE, Gender.MALE, false),
    IRONBORN_LEVYMAN_ARCHER(Combat.ARCHER, Gender.MALE, false),
    DUNSTAN_DRUMM(Combat.MELEE, Gender.MALE, true),
    HARRAS_HARLAW(Combat.MELEE, Gender.MALE, true),
    EURON_GREYJOY(Combat.MELEE, Gender.MALE, true);

    private final Combat combat;
    private final Gender gender;
    private final boolean legendary;

    IronbornNpcRole(Combat combat, Gender gender, boolean legendary) {
        this.combat = combat;
        this.gender = gender;
        this.legendary = legendary;
    }

    public static IronbornNpcRole byId(String id) {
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
