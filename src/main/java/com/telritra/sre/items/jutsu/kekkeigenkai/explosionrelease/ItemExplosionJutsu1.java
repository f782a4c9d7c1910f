/*
 * A first-tier explosion jutsu that sets off one blast in front of the caster, with a fixed chakra
 * cost and cooldown reported to the base class through the overridden getters. performJutsu
 * returns at once on the client. On the server it places the blast at the nearest target in a
 * narrow forward corridor, or else where the caster's gaze meets a block within 6 blocks, or else
 * in the air 6 blocks ahead.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.explosionrelease;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

public class ItemExplosionJutsu1 extends ItemExplosionJutsuBase {

    private static final int CHAKRA_COST = 60;
    private static final int COOLDOWN_TICKS = 400;

    private static final float EXPLOSION_POWER = 2.0f;
    /**
     * Reach of the gaze ray, used only when no target is found.
     */
    private static final double FORWARD_EXPLOSION_DISTANCE = 6.0D;
    /**
     * Targets nearer than 5 blocks are ignored, so close enemies fall through to the gaze ray.
     */
    private static final double TARGET_MIN_RANGE = 5.0D;
    private static final double TARGET_MAX_RANGE = 10.0D;
    private static final double TARGET_LATERAL_RADIUS = 1.75D;

    @Override protected int getTier() { return 1; }

    @Override
    protected void performJutsu(World world, EntityPlayer player) {
        if (world.field_72995_K) return;

        Vec3d explosionPos = resolveExplosionPos(world, player);
        // The blast starts no fire and does no terrain damage.
        world.func_72885_a(player, explosionPos.field_72450_a, explosionPos.field_72448_b, explosionPos.field_72449_c, EXPLOSION_POWER, false, false);
    }

    @Override protected int getChakraCost() { return CHAKRA_COST; }
    /**
     * Ignores the player, so the effective cost always equals the base cost.
     */
    @Override protected int getEffectiveChakraCost(EntityPlayer player) { return CHAKRA_COST; }
    @Override protected int getCooldown() { return COOLDOWN_TICKS; }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.explosion_jutsu_1.desc1"));
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", CHAKRA_COST));
    }

    private Vec3d resolveExplosionPos(World world, EntityPlayer player) {
        EntityLivingBase target = findTargetInFront(world, player);
        if (target != null) {
            // Centres the blast at half the target's height.
            return target.func_174791_d().func_72441_c(0.0D, target.field_70131_O * 0.5D, 0.0D);
        }

        Vec3d start = new Vec3d(player.field_70165_t, player.field_70163_u + player.func_70047_e(), player.field_70161_v);
        Vec3d look = player.func_70040_Z().func_72432_b();
        Vec3d end = start.func_178787_e(look.func_186678_a(FORWARD_EXPLOSION_DISTANCE));
        // The ray from the eyes ignores blocks without a collision box and stops at the first
        // block it hits.
        RayTraceResult blockHit = world.func_147447_a(start, end, false, true, false);
        if (blockHit != null && blockHit.field_72313_a == RayTraceResult.Type.BLOCK) {
            // Pulls the blast 0.35 back toward the caster from the hit point, so it centres in the
            // open air in front of the surface rather than on it.
            return blockHit.field_72307_f.func_178788_d(look.func_186678_a(0.35D));
        }
        return end;
    }

    @Nullable
    private EntityLivingBase findTargetInFront(World world, EntityPlayer player) {
        Vec3d start = new Vec3d(player.field_70165_t, player.field_70163_u + player.func_70047_e(), player.field_70161_v);
        Vec3d look = player.func_70040_Z().func_72432_b();

        // Broad phase: the player's box is stretched 10 blocks along the look and grown by 1.75 on
        // every side, and each entity found is then tested precisely below.
        AxisAlignedBB search = player.func_174813_aQ()
                .func_72321_a(look.field_72450_a * TARGET_MAX_RANGE, look.field_72448_b * TARGET_MAX_RANGE, look.field_72449_c * TARGET_MAX_RANGE)
                .func_186662_g(TARGET_LATERAL_RADIUS);

        EntityLivingBase bestTarget = null;
        // Starts at the maximum range and compares strictly, so an entity at exactly 10 blocks
        // passes the range test but can't be picked.
        double bestDistance = TARGET_MAX_RANGE;

        for (Entity entity : world.func_72839_b(player, search)) {
            if (!(entity instanceof EntityLivingBase) || entity == player || !entity.func_70067_L()) {
                continue;
            }
            EntityLivingBase living = (EntityLivingBase) entity;
            Vec3d center = new Vec3d(living.field_70165_t, living.field_70163_u + living.field_70131_O * 0.5D, living.field_70161_v);
            Vec3d toTarget = center.func_178788_d(start);

            double distance = toTarget.func_72433_c();
            if (distance < TARGET_MIN_RANGE || distance > TARGET_MAX_RANGE) {
                continue;
            }

            // The dot product with the unit look gives the distance along the gaze; zero or less
            // means beside or behind the caster.
            double forwardDistance = toTarget.func_72430_b(look);
            if (forwardDistance <= 0.0D) {
                continue;
            }

            // Offset from the gaze line; e.g. a target 7 ahead and 1 to the side is 7.07 away,
            // inside 5 to 10, with a lateral offset of 1, under the 1.75 limit, so it qualifies.
            Vec3d lateral = toTarget.func_178788_d(look.func_186678_a(forwardDistance));
            if (lateral.func_72433_c() > TARGET_LATERAL_RADIUS) {
                continue;
            }

            // Any block between the eyes and the target's centre disqualifies the target.
            RayTraceResult hit = world.func_147447_a(start, center, false, true, false);
            if (hit != null && hit.field_72313_a == RayTraceResult.Type.BLOCK) {
                continue;
            }

            // The nearest qualifying target wins.
            if (distance < bestDistance) {
                bestDistance = distance;
                bestTarget = living;
            }
        }

        return bestTarget;
    }
}
