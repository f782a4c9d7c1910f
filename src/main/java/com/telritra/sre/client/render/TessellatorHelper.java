package com.telritra.sre.client.render;

import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;

import org.lwjgl.opengl.GL11;

/**
 * Drawing helpers shared by the flat jutsu renderers.
 */
public final class TessellatorHelper {

    private TessellatorHelper() {
    }

    /**
     * Draws one quad of side 1 in the XY plane, centred on the origin, with the bound texture
     * spread over it from 0 to 1. Callers place, turn and scale it beforehand.
     */
    public static void renderQuad() {
        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder buffer = tessellator.func_178180_c();
        buffer.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181707_g);
        buffer.func_181662_b(-0.5D, -0.5D, 0.0D).func_187315_a(0.0D, 1.0D).func_181675_d();
        buffer.func_181662_b(0.5D, -0.5D, 0.0D).func_187315_a(1.0D, 1.0D).func_181675_d();
        buffer.func_181662_b(0.5D, 0.5D, 0.0D).func_187315_a(1.0D, 0.0D).func_181675_d();
        buffer.func_181662_b(-0.5D, 0.5D, 0.0D).func_187315_a(0.0D, 0.0D).func_181675_d();
        tessellator.func_78381_a();
    }
}
