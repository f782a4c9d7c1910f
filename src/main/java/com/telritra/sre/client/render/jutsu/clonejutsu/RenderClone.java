/*
 * Renders a clone entity as a slightly shrunken player model wearing its owner's skin, with eye,
 * Byakugan-overlay, held-item and armour layers. The skin is looked up by the owner's UUID in the
 * client world on each texture request. Drawing is gated twice before the standard living-entity
 * path runs. Crow-forming clones are skipped, and clones flagged as a Tsukuyomi visual are shown
 * only to their target, and only while that player's tsukuyomiTicks or shisuiCrowMirageTicks
 * entity-data counter is positive.
 */
package com.telritra.sre.client.render.jutsu.clonejutsu;

import com.telritra.sre.client.render.layers.LayerCloneByakuganOverlay;
import com.telritra.sre.client.render.layers.LayerCloneEyes;
import com.telritra.sre.entities.jutsu.clonejutsu.EntityClone;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.AbstractClientPlayer;
import net.minecraft.client.model.ModelPlayer;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.entity.RenderLiving;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.entity.layers.LayerBipedArmor;
import net.minecraft.client.renderer.entity.layers.LayerHeldItem;
import net.minecraft.client.renderer.entity.layers.LayerRenderer;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.ResourceLocation;

public class RenderClone extends RenderLiving<EntityClone> {

    public RenderClone(RenderManager renderManager) {
        super(renderManager, new ModelPlayer(0.0F, false), 0.0F);

        // Shadow size is zero, matching the constructor argument, so the clone casts no ground
        // shadow.
        this.field_76989_e = 0.0F;
        // Eyes layer
        this.func_177094_a(new LayerCloneEyes<>(this));
        // Byakugan overlay layer
        this.func_177094_a(new LayerCloneByakuganOverlay<>(this));
        // Held items + armor
        this.func_177094_a((LayerRenderer) new LayerHeldItem(this));
        // The two armour models are inflated by 0.5 and 1.0 so the armour pieces sit just outside
        // the base player body.
        this.func_177094_a(new LayerBipedArmor(this) {
            @Override
            protected void func_177177_a() {
                this.field_177189_c = new ModelPlayer(0.5F, false);
                this.field_177186_d = new ModelPlayer(1.0F, false);
            }
        });
    }

    @Override
    protected ResourceLocation func_110775_a(EntityClone entity) {
        // The owner's skin is used only if an owner is set and a player with the same UUID is
        // present in the client world; otherwise it falls through to the default player texture.
        if (entity.getOwner() != null) {
            AbstractClientPlayer ownerPlayer = (AbstractClientPlayer) Minecraft.func_71410_x().field_71441_e.func_152378_a(entity.getOwner().func_110124_au());
            if (ownerPlayer != null) {
                return ownerPlayer.func_110306_p();
            }
        }
        // Fallback
        return new ResourceLocation("textures/entity/steve.png");
    }

    @Override
    protected void func_77041_b(EntityClone entitylivingbaseIn, float partialTickTime) {
        // A uniform 0.95 scale is applied before the model draws, making the clone slightly
        // smaller than a real player.
        GlStateManager.func_179152_a(0.95F, 0.95F, 0.95F);
    }

    @Override
    public void func_76986_a(EntityClone entity, double x, double y, double z, float entityYaw, float partialTicks) {
        if (entity != null && entity.isCrowForming()) {
            return;
        }
        if (!shouldRenderForLocalPlayer(entity)) {
            return;
        }
        super.func_76986_a(entity, x, y, z, entityYaw, partialTicks);
    }

    private boolean shouldRenderForLocalPlayer(EntityClone clone) {
        if (clone == null || !clone.isTsukuyomiVisual()) {
            return true;
        }

        // With no local player, a Tsukuyomi visual stays hidden.
        EntityPlayer player = Minecraft.func_71410_x().field_71439_g;
        if (player == null) {
            return false;
        }

        UUID targetId = clone.getTsukuyomiTargetId();
        // Only the target sees the illusion: a missing target ID, or any other viewer, hides it.
        if (targetId == null || !targetId.equals(player.func_110124_au())) {
            return false;
        }

        // Example: the target matches but both counters are 0, so the clone stays hidden until one
        // of them becomes positive.
        return player.getEntityData().func_74762_e("tsukuyomiTicks") > 0 || player.getEntityData().func_74762_e("shisuiCrowMirageTicks") > 0;
    }
}
