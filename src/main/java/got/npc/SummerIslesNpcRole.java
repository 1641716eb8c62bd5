/*
 * Declares a single-role enum whose byId searches values() through the shared GOTBasicNpcRole
 * lookup.
 */
package got.npc;

public enum SummerIslesNpcRole implements GOTBasicNpcRole {
    SUMMER_ISLES_MAN;

    public static SummerIslesNpcRole byId(String id) {
        return GOTBasicNpcRole.byId(values(), id);
    }
}
