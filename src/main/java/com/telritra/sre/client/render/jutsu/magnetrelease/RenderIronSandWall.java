/*
 * Registers for EntityIronSandWall a renderer that draws nothing, since its draw method has an
 * empty body, and returns null for the texture because no texture is ever bound. FACTORY supplies
 * a new instance for every RenderManager passed in.
 */
package com.telritra.sre.client.render.jutsu.magnetrelease;

import com.telritra.sre.entities.jutsu.magnetrelease.EntityIronSandWall;

import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.client.registry.IRenderFactory;

/**
 * Renders nothing.
 */
public class RenderIronSandWall extends Render<EntityIronSandWall> {

    public RenderIronSandWall(RenderManager renderManager) {
        super(renderManager);
    }

    @Override
    public void func_76986_a(EntityIronSandWall entity, double x, double y, double z, float entityYaw, float partialTicks) {}

    @Override
    protected ResourceLocation func_110775_a(EntityIronSandWall entity) { return null; }

    /**
     * Anonymous factory that returns a new renderer on each call.
     */
    public static final IRenderFactory<EntityIronSandWall> FACTORY = new IRenderFactory<EntityIronSandWall>() {
        @Override
        public Render<? super EntityIronSandWall> createRenderFor(RenderManager manager) {
            return new RenderIronSandWall(manager);
        }
    };
}
