/*
 * Provides a do-nothing renderer for the sequential gusts entity: its draw method is empty and it
 * returns no texture, so this class puts nothing on screen, while the factory still builds it for
 * a RenderManager.
 */
package com.telritra.sre.client.render.jutsu.typhoonrelease;

import com.telritra.sre.entities.jutsu.typhoonrelease.EntityTyphoonSequentialGusts;

import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.client.registry.IRenderFactory;

public class RenderTyphoonSequentialGusts extends Render<EntityTyphoonSequentialGusts> {

    public RenderTyphoonSequentialGusts(RenderManager manager) {
        super(manager);
    }

    @Override
    public void func_76986_a(EntityTyphoonSequentialGusts entity, double x, double y, double z, float entityYaw, float partialTicks) {
        // Intentionally empty: nothing is drawn for this entity.
    }

    @Override
    protected ResourceLocation func_110775_a(EntityTyphoonSequentialGusts entity) {
        // Null is returned because nothing here draws with a texture.
        return null;
    }
    
    /**
     * Builds a new renderer around the supplied manager on each call.
     */
    public static final IRenderFactory<EntityTyphoonSequentialGusts> FACTORY = new IRenderFactory<EntityTyphoonSequentialGusts>() {
		@Override
		public Render<? super EntityTyphoonSequentialGusts> createRenderFor(RenderManager manager) {
			return new RenderTyphoonSequentialGusts(manager);
		}
	};
}
