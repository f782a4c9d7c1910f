/*
 * Draws the wood dragon as a dragon head model turned along the entity's render direction,
 * followed by a textured box running from just ahead of the head back to the last tail segment.
 * The render method sets up translation, blending and lighting once, then draws the head inside
 * its own matrix push. It then rebinds to the oak log texture and passes the head position, tail
 * end and direction to drawBoxTail, which emits six quads positioned relative to the head. The
 * setup is undone in reverse order before the outer pop.
 */
package com.telritra.sre.client.render.jutsu.woodrelease;

import com.telritra.sre.entities.jutsu.woodrelease.EntityWoodDragon;

import net.minecraft.client.model.ModelDragonHead;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.Vec3d;
import net.minecraftforge.fml.client.registry.IRenderFactory;

import org.lwjgl.opengl.GL11;

public class RenderWoodDragon extends Render<EntityWoodDragon> {
	private static final ResourceLocation HEAD_TEXTURE = new ResourceLocation("sre:textures/entity/jutsu/woodrelease/wooddragon.png");
	private static final ResourceLocation TAIL_TEXTURE = new ResourceLocation("minecraft:textures/blocks/log_oak.png");
	private static final float MODEL_SCALE = 0.0625F;
	private final ModelDragonHead dragonHead = new ModelDragonHead(0.0F);

	public RenderWoodDragon(RenderManager manager) {
		super(manager);
	}

