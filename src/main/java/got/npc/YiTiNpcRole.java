/*
 * Lists the Yi Ti NPC roles, each with a fixed combat style, gender rule and legendary flag, and
 * finds a role by id through the shared GOTBasicNpcRole lookup.
 */
package got.npc;

public enum YiTiNpcRole implements GOTBasicNpcRole {
    YI_TI_MAN(Combat.PASSIVE, Gender.RANDOM, false),
    YI_TI_SOLDIER(Combat.MELEE, Gender.MALE, false),
    YI_TI_SOLDIER_CROSSBOWER(Combat.ARCHER, Gender.MALE, false),
    YI_TI_SAMURAI(Combat.MELEE, Gender.MALE, false),
    /**
     * The flamethrower and the bombardier are the only HYBRID roles; the crossbower uses ARCHER,
     * and no role is legendary.
     */
    YI_TI_SAMURAI_FLAMETHROWER(Combat.HYBRID, Gender.MALE, false),
    YI_TI_BOMBARDIER(Combat.HYBRID, Gender.MALE, false);

    private final Combat combat;
    private final Gender gender;
    private final boolean legendary;

    YiTiNpcRole(Combat combat, Gender gender, boolean legendary) {
        this.combat = combat;
        this.gender = gender;
        this.legendary = legendary;
    }

    /**
     * Searches values() through the interface's lookup, so an unknown id is handled by that shared
     * method.
     */
    public static YiTiNpcRole byId(String id) {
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
