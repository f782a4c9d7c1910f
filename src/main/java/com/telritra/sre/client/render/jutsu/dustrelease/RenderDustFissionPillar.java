/*
 * Draws a translucent, untextured beam as three nested open cylinders and a wire outline, aimed
 * along a direction and length that the entity supplies each frame. The render method skips
 * drawing when the entity reports no visible alpha, a near-zero direction or a very short length.
 * Otherwise it rotates the model so local +Z follows the direction, turns on blending with depth
 * writes off, calls renderCylinder three times and renderWire once, and then restores GL state.
 * renderCylinder and renderWire share CYLINDER_SEGMENTS and build the same ring of points, so the
 * wire edges land on the shell's vertices.
 */
package com.telritra.sre.client.render.jutsu.dustrelease;

import com.telritra.sre.entities.jutsu.dustrelease.EntityDustFissionPillar;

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

public class RenderDustFissionPillar extends Render<EntityDustFissionPillar> {
    /**
     * Number of sides around each cylinder. Each step spans 2π/14, about 25.7 degrees, and
     * renderCylinder and renderWire both use it, so their points coincide at equal radius.
     */
    private static final int CYLINDER_SEGMENTS = 14;
    /**
     * Radii of the nested layers, drawn widest first: shell 1.395, outer 0.9, core 0.342, measured
     * in the local X/Y plane.
     */
    private static final float OUTER_RADIUS = 0.9F;
    private static final float CORE_RADIUS = 0.34199998F;
    private static final float SHELL_RADIUS = 1.3949999F;

    public RenderDustFissionPillar(RenderManager renderManager) {
        super(renderManager);
    }

