/*
 * Draws the root spear as a cluster of root models, each placed, turned and stretched from
 * per-root values the entity supplies, and tinted brown and partly transparent over a repeating
 * oak log texture. The render method stops once sinking is complete and lifts the whole cluster by
 * the entity's animation offset. It wraps the root loop between pushTextureTiling and
 * popTextureTiling, which must stay paired because they push and pop the texture matrix stack.
 */
package com.telritra.sre.client.render.jutsu.woodrelease;

import org.lwjgl.opengl.GL11;

import com.telritra.sre.client.render.models.ModelWoodRootSpear;
import com.telritra.sre.entities.jutsu.woodrelease.EntityWoodRootSpear;

import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.Vec3d;
import net.minecraftforge.fml.client.registry.IRenderFactory;

public class RenderWoodRootSpear extends Render<EntityWoodRootSpear> {

	private static final ResourceLocation TEXTURE =
			new ResourceLocation("minecraft:textures/blocks/log_oak.png");

	private static final float MODEL_SCALE = 0.0625F;
	private static final float TEXTURE_TILE = 2.2F;
	private static final float BASE_SCALE = 1.1F;
	private static final float ROOT_ALPHA = 0.9F;

	private final ModelWoodRootSpear model = new ModelWoodRootSpear();

	public RenderWoodRootSpear(RenderManager renderManager) {
		super(renderManager);
	}

	@Override
	public void func_76986_a(EntityWoodRootSpear entity, double x, double y, double z, float entityYaw, float partialTicks) {
		float sinkProgress = entity.getSinkProgress(partialTicks);
		// A sink progress of 1 or more returns before anything is pushed or drawn.
		if (sinkProgress >= 1.0F) return;

		GlStateManager.func_179094_E();
		GlStateManager.func_179137_b(x, y + entity.getAnimationYOffset(partialTicks), z);

		func_110776_a(TEXTURE);
		GlStateManager.func_179129_p();
		GlStateManager.func_179147_l();
		GlStateManager.func_179112_b(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);

		pushTextureTiling();

		for (int i = 0; i < entity.getRootCount(); i++) {
			float growth = entity.getRootGrowth(i, partialTicks);
			// Roots with growth at or below 0.01 are skipped. Growth scales only a root's length,
			// never its width.
			if (growth <= 0.01F) continue;

			Vec3d offset = entity.getRootOffset(i);
			float widthScale = entity.getRootWidthScale(i);
			float lengthScale = entity.getRootLengthScale(i) * growth;
			// Root 0 keeps full colour; the others cycle through 0.92, 0.96 and 0.88 as i % 3 goes
			// 1, 2, 0. A tint of 0.88 gives colour (0.37, 0.26, 0.15).
			float tint = i == 0 ? 1.0F : 0.88F + (i % 3) * 0.04F;

			GlStateManager.func_179094_E();
			GlStateManager.func_179137_b(offset.field_72450_a, 0.0D, offset.field_72449_c);
			// Vertices take the last call first: scale, roll about Z, the root's pitch, a 180
			// degree flip about X that turns the model upside down, yaw about Y, and then the
			// horizontal offset.
			GlStateManager.func_179114_b(entity.getRootYaw(i), 0.0F, 1.0F, 0.0F);
			GlStateManager.func_179114_b(180.0F, 1.0F, 0.0F, 0.0F);
			GlStateManager.func_179114_b(entity.getRootPitch(i), 1.0F, 0.0F, 0.0F);
			GlStateManager.func_179114_b(entity.getRootRoll(i), 0.0F, 0.0F, 1.0F);
			GlStateManager.func_179152_a(BASE_SCALE * widthScale, BASE_SCALE * lengthScale, BASE_SCALE * widthScale);
			GlStateManager.func_179131_c(0.42F * tint, 0.30F * tint, 0.17F * tint, ROOT_ALPHA);
			model.func_78088_a(entity, 0.0F, 0.0F, partialTicks, 0.0F, 0.0F, MODEL_SCALE);
			GlStateManager.func_179121_F();
		}

		popTextureTiling();
		GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
		GlStateManager.func_179084_k();
		GlStateManager.func_179089_o();
		GlStateManager.func_179121_F();
	}

	private void pushTextureTiling() {
		// Loads a fresh identity texture matrix scaled by 2.2 in U and V, so texture coordinates
		// reach 2.2 times as far on every root. Switching back to modelview keeps later transforms
		// on the geometry.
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
	protected ResourceLocation func_110775_a(EntityWoodRootSpear entity) {
		return TEXTURE;
	}

	public static final IRenderFactory<EntityWoodRootSpear> FACTORY = new IRenderFactory<EntityWoodRootSpear>() {
		@Override
		public Render<? super EntityWoodRootSpear> createRenderFor(RenderManager manager) {
			return new RenderWoodRootSpear(manager);
		}
	};
}
