/*
 * Draws EntityScorchIncineratingFlash as untextured GLU spheres centred on the entity's
 * interpolated centre, in one of three looks chosen by the entity's phase. In the ascend phase,
 * three small orbs circle the centre around a central shell and core. In the merge phase, one
 * large rotating shell and core are drawn. In any other phase, a single grey, fading steam sphere
 * is drawn. The render method sets up and later restores the matrix and GL state around whichever
 * helper runs, so the helpers only change blend mode, color and, in the merge case, the current
 * rotation.
 */
package com.telritra.sre.client.render.jutsu.scorchrelease;

import com.telritra.sre.entities.jutsu.scorchrelease.EntityScorchIncineratingFlash;

import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.Vec3d;
import net.minecraftforge.fml.client.registry.IRenderFactory;

import org.lwjgl.opengl.GL11;

import org.lwjgl.util.glu.GLU;
import org.lwjgl.util.glu.Sphere;

public class RenderScorchIncineratingFlash extends Render<EntityScorchIncineratingFlash> {
    /**
     * The shell is drawn additively and the core with ordinary alpha blending; the steam sphere
     * reuses the core object.
     */
    private final Sphere shellSphere = createSphere();
    private final Sphere coreSphere = createSphere();

    private static Sphere createSphere() {
        Sphere sphere = new Sphere();
        sphere.setDrawStyle(GLU.GLU_FILL);
        sphere.setNormals(GLU.GLU_SMOOTH);
        sphere.setTextureFlag(false);
        return sphere;
    }

    public RenderScorchIncineratingFlash(RenderManager renderManager) {
        super(renderManager);
    }

    @Override
    public void func_76986_a(EntityScorchIncineratingFlash entity, double x, double y, double z, float entityYaw, float partialTicks) {
        // Position comes from the entity's interpolated centre minus the viewer position rather
        // than from x, y and z; this gives the camera-relative offset the translation expects.
        Vec3d center = entity.getInterpolatedCenter(partialTicks);
        double renderX = center.field_72450_a - this.field_76990_c.field_78730_l;
        double renderY = center.field_72448_b - this.field_76990_c.field_78731_m;
        double renderZ = center.field_72449_c - this.field_76990_c.field_78728_n;

        GlStateManager.func_179094_E();
        GlStateManager.func_179109_b((float) renderX, (float) renderY, (float) renderZ);
        GlStateManager.func_179090_x();
        GlStateManager.func_179140_f();
        GlStateManager.func_179129_p();
        GlStateManager.func_179147_l();
        GlStateManager.func_179132_a(false);

        float sphereScale = entity.getMergeSphereScale(partialTicks);
        // The entity's spin angle is in radians and is converted to degrees, because the rotation
        // and orbit angles below use degrees.
        float spin = (float) Math.toDegrees(entity.getSpinAngle(partialTicks));

        // Ascend is tested before merge, so the ascend look wins if both report true; steam covers
        // every other phase.
        if (entity.isAscendPhase()) {
            renderAscend(entity, partialTicks, spin, sphereScale);
        } else if (entity.isMergePhase()) {
            renderMerge(entity, partialTicks, spin, sphereScale);
        } else {
            renderSteamSphere(entity, partialTicks, sphereScale);
        }

        // State is restored in reverse of the setup and the color reset to opaque white, so none
        // of the helpers' blend or tint settings outlive this call.
        GlStateManager.func_179132_a(true);
        GlStateManager.func_179084_k();
        GlStateManager.func_179089_o();
        GlStateManager.func_179145_e();
        GlStateManager.func_179098_w();
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
        GlStateManager.func_179121_F();
    }

