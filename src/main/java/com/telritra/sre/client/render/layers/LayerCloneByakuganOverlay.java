/*
 * Draws the same chakra-path overlay on clone entities. The clone's owner only decides between the
 * slim and default model, and the viewer's stats decide whether anything is drawn. The owner from
 * getOwner is looked up again in the client world, and the method returns early when either step
 * yields null. Posing and drawing use the clone itself as the entity and the clone renderer's
 * model, with additive blending as in LayerByakuganOverlay.
 */
package com.telritra.sre.client.render.layers;

import com.telritra.sre.entities.jutsu.clonejutsu.ICloneOwner;
import com.telritra.sre.stats.IPlayerStats;
import com.telritra.sre.stats.PlayerStatsProvider;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.AbstractClientPlayer;
import net.minecraft.client.model.ModelPlayer;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.entity.RenderLiving;
import net.minecraft.client.renderer.entity.layers.LayerRenderer;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.ResourceLocation;

/** Renders the chakra-path overlay on clones if the viewer has Byakugan. */
public class LayerCloneByakuganOverlay<T extends EntityLiving & ICloneOwner> implements LayerRenderer<T> {

    private static final ResourceLocation BYAKUGAN_OVERLAY =
            new ResourceLocation("sre:textures/entity/overlay/byakugan_chakra.png");

    private final RenderLiving<T> renderer;
    private final ModelPlayer defaultModel;
    private final ModelPlayer slimModel;

    public LayerCloneByakuganOverlay(RenderLiving<T> renderer) {
        this.renderer     = renderer;
        this.defaultModel = new ModelPlayer(0.0F, false);
        this.slimModel    = new ModelPlayer(0.0F, true);
    }

    @Override
    public void func_177141_a(T entity, float limbSwing, float limbSwingAmount,
                              float partialTicks, float ageInTicks,
                              float netHeadYaw, float headPitch, float scale) {
        EntityPlayer owner = entity.getOwner();
        if (owner == null) return;
        // The owner's func_110124_au value is resolved through the client world; when no player
        // matches, the clone gets no overlay.
        AbstractClientPlayer player = (AbstractClientPlayer)
                Minecraft.func_71410_x().field_71441_e.func_152378_a(owner.func_110124_au());
        if (player == null) return;

        // These stats belong to field_71439_g, the player LayerByakuganOverlay treats as local,
        // not to the owner. The overlay therefore shows whenever the viewer's Byakugan is on.
        IPlayerStats stats = PlayerStatsProvider.get(Minecraft.func_71410_x().field_71439_g);
        if (stats == null || !stats.isByakuganActive()) return;

        ModelPlayer model = getModel(player);

        GlStateManager.func_179094_E();
        GlStateManager.func_179147_l();
        GlStateManager.func_179140_f();
        GlStateManager.func_187401_a(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);

        // The renderer is used here only for func_177087_b, so the texture is bound through
        // Minecraft's func_110434_K instead.
        Minecraft.func_71410_x().func_110434_K().func_110577_a(BYAKUGAN_OVERLAY);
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

    private ModelPlayer getModel(AbstractClientPlayer player) {
        return "slim".equals(player.func_175154_l()) ? slimModel : defaultModel;
    }

    @Override public boolean func_177142_b() { return false; }
}
