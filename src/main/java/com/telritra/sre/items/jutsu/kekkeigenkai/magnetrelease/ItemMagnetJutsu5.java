/*
 * Tier-five magnet jutsu that spawns an iron sand universe entity centred a fixed distance ahead
 * of the caster's eyes, on the server only. No ray trace is made, so the centre can lie inside
 * terrain or in open air.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.magnetrelease;

import com.telritra.sre.entities.jutsu.magnetrelease.EntityIronSandUniverse;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

public class ItemMagnetJutsu5 extends ItemMagnetJutsuBase {

    private static final int CHAKRA_COST = 875;
    /**
     * 18000 ticks, the longest cooldown of the five tiers.
     */
    private static final int COOLDOWN_TICKS = 20 * 900; // 900 секунд
    private static final double CAST_DISTANCE = 15.0D;

    @Override
    protected int getTier() {
        return 5;
    }

    @Override
    protected int getChakraCost() {
        return CHAKRA_COST;
    }

    @Override
    protected int getCooldown() {
        return COOLDOWN_TICKS;
    }

    @Override
    protected int getRequiredMastery() {
        return 80;
    }

    @Override
    protected void performJutsu(World world, EntityPlayer player) {
        if (world.field_72995_K) return;

        Vec3d center = new Vec3d(player.field_70165_t, player.field_70163_u + player.func_70047_e(), player.field_70161_v)
                .func_178787_e(player.func_70040_Z().func_72432_b().func_186678_a(CAST_DISTANCE));
        world.func_72838_d(new EntityIronSandUniverse(world, player, center));
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.magnet_jutsu_5.desc1"));
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", getChakraCostTooltip(stack, CHAKRA_COST)));
    }
}
