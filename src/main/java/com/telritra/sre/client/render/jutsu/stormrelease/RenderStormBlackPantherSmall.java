/*
 * Draws the small panther with the ocelot model, enlarged 1.5 times on every axis with a 0.5
 * shadow, using the same texture path as the big panther; the factory supplies instances once a
 * RenderManager exists.
 */
package com.telritra.sre.client.render.jutsu.stormrelease;

import com.telritra.sre.entities.jutsu.stormrelease.EntityStormBlackPantherSmall;

import net.minecraft.client.model.ModelOcelot;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderLiving;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.client.registry.IRenderFactory;

public class RenderStormBlackPantherSmall extends RenderLiving<EntityStormBlackPantherSmall> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("sre:textures/entity/jutsu/stormrelease/panther.png");

    public RenderStormBlackPantherSmall(RenderManager manager) {
        // The 0.5 shadow is smaller than the big variant's 0.75, to suit the lesser scale.
        super(manager, new ModelOcelot(), 0.5F);
    }

    @Override
    protected void func_77041_b(EntityStormBlackPantherSmall entitylivingbaseIn, float partialTickTime) {
        // Applied before the model is drawn, so a part 1 unit long becomes 1.5 units; the shadow
        // size is set separately in the constructor.
        GlStateManager.func_179152_a(1.5F, 1.5F, 1.5F);
    }

    @Override
    protected ResourceLocation func_110775_a(EntityStormBlackPantherSmall entity) {
        return TEXTURE;
    }
    /**
     * Creates a new renderer for the supplied manager each time it is called.
     */
    public static final IRenderFactory<EntityStormBlackPantherSmall> FACTORY = new IRenderFactory<EntityStormBlackPantherSmall>() {
		@Override
		public Render<? super EntityStormBlackPantherSmall> createRenderFor(RenderManager manager) {
			return new RenderStormBlackPantherSmall(manager);
		}
	};
}
