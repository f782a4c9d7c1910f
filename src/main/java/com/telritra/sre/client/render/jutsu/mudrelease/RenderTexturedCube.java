/*
 * Draws one unit cube from (0, 0, 0) to (1, 1, 1) in a single tessellator pass, with the given
 * atlas sprite stretched over each of its six faces. Callers place and size it with the matrix
 * first; RenderMudFlow scales it and shifts it by -0.5 to centre it.
 */
package com.telritra.sre.client.render.jutsu.mudrelease;

import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;

import org.lwjgl.opengl.GL11;

final class RenderTexturedCube {

	private RenderTexturedCube() {
	}

	static void drawCube(TextureAtlasSprite sprite) {
		float u0 = sprite.func_94209_e();
		float u1 = sprite.func_94212_f();
		float v0 = sprite.func_94206_g();
		float v1 = sprite.func_94210_h();
		Tessellator tessellator = Tessellator.func_178181_a();
		BufferBuilder buffer = tessellator.func_178180_c();
		// Each face lists its four corners counter-clockwise as seen from outside, with the
		// sprite's full UV range and a unit normal pointing out of that face.
		buffer.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181710_j);

		vertex(buffer, 0, 0, 1, u0, v1, 0, 0, 1);
		vertex(buffer, 1, 0, 1, u1, v1, 0, 0, 1);
		vertex(buffer, 1, 1, 1, u1, v0, 0, 0, 1);
		vertex(buffer, 0, 1, 1, u0, v0, 0, 0, 1);

		vertex(buffer, 1, 0, 0, u0, v1, 0, 0, -1);
		vertex(buffer, 0, 0, 0, u1, v1, 0, 0, -1);
		vertex(buffer, 0, 1, 0, u1, v0, 0, 0, -1);
		vertex(buffer, 1, 1, 0, u0, v0, 0, 0, -1);

		vertex(buffer, 0, 0, 0, u0, v1, -1, 0, 0);
		vertex(buffer, 0, 0, 1, u1, v1, -1, 0, 0);
		vertex(buffer, 0, 1, 1, u1, v0, -1, 0, 0);
		vertex(buffer, 0, 1, 0, u0, v0, -1, 0, 0);

		vertex(buffer, 1, 0, 1, u0, v1, 1, 0, 0);
		vertex(buffer, 1, 0, 0, u1, v1, 1, 0, 0);
		vertex(buffer, 1, 1, 0, u1, v0, 1, 0, 0);
		vertex(buffer, 1, 1, 1, u0, v0, 1, 0, 0);

		vertex(buffer, 0, 1, 1, u0, v1, 0, 1, 0);
		vertex(buffer, 1, 1, 1, u1, v1, 0, 1, 0);
		vertex(buffer, 1, 1, 0, u1, v0, 0, 1, 0);
		vertex(buffer, 0, 1, 0, u0, v0, 0, 1, 0);

		vertex(buffer, 0, 0, 0, u0, v1, 0, -1, 0);
		vertex(buffer, 1, 0, 0, u1, v1, 0, -1, 0);
		vertex(buffer, 1, 0, 1, u1, v0, 0, -1, 0);
		vertex(buffer, 0, 0, 1, u0, v0, 0, -1, 0);

		tessellator.func_78381_a();
	}

	private static void vertex(BufferBuilder buffer, float x, float y, float z, float u, float v, float nx, float ny,
			float nz) {
		// Writes position, texture coordinate and normal in that order, which must match the
		// element order of the format the buffer was begun with.
		buffer.func_181662_b(x, y, z).func_187315_a(u, v).func_181663_c(nx, ny, nz).func_181675_d();
	}
}
