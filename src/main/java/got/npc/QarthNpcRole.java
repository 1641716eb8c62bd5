/*
 * Qarth NPC roles: a passive commoner of random gender and two male levy roles, melee and archer,
 * none legendary; byId resolves ids through GOTBasicNpcRole.
 */
package got.npc;

public enum QarthNpcRole implements GOTBasicNpcRole {
    /**
     * Declaration order sets values() order, and so the order of this people's spawner stacks.
     */
    QARTH_MAN(Combat.PASSIVE, Gender.RANDOM, false),
    QARTH_LEVYMAN(Combat.MELEE, Gender.MALE, false),
    QARTH_LEVYMAN_ARCHER(Combat.ARCHER, Gender.MALE, false);

    private final Combat combat;
    private final Gender gender;
    private final boolean legendary;

    QarthNpcRole(Combat combat, Gender gender, boolean legendary) {
        this.combat = combat;
        this.gender = gender;
        this.legendary = legendary;
    }

    public static QarthNpcRole byId(String id) {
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
