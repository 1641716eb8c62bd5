/*
 * Lorath NPC roles: a passive commoner of random gender and two male levy roles, one melee and one
 * archer, none legendary; byId resolves ids through GOTBasicNpcRole.
 */
package got.npc;

public enum LorathNpcRole implements GOTBasicNpcRole {
    LORATH_MAN(Combat.PASSIVE, Gender.RANDOM, false),
    LORATH_LEVYMAN(Combat.MELEE, Gender.MALE, false),
    /**
     * ARCHER here is read by name in GOTNpcGear.ranged, so renaming the Combat constant would
     * change which ranged item is chosen.
     */
    LORATH_LEVYMAN_ARCHER(Combat.ARCHER, Gender.MALE, false);

    private final Combat combat;
    private final Gender gender;
    private final boolean legendary;

    LorathNpcRole(Combat combat, Gender gender, boolean legendary) {
        this.combat = combat;
        this.gender = gender;
        this.legendary = legendary;
    }

    public static LorathNpcRole byId(String id) {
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
