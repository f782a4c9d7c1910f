/*
 * Draws an illusion mob with the zombie model, but only in the client whose own player's UUID
 * equals the entity's target id, so every other player sees nothing. The render call checks
 * visibility first and then hands off to the normal living-entity rendering. That rendering
 * applies a small uniform shrink and picks one of two zombie textures from the entity's variant.
 */
package com.telritra.sre.client.render.jutsu.sharingan;

import com.telritra.sre.entities.jutsu.sharingan.EntityFalseIntentionMob;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.ModelZombie;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.entity.RenderLiving;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.ResourceLocation;

public class RenderFalseIntentionMob extends RenderLiving<EntityFalseIntentionMob> {

	private static final ResourceLocation[] TEXTURES = new ResourceLocation[] {
			new ResourceLocation("textures/entity/zombie/zombie.png"),
			new ResourceLocation("textures/entity/zombie/husk.png")
	};

	public RenderFalseIntentionMob(RenderManager renderManager) {
		super(renderManager, new ModelZombie(), 0.35F);
	}

	@Override
	public void func_76986_a(EntityFalseIntentionMob entity, double x, double y, double z, float entityYaw, float partialTicks) {
		// Returning before the superclass call skips the whole model, including name tag and
		// shadow, for non-target players.
		if (!shouldRenderForLocalPlayer(entity)) {
			return;
		}
		super.func_76986_a(entity, x, y, z, entityYaw, partialTicks);
	}

	@Override
	protected void func_77041_b(EntityFalseIntentionMob entitylivingbaseIn, float partialTickTime) {
		// Uniform 0.95 scale on all three axes, so the illusion is slightly smaller than the
		// model's normal size.
		GlStateManager.func_179152_a(0.95F, 0.95F, 0.95F);
	}

	@Override
	protected ResourceLocation func_110775_a(EntityFalseIntentionMob entity) {
		// Math.abs keeps negative variants in range before the modulo, e.g. variant 3 gives 3 % 2
		// = 1 (husk), and variant -4 gives 4 % 2 = 0 (zombie).
		int index = Math.abs(entity.getVariant()) % TEXTURES.length;
		return TEXTURES[index];
	}

	// Only the player targeted by the illusion sees it.
	private boolean shouldRenderForLocalPlayer(EntityFalseIntentionMob entity) {
		EntityPlayer localPlayer = Minecraft.func_71410_x().field_71439_g;
		// With no entity or no local player there is no one to compare against, so the mob stays
		// hidden.
		if (entity == null || localPlayer == null) {
			return false;
		}
		UUID targetId = entity.getTargetId();
		// A mob with no target id is hidden from everyone.
		if (targetId == null) {
			return false;
		}
		return targetId.equals(localPlayer.func_110124_au());
	}
}
