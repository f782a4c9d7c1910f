/*
 * Attaches a no-op renderer to EntityVacuumBlade: the draw override emits nothing and no texture
 * is named. FACTORY hands out instances of it.
 */
package com.telritra.sre.client.render.jutsu.windrelease;

import com.telritra.sre.entities.jutsu.windrelease.EntityVacuumBlade;

import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.client.registry.IRenderFactory;

public class RenderVacuumBlade extends Render<EntityVacuumBlade> {

    public RenderVacuumBlade(RenderManager manager) {
        super(manager);
    }

    @Override
    public void func_76986_a(EntityVacuumBlade entity, double x, double y, double z, float entityYaw, float partialTicks) {
        // Draws nothing.
    }

    /**
     * Null is returned as the texture, matching the empty draw method.
     */
    @Override
    protected ResourceLocation func_110775_a(EntityVacuumBlade entity) {
        return null;
    }

    /**
     * A fresh RenderVacuumBlade is built for every createRenderFor call, using the RenderManager
     * that was passed in.
     */
    public static final IRenderFactory<EntityVacuumBlade> FACTORY = new IRenderFactory<EntityVacuumBlade>() {
        @Override
        public Render<? super EntityVacuumBlade> createRenderFor(RenderManager manager) {
            return new RenderVacuumBlade(manager);
        }
    };
}
