/*
 * Draws a crystal spike that rises out of the ground as it grows and sinks back down afterwards,
 * at a fixed model scale and fixed translucency. Growth and sink progress from the entity only
 * change the vertical offset, while yaw, pitch and roll also come from the entity.
 */
package com.telritra.sre.client.render.jutsu.crystalrelease;

import com.telritra.sre.client.render.models.ModelCrystalSpike;
import com.telritra.sre.entities.jutsu.crystalrelease.EntityCrystalSpire;

import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.client.registry.IRenderFactory;
import org.lwjgl.opengl.GL11;

public class RenderCrystalSpire extends Render<EntityCrystalSpire> {

    private static final ResourceLocation TEXTURE = new ResourceLocation("sre:textures/entity/jutsu/crystalrelease/spike.png");
    private static final float MODEL_SCALE = 0.275f;
    private static final float BASE_Y_OFFSET = -1.0f;
    private static final float EMERGE_DEPTH = 1.35f;
    private static final float SINK_DEPTH = 1.15f;

    private final ModelCrystalSpike model = new ModelCrystalSpike();

    public RenderCrystalSpire(RenderManager renderManager) {
        super(renderManager);
    }

    @Override
    public void func_76986_a(EntityCrystalSpire entity, double x, double y, double z, float entityYaw, float partialTicks) {
        // A non-positive growth value skips drawing entirely.
        float growth = entity.getCurrentScale(partialTicks);
        if (growth <= 0.0F) {
            return;
        }

        float sinkProgress = entity.getSinkProgress(partialTicks);
        // While sinking, emergence counts as complete and only the sink depth moves the spike.
        float emergeProgress = sinkProgress > 0.0F ? 1.0F : growth;
        // At growth 0.4 the offset is -1.35 × 0.6 = -0.81; at sink progress 0.5 it is -1.15 × 0.5
        // = -0.575.
        float verticalOffset = sinkProgress > 0.0F
            ? -SINK_DEPTH * sinkProgress
            : -EMERGE_DEPTH * (1.0F - emergeProgress);

        GlStateManager.func_179094_E();
        float scaleFactor = 4.4f;
        // BASE_Y_OFFSET times scaleFactor puts the base 4.4 below the entity position before the
        // emerge or sink offset is added.
        GlStateManager.func_179109_b((float) x, (float) y + BASE_Y_OFFSET * scaleFactor + verticalOffset, (float) z);
        // Rotations are applied as yaw about Y, then pitch about Z, then roll about X; changing
        // this order changes the final pose.
        GlStateManager.func_179114_b(entity.getSpikeYaw(), 0.0f, 1.0f, 0.0f);
        GlStateManager.func_179114_b(entity.getSpikePitch(), 0.0f, 0.0f, 1.0f);
        GlStateManager.func_179114_b(entity.getSpikeRoll(), 1.0f, 0.0f, 0.0f);

        func_110776_a(TEXTURE);
        GlStateManager.func_179129_p();
        GlStateManager.func_179147_l();
        GlStateManager.func_179112_b(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        GlStateManager.func_179131_c(1.0f, 1.0f, 1.0f, 0.82f);

        // The model scale is fixed at 0.275, so growth never resizes the spike.
        model.func_78088_a(entity, 0.0f, 0.0f, partialTicks, 0.0f, 0.0f, MODEL_SCALE);

        GlStateManager.func_179131_c(1.0f, 1.0f, 1.0f, 1.0f);
        GlStateManager.func_179084_k();
        GlStateManager.func_179089_o();
        GlStateManager.func_179121_F();
    }

    @Override
    protected ResourceLocation func_110775_a(EntityCrystalSpire entity) {
        return TEXTURE;
    }

    /**
     * Builds a new renderer for each manager it is given.
     */
    public static final IRenderFactory<EntityCrystalSpire> FACTORY = new IRenderFactory<EntityCrystalSpire>() {
        @Override
        public Render<? super EntityCrystalSpire> createRenderFor(RenderManager manager) {
            return new RenderCrystalSpire(manager);
        }
    };
}
