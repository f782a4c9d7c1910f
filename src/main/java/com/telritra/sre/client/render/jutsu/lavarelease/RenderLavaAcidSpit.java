/*
 * Draws the lava acid spit entity as a small cube covered on all six sides by the lava sprite from
 * the block texture atlas. The render method moves to the entity, turns by its interpolated yaw
 * and pitch, and shrinks the cube. It then binds the atlas, turns lighting off and blending on,
 * and passes the sprite to drawCube, which writes 24 vertices through vertex. Lighting and
 * blending are switched back and the pushed matrix is popped before returning. The static FACTORY
 * builds a renderer from a given RenderManager.
 */
package com.telritra.sre.client.render.jutsu.lavarelease;

import com.telritra.sre.entities.jutsu.lavarelease.EntityLavaAcidSpit;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.client.registry.IRenderFactory;

import org.lwjgl.opengl.GL11;

public class RenderLavaAcidSpit extends Render<EntityLavaAcidSpit> {

    public RenderLavaAcidSpit(RenderManager renderManager) {
        super(renderManager);
    }

    /**
     * x, y and z arrive relative to the camera, so translating by them puts the cube on the
     * entity. entityYaw is ignored; the angles come from the entity's own previous and current
     * rotation instead.
     */
    @Override
    public void func_76986_a(EntityLavaAcidSpit entity, double x, double y, double z, float entityYaw, float partialTicks) {
        GlStateManager.func_179094_E();
        GlStateManager.func_179137_b(x, y, z);
        
        // Blends last tick's angle with this tick's by partialTicks so the turn stays smooth
        // between ticks. For example, prev 10, current 20 and partialTicks 0.25 give 10 + 10 *
        // 0.25 = 12.5 degrees.
        float yaw = entity.field_70126_B + (entity.field_70177_z - entity.field_70126_B) * partialTicks;
        float pitch = entity.field_70127_C + (entity.field_70125_A - entity.field_70127_C) * partialTicks;
        // Yaw about Y is applied before pitch about X, so the pitch tilts the cube about its own
        // already-turned X axis rather than the world's.
        GlStateManager.func_179114_b(-yaw, 0.0F, 1.0F, 0.0F);
        GlStateManager.func_179114_b(pitch, 1.0F, 0.0F, 0.0F);
        
        // drawCube spans -0.5 to 0.5, one unit per edge, so halving it gives a cube 0.5 blocks
        // across.
        GlStateManager.func_179152_a(0.5F, 0.5F, 0.5F);

        // The sprite's UVs are coordinates inside the block atlas, so that atlas has to be the
        // bound texture when drawCube runs.
        func_110776_a(TextureMap.field_110575_b);
        GlStateManager.func_179140_f();
        GlStateManager.func_179147_l();
        // Ordinary alpha blending.
        GlStateManager.func_179112_b(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);

        // Fetched from the block atlas by name on every frame. Its min and max U and V mark the
        // atlas rectangle that drawCube maps onto each face.
        TextureAtlasSprite sprite = Minecraft.func_71410_x().func_147117_R().func_110572_b("minecraft:blocks/lava_still");
        drawCube(sprite);

        // Undoes the blend and lighting changes, then pops the matrix pushed at the start, so
        // entities drawn afterwards are not left blended, unlit or offset.
        GlStateManager.func_179084_k();
        GlStateManager.func_179145_e();
        GlStateManager.func_179121_F();
    }

    /**
     * Faces go +Z, -Z, -X, +X, +Y, -Y, each wound counter-clockwise when seen from outside with a
     * normal pointing outward. Bottom corners take v1 and top corners v0, so the sprite stands
     * upright on the four side faces.
     */
    private void drawCube(TextureAtlasSprite sprite) {
        float s = 0.5F;
        float u0 = sprite.func_94209_e();
        float u1 = sprite.func_94212_f();
        float v0 = sprite.func_94206_g();
        float v1 = sprite.func_94210_h();

        // The buffer is begun once, filled with all six faces and drawn once, so the cube goes out
        // in a single draw.
        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder buffer = tessellator.func_178180_c();
        // GL_QUADS, so vertices must come in groups of four.
        buffer.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181710_j);

        vertex(buffer, -s, -s,  s, u0, v1, 0, 0, 1);
        vertex(buffer,  s, -s,  s, u1, v1, 0, 0, 1);
        vertex(buffer,  s,  s,  s, u1, v0, 0, 0, 1);
        vertex(buffer, -s,  s,  s, u0, v0, 0, 0, 1);

        vertex(buffer,  s, -s, -s, u0, v1, 0, 0, -1);
        vertex(buffer, -s, -s, -s, u1, v1, 0, 0, -1);
        vertex(buffer, -s,  s, -s, u1, v0, 0, 0, -1);
        vertex(buffer,  s,  s, -s, u0, v0, 0, 0, -1);

        vertex(buffer, -s, -s, -s, u0, v1, -1, 0, 0);
        vertex(buffer, -s, -s,  s, u1, v1, -1, 0, 0);
        vertex(buffer, -s,  s,  s, u1, v0, -1, 0, 0);
        vertex(buffer, -s,  s, -s, u0, v0, -1, 0, 0);

        vertex(buffer,  s, -s,  s, u0, v1, 1, 0, 0);
        vertex(buffer,  s, -s, -s, u1, v1, 1, 0, 0);
        vertex(buffer,  s,  s, -s, u1, v0, 1, 0, 0);
        vertex(buffer,  s,  s,  s, u0, v0, 1, 0, 0);

        vertex(buffer, -s,  s,  s, u0, v1, 0, 1, 0);
        vertex(buffer,  s,  s,  s, u1, v1, 0, 1, 0);
        vertex(buffer,  s,  s, -s, u1, v0, 0, 1, 0);
        vertex(buffer, -s,  s, -s, u0, v0, 0, 1, 0);

        vertex(buffer, -s, -s, -s, u0, v1, 0, -1, 0);
        vertex(buffer,  s, -s, -s, u1, v1, 0, -1, 0);
        vertex(buffer,  s, -s,  s, u1, v0, 0, -1, 0);
        vertex(buffer, -s, -s,  s, u0, v0, 0, -1, 0);

        tessellator.func_78381_a();
    }

    /**
     * Writes position, UV and normal in the order of the POSITION_TEX_NORMAL format the buffer was
     * begun with, then ends the vertex.
     */
    private void vertex(BufferBuilder buffer, float x, float y, float z, float u, float v, float nx, float ny, float nz) {
        buffer.func_181662_b(x, y, z).func_187315_a(u, v).func_181663_c(nx, ny, nz).func_181675_d();
    }

    /**
     * Returns the block atlas, the same texture the render method binds itself.
     */
    @Override
    protected ResourceLocation func_110775_a(EntityLavaAcidSpit entity) { return TextureMap.field_110575_b; }

    /**
     * Each call builds a new renderer tied to the RenderManager it is given.
     */
    public static final IRenderFactory<EntityLavaAcidSpit> FACTORY = new IRenderFactory<EntityLavaAcidSpit>() {
        @Override
        public Render<? super EntityLavaAcidSpit> createRenderFor(RenderManager manager) {
            return new RenderLavaAcidSpit(manager);
        }
    };
}
