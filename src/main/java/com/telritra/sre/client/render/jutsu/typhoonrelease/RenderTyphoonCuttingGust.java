/*
 * Supplies a renderer for the cutting gust that draws nothing and binds no texture, so the entity
 * stays invisible while the factory still provides a renderer for it.
 */
package com.telritra.sre.client.render.jutsu.typhoonrelease;

import com.telritra.sre.entities.jutsu.typhoonrelease.EntityTyphoonCuttingGust;

import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.client.registry.IRenderFactory;

public class RenderTyphoonCuttingGust extends Render<EntityTyphoonCuttingGust> {

    public RenderTyphoonCuttingGust(RenderManager manager) {
        super(manager);
    }

    @Override
    public void func_76986_a(EntityTyphoonCuttingGust entity, double x, double y, double z, float entityYaw, float partialTicks) {
        // Intentionally empty: nothing is drawn for this entity.
    }

    @Override
    protected ResourceLocation func_110775_a(EntityTyphoonCuttingGust entity) {
        // No texture is needed because the draw method renders nothing.
        return null;
    }
    
    /**
     * Builds one renderer per RenderManager it is given.
     */
    public static final IRenderFactory<EntityTyphoonCuttingGust> FACTORY = new IRenderFactory<EntityTyphoonCuttingGust>() {
		@Override
		public Render<? super EntityTyphoonCuttingGust> createRenderFor(RenderManager manager) {
			return new RenderTyphoonCuttingGust(manager);
		}
	};
}
