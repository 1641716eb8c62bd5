package got.npc;

import java.util.Locale;

public enum NorthNpcRole {
    NORTH_MAN(Combat.PASSIVE, Gender.RANDOM, false),
    NORTH_LEVYMAN(Combat.MELEE, Gender.MALE, false),
    NORTH_LEVYMAN_ARCHER(Combat.ARCHER, Gender.MALE, false),
    NORTH_HILLMAN_WARRIOR(Combat.MELEE, Gender.MALE, false),
    NORTH_HILLMAN_ARCHER(Combat.ARCHER, Gender.MALE, false),
    NORTH_HILLMAN_AXE_THROWER(Combat.AXE_THROWER, Gender.MALE, false),
    HODOR(Combat.MELEE, Gender.MALE, true),
    ROBB_STARK(Combat.MELEE, Gender.MALE, true),
    WYMAN_MANDERLY(Combat.MELEE, Gender.MALE, true),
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
        for (NorthNpcRole role : values()) {
            if (role.id().equalsIgnoreCase(id)) {
                return role;
            }
        }
        return NORTH_MAN;
    }

    public String id() {
        return name().toLowerCase(Locale.ROOT);
    }

    public String displayName() {
        return GOTNpcNames.displayName(this);
    }

    public Combat combat() {
        return combat;
    }

    public Trade trade() {
        return Trade.NONE;
    }

    public Gender gender() {
        return gender;
    }

    public boolean legendary() {
        return legendary;
    }

    public int alignmentBonus() {
        return legendary ? 10 : activeCombatant() ? 2 : 1;
    }

    public float collisionScale() {
        return 1.0F;
    }

    public boolean activeCombatant() {
        return combat != Combat.PASSIVE;
    }

    public boolean ordinaryCivilian() {
        return !legendary && combat == Combat.PASSIVE;
    }

    public boolean hillman() {
        return name().contains("HILLMAN");
    }

    public enum Combat {
        PASSIVE,
        MELEE,
        ARCHER,
        AXE_THROWER
    }

    public enum Trade {
        NONE
    }

    public enum Gender {
        MALE,
        FEMALE,
        RANDOM
    }
}
