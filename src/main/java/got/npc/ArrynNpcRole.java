/*
 * Lists the Arryn NPC roles. Each constant fixes a combat style, a gender and a legendary flag,
 * which combat, gender and legendary return in place of the interface defaults. byId resolves a
 * stored id through the shared GOTBasicNpcRole.byId, falling back to ARRYN_MAN. hillman and
 * prostitute add two yes/no answers for this people alone.
 */
package got.npc;

public enum ArrynNpcRole implements GOTBasicNpcRole {
    ARRYN_MAN(Combat.PASSIVE, Gender.RANDOM, false),
    ARRYN_LEVYMAN(Combat.MELEE, Gender.MALE, false),
    ARRYN_LEVYMAN_ARCHER(Combat.ARCHER, Gender.MALE, false),
    HILLMAN_WARRIOR(Combat.MELEE, Gender.MALE, false),
    HILLMAN_ARCHER(Combat.ARCHER, Gender.MALE, false),
    HILLMAN_AXE_THROWER(Combat.AXE_THROWER, Gender.MALE, false),
    HILLMAN_BANNER_BEARER(Combat.MELEE, Gender.MALE, false),
    HILLMAN_BERSERKER(Combat.MELEE, Gender.MALE, false),
    LYN_CORBRAY(Combat.MELEE, Gender.MALE, true),
    HARROLD_HARDYNG(Combat.MELEE, Gender.MALE, true),
    YOHN_ROYCE(Combat.MELEE, Gender.MALE, true);

    private final Combat combat;
    private final Gender gender;
    private final boolean legendary;

    ArrynNpcRole(Combat combat, Gender gender, boolean legendary) {
        this.combat = combat;
        this.gender = gender;
        this.legendary = legendary;
    }

    public static ArrynNpcRole byId(String id) {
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

    /**
     * Tests the constant's name rather than a field. The five HILLMAN_ constants give true and the
     * other six give false, so renaming a constant changes the answer.
     */
    public boolean hillman() {
        return name().contains("HILLMAN");
    }

    /**
     * Every Arryn role answers false here.
     */
    public boolean prostitute() {
        return false;
    }
}
