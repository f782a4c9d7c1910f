/*
 * Draws a translucent grey copy of the player model, textured with the iron block image and scaled
 * slightly larger, while the steelArmorTicks counter in entity data is positive.
 */
package com.telritra.sre.client.render.layers;

import net.minecraft.client.entity.AbstractClientPlayer;
import net.minecraft.client.model.ModelPlayer;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.entity.RenderPlayer;
import net.minecraft.client.renderer.entity.layers.LayerRenderer;
import net.minecraft.util.ResourceLocation;

public class LayerSteelArmor implements LayerRenderer<AbstractClientPlayer> {
    private static final String NBT_TICKS = "steelArmorTicks";
    private static final ResourceLocation STEEL_TEXTURE = new ResourceLocation("minecraft", "textures/blocks/iron_block.png");

    private final RenderPlayer renderer;
    private final ModelPlayer defaultModel = new ModelPlayer(0.0F, false);
    private final ModelPlayer slimModel = new ModelPlayer(0.0F, true);

    public LayerSteelArmor(RenderPlayer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void func_177141_a(AbstractClientPlayer entity, float limbSwing, float limbSwingAmount,
                              float partialTicks, float ageInTicks, float netHeadYaw, float headPitch, float scale) {
        if (entity.getEntityData().func_74762_e(NBT_TICKS) <= 0) return;
        // Slim skins get the slim-armed model so the shell matches the arms underneath. Any other
        // skin type uses the default model.
        ModelPlayer layerModel = "slim".equals(entity.func_175154_l()) ? this.slimModel : this.defaultModel;

        GlStateManager.func_179094_E();
        GlStateManager.func_179147_l();
        GlStateManager.func_179140_f();
        GlStateManager.func_187401_a(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);

        this.renderer.func_110776_a(STEEL_TEXTURE);

        // The layer model is synchronised with the renderer's main model and posed from the same
        // animation inputs, so the shell moves exactly with the body beneath it.
        layerModel.func_178686_a(this.renderer.func_177087_b());
        layerModel.func_78086_a(entity, limbSwing, limbSwingAmount, partialTicks);
        layerModel.func_78087_a(limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch, scale, entity);
        // The 2 percent scale pushes the shell just outside the body surface, so it stays visible
        // over the skin rather than fighting with it.
        GlStateManager.func_179152_a(1.02f, 1.02f, 1.02f);
        // Alpha 0.38 together with the blend function set above makes the iron texture
        // see-through.
        GlStateManager.func_179131_c(0.78f, 0.78f, 0.80f, 0.38f);
        layerModel.func_78088_a(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch, scale);

        GlStateManager.func_179145_e();
        GlStateManager.func_179084_k();
        // Lighting, blending and colour are reset before the matrix is restored, so later layers
        // are not tinted grey or translucent.
        GlStateManager.func_179131_c(1.0f, 1.0f, 1.0f, 1.0f);
        GlStateManager.func_179121_F();
    }

    @Override
    public boolean func_177142_b() { return false; }
}