	@Override
	public void func_76986_a(EntityWoodDragon entity, double x, double y, double z, float entityYaw, float partialTicks) {
		Vec3d head = entity.getInterpolatedPosition(partialTicks);
		Vec3d direction = entity.getRenderDirection(partialTicks);
		// The tail end is read by segment index without partial ticks, unlike the head position
		// and direction.
		Vec3d tailEnd = entity.getTrailSegmentPos(entity.getTailSegmentCount());

		GlStateManager.func_179094_E();
		GlStateManager.func_179137_b(x, y, z);

		func_110776_a(HEAD_TEXTURE);
		GlStateManager.func_179129_p();
		GlStateManager.func_179147_l();
		GlStateManager.func_187401_a(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
		RenderHelper.func_74519_b();

		// Yaw is atan2(z, x) in degrees minus 90 and is applied negated. For direction (0,0,1),
		// atan2 gives 90, so yaw is 0; for (1,0,0), yaw is -90, so the head turns +90 degrees
		// about Y. Pitch is atan2 of y over the horizontal length.
		float yaw = (float) (MathHelper.func_181159_b(direction.field_72449_c, direction.field_72450_a) * 57.29577951308232D) - 90.0F;
		float pitch = (float) (MathHelper.func_181159_b(direction.field_72448_b, MathHelper.func_76133_a(direction.field_72450_a * direction.field_72450_a + direction.field_72449_c * direction.field_72449_c)) * 57.29577951308232D);

		GlStateManager.func_179094_E();
		GlStateManager.func_179114_b(-yaw, 0.0F, 1.0F, 0.0F);
		GlStateManager.func_179114_b(pitch, 1.0F, 0.0F, 0.0F);
		// Negating both Y and Z equals a 180 degree turn about X, so the head is flipped over
		// without being mirrored, then enlarged by 1.1.
		GlStateManager.func_179152_a(1.1F, -1.1F, -1.1F);
		GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
		// The head is drawn with no entity and zero animation inputs; 0.0625 turns model pixels
		// into blocks.
		dragonHead.func_78088_a(null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, MODEL_SCALE);
		GlStateManager.func_179121_F();

		func_110776_a(TAIL_TEXTURE);
		drawBoxTail(head, tailEnd, direction);

		RenderHelper.func_74518_a();
		GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
		GlStateManager.func_179084_k();
		GlStateManager.func_179089_o();
		GlStateManager.func_179121_F();
	}

	private void drawBoxTail(Vec3d head, Vec3d tailEnd, Vec3d fallbackDirection) {
		// Forward points from the tail end toward the head. If its squared length is under 1e-4
		// (points within 0.01), the render direction is used, and +Z if that is also that short,
		// so normalizing never sees a zero vector.
		Vec3d forward = head.func_178788_d(tailEnd);
		if (forward.func_189985_c() < 1.0E-4D) {
			forward = fallbackDirection;
		}
		if (forward.func_189985_c() < 1.0E-4D) {
			forward = new Vec3d(0.0D, 0.0D, 1.0D);
		}
		forward = forward.func_72432_b();

		// Start slightly ahead of the head position, along the tail-to-head direction.
		Vec3d start = Vec3d.field_186680_a.func_178787_e(forward.func_186678_a(0.28D));
		// Coordinates are relative to the head, so end is the tail end minus the head position.
		Vec3d end = tailEnd.func_178788_d(head);
		// Slight vertical lift for both ends of the tail.
		Vec3d yLift = new Vec3d(0.0D, 0.22D, 0.0D);
		start = start.func_178787_e(yLift);
		end = end.func_178787_e(yLift);
		// The lift is the same at both ends, so it leaves the distance unchanged, and the 0.5
		// floor stops the texture span from collapsing. Example: forward (0,0,1) with the tail end
		// 4 blocks behind gives start (0,0.22,0.28), end (0,0.22,-4), length 4.28 and vMax about
		// 3.
		double length = Math.max(0.5D, start.func_72438_d(end));

		Vec3d up = new Vec3d(0.0D, 1.0D, 0.0D);
		// Right is forward crossed with world up. When forward is vertical that product is zero,
		// so X is used instead; forward (0,1,0) gives right (0,0,-1).
		Vec3d right = forward.func_72431_c(up);
		if (right.func_189985_c() < 1.0E-4D) {
			right = forward.func_72431_c(new Vec3d(1.0D, 0.0D, 0.0D));
		}
		right = right.func_72432_b();
		// Up is rebuilt from right and forward so all three axes are perpendicular even when the
		// tail slopes.
		up = right.func_72431_c(forward).func_72432_b();
		// Half-width of the square cross-section, which makes the tail 0.66 blocks on each side.
		double half = 0.33D;

		Vec3d r = right.func_186678_a(half);
		Vec3d u = up.func_186678_a(half);

		// Corners go round each end in the same order: +right+up, -right+up, -right-up, +right-up.
		// Matching s and e indices therefore line up along the tail.
		Vec3d s1 = start.func_178787_e(r).func_178787_e(u);
		Vec3d s2 = start.func_178788_d(r).func_178787_e(u);
		Vec3d s3 = start.func_178788_d(r).func_178788_d(u);
		Vec3d s4 = start.func_178787_e(r).func_178788_d(u);
		Vec3d e1 = end.func_178787_e(r).func_178787_e(u);
		Vec3d e2 = end.func_178788_d(r).func_178787_e(u);
		Vec3d e3 = end.func_178788_d(r).func_178788_d(u);
		Vec3d e4 = end.func_178787_e(r).func_178788_d(u);

		// Side panels repeat the texture along the tail in proportion to its length.
		double vMax = length * 0.7D;

		Tessellator tess = Tessellator.func_178181_a();
		BufferBuilder buffer = tess.func_178180_c();
		// GL_QUADS, so each group of four vertices below is one face: four sides, then
		// the start and end caps.
		buffer.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181707_g);

		// Top face: U runs from 0 to 1 across the width and V from 0 to vMax along the length.
		buffer.func_181662_b(s1.field_72450_a, s1.field_72448_b, s1.field_72449_c).func_187315_a(0.0D, 0.0D).func_181675_d();
		buffer.func_181662_b(s2.field_72450_a, s2.field_72448_b, s2.field_72449_c).func_187315_a(1.0D, 0.0D).func_181675_d();
		buffer.func_181662_b(e2.field_72450_a, e2.field_72448_b, e2.field_72449_c).func_187315_a(1.0D, vMax).func_181675_d();
		buffer.func_181662_b(e1.field_72450_a, e1.field_72448_b, e1.field_72449_c).func_187315_a(0.0D, vMax).func_181675_d();

		buffer.func_181662_b(s4.field_72450_a, s4.field_72448_b, s4.field_72449_c).func_187315_a(0.0D, 0.0D).func_181675_d();
		buffer.func_181662_b(s3.field_72450_a, s3.field_72448_b, s3.field_72449_c).func_187315_a(1.0D, 0.0D).func_181675_d();
		buffer.func_181662_b(e3.field_72450_a, e3.field_72448_b, e3.field_72449_c).func_187315_a(1.0D, vMax).func_181675_d();
		buffer.func_181662_b(e4.field_72450_a, e4.field_72448_b, e4.field_72449_c).func_187315_a(0.0D, vMax).func_181675_d();

		buffer.func_181662_b(s1.field_72450_a, s1.field_72448_b, s1.field_72449_c).func_187315_a(0.0D, 0.0D).func_181675_d();
		buffer.func_181662_b(s4.field_72450_a, s4.field_72448_b, s4.field_72449_c).func_187315_a(1.0D, 0.0D).func_181675_d();
		buffer.func_181662_b(e4.field_72450_a, e4.field_72448_b, e4.field_72449_c).func_187315_a(1.0D, vMax).func_181675_d();
		buffer.func_181662_b(e1.field_72450_a, e1.field_72448_b, e1.field_72449_c).func_187315_a(0.0D, vMax).func_181675_d();

		buffer.func_181662_b(s3.field_72450_a, s3.field_72448_b, s3.field_72449_c).func_187315_a(0.0D, 0.0D).func_181675_d();
		buffer.func_181662_b(s2.field_72450_a, s2.field_72448_b, s2.field_72449_c).func_187315_a(1.0D, 0.0D).func_181675_d();
		buffer.func_181662_b(e2.field_72450_a, e2.field_72448_b, e2.field_72449_c).func_187315_a(1.0D, vMax).func_181675_d();
		buffer.func_181662_b(e3.field_72450_a, e3.field_72448_b, e3.field_72449_c).func_187315_a(0.0D, vMax).func_181675_d();

		// The start and end caps map the whole texture once instead of repeating it.
		buffer.func_181662_b(s1.field_72450_a, s1.field_72448_b, s1.field_72449_c).func_187315_a(0.0D, 0.0D).func_181675_d();
		buffer.func_181662_b(s4.field_72450_a, s4.field_72448_b, s4.field_72449_c).func_187315_a(1.0D, 0.0D).func_181675_d();
		buffer.func_181662_b(s3.field_72450_a, s3.field_72448_b, s3.field_72449_c).func_187315_a(1.0D, 1.0D).func_181675_d();
		buffer.func_181662_b(s2.field_72450_a, s2.field_72448_b, s2.field_72449_c).func_187315_a(0.0D, 1.0D).func_181675_d();

		buffer.func_181662_b(e2.field_72450_a, e2.field_72448_b, e2.field_72449_c).func_187315_a(0.0D, 0.0D).func_181675_d();
		buffer.func_181662_b(e3.field_72450_a, e3.field_72448_b, e3.field_72449_c).func_187315_a(1.0D, 0.0D).func_181675_d();
		buffer.func_181662_b(e4.field_72450_a, e4.field_72448_b, e4.field_72449_c).func_187315_a(1.0D, 1.0D).func_181675_d();
		buffer.func_181662_b(e1.field_72450_a, e1.field_72448_b, e1.field_72449_c).func_187315_a(0.0D, 1.0D).func_181675_d();

		// Draws all 24 vertices. The caller has disabled face culling, so each face shows whatever
		// its winding.
		tess.func_78381_a();
	}

	@Override
	protected ResourceLocation func_110775_a(EntityWoodDragon entity) {
		return HEAD_TEXTURE;
	}

	public static final IRenderFactory<EntityWoodDragon> FACTORY = new IRenderFactory<EntityWoodDragon>() {
		@Override
		public Render<? super EntityWoodDragon> createRenderFor(RenderManager manager) {
			return new RenderWoodDragon(manager);
		}
	};
}
