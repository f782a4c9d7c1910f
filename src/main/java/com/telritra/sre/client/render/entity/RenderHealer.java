/*
 * Renders EntityHealer with the vanilla player model and a single texture. FACTORY builds it, and
 * the two layers added in the constructor draw the entity's held items and equipped armour after
 * the body.
 */
package com.telritra.sre.client.render.entity;

import com.telritra.sre.entities.npc.EntityHealer;

import net.minecraft.client.model.ModelPlayer;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderLiving;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.entity.layers.LayerBipedArmor;
import net.minecraft.client.renderer.entity.layers.LayerHeldItem;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.client.registry.IRenderFactory;

/**
 * Draws the healer as a player-shaped NPC with one fixed skin. The armour layer shows the headband it wears.
 */
public class RenderHealer extends RenderLiving<EntityHealer> {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("sre:textures/entity/npc/healer.png");

    public RenderHealer(RenderManager renderManager) {
        // ModelPlayer(0.0F, false) is not inflated and has wide arms, so the texture must follow
        // the 64×64 player-skin layout. 0.5F is the shadow radius in blocks.
        super(renderManager, new ModelPlayer(0.0F, false), 0.5F);

        // Held items + worn armour
        this.func_177094_a(new LayerHeldItem(this));
        this.func_177094_a(new LayerBipedArmor(this));
    }

    @Override
    protected ResourceLocation func_110775_a(EntityHealer entity) {
        // Every healer gets this one texture, whatever the entity's state.
        return TEXTURE;
    }

    public static final IRenderFactory<EntityHealer> FACTORY =
            new IRenderFactory<EntityHealer>() {
                @Override
                public Render<? super EntityHealer> createRenderFor(RenderManager manager) {
                    // A new renderer is built for each RenderManager passed in.
                    return new RenderHealer(manager);
                }
            };
}
