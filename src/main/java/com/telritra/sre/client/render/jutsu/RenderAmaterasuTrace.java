/*
 * Renders a short dark streak for an Amaterasu trace entity as two crossed textured quads using a
 * block-atlas sprite. The render method interpolates rotation between ticks and turns the matrix
 * by yaw and pitch. It then draws translucently without depth writes and restores lighting,
 * culling, blending, depth writing and colour before popping the matrix.
 */
package com.telritra.sre.client.render.jutsu;

import com.telritra.sre.entities.jutsu.sharingan.EntityAmaterasuTrace;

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

public class RenderAmaterasuTrace extends Render<EntityAmaterasuTrace> {

    private static final String AMATERASU_LAYER_1 = "sre:blocks/amaterasu/amaterasu_layer_1";

    /**
     * Returns a fresh renderer for whatever RenderManager it is handed.
     */
    public static final IRenderFactory<EntityAmaterasuTrace> FACTORY = new IRenderFactory<EntityAmaterasuTrace>() {
        @Override
        public Render<? super EntityAmaterasuTrace> createRenderFor(RenderManager manager) {
            return new RenderAmaterasuTrace(manager);
        }
    };

    public RenderAmaterasuTrace(RenderManager renderManager) {
        super(renderManager);
    }

    @Override
    public void func_76986_a(EntityAmaterasuTrace entity, double x, double y, double z, float entityYaw, float partialTicks) {
        // UVs come from the sprite's sub-rectangle because the block atlas packs many textures
        // into one image; binding that atlas below is what makes these coordinates valid.
        TextureAtlasSprite sprite = Minecraft.func_71410_x().func_147117_R().func_110572_b(AMATERASU_LAYER_1);
        float minU = sprite.func_94209_e();
        float minV = sprite.func_94206_g();
        float maxU = sprite.func_94212_f();
        float maxV = sprite.func_94210_h();

        // Previous and current rotation are blended by partialTicks to smooth motion between
        // ticks; for example, yaw 10 then 30 at partialTicks 0.5 gives 20.
        float yaw = entity.field_70126_B + (entity.field_70177_z - entity.field_70126_B) * partialTicks;
        float pitch = entity.field_70127_C + (entity.field_70125_A - entity.field_70127_C) * partialTicks;

        GlStateManager.func_179094_E();
        GlStateManager.func_179137_b(x, y, z);
        GlStateManager.func_179114_b(yaw - 90f, 0f, 1f, 0f);
        GlStateManager.func_179114_b(pitch, 0f, 0f, 1f);

        GlStateManager.func_179140_f();
        GlStateManager.func_179147_l();
        // Colour blends by source alpha while the alpha channel keeps the source value, so the
        // translucent streak darkens what lies behind it.
        GlStateManager.func_187428_a(
                GlStateManager.SourceFactor.SRC_ALPHA,
                GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA,
                GlStateManager.SourceFactor.ONE,
                GlStateManager.DestFactor.ZERO);
        GlStateManager.func_179129_p();
        // Depth writing is off so the translucent quads do not hide things drawn after them; it is
        // switched back on below.
        GlStateManager.func_179132_a(false);

        func_110776_a(TextureMap.field_110575_b);
        // The tint multiplies the texture down to a near-black 0.14 grey at 0.92 alpha. It is
        // reset to white afterward so later draws are not tinted.
        GlStateManager.func_179131_c(0.14F, 0.14F, 0.14F, 0.92F);

        // The streak is 0.9 long, centred on the entity, and 0.16 thick.
        float length = 0.9f;
        float halfLength = length * 0.5f;
        float width = 0.08f;

        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder buffer = tessellator.func_178180_c();

        // One quad lies in the XY plane and one in XZ, crossing along X so the streak has area
        // from most views; culling is off so both faces show.
        buffer.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181707_g);
        buffer.func_181662_b(-halfLength, -width, 0.0D).func_187315_a(minU, maxV).func_181675_d();
        buffer.func_181662_b(halfLength, -width, 0.0D).func_187315_a(maxU, maxV).func_181675_d();
        buffer.func_181662_b(halfLength, width, 0.0D).func_187315_a(maxU, minV).func_181675_d();
        buffer.func_181662_b(-halfLength, width, 0.0D).func_187315_a(minU, minV).func_181675_d();

        buffer.func_181662_b(-halfLength, 0.0D, -width).func_187315_a(minU, maxV).func_181675_d();
        buffer.func_181662_b(halfLength, 0.0D, -width).func_187315_a(maxU, maxV).func_181675_d();
        buffer.func_181662_b(halfLength, 0.0D, width).func_187315_a(maxU, minV).func_181675_d();
        buffer.func_181662_b(-halfLength, 0.0D, width).func_187315_a(minU, minV).func_181675_d();
        tessellator.func_78381_a();

        GlStateManager.func_179132_a(true);
        GlStateManager.func_179089_o();
        GlStateManager.func_179084_k();
        GlStateManager.func_179145_e();
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);

        GlStateManager.func_179121_F();
    }

    @Override
    protected ResourceLocation func_110775_a(EntityAmaterasuTrace entity) {
        // Returns the block atlas, the texture the sprite UVs refer to.
        return TextureMap.field_110575_b;
    }
}
