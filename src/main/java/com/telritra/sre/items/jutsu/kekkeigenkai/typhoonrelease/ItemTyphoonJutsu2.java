/*
 * Tier-2 typhoon jutsu that places a vortex snare. On the server, performJutsu asks
 * resolveVortexPosition for a spot and spawns the snare there for the caster. That method first
 * tries findTargetInFront, which returns the nearest visible living entity on the caster's look
 * ray. If there is none, it traces blocks along the same ray and uses the open cell beside the
 * face it hits, or the ray's far end when nothing is hit.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.typhoonrelease;

import com.telritra.sre.entities.jutsu.typhoonrelease.EntityTyphoonVortexSnare;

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

public class ItemTyphoonJutsu2 extends ItemTyphoonJutsuBase {

    private static final int CHAKRA_COST = 125;
    private static final int COOLDOWN_TICKS = 600;
    /**
     * Reach in blocks from the eye. It is also the starting cut-off for bestDistance, so an entity
     * first met at exactly 18 is rejected.
     */
    private static final double RANGE = 18.0D;
    private static final double TARGET_LATERAL_RADIUS = 1.5D;

    @Override
    protected int getTier() {
        return 2;
    }

    @Override
    protected void performJutsu(World world, EntityPlayer player) {
        if (world.field_72995_K) {
            return;
        }

        Vec3d position = resolveVortexPosition(world, player);
        world.func_72838_d(new EntityTyphoonVortexSnare(world, player, position));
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
        tooltip.add(I18n.func_135052_a("item.typhoon_jutsu_2.desc1"));
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", getChakraCostTooltip(stack, CHAKRA_COST)));
    }

    /**
     * Returns a feet-level point. With a target, this is its x and z at the bottom of its box.
     * Otherwise it is the centred cell next to the face that was hit: hitting the top of block
     * 10,64,-3 gives 10.5,65,-2.5. Otherwise it is the point 18 blocks out, which may be in
     * mid-air.
     */
    private Vec3d resolveVortexPosition(World world, EntityPlayer player) {
        EntityLivingBase target = findTargetInFront(world, player);
        if (target != null) {
            return new Vec3d(target.field_70165_t, target.func_174813_aQ().field_72338_b, target.field_70161_v);
        }

        Vec3d start = new Vec3d(player.field_70165_t, player.field_70163_u + player.func_70047_e(), player.field_70161_v);
        Vec3d look = player.func_70040_Z().func_72432_b();
        Vec3d end = start.func_178787_e(look.func_186678_a(RANGE));
        // Liquids do not stop this trace, and blocks that have no collision box are passed
        // through.
        RayTraceResult blockHit = world.func_147447_a(start, end, false, true, false);

        if (blockHit != null && blockHit.field_72313_a == RayTraceResult.Type.BLOCK) {
            BlockPos pos = blockHit.func_178782_a().func_177972_a(blockHit.field_178784_b);
            return new Vec3d(pos.func_177958_n() + 0.5D, pos.func_177956_o(), pos.func_177952_p() + 0.5D);
        }

        return end;
    }

    /**
     * Picks the living, collidable entity whose grown box the eye ray meets closest to the eye,
     * skipping any entity whose centre is hidden by a block; returns null if none qualifies.
     */
    @Nullable
    private EntityLivingBase findTargetInFront(World world, EntityPlayer player) {
        Vec3d start = new Vec3d(player.field_70165_t, player.field_70163_u + player.func_70047_e(), player.field_70161_v);
        Vec3d look = player.func_70040_Z().func_72432_b();
        Vec3d end = start.func_178787_e(look.func_186678_a(RANGE));

        // This coarse pre-filter is the player's box stretched 18 blocks along the look vector and
        // grown by 1.5 on every side; the exact ray test follows below.
        AxisAlignedBB search = player.func_174813_aQ()
                .func_72321_a(look.field_72450_a * RANGE, look.field_72448_b * RANGE, look.field_72449_c * RANGE)
                .func_186662_g(TARGET_LATERAL_RADIUS);

        EntityLivingBase bestTarget = null;
        double bestDistance = RANGE;

        for (Entity entity : world.func_72839_b(player, search)) {
            if (!(entity instanceof EntityLivingBase && entity != player && entity.func_70067_L())) {
                continue;
            }

            AxisAlignedBB aabb = entity.func_174813_aQ().func_186662_g(entity.func_70111_Y());
            RayTraceResult intercept = aabb.func_72327_a(start, end);

            if (intercept == null && !aabb.func_72318_a(start)) {
                continue;
            }

            // An eye already inside the box counts as distance 0, and in that case intercept,
            // which may be null, is never read.
            double distance = aabb.func_72318_a(start) ? 0.0D : start.func_72438_d(intercept.field_72307_f);
            if (distance >= bestDistance) {
                continue;
            }

            // Line of sight runs from the eye to the entity's centre at half its height. A block
            // in the way drops this entity without lowering bestDistance, so a farther entity that
            // is visible can still win.
            RayTraceResult blockHit = world.func_147447_a(start, new Vec3d(entity.field_70165_t, entity.field_70163_u + (entity.field_70131_O * 0.5D), entity.field_70161_v), false, true, false);
            if (blockHit == null || blockHit.field_72313_a != RayTraceResult.Type.BLOCK) {
                bestDistance = distance;
                bestTarget = (EntityLivingBase) entity;
            }
        }

        return bestTarget;
    }
}
