/*
 * Lists the wildling and Thenn NPC roles with a fixed combat style, gender rule and legendary flag
 * each, finds a role by id through the shared lookup, and derives a collision scale from whether
 * the role is the giant.
 */
package got.npc;

public enum WildlingNpcRole implements GOTBasicNpcRole {
    /**
     * The wildling and Thenn groups mirror each other: a PASSIVE RANDOM-gender base, then MELEE,
     * ARCHER and AXE_THROWER males; none is legendary.
     */
    WILDLING(Combat.PASSIVE, Gender.RANDOM, false),
    WILDLING_WARRIOR(Combat.MELEE, Gender.MALE, false),
    WILDLING_ARCHER(Combat.ARCHER, Gender.MALE, false),
    WILDLING_AXE_THROWER(Combat.AXE_THROWER, Gender.MALE, false),
    THENN(Combat.PASSIVE, Gender.RANDOM, false),
    THENN_WARRIOR(Combat.MELEE, Gender.MALE, false),
    THENN_ARCHER(Combat.ARCHER, Gender.MALE, false),
    THENN_AXE_THROWER(Combat.AXE_THROWER, Gender.MALE, false),
    GIANT(Combat.MELEE, Gender.MALE, false);

    private final Combat combat;
    private final Gender gender;
    private final boolean legendary;

    WildlingNpcRole(Combat combat, Gender gender, boolean legendary) {
        this.combat = combat;
        this.gender = gender;
        this.legendary = legendary;
    }

    public static WildlingNpcRole byId(String id) {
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
     * GIANT returns 2.0, doubling the scale; all other roles return 1.0.
     */
    public float collisionScale() {
        return giant() ? 2.0F : 1.0F;
    }

    public boolean giant() {
        return this == GIANT;
    }
}
