/*
 * Draws an ice petal spike as a translucent, light-blue tinted, ice-textured model that points
 * along its current motion and grows with the entity's appear scale. The render call works out yaw
 * and pitch, then translates, rotates and scales on a pushed matrix. It draws the model between
 * pushTextureTiling and popTextureTiling so the ice texture repeats. Before popping, it resets the
 * colour, disables blending and re-enables culling.
 */
package com.telritra.sre.client.render.jutsu.icerelease;

import com.telritra.sre.client.render.models.ModelIcePetalSpike;
import com.telritra.sre.entities.jutsu.icerelease.EntityIcePetalSpike;

import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.MathHelper;
import net.minecraftforge.fml.client.registry.IRenderFactory;

import org.lwjgl.opengl.GL11;

public class RenderIcePetalSpike extends Render<EntityIcePetalSpike> {
	private static final ResourceLocation TEXTURE =
			new ResourceLocation("minecraft:textures/blocks/ice.png");

	private static final float MODEL_SCALE = 0.0625F;
	private static final float TEXTURE_TILE = 3.0F;
	private static final float BASE_SCALE = 0.95F;
	private static final float ICE_ALPHA = 0.72F;

	private final ModelIcePetalSpike model = new ModelIcePetalSpike();

	public RenderIcePetalSpike(RenderManager renderManager) {
		super(renderManager);
	}

	@Override
	public void func_76986_a(EntityIcePetalSpike entity, double x, double y, double z, float entityYaw, float partialTicks) {
		float appear = entity.getAppearScale(partialTicks);
		// A zero or negative appear scale skips drawing entirely, so no matrix is pushed and no GL
		// state changes.
		if (appear <= 0.0F)
			return;

		double mx = entity.field_70159_w;
		double my = entity.field_70181_x;
		double mz = entity.field_70179_y;
		double horizontal = Math.sqrt(mx * mx + mz * mz);
		float yaw;
		float pitch;

		// Face along the motion; fall back to the interpolated rotation when nearly still.
		if (horizontal < 1.0E-4D && Math.abs(my) < 1.0E-4D) {
			yaw = entity.field_70126_B + (entity.field_70177_z - entity.field_70126_B) * partialTicks;
			pitch = entity.field_70127_C + (entity.field_70125_A - entity.field_70127_C) * partialTicks;
		} else {
			// Yaw is atan2(x, z) of the motion in degrees, so motion (1, 0, 0) gives 90 and (0, 0,
			// 1) gives 0.
			yaw = (float) (MathHelper.func_181159_b(mx, mz) * (180D / Math.PI));
			// Pitch is the climb angle over horizontal speed: straight-up motion (0, 1, 0) gives
			// atan2(1, 0) = 90 degrees, which the rotate below applies as -90 about X.
			pitch = (float) (MathHelper.func_181159_b(my, horizontal) * (180D / Math.PI));
		}

		GlStateManager.func_179094_E();
		GlStateManager.func_179137_b(x, y, z);
		GlStateManager.func_179114_b(yaw, 0.0F, 1.0F, 0.0F);
		GlStateManager.func_179114_b(-pitch, 1.0F, 0.0F, 0.0F);
		// Uniform scale follows appear, so an appear of 0.5 gives 0.95 * 0.5 = 0.475.
		GlStateManager.func_179152_a(BASE_SCALE * appear, BASE_SCALE * appear, BASE_SCALE * appear);
		GlStateManager.func_179129_p();
		GlStateManager.func_179147_l();
		GlStateManager.func_179112_b(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		GlStateManager.func_179131_c(0.80F, 0.92F, 1.0F, ICE_ALPHA);

		func_110776_a(TEXTURE);

		pushTextureTiling();
		model.func_78088_a(entity, 0.0F, 0.0F, partialTicks, 0.0F, 0.0F, MODEL_SCALE);
		popTextureTiling();

		GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
		GlStateManager.func_179084_k();
		GlStateManager.func_179089_o();
		GlStateManager.func_179121_F();
	}

	/**
	 * Switches to the texture matrix, pushes it, loads identity and scales UVs by 3. It then
	 * returns to modelview so later translate, rotate and scale calls still move geometry. Every
	 * call must be paired with popTextureTiling.
	 */
	private void pushTextureTiling() {
		GlStateManager.func_179128_n(GL11.GL_TEXTURE);
		GlStateManager.func_179094_E();
		GlStateManager.func_179096_D();
		GlStateManager.func_179152_a(TEXTURE_TILE, TEXTURE_TILE, 1.0F);
		GlStateManager.func_179128_n(GL11.GL_MODELVIEW);
	}

	/**
	 * Restores the texture matrix saved by pushTextureTiling and leaves modelview active.
	 */
	private void popTextureTiling() {
		GlStateManager.func_179128_n(GL11.GL_TEXTURE);
		GlStateManager.func_179121_F();
		GlStateManager.func_179128_n(GL11.GL_MODELVIEW);
	}

	@Override
	protected ResourceLocation func_110775_a(EntityIcePetalSpike entity) {
		return TEXTURE;
	}

	public static final IRenderFactory<EntityIcePetalSpike> FACTORY =
			new IRenderFactory<EntityIcePetalSpike>() {
				@Override
				public Render<? super EntityIcePetalSpike> createRenderFor(RenderManager manager) {
					return new RenderIcePetalSpike(manager);
				}
			};
}
