/*
 * Lists the three Braavos NPC roles. combat, gender and legendary return the constructor's values
 * in place of the interface defaults. None is legendary, so ordinaryCivilian is true only for the
 * PASSIVE BRAAVOS_MAN, which is also byId's fallback.
 */
package got.npc;

public enum BraavosNpcRole implements GOTBasicNpcRole {
    BRAAVOS_MAN(Combat.PASSIVE, Gender.RANDOM, false),
    BRAAVOS_LEVYMAN(Combat.MELEE, Gender.MALE, false),
    BRAAVOS_LEVYMAN_ARCHER(Combat.ARCHER, Gender.MALE, false);

    private final Combat combat;
    private final Gender gender;
    private final boolean legendary;

    BraavosNpcRole(Combat combat, Gender gender, boolean legendary) {
        this.combat = combat;
        this.gender = gender;
        this.legendary = legendary;
    }

    public static BraavosNpcRole byId(String id) {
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
