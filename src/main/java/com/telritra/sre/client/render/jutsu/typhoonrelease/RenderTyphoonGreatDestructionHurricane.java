/*
 * Gives the great destruction hurricane a renderer whose draw method does nothing and which
 * returns no texture, so no model, beam or shadow is drawn by this class; the static factory
 * creates instances for a RenderManager.
 */
package com.telritra.sre.client.render.jutsu.typhoonrelease;

import com.telritra.sre.entities.jutsu.typhoonrelease.EntityTyphoonGreatDestructionHurricane;

import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.client.registry.IRenderFactory;

public class RenderTyphoonGreatDestructionHurricane extends Render<EntityTyphoonGreatDestructionHurricane> {

    public RenderTyphoonGreatDestructionHurricane(RenderManager manager) {
        super(manager);
    }

    @Override
    public void func_76986_a(EntityTyphoonGreatDestructionHurricane entity, double x, double y, double z, float entityYaw, float partialTicks) {
        // Intentionally empty: nothing is drawn for this entity.
    }

    @Override
    protected ResourceLocation func_110775_a(EntityTyphoonGreatDestructionHurricane entity) {
        // Returns null because the empty draw method binds no texture.
        return null;
    }
    
    /**
     * Each call wraps the given manager in a new renderer.
     */
    public static final IRenderFactory<EntityTyphoonGreatDestructionHurricane> FACTORY = new IRenderFactory<EntityTyphoonGreatDestructionHurricane>() {
		@Override
		public Render<? super EntityTyphoonGreatDestructionHurricane> createRenderFor(RenderManager manager) {
			return new RenderTyphoonGreatDestructionHurricane(manager);
		}
	};
}
