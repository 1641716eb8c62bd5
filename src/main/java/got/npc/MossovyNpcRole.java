/*
 * A single Mossovy role resolved through GOTBasicNpcRole, with scale fixed at 1.0.
 */
package got.npc;

public enum MossovyNpcRole implements GOTBasicNpcRole {
    MOSSOVY_MAN;

    public static MossovyNpcRole byId(String id) {
        return GOTBasicNpcRole.byId(values(), id);
    }

    public float scale() {
        return 1.0F;
    }
}
