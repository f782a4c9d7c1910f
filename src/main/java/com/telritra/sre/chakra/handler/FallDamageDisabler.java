/*
 * Cancels fall events for players whose chakra control is on. It reads the capability flag when
 * the capability is present and the entity-data flag otherwise. Each instance registers itself on
 * the Forge event bus when constructed, so every instance created adds another listener.
 */
package com.telritra.sre.chakra.handler;

import com.telritra.sre.chakra.api.IChakra;
import com.telritra.sre.chakra.impl.ChakraProvider;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

public class FallDamageDisabler {
    public FallDamageDisabler() {
        MinecraftForge.EVENT_BUS.register(this);
    }

    @SubscribeEvent
    public void onFall(LivingFallEvent event) {
        if (!(event.getEntityLiving() instanceof EntityPlayer)) return;

        EntityPlayer player = (EntityPlayer) event.getEntityLiving();

        // When the capability exists, its flag alone decides, whatever the entity data says.
        boolean chakraControlActive = false;
        IChakra chakra = player.getCapability(ChakraProvider.CHAKRA_CAP, null);
        if (chakra != null) {
            chakraControlActive = chakra.isChakraControlActive();
        } else {
            // fall back to persistent entity data if capability missing
            chakraControlActive = player.getEntityData().func_74767_n("chakra_control_active");
        }

        if (chakraControlActive) {
            // Cancellation applies for any fall distance whenever control is on.
            event.setCanceled(true);
        }
    }
}
