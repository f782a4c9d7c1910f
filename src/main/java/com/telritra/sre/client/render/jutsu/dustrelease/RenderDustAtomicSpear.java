/*
 * Draws a straight translucent spear from an entity's position along that entity's render
 * direction: an outer open tube, a thinner and stronger core tube, and a wireframe over the outer
 * tube. The main render method stops early on a zero alpha, a near-zero direction or a very short
 * length. Otherwise it rotates so the local +z axis points along the direction and builds every
 * tube from z 0 to z length. Each tube builder runs one batch on the shared tessellator and draws
 * it before returning.
 */
package com.telritra.sre.client.render.jutsu.dustrelease;

import com.telritra.sre.entities.jutsu.dustrelease.EntityDustAtomicSpear;

import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.Vec3d;
import net.minecraftforge.fml.client.registry.IRenderFactory;

import org.lwjgl.opengl.GL11;

public class RenderDustAtomicSpear extends Render<EntityDustAtomicSpear> {

    /**
     * Sides per tube; each step around the tube is 360 / 12 = 30 degrees.
     */
    private static final int CYLINDER_SEGMENTS = 12;

    public RenderDustAtomicSpear(RenderManager renderManager) {

        super(renderManager);
    }

    @Override
    public void func_76986_a(EntityDustAtomicSpear entity, double x, double y, double z, float entityYaw, float partialTicks) {

        float alpha = entity.getVisualAlpha(partialTicks);

        if (alpha <= 0.0F) return;

        Vec3d dir = entity.getRenderDirection();

        // A direction this close to zero has no usable orientation, so it is rejected before it is
        // normalised and fed to atan2 and asin.
        if (dir.func_189985_c() < 0.00001D) return;

        double length = entity.getRenderLength();

        // Lengths of 0.01 or less are skipped rather than drawn as flat rings.
        if (length <= 0.01D) return;

        Vec3d nDir = dir.func_72432_b();

        // Yaw uses the first and third components and pitch the second; for example direction
        // (0,0,1) gives yaw 0 and pitch 0, (1,0,0) gives yaw 90, and straight up (0,1,0) gives
        // pitch -90, which the rotations below use to turn local +z onto the direction.
        float yaw = (float)Math.toDegrees(Math.atan2(nDir.field_72450_a, nDir.field_72449_c));

        float pitch = (float)-Math.toDegrees(Math.asin(nDir.field_72448_b));

        GlStateManager.func_179094_E();
        GlStateManager.func_179109_b((float)x, (float)y, (float)z);
        // Yaw is applied before pitch, so the tilt happens in the already-turned frame; swapping
        // them would misaim any direction that is both turned and tilted.
        GlStateManager.func_179114_b(yaw, 0.0F, 1.0F, 0.0F);
        GlStateManager.func_179114_b(pitch, 1.0F, 0.0F, 0.0F);
        GlStateManager.func_179090_x();
        GlStateManager.func_179140_f();
        GlStateManager.func_179147_l();
        GlStateManager.func_179129_p();
        GlStateManager.func_179112_b(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        GlStateManager.func_179132_a(false);

        // The outer tube has radius 0.22 at 0.32 alpha, the core radius 0.099 at 0.60, and the
        // wire sits on the outer radius at 0.90; for example alpha 0.5 gives 0.16, 0.30 and 0.45.
        // The wire is drawn last so its lines blend over both tubes.
        renderCylinder((float)length, 0.220F, 1.0F, 1.0F, 1.0F, 0.32F * alpha);
        renderCore((float)length, 0.099F, 1.0F, 1.0F, 1.0F, 0.60F * alpha);
        renderWire((float)length, 0.220F, 1.0F, 1.0F, 1.0F, 0.90F * alpha);

        GlStateManager.func_179132_a(true);
        GlStateManager.func_179089_o();
        GlStateManager.func_179084_k();
        GlStateManager.func_179145_e();
        GlStateManager.func_179098_w();
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
        GlStateManager.func_179121_F();
    }

    /**
     * Builds an open tube with no end caps: each segment is one quad from the ring at z 0 to the
     * ring at z length, so a batch holds 12 * 4 = 48 vertices.
     */
    private void renderCylinder(float length, float radius, float red, float green, float blue, float alpha) {

        Tessellator tessellator = Tessellator.func_178181_a();

        BufferBuilder buffer = tessellator.func_178180_c();

        buffer.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181706_f);

        for (int i = 0; i < CYLINDER_SEGMENTS; i++) {
            float a0 = (float)(Math.PI * 2.0D * i / CYLINDER_SEGMENTS);

            float a1 = (float)(Math.PI * 2.0D * (i + 1) / CYLINDER_SEGMENTS);

            float x0 = MathHelper.func_76134_b(a0) * radius;
            float y0 = MathHelper.func_76126_a(a0) * radius;

            float x1 = MathHelper.func_76134_b(a1) * radius;
            float y1 = MathHelper.func_76126_a(a1) * radius;

            buffer.func_181662_b(x0, y0, 0.0D).func_181666_a(red, green, blue, alpha).func_181675_d();
            buffer.func_181662_b(x1, y1, 0.0D).func_181666_a(red, green, blue, alpha).func_181675_d();
            buffer.func_181662_b(x1, y1, length).func_181666_a(red, green, blue, alpha).func_181675_d();
            buffer.func_181662_b(x0, y0, length).func_181666_a(red, green, blue, alpha).func_181675_d();
        }

        tessellator.func_78381_a();
    }

