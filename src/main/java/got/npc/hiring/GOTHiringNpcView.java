/*
 * The hiring facts an NPC exposes: its role, its faction and its combat or civilian status.
 */
package got.npc.hiring;

public interface GOTHiringNpcView {
    String gotHiringRoleId();

    String gotHiringFactionId();

    boolean gotIsActiveCombatant();

    boolean gotIsCivilian();
}
