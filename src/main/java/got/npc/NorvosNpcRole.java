/*
 * Norvos NPC roles: a passive commoner of random gender and two male soldier roles, melee and
 * archer, none legendary; byId resolves ids through GOTBasicNpcRole.
 */
package got.npc;

public enum NorvosNpcRole implements GOTBasicNpcRole {
    /**
     * Declaration order is the order of values(), which sets the order of this people's spawner
     * stacks.
     */
    NORVOS_MAN(Combat.PASSIVE, Gender.RANDOM, false),
    NORVOS_SOLDIER(Combat.MELEE, Gender.MALE, false),
    NORVOS_SOLDIER_ARCHER(Combat.ARCHER, Gender.MALE, false);

    private final Combat combat;
    private final Gender gender;
    private final boolean legendary;

    NorvosNpcRole(Combat combat, Gender gender, boolean legendary) {
        this.combat = combat;
        this.gender = gender;
        this.legendary = legendary;
    }

    public static NorvosNpcRole byId(String id) {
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