    private void renderCore(float length, float radius, float red, float green, float blue, float alpha) {

        // The core uses the same tube geometry as the shell, only narrower and with its own alpha.
        renderCylinder(length, radius, red, green, blue, alpha);
    }

    /**
     * Each segment adds its arc on the start ring, its arc on the end ring and one lengthwise edge
     * at angle a0. Each segment's a1 is the next segment's a0, so all 12 lengthwise edges appear
     * once, giving 36 lines. Line width and smoothing are reset after the flush.
     */
    private void renderWire(float length, float radius, float red, float green, float blue, float alpha) {

        GL11.glEnable(GL11.GL_LINE_SMOOTH);
        GL11.glPolygonOffset(-1.0F, -1.0F);
        GL11.glLineWidth(1.15F);

        Tessellator tessellator = Tessellator.func_178181_a();

        BufferBuilder buffer = tessellator.func_178180_c();

        buffer.func_181668_a(GL11.GL_LINES, DefaultVertexFormats.field_181706_f);

        for (int i = 0; i < CYLINDER_SEGMENTS; i++) {
            float a0 = (float)(Math.PI * 2.0D * i / CYLINDER_SEGMENTS);

            float a1 = (float)(Math.PI * 2.0D * (i + 1) / CYLINDER_SEGMENTS);

            float x0 = MathHelper.func_76134_b(a0) * radius;
            float y0 = MathHelper.func_76126_a(a0) * radius;

            float x1 = MathHelper.func_76134_b(a1) * radius;
            float y1 = MathHelper.func_76126_a(a1) * radius;

            addLine(buffer, x0, y0, 0.0F, x1, y1, 0.0F, red, green, blue, alpha);

            addLine(buffer, x0, y0, length, x1, y1, length, red, green, blue, alpha);

            addLine(buffer, x0, y0, 0.0F, x0, y0, length, red, green, blue, alpha);
        }

        tessellator.func_78381_a();
        GL11.glLineWidth(1.0F);
        GL11.glDisable(GL11.GL_LINE_SMOOTH);
    }

    private void addLine(BufferBuilder buffer, float x1, float y1, float z1, float x2, float y2, float z2, float red, float green, float blue, float alpha) {

        // Both endpoints get the same colour.
        buffer.func_181662_b(x1, y1, z1).func_181666_a(red, green, blue, alpha).func_181675_d();
        buffer.func_181662_b(x2, y2, z2).func_181666_a(red, green, blue, alpha).func_181675_d();
    }

    @Override
    protected ResourceLocation func_110775_a(EntityDustAtomicSpear entity) {

        // Returns the same location for every entity; the entity is not consulted.
        return TextureMap.field_174945_f;
    }

    /**
     * Returns a new renderer for each manager it is given.
     */
    public static final IRenderFactory<EntityDustAtomicSpear> FACTORY = new IRenderFactory<EntityDustAtomicSpear>() {

        @Override
        public Render<? super EntityDustAtomicSpear> createRenderFor(RenderManager manager) {

            return new RenderDustAtomicSpear(manager);
        }
    };
}
