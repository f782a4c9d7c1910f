/*
 * Gives the crystal wall entity a renderer that draws nothing: the render call is empty, and the
 * texture lookup returns the block texture atlas from TextureMap because Render requires one.
 * FACTORY lets the renderer registry build one instance per RenderManager.
 */
package com.telritra.sre.client.render.jutsu.icerelease;

import com.telritra.sre.entities.jutsu.icerelease.EntityIceCrystalWall;

import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.client.registry.IRenderFactory;

public class RenderIceCrystalWall extends Render<EntityIceCrystalWall> {

	public RenderIceCrystalWall(RenderManager renderManager) {
		super(renderManager);
	}

	@Override
	public void func_76986_a(EntityIceCrystalWall entity, double x, double y, double z, float entityYaw, float partialTicks) {
		// No custom geometry is drawn for this entity.
	}

	@Override
	protected ResourceLocation func_110775_a(EntityIceCrystalWall entity) {
		return TextureMap.field_110575_b;
	}

	/**
	 * Each createRenderFor call builds a new renderer bound to the given manager.
	 */
	public static final IRenderFactory<EntityIceCrystalWall> FACTORY = new IRenderFactory<EntityIceCrystalWall>() {
		@Override
		public Render<? super EntityIceCrystalWall> createRenderFor(RenderManager manager) {
			return new RenderIceCrystalWall(manager);
		}
	};
}
