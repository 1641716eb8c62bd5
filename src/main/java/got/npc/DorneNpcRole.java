/*
 * Lists the Dorne NPC roles: a PASSIVE townsman, two levy roles and three legendary MELEE roles.
 * The interface's alignmentBonus therefore gives 1, 2 and 10 to those groups, and byId falls back
 * to DORNE_MAN for an unknown id.
 */
package got.npc;

public enum DorneNpcRole implements GOTBasicNpcRole {
    DORNE_MAN(Combat.PASSIVE, Gender.RANDOM, false),
    DORNE_LEVYMAN(Combat.MELEE, Gender.MALE, false),
    DORNE_LEVYMAN_ARCHER(Combat.ARCHER, Gender.MALE, false),
    GEROLD_DAYNE(Combat.MELEE, Gender.MALE, true),
    BERIC_DAYNE(Combat.MELEE, Gender.MALE, true),
    OBERYN_MARTELL(Combat.MELEE, Gender.MALE, true);

    private final Combat combat;
    private final Gender gender;
    private final boolean legendary;

    DorneNpcRole(Combat combat, Gender gender, boolean legendary) {
        this.combat = combat;
        this.gender = gender;
        this.legendary = legendary;
    }

    public static DorneNpcRole byId(String id) {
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
