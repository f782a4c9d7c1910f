/*
 * Tier-1 boil jutsu costing 100 chakra with a 600-tick cooldown. Casting adds a new
 * EntityBoilingMistCloud built from the world and the caster. The tooltip appends a description
 * line and the cost from getChakraCostTooltip.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.boilrelease;

import com.telritra.sre.entities.jutsu.boilrelease.EntityBoilingMistCloud;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

/**
 * Boiling Mist
 */
public class ItemBoilJutsu1 extends ItemBoilJutsuBase {

    private static final int CHAKRA_COST = 100;
    private static final int COOLDOWN_TICKS = 600;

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
    protected void performJutsu(World world, EntityPlayer player) {
        // The cloud is constructed and added only when field_72995_K is false.
        if (world.field_72995_K) {
            return;
        }

        world.func_72838_d(new EntityBoilingMistCloud(world, player));
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.boil_jutsu_1.desc1"));
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", getChakraCostTooltip(stack, CHAKRA_COST)));
    }
}
