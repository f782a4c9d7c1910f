/*
 * Defines a wind jutsu item whose cast spawns one EntityVacuumWave belonging to the player, with a
 * tooltip that adds a description line and a chakra cost line. Unlike the blade and the sphere, no
 * launch call is made here, so any motion is left to the entity. Its overrides fix the chakra cost
 * at 90, the required mastery at 60 and the cooldown at 900.
 */
package com.telritra.sre.items.jutsu.windrelease;

import com.telritra.sre.entities.jutsu.windrelease.EntityVacuumWave;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public class ItemWindJutsu4 extends ItemWindJutsuBase
{
    @Override
    protected void performJutsu(World world, EntityPlayer player)
    {
        // The wave is spawned only by the non-client world, so no extra client-only copy is made.
        if (!world.field_72995_K)
        {
            EntityVacuumWave wave = new EntityVacuumWave(world, player);
            world.func_72838_d(wave);
        }
    }
    
    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn)
    {
        // The parent's tooltip lines come first, and the description and cost lines follow.
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.wind_jutsu_4.desc1"));
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", getChakraCostTooltip(stack, getChakraCost())));
    }

    @Override
    protected int getChakraCost()
    {
        return 90;
    }

    @Override
    protected int getRequiredMastery()
    {
        return 60;
    }

    @Override
    public String getJutsuName()
    {
        return super.getJutsuName();
    }

    @Override
    protected int getCooldown()
    {
        return 900;
    }
    
}
