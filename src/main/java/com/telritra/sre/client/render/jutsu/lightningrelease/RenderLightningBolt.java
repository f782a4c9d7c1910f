/*
 * Draws the lightning bolt entity as one large flat textured quad turned to the entity's current
 * yaw. The quad is built 2 by 2 units at z = 0, flipped about Z and scaled before drawing. Culling
 * is off so both sides show, and blending is on for the texture's alpha. State and the matrix are
 * restored at the end.
 */
package com.telritra.sre.client.render.jutsu.lightningrelease;

import com.telritra.sre.entities.jutsu.lightningrelease.EntityLightningBolt;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.client.registry.IRenderFactory;

import org.lwjgl.opengl.GL11;

public class RenderLightningBolt extends Render<EntityLightningBolt> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("sre:textures/entity/jutsu/lightningrelease/lightningbolt.png");

    public RenderLightningBolt(RenderManager manager) {
        super(manager);
    }

    @Override
    public void func_76986_a(EntityLightningBolt entity, double x, double y, double z, float entityYaw, float partialTicks) {
        GlStateManager.func_179094_E();
        GlStateManager.func_179137_b(x, y, z);
        // Uses rotationYaw with no partialTicks blending, so the turn steps once per tick instead
        // of sliding between ticks.
        GlStateManager.func_179114_b(180.0F - entity.field_70177_z, 0.0F, 1.0F, 0.0F);
        // The 180 degree roll maps (x, y) to (-x, -y), so the corner given UV (0, 0) ends up at
        // the top right.
        GlStateManager.func_179114_b(180.0F, 0.0F, 0.0F, 1.0F);
        // Scale acts on the vertices first, so the 2-unit quad becomes 12 wide by 8 tall.
        GlStateManager.func_179152_a(6.0F, 4.0F, 2.0F);
        GlStateManager.func_179147_l();
        GlStateManager.func_179112_b(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        // A flat quad has one front side, so culling is turned off for the draw and back on
        // afterwards.
        GlStateManager.func_179129_p();
        GlStateManager.func_179140_f();
        Minecraft.func_71410_x().func_110434_K().func_110577_a(TEXTURE);
        Tessellator tess = Tessellator.func_178181_a();
        BufferBuilder buf = tess.func_178180_c();
        buf.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181707_g);
        float size = 1.0F;
        // Corners run from (-1, -1) counter-clockwise, with UV 0 to 1 spanning the full texture.
        buf.func_181662_b(-size, -size, 0.0).func_187315_a(0, 0).func_181675_d();
        buf.func_181662_b(size, -size, 0.0).func_187315_a(1, 0).func_181675_d();
        buf.func_181662_b(size, size, 0.0).func_187315_a(1, 1).func_181675_d();
        buf.func_181662_b(-size, size, 0.0).func_187315_a(0, 1).func_181675_d();
        tess.func_78381_a();
        GlStateManager.func_179089_o();
        GlStateManager.func_179084_k();
        GlStateManager.func_179145_e();
        GlStateManager.func_179121_F();
    }

    @Override
    protected ResourceLocation func_110775_a(EntityLightningBolt entity) {
        return TEXTURE;
    }

    public static final IRenderFactory<EntityLightningBolt> FACTORY = new IRenderFactory<EntityLightningBolt>() {
        @Override public Render<? super EntityLightningBolt> createRenderFor(RenderManager manager) { return new RenderLightningBolt(manager); }
    };
}
