/*
 * Gives the ice prison entity a renderer that draws nothing: the render call is empty, and the
 * texture lookup returns the block texture atlas from TextureMap because Render requires one.
 * FACTORY builds one instance per RenderManager.
 */
package com.telritra.sre.client.render.jutsu.icerelease;

import com.telritra.sre.entities.jutsu.icerelease.EntityIcePrison;

import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.client.registry.IRenderFactory;

public class RenderIcePrison extends Render<EntityIcePrison> {

	public RenderIcePrison(RenderManager renderManager) {
		super(renderManager);
	}

	@Override
	public void func_76986_a(EntityIcePrison entity, double x, double y, double z, float entityYaw, float partialTicks) {
		// No custom geometry is drawn for this entity.
	}

	@Override
	protected ResourceLocation func_110775_a(EntityIcePrison entity) {
		return TextureMap.field_110575_b;
	}

	/**
	 * Each createRenderFor call builds a new renderer bound to the given manager.
	 */
	public static final IRenderFactory<EntityIcePrison> FACTORY = new IRenderFactory<EntityIcePrison>() {
		@Override
		public Render<? super EntityIcePrison> createRenderFor(RenderManager manager) {
			return new RenderIcePrison(manager);
		}
	};
}
