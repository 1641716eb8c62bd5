package got.npc;

import java.util.Locale;

public enum WhiteWalkerNpcRole {
    WIGHT(Combat.MELEE, Gender.RANDOM, false),
    WHITE_WALKER(Combat.MELEE, Gender.MALE, false),
    WIGHT_GIANT(Combat.MELEE, Gender.MALE, false),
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
        for (WhiteWalkerNpcRole role : values()) {
            if (role.id().equalsIgnoreCase(id)) {
                return role;
            }
        }
        return WIGHT;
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
        return this == WIGHT_GIANT;
    }

    public enum Combat {
        PASSIVE,
        MELEE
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
