/*
 * Grants shurikenjutsu experience when a player's thrown weapon hurts a living entity. The hurt
 * handler needs a player as the true source and one of four projectile classes as the immediate
 * source. The class is mapped to a requirement value that goes, with the hit details, to
 * StatExperienceService.
 */
package com.telritra.sre.events;

import com.telritra.sre.entities.weapon.EntityThrownFumaShuriken;
import com.telritra.sre.entities.weapon.EntityThrownKunai;
import com.telritra.sre.entities.weapon.EntityThrownSenbon;
import com.telritra.sre.entities.weapon.EntityThrownShuriken;
import com.telritra.sre.stats.StatExperienceService;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

/**
 * Awards shurikenjutsu EXP from thrown weapon hits.
 */
public class ShurikenjutsuDamageHandler {

    @SubscribeEvent
    public void onLivingHurt(LivingHurtEvent event) {
        // Only process if the damage source is from a player (directly or via projectile)
        if (!(event.getSource().func_76346_g() instanceof EntityPlayer)) {
            return;
        }

        // Check if the immediate cause of damage is a ninja weapon projectile
        Entity immediateSource = event.getSource().func_76364_f();
        // A negative result means the immediate source is not a recognised thrown weapon. This
        // includes a null source, since instanceof is false for null.
        int required = getRequiredShurikenjutsu(immediateSource);
        if (required < 0) {
            return;
        }

        // The cast is safe because the first check already proved that func_76346_g returns an
        // EntityPlayer.
        EntityPlayer player = (EntityPlayer) event.getSource().func_76346_g();
        StatExperienceService.awardShurikenjutsuExpFromHit(player, immediateSource, event.getEntityLiving(),
                event.getAmount(), required);
    }

    /**
     * Maps a projectile class to the value passed on as the requirement: 5, 15, 75 or 80, or -1
     * for anything else. The first matching instanceof check wins.
     */
    private int getRequiredShurikenjutsu(Entity projectile) {
        if (projectile instanceof EntityThrownShuriken) {
            return 5;
        }
        if (projectile instanceof EntityThrownKunai) {
            return 15;
        }
        if (projectile instanceof EntityThrownSenbon) {
            return 75;
        }
        if (projectile instanceof EntityThrownFumaShuriken) {
            return 80;
        }
        return -1;
    }

}
