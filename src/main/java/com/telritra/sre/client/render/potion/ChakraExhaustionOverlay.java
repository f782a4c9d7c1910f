/*
 * Handles two client fog events. Only while the local player passes func_70089_S and has the
 * CHAKRA_EXHAUSTION effect does it force the fog colour to near black and the density to 1 with
 * EXP mode. Both handlers share isActive, and in every other case they leave the event untouched.
 */
package com.telritra.sre.client.render.potion;

import com.telritra.sre.core.ModPotions;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.client.event.EntityViewRenderEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.relauncher.Side;

/**
 * Turns the fog dense and near-black while Chakra Exhaustion is active.
 */
@Mod.EventBusSubscriber(Side.CLIENT)
public class ChakraExhaustionOverlay {
	private static boolean isActive(EntityPlayer player) {
		// Returns false for a null player, so neither handler acts before a local player exists.
		return player != null && player.func_70089_S() && player.func_70644_a(ModPotions.CHAKRA_EXHAUSTION);
	}

	@SubscribeEvent
	public static void onFogColors(EntityViewRenderEvent.FogColors event) {
		Minecraft mc = Minecraft.func_71410_x();
		EntityPlayer player = mc.field_71439_g;
		if (!isActive(player)) {
			return;
		}
		// Setting 0.01 on every channel gives an almost black fog.
		event.setRed(0.01F);
		event.setGreen(0.01F);
		event.setBlue(0.01F);
	}

	@SubscribeEvent
	public static void onFogDensity(EntityViewRenderEvent.FogDensity event) {
		Minecraft mc = Minecraft.func_71410_x();
		EntityPlayer player = mc.field_71439_g;
		if (!isActive(player)) {
			return;
		}
		// EXP mode is set before the density so that the density value of 1 applies to the
		// exponential fog.
		GlStateManager.func_187430_a(GlStateManager.FogMode.EXP);
		event.setDensity(1.0F);
		// Forge applies the density set on this event only when the event is cancelled, so without
		// this line the value of 1 would be ignored.
		event.setCanceled(true);
	}
}
