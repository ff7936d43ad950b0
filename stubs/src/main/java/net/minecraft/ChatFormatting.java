// Stand-in for Minecraft 1.20.1 (host): text formatting codes.
package net.minecraft;

public enum ChatFormatting {
    DARK_AQUA('3'), DARK_PURPLE('5'), GOLD('6'), GRAY('7'), BLUE('9'), AQUA('b'), UNDERLINE('n'), ITALIC('o');

    private final char code;

    ChatFormatting(char code) { this.code = code; }

    public String toString() { return "\u00a7" + code; }
}
