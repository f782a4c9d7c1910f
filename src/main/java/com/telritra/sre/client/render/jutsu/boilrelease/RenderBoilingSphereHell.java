/*
 * Gives the boiling sphere hell entity a renderer that draws nothing: the render method is empty
 * and the texture lookup returns null. FACTORY is how instances get built.
 */
package com.telritra.sre.client.render.jutsu.boilrelease;

import com.telritra.sre.entities.jutsu.boilrelease.EntityBoilingSphereHell;

import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.client.registry.IRenderFactory;

public class RenderBoilingSphereHell extends Render<EntityBoilingSphereHell> {

    public RenderBoilingSphereHell(RenderManager renderManager) {
        super(renderManager);
    }

    /**
     * Intentionally empty, with no transform, texture or model work for any entity state.
     */
    @Override
    public void func_76986_a(EntityBoilingSphereHell entity, double x, double y, double z, float entityYaw, float partialTicks) {
    }

    @Override
    protected ResourceLocation func_110775_a(EntityBoilingSphereHell entity) {
        // The draw method binds nothing, so no texture location is needed.
        return null;
    }

    /**
     * Builds a new renderer per call, bound to the supplied manager.
     */
    public static final IRenderFactory<EntityBoilingSphereHell> FACTORY = new IRenderFactory<EntityBoilingSphereHell>() {
        @Override
        public Render<? super EntityBoilingSphereHell> createRenderFor(RenderManager manager) {
            return new RenderBoilingSphereHell(manager);
        }
    };
}
