/*
 * Defines the tier-1 steel jutsu item. performJutsu builds one EntitySteelProjectile carrying 14
 * damage and passes it the player, field_70125_A, field_70177_z and speed 3.8 through
 * func_184538_a before adding it to the world. The three getters supply tier, cost and cooldown to
 * the base class.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.steelrelease;

import com.telritra.sre.entities.jutsu.steelrelease.EntitySteelProjectile;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public class ItemSteelJutsu1 extends ItemSteelJutsuBase {

	private static final int CHAKRA_COST = 75;
	/**
	 * 20 * 20 = 400 ticks, which is 20 seconds at the standard 20 ticks per second.
	 */
	private static final int COOLDOWN_TICKS = 20 * 20;
	private static final float PROJECTILE_DAMAGE = 14.0F;
	private static final float PROJECTILE_SPEED = 3.8F;

	@Override
	protected int getTier() {
		return 1;
	}

	@Override
	protected int getChakraCost() {
		return CHAKRA_COST;
	}

	@Override
	protected int getCooldown() {
		return COOLDOWN_TICKS;
	}

	@Override
	protected void performJutsu(World world, EntityPlayer player) {
		// Returns at once when world.field_72995_K is true, so only the other side creates and
		// adds the projectile.
		if (world.field_72995_K)
			return;

		EntitySteelProjectile projectile = new EntitySteelProjectile(world, player, PROJECTILE_DAMAGE);
		projectile.func_184538_a(player, player.field_70125_A, player.field_70177_z, 0.0F, PROJECTILE_SPEED, 0.0F);
		world.func_72838_d(projectile);
	}

	@Override
	public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
		super.func_77624_a(stack, worldIn, tooltip, flagIn);
		tooltip.add(net.minecraft.client.resources.I18n.func_135052_a("item.steel_jutsu_1.desc1"));
		// The cost goes through getChakraCostTooltip with this stack rather than printing 75
		// directly.
		tooltip.add(net.minecraft.client.resources.I18n.func_135052_a("tooltip.chakra_cost",
				getChakraCostTooltip(stack, CHAKRA_COST)));
	}
}
