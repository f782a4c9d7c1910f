/*
 * Draws the bone bullet as a small quartz-textured sphere that spins about the vertical axis. The
 * render method moves to the entity's position and turns by an angle taken from the entity's tick
 * count. It then scales the model down, tints it ivory and draws it, all between func_179094_E and
 * func_179121_F. Colour and the other changed state are set back before the final pop.
 */
package com.telritra.sre.client.render.jutsu.bonerelease;

import com.telritra.sre.client.render.models.ModelSteelSphere;
import com.telritra.sre.entities.jutsu.bonerelease.EntityBoneBullet;

import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.client.registry.IRenderFactory;

/**
 * Spinning quartz sphere for 骨弾 (Kotsudan). Uses {@link ModelSteelSphere},
 * tinted to an off-white / ivory bone colour and spun around Y.
 */
public class RenderBoneBullet extends Render<EntityBoneBullet> {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("minecraft", "textures/blocks/quartz_block_side.png");

    /**
     * The whole size of the sphere comes from this matrix scale, because the model's own draw call
     * is passed a scale of 1.
     */
    private static final float MODEL_SCALE = 0.011F;

    private final ModelSteelSphere model = new ModelSteelSphere();

    public RenderBoneBullet(RenderManager renderManager) {
        super(renderManager);
        this.field_76989_e = 0.02F;
    }

    @Override
    public void func_76986_a(EntityBoneBullet entity, double x, double y, double z, float entityYaw, float partialTicks) {
        // The angle grows by 60 per tick, and adding partialTicks makes it move smoothly between
        // ticks. For example, tick 3 with partialTicks 0.5 gives 3.5 × 60 = 210.
        float spin = (entity.field_70173_aa + partialTicks) * 60.0F;

        GlStateManager.func_179094_E();
        GlStateManager.func_179137_b(x, y, z);
        // The rotation about (0,1,0) comes after the translation, so the sphere turns around its
        // own centre rather than around the render origin.
        GlStateManager.func_179114_b(spin, 0.0F, 1.0F, 0.0F);
        GlStateManager.func_179152_a(MODEL_SCALE, MODEL_SCALE, MODEL_SCALE);

        func_110776_a(TEXTURE);
        GlStateManager.func_179129_p();
        // Slightly warm off-white. Multiplied against the quartz texture so the
        // underlying block texture still reads as surface detail rather than a
        // flat colour.
        GlStateManager.func_179131_c(0.96F, 0.94F, 0.86F, 1.0F);
        model.func_78088_a(entity, 0.0F, 0.0F, partialTicks, 0.0F, 0.0F, 1.0F);
        // Resetting to white stops the ivory tint from carrying over into whatever is drawn next.
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
        GlStateManager.func_179089_o();
        GlStateManager.func_179121_F();
    }

    @Override
    protected ResourceLocation func_110775_a(EntityBoneBullet entity) {
        return TEXTURE;
    }

    public static final IRenderFactory<EntityBoneBullet> FACTORY = new IRenderFactory<EntityBoneBullet>() {
        @Override
        public Render<? super EntityBoneBullet> createRenderFor(RenderManager manager) {
            return new RenderBoneBullet(manager);
        }
    };
}
