/*
 * Renders the water dragon bullet each frame. The head model is built once per renderer; the draw
 * method interpolates the entity's turn, pushes its own matrix, then turns, lifts and scales the
 * head. It draws the head at partial alpha with blending on and face culling off, then undoes
 * those states before popping the matrix. FACTORY builds one renderer per render manager.
 */
package com.telritra.sre.client.render.jutsu.waterrelease;

import com.telritra.sre.client.render.models.ModelDragonHead;
import com.telritra.sre.entities.jutsu.waterrelease.EntityWaterDragonBullet;

import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.client.registry.IRenderFactory;

/**
 * Draws the water dragon bullet as a translucent dragon head turned by the entity's yaw and pitch.
 */
public class RenderWaterDragonBullet extends Render<EntityWaterDragonBullet> {
    private static final ResourceLocation HEAD_TEXTURE = new ResourceLocation("sre:textures/entity/jutsu/waterrelease/waterdragonhead.png");
    /**
     * Model boxes are measured in pixels; 1/16 turns them into blocks before HEAD_RENDER_SCALE
     * applies.
     */
    private static final float MODEL_SCALE = 1.0F / 16.0F;
    private static final float HEAD_RENDER_SCALE = 1.5F;
    private static final float HEAD_ALPHA = 0.75F;
    /** The head model sits around y 20 of 24; this lifts its middle onto the entity position. */
    private static final float HEAD_Y_ANCHOR_OFFSET = 1.89F;

    private final ModelDragonHead dragonHead = new ModelDragonHead();

    public RenderWaterDragonBullet(RenderManager manager) {
        super(manager);
    }

    @Override
    public void func_76986_a(EntityWaterDragonBullet entity, double x, double y, double z, float entityYaw, float partialTicks) {
        // Blends last tick's angle with this tick's by the frame fraction: previous 10, current 20
        // and partialTicks 0.5 give 15, so the head turns smoothly between ticks.
        float yaw = entity.field_70126_B + (entity.field_70177_z - entity.field_70126_B) * partialTicks;
        float pitch = entity.field_70127_C + (entity.field_70125_A - entity.field_70127_C) * partialTicks;

        GlStateManager.func_179094_E();
        GlStateManager.func_179137_b(x, y, z);
        GlStateManager.func_179129_p();
        GlStateManager.func_179147_l();
        GlStateManager.func_187401_a(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
        RenderHelper.func_74519_b();

        func_110776_a(HEAD_TEXTURE);

        // Entity pitch is negative when looking up, so it is negated to tilt the head upwards.
        GlStateManager.func_179114_b(-yaw, 0.0F, 1.0F, 0.0F);
        GlStateManager.func_179114_b(-pitch, 1.0F, 0.0F, 0.0F);
        // The lift comes after both rotations, so it runs along the head's own tilted axis, and
        // before the scale, so it stays in blocks.
        GlStateManager.func_179109_b(0.0F, HEAD_Y_ANCHOR_OFFSET, 0.0F);
        // Negative y and z turn the pixel-space model upright; flipping two axes together is a
        // half turn about x rather than a mirror image.
        GlStateManager.func_179152_a(HEAD_RENDER_SCALE, -HEAD_RENDER_SCALE, -HEAD_RENDER_SCALE);
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, HEAD_ALPHA);
        dragonHead.func_78088_a(entity, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, MODEL_SCALE);

        RenderHelper.func_74519_b();
        // Opaque white is restored so the translucent tint does not carry into whatever is drawn
        // next.
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
        GlStateManager.func_179084_k();
        GlStateManager.func_179089_o();
        GlStateManager.func_179121_F();
    }

    @Override
    protected ResourceLocation func_110775_a(EntityWaterDragonBullet entity) {
        return HEAD_TEXTURE;
    }

    public static final IRenderFactory<EntityWaterDragonBullet> FACTORY = new IRenderFactory<EntityWaterDragonBullet>() {
        @Override
        public Render<? super EntityWaterDragonBullet> createRenderFor(RenderManager manager) {
            return new RenderWaterDragonBullet(manager);
        }
    };
}
