/*
 * Draws a translucent white cube with outlined edges at an entity's position. It fades by the
 * entity's visual alpha and grows or shrinks by its visual scale, both sampled at the partial
 * tick. The main render method applies the scale at the entity's position, sets up blended
 * drawing, calls the face builder and then the edge builder, and reverses the setup afterwards.
 * Each builder starts, fills and draws its own batch on the shared tessellator before the next one
 * begins.
 */
package com.telritra.sre.client.render.jutsu.dustrelease;

import com.telritra.sre.entities.jutsu.dustrelease.EntityDustDismantlingCage;

import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.client.registry.IRenderFactory;

import org.lwjgl.opengl.GL11;

public class RenderDustDismantlingCage extends Render<EntityDustDismantlingCage> {

    public RenderDustDismantlingCage(RenderManager renderManager) {

        super(renderManager);
    }

    @Override
    public void func_76986_a(EntityDustDismantlingCage entity, double x, double y, double z, float entityYaw, float partialTicks) {

        float alpha = entity.getVisualAlpha(partialTicks);

        // A zero or negative alpha skips all drawing, including the state changes.
        if (alpha <= 0.0F) return;

        // Fixed half-extent: before scaling the cube is 3.5 wide, and a visual scale of 0.5 makes
        // it 1.75 wide.
        float size = 1.75F;

        float scale = entity.getVisualScale(partialTicks);

        GlStateManager.func_179094_E();
        GlStateManager.func_179109_b((float)x, (float)y, (float)z);
        // The scale comes after the move to the entity position, so the cube grows and shrinks
        // about its centre there rather than about the world origin.
        GlStateManager.func_179152_a(scale, scale, scale);
        GlStateManager.func_179090_x();
        GlStateManager.func_179140_f();
        GlStateManager.func_179147_l();
        GlStateManager.func_179129_p();
        GlStateManager.func_179112_b(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        GlStateManager.func_179132_a(false);

        // Faces are drawn at 0.22 of the alpha and edges at 0.95, in that order, so the edges
        // blend over the faces; for example alpha 0.4 gives 0.088 and 0.38.
        renderCubeSolid(size, 1.0F, 1.0F, 1.0F, 0.22F * alpha);
        renderCubeWire(size, 1.0F, 1.0F, 1.0F, 0.95F * alpha);

        // Reverses the setup so the changes made above do not leak into later renders; any new
        // setup step needs a matching reset here.
        GlStateManager.func_179132_a(true);
        GlStateManager.func_179089_o();
        GlStateManager.func_179084_k();
        GlStateManager.func_179145_e();
        GlStateManager.func_179098_w();
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
        GlStateManager.func_179121_F();
    }

    /**
     * Six faces as 24 corners in one quad batch, all one colour; each face lies on the plane at
     * +size or -size of one axis, with its corners listed around it.
     */
    private void renderCubeSolid(float size, float red, float green, float blue, float alpha) {

        Tessellator tess = Tessellator.func_178181_a();

        BufferBuilder buf = tess.func_178180_c();

        buf.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181706_f);

        addQuad(buf, -size, -size, size, size, -size, size, size, size, size, -size, size, size, red, green, blue, alpha);
        addQuad(buf, size, -size, -size, -size, -size, -size, -size, size, -size, size, size, -size, red, green, blue, alpha);
        addQuad(buf, -size, -size, -size, -size, -size, size, -size, size, size, -size, size, -size, red, green, blue, alpha);
        addQuad(buf, size, -size, size, size, -size, -size, size, size, -size, size, size, size, red, green, blue, alpha);
        addQuad(buf, -size, size, size, size, size, size, size, size, -size, -size, size, -size, red, green, blue, alpha);
        addQuad(buf, -size, -size, -size, size, -size, -size, size, -size, size, -size, -size, size, red, green, blue, alpha);

        tess.func_78381_a();
    }

    /**
     * Twelve edges as 24 line vertices: the bottom square at y -size, the top square at y size,
     * then four uprights joining them. Width 1.20 and smoothing are set before the batch and reset
     * to width 1 with smoothing off after the flush.
     */
    private void renderCubeWire(float size, float red, float green, float blue, float alpha) {

        GL11.glEnable(GL11.GL_LINE_SMOOTH);
        GL11.glPolygonOffset(-1.0F, -1.0F);
        GL11.glLineWidth(1.20F);

        Tessellator tess = Tessellator.func_178181_a();

        BufferBuilder buf = tess.func_178180_c();

        buf.func_181668_a(GL11.GL_LINES, DefaultVertexFormats.field_181706_f);

        addLine(buf, -size, -size, -size, size, -size, -size, red, green, blue, alpha);
        addLine(buf, size, -size, -size, size, -size, size, red, green, blue, alpha);
        addLine(buf, size, -size, size, -size, -size, size, red, green, blue, alpha);
        addLine(buf, -size, -size, size, -size, -size, -size, red, green, blue, alpha);

        addLine(buf, -size, size, -size, size, size, -size, red, green, blue, alpha);
        addLine(buf, size, size, -size, size, size, size, red, green, blue, alpha);
        addLine(buf, size, size, size, -size, size, size, red, green, blue, alpha);
        addLine(buf, -size, size, size, -size, size, -size, red, green, blue, alpha);

        addLine(buf, -size, -size, -size, -size, size, -size, red, green, blue, alpha);
        addLine(buf, size, -size, -size, size, size, -size, red, green, blue, alpha);
        addLine(buf, size, -size, size, size, size, size, red, green, blue, alpha);
        addLine(buf, -size, -size, size, -size, size, size, red, green, blue, alpha);

        tess.func_78381_a();
        GL11.glLineWidth(1.0F);
        GL11.glDisable(GL11.GL_LINE_SMOOTH);
    }

    /**
     * Four vertices per call in one colour; the quad batch joins them in the order given.
     */
    private void addQuad(BufferBuilder buffer, float x1, float y1, float z1, float x2, float y2, float z2, float x3, float y3, float z3, float x4, float y4, float z4, float red, float green, float blue, float alpha) {

        buffer.func_181662_b(x1, y1, z1).func_181666_a(red, green, blue, alpha).func_181675_d();
        buffer.func_181662_b(x2, y2, z2).func_181666_a(red, green, blue, alpha).func_181675_d();
        buffer.func_181662_b(x3, y3, z3).func_181666_a(red, green, blue, alpha).func_181675_d();
        buffer.func_181662_b(x4, y4, z4).func_181666_a(red, green, blue, alpha).func_181675_d();
    }

    /**
     * Two vertices per call, each with the same colour.
     */
    private void addLine(BufferBuilder buffer, float x1, float y1, float z1, float x2, float y2, float z2, float red, float green, float blue, float alpha) {

        buffer.func_181662_b(x1, y1, z1).func_181666_a(red, green, blue, alpha).func_181675_d();
        buffer.func_181662_b(x2, y2, z2).func_181666_a(red, green, blue, alpha).func_181675_d();
    }

    @Override
    protected ResourceLocation func_110775_a(EntityDustDismantlingCage entity) {

        // Returns the same location for every entity.
        return TextureMap.field_174945_f;
    }

    /**
     * Builds a new cage renderer bound to the supplied manager on each call.
     */
    public static final IRenderFactory<EntityDustDismantlingCage> FACTORY = new IRenderFactory<EntityDustDismantlingCage>() {

        @Override
        public Render<? super EntityDustDismantlingCage> createRenderFor(RenderManager manager) {

            return new RenderDustDismantlingCage(manager);
        }
    };
}
