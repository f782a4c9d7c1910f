/*
 * Defines a wind jutsu item whose cast spawns an EntityVacuumSphere belonging to the player and
 * launches it along the player's view. Its tooltip adds a description line and a chakra cost line.
 * Its overrides fix the chakra cost at 50, the required mastery at 40 and the cooldown at 500.
 */
package com.telritra.sre.items.jutsu.windrelease;

import com.telritra.sre.entities.jutsu.windrelease.EntityVacuumSphere;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public class ItemWindJutsu3 extends ItemWindJutsuBase
{

    @Override
    protected void performJutsu(World world, EntityPlayer player)
    {
        if (!world.field_72995_K)
        {
            EntityVacuumSphere sphere = new EntityVacuumSphere(world, player);
            // The sphere is aimed like the vacuum blade, from the player's pitch and yaw with no
            // offset or spread, but at 1.5F instead of 2F. It is aimed before spawning, so it
            // starts out moving.
            sphere.func_184538_a(player, player.field_70125_A, player.field_70177_z, 0F, 1.5F, 0F);
            world.func_72838_d(sphere);
        }
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn)
    {
        // The parent's tooltip lines come first, and the description and cost lines follow.
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.wind_jutsu_3.desc1"));
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", getChakraCostTooltip(stack, getChakraCost())));
    }

    @Override
    protected int getChakraCost()
    {
        return 50;
    }

    @Override
    protected int getRequiredMastery()
    {
        return 40;
    }

    @Override
    public String getJutsuName()
    {
        return super.getJutsuName();
    }

    @Override
    protected int getCooldown()
    {
        return 500;
    }

}
