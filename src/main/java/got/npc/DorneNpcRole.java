package got.npc;

import java.util.Locale;

public enum DorneNpcRole {
    DORNE_MAN(Combat.PASSIVE, Gender.RANDOM, false),
    DORNE_LEVYMAN(Combat.MELEE, Gender.MALE, false),
    DORNE_LEVYMAN_ARCHER(Combat.ARCHER, Gender.MALE, false),
    GEROLD_DAYNE(Combat.MELEE, Gender.MALE, true),
    BERIC_DAYNE(Combat.MELEE, Gender.MALE, true),
    OBERYN_MARTELL(Combat.MELEE, Gender.MALE, true);

    private final Combat combat;
    private final Gender gender;
    private final boolean legendary;

    DorneNpcRole(Combat combat, Gender gender, boolean legendary) {
        this.combat = combat;
        this.gender = gender;
        this.legendary = legendary;
    }

    public static DorneNpcRole byId(String id) {
        for (DorneNpcRole role : values()) {
            if (role.id().equalsIgnoreCase(id)) {
                return role;
            }
        }
        return DORNE_MAN;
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
