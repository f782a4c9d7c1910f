/*
 * Draws a translucent copy of the player model over the player while the crystalArmorTicks count
 * in the entity data is positive. A default and a slim ModelPlayer are kept and chosen by skin
 * type. The chosen one is fed the renderer's model and the frame's limb and head arguments, then
 * drawn with the 1.02 factors, the crystal texture and alpha blending. Each GlStateManager change
 * made before drawing is reversed afterwards.
 */
package com.telritra.sre.client.render.layers;

import net.minecraft.client.entity.AbstractClientPlayer;
import net.minecraft.client.model.ModelPlayer;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.entity.RenderPlayer;
import net.minecraft.client.renderer.entity.layers.LayerRenderer;
import net.minecraft.util.ResourceLocation;

/**
 * Renders the Crystal Armor technique as a translucent crystal shell over the player.
 */
public class LayerCrystalArmor implements LayerRenderer<AbstractClientPlayer> {

	private static final String NBT_TICKS = "crystalArmorTicks";
	private static final ResourceLocation CRYSTAL_TEXTURE =
			new ResourceLocation("sre:textures/entity/jutsu/crystalrelease/shard.png");

	private final RenderPlayer renderer;
	private final ModelPlayer defaultModel;
	private final ModelPlayer slimModel;

	public LayerCrystalArmor(RenderPlayer renderer) {
		this.renderer = renderer;
		this.defaultModel = new ModelPlayer(0.0F, false);
		this.slimModel = new ModelPlayer(0.0F, true);
	}

	@Override
	public void func_177141_a(AbstractClientPlayer entity, float limbSwing, float limbSwingAmount,
			float partialTicks, float ageInTicks, float netHeadYaw, float headPitch, float scale) {
		int ticksLeft = entity.getEntityData().func_74762_e(NBT_TICKS);
		// Zero or negative returns before any state change.
		if (ticksLeft <= 0) return;

		// The literal on the left means a null skin type picks the default model.
		ModelPlayer model = "slim".equals(entity.func_175154_l()) ? this.slimModel : this.defaultModel;

		GlStateManager.func_179094_E();
		GlStateManager.func_179147_l();
		GlStateManager.func_179140_f();
		GlStateManager.func_187401_a(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);

		this.renderer.func_110776_a(CRYSTAL_TEXTURE);
		model.func_178686_a(this.renderer.func_177087_b());
		model.func_78086_a(entity, limbSwing, limbSwingAmount, partialTicks);
		model.func_78087_a(limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch, scale, entity);

		// Set only after posing, just before the draw, and it lies inside the func_179094_E and
		// func_179121_F pair like every other change here.
		GlStateManager.func_179152_a(1.02F, 1.02F, 1.02F);
		GlStateManager.func_179131_c(0.95F, 0.72F, 1.0F, 0.28F);
		model.func_78088_a(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch, scale);

		GlStateManager.func_179145_e();
		GlStateManager.func_179084_k();
		// Resets the 0.95/0.72/1.0/0.28 values so later layers do not inherit them.
		GlStateManager.func_179131_c(1F, 1F, 1F, 1F);
		GlStateManager.func_179121_F();
	}

	@Override
	public boolean func_177142_b() {
		return false;
	}
}
