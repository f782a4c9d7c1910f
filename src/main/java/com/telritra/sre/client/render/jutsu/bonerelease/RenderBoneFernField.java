/*
 * Provides a renderer for the bone fern field entity that draws nothing, with a texture lookup
 * that returns null. Instances are created only through FACTORY.
 */
package com.telritra.sre.client.render.jutsu.bonerelease;

import com.telritra.sre.entities.jutsu.bonerelease.EntityBoneFernField;

import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.client.registry.IRenderFactory;

/**
 * 骨寄せの蘭舞 — the entity render does nothing.
 */
public class RenderBoneFernField extends Render<EntityBoneFernField> {

    public RenderBoneFernField(RenderManager renderManager) {
        super(renderManager);
    }

    /**
     * No transform or drawing happens here for any entity, position or partial tick.
     */
    @Override
    public void func_76986_a(EntityBoneFernField entity, double x, double y, double z, float entityYaw, float partialTicks) {
    }

    @Override
    protected ResourceLocation func_110775_a(EntityBoneFernField entity) {
        // Since nothing is drawn, there is no texture to report, and null is returned.
        return null;
    }

    /**
     * Creates a separate renderer per call, bound to the given manager.
     */
    public static final IRenderFactory<EntityBoneFernField> FACTORY = new IRenderFactory<EntityBoneFernField>() {
        @Override
        public Render<? super EntityBoneFernField> createRenderFor(RenderManager manager) {
            return new RenderBoneFernField(manager);
        }
    };
}
