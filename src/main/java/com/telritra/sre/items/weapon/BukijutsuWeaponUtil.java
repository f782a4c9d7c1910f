/*
 * Shared helpers that scale weapon damage and add a tooltip line by comparing the player's
 * bukijutsu stat with a weapon's required value.
 */
package com.telritra.sre.items.weapon;

import com.telritra.sre.stats.IPlayerStats;
import com.telritra.sre.stats.PlayerStatsProvider;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.I18n;
import net.minecraft.entity.player.EntityPlayer;

public class BukijutsuWeaponUtil {

    /**
     * Below the requirement damage is halved, at twice it or more one point is added, and in
     * between it is unchanged; for required 80 and base 7, a stat of 50 gives 3.5 and 160 gives 8.
     * A requirement of 0 gives the +1 branch for any stat of 0 or more. Without stats the base is
     * returned.
     */
    public static float applyBukijutsuDamage(EntityPlayer player, int requiredBuki, float baseDamage) {
        IPlayerStats stats = PlayerStatsProvider.get(player);
        if (stats == null) return baseDamage;

        int buki = stats.getBukijutsu();
        if (buki < requiredBuki) {
            return baseDamage / 2.0F;
        }
        if (buki >= requiredBuki * 2) {
            return baseDamage + 1.0F;
        }
        return baseDamage;
    }

    public static void addBukijutsuRequirementTooltip(List<String> tooltip, int requiredBuki) {
        Minecraft mc = Minecraft.func_71410_x();
        EntityPlayer player = mc.field_71439_g;
        // With no player from Minecraft yet, or no stats for it, no line is added.
        if (player == null) return;

        IPlayerStats stats = PlayerStatsProvider.get(player);
        if (stats != null && stats.getBukijutsu() < requiredBuki) {
            tooltip.add(I18n.func_135052_a("tooltip.bukijutsu_requirement",
                    new Object[]{Integer.valueOf(requiredBuki)}));
        }
    }
}
