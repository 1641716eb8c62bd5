package got.npc;

import java.util.Locale;

public enum ArrynNpcRole {
    ARRYN_MAN(Combat.PASSIVE, Gender.RANDOM, false),
    ARRYN_LEVYMAN(Combat.MELEE, Gender.MALE, false),
    ARRYN_LEVYMAN_ARCHER(Combat.ARCHER, Gender.MALE, false),
    HILLMAN_WARRIOR(Combat.MELEE, Gender.MALE, false),
    HILLMAN_ARCHER(Combat.ARCHER, Gender.MALE, false),
    HILLMAN_AXE_THROWER(Combat.AXE_THROWER, Gender.MALE, false),
    HILLMAN_BANNER_BEARER(Combat.MELEE, Gender.MALE, false),
    HILLMAN_BERSERKER(Combat.MELEE, Gender.MALE, false),
    LYN_CORBRAY(Combat.MELEE, Gender.MALE, true),
    HARROLD_HARDYNG(Combat.MELEE, Gender.MALE, true),
    YOHN_ROYCE(Combat.MELEE, Gender.MALE, true);

    private final Combat combat;
    private final Gender gender;
    private final boolean legendary;

    ArrynNpcRole(Combat combat, Gender gender, boolean legendary) {
        this.combat = combat;
        this.gender = gender;
        this.legendary = legendary;
    }

    public static ArrynNpcRole byId(String id) {
        for (ArrynNpcRole role : values()) {
            if (role.id().equalsIgnoreCase(id)) {
                return role;
            }
        }
        return ARRYN_MAN;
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

    public boolean prostitute() {
        return false;
    }

    public float scale() {
        return 1.0F;
    }

    public String legendaryTexture() {
        return id();
    }

    public String legendaryBaseSuffix() {
        return "";
    }

    public String legendaryOverlaySuffix() {
        return "_outfit";
    }

    public boolean hasLegendaryOverlay() {
        return legendary;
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
