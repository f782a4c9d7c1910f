/*
 * Draws a translucent white cube with outlined edges around two nested white spheres at an
 * entity's position. The cube's fade comes from the entity's render alpha and the spheres' fade
 * from a separate core alpha. The main render method reads those values and a size, sets up
 * blended drawing, calls the cube builders and then the sphere builder twice, and reverses that
 * setup afterwards. Each builder starts a fresh batch on the shared tessellator buffer, fills it
 * through small vertex helpers and draws it before returning, so one builder must finish before
 * the next begins.
 */
package com.telritra.sre.client.render.jutsu.dustrelease;

import com.telritra.sre.entities.jutsu.dustrelease.EntityDustAtomicDismantling;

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

public class RenderDustAtomicDismantling extends Render<EntityDustAtomicDismantling> {

    /**
     * Number of horizontal bands from the bottom pole to the top pole; with SPHERE_LON slices per
     * band, each sphere emits 10 * 16 * 2 = 320 triangles.
     */
    private static final int SPHERE_LAT = 10;

    /**
     * Number of slices around the vertical axis, each spanning 360 / 16 = 22.5 degrees.
     */
    private static final int SPHERE_LON = 16;

    public RenderDustAtomicDismantling(RenderManager renderManager) {

        super(renderManager);
    }

