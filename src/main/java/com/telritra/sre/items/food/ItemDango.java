/*
 * Dango food, stacking to 8, that returns a stick after eating: in place of the emptied stack, or
 * else into the player's inventory, dropped when that is full.
 */
package com.telritra.sre.items.food;

import com.telritra.sre.main.ShinobiTab;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Items;
import net.minecraft.item.ItemFood;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public class ItemDango extends ItemFood {

	public ItemDango()
	{
		super(3, 0.3F, false);
		func_77637_a(ShinobiTab.INSTANCE);
		func_77625_d(8);
	}

	@Override
	public ItemStack func_77654_b(ItemStack stack, World worldIn, EntityLivingBase entityLiving)
	{
		ItemStack result = super.func_77654_b(stack, worldIn, entityLiving);
		ItemStack stick = new ItemStack(Items.field_151055_y);

		// An emptied stack means the last dango was eaten, so the stick takes its place in hand
		// instead of a second stick being added.
		if (result.func_190926_b()) return stick;

		if (entityLiving instanceof EntityPlayer)
		{
			EntityPlayer player = (EntityPlayer) entityLiving;
			if (!player.field_71071_by.func_70441_a(stick))
			{
				player.func_71019_a(stick, false);
			}
		}

		return result;
	}
}
