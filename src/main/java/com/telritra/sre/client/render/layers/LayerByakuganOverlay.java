/*
 * Draws a chakra-path texture over other players whenever the local player's own stats report
 * Byakugan active; the target's abilities play no part. It keeps a default and a slim ModelPlayer
 * and picks one per target by skin type. The chosen model is fed the renderer's main model and the
 * frame's limb and head arguments. It is drawn with ONE as the destination blend factor, so the
 * texture adds to what is already on screen.
 */
package com.telritra.sre.client.render.layers;

import com.telritra.sre.stats.IPlayerStats;
import com.telritra.sre.stats.PlayerStatsProvider;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.AbstractClientPlayer;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.model.ModelPlayer;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.entity.RenderPlayer;
import net.minecraft.client.renderer.entity.layers.LayerRenderer;
import net.minecraft.util.ResourceLocation;

/**
 * Client-only chakra-path overlay drawn on living players while the local
 * player has Byakugan active.
 */
public class LayerByakuganOverlay implements LayerRenderer<AbstractClientPlayer> {
    private static final ResourceLocation BYAKUGAN_OVERLAY =
            new ResourceLocation("sre:textures/entity/overlay/byakugan_chakra.png");

    private final RenderPlayer renderer;
    /**
     * Both models are built once in the constructor and reused every frame; getModel only chooses
     * between them.
     */
    private final ModelPlayer defaultModel;
    private final ModelPlayer slimModel;

    public LayerByakuganOverlay(RenderPlayer renderer) {
        this.renderer = renderer;
        this.defaultModel = new ModelPlayer(0.0F, false);
        this.slimModel = new ModelPlayer(0.0F, true);
    }

    @Override
    public void func_177141_a(AbstractClientPlayer entity, float limbSwing,
                              float limbSwingAmount, float partialTicks,
                              float ageInTicks, float netHeadYaw,
                              float headPitch, float scale) {
        if (!canLocalPlayerSeeChakraPath(entity)) return;

        ModelPlayer model = getModel(entity);
        GlStateManager.func_179094_E();
        GlStateManager.func_179147_l();
        GlStateManager.func_179140_f();
        // With SRC_ALPHA and ONE the overlay is added on top of the skin, weighted by its alpha,
        // instead of replacing it.
        GlStateManager.func_187401_a(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);

        renderer.func_110776_a(BYAKUGAN_OVERLAY);
        model.func_178686_a(renderer.func_177087_b());
        model.func_78086_a(entity, limbSwing, limbSwingAmount, partialTicks);
        model.func_78087_a(limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch, scale, entity);
        GlStateManager.func_179131_c(0.65F, 0.88F, 1.0F, 0.95F);
        model.func_78088_a(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch, scale);

        GlStateManager.func_179145_e();
        GlStateManager.func_179084_k();
        GlStateManager.func_179131_c(1F, 1F, 1F, 1F);
        GlStateManager.func_179121_F();
    }

    private ModelPlayer getModel(AbstractClientPlayer entity) {
        // The literal is on the left of equals, so a null skin type gives the default model rather
        // than an exception.
        return "slim".equals(entity.func_175154_l()) ? slimModel : defaultModel;
    }

    private boolean canLocalPlayerSeeChakraPath(AbstractClientPlayer target) {
        Minecraft mc = Minecraft.func_71410_x();
        EntityPlayerSP localPlayer = mc.field_71439_g;
        // No local player, a null target, or a target for which func_70089_S is false means no
        // overlay; the target may also be the local player itself.
        if (localPlayer == null || target == null || !target.func_70089_S()) return false;
        IPlayerStats localStats = PlayerStatsProvider.get(localPlayer);
        // Null stats count as Byakugan off.
        return localStats != null && localStats.isByakuganActive();
    }

    @Override
    public boolean func_177142_b() {
        return false;
    }
}
