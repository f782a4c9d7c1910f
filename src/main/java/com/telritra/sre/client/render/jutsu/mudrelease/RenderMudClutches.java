/*
 * Draws a ModelSteelSphere with the vanilla dirt texture, tinted brown and stretched into an
 * ellipsoid sized from the entity's target width and height, centred about halfway up that height.
 * Lower bounds on each size keep the shape visible for small targets.
 */
package com.telritra.sre.client.render.jutsu.mudrelease;

import com.telritra.sre.client.render.models.ModelSteelSphere;
import com.telritra.sre.entities.jutsu.mudrelease.EntityMudClutches;

import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.client.registry.IRenderFactory;

public class RenderMudClutches extends Render<EntityMudClutches> {

	private static final ResourceLocation TEXTURE = new ResourceLocation("minecraft", "textures/blocks/dirt.png");
	/**
	 * Radii are divided by this, so the code treats the model as reaching 3 units out from its
	 * centre.
	 */
	private static final float MODEL_HALF_SIZE = 3.0F;
	private final ModelSteelSphere model = new ModelSteelSphere();

	public RenderMudClutches(RenderManager manager) {
		super(manager);
		this.field_76989_e = 0.0F;
	}

	@Override
	public void func_76986_a(EntityMudClutches entity, double x, double y, double z, float entityYaw, float partialTicks) {
		float targetWidth = Math.max(0.6F, entity.getTargetWidth());
		float targetHeight = Math.max(1.0F, entity.getTargetHeight());
		// For a target 0.6 wide and 1.8 tall, the horizontal radius is max(0.55, 0.492) = 0.55,
		// the vertical one is max(0.75, 1.008) = 1.008, and the centre sits 0.936 above y.
		float horizontalRadius = Math.max(0.55F, targetWidth * 0.82F);
		float verticalRadius = Math.max(0.75F, targetHeight * 0.56F);

		GlStateManager.func_179094_E();
		GlStateManager.func_179137_b(x, y + targetHeight * 0.52F, z);
		GlStateManager.func_179152_a(horizontalRadius / MODEL_HALF_SIZE, verticalRadius / MODEL_HALF_SIZE,
				horizontalRadius / MODEL_HALF_SIZE);
		this.func_110776_a(TEXTURE);
		// The brown tint multiplies the dirt texture; the colour is set back to white before the
		// matrix pops so that later renders are not tinted.
		GlStateManager.func_179131_c(0.62F, 0.43F, 0.27F, 1.0F);
		GlStateManager.func_179129_p();
		this.model.func_78088_a(entity, 0.0F, 0.0F, partialTicks, 0.0F, 0.0F, 1.0F);
		GlStateManager.func_179089_o();
		GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
		GlStateManager.func_179121_F();
	}

	@Override
	protected ResourceLocation func_110775_a(EntityMudClutches entity) {
		return TEXTURE;
	}

	public static final IRenderFactory<EntityMudClutches> FACTORY = new IRenderFactory<EntityMudClutches>() {
		@Override
		public Render<? super EntityMudClutches> createRenderFor(RenderManager manager) {
			return new RenderMudClutches(manager);
		}
	};
}
