/*
 * Draws a translucent, untextured, flat octagonal slab with bright edges, sized and faded by the
 * entity each frame. The render method exits early when the entity's visual scale is zero or less.
 * Otherwise it turns the model by the entity's yaw, scales it uniformly, and draws two filled
 * bodies and one edge outline with blending on and depth writes off, then restores GL state. The
 * body and edge builders compute the eight corners from the same offset angle, so the edges trace
 * the outer body's corners.
 */
package com.telritra.sre.client.render.jutsu.dustrelease;

import com.telritra.sre.entities.jutsu.dustrelease.EntityDustPrism;

import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.MathHelper;
import net.minecraftforge.fml.client.registry.IRenderFactory;

import org.lwjgl.opengl.GL11;

public class RenderDustPrism extends Render<EntityDustPrism> {
    /**
     * Number of corners. With the π/8 offset used below, corners fall at 22.5, 67.5 and so on in
     * 45-degree steps, so the flat sides face the axes and diagonals.
     */
    private static final int SIDES = 8;

    public RenderDustPrism(RenderManager renderManager) {
        super(renderManager);
    }

    @Override
    public void func_76986_a(EntityDustPrism entity, double x, double y, double z,
                             float entityYaw, float partialTicks) {
        float scale = entity.getVisualScale(partialTicks);
        // Returning before the matrix push means this path has nothing to undo.
        if (scale <= 0.0F) {
            return;
        }

        GlStateManager.func_179094_E();
        GlStateManager.func_179109_b((float) x, (float) y, (float) z);
        // Applies the negated entity yaw about Y, then a uniform scale. Because the scale is
        // uniform, the order of the two does not change the result.
        GlStateManager.func_179114_b(-entity.field_70177_z, 0.0F, 1.0F, 0.0F);
        GlStateManager.func_179152_a(scale, scale, scale);

        // Same drawing state as the pillar: untextured, unlit and blended, with culling off so
        // back faces show and depth writes off so the layers blend instead of hiding each other.
        GlStateManager.func_179090_x();
        GlStateManager.func_179140_f();
        GlStateManager.func_179147_l();
        GlStateManager.func_179129_p();
        GlStateManager.func_179112_b(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        GlStateManager.func_179132_a(false);

        // Alpha is read after the GL setup and is not checked, so a zero fade still draws, fully
        // transparent.
        float alpha = entity.getVisualAlpha(partialTicks);
        // Draws a faint full-size body, then a fainter one inset by 0.07 in width and 0.12 in
        // height (half-extents 2.05-0.07 = 1.98 and 2.1-0.12 = 1.98), then the edges at 0.74
        // alpha.
        renderPrismBody(1.0F, 1.0F, 1.0F, 0.18F * alpha);
        renderPrismBody(1.0F, 1.0F, 1.0F, 0.09F * alpha, -0.07F, -0.12F);
        renderPrismEdges(1.0F, 1.0F, 1.0F, 0.74F * alpha);

        GlStateManager.func_179132_a(true);
        GlStateManager.func_179089_o();
        GlStateManager.func_179084_k();
        GlStateManager.func_179145_e();
        GlStateManager.func_179098_w();
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
        GlStateManager.func_179121_F();
    }

    private void renderPrismBody(float red, float green, float blue, float alpha) {
        renderPrismBody(red, green, blue, alpha, 0.0F, 0.0F);
    }

    /**
     * Builds the slab from triangles. Each side adds a fan triangle on the +hz face, a
     * reversed-order one on the -hz face and two for the side wall, 32 triangles in all. Insets
     * shrink the half-extents, but each is floored at 0.2, so a large negative inset cannot
     * collapse or flip the shape.
     */
    private void renderPrismBody(float red, float green, float blue, float alpha, float widthInset,
                                 float heightInset) {
        float[] xs = new float[SIDES];
        float[] ys = new float[SIDES];
        float hw = Math.max(0.2F, 2.05F + widthInset);
        float hh = Math.max(0.2F, 2.1F + heightInset);
        // Half-depth, so the slab spans z from -0.4 to 0.4.
        float hz = 0.4F;
        for (int i = 0; i < SIDES; i++) {
            // Corner 0 sits at 22.5 degrees, where cos 0.924 and sin 0.383 give about (1.894,
            // 0.804) for the full-size body. X and y use different half-extents, so the full-size
            // octagon is slightly taller than it is wide.
            float angle = (float) (Math.PI * 2.0D * i / SIDES) + (float) (Math.PI / 8.0D);
            xs[i] = MathHelper.func_76134_b(angle) * hw;
            ys[i] = MathHelper.func_76126_a(angle) * hh;
        }

        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder buffer = tessellator.func_178180_c();
        buffer.func_181668_a(GL11.GL_TRIANGLES, DefaultVertexFormats.field_181706_f);

        for (int i = 0; i < SIDES; i++) {
            int next = (i + 1) % SIDES;

            addTriangle(buffer, 0.0F, 0.0F, hz, xs[i], ys[i], hz, xs[next], ys[next], hz,
                    red, green, blue, alpha);
            addTriangle(buffer, 0.0F, 0.0F, -hz, xs[next], ys[next], -hz, xs[i], ys[i], -hz,
                    red, green, blue, alpha);

            addTriangle(buffer, xs[i], ys[i], hz, xs[next], ys[next], hz, xs[next], ys[next], -hz,
                    red, green, blue, alpha);
            addTriangle(buffer, xs[i], ys[i], hz, xs[next], ys[next], -hz, xs[i], ys[i], -hz,
                    red, green, blue, alpha);
        }

        tessellator.func_78381_a();
    }

    /**
     * Outlines the full-size slab with a ring on each face and a connecting line at each corner,
     * 24 lines in total. It uses fixed outer half-extents, so the inset body gets no edges of its
     * own.
     */
    private void renderPrismEdges(float red, float green, float blue, float alpha) {
        float[] xs = new float[SIDES];
        float[] ys = new float[SIDES];
        float hw = 2.05F;
        float hh = 2.1F;
        // Half-depth 0.401 puts the edge rings just outside the body's 0.4 faces instead of level
        // with them.
        float hz = 0.401F;
        for (int i = 0; i < SIDES; i++) {
            float angle = (float) (Math.PI * 2.0D * i / SIDES) + (float) (Math.PI / 8.0D);
            xs[i] = MathHelper.func_76134_b(angle) * hw;
            ys[i] = MathHelper.func_76126_a(angle) * hh;
        }

        GL11.glEnable(GL11.GL_POLYGON_OFFSET_LINE);
        GL11.glPolygonOffset(-1.0F, -1.0F);
        GL11.glLineWidth(1.25F);

        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder buffer = tessellator.func_178180_c();
        buffer.func_181668_a(GL11.GL_LINES, DefaultVertexFormats.field_181706_f);

        for (int i = 0; i < SIDES; i++) {
            int next = (i + 1) % SIDES;
            addLine(buffer, xs[i], ys[i], hz, xs[next], ys[next], hz, red, green, blue, alpha);
            addLine(buffer, xs[i], ys[i], -hz, xs[next], ys[next], -hz, red, green, blue, alpha);
            addLine(buffer, xs[i], ys[i], -hz, xs[i], ys[i], hz, red, green, blue, alpha);
        }

        tessellator.func_78381_a();
        // Line width is set back to 1.0 and the offset mode is switched off after the draw.
        GL11.glLineWidth(1.0F);
        GL11.glDisable(GL11.GL_POLYGON_OFFSET_LINE);
    }

    /**
     * Appends three position-colour vertices in the given order. The order sets the winding,
     * though culling is off during this render.
     */
    private void addTriangle(BufferBuilder buffer, float x1, float y1, float z1, float x2, float y2, float z2,
                             float x3, float y3, float z3, float red, float green, float blue, float alpha) {
        buffer.func_181662_b(x1, y1, z1).func_181666_a(red, green, blue, alpha).func_181675_d();
        buffer.func_181662_b(x2, y2, z2).func_181666_a(red, green, blue, alpha).func_181675_d();
        buffer.func_181662_b(x3, y3, z3).func_181666_a(red, green, blue, alpha).func_181675_d();
    }

    private void addLine(BufferBuilder buffer, float x1, float y1, float z1, float x2, float y2, float z2,
                         float red, float green, float blue, float alpha) {
        buffer.func_181662_b(x1, y1, z1).func_181666_a(red, green, blue, alpha).func_181675_d();
        buffer.func_181662_b(x2, y2, z2).func_181666_a(red, green, blue, alpha).func_181675_d();
    }

    @Override
    protected ResourceLocation func_110775_a(EntityDustPrism entity) {
        return TextureMap.field_174945_f;
    }

    /**
     * Builds a fresh renderer for whatever RenderManager it is given.
     */
    public static final IRenderFactory<EntityDustPrism> FACTORY = new IRenderFactory<EntityDustPrism>() {
        @Override
        public Render<? super EntityDustPrism> createRenderFor(RenderManager manager) {
            return new RenderDustPrism(manager);
        }
    };
}
