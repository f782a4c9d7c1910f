/*
 * Tier-2 storm jutsu that, on the server, fires three net bolts in a small sideways fan from just
 * below and in front of the caster's eyes. resolveAimDirection first picks the direction: toward
 * the mid-height of the nearest collidable entity crossing the 28-block look ray, else toward a
 * point just above the block that ray hits, else the plain look vector. performJutsu then builds a
 * side/up frame around that direction and uses it to offset each bolt's spawn point and heading.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.stormrelease;

import com.telritra.sre.entities.jutsu.stormrelease.EntityStormNetBolt;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

public class ItemStormJutsu2 extends ItemStormJutsuBase {

    private static final int CHAKRA_COST = 175;
    private static final int COOLDOWN_TICKS = 1800;
    /**
     * Only bounds the aim ray in resolveAimDirection; how far a bolt flies is left to the bolt
     * entity.
     */
    private static final double CAST_RANGE = 28.0D;
    private static final int BOLT_COUNT = 3;
    private static final float BOLT_SPEED = 3.2F;

    @Override
    protected int getTier() {
        return 2;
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
        if (world.field_72995_K) {
            return;
        }

        Vec3d aimDir = resolveAimDirection(world, player);
        Vec3d eyePos = new Vec3d(player.field_70165_t, player.field_70163_u + player.func_70047_e(), player.field_70161_v);
        // Crossing aim with world up gives a horizontal side axis. Aiming straight up or down
        // makes it near zero, so world X is used instead.
        Vec3d side = aimDir.func_72431_c(new Vec3d(0.0D, 1.0D, 0.0D));
        if (side.func_189985_c() < 1.0E-4D) {
            side = new Vec3d(1.0D, 0.0D, 0.0D);
        }
        side = side.func_72432_b();
        // up is perpendicular to both side and aim, so offsets along it stay below the line of
        // sight at any pitch.
        Vec3d up = side.func_72431_c(aimDir).func_72432_b();

        for (int i = 0; i < BOLT_COUNT; i++) {
            // For i = 0, 1, 2 the spread is -0.14, 0 and 0.14. The centre bolt follows aim, and
            // after renormalising the outer ones tilt about 8 degrees sideways.
            float spread = (i - 1.0F) * 0.14F;
            Vec3d shotDir = aimDir.func_178787_e(side.func_186678_a(spread)).func_72432_b();
            // The muzzle sits 0.22 below eye level and 0.35 ahead, shifted sideways by 0.6 of the
            // spread, which is about 0.084 blocks for the outer bolts.
            Vec3d spawnPos = eyePos
                .func_178787_e(side.func_186678_a(spread * 0.6D))
                .func_178787_e(up.func_186678_a(-0.22D))
                .func_178787_e(aimDir.func_186678_a(0.35D));

            EntityStormNetBolt bolt = new EntityStormNetBolt(world, player);
            bolt.func_70107_b(spawnPos.field_72450_a, spawnPos.field_72448_b, spawnPos.field_72449_c);
            // Zero inaccuracy means no random scatter; all three bolts leave at speed 3.2.
            bolt.func_70186_c(shotDir.field_72450_a, shotDir.field_72448_b, shotDir.field_72449_c, BOLT_SPEED, 0.0F);
            world.func_72838_d(bolt);
        }
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.storm_jutsu_2.desc1"));
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", getChakraCostTooltip(stack, CHAKRA_COST)));
    }

    private Vec3d resolveAimDirection(World world, EntityPlayer player) {
        Vec3d look = player.func_70040_Z();
        Vec3d start = new Vec3d(player.field_70165_t, player.field_70163_u + player.func_70047_e(), player.field_70161_v);
        Vec3d end = start.func_178787_e(look.func_186678_a(CAST_RANGE));

        Entity targetEntity = null;
        // Starting at the full range means only hits within 28 blocks count, and the dist test
        // keeps the nearest one along the ray.
        double closest = CAST_RANGE;
        // Candidates are limited to the player's box swept along the look ray by the full range,
        // plus a one-block margin.
        AxisAlignedBB searchBox = player.func_174813_aQ()
            .func_72321_a(look.field_72450_a * CAST_RANGE, look.field_72448_b * CAST_RANGE, look.field_72449_c * CAST_RANGE)
            .func_186662_g(1.0D);

        for (Entity entity : world.func_72839_b(player, searchBox)) {
            if (!entity.func_70067_L()) {
                continue;
            }
            // Each hit box is grown by the entity's collision border before it is intersected with
            // the eye-to-end segment.
            AxisAlignedBB box = entity.func_174813_aQ().func_186662_g(entity.func_70111_Y());
            RayTraceResult hit = box.func_72327_a(start, end);
            if (hit != null) {
                double dist = start.func_72438_d(hit.field_72307_f);
                if (dist < closest) {
                    closest = dist;
                    targetEntity = entity;
                }
            }
        }

        // Entities take priority over blocks: the block trace runs only when no entity crosses the
        // ray, even if a wall is nearer.
        if (targetEntity != null) {
            // Aims at the target's mid-height, which is its box bottom plus half its height.
            Vec3d dir = new Vec3d(
                targetEntity.field_70165_t,
                targetEntity.func_174813_aQ().field_72338_b + (targetEntity.field_70131_O * 0.5D),
                targetEntity.field_70161_v
            ).func_178788_d(start);
            return dir.func_72432_b();
        }

        RayTraceResult block = world.func_147447_a(start, end, false, true, false);
        if (block != null && block.field_72313_a == RayTraceResult.Type.BLOCK) {
            // Aims 0.35 above the block hit point rather than at the point itself.
            Vec3d dir = new Vec3d(block.field_72307_f.field_72450_a, block.field_72307_f.field_72448_b + 0.35D,
                block.field_72307_f.field_72449_c).func_178788_d(start);
            return dir.func_72432_b();
        }

        return look.func_72432_b();
    }
}
