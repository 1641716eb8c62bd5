/*
 * Jogos Nhai NPC roles with a combat kind, a gender rule and a legendary flag each; TUGAR_KHAN
 * alone is legendary, and byId resolves ids through GOTBasicNpcRole.
 */
package got.npc;

public enum JogosNhaiNpcRole implements GOTBasicNpcRole {
    JOGOS_NHAI_MAN(Combat.PASSIVE, Gender.RANDOM, false),
    /**
     * An ARCHER combat kind is what GOTNpcGear.ranged turns into a bow-type ranged item.
     */
    JOGOS_NHAI_ARCHER(Combat.ARCHER, Gender.MALE, false),
    TUGAR_KHAN(Combat.MELEE, Gender.MALE, true);

    private final Combat combat;
    private final Gender gender;
    private final boolean legendary;

    JogosNhaiNpcRole(Combat combat, Gender gender, boolean legendary) {
        this.combat = combat;
        this.gender = gender;
        this.legendary = legendary;
    }

    public static JogosNhaiNpcRole byId(String id) {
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
