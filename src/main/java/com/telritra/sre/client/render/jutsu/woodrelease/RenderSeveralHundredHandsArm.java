/*
 * Draws the arm entity as a chain of segment models, each placed at a point the entity supplies
 * and turned to face the next point. The entity's own interpolated position is subtracted from
 * each segment point, so the segments sit relative to the translated render origin. Every GL state
 * change is made inside one matrix push and undone before its pop.
 */
package com.telritra.sre.client.render.jutsu.woodrelease;

import com.telritra.sre.client.render.models.ModelSeveralHundredHandsArmSegment;
import com.telritra.sre.entities.jutsu.woodrelease.EntitySeveralHundredHandsArm;

import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.client.renderer.culling.ICamera;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.Vec3d;
import net.minecraftforge.fml.client.registry.IRenderFactory;

public class RenderSeveralHundredHandsArm extends Render<EntitySeveralHundredHandsArm> {

	private static final ResourceLocation TEXTURE =
			new ResourceLocation("sre:textures/entity/jutsu/woodrelease/armsegment.png");

	private static final float SEGMENT_SCALE = 1.1F;

	private final ModelSeveralHundredHandsArmSegment segmentModel = new ModelSeveralHundredHandsArmSegment();

	public RenderSeveralHundredHandsArm(RenderManager renderManager) {
		super(renderManager);
	}

	@Override
	public void func_76986_a(EntitySeveralHundredHandsArm entity, double x, double y, double z, float entityYaw, float partialTicks) {
		// When the count is zero or negative the method returns before any GL state is touched, so
		// the early return needs no cleanup.
		int visibleSegments = entity.getVisibleSegmentCount(partialTicks);
		if (visibleSegments <= 0) {
			return;
		}

		Vec3d base = entity.getInterpolatedPosition(partialTicks);

		func_110776_a(TEXTURE);
		GlStateManager.func_179094_E();
		GlStateManager.func_179137_b(x, y, z);
		GlStateManager.func_179129_p();
		GlStateManager.func_179147_l();
		GlStateManager.func_187401_a(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
		RenderHelper.func_74519_b();

		for (int i = 0; i < visibleSegments; i++) {
			Vec3d segmentPos = entity.getSegmentPoint(i, partialTicks);
			Vec3d rel = segmentPos.func_178788_d(base);
			// The last visible segment has no successor, so nextPos equals its own point and the
			// resulting zero vector sends the direction to the fallbacks below.
			Vec3d nextPos = i < visibleSegments - 1 ? entity.getSegmentPoint(i + 1, partialTicks) : segmentPos;
			Vec3d prevPos = i > 0 ? entity.getSegmentPoint(i - 1, partialTicks) : segmentPos;
			Vec3d dir = nextPos.func_178788_d(segmentPos);
			// A squared length under 1e-6 (length under 0.001) means the two points coincide. The
			// previous-to-current direction is tried next, then +Z, so a lone visible segment
			// faces +Z.
			if (dir.func_189985_c() < 1.0E-6D) {
				dir = segmentPos.func_178788_d(prevPos);
			}
			if (dir.func_189985_c() < 1.0E-6D) {
				dir = new Vec3d(0.0D, 0.0D, 1.0D);
			}

			// Yaw turns about Y and pitch tilts up from the horizontal. For dir (1,0,0), yaw is
			// atan2(-1,0) = -90 degrees and pitch is 0; for straight up (0,1,0), pitch is 90.
			double horizontal = Math.sqrt(dir.field_72450_a * dir.field_72450_a + dir.field_72449_c * dir.field_72449_c);
			float yaw = (float) Math.toDegrees(Math.atan2(-dir.field_72450_a, dir.field_72449_c));
			float pitch = (float) Math.toDegrees(Math.atan2(dir.field_72448_b, horizontal));

			GlStateManager.func_179094_E();
			GlStateManager.func_179137_b(rel.field_72450_a, rel.field_72448_b, rel.field_72449_c);
			GlStateManager.func_179114_b(yaw, 0.0F, 1.0F, 0.0F);
			GlStateManager.func_179114_b(-pitch, 1.0F, 0.0F, 0.0F);
			GlStateManager.func_179152_a(SEGMENT_SCALE, SEGMENT_SCALE, SEGMENT_SCALE);
			segmentModel.render(0.0625F);
			GlStateManager.func_179121_F();
		}

		RenderHelper.func_74518_a();
		GlStateManager.func_179084_k();
		GlStateManager.func_179089_o();
		GlStateManager.func_179121_F();
	}

	@Override
	protected ResourceLocation func_110775_a(EntitySeveralHundredHandsArm entity) {
		return TEXTURE;
	}

	/**
	 * Returns true for every camera, so the arm is drawn even when the entity's own box is out of
	 * view.
	 */
	@Override
	public boolean func_177071_a(EntitySeveralHundredHandsArm livingEntity, ICamera camera,
			double camX, double camY, double camZ) {
		return true;
	}

	public static final IRenderFactory<EntitySeveralHundredHandsArm> FACTORY = new IRenderFactory<EntitySeveralHundredHandsArm>() {
		@Override
		public Render<? super EntitySeveralHundredHandsArm> createRenderFor(RenderManager manager) {
			return new RenderSeveralHundredHandsArm(manager);
		}
	};
}
