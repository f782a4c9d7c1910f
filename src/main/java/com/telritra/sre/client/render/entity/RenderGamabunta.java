/*
 * Renders EntityGamabunta. FACTORY builds the renderer, RenderLiving draws ModelGamabunta with a
 * single texture for every instance, and the pre-render hook enlarges the whole model by SCALE
 * before it is drawn.
 */
package com.telritra.sre.client.render.entity;

import com.telritra.sre.client.render.models.ModelGamabunta;
import com.telritra.sre.entities.npc.EntityGamabunta;

import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderLiving;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.client.registry.IRenderFactory;

/**
 * Draws the summoned toad with its own model, scaled up to the entity's 3-block size.
 */
public class RenderGamabunta extends RenderLiving<EntityGamabunta> {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("sre:textures/entity/npc/gamabunta.png");

    /** The model stands about 1.65 blocks tall; this brings it to the entity's 3 blocks. */
    private static final float SCALE = 1.8F;

    public RenderGamabunta(RenderManager renderManager) {
        // 1.5F is the shadow radius in blocks. SCALE does not touch it, so the shadow stays 1.5
        // however large the model is drawn.
        super(renderManager, new ModelGamabunta(), 1.5F);
    }

    @Override
    protected ResourceLocation func_110775_a(EntityGamabunta entity) {
        // Every instance gets this one texture, because the entity argument is ignored.
        return TEXTURE;
    }

    @Override
    protected void func_77041_b(EntityGamabunta entitylivingbaseIn, float partialTickTime) {
        // Using the same factor on all three axes keeps the proportions: 1.65 × 1.8 ≈ 2.97 blocks.
        // The matrix that RenderLivingBase pushes for this entity keeps the scale from carrying
        // over to other entities.
        GlStateManager.func_179152_a(SCALE, SCALE, SCALE);
    }

    /**
     * Builds a fresh renderer for whichever RenderManager it is handed.
     */
    public static final IRenderFactory<EntityGamabunta> FACTORY =
            new IRenderFactory<EntityGamabunta>() {
                @Override
                public Render<? super EntityGamabunta> createRenderFor(RenderManager manager) {
                    return new RenderGamabunta(manager);
                }
            };
}
