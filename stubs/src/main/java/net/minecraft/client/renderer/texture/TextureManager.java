// Part of the Minecraft/Forge stand-in: texture binding; does nothing.
package net.minecraft.client.renderer.texture;

import net.minecraft.util.ResourceLocation;

public class TextureManager {
    /** bindTexture */
    public void func_110577_a(ResourceLocation resource) {
    }
}
