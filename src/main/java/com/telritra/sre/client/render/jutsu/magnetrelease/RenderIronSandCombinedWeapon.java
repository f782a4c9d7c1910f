/*
 * Draws the combined weapon as untextured, nearly black solids built from per-vertex colors, with
 * the shape picked by the entity's variant: one large tapered spike, a row of seven smaller
 * spikes, or a box for any other variant. Nothing is drawn once the fade alpha is 0.01 or less.
 * The shape is oriented from interpolated angles plus a steady spin, which the spike row skips,
 * and is blended by alpha. The GL setup calls are undone in reverse order after drawing, and every
 * shape passes through vertex.
 */
package com.telritra.sre.client.render.jutsu.magnetrelease;

import com.telritra.sre.entities.jutsu.magnetrelease.EntityIronSandCombinedWeapon;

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

/**
 * Procedural render for Iron Sand Combined Weapon.
 */
public class RenderIronSandCombinedWeapon extends Render<EntityIronSandCombinedWeapon> {

    public RenderIronSandCombinedWeapon(RenderManager renderManager) {
        super(renderManager);
        this.field_76989_e = 0.4f;
    }

    @Override
    public void func_76986_a(EntityIronSandCombinedWeapon entity, double x, double y, double z, float entityYaw, float partialTicks) {
        float alpha = entity.getVisualAlpha(partialTicks);
        if (alpha <= 0.01f) return;

        // Interpolates between the previous and current angle fields by partialTicks, so stored
        // values 10 and 20 at partialTicks 0.5 give 15; the pitch line below works the same way.
        float yaw = entity.field_70126_B + (entity.field_70177_z - entity.field_70126_B) * partialTicks;
        float pitch = entity.field_70127_C + (entity.field_70125_A - entity.field_70127_C) * partialTicks;
        // Grows 0.8 per tick, so tick 100 with partialTicks 0.5 gives 80.4.
        float spin = (entity.field_70173_aa + partialTicks) * 0.8f;

        GlStateManager.func_179094_E();
        GlStateManager.func_179137_b(x, y, z);
        GlStateManager.func_179114_b(yaw, 0.0f, 1.0f, 0.0f);
        GlStateManager.func_179114_b(pitch, 1.0f, 0.0f, 0.0f);
        // the spike cluster (variant 1) does not spin
        if (entity.getVariant() != EntityIronSandCombinedWeapon.VARIANT_SPIKES) {
            GlStateManager.func_179114_b(spin, 0.0f, 0.0f, 1.0f);
        }

        GlStateManager.func_179090_x();
        GlStateManager.func_179140_f();
        GlStateManager.func_179147_l();
        GlStateManager.func_179129_p();
        GlStateManager.func_179112_b(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);

        // Any variant other than PRISM or SPIKES falls through to the box.
        if (entity.getVariant() == EntityIronSandCombinedWeapon.VARIANT_PRISM) {
            renderTriangularPrism(1.35f, 1.6f, 6.0f, alpha);
        } else if (entity.getVariant() == EntityIronSandCombinedWeapon.VARIANT_SPIKES) {
            renderSpikeCluster(entity, partialTicks, alpha);
        } else {
            renderBox(3.2f, 2.8f, 3.2f, alpha);
        }

        GlStateManager.func_179089_o();
        GlStateManager.func_179084_k();
        GlStateManager.func_179145_e();
        GlStateManager.func_179098_w();
        GlStateManager.func_179131_c(1.0f, 1.0f, 1.0f, 1.0f);
        GlStateManager.func_179121_F();
    }

    /**
     * Draws seven spikes with index 3 in the middle. Each step away from the middle moves 0.72
     * sideways and yaws 4.5 further out, height varies with i % 3 plus a small rise away from the
     * middle, and outer spikes sit further back. Spike 0 gets side -2.16, up 0.56, back -0.83 and
     * yaw -13.5. While attacking, each spike moves up to 3.2 further along negative z as its
     * launch value rises.
     */
    private void renderSpikeCluster(EntityIronSandCombinedWeapon entity, float partialTicks, float alpha) {
        for (int i = 0; i < 7; i++) {
            GlStateManager.func_179094_E();
            float side = (i - 3) * 0.72f;
            float up = 0.38f + (i % 3) * 0.34f + Math.abs(i - 3) * 0.06f;
            float back = -0.35f - Math.abs(i - 3) * 0.16f;
            float launch = getSpikeLaunch(entity, partialTicks, i);
            GlStateManager.func_179109_b(side, up, back - launch * 3.2f);
            GlStateManager.func_179114_b((i - 3) * 4.5f, 0.0f, 1.0f, 0.0f);
            // While attacking, fade falls linearly from 1 at launch 0 to 0.35 at launch 1.
            float fade = entity.isAttacking() ? Math.max(0.15f, 1.0f - launch * 0.65f) : 1.0f;
            renderTriangularPrism(0.24f, 0.34f, 5.2f + (i % 2) * 0.7f, alpha * 0.92f * fade);
            GlStateManager.func_179121_F();
        }
    }

    /**
     * Spike i starts 3 ticks after spike i - 1 and takes 5 ticks to reach 1, eased out as 1 - (1 -
     * t)^2. For spike 2 at attack tick 8 with partialTicks 0.5, t = (8.5 - 6) / 5 = 0.5, which
     * gives 0.75.
     */
    private float getSpikeLaunch(EntityIronSandCombinedWeapon entity, float partialTicks, int index) {
        if (!entity.isAttacking()) return 0.0f;
        float local = (entity.getAttackTicks() + partialTicks - index * 3.0f) / 5.0f;
        if (local <= 0.0f) return 0.0f;
        if (local >= 1.0f) return 1.0f;
        return 1.0f - (1.0f - local) * (1.0f - local);
    }