    @Override
    public void func_76986_a(EntityDustAtomicDismantling entity, double x, double y, double z, float entityYaw, float partialTicks) {

        float alpha = entity.getRenderAlpha();

        // Nothing is drawn when the shell alpha is zero or negative, even if the core alpha is
        // still positive.
        if (alpha <= 0.0F) return;

        // size is a half-extent: the cube spans -size..size on each axis, so the floor of 0.18
        // gives a cube at least 0.36 wide and keeps the spheres from shrinking to nothing.
        float size = Math.max(0.18F, entity.getRenderSize());

        float coreAlpha = entity.getRenderCoreAlpha();

        // Every state change in this setup block is reversed by the block after drawing; a new
        // setup step needs a matching reset there so it does not leak into later renders.
        GlStateManager.func_179094_E();
        GlStateManager.func_179109_b((float)x, (float)y, (float)z);
        GlStateManager.func_179090_x();
        GlStateManager.func_179140_f();
        GlStateManager.func_179147_l();
        GlStateManager.func_179129_p();
        // Source-alpha blending, so each layer's alpha decides how much of what is already drawn
        // shows through it.
        GlStateManager.func_179112_b(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        GlStateManager.func_179132_a(false);

        // Layers are drawn in a fixed order, faint faces, then strong edges, then the two spheres,
        // each blending over what came before; for example alpha 0.5 gives faces 0.09 and edges
        // 0.47.
        renderCubeSolid(size, 1.0F, 1.0F, 1.0F, 0.18F * alpha);
        renderCubeWire(size, 1.0F, 1.0F, 1.0F, 0.94F * alpha);

        // The outer sphere radius is 40% of the half-extent, so it stays inside the cube; at size
        // 0.18 it is 0.072, and the inner sphere is 0.072 * 0.58 ≈ 0.042.
        float sphereRadius = size * 0.40F;

        // Core alphas are clamped at 1 but not from below; for example coreAlpha 1.2 gives 1.0 for
        // both spheres, while 0.5 gives 0.5 and 0.46.
        renderSphere(sphereRadius, 1.0F, 1.0F, 1.0F, Math.min(1.0F, coreAlpha));
        renderSphere(sphereRadius * 0.58F, 1.0F, 1.0F, 1.0F, Math.min(1.0F, coreAlpha * 0.92F));

        GlStateManager.func_179132_a(true);
        GlStateManager.func_179089_o();
        GlStateManager.func_179084_k();
        GlStateManager.func_179145_e();
        GlStateManager.func_179098_w();
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
        GlStateManager.func_179121_F();
    }

    /**
     * Emits the six faces, 24 corners in all, as a single quad batch in one flat colour; each face
     * lies on the plane at +size or -size of one axis.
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
     * Outlines the cube's 12 edges as 24 line vertices: four around the bottom face, four around
     * the top face, then four uprights. Smoothing and width are set before the batch and reset to
     * width 1 with smoothing off after the flush, so these settings do not carry into later
     * drawing.
     */
    private void renderCubeWire(float size, float red, float green, float blue, float alpha) {

        GL11.glEnable(GL11.GL_LINE_SMOOTH);
        GL11.glPolygonOffset(-1.0F, -1.0F);
        GL11.glLineWidth(1.25F);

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
     * Builds a latitude-longitude sphere centred on the origin. Each band runs between phi0 and
     * phi1, from -π/2 at the bottom pole to π/2 at the top; y0/y1 are the heights of its two rings
     * and rr0/rr1 their ring radii. Each cell between two slices becomes two triangles that share
     * the diagonal from corner 00 on the lower ring to corner 11 on the upper ring.
     */
    private void renderSphere(float radius, float red, float green, float blue, float alpha) {

        Tessellator tess = Tessellator.func_178181_a();

        BufferBuilder buf = tess.func_178180_c();

        buf.func_181668_a(GL11.GL_TRIANGLES, DefaultVertexFormats.field_181706_f);

        for (int lat = 0; lat < SPHERE_LAT; lat++) {
            // For example lat 0 gives v0 0 and phi0 -π/2, so y0 is -radius and rr0 is 0 (the
            // pole); lat 5 gives phi0 0, the equator, where the ring radius equals the full
            // radius.
            float v0 = (float)lat / (float)SPHERE_LAT;
            float v1 = (float)(lat + 1) / (float)SPHERE_LAT;

            float phi0 = (float)(-Math.PI / 2.0D + Math.PI * v0);
            float phi1 = (float)(-Math.PI / 2.0D + Math.PI * v1);

            float y0 = MathHelper.func_76126_a(phi0) * radius;
            float y1 = MathHelper.func_76126_a(phi1) * radius;
            float rr0 = MathHelper.func_76134_b(phi0) * radius;
            float rr1 = MathHelper.func_76134_b(phi1) * radius;

            for (int lon = 0; lon < SPHERE_LON; lon++) {
                float u0 = (float)lon / (float)SPHERE_LON;
                float u1 = (float)(lon + 1) / (float)SPHERE_LON;
                float th0 = (float)(2.0D * Math.PI * u0);
                float th1 = (float)(2.0D * Math.PI * u1);

                // Corners are named by ring (0 lower, 1 upper) then slice edge (0 at th0, 1 at
                // th1); on a pole ring the radius is 0, so that ring's corners coincide.
                float x00 = MathHelper.func_76134_b(th0) * rr0;
                float z00 = MathHelper.func_76126_a(th0) * rr0;
                float x01 = MathHelper.func_76134_b(th1) * rr0;
                float z01 = MathHelper.func_76126_a(th1) * rr0;

                float x10 = MathHelper.func_76134_b(th0) * rr1;
                float z10 = MathHelper.func_76126_a(th0) * rr1;
                float x11 = MathHelper.func_76134_b(th1) * rr1;
                float z11 = MathHelper.func_76126_a(th1) * rr1;

                addTriangle(buf, x00, y0, z00, x10, y1, z10, x11, y1, z11, red, green, blue, alpha);
                addTriangle(buf, x00, y0, z00, x11, y1, z11, x01, y0, z01, red, green, blue, alpha);
            }
        }

        tess.func_78381_a();
    }

    /**
     * Writes three vertices, each given its position and then the shared colour before it is
     * ended.
     */
    private void addTriangle(BufferBuilder buffer, float x1, float y1, float z1, float x2, float y2, float z2, float x3, float y3, float z3, float red, float green, float blue, float alpha) {

        buffer.func_181662_b(x1, y1, z1).func_181666_a(red, green, blue, alpha).func_181675_d();
        buffer.func_181662_b(x2, y2, z2).func_181666_a(red, green, blue, alpha).func_181675_d();
        buffer.func_181662_b(x3, y3, z3).func_181666_a(red, green, blue, alpha).func_181675_d();
    }

    /**
     * Same pattern for four corners; the mode chosen when the batch was started decides how they
     * are joined.
     */
    private void addQuad(BufferBuilder buffer, float x1, float y1, float z1, float x2, float y2, float z2, float x3, float y3, float z3, float x4, float y4, float z4, float red, float green, float blue, float alpha) {

        buffer.func_181662_b(x1, y1, z1).func_181666_a(red, green, blue, alpha).func_181675_d();
        buffer.func_181662_b(x2, y2, z2).func_181666_a(red, green, blue, alpha).func_181675_d();
        buffer.func_181662_b(x3, y3, z3).func_181666_a(red, green, blue, alpha).func_181675_d();
        buffer.func_181662_b(x4, y4, z4).func_181666_a(red, green, blue, alpha).func_181675_d();
    }

    /**
     * Two vertices per call, so a line batch always holds an even vertex count.
     */
    private void addLine(BufferBuilder buffer, float x1, float y1, float z1, float x2, float y2, float z2, float red, float green, float blue, float alpha) {

        buffer.func_181662_b(x1, y1, z1).func_181666_a(red, green, blue, alpha).func_181675_d();
        buffer.func_181662_b(x2, y2, z2).func_181666_a(red, green, blue, alpha).func_181675_d();
    }

    @Override
    protected ResourceLocation func_110775_a(EntityDustAtomicDismantling entity) {

        // Returns the same location for every entity; nothing from the entity is read.
        return TextureMap.field_174945_f;
    }

    /**
     * Creates a fresh renderer bound to whatever manager it is given, so no instance is shared
     * between calls.
     */
    public static final IRenderFactory<EntityDustAtomicDismantling> FACTORY = new IRenderFactory<EntityDustAtomicDismantling>() {

        @Override
        public Render<? super EntityDustAtomicDismantling> createRenderFor(RenderManager manager) {

            return new RenderDustAtomicDismantling(manager);
        }
    };
}
