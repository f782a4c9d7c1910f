/*
 * Draws a spinning fiery orb for EntityScorchDryTornadoSphere from two untextured GLU spheres: an
 * additive orange shell and a smaller alpha-blended pale core. While the entity reports it is
 * forming, a small shell-and-core pair is also drawn at each of its two fuse points, and the main
 * spheres grow with the forming progress; otherwise one fixed pair is drawn. The render method
 * pushes a matrix, turns off texturing, lighting, culling and depth writes, and turns on blending.
 * After drawing it restores each of these and the color, then pops the matrix, so later rendering
 * sees the usual state.
 */
package com.telritra.sre.client.render.jutsu.scorchrelease;

import com.telritra.sre.entities.jutsu.scorchrelease.EntityScorchDryTornadoSphere;

import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.client.registry.IRenderFactory;

import org.lwjgl.opengl.GL11;

import org.lwjgl.util.glu.GLU;
import org.lwjgl.util.glu.Sphere;

public class RenderScorchDryTornadoSphere extends Render<EntityScorchDryTornadoSphere> {
    /**
     * Multiplies the entity's render scale; with a render scale of 1 the core radius is 1.05 and
     * the non-forming shell radius is 1.05 * 1.55 ≈ 1.63.
     */
    private static final float BASE_SCALE = 1.05F;

    /**
     * Each sphere object is made once per renderer and reused every frame; both have identical
     * settings, and only the radius and detail passed to draw differ.
     */
    private final Sphere outerSphere = createSphere();
    private final Sphere innerSphere = createSphere();

    /**
     * Filled, smooth-shaded spheres without texture coordinates suit the untextured, unlit drawing
     * below.
     */
    private static Sphere createSphere() {
        Sphere sphere = new Sphere();
        sphere.setDrawStyle(GLU.GLU_FILL);
        sphere.setNormals(GLU.GLU_SMOOTH);
        sphere.setTextureFlag(false);
        return sphere;
    }

    public RenderScorchDryTornadoSphere(RenderManager renderManager) {
        super(renderManager);
    }

