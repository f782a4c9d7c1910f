/*
 * Equips the vortex snare with a renderer that draws nothing and returns no texture, so the entity
 * is invisible; the static factory builds it for a given RenderManager.
 */
package com.telritra.sre.client.render.jutsu.typhoonrelease;

import com.telritra.sre.entities.jutsu.typhoonrelease.EntityTyphoonVortexSnare;

import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.client.registry.IRenderFactory;

public class RenderTyphoonVortexSnare extends Render<EntityTyphoonVortexSnare> {

    public RenderTyphoonVortexSnare(RenderManager manager) {
        super(manager);
    }

    @Override
    public void func_76986_a(EntityTyphoonVortexSnare entity, double x, double y, double z, float entityYaw, float partialTicks) {
        // Intentionally empty: nothing is drawn for this entity.
    }

    @Override
    protected ResourceLocation func_110775_a(EntityTyphoonVortexSnare entity) {
        // Null suffices since the empty draw method never binds a texture.
        return null;
    }
    
    /**
     * Returns a new renderer tied to the supplied manager.
     */
    public static final IRenderFactory<EntityTyphoonVortexSnare> FACTORY = new IRenderFactory<EntityTyphoonVortexSnare>() {
		@Override
		public Render<? super EntityTyphoonVortexSnare> createRenderFor(RenderManager manager) {
			return new RenderTyphoonVortexSnare(manager);
		}
	};
}
