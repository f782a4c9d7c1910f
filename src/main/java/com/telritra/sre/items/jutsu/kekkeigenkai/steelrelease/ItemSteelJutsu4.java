/*
 * Raises a fan of steel blade clusters in front of the player. performJutsu derives a horizontal
 * forward vector and its perpendicular, then resolves an anchor with a 24-block trace or a 3-block
 * fallback. It then walks 20 one-block steps, spawning a swaying central line that gains an inner
 * pair of branches from step 2 and an outer pair from step 8. Each cluster is placed at its own
 * column's height by findBuildableAir and gets a delay that grows with the step.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.steelrelease;

import com.telritra.sre.entities.jutsu.steelrelease.EntitySteelBladeCluster;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

public class ItemSteelJutsu4 extends ItemSteelJutsuBase {

	private static final int CHAKRA_COST = 450;
	private static final int COOLDOWN_TICKS = 20 * 300;
	private static final float SPIKE_DAMAGE = 14.0F;
	private static final double RANGE = 24.0D;
	private static final double STEP_DISTANCE = 1.0D;
	private static final int STEP_COUNT = 20;

	@Override
	protected int getChakraCost() {
		return CHAKRA_COST;
	}

	@Override
	protected int getCooldown() {
		return COOLDOWN_TICKS;
	}

	@Override
	protected int getTier() {
		return 4;
	}

	@Override
	protected void performJutsu(World world, EntityPlayer player) {
		if (world.field_72995_K)
			return;

		// Dropping the vertical part keeps the line of spikes horizontal even when the player
		// looks up or down.
		Vec3d forward = flatten(player.func_70040_Z());
		// Looking straight up or down leaves almost nothing after flattening, so the direction is
		// rebuilt from field_70177_z as (-sin, 0, cos).
		if (forward.func_189985_c() < 0.0001D) {
			forward = new Vec3d(-Math.sin(Math.toRadians(player.field_70177_z)), 0.0D, Math.cos(Math.toRadians(player.field_70177_z)));
		}
		forward = forward.func_72432_b();
		// Turning (x, 0, z) into (-z, 0, x) gives a horizontal perpendicular; for example, forward
		// (0, 0, 1) yields right (-1, 0, 0). Positive multiples go to one side and negative
		// multiples to the other.
		Vec3d right = new Vec3d(-forward.field_72449_c, 0.0D, forward.field_72450_a);

		BlockPos anchor = resolveAnchor(world, player, forward);

		for (int i = 0; i < STEP_COUNT; i++) {
			double distance = (i + 1) * STEP_DISTANCE;
			// A sideways sway of up to 0.52 varies with both the step index and field_70173_aa, so
			// the line bends differently from cast to cast.
			double sway = Math.sin((i * 0.85D) + (player.field_70173_aa * 0.06D)) * 0.52D;
			Vec3d main = new Vec3d(anchor.func_177958_n() + 0.5D, anchor.func_177956_o(), anchor.func_177952_p() + 0.5D)
					.func_178787_e(forward.func_186678_a(distance))
					.func_178787_e(right.func_186678_a(sway));
			// Main clusters get delay 2i and scale 1 + 0.015i. Step 19 sits 20 blocks out with
			// delay 38 and scale 1.285.
			spawnCluster(world, player, main, i * 2, 1.0F + (i * 0.015F));

			// From step 2 an inner pair is added with delay 2i + 1. The left offset uses a sine
			// wave and the right a cosine, so the two sides are not mirror images.
			if (i >= 2) {
				double branchWidth = 0.55D + (i * 0.16D);
				double leftWave = Math.sin((i * 0.72D) + 0.9D) * 0.55D;
				double rightWave = Math.cos((i * 0.74D) + 0.6D) * 0.55D;
				spawnCluster(world, player, main.func_178787_e(right.func_186678_a(branchWidth + leftWave)), i * 2 + 1, 0.86F + (i * 0.015F));
				spawnCluster(world, player, main.func_178787_e(right.func_186678_a(-(branchWidth + rightWave))), i * 2 + 1, 0.86F + (i * 0.015F));
			}

			// From step 8 an outer pair is added with delay 2i + 2; at step 19 it sits 1.45 + 19 ×
			// 0.16 = 4.49 to each side. In all, 20 + 36 + 24 = 80 clusters spawn per cast.
			if (i >= 8) {
				double branchWidth = 1.45D + (i * 0.16D);
				spawnCluster(world, player, main.func_178787_e(right.func_186678_a(branchWidth)), i * 2 + 2, 0.76F + (i * 0.012F));
				spawnCluster(world, player, main.func_178787_e(right.func_186678_a(-branchWidth)), i * 2 + 2, 0.76F + (i * 0.012F));
			}
		}
	}

	private BlockPos resolveAnchor(World world, EntityPlayer player, Vec3d forward) {
		Vec3d start = new Vec3d(player.field_70165_t, player.field_70163_u + player.func_70047_e(), player.field_70161_v);
		// Traces along the flattened forward vector rather than the look vector, so the anchor is
		// searched straight ahead at eye height.
		Vec3d end = start.func_178787_e(forward.func_186678_a(RANGE));
		RayTraceResult hit = world.func_147447_a(start, end, false, true, false);

		BlockPos anchor;
		if (hit != null && hit.field_72313_a == RayTraceResult.Type.BLOCK) {
			anchor = hit.func_178782_a().func_177972_a(hit.field_178784_b);
		} else {
			Vec3d fallback = player.func_174791_d().func_178787_e(forward.func_186678_a(3.0D));
			anchor = new BlockPos(fallback.field_72450_a, player.field_70163_u, fallback.field_72449_c);
		}

		return findBuildableAir(world, anchor);
	}

	private BlockPos findBuildableAir(World world, BlockPos anchor) {
		int minY = 1;
		int maxY = Math.max(minY + 1, world.func_72940_L() - 2);
		// The same vertical search as in ItemSteelJutsu3: limits of 1 and max(2, func_72940_L() -
		// 2), sinking while the block below passes func_175623_d, then rising while the cursor
		// fails it.
		int y = MathHelper.func_76125_a(anchor.func_177956_o(), minY, maxY);
		BlockPos cursor = new BlockPos(anchor.func_177958_n(), y, anchor.func_177952_p());

		while (cursor.func_177956_o() > minY && world.func_175623_d(cursor.func_177977_b())) {
			cursor = cursor.func_177977_b();
		}

		while (cursor.func_177956_o() < maxY && !world.func_175623_d(cursor)) {
			cursor = cursor.func_177984_a();
		}

		return cursor;
	}

	private void spawnCluster(World world, EntityPlayer player, Vec3d point, int delayTicks, float scale) {
		// Each cluster reruns the vertical search on its own column, so spikes follow the terrain
		// rather than the anchor's height. The BlockPos constructor floors the coordinates.
		BlockPos origin = findBuildableAir(world, new BlockPos(point.field_72450_a, point.field_72448_b, point.field_72449_c));
		world.func_72838_d(new EntitySteelBladeCluster(world, player, origin, SPIKE_DAMAGE, scale, delayTicks));
	}

	private Vec3d flatten(Vec3d vec) {
		return new Vec3d(vec.field_72450_a, 0.0D, vec.field_72449_c);
	}

	@Override
	public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
		super.func_77624_a(stack, worldIn, tooltip, flagIn);
		tooltip.add(net.minecraft.client.resources.I18n.func_135052_a("item.steel_jutsu_4.desc1"));
		tooltip.add(net.minecraft.client.resources.I18n.func_135052_a("tooltip.chakra_cost",
				getChakraCostTooltip(stack, CHAKRA_COST)));
	}
}
