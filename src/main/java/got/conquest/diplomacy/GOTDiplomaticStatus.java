/*
 * Relation states; setting AT_WAR on a relation clears its agreements and offers.
 */
package got.conquest.diplomacy;

public enum GOTDiplomaticStatus {
	PEACE,
	ALLIED,
	AT_WAR
}
