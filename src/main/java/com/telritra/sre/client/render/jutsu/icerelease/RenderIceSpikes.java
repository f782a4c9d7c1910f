/*
 * Draws ice spikes as a translucent, light-blue tinted, ice-textured model flipped upside down,
 * reading size and height from the entity each frame. Growth times visual scale sets the model
 * size. The base offset, the entity's animation offset and a charge lift that shrinks as the sink
 * progresses set its height. Texture tiling wraps the model draw, and blending and colour are
 * reset before the matrix is popped.
 */
package com.telritra.sre.client.render.jutsu.icerelease;

import com.telritra.sre.client.render.models.ModelIceSpikes;
import com.telritra.sre.entities.jutsu.icerelease.EntityIceSpikes;

import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.client.registry.IRenderFactory;

import org.lwjgl.opengl.GL11;

public class RenderIceSpikes extends Render<EntityIceSpikes> {
	private static final ResourceLocation TEXTURE =
			new ResourceLocation("minecraft:textures/blocks/ice.png");

	private static final float MODEL_SCALE = 0.0625F;
	private static final float TEXTURE_TILE = 4.0F;
	private static final float VERTICAL_OFFSET = 1.5F;
	/** Extra lift applied while the visual scale is above 1. */
	private static final float MAX_CHARGE_VERTICAL_LIFT = 1.0F;
	private static final float ICE_ALPHA = 0.72F;

	private final ModelIceSpikes model = new ModelIceSpikes();

	public RenderIceSpikes(RenderManager renderManager) {
		super(renderManager);
	}

	@Override
	public void func_76986_a(EntityIceSpikes entity, double x, double y, double z, float entityYaw, float partialTicks) {
		float growth = entity.getCurrentScale(partialTicks);
		// Nothing is drawn or pushed when growth is zero or below.
		if (growth <= 0.0F)
			return;

		// Lift the render as the visual scale grows above 1, capped at MAX_CHARGE_VERTICAL_LIFT.
		float chargeLiftProgress = Math.max(0.0F, Math.min(1.0F, entity.getVisualScale() - 1.0F));
		// A visual scale of 1.6 gives progress 0.6 and a lift of 0.6; any scale of 1 or less gives
		// 0, and 2.5 is clamped to 1.
		float chargeVerticalLift = chargeLiftProgress * MAX_CHARGE_VERTICAL_LIFT;

		// The lift fades out as the sink progresses.
		float sinkProgress = entity.getSinkProgress(partialTicks);
		// A lift of 0.6 with sink progress 0.5 gives 0.3, and at full sink the lift is 0.
		float animatedChargeLift = chargeVerticalLift * (1.0F - sinkProgress);

		GlStateManager.func_179094_E();
		// Translation comes before the rotate and scale, so these offsets are in world units and
		// do not grow with totalScale.
		GlStateManager.func_179137_b(x, y + VERTICAL_OFFSET + entity.getAnimationYOffset(partialTicks) + animatedChargeLift, z);
		// A half turn about X turns the model upside down; the scale below then applies in this
		// flipped frame.
		GlStateManager.func_179114_b(180.0F, 1.0F, 0.0F, 0.0F);
		func_110776_a(TEXTURE);

		// Growth 0.5 with a visual scale of 2 gives a total scale of 1.
		float totalScale = growth * entity.getVisualScale();
		GlStateManager.func_179152_a(totalScale, totalScale, totalScale);

		GlStateManager.func_179147_l();
		GlStateManager.func_179112_b(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		GlStateManager.func_179131_c(0.80F, 0.92F, 1.0F, ICE_ALPHA);
		// UVs are scaled by 4 only for this model draw; the pop must follow before other draws
		// read the texture matrix.
		pushTextureTiling();
		model.func_78088_a(entity, 0.0F, 0.0F, partialTicks, 0.0F, 0.0F, MODEL_SCALE);
		popTextureTiling();
		GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
		GlStateManager.func_179084_k();

		GlStateManager.func_179121_F();
	}

	/**
	 * Same texture-matrix setup as the other ice renderers, with a tile of 4; it ends in modelview
	 * so later transforms still move geometry.
	 */
	private void pushTextureTiling() {
		GlStateManager.func_179128_n(GL11.GL_TEXTURE);
		GlStateManager.func_179094_E();
		GlStateManager.func_179096_D();
		GlStateManager.func_179152_a(TEXTURE_TILE, TEXTURE_TILE, 1.0F);
		GlStateManager.func_179128_n(GL11.GL_MODELVIEW);
	}

	private void popTextureTiling() {
		GlStateManager.func_179128_n(GL11.GL_TEXTURE);
		GlStateManager.func_179121_F();
		GlStateManager.func_179128_n(GL11.GL_MODELVIEW);
	}

	@Override
	protected ResourceLocation func_110775_a(EntityIceSpikes entity) {
		return TEXTURE;
	}

	public static final IRenderFactory<EntityIceSpikes> FACTORY = new IRenderFactory<EntityIceSpikes>() {
		@Override
		public Render<? super EntityIceSpikes> createRenderFor(RenderManager manager) {
			return new RenderIceSpikes(manager);
		}
	};
}
