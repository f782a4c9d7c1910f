// Part of the Minecraft/Forge stand-in: the world renderer; only the shader on/off state is kept.
package net.minecraft.client.renderer;

import net.minecraft.util.ResourceLocation;

public class EntityRenderer {
    private ResourceLocation shader;

    /** setupOverlayRendering */
    public void func_78478_c() {
    }

    /** isShaderActive */
    public boolean func_147702_a() {
        return this.shader != null;
    }

    /** loadShader */
    public void func_175069_a(ResourceLocation resourceLocation) {
        this.shader = resourceLocation;
    }

    /** stopUseShader */
    public void func_181022_b() {
        this.shader = null;
    }
}
