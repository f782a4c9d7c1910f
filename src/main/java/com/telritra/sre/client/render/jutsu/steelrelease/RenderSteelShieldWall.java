/*
 * Renderer for the shield wall entity whose draw call is empty, so nothing is drawn for it through
 * this class. It still supplies a texture location and a factory that creates instances.
 */
package com.telritra.sre.client.render.jutsu.steelrelease;

import com.telritra.sre.entities.jutsu.steelrelease.EntitySteelShieldWall;

import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.client.registry.IRenderFactory;

public class RenderSteelShieldWall extends Render<EntitySteelShieldWall> {

	public RenderSteelShieldWall(RenderManager renderManager) {
		super(renderManager);
	}

	/**
	 * Draws nothing and changes no GL state, so there is nothing to restore.
	 */
	@Override
	public void func_76986_a(EntitySteelShieldWall entity, double x, double y, double z, float entityYaw, float partialTicks) {
	}

	@Override
	protected ResourceLocation func_110775_a(EntitySteelShieldWall entity) {
		return TextureMap.field_110575_b;
	}

	/**
	 * Creates a new renderer for each RenderManager passed in.
	 */
	public static final IRenderFactory<EntitySteelShieldWall> FACTORY = new IRenderFactory<EntitySteelShieldWall>() {
		@Override
		public Render<? super EntitySteelShieldWall> createRenderFor(RenderManager manager) {
			return new RenderSteelShieldWall(manager);
		}
	};
}
