/*
 * Places a steel shield wall. performJutsu picks an origin and spawns EntitySteelShieldWall there
 * with the player and player.func_174811_aO(). resolveShieldOrigin traces up to 16 blocks from eye
 * height along func_70040_Z, or falls back to a point 4 blocks ahead. findBuildableAir then moves
 * that point vertically to a cell that passes func_175623_d.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.steelrelease;

import com.telritra.sre.entities.jutsu.steelrelease.EntitySteelShieldWall;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

public class ItemSteelJutsu3 extends ItemSteelJutsuBase {

	private static final int CHAKRA_COST = 300;
	private static final int COOLDOWN_TICKS = 20 * 90;
	private static final double RANGE = 16.0D;
	private static final double FALLBACK_DISTANCE = 4.0D;

	@Override
	protected int getTier() {
		return 3;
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
		if (world.field_72995_K)
			return;

		BlockPos origin = resolveShieldOrigin(world, player);
		EntitySteelShieldWall wall = new EntitySteelShieldWall(world, player, origin, player.func_174811_aO());
		world.func_72838_d(wall);
	}

	private BlockPos resolveShieldOrigin(World world, EntityPlayer player) {
		// Starts at field_70163_u plus func_70047_e(), so the trace follows where the player
		// looks.
		Vec3d start = new Vec3d(player.field_70165_t, player.field_70163_u + player.func_70047_e(), player.field_70161_v);
		Vec3d end = start.func_178787_e(player.func_70040_Z().func_186678_a(RANGE));
		RayTraceResult hit = world.func_147447_a(start, end, false, true, false);

		BlockPos anchor;
		if (hit != null && hit.field_72313_a == RayTraceResult.Type.BLOCK) {
			// Offsetting by field_178784_b gives the cell beside the face that was hit, not the
			// struck block itself. For example, hitting the top face of a block at y 64 gives y
			// 65.
			anchor = hit.func_178782_a().func_177972_a(hit.field_178784_b);
		} else {
			Vec3d fallback = player.func_174791_d().func_178787_e(player.func_70040_Z().func_186678_a(FALLBACK_DISTANCE));
			// Keeps the player's field_70163_u rather than the fallback's y, so looking up or down
			// into open space still starts the vertical search at the player's height.
			anchor = new BlockPos(fallback.field_72450_a, player.field_70163_u, fallback.field_72449_c);
		}

		return findBuildableAir(world, anchor);
	}

	private BlockPos findBuildableAir(World world, BlockPos anchor) {
		int minY = 1;
		// With func_72940_L() at 256, the search runs between y 1 and 254. The Math.max keeps maxY
		// at 2 or more for very small values.
		int maxY = Math.max(minY + 1, world.func_72940_L() - 2);
		int y = Math.max(minY, Math.min(maxY, anchor.func_177956_o()));

		BlockPos cursor = new BlockPos(anchor.func_177958_n(), y, anchor.func_177952_p());

		// The cursor first sinks while the block below passes func_175623_d, then rises while the
		// cursor itself fails it, so the result rests on a surface where possible. Both loops stop
		// at the bounds, so a result at a bound may still fail the test.
		while (cursor.func_177956_o() > minY && world.func_175623_d(cursor.func_177977_b())) {
			cursor = cursor.func_177977_b();
		}

		while (cursor.func_177956_o() < maxY && !world.func_175623_d(cursor)) {
			cursor = cursor.func_177984_a();
		}

		return cursor;
	}

	@Override
	public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
		super.func_77624_a(stack, worldIn, tooltip, flagIn);
		tooltip.add(net.minecraft.client.resources.I18n.func_135052_a("item.steel_jutsu_3.desc1"));
		tooltip.add(net.minecraft.client.resources.I18n.func_135052_a("tooltip.chakra_cost",
				getChakraCostTooltip(stack, CHAKRA_COST)));
	}
}
