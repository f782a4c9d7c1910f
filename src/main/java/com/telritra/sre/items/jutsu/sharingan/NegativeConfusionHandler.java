package com.telritra.sre.items.jutsu.sharingan;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

/**
 * Counts sharinganGenjutsuTicks down by one at the end of each player tick, on both sides, so the
 * genjutsu ends after the ticks the casting item gave.
 */
public class NegativeConfusionHandler {

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        EntityPlayer player = event.player;
        int ticks = player.getEntityData().func_74762_e("sharinganGenjutsuTicks");
        if (ticks > 0) {
            player.getEntityData().func_74768_a("sharinganGenjutsuTicks", ticks - 1);
        }
    }
}
