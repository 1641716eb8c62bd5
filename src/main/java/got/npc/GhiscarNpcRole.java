/*
 * Ghiscar NPC roles, each fixing a combat kind, a gender rule and a legendary flag that only
 * GREY_WORM sets; byId resolves a stored id through the shared GOTBasicNpcRole lookup over this
 * enum's values.
 */
package got.npc;

public enum GhiscarNpcRole implements GOTBasicNpcRole {
    /**
     * Declaration order is the order of values(), so it sets the order of this people's spawner
     * stacks in the creative tab.
     */
    GHISCAR_MAN(Combat.PASSIVE, Gender.RANDOM, false),
    GHISCAR_LEVYMAN(Combat.MELEE, Gender.MALE, false),
    GHISCAR_LEVYMAN_ARCHER(Combat.ARCHER, Gender.MALE, false),
    GHISCAR_HARPY(Combat.MELEE, Gender.MALE, false),
    GHISCAR_UNSULLIED(Combat.MELEE, Gender.MALE, false),
    GHISCAR_SLAVE(Combat.PASSIVE, Gender.RANDOM, false),
    GREY_WORM(Combat.MELEE, Gender.MALE, true);

    private final Combat combat;
    private final Gender gender;
    private final boolean legendary;

    GhiscarNpcRole(Combat combat, Gender gender, boolean legendary) {
        this.combat = combat;
        this.gender = gender;
        this.legendary = legendary;
    }

    public static GhiscarNpcRole byId(String id) {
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
