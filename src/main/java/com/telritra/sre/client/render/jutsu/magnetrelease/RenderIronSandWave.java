/*
 * Draws a translucent, untextured wave surface with thin streak lines over it, turned to face
 * along the entity's direction and faded out near the end of its life. The render method returns
 * early for a near-zero direction or nearly invisible alpha, sets up the matrix and GL state, then
 * calls renderWaveSurface and renderFoamLines with the same radius, progress and alpha, and undoes
 * that state afterwards. Both passes shape their vertices from sines of position and progress, so
 * the wave moves every frame without any stored per-vertex state.
 */
package com.telritra.sre.client.render.jutsu.magnetrelease;

import com.telritra.sre.entities.jutsu.magnetrelease.EntityIronSandWave;

import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.Vec3d;
import net.minecraftforge.fml.client.registry.IRenderFactory;

import org.lwjgl.opengl.GL11;

public class RenderIronSandWave extends Render<EntityIronSandWave> {

	/**
	 * Column count across the wave, shared by the surface grid and the streak lines so that both
	 * sit at the same side positions.
	 */
	private static final int SIDE_STEPS = 18;
	private static final int DEPTH_STEPS = 5;

	public RenderIronSandWave(RenderManager renderManager) {
		super(renderManager);
	}

	@Override
	public void func_76986_a(EntityIronSandWave entity, double x, double y, double z, float entityYaw, float partialTicks) {
		Vec3d direction = entity.getDirection();
		// A direction this close to zero gives no heading for the yaw below, so nothing is drawn.
		if(direction.func_189985_c() < 0.0001D) {
			return;
		}

		float progress = entity.getLifeProgress(partialTicks);
		// Alpha holds at 0.92 until progress 0.78, then falls linearly to zero at progress 1; for
		// example, progress 0.89 gives (0.11 / 0.22) * 0.92 = 0.46.
		float alpha = progress < 0.78F ? 0.92F : MathHelper.func_76131_a((1.0F - progress) / 0.22F, 0.0F, 1.0F) * 0.92F;
		if(alpha <= 0.01F) {
			return;
		}

		// Yaw is atan2(x, z) in degrees, so rotating by it about Y turns local +z onto the
		// direction: (1, 0, 0) gives 90 and (0, 0, 1) gives 0.
		float yaw = (float) (Math.atan2(direction.field_72450_a, direction.field_72449_c) * (180.0D / Math.PI));
		GlStateManager.func_179094_E();
		GlStateManager.func_179137_b(x, y + 0.03D, z);
		GlStateManager.func_179114_b(yaw, 0.0F, 1.0F, 0.0F);
		GlStateManager.func_179090_x();
		GlStateManager.func_179140_f();
		GlStateManager.func_179147_l();
		GlStateManager.func_179129_p();
		GlStateManager.func_179112_b(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		// Depth writes stay off while the translucent passes draw, and every state change made
		// here is reverted below before the matrix is popped.
		GlStateManager.func_179132_a(false);

		this.renderWaveSurface(entity.getWidthRadius(), progress, alpha);
		this.renderFoamLines(entity.getWidthRadius(), progress, alpha);

		GlStateManager.func_179132_a(true);
		GlStateManager.func_179089_o();
		GlStateManager.func_179084_k();
		GlStateManager.func_179145_e();
		GlStateManager.func_179098_w();
		GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
		GlStateManager.func_179121_F();
	}

	private void renderWaveSurface(float radius, float progress, float alpha) {
		Tessellator tess = Tessellator.func_178181_a();
		BufferBuilder buf = tess.func_178180_c();
		buf.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181706_f);

		// The grid is 18 x 5 cells, spanning -radius..radius sideways and -0.85..1.65 in depth;
		// each cell emits its four corners in order for GL_QUADS.
		for(int ix = 0; ix < SIDE_STEPS; ix++) {
			float sx0 = this.lerp(-radius, radius, ix / (float) SIDE_STEPS);
			float sx1 = this.lerp(-radius, radius, (ix + 1) / (float) SIDE_STEPS);
			for(int iz = 0; iz < DEPTH_STEPS; iz++) {
				float dz0 = this.lerp(-0.85F, 1.65F, iz / (float) DEPTH_STEPS);
				float dz1 = this.lerp(-0.85F, 1.65F, (iz + 1) / (float) DEPTH_STEPS);

				this.emitVertex(buf, sx0, dz0, radius, progress, alpha);
				this.emitVertex(buf, sx1, dz0, radius, progress, alpha);
				this.emitVertex(buf, sx1, dz1, radius, progress, alpha);
				this.emitVertex(buf, sx0, dz1, radius, progress, alpha);
			}
		}

		tess.func_78381_a();
	}

