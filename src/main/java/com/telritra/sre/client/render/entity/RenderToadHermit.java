/*
 * Renders EntityToadHermit with the vanilla player model and one fixed texture. FACTORY builds the
 * renderer, and the two layers added in the constructor draw held items and equipped armour after
 * the body.
 */
package com.telritra.sre.client.render.entity;

import com.telritra.sre.entities.npc.EntityToadHermit;

import net.minecraft.client.model.ModelPlayer;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderLiving;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.entity.layers.LayerBipedArmor;
import net.minecraft.client.renderer.entity.layers.LayerHeldItem;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.client.registry.IRenderFactory;

/**
 * Draws the toad hermit as a player-shaped NPC with one fixed skin, with held-item and armour layers.
 */
public class RenderToadHermit extends RenderLiving<EntityToadHermit> {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("sre:textures/entity/npc/toad_hermit.png");

    public RenderToadHermit(RenderManager renderManager) {
        // No inflation (0.0F) and wide arms (false) are set, so the texture must follow the 64×64
        // player-skin layout. The shadow radius is 0.5 blocks.
        super(renderManager, new ModelPlayer(0.0F, false), 0.5F);

        // Held items + worn armour
        this.func_177094_a(new LayerHeldItem(this));
        this.func_177094_a(new LayerBipedArmor(this));
    }

    @Override
    protected ResourceLocation func_110775_a(EntityToadHermit entity) {
        // The entity is ignored, so every instance shares this texture.
        return TEXTURE;
    }

    public static final IRenderFactory<EntityToadHermit> FACTORY =
            new IRenderFactory<EntityToadHermit>() {
                @Override
                public Render<? super EntityToadHermit> createRenderFor(RenderManager manager) {
                    // Builds a fresh renderer for the supplied RenderManager.
                    return new RenderToadHermit(manager);
                }
            };
}
