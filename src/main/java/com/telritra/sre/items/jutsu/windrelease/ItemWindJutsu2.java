/*
 * Defines a wind jutsu item whose cast spawns an EntityVacuumBlade belonging to the player and
 * launches it along the player's view before adding it to the world. Its tooltip adds a
 * description line and a chakra cost line. Its overrides fix the chakra cost at 30, the required
 * mastery at 20 and the cooldown at 300.
 */
package com.telritra.sre.items.jutsu.windrelease;

import com.telritra.sre.entities.jutsu.windrelease.EntityVacuumBlade;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public class ItemWindJutsu2 extends ItemWindJutsuBase
{
    @Override
    protected void performJutsu(World world, EntityPlayer player)
    {
        if (!world.field_72995_K)
        {
            EntityVacuumBlade blade = new EntityVacuumBlade(world, player);
            // The blade is aimed from the player's pitch and yaw with no pitch offset, a speed of
            // 2F and no spread. This happens before spawning, so the blade enters the world
            // already moving.
            blade.func_184538_a(player, player.field_70125_A, player.field_70177_z, 0F, 2F, 0F);
            world.func_72838_d(blade);
        }
    }
    
    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn)
    {
        // The parent's tooltip lines come first, and the description and cost lines follow.
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.wind_jutsu_2.desc1"));
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", getChakraCostTooltip(stack, getChakraCost())));
    }

    @Override
    protected int getChakraCost()
    {
        return 30;
    }

    @Override
    protected int getRequiredMastery()
    {
        return 20;
    }

    @Override
    public String getJutsuName()
    {
        return super.getJutsuName();
    }

    @Override
    protected int getCooldown()
    {
        return 300;
    }
}
