/*
 * Drink with no food value that can be consumed even at full hunger; each drink gives the drinker
 * nausea on the server and returns an empty bottle to the hand, the inventory or the ground.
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

public class ItemSake extends ItemFood
{
	// 1 minute (in ticks) of Nausea.
	private static final int NAUSEA_DURATION_TICKS = 20 * 60;

	public ItemSake()
	{
		super(0, 0.0F, false);
		func_77848_i();
		func_77637_a(ShinobiTab.INSTANCE);
		func_77625_d(16);
	}

	@Override
	public ItemStack func_77654_b(ItemStack stack, World worldIn, EntityLivingBase entityLiving) {
		ItemStack result = super.func_77654_b(stack, worldIn, entityLiving);
		ItemStack emptyBottle = new ItemStack(Items.field_151069_bo);

		// Nausea is applied before the empty-stack return so the last drink still gets it, at
		// amplifier 0, not ambient, with particles shown.
		if (!worldIn.field_72995_K) {
			entityLiving.func_70690_d(
					new PotionEffect(MobEffects.field_76431_k, NAUSEA_DURATION_TICKS, 0, false, true)
			);
		}

		// When the stack is used up, the bottle replaces it in hand.
		if (result.func_190926_b()) return emptyBottle;

		if (entityLiving instanceof EntityPlayer) {
			EntityPlayer player = (EntityPlayer) entityLiving;
			if (!player.field_71071_by.func_70441_a(emptyBottle)) {
				player.func_71019_a(emptyBottle, false);
			}
		}

		return result;
	}
}
