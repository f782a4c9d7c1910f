/*
 * Casts a line of delayed flame spikes that runs forward along the ground from where the player
 * aims. On the server only, performJutsu flattens the look direction and finds an anchor block
 * with resolveAnchor. It then steps forward seven times, spawning one spike per step and extra
 * side spikes on some steps. Every spike position is settled onto the ground by findBuildableAir.
 * Use is refused while the item is on cooldown or while hand seals are pending.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.infernorelease;

import com.telritra.sre.entities.jutsu.infernorelease.EntityInfernoFlameSpike;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

public class ItemInfernoJutsu1 extends ItemInfernoJutsuBase
{
    private static final int CHAKRA_COST = 550;
    /**
     * 20 * 90 is 1800 ticks, which is 90 seconds at the game's 20 ticks per second.
     */
    private static final int COOLDOWN_TICKS = 20 * 90;
    private static final float SPIKE_DAMAGE = 26.0F;
    private static final double RANGE = 26.0D;
    /**
     * Each step moves a spike 2 blocks further out, so the 7 steps sit 2 through 14 blocks past
     * the anchor, and the 5 tick step delay starts them at 0, 5, and so on up to 30 ticks.
     */
    private static final double STEP_DISTANCE = 2.0D;
    private static final int STEP_COUNT = 7;
    private static final int STEP_DELAY_TICKS = 5;

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand)
    {
        ItemStack stack = player.func_184586_b(hand);
        // Returns FAIL with the held stack and never reaches the parent's use handling.
        if (player.func_184811_cZ().func_185141_a(this) || hasPendingHandSeals(player))
        {
            return new ActionResult(EnumActionResult.FAIL, stack);
        }
        return super.func_77659_a(world, player, hand);
    }

    @Override
    protected int getChakraCost()
    {
        return CHAKRA_COST;
    }

    @Override
    protected int getCooldown()
    {
        return COOLDOWN_TICKS;
    }

    @Override
    protected int getTier()
    {
        return 1;
    }

    @Override
    protected void performJutsu(World world, EntityPlayer player)
    {
        // Spike entities are spawned server side only, so the client call does nothing.
        if (world.field_72995_K)
        {
            return;
        }

        // Dropping the vertical part keeps the spike line level even when the player looks up or
        // down.
        Vec3d forward = flatten(player.func_70040_Z());
        // Looking straight up or down leaves almost no horizontal component, so the direction is
        // rebuilt from the yaw instead; yaw 0 gives (0, 0, 1).
        if (forward.func_189985_c() < 0.0001D)
        {
            forward = new Vec3d(-Math.sin(Math.toRadians(player.field_70177_z)), 0.0D, Math.cos(Math.toRadians(player.field_70177_z)));
        }
        // Normalising makes forward one block long, so scaling it by a distance moves exactly that
        // many blocks.
        forward = forward.func_72432_b();
        // (-z, 0, x) is forward turned a quarter turn in the horizontal plane; it carries the
        // sideways sway and the side spikes.
        Vec3d right = new Vec3d(-forward.field_72449_c, 0.0D, forward.field_72450_a);

        BlockPos anchor = resolveAnchor(world, player, forward);
        for (int step = 0; step < STEP_COUNT; step++)
        {
            double distance = (step + 1) * STEP_DISTANCE;
            // The sideways offset is at most 0.38 blocks, and the player's tick age shifts the
            // sine phase between casts.
            double sway = Math.sin((step * 0.72D) + (player.field_70173_aa * 0.05D)) * 0.38D;
            Vec3d point = new Vec3d(anchor.func_177958_n() + 0.5D, anchor.func_177956_o(), anchor.func_177952_p() + 0.5D)
                    .func_178787_e(forward.func_186678_a(distance))
                    .func_178787_e(right.func_186678_a(sway));
            // Scale grows by 0.035 per step, from 0.92 at step 0 to 1.13 at step 6.
            float scale = 0.92F + (step * 0.035F);

            spawnSpike(world, player, point, step * STEP_DELAY_TICKS, scale);
            // Only steps 3 and 6 pass this test; at step 3 the extra spike sits 0.83 blocks to the
            // side, starts at 17 ticks and has scale 1.025 * 0.72, about 0.74.
            if (step >= 3 && step % 3 == 0)
            {
                double spread = 0.65D + (step * 0.06D);
                spawnSpike(world, player, point.func_178787_e(right.func_186678_a(spread)), (step * STEP_DELAY_TICKS) + 2, scale * 0.72F);
            }
        }
    }

    /**
     * Casts a ray 26 blocks from eye height along the flattened direction, passing through
     * liquids. A block hit gives the neighbouring block on the struck face; otherwise a point 2
     * blocks ahead at foot level is used, and either result is then grounded by findBuildableAir.
     */
    private BlockPos resolveAnchor(World world, EntityPlayer player, Vec3d forward)
    {
        Vec3d start = new Vec3d(player.field_70165_t, player.field_70163_u + player.func_70047_e(), player.field_70161_v);
        Vec3d end = start.func_178787_e(forward.func_186678_a(RANGE));
        RayTraceResult result = world.func_147447_a(start, end, false, true, false);
        BlockPos anchor;
        if (result != null && result.field_72313_a == RayTraceResult.Type.BLOCK)
        {
            anchor = result.func_178782_a().func_177972_a(result.field_178784_b);
        }
        else
        {
            Vec3d fallback = player.func_174791_d().func_178787_e(forward.func_186678_a(STEP_DISTANCE));
            anchor = new BlockPos(fallback.field_72450_a, player.field_70163_u, fallback.field_72449_c);
        }
        return findBuildableAir(world, anchor);
    }

    /**
     * Clamps the height to 1 through world height minus 2 (at least 2), then drops while the block
     * below is air and climbs while the current block is not air. For a 256 high world the range
     * is 1 to 254, and a cursor at y 70 above ground whose top block is at y 63 stops at y 64.
     */
    private BlockPos findBuildableAir(World world, BlockPos anchor)
    {
        int minY = 1;
        int maxY = Math.max(minY + 1, world.func_72940_L() - 2);
        int y = MathHelper.func_76125_a(anchor.func_177956_o(), minY, maxY);
        BlockPos cursor = new BlockPos(anchor.func_177958_n(), y, anchor.func_177952_p());

        while (cursor.func_177956_o() > minY && world.func_175623_d(cursor.func_177977_b()))
        {
            cursor = cursor.func_177977_b();
        }
        while (cursor.func_177956_o() < maxY && !world.func_175623_d(cursor))
        {
            cursor = cursor.func_177984_a();
        }
        return cursor;
    }

    private void spawnSpike(World world, EntityPlayer player, Vec3d point, int delayTicks, float scale)
    {
        // Each point is grounded again, so spikes follow slopes along the line instead of keeping
        // the anchor's height.
        BlockPos origin = findBuildableAir(world, new BlockPos(point.field_72450_a, point.field_72448_b, point.field_72449_c));
        world.func_72838_d(new EntityInfernoFlameSpike(world, player, origin, SPIKE_DAMAGE, scale, delayTicks));
    }

    private Vec3d flatten(Vec3d vec)
    {
        return new Vec3d(vec.field_72450_a, 0.0D, vec.field_72449_c);
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn)
    {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        // The cost line formats the value getChakraCostTooltip returns for this stack and
        // CHAKRA_COST into the localised cost text.
        tooltip.add(I18n.func_135052_a("item.inferno_jutsu_1.desc1"));
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", getChakraCostTooltip(stack, CHAKRA_COST)));
    }
}
