/*
 * Qohor NPC roles: a passive commoner of random gender, two male levy roles and a male melee
 * Unsullied role, none legendary; byId resolves ids through GOTBasicNpcRole.
 */
package got.npc;

public enum QohorNpcRole implements GOTBasicNpcRole {
    /**
     * Declaration order is the order of values(), which sets the order of this people's spawner
     * stacks.
     */
    QOHOR_MAN(Combat.PASSIVE, Gender.RANDOM, false),
    QOHOR_LEVYMAN(Combat.MELEE, Gender.MALE, false),
    QOHOR_LEVYMAN_ARCHER(Combat.ARCHER, Gender.MALE, false),
    QOHOR_UNSULLIED(Combat.MELEE, Gender.MALE, false);

    private final Combat combat;
    private final Gender gender;
    private final boolean legendary;

    QohorNpcRole(Combat combat, Gender gender, boolean legendary) {
        this.combat = combat;
        this.gender = gender;
        this.legendary = legendary;
    }

    public static QohorNpcRole byId(String id) {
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
