/*
 * Lists the Dragonstone NPC roles, each constant feeding combat style, gender and legendary flag
 * to the getters. Worked example: STANNIS_BARATHEON is legendary, so alignmentBonus returns 10.
 * DRAGONSTONE_LEVYMAN_ARCHER is ARCHER, so it returns 2, and DRAGONSTONE_MAN returns 1. Unknown
 * ids resolve to DRAGONSTONE_MAN.
 */
package got.npc;

public enum DragonstoneNpcRole implements GOTBasicNpcRole {
    DRAGONSTONE_MAN(Combat.PASSIVE, Gender.RANDOM, false),
    DRAGONSTONE_LEVYMAN(Combat.MELEE, Gender.MALE, false),
    DRAGONSTONE_LEVYMAN_ARCHER(Combat.ARCHER, Gender.MALE, false),
    ARDRIAN_CELTIGAR(Combat.MELEE, Gender.MALE, true),
    STANNIS_BARATHEON(Combat.MELEE, Gender.MALE, true),
    MONFORD_VELARYON(Combat.MELEE, Gender.MALE, true);

    private final Combat combat;
    private final Gender gender;
    private final boolean legendary;

    DragonstoneNpcRole(Combat combat, Gender gender, boolean legendary) {
        this.combat = combat;
        this.gender = gender;
        this.legendary = legendary;
    }

    public static DragonstoneNpcRole byId(String id) {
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
