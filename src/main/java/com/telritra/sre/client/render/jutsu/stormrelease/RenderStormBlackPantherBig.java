/*
 * Draws the big panther with the ocelot model, enlarged 2.2 times on every axis and casting a 0.75
 * shadow, using the same panther texture as the small variant; the static factory builds the
 * renderer once a RenderManager exists.
 */
package com.telritra.sre.client.render.jutsu.stormrelease;

import com.telritra.sre.entities.jutsu.stormrelease.EntityStormBlackPantherBig;

import net.minecraft.client.model.ModelOcelot;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderLiving;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.client.registry.IRenderFactory;

public class RenderStormBlackPantherBig extends RenderLiving<EntityStormBlackPantherBig> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("sre:textures/entity/jutsu/stormrelease/panther.png");

    public RenderStormBlackPantherBig(RenderManager manager) {
        // The third argument is the shadow size, matched to the enlarged body.
        super(manager, new ModelOcelot(), 0.75F);
    }

    @Override
    protected void func_77041_b(EntityStormBlackPantherBig entitylivingbaseIn, float partialTickTime) {
        // Runs before the model is drawn, so the uniform scale grows the whole ocelot model; a
        // part 1 unit tall ends up 2.2 units tall.
        GlStateManager.func_179152_a(2.2F, 2.2F, 2.2F);
    }

    @Override
    protected ResourceLocation func_110775_a(EntityStormBlackPantherBig entity) {
        return TEXTURE;
    }
    /**
     * Hands out a fresh renderer bound to whichever RenderManager it is given.
     */
    public static final IRenderFactory<EntityStormBlackPantherBig> FACTORY = new IRenderFactory<EntityStormBlackPantherBig>() {
		@Override
		public Render<? super EntityStormBlackPantherBig> createRenderFor(RenderManager manager) {
			return new RenderStormBlackPantherBig(manager);
		}
	};
}
