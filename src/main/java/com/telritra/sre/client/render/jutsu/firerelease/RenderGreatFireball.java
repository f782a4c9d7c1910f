/*
 * Draws the great fireball with the shared fireball model, scaled up to 2.5 and drawn three units
 * above the entity position. Yaw and pitch are smoothed across the tick as in the smaller fireball
 * renderers, but the rotation is set up differently: yaw is not negated and is offset by 90
 * degrees, and pitch turns about z instead of x. World lighting is switched off only for the model
 * draw, and all transforms sit in one saved matrix that is restored at the end.
 */
package com.telritra.sre.client.render.jutsu.firerelease;

import com.telritra.sre.client.render.models.ModelFireball;
import com.telritra.sre.entities.jutsu.firerelease.EntityGreatFireball;

import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.client.registry.IRenderFactory;

public class RenderGreatFireball extends Render<EntityGreatFireball> {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("sre", "textures/entity/jutsu/firerelease/fireball_model.png");
    private final ModelFireball model = new ModelFireball();

    public RenderGreatFireball(RenderManager renderManager) {
        super(renderManager);
    }

    @Override
    public void func_76986_a(EntityGreatFireball entity, double x, double y, double z,
                             float entityYaw, float partialTicks) {
        GlStateManager.func_179094_E();
        // The model is lifted three units above the entity position before any rotation or scale,
        // so the lift itself is not scaled.
        GlStateManager.func_179109_b((float) x, (float) y + 3.0F, (float) z);

        // With partialTicks 0.5, a previous yaw of 80 and a current yaw of 100 give 90, so the
        // vertical-axis rotation below is 0.
        float yaw = entity.field_70126_B + (entity.field_70177_z - entity.field_70126_B)
                * partialTicks;
        float pitch = entity.field_70127_C + (entity.field_70125_A - entity.field_70127_C)
                * partialTicks;

        // The 90-degree offset turns the model a quarter turn, which is why pitch is applied about
        // z rather than x.
        GlStateManager.func_179114_b(yaw - 90.0F, 0.0F, 1.0F, 0.0F);
        GlStateManager.func_179114_b(pitch, 0.0F, 0.0F, 1.0F);
        // Flips y and z and enlarges the model 2.5 times, far larger than the other fireballs.
        GlStateManager.func_179152_a(2.5F, -2.5F, -2.5F);

        func_110776_a(TEXTURE);
        // Lighting is off for the model draw so world lighting does not shade the fireball, and it
        // is turned back on before the matrix is restored so later renderers draw lit.
        GlStateManager.func_179140_f();
        model.func_78088_a(entity, 0, 0, 0, yaw, pitch, 0.0625F);
        GlStateManager.func_179145_e();

        GlStateManager.func_179121_F();
    }

    @Override
    protected ResourceLocation func_110775_a(EntityGreatFireball entity) {
        return TEXTURE;
    }

    public static final IRenderFactory<EntityGreatFireball> FACTORY =
            new IRenderFactory<EntityGreatFireball>() {
                @Override
                public Render<? super EntityGreatFireball> createRenderFor(RenderManager manager) {
                    return new RenderGreatFireball(manager);
                }
            };
}
