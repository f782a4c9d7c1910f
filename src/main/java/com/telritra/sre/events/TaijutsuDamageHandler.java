/*
 * Replaces empty-handed melee on the server with taijutsu-scaled damage. The handler computes the
 * damage from the player's taijutsu stat and raises it to a floor of 5 while either of two buffs
 * is active. It then damages the target, awards experience and adds revenge targeting and
 * knockback. Finally it cancels the event, so the normal attack path does not also run.
 */
package com.telritra.sre.events;

import com.telritra.sre.items.jutsu.kekkeigenkai.bonerelease.ItemBoneJutsu2;
import com.telritra.sre.stats.IPlayerStats;
import com.telritra.sre.stats.PlayerStatsProvider;
import com.telritra.sre.stats.StatExperienceService;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityCreature;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.Vec3d;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

public class TaijutsuDamageHandler {
    /**
     * Key in the player's entity data. A value above 0 means the Twin Lion Fists floor applies.
     */
    private static final String NBT_TWIN_LION_FISTS_TICKS = "twinLionFistsTicks";

    /**
     * Registers itself on the Forge event bus when it is built, so creating an instance is enough
     * to activate it.
     */
    public TaijutsuDamageHandler() {
        MinecraftForge.EVENT_BUS.register(this);
    }

    /**
     * LOWEST priority lets every other handler run first. A cancellation by any of them makes this
     * handler do nothing.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onUnarmedAttack(AttackEntityEvent event) {
        if (event.isCanceled())
            return;
        EntityPlayer player = event.getEntityPlayer();
        if (player.field_70170_p.field_72995_K)
            return;
        // Only proceeds when func_190926_b reports the func_184614_ca stack empty.
        if (!player.func_184614_ca().func_190926_b())
            return;

        IPlayerStats stats = player.getCapability(PlayerStatsProvider.STATS_CAP, null);
        if (stats == null)
            return;

        int taijutsu = stats.getTaijutsu();
        // Integer division, so a taijutsu of 250 gives 2 damage. Anything under 200, including 50
        // (which gives 0), ends up at the floor of 1.
        int damage = taijutsu / 100;
        damage = Math.max(damage, 1);
        // The buff floors raise only low values. With taijutsu 700 the damage stays 7.
        if (player.getEntityData().func_74762_e(NBT_TWIN_LION_FISTS_TICKS) > 0) {
            damage = Math.max(damage, 5);
        }
        if (ItemBoneJutsu2.isActive(player)) {
            damage = Math.max(damage, 5);
        }

        Entity target = event.getTarget();
        if (target instanceof EntityLivingBase) {
            EntityLivingBase livingTarget = (EntityLivingBase) target;
            // Experience, revenge targeting and knockback happen only when func_70097_a returns
            // true.
            if (livingTarget.func_70097_a(DamageSource.func_76365_a(player), damage)) {
                StatExperienceService.awardTaijutsuExpFromHit(player, livingTarget, damage);
                livingTarget.func_70604_c(player);

                if (livingTarget instanceof EntityCreature) {
                    ((EntityCreature) livingTarget).func_70624_b(player);
                }

                // Knockback grows with the eightGatesLevel value. Level 3 gives 1.5, and a level
                // of 0 or less adds none.
                int gateLevel = player.getEntityData().func_74762_e("eightGatesLevel");
                if (gateLevel > 0) {
                    float knockback = 0.5F * gateLevel;
                    Vec3d look = player.func_70040_Z();
                    // The look vector's x and z are negated before being passed as the push
                    // direction.
                    livingTarget.func_70653_a(player, knockback, -look.field_72450_a, -look.field_72449_c);
                }
            }
        } else {
            // Targets that are not living still take the damage, but earn no experience or
            // knockback.
            target.func_70097_a(DamageSource.func_76365_a(player), damage);
        }

        // Cancelled in every branch, including when func_70097_a returned false, so vanilla's own
        // attack for this click never runs.
        event.setCanceled(true);
    }
}
