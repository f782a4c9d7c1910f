/*
 * Forwards damage and kills dealt by summons that implement IOwnedSummon to StatExperienceService
 * as Kuchiyose experience for the summon's owner.
 */
package com.telritra.sre.events;

import com.telritra.sre.stats.IOwnedSummon;
import com.telritra.sre.stats.StatExperienceService;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

public class KuchiyoseDamageHandler {

    @SubscribeEvent
    public void onLivingHurt(LivingHurtEvent event) {
        Entity source = event.getSource().func_76346_g();
        if (!(source instanceof IOwnedSummon)) return;

        EntityPlayer owner = ((IOwnedSummon) source).getOwner();
        // Summons without an owner award nothing.
        if (owner == null) return;

        StatExperienceService.awardKuchiyoseExpFromSummonDamage(
                owner, event.getEntityLiving(), event.getAmount());
    }

    @SubscribeEvent
    public void onLivingDeath(LivingDeathEvent event) {
        Entity source = event.getSource().func_76346_g();
        if (!(source instanceof IOwnedSummon)) return;

        EntityPlayer owner = ((IOwnedSummon) source).getOwner();
        if (owner == null) return;

        // Kill experience is awarded separately from the damage award, so a killing blow, which
        // also passes through onLivingHurt, can earn both.
        StatExperienceService.awardKuchiyoseExpFromSummonKill(
                owner, event.getEntityLiving());
    }
}
