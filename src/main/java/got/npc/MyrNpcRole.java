/*
 * Myr NPC roles: a passive commoner of random gender and two male levy roles, melee and archer,
 * none legendary; byId resolves ids through GOTBasicNpcRole.
 */
package got.npc;

public enum MyrNpcRole implements GOTBasicNpcRole {
    MYR_MAN(Combat.PASSIVE, Gender.RANDOM, false),
    MYR_LEVYMAN(Combat.MELEE, Gender.MALE, false),
    /**
     * Declaration order sets values() order and with it the order of this people's role list.
     */
    MYR_LEVYMAN_ARCHER(Combat.ARCHER, Gender.MALE, false);

    private final Combat combat;
    private final Gender gender;
    private final boolean legendary;

    MyrNpcRole(Combat combat, Gender gender, boolean legendary) {
        this.combat = combat;
        this.gender = gender;
        this.legendary = legendary;
    }

    public static MyrNpcRole byId(String id) {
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
