/*
 * On the server, eating removes the player's chakra weakness, grants a long chakra boost and sets
 * a pending-crash flag in the player's entity data.
 */
package com.telritra.sre.items.food;

import com.telritra.sre.core.ModPotions;
import com.telritra.sre.main.ShinobiTab;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemFood;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.PotionEffect;
import net.minecraft.world.World;

public class ItemWarPill extends ItemFood
{
	/**
	 * Boolean key in the player's entity data; this class only ever sets it to true.
	 */
	private static final String NBT_WAR_PILL_PENDING_CRASH = "warPillPendingCrash";

	public ItemWarPill()
	{
		super(10, 1.0F, false);
		func_77637_a(ShinobiTab.INSTANCE);
		func_77625_d(16);
	}
	
	@Override
	public ItemStack func_77654_b(ItemStack stack, World worldIn, EntityLivingBase entityLiving) {
		ItemStack result = super.func_77654_b(stack, worldIn, entityLiving);

		// Food value reaches any eater through super; the rest goes only to players on the server
		// side. The boost lasts 24000 ticks (20 minutes) at amplifier 4.
		if (!worldIn.field_72995_K && entityLiving instanceof EntityPlayer) {
			EntityPlayer player = (EntityPlayer)entityLiving;
			
			// clear Chakra Weakness
			player.func_184589_d(ModPotions.CHAKRA_WEAKNESS);
			
			// give Chakra Boost
			player.func_70690_d(new PotionEffect(ModPotions.CHAKRA_BOOST, 24000, 4, false, true));
			
			player.getEntityData().func_74757_a(NBT_WAR_PILL_PENDING_CRASH, true);
		}
		return result;
	}
}
