/*
 * Draws the pellet as a ModelSteelSphere textured with the iron sand block image, tinted dark grey
 * and spun about the y axis by 42 per tick, so tick 10 with partialTicks 0.5 gives 441.
 */
package com.telritra.sre.client.render.jutsu.magnetrelease;

import com.telritra.sre.client.render.models.ModelSteelSphere;
import com.telritra.sre.entities.jutsu.magnetrelease.EntityIronSandPellet;

import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.client.registry.IRenderFactory;

/**
 * Renders the pellet as a small, dark, spinning steel sphere.
 */
public class RenderIronSandPellet extends Render<EntityIronSandPellet> {

    private static final ResourceLocation TEXTURE = new ResourceLocation("sre", "textures/blocks/iron_sand_block.png");
    /**
     * Shrinks the model to 0.012 of its model units; the model is then drawn with a scale argument
     * of 1, so this is the only scaling applied.
     */
    private static final float MODEL_SCALE = 0.012f;
    private final ModelSteelSphere model = new ModelSteelSphere();

    public RenderIronSandPellet(RenderManager renderManager) {
        super(renderManager);
        this.field_76989_e = 0.02f;
    }

    @Override
    public void func_76986_a(EntityIronSandPellet entity, double x, double y, double z, float entityYaw, float partialTicks) {
        float spin = (entity.field_70173_aa + partialTicks) * 42.0f;

        GlStateManager.func_179094_E();
        GlStateManager.func_179137_b(x, y, z);
        GlStateManager.func_179114_b(spin, 0.0f, 1.0f, 0.0f);
        GlStateManager.func_179152_a(MODEL_SCALE, MODEL_SCALE, MODEL_SCALE);

        func_110776_a(TEXTURE);
        GlStateManager.func_179129_p();
        // Sets red, green and blue to 0.18 at full alpha to darken the texture; these values go
        // back to 1 after the model is drawn so later renders are unaffected.
        GlStateManager.func_179131_c(0.18f, 0.18f, 0.18f, 1.0f);
        // Only partialTicks and the final scale of 1 carry values; the other motion arguments are
        // zero.
        model.func_78088_a(entity, 0, 0, partialTicks, 0, 0, 1);
        GlStateManager.func_179131_c(1.0f, 1.0f, 1.0f, 1.0f);
        GlStateManager.func_179089_o();
        GlStateManager.func_179121_F();
    }

    @Override
    protected ResourceLocation func_110775_a(EntityIronSandPellet entity) {
        return TEXTURE;
    }

    public static final IRenderFactory<EntityIronSandPellet> FACTORY = new IRenderFactory<EntityIronSandPellet>() {
        @Override
        public Render<? super EntityIronSandPellet> createRenderFor(RenderManager manager) {
            return new RenderIronSandPellet(manager);
        }
    };
}
