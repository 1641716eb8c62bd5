/*
 * Lists three squadron item modes. The enum carries no data or behaviour.
 */
package got.npc.hiring.squadron;

public enum GOTSquadronItemMode {
	EDIT_ITEM,
	ASSIGN_NPC,
	GROUP_COMMAND
}
