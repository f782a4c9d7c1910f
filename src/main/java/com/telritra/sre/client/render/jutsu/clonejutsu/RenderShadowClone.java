/*
 * Renders a shadow clone like the plain clone renderer, but with a 0.5 ground shadow and no
 * visibility gating. It draws a 0.95-scale player model in the owner's skin, with eye, Byakugan
 * overlay, held-item and armour layers. The skin comes from the owner's UUID, looked up in the
 * client world on each texture request.
 */
package com.telritra.sre.client.render.jutsu.clonejutsu;

import com.telritra.sre.client.render.layers.LayerCloneByakuganOverlay;
import com.telritra.sre.client.render.layers.LayerCloneEyes;
import com.telritra.sre.entities.jutsu.clonejutsu.EntityShadowClone;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.AbstractClientPlayer;
import net.minecraft.client.model.ModelPlayer;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.entity.RenderLiving;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.entity.layers.LayerBipedArmor;
import net.minecraft.client.renderer.entity.layers.LayerHeldItem;
import net.minecraft.client.renderer.entity.layers.LayerRenderer;
import net.minecraft.util.ResourceLocation;

public class RenderShadowClone extends RenderLiving<EntityShadowClone> {

    public RenderShadowClone(RenderManager renderManager) {
        super(renderManager, new ModelPlayer(0.0F, false), 0.5F);

        // Eyes layer
        this.func_177094_a(new LayerCloneEyes<>(this));
        // Byakugan overlay
        this.func_177094_a(new LayerCloneByakuganOverlay<>(this));
        // Held items + armor for clones
        this.func_177094_a((LayerRenderer) new LayerHeldItem(this));
        // The armour models are inflated by 0.5 and 1.0 so the armour pieces render just outside
        // the player body.
        this.func_177094_a(new LayerBipedArmor(this) {
            @Override
            protected void func_177177_a() {
                this.field_177189_c = new ModelPlayer(0.5F, false);
                this.field_177186_d = new ModelPlayer(1.0F, false);
            }
        });
    }

    @Override
    protected ResourceLocation func_110775_a(EntityShadowClone entity) {
        // Falls back to the default player texture when there is no owner or the owner is not
        // loaded in the client world.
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
    protected void func_77041_b(EntityShadowClone entitylivingbaseIn, float partialTickTime) {
        // Shrinks the whole model to 95% before drawing.
        GlStateManager.func_179152_a(0.95F, 0.95F, 0.95F);
    }
}
