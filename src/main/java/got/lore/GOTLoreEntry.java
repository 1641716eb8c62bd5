/*
 * A lore entry: its id, its title and a rewardable flag.
 */
package got.lore;

public record GOTLoreEntry(String id, String title, boolean rewardable) {
}
