package got.npc;

import java.util.Locale;

public enum GoldenCompanyNpcRole {
    GOLDEN_COMPANY_SOLDIER(Combat.MELEE, Gender.MALE, false);

    private final Combat combat;
    private final Gender gender;
    private final boolean legendary;

    GoldenCompanyNpcRole(Combat combat, Gender gender, boolean legendary) {
        this.combat = combat;
        this.gender = gender;
        this.legendary = legendary;
    }

    public static GoldenCompanyNpcRole byId(String id) {
        for (GoldenCompanyNpcRole role : values()) {
            if (role.id().equalsIgnoreCase(id)) {
                return role;
            }
        }
        return GOLDEN_COMPANY_SOLDIER;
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
