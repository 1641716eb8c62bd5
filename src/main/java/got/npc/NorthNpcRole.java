/*
 * Northern NPC roles, each fixing a combat kind, a gender rule and a legendary flag, with four
 * legendary named roles at the end; byId resolves ids through GOTBasicNpcRole, and hillman marks
 * the hill clan roles.
 */
package got.npc;

public enum NorthNpcRole implements GOTBasicNpcRole {
    NORTH_MAN(Combat.PASSIVE, Gender.RANDOM, false),
    NORTH_LEVYMAN(Combat.MELEE, Gender.MALE, false),
    NORTH_LEVYMAN_ARCHER(Combat.ARCHER, Gender.MALE, false),
    NORTH_HILLMAN_WARRIOR(Combat.MELEE, Gender.MALE, false),
    NORTH_HILLMAN_ARCHER(Combat.ARCHER, Gender.MALE, false),
    /**
     * AXE_THROWER is the combat kind that GOTNpcGear.ranged turns into an iron throwing axe.
     */
    NORTH_HILLMAN_AXE_THROWER(Combat.AXE_THROWER, Gender.MALE, false),
    HODOR(Combat.MELEE, Gender.MALE, true),
    ROBB_STARK(Combat.MELEE, Gender.MALE, true),
    WYMAN_MANDERLY(Combat.MELEE, Gender.MALE, true),
    /**
     * ARYA_STARK is the only role here fixed as female.
     */
    ARYA_STARK(Combat.MELEE, Gender.FEMALE, true);

    private final Combat combat;
    private final Gender gender;
    private final boolean legendary;

    NorthNpcRole(Combat combat, Gender gender, boolean legendary) {
        this.combat = combat;
        this.gender = gender;
        this.legendary = legendary;
    }

    public static NorthNpcRole byId(String id) {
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
     * Read from the constant's name, so it holds for exactly the three NORTH_HILLMAN roles;
     * renaming a constant without that word drops it from the group.
     */
    public boolean hillman() {
        return name().contains("HILLMAN");
    }
}
