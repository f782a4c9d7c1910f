/*
 * Supplies a renderer for the heavenly rotation entity whose render method is empty and whose
 * texture lookup returns null. FACTORY creates the instances.
 */
package com.telritra.sre.client.render.jutsu.byakugan;

import com.telritra.sre.entities.jutsu.byakugan.EntityHeavenlyRotation;

import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.client.registry.IRenderFactory;

/**
 * Heavenly Rotation renderer; draws nothing.
 */
public class RenderHeavenlyRotation extends Render<EntityHeavenlyRotation> {

    public RenderHeavenlyRotation(RenderManager renderManager) {
        super(renderManager);
    }

    /**
     * The empty body means no matrix, texture or model work is done for any entity state or
     * partial tick.
     */
    @Override
    public void func_76986_a(EntityHeavenlyRotation entity, double x, double y, double z,
                          float entityYaw, float partialTicks) {
    }

    @Override
    protected ResourceLocation func_110775_a(EntityHeavenlyRotation entity) {
        // Nothing is bound during rendering, so no texture location is given.
        return null;
    }

    /**
     * Every call to createRenderFor gives a new renderer bound to that manager.
     */
    public static final IRenderFactory<EntityHeavenlyRotation> FACTORY = new IRenderFactory<EntityHeavenlyRotation>() {
        @Override
        public Render<? super EntityHeavenlyRotation> createRenderFor(RenderManager manager) {
            return new RenderHeavenlyRotation(manager);
        }
    };
}
