/*
 * Lists the Asshai NPC roles with their combat style, gender and legendary flag, and byId falls
 * back to ASSHAI_MAN. None is legendary, so the interface's alignmentBonus gives 2 for the four
 * MELEE or HYBRID roles and 1 for the PASSIVE ASSHAI_MAN.
 */
package got.npc;

public enum AsshaiNpcRole implements GOTBasicNpcRole {
    ASSHAI_MAN(Combat.PASSIVE, Gender.RANDOM, false),
    ASSHAI_WARRIOR(Combat.MELEE, Gender.MALE, false),
    ASSHAI_SHADOWBINDER(Combat.HYBRID, Gender.MALE, false),
    ASSHAI_SPHEREBINDER(Combat.MELEE, Gender.MALE, false),
    ASSHAI_ARCHMAG(Combat.HYBRID, Gender.MALE, false);

    private final Combat combat;
    private final Gender gender;
    private final boolean legendary;

    AsshaiNpcRole(Combat combat, Gender gender, boolean legendary) {
        this.combat = combat;
        this.gender = gender;
        this.legendary = legendary;
    }

    public static AsshaiNpcRole byId(String id) {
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
