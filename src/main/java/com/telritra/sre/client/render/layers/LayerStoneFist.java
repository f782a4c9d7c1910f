/*
 * Draws an enlarged ModelStoneFist, textured with the stone block image, while the stoneFistTicks
 * counter in entity data is positive. The model's part model.field_178723_h is first posed exactly
 * like the same part of the renderer's player model, then shifted sideways and scaled up.
 */
package com.telritra.sre.client.render.layers;

import com.telritra.sre.client.render.models.ModelStoneFist;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.AbstractClientPlayer;
import net.minecraft.client.model.ModelPlayer;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.entity.RenderPlayer;
import net.minecraft.client.renderer.entity.layers.LayerRenderer;
import net.minecraft.util.ResourceLocation;

public class LayerStoneFist implements LayerRenderer<AbstractClientPlayer> {
    private static final ResourceLocation STONE = new ResourceLocation("minecraft:textures/blocks/stone.png");
    private final ModelStoneFist model = new ModelStoneFist();

    @Override
    public void func_177141_a(AbstractClientPlayer entity, float limbSwing, float limbSwingAmount,
                              float partialTicks, float ageInTicks, float netHeadYaw, float headPitch, float scale) {
        if (entity.getEntityData().func_74762_e("stoneFistTicks") <= 0) return;

        GlStateManager.func_179094_E();
        Minecraft.func_71410_x().func_110434_K().func_110577_a(STONE);

        // The player model is looked up from the skin map on each frame using the entity's skin
        // type. This requires that skin type to be a key of the map.
        ModelPlayer playerModel = ((RenderPlayer) Minecraft.func_71410_x().func_175598_ae().getSkinMap().get(entity.func_175154_l())).func_177087_b();
        model.func_178686_a(playerModel);
        model.func_78086_a(entity, limbSwing, limbSwingAmount, partialTicks);
        model.func_78087_a(limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch, scale, entity);
        // These lines copy all three angles and all three pivot coordinates from the player
        // model's part. That replaces whatever the rotation-angle call above set for this part.
        model.field_178723_h.field_78795_f = playerModel.field_178723_h.field_78795_f;
        model.field_178723_h.field_78796_g = playerModel.field_178723_h.field_78796_g;
        model.field_178723_h.field_78808_h = playerModel.field_178723_h.field_78808_h;
        model.field_178723_h.field_78800_c = playerModel.field_178723_h.field_78800_c;
        model.field_178723_h.field_78797_d = playerModel.field_178723_h.field_78797_d;
        model.field_178723_h.field_78798_e = playerModel.field_178723_h.field_78798_e;
        // The pivot is moved by 0.55 only after the copy, so the offset is applied fresh each
        // frame instead of piling up.
        model.field_178723_h.field_78800_c += 0.55f;

        // The 1.2 scale is applied around the current origin, so it enlarges the fist and also
        // pushes it away from that origin.
        GlStateManager.func_179152_a(1.2f, 1.2f, 1.2f);
        model.renderArm(entity, scale);
        GlStateManager.func_179121_F();
    }

    @Override
    public boolean func_177142_b() { return false; }
}
