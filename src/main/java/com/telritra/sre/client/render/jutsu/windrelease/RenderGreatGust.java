/*
 * Supplies EntityGreatGust with a renderer that draws nothing: its draw override is empty and it
 * reports no texture. FACTORY is the hook used to create it.
 */
package com.telritra.sre.client.render.jutsu.windrelease;

import com.telritra.sre.entities.jutsu.windrelease.EntityGreatGust;

import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.client.registry.IRenderFactory;

public class RenderGreatGust extends Render<EntityGreatGust> {

    public RenderGreatGust(RenderManager manager) {
        super(manager);
    }

    @Override
    public void func_76986_a(EntityGreatGust entity, double x, double y, double z, float entityYaw, float partialTicks) {
        // Draws nothing.
    }

    /**
     * Null texture, consistent with the empty func_76986_a above.
     */
    @Override
    protected ResourceLocation func_110775_a(EntityGreatGust entity) {
        return null;
    }

    /**
     * Builds a new RenderGreatGust bound to whichever RenderManager calls createRenderFor, so no
     * renderer is shared across managers.
     */
    public static final IRenderFactory<EntityGreatGust> FACTORY = new IRenderFactory<EntityGreatGust>() {
        @Override
        public Render<? super EntityGreatGust> createRenderFor(RenderManager manager) {
            return new RenderGreatGust(manager);
        }
    };
}
