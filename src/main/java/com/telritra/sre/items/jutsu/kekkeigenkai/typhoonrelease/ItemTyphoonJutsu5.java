/*
 * Tier-5 typhoon jutsu that centres a great destruction hurricane. On the server, performJutsu
 * takes the centre from resolveHurricaneCenter and spawns the hurricane for the caster. The
 * targeting matches ItemTyphoonJutsu2 with a wider reach of 26 and a margin of 2. It takes the
 * nearest visible living entity on the look ray, or else the cell beside the block face that was
 * hit, or else the ray's end. The tooltip adds two description keys, desc1 and desc4, before the
 * cost.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.typhoonrelease;

import com.telritra.sre.entities.jutsu.typhoonrelease.EntityTyphoonGreatDestructionHurricane;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

public class ItemTyphoonJutsu5 extends ItemTyphoonJutsuBase {

    private static final int CHAKRA_COST = 575;
    private static final int COOLDOWN_TICKS = 6000;
    /**
     * Reach in blocks from the eye, and the starting cut-off in findTargetInFront, so an entity
     * first met at 26 or farther is never chosen.
     */
    private static final double RANGE = 26.0D;
    /**
     * Margin added on each side of the swept search box, so entities a little off the look line
     * are still tested.
     */
    private static final double TARGET_LATERAL_RADIUS = 2.0D;

    @Override
    protected int getTier() {
        return 5;
    }

    @Override
    protected void performJutsu(World world, EntityPlayer player) {
        if (world.field_72995_K) {
            return;
        }

        Vec3d center = resolveHurricaneCenter(world, player);
        world.func_72838_d(new EntityTyphoonGreatDestructionHurricane(world, player, center));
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
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.typhoon_jutsu_5.desc1"));
        tooltip.add(I18n.func_135052_a("item.typhoon_jutsu_5.desc4"));
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", getChakraCostTooltip(stack, CHAKRA_COST)));
    }

    /**
     * Gives a feet-level point. A target's x and z are used at its box bottom. Otherwise, hitting
     * the east face of block 4,70,8 puts the centre at 5.5,70,8.5. With no hit, the result is the
     * point 26 blocks out, possibly in mid-air.
     */
    private Vec3d resolveHurricaneCenter(World world, EntityPlayer player) {
        EntityLivingBase target = findTargetInFront(world, player);
        if (target != null) {
            return new Vec3d(target.field_70165_t, target.func_174813_aQ().field_72338_b, target.field_70161_v);
        }

        Vec3d start = new Vec3d(player.field_70165_t, player.field_70163_u + player.func_70047_e(), player.field_70161_v);
        Vec3d look = player.func_70040_Z().func_72432_b();
        Vec3d end = start.func_178787_e(look.func_186678_a(RANGE));
        // Liquids do not end the trace, and blocks without a collision box are ignored.
        RayTraceResult blockHit = world.func_147447_a(start, end, false, true, false);
        if (blockHit != null && blockHit.field_72313_a == RayTraceResult.Type.BLOCK) {
            BlockPos pos = blockHit.func_178782_a().func_177972_a(blockHit.field_178784_b);
            return new Vec3d(pos.func_177958_n() + 0.5D, pos.func_177956_o(), pos.func_177952_p() + 0.5D);
        }

        return end;
    }

    /**
     * Returns the closest living, collidable, non-caster entity whose grown box the eye ray meets
     * within 26 blocks and whose centre is not blocked from view; returns null if there is none.
     */
    @Nullable
    private EntityLivingBase findTargetInFront(World world, EntityPlayer player) {
        Vec3d start = new Vec3d(player.field_70165_t, player.field_70163_u + player.func_70047_e(), player.field_70161_v);
        Vec3d look = player.func_70040_Z().func_72432_b();
        Vec3d end = start.func_178787_e(look.func_186678_a(RANGE));

        AxisAlignedBB search = player.func_174813_aQ()
                .func_72321_a(look.field_72450_a * RANGE, look.field_72448_b * RANGE, look.field_72449_c * RANGE)
                .func_186662_g(TARGET_LATERAL_RADIUS);

        EntityLivingBase bestTarget = null;
        double bestDistance = RANGE;

        for (Entity entity : world.func_72839_b(player, search)) {
            if (!(entity instanceof EntityLivingBase && entity != player && entity.func_70067_L())) {
                continue;
            }

            // Each candidate's box is grown by its own collision border before the exact ray test.
            AxisAlignedBB aabb = entity.func_174813_aQ().func_186662_g(entity.func_70111_Y());
            RayTraceResult intercept = aabb.func_72327_a(start, end);

            if (intercept == null && !aabb.func_72318_a(start)) {
                continue;
            }

            // If the eye is inside the box, the distance is 0, so a possibly null intercept is
            // never dereferenced.
            double distance = aabb.func_72318_a(start) ? 0.0D : start.func_72438_d(intercept.field_72307_f);
            if (distance >= bestDistance) {
                continue;
            }

            // A block between the eye and the entity's half-height centre skips it without
            // changing bestDistance. If hits at 6 and 11 are found and the 6 is walled off, the 11
            // is returned.
            RayTraceResult blockHit = world.func_147447_a(start, new Vec3d(entity.field_70165_t, entity.field_70163_u + (entity.field_70131_O * 0.5D), entity.field_70161_v), false, true, false);
            if (blockHit == null || blockHit.field_72313_a != RayTraceResult.Type.BLOCK) {
                bestDistance = distance;
                bestTarget = (EntityLivingBase) entity;
            }
        }

        return bestTarget;
    }
}
