/*
 * Declares a single-role enum whose byId searches values() through the shared GOTBasicNpcRole
 * lookup.
 */
package got.npc;

public enum SothoryosNpcRole implements GOTBasicNpcRole {
    SOTHORYOS_MAN;

    public static SothoryosNpcRole byId(String id) {
        return GOTBasicNpcRole.byId(values(), id);
    }
}
