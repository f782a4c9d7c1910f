/*
 * Render class for the burial swamp entity, whose draw call has an empty body and whose texture
 * lookup returns null.
 */
package com.telritra.sre.client.render.jutsu.mudrelease;

import com.telritra.sre.entities.jutsu.mudrelease.EntityBurialSwamp;

import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.client.registry.IRenderFactory;

public class RenderBurialSwamp extends Render<EntityBurialSwamp> {

	public RenderBurialSwamp(RenderManager renderManager) {
		super(renderManager);
		this.field_76989_e = 0.0F;
	}

	@Override
	public void func_76986_a(EntityBurialSwamp entity, double x, double y, double z, float entityYaw, float partialTicks) {
		// This entity is intentionally not drawn.
	}

	@Override
	protected ResourceLocation func_110775_a(EntityBurialSwamp entity) {
		return null;
	}

	/**
	 * FACTORY builds a new instance for each RenderManager it is handed, for Forge's render
	 * registration.
	 */
	public static final IRenderFactory<EntityBurialSwamp> FACTORY = new IRenderFactory<EntityBurialSwamp>() {
		@Override
		public Render<? super EntityBurialSwamp> createRenderFor(RenderManager manager) {
			return new RenderBurialSwamp(manager);
		}
	};
}