    @Override
    public void func_76986_a(EntityScorchDryTornadoSphere entity, double x, double y, double z, float entityYaw, float partialTicks) {
        float scale = BASE_SCALE * entity.getRenderScale(partialTicks);
        // A zero or negative size would show nothing, so the method returns before touching any GL
        // state, leaving nothing to restore.
        if (scale <= 0.0F) {
            return;
        }

        // Angle in degrees from ticks lived plus the partial tick, so the spin stays smooth
        // between ticks; at tick 10 with partialTicks 0.5 it is 44.1 degrees.
        float spin = (entity.field_70173_aa + partialTicks) * 4.2F;

        GlStateManager.func_179094_E();
        GlStateManager.func_179109_b((float) x, (float) y, (float) z);
        GlStateManager.func_179114_b(spin, 0.0F, 1.0F, 0.0F);
        GlStateManager.func_179090_x();
        GlStateManager.func_179140_f();
        GlStateManager.func_179129_p();
        GlStateManager.func_179147_l();
        // Depth writes are off so the translucent shells do not hide each other or the core drawn
        // after them.
        GlStateManager.func_179132_a(false);

        if (entity.isForming()) {
            float progress = entity.getFormingProgress(partialTicks);
            // Fuse points are made relative to the entity position because the matrix is already
            // translated to the entity's render position.
            double ax = entity.getFusePointA(partialTicks).field_72450_a - entity.field_70165_t;
            double ay = entity.getFusePointA(partialTicks).field_72448_b - entity.field_70163_u;
            double az = entity.getFusePointA(partialTicks).field_72449_c - entity.field_70161_v;

            double bx = entity.getFusePointB(partialTicks).field_72450_a - entity.field_70165_t;
            double by = entity.getFusePointB(partialTicks).field_72448_b - entity.field_70163_u;
            double bz = entity.getFusePointB(partialTicks).field_72449_c - entity.field_70161_v;

            // Radius of the small fuse cores, which shrink as forming proceeds: 0.32 at progress 0
            // and 0.208 at progress 1; their shells are 1.6 times that.
            float mini = 0.32F * (1.0F - progress * 0.35F);
            // Blend pair GL_SRC_ALPHA/GL_ONE is additive. Pair GL_SRC_ALPHA/GL_ONE_MINUS_SRC_ALPHA
            // below is ordinary alpha blending.
            GlStateManager.func_179112_b(GL11.GL_SRC_ALPHA, GL11.GL_ONE);
            GlStateManager.func_179131_c(1.0F, 0.52F, 0.32F, 0.36F);
            // Each fuse sphere gets its own push and pop so its offset carries over neither to the
            // next draw nor to the main spheres.
            GlStateManager.func_179094_E();
            GlStateManager.func_179137_b(ax, ay, az);
            outerSphere.draw(mini * 1.6F, 18, 18);
            GlStateManager.func_179121_F();

            GlStateManager.func_179094_E();
            GlStateManager.func_179137_b(bx, by, bz);
            outerSphere.draw(mini * 1.6F, 18, 18);
            GlStateManager.func_179121_F();

            GlStateManager.func_179112_b(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
            GlStateManager.func_179131_c(1.0F, 0.98F, 0.9F, 0.9F);
            GlStateManager.func_179094_E();
            GlStateManager.func_179137_b(ax, ay, az);
            innerSphere.draw(mini, 20, 20);
            GlStateManager.func_179121_F();

            GlStateManager.func_179094_E();
            GlStateManager.func_179137_b(bx, by, bz);
            innerSphere.draw(mini, 20, 20);
            GlStateManager.func_179121_F();

            GlStateManager.func_179112_b(GL11.GL_SRC_ALPHA, GL11.GL_ONE);
            GlStateManager.func_179131_c(1.0F, 0.42F, 0.26F, 0.28F + progress * 0.1F);
            // The main shell is drawn at the entity origin once every fuse pop is done; at
            // progress 1 its alpha is 0.38, and the core radius below equals scale.
            outerSphere.draw(scale * 1.45F, 24, 24);

            GlStateManager.func_179112_b(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
            GlStateManager.func_179131_c(1.0F, 0.95F, 0.8F, 0.82F + progress * 0.12F);
            innerSphere.draw(scale * (0.85F + progress * 0.15F), 24, 24);
        } else {
            GlStateManager.func_179112_b(GL11.GL_SRC_ALPHA, GL11.GL_ONE);
            GlStateManager.func_179131_c(1.0F, 0.42F, 0.26F, 0.32F);
            outerSphere.draw(scale * 1.55F, 24, 24);

            GlStateManager.func_179112_b(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
            GlStateManager.func_179131_c(1.0F, 0.95F, 0.8F, 0.88F);
            innerSphere.draw(scale, 28, 28);
        }

        // Setup is undone in reverse, then the color is reset to opaque white so the last tint
        // does not leak into later drawing.
        GlStateManager.func_179132_a(true);
        GlStateManager.func_179084_k();
        GlStateManager.func_179089_o();
        GlStateManager.func_179145_e();
        GlStateManager.func_179098_w();
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
        GlStateManager.func_179121_F();
    }

    @Override
    protected ResourceLocation func_110775_a(EntityScorchDryTornadoSphere entity) {
        // No texture is supplied because texturing is disabled for the whole draw.
        return null;
    }

    /**
     * Factory for the client render registry; each call creates a new renderer with its own sphere
     * objects.
     */
    public static final IRenderFactory<EntityScorchDryTornadoSphere> FACTORY = new IRenderFactory<EntityScorchDryTornadoSphere>() {
        @Override
        public Render<? super EntityScorchDryTornadoSphere> createRenderFor(RenderManager manager) {
            return new RenderScorchDryTornadoSphere(manager);
        }
    };
}