    @Override
    public void func_76986_a(EntityDustFissionPillar entity, double x, double y, double z,
                             float entityYaw, float partialTicks) {
        float alpha = entity.getVisualAlpha(partialTicks);
        // Each early return comes before the matrix push, so these paths have no pop or state
        // restore to undo.
        if (alpha <= 0.0F) {
            return;
        }

        Vec3d dir = entity.getRenderDirection();
        // A squared length under 1e-5 counts as no direction, because the normalized axis and the
        // angles below need a real one.
        if (dir.func_189985_c() < 1.0E-5D) {
            return;
        }

        double length = entity.getRenderLength();
        if (length <= 0.01D) {
            return;
        }

        Vec3d nDir = dir.func_72432_b();
        // Yaw is atan2(x, z) and pitch is -asin(y) of the unit direction, and rotating about Y and
        // then X by these turns local +Z onto it. Example: (0.6, 0, 0.8) gives yaw 36.87 and pitch
        // 0, and a direction with y 0.5 gives pitch -30, which tilts +Z upward.
        float yaw = (float) Math.toDegrees(Math.atan2(nDir.field_72450_a, nDir.field_72449_c));
        float pitch = (float) -Math.toDegrees(Math.asin(nDir.field_72448_b));

        GlStateManager.func_179094_E();
        GlStateManager.func_179109_b((float) x, (float) y, (float) z);
        GlStateManager.func_179114_b(yaw, 0.0F, 1.0F, 0.0F);
        GlStateManager.func_179114_b(pitch, 1.0F, 0.0F, 0.0F);

        // Draws untextured and unlit with alpha blending. Culling is off so the inner faces of the
        // open cylinders show, and depth writes are off so the translucent layers do not hide one
        // another or the wire.
        GlStateManager.func_179090_x();
        GlStateManager.func_179140_f();
        GlStateManager.func_179147_l();
        GlStateManager.func_179129_p();
        GlStateManager.func_179112_b(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        GlStateManager.func_179132_a(false);

        float len = (float) length;
        // Layer alphas rise toward the centre (0.13, 0.24, 0.72) and the wire is strongest at
        // 0.82. Each is scaled by the entity's fade, so the whole beam dims together.
        renderCylinder(len, SHELL_RADIUS, 1.0F, 1.0F, 1.0F, 0.13F * alpha);
        renderCylinder(len, OUTER_RADIUS, 1.0F, 1.0F, 1.0F, 0.24F * alpha);
        renderCylinder(len, CORE_RADIUS, 1.0F, 1.0F, 1.0F, 0.72F * alpha);
        renderWire(len, SHELL_RADIUS, 1.0F, 1.0F, 1.0F, 0.82F * alpha);

        // Re-enables depth writes, culling, lighting and texturing, turns blending off and resets
        // colour to white before popping the matrix pushed above. These are fixed values, not
        // whatever was active before.
        GlStateManager.func_179132_a(true);
        GlStateManager.func_179089_o();
        GlStateManager.func_179084_k();
        GlStateManager.func_179145_e();
        GlStateManager.func_179098_w();
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
        GlStateManager.func_179121_F();
    }

    /**
     * Emits one quad per segment, running from z 0 to z length at the given radius, with no end
     * caps, all in one batch drawn at the end. Example at the shell radius: segment 0 spans from
     * (1.395, 0) to about (1.257, 0.605).
     */
    private void renderCylinder(float length, float radius, float red, float green, float blue, float alpha) {
        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder buffer = tessellator.func_178180_c();
        buffer.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181706_f);

        for (int i = 0; i < CYLINDER_SEGMENTS; i++) {
            float a0 = (float) (Math.PI * 2.0D * i / CYLINDER_SEGMENTS);
            float a1 = (float) (Math.PI * 2.0D * (i + 1) / CYLINDER_SEGMENTS);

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

    /**
     * Outlines the cylinder. For each segment it adds an edge on the z 0 ring, the matching edge
     * on the z length ring, and one lengthwise line at the segment's first point, giving 14 of
     * each.
     */
    private void renderWire(float length, float radius, float red, float green, float blue, float alpha) {
        GL11.glEnable(GL11.GL_POLYGON_OFFSET_LINE);
        GL11.glPolygonOffset(-1.0F, -1.0F);
        GL11.glLineWidth(1.2F);

        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder buffer = tessellator.func_178180_c();
        buffer.func_181668_a(GL11.GL_LINES, DefaultVertexFormats.field_181706_f);

        for (int i = 0; i < CYLINDER_SEGMENTS; i++) {
            float a0 = (float) (Math.PI * 2.0D * i / CYLINDER_SEGMENTS);
            float a1 = (float) (Math.PI * 2.0D * (i + 1) / CYLINDER_SEGMENTS);

            float x0 = MathHelper.func_76134_b(a0) * radius;
            float y0 = MathHelper.func_76126_a(a0) * radius;
            float x1 = MathHelper.func_76134_b(a1) * radius;
            float y1 = MathHelper.func_76126_a(a1) * radius;

            addLine(buffer, x0, y0, 0.0F, x1, y1, 0.0F, red, green, blue, alpha);
            addLine(buffer, x0, y0, length, x1, y1, length, red, green, blue, alpha);
            addLine(buffer, x0, y0, 0.0F, x0, y0, length, red, green, blue, alpha);
        }

        tessellator.func_78381_a();
        // Line width is set back to 1.0 and the offset mode is switched off after the draw.
        GL11.glLineWidth(1.0F);
        GL11.glDisable(GL11.GL_POLYGON_OFFSET_LINE);
    }

    /**
     * Appends a two-vertex segment in the position-colour format the caller began, so it must be
     * called between begin and draw.
     */
    private void addLine(BufferBuilder buffer, float x1, float y1, float z1, float x2, float y2, float z2,
                         float red, float green, float blue, float alpha) {
        buffer.func_181662_b(x1, y1, z1).func_181666_a(red, green, blue, alpha).func_181675_d();
        buffer.func_181662_b(x2, y2, z2).func_181666_a(red, green, blue, alpha).func_181675_d();
    }

    @Override
    protected ResourceLocation func_110775_a(EntityDustFissionPillar entity) {
        return TextureMap.field_174945_f;
    }

    /**
     * Builds a fresh renderer for whatever RenderManager it is given.
     */
    public static final IRenderFactory<EntityDustFissionPillar> FACTORY = new IRenderFactory<EntityDustFissionPillar>() {
        @Override
        public Render<? super EntityDustFissionPillar> createRenderFor(RenderManager manager) {
            return new RenderDustFissionPillar(manager);
        }
    };
}
