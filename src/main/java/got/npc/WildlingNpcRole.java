package got.npc;

import java.util.Locale;

public enum WildlingNpcRole {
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
        for (WildlingNpcRole role : values()) {
            if (role.id().equalsIgnoreCase(id)) {
                return role;
            }
        }
        return WILDLING;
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
        return giant() ? 2.0F : 1.0F;
    }

    public boolean activeCombatant() {
        return combat != Combat.PASSIVE;
    }

    public boolean ordinaryCivilian() {
        return !legendary && combat == Combat.PASSIVE;
    }

    public boolean giant() {
        return this == GIANT;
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
