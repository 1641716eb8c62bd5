/*
 * A single Ibben role, resolved by id through GOTBasicNpcRole; combat and gender are not
 * overridden here.
 */
package got.npc;

public enum IbbenNpcRole implements GOTBasicNpcRole {
    IBBEN_MAN;

    public static IbbenNpcRole byId(String id) {
        return GOTBasicNpcRole.byId(values(), id);
    }
}
