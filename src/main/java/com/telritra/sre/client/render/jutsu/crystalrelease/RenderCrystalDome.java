/*
 * Draws a translucent, untextured crystal dome as procedural geometry: a quarter-ellipse profile
 * swept round the vertical axis, 10 blocks wide and 6 tall before the entity's scale is applied.
 * The render call layers four filled shells and one wireframe, each tinted and faded by the
 * entity's interpolated alpha. Depth writes are off so the shells blend through each other. All GL
 * state it changes is restored at the end, and a static factory creates instances.
 */
package com.telritra.sre.client.render.jutsu.crystalrelease;

import com.telritra.sre.entities.jutsu.crystalrelease.EntityCrystalDome;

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

public class RenderCrystalDome extends Render<EntityCrystalDome> {
    /**
     * Base radius and peak height in blocks; the inset argument changes only the radius.
     */
    private static final float RADIUS = 5.0F;
    private static final float HEIGHT = 6.0F;
    /**
     * 12 slices round and 5 rings up give 5 × 12 × 2 = 120 triangles per shell.
     */
    private static final int RADIAL_SEGMENTS = 12;
    private static final int HEIGHT_SEGMENTS = 5;

    public RenderCrystalDome(RenderManager renderManager) {
        super(renderManager);
    }

    @Override
    public void func_76986_a(EntityCrystalDome entity, double x, double y, double z, float entityYaw, float partialTicks) {
        float scale = entity.getVisualScale(partialTicks);
        // A non-positive scale means the dome is invisible, so no matrix is pushed and no state is
        // changed.
        if (scale <= 0.0F) return;

        GlStateManager.func_179094_E();
        GlStateManager.func_179109_b((float) x, (float) y, (float) z);
        GlStateManager.func_179152_a(scale, scale, scale);
        GlStateManager.func_179090_x();
        GlStateManager.func_179140_f();
        GlStateManager.func_179147_l();
        // Standard alpha blending.
        GlStateManager.func_179112_b(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);

        // Depth writes are off so each translucent shell does not hide the shells drawn after it.
        GlStateManager.func_179132_a(false);

        float alpha = entity.getVisualAlpha(partialTicks);

        // With front faces culled, these two shells show only the triangles turned away from the
        // camera. The far side of the dome is therefore drawn first, and the near side blends over
        // it in the next pass.
        GlStateManager.func_179089_o();
        GL11.glCullFace(GL11.GL_FRONT);
        renderDomeShell(0.0F, 0.70F, 0.28F, 0.84F, 0.16F * alpha);
        renderDomeShell(-0.18F, 0.90F, 0.56F, 1.00F, 0.10F * alpha);

        GL11.glCullFace(GL11.GL_BACK);
        renderDomeShell(0.0F, 0.84F, 0.40F, 0.96F, 0.22F * alpha);
        renderDomeShell(-0.18F, 0.96F, 0.70F, 1.00F, 0.14F * alpha);

        // The wireframe uses the same radius as the zero-inset shells, so its lines lie on their
        // surface and rely on the polygon offset below.
        renderDomeWireframe(0.0F, 1.00F, 1.00F, 1.00F, 0.56F * alpha);

        // Restores depth writes, culling, blending, lighting, texturing and white colour before
        // popping the matrix; the cull face is left at GL_BACK.
        GlStateManager.func_179132_a(true);
        GlStateManager.func_179089_o();
        GlStateManager.func_179084_k();
        GlStateManager.func_179145_e();
        GlStateManager.func_179098_w();
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
        GlStateManager.func_179121_F();
    }

