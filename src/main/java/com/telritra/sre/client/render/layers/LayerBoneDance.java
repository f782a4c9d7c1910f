/*
 * Draws an extra bone model on a player only while the value stored under boneDanceTicks in the
 * player's entity data is above zero. The renderer passed in does the texture binding and also
 * supplies its own player model. ModelBoneDance.renderAttached receives that model with the player
 * and scale. The GlStateManager calls before the draw are matched by closing calls after it.
 */
package com.telritra.sre.client.render.layers;

import com.telritra.sre.client.render.models.ModelBoneDance;

import net.minecraft.client.entity.AbstractClientPlayer;
import net.minecraft.client.model.ModelPlayer;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.entity.RenderPlayer;
import net.minecraft.client.renderer.entity.layers.LayerRenderer;
import net.minecraft.util.ResourceLocation;

/** Renders the Bone Dance bone model attached to the player while it is active. */
public class LayerBoneDance implements LayerRenderer<AbstractClientPlayer> {
    private static final ResourceLocation BONE_TEXTURE =
            new ResourceLocation("sre", "textures/entity/jutsu/bonerelease/bone_dance.png");
    private final RenderPlayer renderer;
    private final ModelBoneDance model = new ModelBoneDance();

    public LayerBoneDance(RenderPlayer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void func_177141_a(AbstractClientPlayer entity, float limbSwing, float limbSwingAmount, float partialTicks,
                              float ageInTicks, float netHeadYaw, float headPitch, float scale) {
        // Zero or a negative count means nothing is drawn, and this return comes before any
        // GlStateManager call, so there is no state to undo.
        if (entity.getEntityData().func_74762_e("boneDanceTicks") <= 0) return;

        GlStateManager.func_179094_E();
        GlStateManager.func_179147_l();
        GlStateManager.func_187401_a(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
        renderer.func_110776_a(BONE_TEXTURE);
        GlStateManager.func_179131_c(1f, 1f, 1f, 1f);

        ModelPlayer playerModel = renderer.func_177087_b();
        model.renderAttached(entity, playerModel, scale);

        // Set again after renderAttached, so the value left for later layers is 1,1,1,1 whatever
        // the model did.
        GlStateManager.func_179131_c(1f, 1f, 1f, 1f);
        GlStateManager.func_179084_k();
        GlStateManager.func_179121_F();
    }

    @Override
    public boolean func_177142_b() {
        return false;
    }
}
