/*
 * Draws each bone forest spike entity with the crystal spike model, animated up out of the ground
 * and later down again. The entity supplies a growth value, a sink progress and yaw, pitch and
 * roll angles. The renderer turns growth and sink into a vertical offset, moves the model there
 * and applies the three rotations. It then draws the model with alpha blending.
 */
package com.telritra.sre.client.render.jutsu.bonerelease;

import com.telritra.sre.client.render.models.ModelCrystalSpike;
import com.telritra.sre.entities.jutsu.bonerelease.EntityBoneForestSpike;

import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.client.registry.IRenderFactory;

import org.lwjgl.opengl.GL11;

/**
 * Bone Forest (骨塔林) — one crystal-style spike model per entity, reusing
 * {@link ModelCrystalSpike} geometry scaled down.
 */
public class RenderBoneForestSpike extends Render<EntityBoneForestSpike> {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("sre:textures/entity/jutsu/bonerelease/bone_spike.png");

    /**
     * This is passed straight to the model's draw call as its scale argument. The root's vertical
     * placement instead uses the separate 5.36 factor.
     */
    private static final float MODEL_SCALE = 0.335F;
    /** Base vertical offset of the model root, multiplied by the scale factor. */
    private static final float BASE_Y_OFFSET = -1.0F;
    /** How far below final rest pose the spike starts during emergence. */
    private static final float EMERGE_DEPTH = 1.35F;
    /** How far the spike sinks during sink-back. */
    private static final float SINK_DEPTH = 1.15F;

    private final ModelCrystalSpike model = new ModelCrystalSpike();

    public RenderBoneForestSpike(RenderManager renderManager) {
        super(renderManager);
    }

    @Override
    public void func_76986_a(EntityBoneForestSpike entity, double x, double y, double z, float entityYaw, float partialTicks) {
        float growth = entity.getCurrentScale(partialTicks);
        // Growth at or below zero skips drawing entirely, so a spike that has not started growing
        // stays invisible.
        if (growth <= 0.0F) {
            return;
        }

        float sinkProgress = entity.getSinkProgress(partialTicks);
        // The model keeps its full rest growth through sink-back.
        float emergeProgress = sinkProgress > 0.0F ? 1.0F : growth;

        // Sinking takes priority: once sinkProgress is above zero, only it sets the offset. For
        // example, sinkProgress 0.5 gives -1.15 × 0.5 = -0.575. Otherwise growth 0.4 gives -1.35 ×
        // 0.6 = -0.81, which rises to 0 at full growth.
        float verticalOffset = sinkProgress > 0.0F
                ? -SINK_DEPTH * sinkProgress
                : -EMERGE_DEPTH * (1.0F - emergeProgress);

        GlStateManager.func_179094_E();
        // The base offset works out to -1.0 × 5.36 = -5.36 and is added to y along with the
        // animation offset. At half sink, for example, the model root sits 5.36 + 0.575 = 5.935
        // below the entity's y.
        float scaleFactor = 5.36F;
        GlStateManager.func_179109_b(
                (float) x,
                (float) y + BASE_Y_OFFSET * scaleFactor + verticalOffset,
                (float) z);
        // The rotations are applied as yaw about Y, then pitch about Z, then roll about X.
        // Changing this order gives a different final pose for the same three angles.
        GlStateManager.func_179114_b(entity.getSpikeYaw(), 0.0F, 1.0F, 0.0F);
        GlStateManager.func_179114_b(entity.getSpikePitch(), 0.0F, 0.0F, 1.0F);
        GlStateManager.func_179114_b(entity.getSpikeRoll(), 1.0F, 0.0F, 0.0F);

        func_110776_a(TEXTURE);
        GlStateManager.func_179129_p();
        GlStateManager.func_179147_l();
        // Source-alpha blending lets the transparent parts of the bone texture show what lies
        // behind them.
        GlStateManager.func_179112_b(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
        model.func_78088_a(entity, 0.0F, 0.0F, partialTicks, 0.0F, 0.0F, MODEL_SCALE);
        GlStateManager.func_179084_k();
        GlStateManager.func_179089_o();
        GlStateManager.func_179121_F();
    }

    @Override
    protected ResourceLocation func_110775_a(EntityBoneForestSpike entity) {
        return TEXTURE;
    }

    public static final IRenderFactory<EntityBoneForestSpike> FACTORY =
            new IRenderFactory<EntityBoneForestSpike>() {
                @Override
                public Render<? super EntityBoneForestSpike> createRenderFor(RenderManager manager) {
                    return new RenderBoneForestSpike(manager);
                }
            };
}
