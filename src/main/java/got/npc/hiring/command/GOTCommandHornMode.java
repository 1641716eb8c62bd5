/*
 * Horn commands, stored by name: HALT sets the halted mark, while READY and SUMMON clear it.
 */
package got.npc.hiring.command;

public enum GOTCommandHornMode {
    HALT,
    READY,
    SUMMON
}
