// Stand-in for Minecraft 1.20.1's ChatFormatting.
package net.minecraft;

public enum ChatFormatting {
    BLACK, DARK_BLUE, DARK_GREEN, DARK_AQUA, DARK_RED, DARK_PURPLE, GOLD, GRAY, DARK_GRAY, BLUE, GREEN, AQUA, RED,
    LIGHT_PURPLE, YELLOW, WHITE, OBFUSCATED, BOLD, STRIKETHROUGH, UNDERLINE, ITALIC, RESET;

    public static ChatFormatting m_126657_(String name) {
        for (ChatFormatting value : values()) {
            // Exact constant names only; Minecraft's lookup ignores case.
            if (value.name().equals(name)) {
                return value;
            }
        }
        return null;
    }
}
