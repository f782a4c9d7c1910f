/*
 * Gives EntityWildWaterWave a renderer whose draw override adds no geometry, so this class draws
 * nothing for the entity. FACTORY supplies one instance for each RenderManager it is asked for.
 */
package com.telritra.sre.client.render.jutsu.waterrelease;

import com.telritra.sre.entities.jutsu.waterrelease.EntityWildWaterWave;

import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.client.registry.IRenderFactory;

public class RenderWildWaterWave extends Render<EntityWildWaterWave> {

    public RenderWildWaterWave(RenderManager manager) {
        super(manager);
    }

    @Override
    public void func_76986_a(EntityWildWaterWave entity, double x, double y, double z, float entityYaw, float partialTicks) {
        // Draws nothing.
    }

    /**
     * Returns null, which goes together with func_76986_a drawing nothing.
     */
    @Override
    protected ResourceLocation func_110775_a(EntityWildWaterWave entity) {
        return null;
    }

    /**
     * Each createRenderFor call builds a fresh RenderWildWaterWave tied to the manager passed in,
     * which is the form Forge's IRenderFactory registration takes.
     */
    public static final IRenderFactory<EntityWildWaterWave> FACTORY = new IRenderFactory<EntityWildWaterWave>() {
        @Override
        public Render<? super EntityWildWaterWave> createRenderFor(RenderManager manager) {
            return new RenderWildWaterWave(manager);
        }
    };
}
