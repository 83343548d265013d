// Stand-in for Minecraft's ChatFormatting (not available here): only what this mod calls.
package net.minecraft;

/** Text colours, each with its section-sign code. */
public enum ChatFormatting {
    DARK_RED('4'),
    DARK_PURPLE('5'),
    GOLD('6'),
    GRAY('7'),
    GREEN('a'),
    AQUA('b'),
    RED('c'),
    YELLOW('e'),
    WHITE('f');

    private final char code;

    ChatFormatting(char code) {
        this.code = code;
    }

    @Override
    public String toString() { return "\u00a7" + code; }
}
