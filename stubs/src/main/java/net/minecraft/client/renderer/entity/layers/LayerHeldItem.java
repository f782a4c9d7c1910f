// Part of the Minecraft/Forge stand-in: the held-item layer; item drawing does nothing.
package net.minecraft.client.renderer.entity.layers;

import net.minecraft.client.renderer.entity.RenderLivingBase;
import net.minecraft.entity.EntityLivingBase;

/**
 * Unlike Minecraft's LayerHeldItem, it draws nothing and ignores its renderer.
 */
public class LayerHeldItem implements LayerRenderer<EntityLivingBase> {
    public LayerHeldItem(RenderLivingBase<?> livingEntityRendererIn) {
    }

    @Override
    public void func_177141_a(EntityLivingBase entitylivingbaseIn, float limbSwing, float limbSwingAmount, float partialTicks,
            float ageInTicks, float netHeadYaw, float headPitch, float scale) {
    }

    @Override
    public boolean func_177142_b() {
        return false;
    }
}
