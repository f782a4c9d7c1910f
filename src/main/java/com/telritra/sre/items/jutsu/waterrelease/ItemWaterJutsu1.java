/*
 * Defines a water jutsu item whose cast spawns one EntityWildWaterWave belonging to the caster,
 * with a tooltip that adds a description line and a chakra cost line. Overrides of the ItemJutsu
 * hooks fix its chakra cost at 12, its required mastery at 0 and its cooldown at 50, and it keeps
 * the inherited name.
 */
package com.telritra.sre.items.jutsu.waterrelease;

import com.telritra.sre.entities.jutsu.waterrelease.EntityWildWaterWave;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public class ItemWaterJutsu1 extends ItemWaterJutsuBase
{
    @Override
    protected void performJutsu(World world, EntityPlayer player)
    {
        // The wave is created only when the world is not the client copy, so the server world adds
        // it and the client adds no second copy.
        if (!world.field_72995_K)
        {
            EntityWildWaterWave wave = new EntityWildWaterWave(world, player);
            world.func_72838_d(wave);
        }
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn)
    {
        // The parent's lines are added first, so the description and cost lines appear after them.
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.water_jutsu_1.desc1"));
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", getChakraCostTooltip(stack, getChakraCost())));
    }

    @Override
    protected int getChakraCost()
    {
        return 12;
    }

    @Override
    protected int getRequiredMastery()
    {
        return 0;
    }

    @Override
    public String getJutsuName()
    {
        return super.getJutsuName();
    }

    @Override
    protected int getCooldown()
    {
        return 50;
    }
}
