/*
 * The kinds of work a hired unit can be given.
 */
package got.npc.hiring;

public enum GOTHiredTask {
    WARRIOR,
    FARMER,
    PROSTITUTE
}
