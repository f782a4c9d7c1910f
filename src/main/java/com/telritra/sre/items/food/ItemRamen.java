/*
 * Ramen food, stacking to 4, whose eating returns an empty bowl: in place of an emptied stack, or
 * else into the player's inventory, dropped when that is full.
 */
package com.telritra.sre.items.food;

import com.telritra.sre.main.ShinobiTab;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Items;
import net.minecraft.init.MobEffects;
import net.minecraft.item.ItemFood;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.PotionEffect;
import net.minecraft.world.World;

public class ItemRamen extends ItemFood {

	public ItemRamen()
	{
		super(8, 0.8F, false);
		func_77637_a(ShinobiTab.INSTANCE);
		func_77625_d(4);
		// Chance 1.0F means every bowl eaten applies the effect, for 60 ticks (three seconds) at
		// amplifier 0.
		this.func_185070_a(
				new PotionEffect(MobEffects.field_76428_l, 60, 0),
				1.0F
		);

	}

	@Override
	public ItemStack func_77654_b(ItemStack stack, World worldIn, EntityLivingBase entityLiving)
	{
		ItemStack result = super.func_77654_b(stack, worldIn, entityLiving);
		ItemStack emptyBowl = new ItemStack(Items.field_151054_z);

		if (result.func_190926_b()) return emptyBowl;

		// A non-player eater whose stack is not used up gets no bowl.
		if (entityLiving instanceof EntityPlayer)
		{
			EntityPlayer player = (EntityPlayer) entityLiving;
			if(!player.field_71071_by.func_70441_a(emptyBowl)) {
				player.func_71019_a(emptyBowl, false);
			}
		}

		return result;
	}
}
