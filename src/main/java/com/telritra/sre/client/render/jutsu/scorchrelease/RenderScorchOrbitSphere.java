/*
 * Chooses a render position and yaw, then draws an additive glow sphere around an alpha-blended
 * core at that spot. By default the position and yaw passed in by the render manager are used. In
 * orbiting mode with a living player owner found by id in the entity's world, both come from the
 * entity's orbit interpolation around that owner instead. A per-sphere spin offset keeps spheres
 * with different indices from turning in step, and GL state changed for the draw is restored
 * before the matrix is popped.
 */
package com.telritra.sre.client.render.jutsu.scorchrelease;

import com.telritra.sre.entities.jutsu.scorchrelease.EntityScorchOrbitSphere;

import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.Vec3d;
import net.minecraftforge.fml.client.registry.IRenderFactory;

import org.lwjgl.opengl.GL11;

import org.lwjgl.util.glu.GLU;
import org.lwjgl.util.glu.Sphere;

/**
 * Client-side renderer for {@link EntityScorchOrbitSphere}.
 * <p>
 * Rendered as a spinning white core inside an additive orange glow; while orbiting,
 * it is drawn at the interpolated orbit position around its owner.
 */
public class RenderScorchOrbitSphere extends Render<EntityScorchOrbitSphere> {

    /**
     * Multiplied by the entity's render scale; at render scale 1 the glow radius is 0.16 * 1.72 ≈
     * 0.275 and the core 0.16 * 0.74 ≈ 0.118.
     */
    private static final float BASE_SCALE = 0.16F;

    private final Sphere coreSphere = createSphere();
    private final Sphere glowSphere = createSphere();

    private static Sphere createSphere() {
        Sphere sphere = new Sphere();
        sphere.setDrawStyle(GLU.GLU_FILL);
        sphere.setNormals(GLU.GLU_SMOOTH);
        sphere.setTextureFlag(false);
        return sphere;
    }

    public RenderScorchOrbitSphere(RenderManager renderManager) {
        super(renderManager);
    }

    @Override
    public void func_76986_a(EntityScorchOrbitSphere entity, double x, double y, double z,
                         float entityYaw, float partialTicks) {
        float scale = BASE_SCALE * entity.getRenderScale(partialTicks);
        // Returning here happens before any GL state changes, so nothing is left to restore.
        if (scale <= 0.0F) return;

        double renderX = x;
        double renderY = y;
        double renderZ = z;
        // Yaw is interpolated between the previous and current rotation: previous 10, current 30
        // and partialTicks 0.25 give 15.
        float yaw = entity.field_70126_B + (entity.field_70177_z - entity.field_70126_B) * partialTicks;

        // The id lookup may return null or a non-player; the instanceof check then keeps the
        // default position and yaw.
        Entity ownerEntity = entity.field_70170_p.func_73045_a(entity.getOwnerEntityId());
        if (entity.isOrbitingMode() && ownerEntity instanceof EntityPlayer
                && ownerEntity.func_70089_S()) {
            EntityPlayer owner = (EntityPlayer) ownerEntity;
            Vec3d orbit = entity.getInterpolatedOrbitPos(owner, partialTicks);
            // The orbit position is in world coordinates, so the viewer position is subtracted to
            // make it camera-relative like x, y and z.
            renderX = orbit.field_72450_a - this.field_76990_c.field_78730_l;
            renderY = orbit.field_72448_b - this.field_76990_c.field_78731_m;
            renderZ = orbit.field_72449_c - this.field_76990_c.field_78728_n;
            yaw = entity.getInterpolatedOrbitYaw(owner, partialTicks);
        }

        // Each sphere index adds 18 degrees, so index 2 starts 36 degrees ahead of index 0.
        float spin = (entity.field_70173_aa + partialTicks) * 5.0F + entity.getSphereIndex() * 18.0F;

        GlStateManager.func_179094_E();
        GlStateManager.func_179109_b((float) renderX, (float) renderY, (float) renderZ);
        // Both rotations are about the Y axis, so they add together; the negated yaw turns the
        // sphere with its heading before the spin is added.
        GlStateManager.func_179114_b(-yaw, 0.0F, 1.0F, 0.0F);
        GlStateManager.func_179114_b(spin, 0.0F, 1.0F, 0.0F);
        GlStateManager.func_179090_x();
        GlStateManager.func_179140_f();
        GlStateManager.func_179129_p();
        GlStateManager.func_179147_l();
        GlStateManager.func_179132_a(false);

        GlStateManager.func_179112_b(GL11.GL_SRC_ALPHA, GL11.GL_ONE);
        GlStateManager.func_179131_c(1.0F, 0.52F, 0.36F, 0.36F);
        glowSphere.draw(scale * 1.72F, 20, 20);

        GlStateManager.func_179112_b(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 0.97F);
        coreSphere.draw(scale * 0.74F, 24, 24);

        // Depth writes, color, blending, culling, lighting and texturing are put back before the
        // pop, so the next renderer starts from the usual state.
        GlStateManager.func_179132_a(true);
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
        GlStateManager.func_179084_k();
        GlStateManager.func_179089_o();
        GlStateManager.func_179145_e();
        GlStateManager.func_179098_w();
        GlStateManager.func_179121_F();
    }

    @Override
    protected ResourceLocation func_110775_a(EntityScorchOrbitSphere entity) {
        return null;
    }

    /**
     * Factory for the client render registry; each call creates a new renderer with its own sphere
     * objects.
     */
    public static final IRenderFactory<EntityScorchOrbitSphere> FACTORY = new IRenderFactory<EntityScorchOrbitSphere>() {
        @Override
        public Render<? super EntityScorchOrbitSphere> createRenderFor(RenderManager manager) {
            return new RenderScorchOrbitSphere(manager);
        }
    };
}
