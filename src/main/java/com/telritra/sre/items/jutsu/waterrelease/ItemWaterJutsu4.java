/*
 * Defines a water jutsu item whose cast spawns one EntityExplosiveWaterWave belonging to the
 * player, with a tooltip that adds a description line and a chakra cost line. Its overrides fix
 * the chakra cost at 150, the required mastery at 60 and the cooldown at 1200, and it returns the
 * inherited name unchanged.
 */
package com.telritra.sre.items.jutsu.waterrelease;

import com.telritra.sre.entities.jutsu.waterrelease.EntityExplosiveWaterWave;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public class ItemWaterJutsu4 extends ItemWaterJutsuBase
{
    @Override
    protected void performJutsu(World world, EntityPlayer player)
    {
        // The wave is spawned only by the non-client world, so no extra client-only copy is made.
        if (!world.field_72995_K)
        {
            EntityExplosiveWaterWave wave = new EntityExplosiveWaterWave(world, player);
            world.func_72838_d(wave);
        }
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn)
    {
        // The parent's tooltip lines come first, and this item's description and cost follow them.
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.water_jutsu_4.desc1"));
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", getChakraCostTooltip(stack, getChakraCost())));
    }

    @Override
    protected int getChakraCost()
    {
        return 150;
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
        return 1200;
    }
}
