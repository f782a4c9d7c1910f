/*
 * Draws the Chidori entity as a camera-facing stack of flat lightning quads. For each frame, the
 * render method turns the quads toward the viewer, shrinks them and sets additive blending. It
 * then uses the world's Random to pick some of the nine textures and give each a random roll
 * before calling TessellatorHelper.renderQuad. Because the choice and roll change every frame, the
 * effect flickers. Lighting, blending and the matrix are restored at the end.
 */
package com.telritra.sre.client.render.jutsu.lightningrelease;

import com.telritra.sre.client.render.TessellatorHelper;
import com.telritra.sre.entities.jutsu.lightningrelease.EntityChidori;

import java.util.Random;

import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.client.registry.IRenderFactory;

public class RenderChidori extends Render<EntityChidori> {

    /**
     * Nine layers to pick from. The loop walks them in array order, so later textures draw over
     * earlier ones.
     */
    private static final ResourceLocation[] TEXTURES = {
            new ResourceLocation("sre:textures/entity/jutsu/lightningrelease/chidori/lightning_1.png"),
            new ResourceLocation("sre:textures/entity/jutsu/lightningrelease/chidori/lightning_2.png"),
            new ResourceLocation("sre:textures/entity/jutsu/lightningrelease/chidori/lightning_3.png"),
            new ResourceLocation("sre:textures/entity/jutsu/lightningrelease/chidori/lightning_4.png"),
            new ResourceLocation("sre:textures/entity/jutsu/lightningrelease/chidori/lightning_5.png"),
            new ResourceLocation("sre:textures/entity/jutsu/lightningrelease/chidori/lightning_6.png"),
            new ResourceLocation("sre:textures/entity/jutsu/lightningrelease/chidori/lightning_7.png"),
            new ResourceLocation("sre:textures/entity/jutsu/lightningrelease/chidori/lightning_8.png"),
            new ResourceLocation("sre:textures/entity/jutsu/lightningrelease/chidori/lightning_9.png")
    };

    public RenderChidori(RenderManager manager) {
        super(manager);
    }

    @Override
    public void func_76986_a(EntityChidori entity, double x, double y, double z, float entityYaw, float partialTicks) {
        GlStateManager.func_179094_E();
        
        GlStateManager.func_179137_b(x, y, z);
        
        // Turning by 180 minus the viewer's yaw, then by minus the viewer's pitch, keeps the quads
        // facing the camera from any angle.
        GlStateManager.func_179114_b(180.0F - field_76990_c.field_78735_i, 0.0F, 1.0F, 0.0F);
        GlStateManager.func_179114_b(-field_76990_c.field_78732_j, 1.0F, 0.0F, 0.0F);
        
        GlStateManager.func_179152_a(0.4F, 0.4F, 0.4F);
        GlStateManager.func_179140_f();
        GlStateManager.func_179147_l();
        // SRC_ALPHA with ONE adds each layer's colour onto what is behind it, so overlapping bolts
        // brighten instead of covering each other.
        GlStateManager.func_187401_a(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
        RenderHelper.func_74518_a();

        // The world's shared Random, so drawing this entity also advances the values other code
        // draws from it.
        Random rand = entity.field_70170_p.field_73012_v;

        for (ResourceLocation tex : TEXTURES) {
            // Each texture has a one-in-two chance of drawing per frame, about 4.5 of the 9 layers
            // on average, and possibly none.
            if (rand.nextBoolean()) {
                func_110776_a(tex);
                // The inner push and pop keep each layer's random roll about Z from adding onto
                // the next layer's.
                GlStateManager.func_179094_E();
                GlStateManager.func_179114_b(rand.nextFloat() * 360.0F, 0.0F, 0.0F, 1.0F);
                TessellatorHelper.renderQuad();
                GlStateManager.func_179121_F();
            }
        }

        // Turns the standard item lighting back on, along with blending off and lighting on,
        // before popping the outer matrix.
        RenderHelper.func_74519_b();
        GlStateManager.func_179084_k();
        GlStateManager.func_179145_e();
        GlStateManager.func_179121_F();
    }

    /**
     * Returns only the first texture; the render method binds each chosen layer itself.
     */
    @Override
    protected ResourceLocation func_110775_a(EntityChidori entity) {
        return TEXTURES[0];
    }

    public static final IRenderFactory<EntityChidori> FACTORY = new IRenderFactory<EntityChidori>() {
        @Override
        public Render<? super EntityChidori> createRenderFor(RenderManager manager) {
            return new RenderChidori(manager);
        }
    };
}
