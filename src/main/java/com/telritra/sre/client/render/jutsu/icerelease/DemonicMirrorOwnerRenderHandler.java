package com.telritra.sre.client.render.jutsu.icerelease;

import com.telritra.sre.entities.jutsu.icerelease.EntityIceDemonicMirrors;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

/**
 * Takes effect only once an instance is registered on the Forge event bus.
 */
public class DemonicMirrorOwnerRenderHandler
{
	/**
	 * Hides a player's regular model while that player's demonic mirrors
	 * are active.
	 */
	@SubscribeEvent
	public void onRenderPlayerPre(RenderPlayerEvent.Pre event)
	{
		// Mirror's own mirror-pass renderer is the only path allowed to draw owner.
		if (RenderIceDemonicMirrors.isRenderingMirrorOwner())
			return;

		EntityPlayer player = event.getEntityPlayer();
		// Without a world there is nowhere to look up the player's mirrors, so normal rendering
		// goes ahead.
		if (player == null || player.field_70170_p == null)
			return;

		EntityIceDemonicMirrors activeMirrors =
				EntityIceDemonicMirrors.getActiveForOwner(player.field_70170_p, player);

		// Hide the regular player model while this player's mirror trap is alive.
		if (activeMirrors != null)
			event.setCanceled(true);
	}
}
