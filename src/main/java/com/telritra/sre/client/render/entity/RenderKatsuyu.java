/*
 * Renders EntityKatsuyu. FACTORY builds the renderer, RenderLiving draws ModelKatsuyu with one
 * shared texture, and the pre-render hook scales the model uniformly by SCALE before the model is
 * drawn.
 */
package com.telritra.sre.client.render.entity;

import com.telritra.sre.client.render.models.ModelKatsuyu;
import com.telritra.sre.entities.npc.EntityKatsuyu;

import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderLiving;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.client.registry.IRenderFactory;

/**
 * Draws the summoned slug with its own model, scaled up to the entity's 2-block size.
 */
public class RenderKatsuyu extends RenderLiving<EntityKatsuyu> {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("sre:textures/entity/npc/katsuyu.png");

    /** The model stands about 1.53 blocks tall; this brings it to the entity's 2 blocks. */
    private static final float SCALE = 1.3F;

    public RenderKatsuyu(RenderManager renderManager) {
        // 1.0F is the shadow radius in blocks. It is fixed here and is not multiplied by SCALE.
        super(renderManager, new ModelKatsuyu(), 1.0F);
    }

    @Override
    protected ResourceLocation func_110775_a(EntityKatsuyu entity) {
        // The entity is ignored, so all instances look alike.
        return TEXTURE;
    }

    @Override
    protected void func_77041_b(EntityKatsuyu entitylivingbaseIn, float partialTickTime) {
        // A uniform factor keeps the model's proportions: 1.53 × 1.3 ≈ 1.99 blocks. The matrix
        // pushed for this entity by RenderLivingBase stops the scale from leaking into later
        // draws.
        GlStateManager.func_179152_a(SCALE, SCALE, SCALE);
    }

    /**
     * Creates a fresh renderer for the RenderManager it receives.
     */
    public static final IRenderFactory<EntityKatsuyu> FACTORY =
            new IRenderFactory<EntityKatsuyu>() {
                @Override
                public Render<? super EntityKatsuyu> createRenderFor(RenderManager manager) {
                    return new RenderKatsuyu(manager);
                }
            };
}
