/*
 * Defines a water jutsu item that spawns an EntitySyrupField on the server, built from the player,
 * 10F and 300. On the client it scatters 100 splash particles around the player's feet instead.
 * Its tooltip adds a description line and a chakra cost line. Its overrides fix the cost at 45,
 * the required mastery at 20 and the cooldown at 500.
 */
package com.telritra.sre.items.jutsu.waterrelease;

import com.telritra.sre.entities.jutsu.waterrelease.EntitySyrupField;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

public class ItemWaterJutsu2 extends ItemWaterJutsuBase
{
    @Override
    protected void performJutsu(World world, EntityPlayer player)
    {
        if (!world.field_72995_K)
        {
            // The 10F and 300 go to the field's constructor unchanged, and EntitySyrupField
            // decides what they mean.
            EntitySyrupField field = new EntitySyrupField(world, player, 10F, 300);
            world.func_72838_d(field);
        }
        else
        {
            // Client side: splash particles scattered around the player's feet
            Vec3d pos = player.func_174791_d();
            for (int i = 0; i < 100; i++)
            {
                // Each particle gets a random angle in [0, 2π) and a random distance in [0, 1), so
                // all particles land inside a disc of radius 1 around the player. For example,
                // angle π/2 with distance 0.5 gives an x offset of 0 and a z offset of 0.5.
                double angle = player.func_70681_au().nextDouble() * Math.PI * 2;
                double dist = player.func_70681_au().nextDouble() * 1D;
                double x = pos.field_72450_a + dist * Math.cos(angle);
                double z = pos.field_72449_c + dist * Math.sin(angle);
                // Every particle sits at the player's own y with zero velocity, so the splash
                // stays flat at foot level.
                world.func_175688_a(EnumParticleTypes.WATER_SPLASH, x, pos.field_72448_b, z, 0, 0, 0);
            }
        }
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn)
    {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.water_jutsu_2.desc1"));
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", getChakraCostTooltip(stack, getChakraCost())));
    }

    @Override
    protected int getChakraCost()
    {
        return 45;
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
        return 500;
    }
}
