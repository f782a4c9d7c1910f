/*
 * Tier-3 typhoon jutsu item. It gives the base class a cost of 150 and a cooldown of 900, and when
 * used it spawns a sequential-gusts entity for the caster.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.typhoonrelease;

import com.telritra.sre.entities.jutsu.typhoonrelease.EntityTyphoonSequentialGusts;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public class ItemTyphoonJutsu3 extends ItemTyphoonJutsuBase {

    private static final int CHAKRA_COST = 150;
    private static final int COOLDOWN_TICKS = 900;

    @Override
    protected int getTier() {
        return 3;
    }

    @Override
    protected void performJutsu(World world, EntityPlayer player) {
        // The spawn happens only when the world is not the client side, so each use yields one
        // entity and not one per side.
        if (!world.field_72995_K) {
            world.func_72838_d(new EntityTyphoonSequentialGusts(world, player));
        }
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
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.typhoon_jutsu_3.desc1"));
        // The cost line shows whatever getChakraCostTooltip returns for this stack and the 150
        // base, under the "tooltip.chakra_cost" key.
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", getChakraCostTooltip(stack, CHAKRA_COST)));
    }
}
