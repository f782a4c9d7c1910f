// Part of the Minecraft/Forge stand-in: the GUI-scaled size of the display.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

public class ScaledResolution {
    private final int scaledWidth;
    private final int scaledHeight;

    public ScaledResolution(Minecraft mc) {
        int scale = 1;
        // Ignores the GUI scale setting, which caps this loop in Minecraft.
        while (mc.field_71443_c / (scale + 1) >= 320 && mc.field_71440_d / (scale + 1) >= 240) {
            ++scale;
        }
        this.scaledWidth = (mc.field_71443_c + scale - 1) / scale;
        this.scaledHeight = (mc.field_71440_d + scale - 1) / scale;
    }

    /** getScaledWidth */
    public int func_78326_a() {
        return this.scaledWidth;
    }

    /** getScaledHeight */
    public int func_78328_b() {
        return this.scaledHeight;
    }
}
