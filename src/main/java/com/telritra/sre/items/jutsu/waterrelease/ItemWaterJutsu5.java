/*
 * Defines a water jutsu item whose cast spawns one EntityGreatWaterfall belonging to the player,
 * with a tooltip that adds a description line and a chakra cost line. Its overrides fix the chakra
 * cost at 200, the required mastery at 80 and the cooldown at 2400, the highest of the water items
 * shown, and it returns the inherited name.
 */
package com.telritra.sre.items.jutsu.waterrelease;

import com.telritra.sre.entities.jutsu.waterrelease.EntityGreatWaterfall;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public class ItemWaterJutsu5 extends ItemWaterJutsuBase
{

    @Override
    protected void performJutsu(World world, EntityPlayer player)
    {
        // The waterfall is spawned only by the non-client world, so no extra client-only copy is
        // made.
        if (!world.field_72995_K)
        {
            EntityGreatWaterfall waterfall = new EntityGreatWaterfall(world, player);
            world.func_72838_d(waterfall);
        }
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn)
    {
        // The parent's tooltip lines come first, and this item's description and cost follow them.
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.water_jutsu_5.desc1"));
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", getChakraCostTooltip(stack, getChakraCost())));
    }

    @Override
    protected int getChakraCost()
    {
        return 200;
    }

    @Override
    protected int getRequiredMastery()
    {
        return 80;
    }

    @Override
    public String getJutsuName()
    {
        return super.getJutsuName();
    }

    @Override
    protected int getCooldown()
    {
        return 2400;
    }
}
