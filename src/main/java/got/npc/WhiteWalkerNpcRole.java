/*
 * Lists the undead NPC roles, each a MELEE fighter with a gender rule and legendary flag, finds a
 * role by id, and derives a collision scale from whether the role is the giant.
 */
package got.npc;

public enum WhiteWalkerNpcRole implements GOTBasicNpcRole {
    WIGHT(Combat.MELEE, Gender.RANDOM, false),
    WHITE_WALKER(Combat.MELEE, Gender.MALE, false),
    WIGHT_GIANT(Combat.MELEE, Gender.MALE, false),
    /**
     * NIGHT_KING is the only legendary role, and WIGHT is the only one with RANDOM gender.
     */
    NIGHT_KING(Combat.MELEE, Gender.MALE, true);

    private final Combat combat;
    private final Gender gender;
    private final boolean legendary;

    WhiteWalkerNpcRole(Combat combat, Gender gender, boolean legendary) {
        this.combat = combat;
        this.gender = gender;
        this.legendary = legendary;
    }

    public static WhiteWalkerNpcRole byId(String id) {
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
     * WIGHT_GIANT returns 2.0, doubling the scale; every other role returns 1.0.
     */
    public float collisionScale() {
        return giant() ? 2.0F : 1.0F;
    }

    public boolean giant() {
        return this == WIGHT_GIANT;
    }
}