    private void renderAscend(EntityScorchIncineratingFlash entity, float partialTicks, float spin, float sphereScale) {
        double radius = entity.getOrbitRadius(partialTicks);
        // Three orbs spaced 120 degrees apart; with spin 0 and i = 1 the angle is 120, giving px =
        // -0.5 * radius and pz ≈ 0.866 * radius.
        for (int i = 0; i < 3; i++) {
            float angle = spin + i * 120.0F;
            double rad = Math.toRadians(angle);
            double px = Math.cos(rad) * radius;
            // The vertical bob feeds the spin in degrees, scaled by 0.03, plus the index as a
            // phase offset, so the orbs rise and fall out of step within ±0.28.
            double py = Math.sin(spin * 0.03D + i) * 0.28D;
            double pz = Math.sin(rad) * radius;

            // Push and pop keep each orb's offset from moving the next orb or the central spheres.
            GlStateManager.func_179094_E();
            GlStateManager.func_179137_b(px, py, pz);
            GlStateManager.func_179112_b(GL11.GL_SRC_ALPHA, GL11.GL_ONE);
            GlStateManager.func_179131_c(1.0F, 0.55F, 0.3F, 0.38F);
            shellSphere.draw(0.54F, 16, 16);
            GlStateManager.func_179112_b(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
            GlStateManager.func_179131_c(1.0F, 0.95F, 0.88F, 0.92F);
            coreSphere.draw(0.34F, 16, 16);
            GlStateManager.func_179121_F();
        }

        // The central spheres follow the loop and are drawn at the matrix origin at 1.18 and 0.72
        // times the merge sphere scale.
        GlStateManager.func_179112_b(GL11.GL_SRC_ALPHA, GL11.GL_ONE);
        GlStateManager.func_179131_c(1.0F, 0.45F, 0.28F, 0.24F);
        shellSphere.draw(sphereScale * 1.18F, 20, 20);

        GlStateManager.func_179112_b(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        GlStateManager.func_179131_c(1.0F, 0.9F, 0.75F, 0.8F);
        coreSphere.draw(sphereScale * 0.72F, 18, 18);
    }

    private void renderMerge(EntityScorchIncineratingFlash entity, float partialTicks, float spin, float sphereScale) {
        // This rotation is not undone here; it stays in the matrix until the pop in the render
        // method, so the merge spheres turn at 0.22 times the spin rate.
        GlStateManager.func_179114_b(spin * 0.22F, 0.0F, 1.0F, 0.0F);
        GlStateManager.func_179112_b(GL11.GL_SRC_ALPHA, GL11.GL_ONE);
        GlStateManager.func_179131_c(1.0F, 0.38F, 0.22F, 0.4F);
        shellSphere.draw(sphereScale * 1.45F, 28, 28);

        GlStateManager.func_179112_b(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        GlStateManager.func_179131_c(1.0F, 0.96F, 0.84F, 0.9F);
        coreSphere.draw(sphereScale, 28, 28);
    }

    private void renderSteamSphere(EntityScorchIncineratingFlash entity, float partialTicks, float sphereScale) {
        // Alpha falls linearly from 0.28 at progress 0 to 0 at progress 1, for example 0.14 at
        // 0.5, and is clamped so progress above 1 cannot make it negative.
        float steamAlpha = Math.max(0.0F, 0.28F * (1.0F - entity.getPhaseProgress(partialTicks)));
        GlStateManager.func_179112_b(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        GlStateManager.func_179131_c(0.92F, 0.92F, 0.92F, steamAlpha);
        // Radius is 0.8 times the merge scale but at least 1.0: scale 2 gives 1.6, and scale 0.5
        // gives 1.0.
        coreSphere.draw(Math.max(1.0F, sphereScale * 0.8F), 18, 18);
    }

    @Override
    protected ResourceLocation func_110775_a(EntityScorchIncineratingFlash entity) {
        // No texture is supplied because texturing is disabled for the whole draw.
        return null;
    }

    /**
     * Factory for the client render registry; each call creates a new renderer with its own sphere
     * objects.
     */
    public static final IRenderFactory<EntityScorchIncineratingFlash> FACTORY = new IRenderFactory<EntityScorchIncineratingFlash>() {
        @Override
        public Render<? super EntityScorchIncineratingFlash> createRenderFor(RenderManager manager) {
            return new RenderScorchIncineratingFlash(manager);
        }
    };
}
