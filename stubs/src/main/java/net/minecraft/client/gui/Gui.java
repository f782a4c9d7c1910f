// Part of the Minecraft/Forge stand-in: the 2D drawing helpers; drawing does nothing.
package net.minecraft.client.gui;

import net.minecraft.util.ResourceLocation;

public class Gui {
    public static final ResourceLocation field_110324_m = new ResourceLocation("textures/gui/icons.png");

    /** drawRect */
    public static void func_73734_a(int left, int top, int right, int bottom, int color) {
    }

    /** drawModalRectWithCustomSizedTexture */
    public static void func_146110_a(int x, int y, float u, float v, int width, int height, float textureWidth, float textureHeight) {
    }

    /** drawCenteredString */
    public void func_73732_a(FontRenderer fontRenderer, String text, int x, int y, int color) {
    }

    /** drawTexturedModalRect */
    public void func_73729_b(int x, int y, int textureX, int textureY, int width, int height) {
    }
}
