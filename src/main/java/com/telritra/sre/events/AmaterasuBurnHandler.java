/*
 * Runs a server-side burn timer on living entities, stored as an absolute world-time deadline in
 * each entity's persistent data. On each living tick the burn is cleared for creative or spectator
 * players and for expired or dead entities. Otherwise ordinary fire is suppressed and 1 damage is
 * dealt every 20 ticks. Each clear is sent to clients as a deadline of 0 through syncBurn.
 */
package com.telritra.sre.events;

import com.telritra.sre.core.ModNetwork;
import com.telritra.sre.network.jutsu.MessageAmaterasuBurnSync;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.DamageSource;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

public class AmaterasuBurnHandler {

    @SubscribeEvent
    public void onLivingUpdate(LivingEvent.LivingUpdateEvent event) {
        EntityLivingBase entity = event.getEntityLiving();
        if (entity == null || entity.field_70170_p == null || entity.field_70170_p.field_72995_K) return;

        long until = entity.getEntityData().func_74763_f("sreAmaterasuBurnUntil");
        // A missing key reads as 0, so entities that were never set burning leave here.
        if (until <= 0L) return;

        if (entity instanceof EntityPlayer) {
            EntityPlayer player = (EntityPlayer) entity;
            if (player.field_71075_bZ.field_75098_d || player.func_175149_v()) {
                entity.getEntityData().func_82580_o("sreAmaterasuBurnUntil");
                entity.getEntityData().func_82580_o("sreAmaterasuNextDamageAt");
                entity.func_70066_B();
                syncBurn(entity, 0L);
                return;
            }
        }

        long now = entity.field_70170_p.func_82737_E();
        // Example: with a deadline of 1000 and the first tick seen at 900, hits land at 920, 940,
        // 960 and 980, and the tick at 1000 clears both keys before any further damage.
        if (now >= until || !entity.func_70089_S()) {
            entity.getEntityData().func_82580_o("sreAmaterasuBurnUntil");
            entity.getEntityData().func_82580_o("sreAmaterasuNextDamageAt");
            syncBurn(entity, 0L);
            return;
        }

        // Ordinary fire is put out while the burn is active; damage comes from the timer below instead
        if (entity.func_70027_ad()) {
            entity.func_70066_B();
        }

        long nextDamageAt = entity.getEntityData().func_74763_f("sreAmaterasuNextDamageAt");
        // The first tick of a burn schedules the first hit 20 ticks later instead of hitting at
        // once.
        if (nextDamageAt <= 0L) {
            nextDamageAt = now + 20L;
            entity.getEntityData().func_74772_a("sreAmaterasuNextDamageAt", nextDamageAt);
        }

        if (now >= nextDamageAt) {
            entity.func_70097_a(DamageSource.field_76370_b, 1.0F);
            entity.getEntityData().func_74772_a("sreAmaterasuNextDamageAt", now + 20L);
        }
    }

    /**
     * Sends the entity id and deadline to every client tracking the entity, and separately to the
     * entity itself when it is a server player so its own client updates too.
     */
    private void syncBurn(EntityLivingBase entity, long until) {
        if (entity.field_70170_p == null || entity.field_70170_p.field_72995_K) return;

        MessageAmaterasuBurnSync sync = new MessageAmaterasuBurnSync(entity.func_145782_y(), until);
        ModNetwork.INSTANCE.sendToAllTracking(sync, entity);
        if (entity instanceof EntityPlayerMP) {
            ModNetwork.sendTo(sync, (EntityPlayerMP) entity);
        }
    }
}
