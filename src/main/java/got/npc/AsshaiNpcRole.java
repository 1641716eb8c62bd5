package got.npc;

import java.util.Locale;

public enum AsshaiNpcRole {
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
        for (AsshaiNpcRole role : values()) {
            if (role.id().equalsIgnoreCase(id)) {
                return role;
            }
        }
        return ASSHAI_MAN;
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

    public enum Combat {
        PASSIVE,
        MELEE,
        ARCHER,
        HYBRID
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
