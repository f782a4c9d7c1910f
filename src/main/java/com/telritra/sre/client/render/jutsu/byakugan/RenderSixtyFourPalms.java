/*
 * Draws the Sixty-Four Palms entity as a flat, partly see-through textured quad sitting just above
 * its position, sized from the entity's radius. The quad's vertices come from
 * TessellatorHelper.renderQuad. This class only sets up the transform, lighting, blending, face
 * and colour state around that call, then undoes those changes in reverse order before
 * func_179121_F.
 */
package com.telritra.sre.client.render.jutsu.byakugan;

import com.telritra.sre.client.render.TessellatorHelper;
import com.telritra.sre.entities.jutsu.byakugan.EntitySixtyFourPalms;

import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.client.registry.IRenderFactory;

/**
 * Renders the Sixty-Four Palms jutsu as a translucent horizontal disc at the
 * entity's position, using the {@code hakke_rokujuyon.png} texture.
 */
public class RenderSixtyFourPalms extends Render<EntitySixtyFourPalms> {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("sre:textures/entity/jutsu/byakugan/hakke_rokujuyon.png");

    public RenderSixtyFourPalms(RenderManager renderManager) {
        super(renderManager);
        this.field_76989_e = 0.0F;
    }

    @Override
    public void func_76986_a(EntitySixtyFourPalms entity, double x, double y, double z, float entityYaw, float partialTicks) {
        GlStateManager.func_179094_E();
        // The 0.02 lift keeps the quad slightly above the ground surface, so the two do not share
        // the same depth.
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

        // Size the quad from the entity's radius.
        float diameter = (float) (entity.getRadius() * 4.0);
        // The scale is radius × 4 on all three axes; for example, radius 2.5 scales by 10. The
        // quad's final size therefore also depends on the unit size that
        // TessellatorHelper.renderQuad draws.
        GlStateManager.func_179152_a(diameter, diameter, diameter);

        // An alpha of 0.85, combined with the blending set above, lets the ground show faintly
        // through the texture.
        GlStateManager.func_179131_c(1F, 1F, 1F, 0.85F);
        this.func_110776_a(TEXTURE);
        TessellatorHelper.renderQuad();

        // Colour goes back to opaque white before the remaining state is restored, so later
        // renders do not inherit the translucency.
        GlStateManager.func_179131_c(1F, 1F, 1F, 1F);
        GlStateManager.func_179089_o();
        GlStateManager.func_179084_k();
        GlStateManager.func_179145_e();
        GlStateManager.func_179121_F();
    }

    @Override
    protected ResourceLocation func_110775_a(EntitySixtyFourPalms entity) {
        return TEXTURE;
    }

    public static final IRenderFactory<EntitySixtyFourPalms> FACTORY = new IRenderFactory<EntitySixtyFourPalms>() {
        @Override
        public Render<? super EntitySixtyFourPalms> createRenderFor(RenderManager manager) {
            return new RenderSixtyFourPalms(manager);
        }
    };
}
