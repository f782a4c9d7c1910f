/*
 * Draws a translucent steel-blue zone on the ground around the entity. The zone has five layers: a
 * filled disc, a band at its rim, two circle outlines (one at ground level and a smaller one 2.4
 * units up), and 16 vertical beams. The radius and alpha come from the entity each frame, and each
 * layer uses a fixed fraction of that alpha. Texturing and lighting are disabled for the whole
 * draw, blending is enabled, and depth writes are turned off so the translucent layers do not hide
 * one another. All of these are undone before the matrix is popped. Each helper fills and draws
 * its own tessellator batch with position-and-colour vertices.
 */
package com.telritra.sre.client.render.jutsu.steelrelease;

import com.telritra.sre.entities.jutsu.steelrelease.EntitySteelDomain;

import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.MathHelper;
import net.minecraftforge.fml.client.registry.IRenderFactory;

import org.lwjgl.opengl.GL11;

public class RenderSteelDomain extends Render<EntitySteelDomain> {

	/**
	 * 56 segments of about 6.4 degrees each, shared by the disc, the ring and both outlines.
	 */
	private static final int SEGMENTS = 56;

	public RenderSteelDomain(RenderManager renderManager) {
		super(renderManager);
	}

	@Override
	public void func_76986_a(EntitySteelDomain entity, double x, double y, double z, float entityYaw, float partialTicks) {
		float radius = entity.getVisualRadius(partialTicks);
		float alpha = entity.getVisualAlpha(partialTicks);
		// A near-zero radius or alpha draws nothing and changes no GL state.
		if (radius <= 0.01F || alpha <= 0.01F) {
			return;
		}

		GlStateManager.func_179094_E();
		// The 0.03 lift keeps the flat layers just above the entity's base height.
		GlStateManager.func_179137_b(x, y + 0.03D, z);
		GlStateManager.func_179090_x();
		GlStateManager.func_179140_f();
		GlStateManager.func_179147_l();
		GlStateManager.func_179129_p();
		GlStateManager.func_179112_b(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		GlStateManager.func_179132_a(false);

		// At full entity alpha, the layer alphas are 0.06 for the disc, 0.12 for the band, 0.65
		// for the outer outline, 0.28 for the raised outline and 0.22 for the beams. The disc
		// (0.96 r) extends under the band (0.9 r to r).
		renderDisc(radius * 0.96F, 0.74F, 0.79F, 0.88F, 0.06F * alpha);
		renderRing(radius * 0.9F, radius, 0.76F, 0.82F, 0.92F, 0.12F * alpha);
		renderCircleOutline(radius, 0.0F, 0.82F, 0.87F, 0.98F, 0.65F * alpha, 1.55F);
		renderCircleOutline(radius * 0.82F, 2.4F, 0.68F, 0.74F, 0.9F, 0.28F * alpha, 1.0F);
		renderVerticalBeams(radius, 2.4F, 0.62F, 0.69F, 0.86F, 0.22F * alpha);

		// Restores depth writes, culling, blending, lighting and texturing in reverse order of how
		// they were changed.
		GlStateManager.func_179132_a(true);
		GlStateManager.func_179089_o();
		GlStateManager.func_179084_k();
		GlStateManager.func_179145_e();
		GlStateManager.func_179098_w();
		GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
		GlStateManager.func_179121_F();
	}

	private void renderDisc(float radius, float r, float g, float b, float a) {
		Tessellator tess = Tessellator.func_178181_a();
		BufferBuilder buf = tess.func_178180_c();
		// A triangle fan: the centre vertex comes first, then the rim. Looping to i ==
		// SEGMENTS repeats the first rim point to close the disc.
		buf.func_181668_a(GL11.GL_TRIANGLE_FAN, DefaultVertexFormats.field_181706_f);
		buf.func_181662_b(0.0D, 0.0D, 0.0D).func_181666_a(r, g, b, a).func_181675_d();
		for (int i = 0; i <= SEGMENTS; i++) {
			double ang = (Math.PI * 2.0D * i) / SEGMENTS;
			double px = Math.cos(ang) * radius;
			double pz = Math.sin(ang) * radius;
			buf.func_181662_b(px, 0.0D, pz).func_181666_a(r, g, b, a).func_181675_d();
		}
		tess.func_78381_a();
	}

	private void renderRing(float inner, float outer, float r, float g, float b, float a) {
		Tessellator tess = Tessellator.func_178181_a();
		BufferBuilder buf = tess.func_178180_c();
		// A triangle strip alternating outer and inner vertices. Inner vertices get half
		// alpha so the ring fades inward.
		buf.func_181668_a(GL11.GL_TRIANGLE_STRIP, DefaultVertexFormats.field_181706_f);
		for (int i = 0; i <= SEGMENTS; i++) {
			double ang = (Math.PI * 2.0D * i) / SEGMENTS;
			double cos = Math.cos(ang);
			double sin = Math.sin(ang);
			buf.func_181662_b(cos * outer, 0.0D, sin * outer).func_181666_a(r, g, b, a).func_181675_d();
			buf.func_181662_b(cos * inner, 0.0D, sin * inner).func_181666_a(r, g, b, a * 0.5F).func_181675_d();
		}
		tess.func_78381_a();
	}

	private void renderCircleOutline(float radius, float y, float r, float g, float b, float a, float lineWidth) {
		// Line width is global GL state, so it is reset to 1.0 after drawing.
		GL11.glLineWidth(lineWidth);
		Tessellator tess = Tessellator.func_178181_a();
		BufferBuilder buf = tess.func_178180_c();
		buf.func_181668_a(GL11.GL_LINE_STRIP, DefaultVertexFormats.field_181706_f);
		// Running i up to SEGMENTS repeats the first point, which closes the line strip into a
		// full circle.
		for (int i = 0; i <= SEGMENTS; i++) {
			double ang = (Math.PI * 2.0D * i) / SEGMENTS;
			buf.func_181662_b(Math.cos(ang) * radius, y, Math.sin(ang) * radius).func_181666_a(r, g, b, a).func_181675_d();
		}
		tess.func_78381_a();
		GL11.glLineWidth(1.0F);
	}

	private void renderVerticalBeams(float radius, float height, float r, float g, float b, float a) {
		Tessellator tess = Tessellator.func_178181_a();
		BufferBuilder buf = tess.func_178180_c();
		// Separate lines, one vertex pair per beam. Heights range over 0.5-1.0 times
		// height; with 2.4 that is 1.2 to 2.4.
		buf.func_181668_a(GL11.GL_LINES, DefaultVertexFormats.field_181706_f);
		int beams = 16;
		for (int i = 0; i < beams; i++) {
			// Beams are 22.5 degrees apart. Because of sin(2 * angle), the height peaks twice
			// around the circle. Beam 2 (angle pi/4) reaches the full 2.4, and beam 6 (angle
			// 3pi/4) reaches only 1.2.
			float phase = (float) i / beams;
			float angle = phase * ((float) Math.PI * 2.0F);
			float localHeight = height * (0.75F + 0.25F * MathHelper.func_76126_a(angle * 2.0F));
			double px = Math.cos(angle) * radius;
			double pz = Math.sin(angle) * radius;
			buf.func_181662_b(px, 0.0D, pz).func_181666_a(r, g, b, a).func_181675_d();
			// The top vertex has a quarter of the base alpha, so each beam fades as it rises.
			buf.func_181662_b(px, localHeight, pz).func_181666_a(r, g, b, a * 0.25F).func_181675_d();
		}
		tess.func_78381_a();
	}

	@Override
	protected ResourceLocation func_110775_a(EntitySteelDomain entity) {
		// The render method disables texturing and binds nothing, so this location is not used by
		// its drawing.
		return TextureMap.field_174945_f;
	}

	public static final IRenderFactory<EntitySteelDomain> FACTORY = new IRenderFactory<EntitySteelDomain>() {
		@Override
		public Render<? super EntitySteelDomain> createRenderFor(RenderManager manager) {
			return new RenderSteelDomain(manager);
		}
	};
}
