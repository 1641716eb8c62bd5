/*
 * The standing orders a hired unit follows when it has no target.
 */
package got.npc.hiring;

public enum GOTHiredOrder {
    FOLLOW,
    HOLD,
    PATROL,
    WANDER
}
