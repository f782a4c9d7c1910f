/*
 * Tier-3 boil jutsu (175 chakra, 1200-tick cooldown) that moves the caster up to 12 blocks within
 * one call, in steps of at most 0.60. Before each step it tests the shifted bounding box and a ray
 * from eye height, and stops at the first obstruction. Otherwise it moves the player and draws
 * steam. When field_72995_K is false it also damages living entities around the new position. One
 * set of entity ids shared across all steps limits each target to one hit per dash.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.boilrelease;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.EntityCreature;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;

/**
 * Steam dash that damages entities along the path.
 */
public class ItemBoilJutsu3 extends ItemBoilJutsuBase {

    /**
     * Applied once per target per dash, not once per step.
     */
    private static final float DAMAGE = 22.0f;
    private static final double DASH_DISTANCE = 12.0D;
    private static final double DASH_STEP = 0.60D;
    private static final int CHAKRA_COST = 175;
    private static final int COOLDOWN_TICKS = 1200;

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
        Vec3d look = player.func_70040_Z();
        if (look == null || look.func_189985_c() < 1.0E-4D) return;

        Vec3d dir = resolveDashDirection(look.func_72432_b());
        double traveled = 0.0D;
        // Holds the ids already hit. It is created fresh on each call, so every dash starts with
        // an empty set.
        Set<Integer> hitTargets = new HashSet<>();

        while (traveled < DASH_DISTANCE) {
            // Caps the last step at the remaining distance, so the total never passes
            // DASH_DISTANCE; steps of 0.60 need about twenty to cover 12.
            double step = Math.min(DASH_STEP, DASH_DISTANCE - traveled);
            Vec3d start = new Vec3d(player.field_70165_t, player.field_70163_u, player.field_70161_v);
            Vec3d next = start.func_178787_e(dir.func_186678_a(step));

            AxisAlignedBB nextBox = player.func_174813_aQ().func_72317_d(dir.field_72450_a * step, dir.field_72448_b * step, dir.field_72449_c * step);
            // If func_184143_b reports the shifted box, the dash ends before this step, leaving
            // the player at the last clear position.
            if (world.func_184143_b(nextBox)) break;

            // The ray reaches 0.35 past the step length at eye height, so a block just ahead of
            // the head ends the dash even when the box test passes.
            RayTraceResult hit = world.func_147447_a(
                new Vec3d(player.field_70165_t, player.field_70163_u + player.func_70047_e(), player.field_70161_v),
                new Vec3d(player.field_70165_t, player.field_70163_u + player.func_70047_e(), player.field_70161_v).func_178787_e(dir.func_186678_a(step + 0.35D)),
                false,
                true,
                false
            );
            if (hit != null && hit.field_72313_a == RayTraceResult.Type.BLOCK) break;

            // Damage is dealt only where field_72995_K is false. Both sides move the player and
            // draw steam, each through its own position call.
            if (!world.field_72995_K) {
                player.func_70634_a(next.field_72450_a, next.field_72448_b, next.field_72449_c);
                dealDashDamage(world, player, hitTargets);
                spawnSteam(world, player);
            } else {
                player.func_70107_b(next.field_72450_a, next.field_72448_b, next.field_72449_c);
                spawnSteam(world, player);
            }

            // Advances only after a completed step; a break skips this, so traveled never counts a
            // blocked step.
            traveled += step;
        }

        // Reached both when the loop completes and when an obstruction breaks it.
        player.field_70143_R = 0.0f;
        player.field_70133_I = true;
    }

    /**
     * Keeps the look's horizontal heading but limits the climb: y = look.y × 0.35, clamped to
     * 0..0.22. Looking down therefore never dips the dash. Looking straight up falls back to
     * heading (0,0,1), and its 0.35 is clamped to 0.22.
     */
    private Vec3d resolveDashDirection(Vec3d look) {
        Vec3d horizontal = new Vec3d(look.field_72450_a, 0.0D, look.field_72449_c);
        if (horizontal.func_189985_c() < 1.0E-4D) {
            horizontal = new Vec3d(0.0D, 0.0D, 1.0D);
        }
        horizontal = horizontal.func_72432_b();

        double y = MathHelper.func_151237_a(look.field_72448_b * 0.35D, 0.0D, 0.22D);
        Vec3d mixed = new Vec3d(horizontal.field_72450_a, y, horizontal.field_72449_c);
        if (mixed.func_189985_c() < 1.0E-4D) {
            return horizontal;
        }
        return mixed.func_72432_b();
    }

    private void dealDashDamage(World world, EntityPlayer player, Set<Integer> hitTargets) {
        // The box grows 0.75 sideways and 0.35 vertically, then drops 0.45. It then reaches 0.8
        // below the feet and stops 0.1 under the top of the player's box.
        AxisAlignedBB hitbox = player.func_174813_aQ().func_72314_b(0.75D, 0.35D, 0.75D).func_72317_d(0.0D, -0.45D, 0.0D);
        List<EntityLivingBase> targets = world.func_72872_a(EntityLivingBase.class, hitbox);

        for (EntityLivingBase target : targets) {
            if (target == null || target == player || !target.func_70089_S()) continue;
            // add returns false for an id already in the set, so targets hit in earlier steps are
            // skipped.
            if (!hitTargets.add(target.func_145782_y())) continue;
            if (target.func_70097_a(DamageSource.func_76365_a(player), DAMAGE)) {
                target.func_70604_c(player);
                if (target instanceof EntityCreature) {
                    ((EntityCreature) target).func_70624_b(player);
                }
            }
        }
    }

    private void spawnSteam(World world, EntityPlayer player) {
        double x = player.field_70165_t;
        double y = player.func_174813_aQ().field_72338_b + 0.20D;
        double z = player.field_70161_v;

        // A WorldServer sends one spread batch of clouds and one of smoke. Any other world spawns
        // four clouds locally, with smoke on even indices.
        if (world instanceof WorldServer) {
            WorldServer ws = (WorldServer) world;
            ws.func_175739_a(EnumParticleTypes.CLOUD, x, y, z, 4, 0.22D, 0.12D, 0.22D, 0.01D);
            ws.func_175739_a(EnumParticleTypes.SMOKE_NORMAL, x, y, z, 3, 0.18D, 0.08D, 0.18D, 0.0D);
            return;
        }

        for (int i = 0; i < 4; i++) {
            double ox = (world.field_73012_v.nextDouble() - 0.5D) * 0.45D;
            double oy = world.field_73012_v.nextDouble() * 0.18D;
            double oz = (world.field_73012_v.nextDouble() - 0.5D) * 0.45D;
            world.func_175688_a(EnumParticleTypes.CLOUD, x + ox, y + oy, z + oz, 0.0D, 0.01D, 0.0D);
            if ((i % 2) == 0) {
                world.func_175688_a(EnumParticleTypes.SMOKE_NORMAL, x + ox, y + oy, z + oz, 0.0D, 0.0D, 0.0D);
            }
        }
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.boil_jutsu_3.desc1"));
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", getChakraCostTooltip(stack, CHAKRA_COST)));
    }
}
