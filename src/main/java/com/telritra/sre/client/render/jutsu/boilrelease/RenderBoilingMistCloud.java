/*
 * Supplies a renderer for the boiling mist cloud entity that produces no geometry. The draw method
 * has an empty body and the texture lookup returns null. FACTORY is the only place that creates
 * instances.
 */
package com.telritra.sre.client.render.jutsu.boilrelease;

import com.telritra.sre.entities.jutsu.boilrelease.EntityBoilingMistCloud;

import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.client.registry.IRenderFactory;

/**
 * 沸遁·沸霧 — the cloud entity itself is not drawn by this renderer.
 */
public class RenderBoilingMistCloud extends Render<EntityBoilingMistCloud> {

    public RenderBoilingMistCloud(RenderManager renderManager) {
        super(renderManager);
    }

    /**
     * The empty body means nothing is translated, bound or drawn, whatever the position or partial
     * tick.
     */
    @Override
    public void func_76986_a(EntityBoilingMistCloud entity, double x, double y, double z, float entityYaw, float partialTicks) {
    }

    @Override
    protected ResourceLocation func_110775_a(EntityBoilingMistCloud entity) {
        // No texture is ever bound for this entity, so null is returned.
        return null;
    }

    /**
     * Each createRenderFor call builds a fresh renderer tied to the manager it is given.
     */
    public static final IRenderFactory<EntityBoilingMistCloud> FACTORY = new IRenderFactory<EntityBoilingMistCloud>() {
        @Override
        public Render<? super EntityBoilingMistCloud> createRenderFor(RenderManager manager) {
            return new RenderBoilingMistCloud(manager);
        }
    };
}
