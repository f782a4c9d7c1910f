/*
 * Backs the storm pressure wall with a renderer that leaves it unseen: the draw method is empty
 * and no texture is given, and the static factory creates the renderer from a RenderManager.
 */
package com.telritra.sre.client.render.jutsu.typhoonrelease;

import com.telritra.sre.entities.jutsu.typhoonrelease.EntityTyphoonStormPressureWall;

import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.client.registry.IRenderFactory;

public class RenderTyphoonStormPressureWall extends Render<EntityTyphoonStormPressureWall> {

    public RenderTyphoonStormPressureWall(RenderManager manager) {
        super(manager);
    }

    @Override
    public void func_76986_a(EntityTyphoonStormPressureWall entity, double x, double y, double z, float entityYaw, float partialTicks) {
        // Intentionally empty: nothing is drawn for this entity.
    }

    @Override
    protected ResourceLocation func_110775_a(EntityTyphoonStormPressureWall entity) {
        // No texture exists for this entity, as its draw method does nothing.
        return null;
    }
    
    /**
     * Creates a renderer for whichever manager is passed in.
     */
    public static final IRenderFactory<EntityTyphoonStormPressureWall> FACTORY = new IRenderFactory<EntityTyphoonStormPressureWall>() {
		@Override
		public Render<? super EntityTyphoonStormPressureWall> createRenderFor(RenderManager manager) {
			return new RenderTyphoonStormPressureWall(manager);
		}
	};
}
