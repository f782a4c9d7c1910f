/*
 * Gives EntityIronSandDrizzle a renderer whose draw method is empty, so the entity has no visible
 * shape of its own, and whose texture lookup returns null since nothing is drawn. FACTORY creates
 * one renderer for each RenderManager it is handed.
 */
package com.telritra.sre.client.render.jutsu.magnetrelease;

import com.telritra.sre.entities.jutsu.magnetrelease.EntityIronSandDrizzle;

import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.client.registry.IRenderFactory;

/**
 * Renders nothing.
 */
public class RenderIronSandDrizzle extends Render<EntityIronSandDrizzle> {

    public RenderIronSandDrizzle(RenderManager renderManager) {
        super(renderManager);
    }

    @Override
    public void func_76986_a(EntityIronSandDrizzle entity, double x, double y, double z, float entityYaw, float partialTicks) {}

    @Override
    protected ResourceLocation func_110775_a(EntityIronSandDrizzle entity) { return null; }

    /**
     * Anonymous factory in which each call builds a fresh renderer.
     */
    public static final IRenderFactory<EntityIronSandDrizzle> FACTORY = new IRenderFactory<EntityIronSandDrizzle>() {
        @Override
        public Render<? super EntityIronSandDrizzle> createRenderFor(RenderManager manager) {
            return new RenderIronSandDrizzle(manager);
        }
    };
}
