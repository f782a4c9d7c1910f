/*
 * Awards Bukijutsu experience when a player hurts a living entity with an arrow or a melee weapon,
 * and scales the damage of weapons that declare a required Bukijutsu level. Arrow hits take their
 * critical flag from the arrow. Non-projectile hits read the player's main-hand item and judge
 * criticals from the player's movement state. Other projectiles, and hits with an empty or
 * unrelated hand, award nothing.
 */
package com.telritra.sre.events;

import com.telritra.sre.items.weapon.BukijutsuWeaponUtil;
import com.telritra.sre.items.weapon.IBukijutsuWeapon;
import com.telritra.sre.stats.StatExperienceService;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.projectile.EntityArrow;
import net.minecraft.init.MobEffects;
import net.minecraft.item.ItemAxe;
import net.minecraft.item.ItemStack;
import net.minecraft.item.ItemSword;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

public class BukijutsuDamageHandler {

    @SubscribeEvent
    public void onLivingHurt(LivingHurtEvent event) {
        if (!(event.getSource().func_76346_g() instanceof EntityPlayer)) return;
        EntityPlayer attacker = (EntityPlayer) event.getSource().func_76346_g();

        // requiredLevel stays 0 for arrows, swords and axes; only IBukijutsuWeapon items supply a
        // level.
        int requiredLevel = 0;
        boolean validAttack = false;
        boolean isCrit = false;
        float finalDamage = event.getAmount();

        Entity directAttacker = event.getSource().func_76364_f();
        if (directAttacker instanceof EntityArrow) {
            validAttack = true;
            isCrit = ((EntityArrow) directAttacker).func_70241_g();
        } else if (!event.getSource().func_76352_a()) {
            ItemStack heldItem = attacker.func_184614_ca();
            if (!heldItem.func_190926_b() && heldItem.func_77973_b() instanceof IBukijutsuWeapon) {
                IBukijutsuWeapon weapon = (IBukijutsuWeapon) heldItem.func_77973_b();
                requiredLevel = weapon.getRequiredBukijutsu();
                // The scaled damage is written back to the event so the target takes it, and the
                // same value feeds the experience award.
                finalDamage = BukijutsuWeaponUtil.applyBukijutsuDamage(attacker, requiredLevel, event.getAmount());
                event.setAmount(finalDamage);
                validAttack = true;
            } else if (!heldItem.func_190926_b() && (heldItem.func_77973_b() instanceof ItemSword || heldItem.func_77973_b() instanceof ItemAxe)) {
                validAttack = true;
            }
            // This is checked on every non-projectile hit, including ones that turn out invalid
            // and return below.
            isCrit = isCriticalHit(attacker);
        }

        if (!validAttack) return;
        StatExperienceService.awardBukijutsuExpFromHit(attacker, event.getEntityLiving(), finalDamage, requiredLevel, isCrit);
    }

    // Same conditions vanilla uses for a melee critical hit
    private boolean isCriticalHit(EntityPlayer player) {
        return player.field_70143_R > 0.0F && !player.field_70122_E && !player.func_70617_f_() && !player.func_70090_H()
                && !player.func_70644_a(MobEffects.field_76440_q) && !player.func_184218_aH();
    }
}
