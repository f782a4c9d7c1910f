package com.telritra.sre.client.render.entity;

import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.entity.RenderSpider;
import net.minecraft.entity.monster.EntitySpider;

/**
 * The vanilla spider renderer, except that its layers (the glowing eyes) are left out of the
 * outline pass. Byakugan vision turns outlines on, and the eyes would otherwise show through walls
 * as a second outline.
 */
public class RenderSpiderNoOutlineLayers extends RenderSpider<EntitySpider> {

    public RenderSpiderNoOutlineLayers(RenderManager renderManager) {
        super(renderManager);
    }

    @Override
    protected void func_177093_a(EntitySpider entity, float limbSwing, float limbSwingAmount, float partialTicks,
            float ageInTicks, float netHeadYaw, float headPitch, float scale) {
        if (!this.field_188301_f) {
            super.func_177093_a(entity, limbSwing, limbSwingAmount, partialTicks, ageInTicks, netHeadYaw, headPitch, scale);
        }
    }
}
