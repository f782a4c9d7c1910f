/*
 * Draws a spiky cluster of nine iron-textured spike models that grow out of the ground one after
 * another, sway and fade as the entity sinks. Blade 0 is the centre, blades 1-4 form an inner ring
 * and blades 5-8 an outer ring. The private helpers turn that index into growth, offset, yaw,
 * pitch, roll, width and length. The render method computes the shared sway once per frame and
 * scales each blade's staggered growth by the entity's overall growth. The texture-matrix tiling
 * is pushed before the blade loop and popped after it, and the blending and culling changes are
 * undone at the end.
 */
package com.telritra.sre.client.render.jutsu.steelrelease;

import com.telritra.sre.client.render.models.ModelIcePetalSpike;
import com.telritra.sre.entities.jutsu.steelrelease.EntitySteelBladeCluster;

import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.Vec3d;
import net.minecraftforge.fml.client.registry.IRenderFactory;

import org.lwjgl.opengl.GL11;

public class RenderSteelBladeCluster extends Render<EntitySteelBladeCluster> {

	private static final ResourceLocation TEXTURE = new ResourceLocation("minecraft:textures/blocks/iron_block.png");
	private static final float MODEL_SCALE = 0.0625F;
	private static final float TEXTURE_TILE = 3.0F;
	private static final float VERTICAL_OFFSET = 0.05F;
	private static final float STEEL_ALPHA = 0.94F;
	private static final int BLADE_COUNT = 9;

	private final ModelIcePetalSpike model = new ModelIcePetalSpike();

	public RenderSteelBladeCluster(RenderManager renderManager) {
		super(renderManager);
	}