	private void emitVertex(BufferBuilder buf, float side, float depth, float radius, float progress, float alpha) {
		// sideRatio is 0 at the centre and 1 at either edge, so radius must be above zero.
		float sideRatio = Math.abs(side) / radius;
		// Crest height runs from 1.75 at the centre down to 0.20 at the edges, and the sine ripple
		// adds up to 0.16 either way, drifting as progress grows.
		float crest = 0.20F + (1.0F - sideRatio) * 1.55F;
		float curl = MathHelper.func_76126_a(side * 1.7F + progress * 18.0F + depth * 2.4F) * 0.16F;
		float height = crest * (1.0F - depth * 0.18F) + curl;
		// Height loses 18% per unit of depth and never drops under 0.02; the z shift then leans
		// taller points back toward negative depth, so height 1.75 at depth -0.85 lands at z =
		// -1.34.
		height = Math.max(0.02F, height);
		float z = depth - height * 0.28F;
		float noise = this.noise(side, depth, progress);
		float shade = 0.025F + noise * 0.16F;
		// The centre keeps 0.90 of alpha and the edges only 0.48, so the wave thins out sideways.
		float localAlpha = alpha * (0.48F + (1.0F - sideRatio) * 0.42F);
		buf.func_181662_b(side, height, z).func_181666_a(shade, shade + 0.012F, shade + 0.018F, localAlpha).func_181675_d();
	}

	private void renderFoamLines(float radius, float progress, float alpha) {
		GL11.glLineWidth(1.4F);
		Tessellator tess = Tessellator.func_178181_a();
		BufferBuilder buf = tess.func_178180_c();
		// GL_LINES pairs vertices into separate lines; i runs to SIDE_STEPS inclusive, so both edges
		// get a line, 19 in all.
		buf.func_181668_a(GL11.GL_LINES, DefaultVertexFormats.field_181706_f);
		for(int i = 0; i <= SIDE_STEPS; i++) {
			float side = this.lerp(-radius, radius, i / (float) SIDE_STEPS);
			float sideRatio = Math.abs(side) / radius;
			float crest = 0.25F + (1.0F - sideRatio) * 1.72F;
			float jitter = MathHelper.func_76126_a(side * 2.3F + progress * 16.0F) * 0.12F;
			float a = alpha * (0.18F + (1.0F - sideRatio) * 0.28F);
			// Each line starts on the crest (1.97 high at the centre, plus up to 0.12 of jitter)
			// and ends low at depth 1.35, darker and with 0.45 of its alpha.
			buf.func_181662_b(side, crest + jitter, -0.08F).func_181666_a(0.18F, 0.19F, 0.20F, a).func_181675_d();
			buf.func_181662_b(side, 0.05F, 1.35F).func_181666_a(0.02F, 0.022F, 0.026F, a * 0.45F).func_181675_d();
		}
		tess.func_78381_a();
		GL11.glLineWidth(1.0F);
	}

	private float noise(float x, float z, float progress) {
		// Scales a sine of position and progress by 43758.5453 and subtracts func_76141_d of the
		// result, so neighbouring vertices get unrelated shades that change as progress moves.
		float value = MathHelper.func_76126_a(x * 12.9898F + z * 78.233F + progress * 24.0F) * 43758.5453F;
		return value - MathHelper.func_76141_d(value);
	}

	private float lerp(float a, float b, float t) {
		return a + (b - a) * t;
	}

	@Override
	protected ResourceLocation func_110775_a(EntityIronSandWave entity) {
		return TextureMap.field_174945_f;
	}

	public static final IRenderFactory<EntityIronSandWave> FACTORY = new IRenderFactory<EntityIronSandWave>() {
		@Override
		public Render<? super EntityIronSandWave> createRenderFor(RenderManager manager) {
			return new RenderIronSandWave(manager);
		}
	};
}
