/*
 * Tier-two lava item that needs mastery 20. On the server its cast spawns one crack entity owned
 * by the caster, and its tooltip adds a description line and a chakra-cost line.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.lavarelease;

import com.telritra.sre.entities.jutsu.lavarelease.EntityLavaCrack;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public class ItemLavaJutsu2 extends ItemLavaJutsuBase {

    private static final int CHAKRA_COST = 175;
    private static final int COOLDOWN_TICKS = 1800;

    @Override
    protected int getTier() { return 2; }

    @Override
    protected int getChakraCost() { return CHAKRA_COST; }

    @Override
    protected int getCooldown() { return COOLDOWN_TICKS; }

    @Override
    protected int getRequiredMastery() { return 20; }

    @Override
    protected void performJutsu(World world, EntityPlayer player) {
        // Only the server world spawns the entity. On the client world the call returns without
        // doing anything.
        if (world.field_72995_K) return;
        world.func_72838_d(new EntityLavaCrack(world, player));
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.lava_jutsu_2.desc1", new Object[0]));
        // The fixed cost of 175 goes to getChakraCostTooltip along with the stack. That helper's
        // result fills the argument of the chakra-cost key.
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost",
                new Object[] { getChakraCostTooltip(stack, CHAKRA_COST) }));
    }
}
