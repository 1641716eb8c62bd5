/*
 * Two communication settings, OPEN or CLOSED, held per direction.
 */
package got.conquest.diplomacy;

public enum GOTCommunicationPolicy {
	OPEN,
	CLOSED
}
