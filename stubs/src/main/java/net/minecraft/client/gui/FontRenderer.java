// Part of the Minecraft/Forge stand-in: text measuring; drawing does nothing.
package net.minecraft.client.gui;

public class FontRenderer {
    private static final int CHAR_WIDTH = 6;

    public int field_78288_b = 9;

    /** getStringWidth: a plain width of six pixels per character. */
    public int func_78256_a(String text) {
        return text == null ? 0 : text.length() * CHAR_WIDTH;
    }

    /** trimStringToWidth */
    public String func_78269_a(String text, int width) {
        return text.substring(0, Math.min(text.length(), Math.max(0, width) / CHAR_WIDTH));
    }

    /** drawString: returns the x where the text ends. */
    public int func_175065_a(String text, float x, float y, int color, boolean dropShadow) {
        return (int) x + func_78256_a(text);
    }

    /** drawStringWithShadow */
    public int func_175063_a(String text, float x, float y, int color) {
        return func_175065_a(text, x, y, color, true);
    }
}
