/*
 * Draws the crow illusion entity with the parrot model and a crow texture, scaled to 1.6 times
 * size and with a 0.3 shadow radius.
 */
package com.telritra.sre.client.render.jutsu;

import com.telritra.sre.entities.jutsu.EntityCrowIllusion;

import net.minecraft.client.model.ModelParrot;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.entity.RenderLiving;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.util.ResourceLocation;

public class RenderCrowIllusion extends RenderLiving<EntityCrowIllusion> {

    private static final ResourceLocation TEXTURE = new ResourceLocation("sre:textures/entity/npc/crow.png");

    public RenderCrowIllusion(RenderManager renderManager) {
        super(renderManager, new ModelParrot(), 0.3F);
    }

    @Override
    protected void func_77041_b(EntityCrowIllusion entitylivingbaseIn, float partialTickTime) {
        // The scale is applied before the model is drawn, so it enlarges the whole model
        // uniformly.
        GlStateManager.func_179152_a(1.6F, 1.6F, 1.6F);
    }

    @Override
    protected ResourceLocation func_110775_a(EntityCrowIllusion entity) {
        return TEXTURE;
    }
}
