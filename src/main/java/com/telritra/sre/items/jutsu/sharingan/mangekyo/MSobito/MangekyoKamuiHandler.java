package com.telritra.sre.items.jutsu.sharingan.mangekyo.MSobito;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

/**
 * A hit taken during a self cast of Kamui marks the cast as interrupted; ItemMangekyoKamui's
 * onUsingTick then fails it on the server.
 */
public class MangekyoKamuiHandler {

    @SubscribeEvent
    public void onLivingHurt(LivingHurtEvent event) {
        if (!(event.getEntityLiving() instanceof EntityPlayer)) return;
        EntityPlayer player = (EntityPlayer) event.getEntityLiving();
        if (player.field_70170_p.field_72995_K) return;
        // Target casts are not broken by hits, only by losing the target.
        if (ItemMangekyoKamui.isCastingSelf(player)) {
            ItemMangekyoKamui.markInterruptedByDamage(player);
        }
    }
}
