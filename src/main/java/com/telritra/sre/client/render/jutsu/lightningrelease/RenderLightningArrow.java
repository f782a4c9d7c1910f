/*
 * Draws the lightning arrow as one flat textured quad laid along its flight direction. The
 * direction comes from the entity's motion, or from its interpolated yaw and pitch when it is
 * nearly still. A side vector is built by cross product, and four corners are placed 1.5 units
 * along and across that direction. Culling is off while the quad is drawn so both of its sides
 * show; culling, lighting and blending are switched back afterwards.
 */
package com.telritra.sre.client.render.jutsu.lightningrelease;

import com.telritra.sre.entities.jutsu.lightningrelease.EntityLightningArrow;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.Vec3d;
import net.minecraftforge.fml.client.registry.IRenderFactory;

import org.lwjgl.opengl.GL11;

public class RenderLightningArrow extends Render<EntityLightningArrow> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("sre:textures/entity/jutsu/lightningrelease/lightningarrow.png");

    public RenderLightningArrow(RenderManager manager) {
        super(manager);
    }

    @Override
    public void func_76986_a(EntityLightningArrow entity, double x, double y, double z, float entityYaw, float partialTicks) {
        GlStateManager.func_179094_E();
        GlStateManager.func_179137_b(x, y, z);

        GlStateManager.func_179147_l();
        GlStateManager.func_179112_b(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        // The quad is a single face, so culling is disabled or it would disappear when seen from
        // behind.
        GlStateManager.func_179129_p();
        GlStateManager.func_179140_f();

        Minecraft.func_71410_x().func_110434_K().func_110577_a(TEXTURE);

        Vec3d motion = new Vec3d(entity.field_70159_w, entity.field_70181_x, entity.field_70179_y);
        // A resting arrow uses its facing direction instead of its motion
        if (motion.func_72433_c() < 0.0001) {
            float interpolatedYaw = entity.field_70126_B + (entity.field_70177_z - entity.field_70126_B) * partialTicks;
            float interpolatedPitch = entity.field_70127_C + (entity.field_70125_A - entity.field_70127_C) * partialTicks;
            // 0.017453292 converts degrees to radians. With yaw 0 and pitch 0, yawRad is pi and
            // the vector works out to (0, 0, -1).
            float yawRad = (180.0F - interpolatedYaw) * 0.017453292F;
            float pitchRad = -interpolatedPitch * 0.017453292F;
            motion = new Vec3d(
                -MathHelper.func_76126_a(yawRad) * MathHelper.func_76134_b(pitchRad),
                -MathHelper.func_76126_a(pitchRad),
                MathHelper.func_76134_b(yawRad) * MathHelper.func_76134_b(pitchRad)
            );
        }

        // The fallback above means motion is never shorter than 0.0001 here, so normalizing gives
        // a unit vector.
        Vec3d fwd = motion.func_72432_b();
        // Up crossed with fwd gives a horizontal side vector; for fwd (0, 0, -1) it is (-1, 0, 0).
        // If fwd is straight up or down this cross product collapses to zero, so the X axis is
        // used instead. For fwd (0, 1, 0) that gives (0, 0, 1).
        Vec3d right = new Vec3d(0, 1, 0).func_72431_c(fwd);
        if (right.func_72433_c() < 1.0E-4) {
            right = new Vec3d(1, 0, 0).func_72431_c(fwd);
        }
        right = right.func_72432_b();
        Vec3d up = fwd.func_72431_c(right).func_72432_b();

        float length = 1.5f;
        float width = 1.5f;

        // Head and tail sit 1.5 units on either side of the entity along fwd. With width 1.5
        // across, the quad is 3 by 3 units centred on the entity.
        Vec3d head = fwd.func_186678_a(-length);
        Vec3d tail = fwd.func_186678_a(length);

        Vec3d corner1 = right.func_186678_a(width);
        Vec3d corner2 = right.func_186678_a(-width);

        BufferBuilder buffer = Tessellator.func_178181_a().func_178180_c();
        // POSITION_TEX, so each vertex takes a position and UV only, with no colour or normal.
        buffer.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181707_g);

        // Corners go head+corner1, head+corner2, tail+corner2, tail+corner1. The head end takes v
        // = 1 and the tail end v = 0, so the texture runs along the flight direction.
        buffer.func_181662_b(head.field_72450_a + corner1.field_72450_a, head.field_72448_b + corner1.field_72448_b, head.field_72449_c + corner1.field_72449_c).func_187315_a(1.0, 1.0).func_181675_d();
        buffer.func_181662_b(head.field_72450_a + corner2.field_72450_a, head.field_72448_b + corner2.field_72448_b, head.field_72449_c + corner2.field_72449_c).func_187315_a(0.0, 1.0).func_181675_d();
        buffer.func_181662_b(tail.field_72450_a + corner2.field_72450_a, tail.field_72448_b + corner2.field_72448_b, tail.field_72449_c + corner2.field_72449_c).func_187315_a(0.0, 0.0).func_181675_d();
        buffer.func_181662_b(tail.field_72450_a + corner1.field_72450_a, tail.field_72448_b + corner1.field_72448_b, tail.field_72449_c + corner1.field_72449_c).func_187315_a(1.0, 0.0).func_181675_d();

        Tessellator.func_178181_a().func_78381_a();

        // Turns culling back on and restores lighting and blending before popping the matrix.
        GlStateManager.func_179089_o();
        GlStateManager.func_179145_e();
        GlStateManager.func_179084_k();
        GlStateManager.func_179121_F();
    }

    @Override
    protected ResourceLocation func_110775_a(EntityLightningArrow entity) {
        return TEXTURE;
    }

    public static final IRenderFactory<EntityLightningArrow> FACTORY = new IRenderFactory<EntityLightningArrow>() {
        @Override public Render<? super EntityLightningArrow> createRenderFor(RenderManager manager) { return new RenderLightningArrow(manager); }
    };
}
