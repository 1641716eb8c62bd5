/*
 * A single Golden Company soldier role whose combat kind and gender are fixed in the methods
 * rather than stored per constant: always MELEE and MALE.
 */
package got.npc;

public enum GoldenCompanyNpcRole implements GOTBasicNpcRole {
    GOLDEN_COMPANY_SOLDIER;

    public static GoldenCompanyNpcRole byId(String id) {
        return GOTBasicNpcRole.byId(values(), id);
    }

    public Combat combat() {
        return Combat.MELEE;
    }

    public Gender gender() {
        return Gender.MALE;
    }
}
