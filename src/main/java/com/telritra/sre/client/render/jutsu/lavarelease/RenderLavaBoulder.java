/*
 * Draws the lava boulder entity as a cube textured with the magma sprite from the block atlas. The
 * render method positions and turns it by the entity's interpolated yaw and pitch, then scales it.
 * It also binds the atlas, disables lighting and enables blending before drawCube emits six quads
 * through vertex. Blending and lighting are switched back and the matrix popped at the end.
 * FACTORY creates a renderer from a RenderManager.
 */
package com.telritra.sre.client.render.jutsu.lavarelease;

import com.telritra.sre.entities.jutsu.lavarelease.EntityLavaBoulder;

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

public class RenderLavaBoulder extends Render<EntityLavaBoulder> {

    public RenderLavaBoulder(RenderManager renderManager) {
        super(renderManager);
    }

    /**
     * The camera-relative x, y and z place the cube. entityYaw goes unused, as the rotation is
     * worked out from the entity's stored angles.
     */
    @Override
    public void func_76986_a(EntityLavaBoulder entity, double x, double y, double z, float entityYaw, float partialTicks) {
        GlStateManager.func_179094_E();
        GlStateManager.func_179137_b(x, y, z);
        
        // Interpolates between last tick's and this tick's angles. With prev 90, current 100 and
        // partialTicks 0.5, yaw is 90 + 10 * 0.5 = 95.
        float yaw = entity.field_70126_B + (entity.field_70177_z - entity.field_70126_B) * partialTicks;
        float pitch = entity.field_70127_C + (entity.field_70125_A - entity.field_70127_C) * partialTicks;
        GlStateManager.func_179114_b(-yaw, 0.0F, 1.0F, 0.0F);
        GlStateManager.func_179114_b(pitch, 1.0F, 0.0F, 0.0F);
        
        // The cube from drawCube is 1 unit per edge, so this scale makes it 0.66 blocks across.
        GlStateManager.func_179152_a(0.66F, 0.66F, 0.66F);

        // The magma sprite's UVs only point at the right texels while the block atlas is bound.
        func_110776_a(TextureMap.field_110575_b);
        GlStateManager.func_179140_f();
        GlStateManager.func_179147_l();
        // Standard alpha blending.
        GlStateManager.func_179112_b(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);

        // Looked up by name each frame. drawCube reads its UV bounds to cut the magma texture out
        // of the atlas.
        TextureAtlasSprite sprite = Minecraft.func_71410_x().func_147117_R().func_110572_b("minecraft:blocks/magma");
        drawCube(sprite);

        // Turns off blending and turns on lighting again, then pops the matrix from the start of
        // the method.
        GlStateManager.func_179084_k();
        GlStateManager.func_179145_e();
        GlStateManager.func_179121_F();
    }

    /**
     * Six outward-facing quads of half-size 0.5, ordered +Z, -Z, -X, +X, +Y, -Y. Each one is wound
     * counter-clockwise from outside and shows the full sprite, with v0 on the top edge.
     */
    private void drawCube(TextureAtlasSprite sprite) {
        float s = 0.5F;
        float u0 = sprite.func_94209_e();
        float u1 = sprite.func_94212_f();
        float v0 = sprite.func_94206_g();
        float v1 = sprite.func_94210_h();

        // The buffer has to be begun in GL_QUADS with position, UV and normal before any vertex is
        // added. Each face supplies exactly four vertices.
        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder buffer = tessellator.func_178180_c();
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
     * Adds position, UV and normal in the order the begun format expects, then closes the vertex.
     */
    private void vertex(BufferBuilder buffer, float x, float y, float z, float u, float v, float nx, float ny, float nz) {
        buffer.func_181662_b(x, y, z).func_187315_a(u, v).func_181663_c(nx, ny, nz).func_181675_d();
    }

    /**
     * Gives the block atlas, matching what the render method binds.
     */
    @Override
    protected ResourceLocation func_110775_a(EntityLavaBoulder entity) { return TextureMap.field_110575_b; }

    /**
     * Builds a fresh renderer for the RenderManager passed in.
     */
    public static final IRenderFactory<EntityLavaBoulder> FACTORY = new IRenderFactory<EntityLavaBoulder>() {
        @Override
        public Render<? super EntityLavaBoulder> createRenderFor(RenderManager manager) {
            return new RenderLavaBoulder(manager);
        }
    };
}
