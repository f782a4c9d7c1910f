/*
 * Draws the several-hundred-hands entity as a living-entity model with one fixed texture, enlarged
 * evenly by MODEL_SCALE before each draw. FACTORY builds an instance for a given render manager so
 * the renderer can be registered.
 */
package com.telritra.sre.client.render.jutsu.woodrelease;

import com.telritra.sre.client.render.models.ModelSeveralHundredHands;
import com.telritra.sre.entities.jutsu.woodrelease.EntitySeveralHundredHands;

import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderLiving;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.client.registry.IRenderFactory;

public class RenderSeveralHundredHands extends RenderLiving<EntitySeveralHundredHands>{

	private static final ResourceLocation TEXTURE =
			new ResourceLocation("sre:textures/entity/jutsu/woodrelease/severalhundredhands.png");

	public RenderSeveralHundredHands(RenderManager rendermanagerIn) {
		// The third argument is the shadow size handed to the living-entity renderer.
		super(rendermanagerIn, new ModelSeveralHundredHands(), 1.5F);
	}

	@Override
	protected ResourceLocation func_110775_a(EntitySeveralHundredHands entity) {
		return TEXTURE;
	}

	private static final float MODEL_SCALE = 10.4F;

	/**
	 * Runs before the model is drawn, so the 10.4 factor multiplies the model's own size on all
	 * three axes. Partial ticks are ignored because the scale never changes.
	 */
	@Override
	protected void func_77041_b(EntitySeveralHundredHands entitylivingbaseIn, float partialTickTime) {
		GlStateManager.func_179152_a(MODEL_SCALE, MODEL_SCALE, MODEL_SCALE);
	}	

	public static final IRenderFactory<EntitySeveralHundredHands> FACTORY = new IRenderFactory<EntitySeveralHundredHands>() {
		@Override
		public Render<? super EntitySeveralHundredHands> createRenderFor(RenderManager manager) {
			return new RenderSeveralHundredHands(manager);
		}
	};

}