    /**
     * A rear triangle at z0, with its top at height and its lower corners at ±halfWidth and -0.45
     * × height, is joined to a single tip at z1, so the solid has four faces. It spans 45% of
     * length behind the origin and 55% ahead; for a length of 6.0, z runs from -2.7 to 3.3.
     */
    private void renderTriangularPrism(float halfWidth, float height, float length, float alpha) {
        Tessellator tess = Tessellator.func_178181_a();
        BufferBuilder buf = tess.func_178180_c();
        float z0 = -length * 0.45f;
        float z1 = length * 0.55f;
        float r = 0.035f, g = 0.038f, b = 0.042f;

        buf.func_181668_a(GL11.GL_TRIANGLES, DefaultVertexFormats.field_181706_f);
        vertex(buf, 0.0f, height, z0, r + 0.08f, g + 0.08f, b + 0.08f, alpha);
        vertex(buf, -halfWidth, -height * 0.45f, z0, r, g, b, alpha);
        vertex(buf, halfWidth, -height * 0.45f, z0, r + 0.03f, g + 0.03f, b + 0.03f, alpha);
        vertex(buf, 0.0f, height * 0.08f, z1, r + 0.02f, g + 0.02f, b + 0.02f, alpha);
        vertex(buf, halfWidth, -height * 0.45f, z0, r + 0.03f, g + 0.03f, b + 0.03f, alpha);
        vertex(buf, -halfWidth, -height * 0.45f, z0, r, g, b, alpha);
        tess.func_78381_a();

        // Each quad repeats one corner, collapsing to a triangle from the top edge to the tip and
        // one lower corner.
        buf.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181706_f);
        vertex(buf, 0.0f, height, z0, r + 0.08f, g + 0.08f, b + 0.08f, alpha);
        vertex(buf, 0.0f, height * 0.08f, z1, r + 0.05f, g + 0.05f, b + 0.05f, alpha);
        vertex(buf, -halfWidth, -height * 0.45f, z0, r, g, b, alpha);
        vertex(buf, -halfWidth, -height * 0.45f, z0, r, g, b, alpha);
        vertex(buf, halfWidth, -height * 0.45f, z0, r + 0.03f, g + 0.03f, b + 0.03f, alpha);
        vertex(buf, 0.0f, height * 0.08f, z1, r + 0.05f, g + 0.05f, b + 0.05f, alpha);
        vertex(buf, 0.0f, height, z0, r + 0.08f, g + 0.08f, b + 0.08f, alpha);
        vertex(buf, halfWidth, -height * 0.45f, z0, r + 0.03f, g + 0.03f, b + 0.03f, alpha);
        tess.func_78381_a();
    }

    /**
     * Half extents center the box on the origin, so 3.2, 2.8, 3.2 becomes ±1.6, ±1.4, ±1.6. Each
     * face has its own shade, from 0.120 on +y down to 0.025 on -y, so the faces read apart.
     */
    private void renderBox(float width, float height, float depth, float alpha) {
        float x = width * 0.5f;
        float y = height * 0.5f;
        float z = depth * 0.5f;
        Tessellator tess = Tessellator.func_178181_a();
        BufferBuilder buf = tess.func_178180_c();
        buf.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181706_f);

        quad(buf, -x, -y, -z, x, -y, -z, x, y, -z, -x, y, -z, 0.040f, alpha);
        quad(buf, x, -y, z, -x, -y, z, -x, y, z, x, y, z, 0.080f, alpha);
        quad(buf, -x, y, -z, x, y, -z, x, y, z, -x, y, z, 0.120f, alpha);
        quad(buf, -x, -y, z, x, -y, z, x, -y, -z, -x, -y, -z, 0.025f, alpha);
        quad(buf, -x, -y, z, -x, -y, -z, -x, y, -z, -x, y, z, 0.055f, alpha);
        quad(buf, x, -y, -z, x, -y, z, x, y, z, x, y, -z, 0.075f, alpha);
        tess.func_78381_a();
    }

    private void quad(BufferBuilder buf, float x1, float y1, float z1,
                      float x2, float y2, float z2,
                      float x3, float y3, float z3,
                      float x4, float y4, float z4,
                      float shade, float alpha) {
        vertex(buf, x1, y1, z1, shade, shade + 0.01f, shade + 0.015f, alpha);
        vertex(buf, x2, y2, z2, shade, shade + 0.01f, shade + 0.015f, alpha);
        vertex(buf, x3, y3, z3, shade, shade + 0.01f, shade + 0.015f, alpha);
        vertex(buf, x4, y4, z4, shade, shade + 0.01f, shade + 0.015f, alpha);
    }

    /**
     * Writes position, then color, then ends the vertex; this order must match
     * DefaultVertexFormats.field_181706_f, the format every batch here begins with.
     */
    private void vertex(BufferBuilder buf, float x, float y, float z, float r, float g, float b, float a) {
        buf.func_181662_b(x, y, z).func_181666_a(r, g, b, a).func_181675_d();
    }

    @Override
    protected ResourceLocation func_110775_a(EntityIronSandCombinedWeapon entity) {
        return TextureMap.field_174945_f;
    }

    public static final IRenderFactory<EntityIronSandCombinedWeapon> FACTORY =
            (RenderManager manager) -> new RenderIronSandCombinedWeapon(manager);
}
