/*
 * Defines a wind jutsu item whose cast spawns one EntityGreatGust belonging to the player, with a
 * tooltip that adds a description line and a chakra cost line. Its overrides fix the chakra cost
 * at 15, the required mastery at 0 and the cooldown at 100, and it keeps the inherited name.
 */
package com.telritra.sre.items.jutsu.windrelease;

import com.telritra.sre.entities.jutsu.windrelease.EntityGreatGust;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public class ItemWindJutsu1 extends ItemWindJutsuBase
{
    @Override
    protected void performJutsu(World world, EntityPlayer player)
    {
        // The gust is created only when the world is not the client copy, so only the server world
        // adds it.
        if (!world.field_72995_K)
        {
            EntityGreatGust gust = new EntityGreatGust(world, player);
            world.func_72838_d(gust);
        }
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn)
    {
        // The parent's tooltip lines come first, and the description and cost lines follow.
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.wind_jutsu_1.desc1"));
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", getChakraCostTooltip(stack, getChakraCost())));
    }

    @Override
    protected int getChakraCost()
    {
        return 15;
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
        return 100;
    }
}
