/*
 * Renders EntityManda. FACTORY builds the renderer, RenderLiving draws ModelManda with one shared
 * texture, and the pre-render hook multiplies every axis by SCALE before the model is drawn.
 */
package com.telritra.sre.client.render.entity;

import com.telritra.sre.client.render.models.ModelManda;
import com.telritra.sre.entities.npc.EntityManda;

import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderLiving;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.client.registry.IRenderFactory;

/**
 * Draws the summoned snake with its own model, scaled up to the entity's 2-block size.
 */
public class RenderManda extends RenderLiving<EntityManda> {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("sre:textures/entity/npc/manda.png");

    /** The model's body is about 1.05 blocks high; this brings it to the entity's 2 blocks. */
    private static final float SCALE = 1.9F;

    public RenderManda(RenderManager renderManager) {
        // 1.0F is the shadow radius in blocks. It stays at 1.0 because SCALE only reaches the
        // model.
        super(renderManager, new ModelManda(), 1.0F);
    }

    @Override
    protected ResourceLocation func_110775_a(EntityManda entity) {
        // The entity argument is ignored, so every instance uses this one texture.
        return TEXTURE;
    }

    @Override
    protected void func_77041_b(EntityManda entitylivingbaseIn, float partialTickTime) {
        // All three axes get the same factor: 1.05 × 1.9 ≈ 2.0 blocks high. The scale lives inside
        // the matrix RenderLivingBase pushes for this entity, so other entities are unaffected.
        GlStateManager.func_179152_a(SCALE, SCALE, SCALE);
    }

    /**
     * Creates a new renderer per RenderManager passed in.
     */
    public static final IRenderFactory<EntityManda> FACTORY =
            new IRenderFactory<EntityManda>() {
                @Override
                public Render<? super EntityManda> createRenderFor(RenderManager manager) {
                    return new RenderManda(manager);
                }
            };
}
