/*
 * Tier-1 typhoon jutsu item. It supplies tier 1, a chakra cost of 50 and a cooldown of 400 to its
 * base class, and its performJutsu spawns a cutting-gust entity owned by the caster.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.typhoonrelease;

import com.telritra.sre.entities.jutsu.typhoonrelease.EntityTyphoonCuttingGust;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public class ItemTyphoonJutsu1 extends ItemTyphoonJutsuBase {

    @Override
    protected void performJutsu(World world, EntityPlayer player) {
        // The gust is spawned only when the world is not the client side, so it is not created
        // twice, once for each side.
        if (!world.field_72995_K) {
            world.func_72838_d(new EntityTyphoonCuttingGust(world, player));
        }
    }

    @Override
    protected int getTier() {
        return 1;
    }

    @Override
    protected int getChakraCost() {
        return 50;
    }

    @Override
    protected int getCooldown() {
        return 400;
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.typhoon_jutsu_1.desc1"));
        // The shown cost goes through getChakraCostTooltip with the stack, so the figure displayed
        // comes from that helper and may differ from the raw 50.
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", getChakraCostTooltip(stack, getChakraCost())));
    }
}
