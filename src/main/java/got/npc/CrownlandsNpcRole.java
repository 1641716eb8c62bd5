package got.npc;

import java.util.Locale;

public enum CrownlandsNpcRole {
    CROWNLANDS_MAN(Combat.PASSIVE, Gender.RANDOM, false),
    CROWNLANDS_LEVYMAN(Combat.MELEE, Gender.MALE, false),
    CROWNLANDS_LEVYMAN_ARCHER(Combat.ARCHER, Gender.MALE, false),
    JAIME_LANNISTER(Combat.MELEE, Gender.MALE, true),
    TYRION_LANNISTER(Combat.PASSIVE, Gender.MALE, true),
    YOREN(Combat.MELEE, Gender.MALE, true),
    BRONN(Combat.MELEE, Gender.MALE, true),
    SANDOR_CLEGANE(Combat.MELEE, Gender.MALE, true),
    JOFFREY_BARATHEON(Combat.HYBRID, Gender.MALE, true),
    PETYR_BAELISH(Combat.PASSIVE, Gender.MALE, true),
    GENDRY_BARATHEON(Combat.MELEE, Gender.MALE, true),
    PYCELLE(Combat.PASSIVE, Gender.MALE, true);

    private final Combat combat;
    private final Gender gender;
    private final boolean legendary;

    CrownlandsNpcRole(Combat combat, Gender gender, boolean legendary) {
        this.combat = combat;
        this.gender = gender;
        this.legendary = legendary;
    }

    public static CrownlandsNpcRole byId(String id) {
        for (CrownlandsNpcRole role : values()) {
            if (role.id().equalsIgnoreCase(id)) {
                return role;
            }
        }
        return CROWNLANDS_MAN;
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
        return this == PETYR_BAELISH || this == GENDRY_BARATHEON ? Trade.MERCHANT : Trade.NONE;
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