    private void renderDomeShell(float inset, float red, float green, float blue, float alpha) {
        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder buffer = tessellator.func_178180_c();
        buffer.func_181668_a(GL11.GL_TRIANGLES, DefaultVertexFormats.field_181706_f);

        for (int ySegment = 0; ySegment < HEIGHT_SEGMENTS; ySegment++) {
            // phi runs from 0 at the base ring to π/2 at the apex. Ring height is sin(phi)·6 and
            // ring radius is cos(phi)·(5+inset). Example: ySegment 0 gives y 0 and radius 5, and
            // the top ring gives y 6 and a radius of about 0, closing the dome.
            float t0 = ySegment / (float) HEIGHT_SEGMENTS;
            float t1 = (ySegment + 1) / (float) HEIGHT_SEGMENTS;

            float phi0 = t0 * ((float) Math.PI / 2F);
            float phi1 = t1 * ((float) Math.PI / 2F);

            float ringY0 = MathHelper.func_76126_a(phi0) * HEIGHT;
            float ringY1 = MathHelper.func_76126_a(phi1) * HEIGHT;

            float ringR0 = MathHelper.func_76134_b(phi0) * (RADIUS + inset);
            float ringR1 = MathHelper.func_76134_b(phi1) * (RADIUS + inset);

            for (int radial = 0; radial < RADIAL_SEGMENTS; radial++) {
                float a0 = (radial / (float) RADIAL_SEGMENTS) * ((float) Math.PI * 2F);
                float a1 = ((radial + 1) / (float) RADIAL_SEGMENTS) * ((float) Math.PI * 2F);

                float x00 = MathHelper.func_76134_b(a0) * ringR0;
                float z00 = MathHelper.func_76126_a(a0) * ringR0;
                float x01 = MathHelper.func_76134_b(a1) * ringR0;
                float z01 = MathHelper.func_76126_a(a1) * ringR0;
                float x10 = MathHelper.func_76134_b(a0) * ringR1;
                float z10 = MathHelper.func_76126_a(a0) * ringR1;
                float x11 = MathHelper.func_76134_b(a1) * ringR1;
                float z11 = MathHelper.func_76126_a(a1) * ringR1;

                // Each patch between two rings and two slice angles is split into two triangles
                // that share the x00–x11 diagonal.
                addTriangle(buffer, x00, ringY0, z00, x10, ringY1, z10, x11, ringY1, z11, red, green, blue, alpha);
                addTriangle(buffer, x00, ringY0, z00, x11, ringY1, z11, x01, ringY0, z01, red, green, blue, alpha);
            }
        }

        tessellator.func_78381_a();
    }

    private void renderDomeWireframe(float inset, float red, float green, float blue, float alpha) {
        // A negative polygon offset pulls the lines toward the camera so the coincident shell does
        // not hide them. Fill mode, line width and the offset are reset afterwards.
        GL11.glEnable(GL11.GL_POLYGON_OFFSET_LINE);
        GL11.glPolygonOffset(-1.0F, -1.0F);
        GL11.glLineWidth(1.15F);
        GL11.glPolygonMode(GL11.GL_FRONT_AND_BACK, GL11.GL_LINE);
        renderDomeShell(inset, red, green, blue, alpha);
        GL11.glPolygonMode(GL11.GL_FRONT_AND_BACK, GL11.GL_FILL);
        GL11.glLineWidth(1.0F);
        GL11.glDisable(GL11.GL_POLYGON_OFFSET_LINE);
    }

    private void addTriangle(BufferBuilder buffer,
                             float x1, float y1, float z1,
                             float x2, float y2, float z2,
                             float x3, float y3, float z3,
                             float red, float green, float blue, float alpha) {
        buffer.func_181662_b(x1, y1, z1).func_181666_a(red, green, blue, alpha).func_181675_d();
        buffer.func_181662_b(x2, y2, z2).func_181666_a(red, green, blue, alpha).func_181675_d();
        buffer.func_181662_b(x3, y3, z3).func_181666_a(red, green, blue, alpha).func_181675_d();
    }

    @Override
    protected ResourceLocation func_110775_a(EntityCrystalDome entity) {
        // The dome draws with texturing off, so this block-atlas location only satisfies the
        // renderer's contract.
        return TextureMap.field_174945_f;
    }

    public static final IRenderFactory<EntityCrystalDome> FACTORY = new IRenderFactory<EntityCrystalDome>() {
        @Override
        public Render<? super EntityCrystalDome> createRenderFor(RenderManager manager) {
            return new RenderCrystalDome(manager);
        }
    };
}
