/*
 * Lys NPC roles with a combat kind, a gender rule and a legendary flag each; SALLADHOR_SAAN is the
 * only legendary role and the only one that trades.
 */
package got.npc;

public enum LysNpcRole implements GOTBasicNpcRole {
    LYS_MAN(Combat.PASSIVE, Gender.RANDOM, false),
    LYS_LEVYMAN(Combat.MELEE, Gender.MALE, false),
    LYS_LEVYMAN_ARCHER(Combat.ARCHER, Gender.MALE, false),
    LYS_SLAVE(Combat.PASSIVE, Gender.RANDOM, false),
    SALLADHOR_SAAN(Combat.MELEE, Gender.MALE, true);

    private final Combat combat;
    private final Gender gender;
    private final boolean legendary;

    LysNpcRole(Combat combat, Gender gender, boolean legendary) {
        this.combat = combat;
        this.gender = gender;
        this.legendary = legendary;
    }

    public static LysNpcRole byId(String id) {
        return GOTBasicNpcRole.byId(values(), id);
    }

    public Combat combat() {
        return combat;
    }

    /**
     * Chosen by identity, not by a stored field: SALLADHOR_SAAN gives Trade.MERCHANT, and each of
     * the other four roles gives Trade.NONE.
     */
    public Trade trade() {
        return this == SALLADHOR_SAAN ? Trade.MERCHANT : Trade.NONE;
    }

    public Gender gender() {
        return gender;
    }

    public boolean legendary() {
        return legendary;
    }
}
