package com.telritra.sre.client.render.entity;

import net.minecraft.client.renderer.entity.RenderEnderman;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.entity.monster.EntityEnderman;

/**
 * The vanilla enderman renderer, except that its layers (the eyes and the carried block) are left
 * out of the outline pass that Byakugan vision turns on.
 */
public class RenderEndermanNoOutlineLayers extends RenderEnderman {

    public RenderEndermanNoOutlineLayers(RenderManager renderManager) {
        super(renderManager);
    }

    @Override
    protected void func_177093_a(EntityEnderman entity, float limbSwing, float limbSwingAmount, float partialTicks,
            float ageInTicks, float netHeadYaw, float headPitch, float scale) {
        if (!this.field_188301_f) {
            super.func_177093_a(entity, limbSwing, limbSwingAmount, partialTicks, ageInTicks, netHeadYaw, headPitch, scale);
        }
    }
}
