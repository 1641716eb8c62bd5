/*
 * The conditions a hire needs: none, alignment, a faction pledge, or both.
 */
package got.npc.hiring;

public enum GOTHiringRequirement {
    NONE,
    ALIGNMENT,
    PLEDGED_TO_FACTION,
    BOTH
}
