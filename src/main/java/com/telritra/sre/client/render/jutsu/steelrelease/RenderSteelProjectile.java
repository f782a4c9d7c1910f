/*
 * Draws a steel projectile as a small iron-textured sphere model, slightly greyed. The model is
 * turned to face the current motion and spun about its own axis over time. When the projectile is
 * effectively motionless, the interpolated stored rotation is used instead of a direction computed
 * from velocity.
 */
package com.telritra.sre.client.render.jutsu.steelrelease;

import com.telritra.sre.client.render.models.ModelSteelSphere;
import com.telritra.sre.entities.jutsu.steelrelease.EntitySteelProjectile;

import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.MathHelper;
import net.minecraftforge.fml.client.registry.IRenderFactory;

public class RenderSteelProjectile extends Render<EntitySteelProjectile> {

	private static final ResourceLocation TEXTURE = new ResourceLocation("minecraft", "textures/blocks/iron_block.png");
	private static final float MODEL_SCALE = 0.0275F;
	private final ModelSteelSphere model = new ModelSteelSphere();

	public RenderSteelProjectile(RenderManager renderManager) {
		super(renderManager);
		// Small shadow radius for a small projectile.
		this.field_76989_e = 0.05F;
	}

	@Override
	public void func_76986_a(EntitySteelProjectile entity, double x, double y, double z, float entityYaw, float partialTicks) {
		double mx = entity.field_70159_w;
		double my = entity.field_70181_x;
		double mz = entity.field_70179_y;
		double horizontal = Math.sqrt(mx * mx + mz * mz);
		float yaw;
		float pitch;
		// Below 0.0001 in both horizontal and vertical speed, atan2 would give an unstable
		// direction, so the previous and current rotation are blended by partialTicks instead.
		if (horizontal < 0.0001D && Math.abs(my) < 0.0001D) {
			yaw = entity.field_70126_B + (entity.field_70177_z - entity.field_70126_B) * partialTicks;
			pitch = entity.field_70127_C + (entity.field_70125_A - entity.field_70127_C) * partialTicks;
		} else {
			// Yaw is atan2(mx, mz) in degrees: motion along +z gives 0, and motion along +x gives
			// 90. Pitch comes from the vertical speed against the horizontal speed.
			yaw = (float) (MathHelper.func_181159_b(mx, mz) * (180.0D / Math.PI));
			pitch = (float) (MathHelper.func_181159_b(my, horizontal) * (180.0D / Math.PI));
		}
		// 24 degrees per tick, so one full turn every 15 ticks, smoothed with partialTicks.
		float spin = (entity.field_70173_aa + partialTicks) * 24.0F;

		GlStateManager.func_179094_E();
		GlStateManager.func_179137_b(x, y, z);
		GlStateManager.func_179114_b(180.0F - yaw, 0.0F, 1.0F, 0.0F);
		GlStateManager.func_179114_b(pitch, 1.0F, 0.0F, 0.0F);
		GlStateManager.func_179114_b(spin, 0.0F, 1.0F, 0.0F);
		// Scaling is done here with GL, so the model is rendered with a scale of 1.0 below.
		GlStateManager.func_179152_a(MODEL_SCALE, MODEL_SCALE, MODEL_SCALE);
		this.func_110776_a(TEXTURE);
		GlStateManager.func_179129_p();
		GlStateManager.func_179131_c(0.84F, 0.84F, 0.87F, 1.0F);
		this.model.func_78088_a(entity, 0.0F, 0.0F, partialTicks, 0.0F, 0.0F, 1.0F);
		// Colour and culling are reset before the pop, so later renders are not tinted or left
		// without culling.
		GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
		GlStateManager.func_179089_o();
		GlStateManager.func_179121_F();
	}

	@Override
	protected ResourceLocation func_110775_a(EntitySteelProjectile entity) {
		return TEXTURE;
	}

	public static final IRenderFactory<EntitySteelProjectile> FACTORY = new IRenderFactory<EntitySteelProjectile>() {
		@Override
		public Render<? super EntitySteelProjectile> createRenderFor(RenderManager manager) {
			return new RenderSteelProjectile(manager);
		}
	};
}
