/*
 * Draws the ModelBoneLarch spikes on a player while the boneLarchTicks value in the player's
 * entity data is positive, reusing the Bone Dance texture file. It follows the Bone Dance layer's
 * sequence: open GlStateManager state, bind the texture through the renderer, set 1,1,1,1, then
 * pass the player and the renderer's model to renderAttached. Finally it closes the state in
 * reverse order.
 */
package com.telritra.sre.client.render.layers;

import com.telritra.sre.client.render.models.ModelBoneLarch;

import net.minecraft.client.entity.AbstractClientPlayer;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.entity.RenderPlayer;
import net.minecraft.client.renderer.entity.layers.LayerRenderer;
import net.minecraft.util.ResourceLocation;

/** Renders the Bone Larch spikes attached to the player while it is active. */
public class LayerBoneLarch implements LayerRenderer<AbstractClientPlayer> {
    private static final ResourceLocation BONE_TEXTURE =
            new ResourceLocation("sre", "textures/entity/jutsu/bonerelease/bone_dance.png");
    private final RenderPlayer renderer;
    private final ModelBoneLarch spikes = new ModelBoneLarch();

    public LayerBoneLarch(RenderPlayer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void func_177141_a(AbstractClientPlayer entity, float limbSwing, float limbSwingAmount, float partialTicks,
                              float ageInTicks, float netHeadYaw, float headPitch, float scale) {
        // A count of zero or less returns before the first GlStateManager call, so the closing
        // calls are never reached without their openers.
        if (entity.getEntityData().func_74762_e("boneLarchTicks") <= 0) return;

        GlStateManager.func_179094_E();
        GlStateManager.func_179147_l();
        GlStateManager.func_187401_a(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
        renderer.func_110776_a(BONE_TEXTURE);
        GlStateManager.func_179131_c(1f, 1f, 1f, 1f);

        spikes.renderAttached(entity, renderer.func_177087_b(), scale);

        GlStateManager.func_179084_k();
        GlStateManager.func_179121_F();
    }

    @Override
    public boolean func_177142_b() {
        return false;
    }
}
