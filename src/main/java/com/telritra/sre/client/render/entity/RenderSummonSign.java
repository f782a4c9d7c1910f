package com.telritra.sre.client.render.entity;

import com.telritra.sre.client.render.TessellatorHelper;
import com.telritra.sre.entities.misc.EntitySummonSign;

import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.client.registry.IRenderFactory;

/**
 * Renders the summoning seal as a flat textured square lying on the ground at the entity's
 * position, using the {@code summon_sign.png} texture.
 */
public class RenderSummonSign extends Render<EntitySummonSign> {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("sre:textures/entity/misc/summon_sign.png");

    /** Side of the seal in blocks. */
    private static final float SIZE = 2.0F;

    public RenderSummonSign(RenderManager renderManager) {
        super(renderManager);
        this.field_76989_e = 0.0F;
    }

    @Override
    public void func_76986_a(EntitySummonSign entity, double x, double y, double z, float entityYaw, float partialTicks) {
        GlStateManager.func_179094_E();
        // The small lift keeps the seal off the ground surface so the two don't flicker against
        // each other.
        GlStateManager.func_179137_b(x, y + 0.02, z);
        // Lay the quad flat on the ground.
        GlStateManager.func_179114_b(-90F, 1F, 0F, 0F);
        GlStateManager.func_179140_f();
        GlStateManager.func_179147_l();
        GlStateManager.func_187401_a(
                GlStateManager.SourceFactor.SRC_ALPHA,
                GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
        // Visible from both sides.
        GlStateManager.func_179129_p();
        GlStateManager.func_179152_a(SIZE, SIZE, SIZE);

        this.func_110776_a(TEXTURE);
        TessellatorHelper.renderQuad();

        GlStateManager.func_179089_o();
        GlStateManager.func_179084_k();
        GlStateManager.func_179145_e();
        GlStateManager.func_179121_F();
    }

    @Override
    protected ResourceLocation func_110775_a(EntitySummonSign entity) {
        return TEXTURE;
    }

    public static final IRenderFactory<EntitySummonSign> FACTORY = new IRenderFactory<EntitySummonSign>() {
        @Override
        public Render<? super EntitySummonSign> createRenderFor(RenderManager manager) {
            return new RenderSummonSign(manager);
        }
    };
}
