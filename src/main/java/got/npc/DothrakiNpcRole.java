/*
 * Lists the Dothraki NPC roles. Unlike the other peoples' enums, the first constant, DOTHRAKI, is
 * a male MELEE fighter, so byId falls back to a fighter. DAENERYS_TARGARYEN is the only female and
 * the only legendary role, and she is PASSIVE.
 */
package got.npc;

public enum DothrakiNpcRole implements GOTBasicNpcRole {
    DOTHRAKI(Combat.MELEE, Gender.MALE, false),
    DOTHRAKI_ARCHER(Combat.ARCHER, Gender.MALE, false),
    DOTHRAKI_SHAMAN(Combat.MELEE, Gender.MALE, false),
    DOTHRAKI_CHIEFTAIN(Combat.MELEE, Gender.MALE, false),
    DAENERYS_TARGARYEN(Combat.PASSIVE, Gender.FEMALE, true);

    private final Combat combat;
    private final Gender gender;
    private final boolean legendary;

    DothrakiNpcRole(Combat combat, Gender gender, boolean legendary) {
        this.combat = combat;
        this.gender = gender;
        this.legendary = legendary;
    }

    public static DothrakiNpcRole byId(String id) {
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
