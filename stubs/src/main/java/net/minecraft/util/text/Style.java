// Part of the Minecraft/Forge stand-in: the style of a text component (its colour).
package net.minecraft.util.text;

public class Style {
    private TextFormatting color;

    public Style func_150238_a(TextFormatting color) {
        this.color = color;
        return this;
    }

    public Style func_150232_l() {
        return new Style().func_150238_a(color);
    }
}
