/*
 * Defines every faction with a display color, a lowercase id and a translation key, and builds a
 * symmetric enemy relation once in the static block. Lookup by id ignores case and falls back to
 * UNALIGNED, and playableFactions is every constant except UNALIGNED.
 */
package got.faction;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.network.chat.Component;

public enum GOTFaction {
    ARRYN(0x7FA6D1),
    HILL_TRIBES(0x7A6A4F),
    ASSHAI(0x3B2E3F),
    BRAAVOS(0x4A5F7A),
    CROWNLANDS(0xB8242B),
    DORNE(0xD98E2B),
    DOTHRAKI(0xA0703A),
    DRAGONSTONE(0x8C1F1F),
    GHISCAR(0xA3503C),
    GOLDEN_COMPANY(0xD4AF37),
    IBBEN(0x6B5B4B),
    IRONBORN(0x3A3A3A),
    JOGOS_NHAI(0xC2A36B),
    LHAZAR(0x8FA35A),
    LORATH(0x6F7F8F),
    LYS(0xC77DB5),
    MOSSOVY(0x5E7A5E),
    MYR(0x5B8C8C),
    NIGHT_WATCH(0x1C1C1C),
    NORTH(0xC9C9C9),
    NORVOS(0x7C5A3A),
    PENTOS(0x4F7F3F),
    QARTH(0x3F9F8F),
    QOHOR(0x2F4F2F),
    REACH(0x3FA03F),
    RIVERLANDS(0x3F6FB0),
    SOTHORYOS(0x4F6F2F),
    STORMLANDS(0xE0C020),
    SUMMER_ISLES(0xE07A3A),
    TYROSH(0x9F3FBF),
    VOLANTIS(0x7F2F2F),
    WESTERLANDS(0xD0A020),
    WHITE_WALKER(0x9FD0F0),
    WILDLING(0x8A7A6A),
    YI_TI(0xD04040),
    UNALIGNED(0x808080);

    private final int color;
    /**
     * Filled only by war during class initialization, after all constants exist.
     */
    private final Set<GOTFaction> enemies = new HashSet<>();

    static {
        // Passing values() makes WHITE_WALKER an enemy of every other faction, UNALIGNED included;
        // war skips the faction itself.
        war(WHITE_WALKER, values());
        war(WILDLING, NIGHT_WATCH, NORTH);
        war(HILL_TRIBES, ARRYN);
        war(DOTHRAKI, LHAZAR);
        war(IRONBORN, NORTH, REACH);
        war(DRAGONSTONE, CROWNLANDS);
        war(WESTERLANDS, RIVERLANDS);
    }

    GOTFaction(int color) {
        this.color = color;
    }

    private static void war(GOTFaction faction, GOTFaction... others) {
        for (GOTFaction other : others) {
            if (other != faction) {
                faction.enemies.add(other);
                // Both sides are added, so isEnemy gives the same answer in either direction.
                other.enemies.add(faction);
            }
        }
    }

    public String id() {
        // For example, GOLDEN_COMPANY gives golden_company.
        return name().toLowerCase(Locale.ROOT);
    }

    public Component displayName() {
        return Component.m_237115_("got.faction." + id());
    }

    public int color() {
        return color;
    }

    public boolean isEnemy(GOTFaction other) {
        return enemies.contains(other);
    }

    public GOTFactionRank rankFor(float alignment) {
        // The rank depends only on the alignment, not on which faction asks.
        return GOTFactionRank.of(alignment);
    }

    public static GOTFaction byId(String id) {
        // A null or unknown id matches nothing and gives UNALIGNED.
        return Arrays.stream(values()).filter(f -> f.id().equalsIgnoreCase(id)).findFirst().orElse(UNALIGNED);
    }

    public static List<GOTFaction> playableFactions() {
        return Arrays.stream(values()).filter(f -> f != UNALIGNED).toList();
    }
}
