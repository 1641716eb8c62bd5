/*
 * Lists the Crownlands NPC roles with combat style, gender and legendary flag. The getters return
 * those fields, and trade picks out two merchants. byId falls back to CROWNLANDS_MAN when no id
 * matches.
 */
package got.npc;

public enum CrownlandsNpcRole implements GOTBasicNpcRole {
    CROWNLANDS_MAN(Combat.PASSIVE, Gender.RANDOM, false),
    CROWNLANDS_LEVYMAN(Combat.MELEE, Gender.MALE, false),
    CROWNLANDS_LEVYMAN_ARCHER(Combat.ARCHER, Gender.MALE, false),
    JAIME_LANNISTER(Combat.MELEE, Gender.MALE, true),
    /**
     * Legendary yet PASSIVE, like PETYR_BAELISH and PYCELLE. alignmentBonus still returns 10
     * because the legendary test comes first, while activeCombatant and ordinaryCivilian are both
     * false.
     */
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
        return GOTBasicNpcRole.byId(values(), id);
    }

    public Combat combat() {
        return combat;
    }

    /**
     * Only PETYR_BAELISH and GENDRY_BARATHEON trade as merchants. Every other role, the other
     * legendary ones included, gets Trade.NONE.
     */
    public Trade trade() {
        return this == PETYR_BAELISH || this == GENDRY_BARATHEON ? Trade.MERCHANT : Trade.NONE;
    }

    public Gender gender() {
        return gender;
    }

    public boolean legendary() {
        return legendary;
    }
}
