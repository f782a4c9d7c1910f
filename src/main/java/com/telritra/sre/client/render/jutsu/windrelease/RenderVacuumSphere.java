/*
 * Registers nothing visible for EntityVacuumSphere: this renderer's draw override is empty and its
 * texture lookup yields null. FACTORY creates instances of it.
 */
package com.telritra.sre.client.render.jutsu.windrelease;

import com.telritra.sre.entities.jutsu.windrelease.EntityVacuumSphere;

import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.client.registry.IRenderFactory;

public class RenderVacuumSphere extends Render<EntityVacuumSphere> {

    public RenderVacuumSphere(RenderManager manager) {
        super(manager);
    }

    @Override
    public void func_76986_a(EntityVacuumSphere entity, double x, double y, double z, float entityYaw, float partialTicks) {
        // Draws nothing.
    }

    /**
     * No texture is named, in line with func_76986_a drawing nothing.
     */
    @Override
    protected ResourceLocation func_110775_a(EntityVacuumSphere entity) {
        return null;
    }

    /**
     * Each request through createRenderFor yields a new RenderVacuumSphere tied to the given
     * RenderManager, as Forge's IRenderFactory interface expects.
     */
    public static final IRenderFactory<EntityVacuumSphere> FACTORY = new IRenderFactory<EntityVacuumSphere>() {
        @Override
        public Render<? super EntityVacuumSphere> createRenderFor(RenderManager manager) {
            return new RenderVacuumSphere(manager);
        }
    };
}
