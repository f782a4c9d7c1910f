/*
 * Draws ModelSpike with its own texture on the player while the entity-data counter
 * sharinganSpikesTicks is positive.
 */
package com.telritra.sre.client.render.layers;

import com.telritra.sre.client.render.models.ModelSpike;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.AbstractClientPlayer;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.entity.layers.LayerRenderer;
import net.minecraft.util.ResourceLocation;

public class LayerSharinganSpikes implements LayerRenderer<AbstractClientPlayer> {
    private static final ResourceLocation TEXTURE =
        new ResourceLocation("sre:textures/entity/other/spike.png");
    private final ModelSpike model = new ModelSpike();

    @Override
    public void func_177141_a(AbstractClientPlayer entity, float limbSwing, float limbSwingAmount,
                              float partialTicks, float ageInTicks, float netHeadYaw, float headPitch, float scale) {
        // A missing key reads as 0, which hides the spikes. This layer only reads the counter and
        // never changes it.
        if (entity.getEntityData().func_74762_e("sharinganSpikesTicks") <= 0) return;
        GlStateManager.func_179094_E();
        Minecraft.func_71410_x().func_110434_K().func_110577_a(TEXTURE);
        // The model gets no living-animation or rotation-angle setup here, so it is drawn with
        // whatever pose its own render call produces.
        model.func_78088_a(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch, scale);
        GlStateManager.func_179121_F();
    }

    @Override
    public boolean func_177142_b() { return false; }
}
