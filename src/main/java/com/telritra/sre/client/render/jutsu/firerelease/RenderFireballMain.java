/*
 * Draws the main fireball with the shared fireball model, turned to the entity's smoothed yaw and
 * pitch and scaled to 0.8. Everything happens in one saved matrix: move to the entity position,
 * rotate, scale, bind the texture, draw the model, then restore, so none of these transforms
 * carries over to later renderers.
 */
package com.telritra.sre.client.render.jutsu.firerelease;

import com.telritra.sre.client.render.models.ModelFireball;
import com.telritra.sre.entities.jutsu.firerelease.EntityFireballMain;

import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.client.registry.IRenderFactory;

public class RenderFireballMain extends Render<EntityFireballMain> {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("sre", "textures/entity/jutsu/firerelease/fireball_model.png");
    private final ModelFireball model = new ModelFireball();

    public RenderFireballMain(RenderManager renderManager) {
        super(renderManager);
    }

    @Override
    public void func_76986_a(EntityFireballMain entity, double x, double y, double z,
                             float entityYaw, float partialTicks) {
        GlStateManager.func_179094_E();
        GlStateManager.func_179109_b((float) x, (float) y, (float) z);

        // Blends the previous tick's angle toward the current one by partialTicks, the fraction of
        // the tick already elapsed: a previous yaw of 10, a current yaw of 30 and partialTicks of
        // 0.25 give 15.
        float yaw =
                entity.field_70126_B + (entity.field_70177_z - entity.field_70126_B) * partialTicks;
        float pitch =
                entity.field_70127_C + (entity.field_70125_A - entity.field_70127_C) * partialTicks;

        // Yaw is negated about the vertical axis and pitch is applied about x; the model takes
        // these rotations in reverse of call order, so it is pitched first and then turned.
        GlStateManager.func_179114_b(-yaw, 0.0F, 1.0F, 0.0F);
        GlStateManager.func_179114_b(pitch, 1.0F, 0.0F, 0.0F);
        // The negative y and z factors flip the model on those axes, and the size 0.8 makes it
        // larger than the small fireball's 0.55.
        GlStateManager.func_179152_a(0.8F, -0.8F, -0.8F);

        func_110776_a(TEXTURE);
        // 0.0625 is one sixteenth, the unit the model parts are sized in; the three leading
        // animation arguments are zero.
        model.func_78088_a(entity, 0, 0, 0, yaw, pitch, 0.0625F);

        GlStateManager.func_179121_F();
    }

    @Override
    protected ResourceLocation func_110775_a(EntityFireballMain entity) {
        return TEXTURE;
    }

    public static final IRenderFactory<EntityFireballMain> FACTORY =
            new IRenderFactory<EntityFireballMain>() {
                @Override
                public RenderFireballMain createRenderFor(RenderManager manager) {
                    return new RenderFireballMain(manager);
                }
            };
}
