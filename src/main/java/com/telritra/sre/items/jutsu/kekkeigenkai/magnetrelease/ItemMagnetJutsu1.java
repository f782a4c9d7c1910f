/*
 * Tier-one magnet jutsu item. It supplies the cost, cooldown, tier and mastery values to the
 * inherited item logic, and its cast spawns one iron sand wave entity for the caster on the
 * server. The tooltip adds a description and the chakra cost after the inherited lines.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.magnetrelease;

import com.telritra.sre.entities.jutsu.magnetrelease.EntityIronSandWave;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public class ItemMagnetJutsu1 extends ItemMagnetJutsuBase {

    private static final int CHAKRA_COST = 150;
    /**
     * Cooldowns are counted in game ticks at twenty per second, so this is 500 ticks.
     */
    private static final int COOLDOWN_TICKS = 20 * 25; // 25 секунд

    @Override
    protected int getTier() {
        return 1;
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
        // Zero is the lowest mastery threshold of the five tiers, which ask 0, 20, 40, 60 and 80.
        return 0;
    }

    @Override
    protected void performJutsu(World world, EntityPlayer player) {
        if (!world.field_72995_K) {
            world.func_72838_d(new EntityIronSandWave(world, player));
        }
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.magnet_jutsu_1.desc1"));
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", getChakraCostTooltip(stack, CHAKRA_COST)));
    }
}
