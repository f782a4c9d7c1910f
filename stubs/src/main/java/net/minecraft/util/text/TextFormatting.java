// Part of the Minecraft/Forge stand-in: chat formatting codes; toString gives the section-sign code.
package net.minecraft.util.text;

public enum TextFormatting {
    DARK_BLUE('1'),
    DARK_GREEN('2'),
    DARK_RED('4'),
    DARK_PURPLE('5'),
    GOLD('6'),
    GRAY('7'),
    BLUE('9'),
    GREEN('a'),
    AQUA('b'),
    RED('c'),
    LIGHT_PURPLE('d'),
    YELLOW('e'),
    WHITE('f'),
    RESET('r');

    private final String code;

    TextFormatting(char code) {
        this.code = "\u00a7" + code;
    }

    @Override
    public String toString() {
        return code;
    }
}
