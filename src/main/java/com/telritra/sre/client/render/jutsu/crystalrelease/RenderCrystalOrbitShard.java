/*
 * Draws a crystal shard that circles its owner, placing it by shard index instead of by the
 * entity's own position whenever the owner can be found in the world. The index picks one of three
 * stacked rings and one of eight evenly spaced slots, and the owner's tick count turns each ring
 * over time. Size and transparency both follow the entity's appear scale, and color and blending
 * are reset after the model is drawn.
 */
package com.telritra.sre.client.render.jutsu.crystalrelease;

import com.telritra.sre.client.render.models.ModelCrystalShard;
import com.telritra.sre.entities.jutsu.crystalrelease.EntityCrystalOrbitShard;

import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.client.registry.IRenderFactory;
import org.lwjgl.opengl.GL11;

public class RenderCrystalOrbitShard extends Render<EntityCrystalOrbitShard> {

    private static final ResourceLocation TEXTURE = new ResourceLocation("sre:textures/entity/jutsu/crystalrelease/shard.png");
    private static final float MODEL_SCALE = 0.085f;
    private static final float BASE_ALPHA = 0.9f;
    /**
     * Eight slots per ring, matching the 45-degree spacing used for slotAngle.
     */
    private static final int SHARDS_PER_RING = 8;
    private static final double RING_RADIUS = 1.78;
    private static final double RING_LEGS_Y = 0.28;
    private static final double RING_BODY_Y = 0.64;
    private static final double RING_HEAD_Y = 1.02;
    /**
     * Angular speeds in radians per tick; the middle ring turns one way and the other two rings
     * turn the opposite way.
     */
    private static final double CENTER_RING_SPEED = 0.05;
    private static final double OUTER_RING_SPEED = -0.035;

    private final ModelCrystalShard model = new ModelCrystalShard();

    public RenderCrystalOrbitShard(RenderManager renderManager) {
        super(renderManager);
    }

    @Override
    public void func_76986_a(EntityCrystalOrbitShard entity, double x, double y, double z, float entityYaw, float partialTicks) {
        // A non-positive appear scale means nothing is drawn and no GL state is touched.
        float appear = entity.getAppearScale(partialTicks);
        if (appear <= 0.0F) {
            return;
        }

        double renderX = x;
        double renderY = y;
        double renderZ = z;
        // Fallback orientation, interpolated linearly between two stored values by partialTicks,
        // kept when the owner lookup fails.
        float yaw = entity.field_70126_B + (entity.field_70177_z - entity.field_70126_B) * partialTicks;
        float pitch = 0.0F;

        Entity ownerEntity = entity.field_70170_p.func_73045_a(entity.getOwnerEntityId());
        if (ownerEntity instanceof EntityLivingBase && ownerEntity.func_70089_S()) {
            EntityLivingBase owner = (EntityLivingBase) ownerEntity;
            int shardIndex = Math.max(0, entity.getShardIndex());
            // Index 10 gives ring 1 and slot 2, so its base angle is 2·π/4 + π/8 = 5π/8; indices
            // of 24 or more are clamped into ring 2, and negative indices are treated as 0.
            int ringIndex = Math.max(0, Math.min(2, shardIndex / SHARDS_PER_RING));
            int slotIndex = shardIndex % SHARDS_PER_RING;
            double slotAngle = slotIndex * (Math.PI / 4.0);
            double ringPhaseOffset = ringIndex * (Math.PI / 8.0);
            double speed = ringIndex == 1 ? CENTER_RING_SPEED : OUTER_RING_SPEED;
            // Adding partialTicks to the tick count keeps the orbit smooth between ticks.
            double angle = slotAngle + ringPhaseOffset + (owner.field_70173_aa + partialTicks) * speed;
            double ownerX = owner.field_70169_q + (owner.field_70165_t - owner.field_70169_q) * partialTicks;
            double ownerY = owner.field_70167_r + (owner.field_70163_u - owner.field_70167_r) * partialTicks;
            double ownerZ = owner.field_70166_s + (owner.field_70161_v - owner.field_70166_s) * partialTicks;
            // Ring 0 sits at 0.28, ring 1 at 0.64 and ring 2 at 1.02 of the owner's field_70131_O
            // value above its interpolated base.
            double ringYFactor = ringIndex == 0 ? RING_LEGS_Y : (ringIndex == 1 ? RING_BODY_Y : RING_HEAD_Y);

            double worldX = ownerX + Math.cos(angle) * RING_RADIUS;
            double worldY = ownerY + owner.field_70131_O * ringYFactor;
            double worldZ = ownerZ + Math.sin(angle) * RING_RADIUS;

            // The world position is made relative to the render manager's stored coordinates,
            // because the translation below works in that relative space; this replaces the x, y,
            // z passed in.
            renderX = worldX - field_76990_c.field_78730_l;
            renderY = worldY - field_76990_c.field_78731_m;
            renderZ = worldZ - field_76990_c.field_78728_n;

            // The tangent of the circle (cos a, sin a) is (-sin a, cos a), so yaw works out to -a
            // in degrees; at angle 0 the tangent is (0, 1) and yaw is 0, and at π/2 it is (-1, 0)
            // and yaw is -90.
            double tangentX = -Math.sin(angle);
            double tangentZ = Math.cos(angle);
            yaw = (float) (Math.atan2(tangentX, tangentZ) * (180.0 / Math.PI));
        }

        GlStateManager.func_179094_E();
        GlStateManager.func_179137_b(renderX, renderY, renderZ);
        GlStateManager.func_179114_b(yaw, 0.0f, 1.0f, 0.0f);
        GlStateManager.func_179114_b(-pitch, 1.0f, 0.0f, 0.0f);
        // Scaling after the rotations shrinks the shard about its own origin.
        GlStateManager.func_179152_a(appear, appear, appear);

        func_110776_a(TEXTURE);
        GlStateManager.func_179129_p();
        GlStateManager.func_179147_l();
        GlStateManager.func_179112_b(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        // Alpha follows appear, so at appear 0.5 the shard is drawn at half size with alpha 0.45.
        GlStateManager.func_179131_c(1.0f, 1.0f, 1.0f, BASE_ALPHA * appear);

        model.func_78088_a(entity, 0.0f, 0.0f, partialTicks, 0.0f, 0.0f, MODEL_SCALE);

        // Resetting the color to opaque white keeps the tint from carrying into later draws.
        GlStateManager.func_179131_c(1.0f, 1.0f, 1.0f, 1.0f);
        GlStateManager.func_179084_k();
        GlStateManager.func_179089_o();
        GlStateManager.func_179121_F();
    }

    @Override
    protected ResourceLocation func_110775_a(EntityCrystalOrbitShard entity) {
        return TEXTURE;
    }

    /**
     * Builds a new renderer for each manager it is given.
     */
    public static final IRenderFactory<EntityCrystalOrbitShard> FACTORY = new IRenderFactory<EntityCrystalOrbitShard>() {
        @Override
        public Render<? super EntityCrystalOrbitShard> createRenderFor(RenderManager manager) {
            return new RenderCrystalOrbitShard(manager);
        }
    };
}
