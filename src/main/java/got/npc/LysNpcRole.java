package got.npc;

import java.util.Locale;

public enum LysNpcRole {
    LYS_MAN(Combat.PASSIVE, Gender.RANDOM, false),
    LYS_LEVYMAN(Combat.MELEE, Gender.MALE, false),
    LYS_LEVYMAN_ARCHER(Combat.ARCHER, Gender.MALE, false),
    LYS_SLAVE(Combat.PASSIVE, Gender.RANDOM, false),
    SALLADHOR_SAAN(Combat.MELEE, Gender.MALE, true);

    private final Combat combat;
    private final Gender gender;
    private final boolean legendary;

    LysNpcRole(Combat combat, Gender gender, boolean legendary) {
        this.combat = combat;
        this.gender = gender;
        this.legendary = legendary;
    }

    public static LysNpcRole byId(String id) {
        for (LysNpcRole role : values()) {
            if (role.id().equalsIgnoreCase(id)) {
                return role;
            }
        }
        return LYS_MAN;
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
        return this == SALLADHOR_SAAN ? Trade.MERCHANT : Trade.NONE;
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
        NONE,
        MERCHANT
    }

    public enum Gender {
        MALE,
        FEMALE,
        RANDOM
    }
}
