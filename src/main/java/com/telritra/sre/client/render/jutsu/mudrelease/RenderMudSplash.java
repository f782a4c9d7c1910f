/*
 * Draws a small ModelSteelSphere with the dirt texture and a darker brown tint, spinning about the
 * vertical axis through the entity position.
 */
package com.telritra.sre.client.render.jutsu.mudrelease;

import com.telritra.sre.client.render.models.ModelSteelSphere;
import com.telritra.sre.entities.jutsu.mudrelease.EntityMudSplash;

import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.client.registry.IRenderFactory;

public class RenderMudSplash extends Render<EntityMudSplash> {

	private static final ResourceLocation TEXTURE = new ResourceLocation("minecraft", "textures/blocks/dirt.png");
	private static final float MODEL_SCALE = 0.057F;
	private final ModelSteelSphere model = new ModelSteelSphere();

	public RenderMudSplash(RenderManager renderManager) {
		super(renderManager);
		this.field_76989_e = 0.04F;
	}

	@Override
	public void func_76986_a(EntityMudSplash entity, double x, double y, double z, float entityYaw, float partialTicks) {
		// Spins 28 degrees per tick, smoothed by partialTicks, so age 10 with partialTicks 0.5
		// gives 294 degrees.
		float spin = (entity.field_70173_aa + partialTicks) * 28.0F;

		GlStateManager.func_179094_E();
		GlStateManager.func_179137_b(x, y, z);
		// Rotation comes before scaling, so the spin stays about the entity's own vertical axis
		// and the 0.057 scale only shrinks the model.
		GlStateManager.func_179114_b(spin, 0.0F, 1.0F, 0.0F);
		GlStateManager.func_179152_a(MODEL_SCALE, MODEL_SCALE, MODEL_SCALE);
		this.func_110776_a(TEXTURE);
		GlStateManager.func_179129_p();
		GlStateManager.func_179131_c(0.48F, 0.32F, 0.18F, 1.0F);
		this.model.func_78088_a(entity, 0.0F, 0.0F, partialTicks, 0.0F, 0.0F, 1.0F);
		// Colour is reset to white before the pop so that the tint does not carry into later
		// renders.
		GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
		GlStateManager.func_179089_o();
		GlStateManager.func_179121_F();
	}

	@Override
	protected ResourceLocation func_110775_a(EntityMudSplash entity) {
		return TEXTURE;
	}

	public static final IRenderFactory<EntityMudSplash> FACTORY = new IRenderFactory<EntityMudSplash>() {
		@Override
		public Render<? super EntityMudSplash> createRenderFor(RenderManager manager) {
			return new RenderMudSplash(manager);
		}
	};
}
