package com.telritra.sre.client.render.entity;

import net.minecraft.client.renderer.entity.RenderCaveSpider;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.entity.monster.EntityCaveSpider;

/**
 * The vanilla cave spider renderer, except that its layers (the glowing eyes) are left out of the
 * outline pass that Byakugan vision turns on. Also used for quest spiders.
 */
public class RenderCaveSpiderNoOutlineLayers extends RenderCaveSpider {

    public RenderCaveSpiderNoOutlineLayers(RenderManager renderManager) {
        super(renderManager);
    }

    @Override
    protected void func_177093_a(EntityCaveSpider entity, float limbSwing, float limbSwingAmount, float partialTicks,
            float ageInTicks, float netHeadYaw, float headPitch, float scale) {
        if (!this.field_188301_f) {
            super.func_177093_a(entity, limbSwing, limbSwingAmount, partialTicks, ageInTicks, netHeadYaw, headPitch, scale);
        }
    }
}