	@Override
	public void func_76986_a(EntitySteelBladeCluster entity, double x, double y, double z, float entityYaw, float partialTicks) {
		float growth = entity.getCurrentScale(partialTicks);
		// Returning here touches no GL state, so nothing needs restoring.
		if (growth <= 0.0F) {
			return;
		}

		float activeTime = entity.getActiveTime(partialTicks);
		float sinkProgress = entity.getSinkProgress(partialTicks);
		// Both sway values are computed once and passed to every blade helper, so the whole
		// cluster leans together instead of each blade wobbling on its own.
		float sway = MathHelper.func_76126_a(activeTime * 0.34F) * 0.22F;
		float swaySide = MathHelper.func_76134_b(activeTime * 0.27F) * 0.18F;

		GlStateManager.func_179094_E();
		GlStateManager.func_179137_b(x, y + VERTICAL_OFFSET + entity.getAnimationYOffset(partialTicks), z);
		func_110776_a(TEXTURE);
		// Culling off and alpha blending on are reversed at the end of the method, together with
		// the colour reset and the matrix pop.
		GlStateManager.func_179129_p();
		GlStateManager.func_179147_l();
		GlStateManager.func_179112_b(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		pushTextureTiling();

		for (int i = 0; i < BLADE_COUNT; i++) {
			float bladeGrowth = computeBladeGrowth(activeTime, i) * growth;
			// Blades that have not yet reached 1% of their length are skipped entirely rather than
			// drawn as slivers.
			if (bladeGrowth <= 0.01F) {
				continue;
			}

			Vec3d offset = getBladeOffset(i, sway, swaySide);
			float yaw = getBladeYaw(activeTime, i, swaySide);
			float pitch = getBladePitch(activeTime, i, sway);
			float roll = getBladeRoll(activeTime, i);
			float widthScale = getBladeWidth(i);
			float lengthScale = getBladeLength(i) * bladeGrowth;
			// The centre blade keeps full brightness, while ring blades cycle through three
			// slightly darker tints: index 1 gives 0.95, 2 gives 0.98, 3 gives 0.92, and the cycle
			// repeats.
			float tint = i == 0 ? 1.0F : 0.92F + (i % 3) * 0.03F;

			GlStateManager.func_179094_E();
			// Half-grown blades start below the origin, sunk by 0.95 * (1 - growth): at growth 0.5
			// the drop is 0.475, and a fully grown blade sits at 0.
			GlStateManager.func_179137_b(offset.field_72450_a, -0.95F * (1.0F - bladeGrowth), offset.field_72449_c);
			GlStateManager.func_179114_b(yaw, 0.0F, 1.0F, 0.0F);
			// The fixed -90 degree turn about X comes after yaw and before pitch and roll, so
			// pitch and roll act on the already tipped blade.
			GlStateManager.func_179114_b(-90.0F, 1.0F, 0.0F, 0.0F);
			GlStateManager.func_179114_b(-pitch, 1.0F, 0.0F, 0.0F);
			GlStateManager.func_179114_b(roll, 0.0F, 0.0F, 1.0F);
			// Only the third axis carries length, growth and the entity's visual scale, so blades
			// lengthen without getting wider.
			GlStateManager.func_179152_a(widthScale, widthScale, lengthScale * entity.getVisualScale());
			// Alpha drops with sink progress: at sink 0 it is 0.94, and at sink 1 it is 0.94 *
			// 0.65 = 0.611.
			GlStateManager.func_179131_c(0.78F * tint, 0.82F * tint, 0.9F * tint,
					STEEL_ALPHA * (1.0F - sinkProgress * 0.35F));
			model.func_78088_a(entity, 0.0F, 0.0F, partialTicks, 0.0F, 0.0F, MODEL_SCALE);
			GlStateManager.func_179121_F();
		}

		popTextureTiling();
		GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
		GlStateManager.func_179084_k();
		GlStateManager.func_179089_o();
		GlStateManager.func_179121_F();
	}

	/**
	 * Each blade starts 0.75 time units after the previous one and ramps over 5.5 units with a
	 * cubic ease-out, then gets a ±5% pulse and is clamped to at most 1.2. For index 2 at
	 * activeTime 4.25, local = (4.25 - 1.5) / 5.5 = 0.5 and eased = 1 - 0.125 = 0.875, before the
	 * pulse is applied.
	 */
	private float computeBladeGrowth(float activeTime, int index) {
		float delay = index * 0.75F;
		float local = MathHelper.func_76131_a((activeTime - delay) / 5.5F, 0.0F, 1.0F);
		float eased = 1.0F - (float) Math.pow(1.0F - local, 3.0D);
		float pulse = 1.0F + MathHelper.func_76126_a(activeTime * 0.45F + index * 0.7F) * 0.05F;
		return MathHelper.func_76131_a(eased * pulse, 0.0F, 1.2F);
	}

	/**
	 * The centre blade stays at the origin. Ring 1 (indices 1-4) sits at radius 0.55, and ring 2
	 * (5-8) at radius 1.05. Each ring has four positions 90 degrees apart, turned by 0.35 or 0.72
	 * radians so the two rings do not line up. For example, index 6 is ring 2, local 1, at angle
	 * pi/2 + 0.72. The radius wobbles by up to ±0.14, and sway shifts the whole ring sideways.
	 */
	private Vec3d getBladeOffset(int index, float sway, float swaySide) {
		if (index == 0) {
			return new Vec3d(0.0D, 0.0D, 0.0D);
		}
		int ring = index <= 4 ? 1 : 2;
		int local = ring == 1 ? index - 1 : index - 5;
		int count = ring == 1 ? 4 : 4;
		double baseAngle = (Math.PI * 2.0D * local) / count + (ring == 1 ? 0.35D : 0.72D);
		double radius = ring == 1 ? 0.55D : 1.05D;
		double waveOffset = Math.sin(index * 0.9D + sway * 3.2D) * 0.14D;
		double x = Math.cos(baseAngle) * (radius + waveOffset) + swaySide * 0.16D;
		double z = Math.sin(baseAngle) * (radius + waveOffset) + sway * 0.22D;
		return new Vec3d(x, 0.0D, z);
	}

	private float getBladeYaw(float activeTime, int index, float swaySide) {
		if (index == 0) {
			return swaySide * 30.0F;
		}
		// Inner blades face 0, 90, 180 and 270 degrees, and outer blades are offset by 45 degrees.
		// Each gets a ±10 degree wobble on top. The centre blade's yaw follows swaySide only, so
		// it stays within ±5.4 degrees.
		float base = index <= 4 ? (index - 1) * 90.0F : ((index - 5) * 90.0F) + 45.0F;
		return base + MathHelper.func_76126_a(activeTime * 0.38F + index * 0.6F) * 10.0F;
	}

	private float getBladePitch(float activeTime, int index, float sway) {
		if (index == 0) {
			// The centre blade stays nearly upright, between 7 and 9.2 degrees, since |sway| is at
			// most 0.22. Inner blades lean 22 degrees and outer blades lean 34 degrees, each ±6.
			return 7.0F + Math.abs(sway) * 10.0F;
		}
		float branchPitch = index <= 4 ? 22.0F : 34.0F;
		return branchPitch + MathHelper.func_76126_a(activeTime * 0.42F + index * 0.85F) * 6.0F;
	}

	private float getBladeRoll(float activeTime, int index) {
		if (index == 0) {
			return MathHelper.func_76126_a(activeTime * 0.31F) * 3.5F;
		}
		return MathHelper.func_76134_b(activeTime * 0.36F + index) * 7.0F;
	}

	private float getBladeWidth(int index) {
		// Width and length follow the same three tiers as the offsets: the centre is thickest and
		// longest, and the outer ring is thinnest and shortest.
		return index == 0 ? 1.15F : (index <= 4 ? 0.86F : 0.70F);
	}

	private float getBladeLength(int index) {
		return index == 0 ? 1.45F : (index <= 4 ? 1.08F : 0.90F);
	}

	/**
	 * Scaling the texture matrix tiles the iron texture 3 times per face, and switching back to
	 * modelview is required before any further transforms.
	 */
	private void pushTextureTiling() {
		GlStateManager.func_179128_n(GL11.GL_TEXTURE);
		GlStateManager.func_179094_E();
		GlStateManager.func_179096_D();
		GlStateManager.func_179152_a(TEXTURE_TILE, TEXTURE_TILE, 1.0F);
		GlStateManager.func_179128_n(GL11.GL_MODELVIEW);
	}

	/**
	 * Must run once for each pushTextureTiling call, so the texture matrix stack is balanced and
	 * modelview is left active for the caller.
	 */
	private void popTextureTiling() {
		GlStateManager.func_179128_n(GL11.GL_TEXTURE);
		GlStateManager.func_179121_F();
		GlStateManager.func_179128_n(GL11.GL_MODELVIEW);
	}

	@Override
	protected ResourceLocation func_110775_a(EntitySteelBladeCluster entity) {
		// Same location that the render method binds directly.
		return TEXTURE;
	}

	/**
	 * Builds a new renderer for each RenderManager passed in.
	 */
	public static final IRenderFactory<EntitySteelBladeCluster> FACTORY = new IRenderFactory<EntitySteelBladeCluster>() {
		@Override
		public Render<? super EntitySteelBladeCluster> createRenderFor(RenderManager manager) {
			return new RenderSteelBladeCluster(manager);
		}
	};
}
