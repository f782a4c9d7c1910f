/*
 * On the server, finds the living entity the caster points at within 60 blocks and picks a spot 4
 * blocks from it on the caster's side. It tries a few heights there for a collision-free box,
 * teleports the caster, turns them toward the target and spawns particle bursts at both ends. If
 * no target or free spot is found, the method returns without moving the caster.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.speedrelease;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;

public class ItemSpeedJutsu2 extends ItemSpeedJutsuBase {

    private static final int CHAKRA_COST = 100;
    private static final int COOLDOWN_TICKS = 1200;
    private static final double MAX_RANGE = 60.0D;
    /**
     * Horizontal distance from the target's position at which the caster lands.
     */
    private static final double KEEP_DISTANCE = 4.0D;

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

        EntityLivingBase target = findTargetEntity(world, player);
        if (target == null) {
            return;
        }

        Vec3d targetPos = new Vec3d(target.field_70165_t, target.func_174813_aQ().field_72338_b, target.field_70161_v);
        // Example: target at (0, 64, 0) and caster at (10, 64, 0) give direction (1, 0, 0) and a
        // desired spot of (4, 64, 0).
        Vec3d fromTargetToPlayer = new Vec3d(player.field_70165_t - target.field_70165_t, 0.0D, player.field_70161_v - target.field_70161_v);
        // When the caster stands directly above or below the target, the reverse look direction is
        // used, and +Z if that is also vertical.
        if (fromTargetToPlayer.func_189985_c() < 1.0E-4D) {
            Vec3d look = player.func_70040_Z();
            fromTargetToPlayer = new Vec3d(-look.field_72450_a, 0.0D, -look.field_72449_c);
        }
        if (fromTargetToPlayer.func_189985_c() < 1.0E-4D) {
            fromTargetToPlayer = new Vec3d(0.0D, 0.0D, 1.0D);
        }
        fromTargetToPlayer = fromTargetToPlayer.func_72432_b();

        // The desired height is the target's feet; findSafeTeleportPosition then tries one block
        // below to two above it.
        Vec3d desired = targetPos.func_178787_e(fromTargetToPlayer.func_186678_a(KEEP_DISTANCE));
        Vec3d safe = findSafeTeleportPosition(world, player, desired.field_72450_a, desired.field_72448_b, desired.field_72449_c);
        if (safe == null) {
            return;
        }

        Vec3d from = new Vec3d(player.field_70165_t, player.field_70163_u, player.field_70161_v);
        // The position is set first so faceEntity aims from the new spot; setPositionAndUpdate
        // then sends position and rotation to the client.
        player.func_70107_b(safe.field_72450_a, safe.field_72448_b, safe.field_72449_c);
        faceEntity(player, target);
        player.func_70634_a(safe.field_72450_a, safe.field_72448_b, safe.field_72449_c);
        spawnTeleportFx(world, from, safe);
    }

    @Nullable
    private EntityLivingBase findTargetEntity(World world, EntityPlayer caster) {
        Vec3d start = new Vec3d(caster.field_70165_t, caster.field_70163_u + caster.func_70047_e(), caster.field_70161_v);
        Vec3d look = caster.func_70676_i(1.0F);
        Vec3d end = start.func_178787_e(look.func_186678_a(MAX_RANGE));

        Entity pointed = null;
        RayTraceResult blockHit = world.func_147447_a(start, end, false, true, false);
        double bestDistance = blockHit != null ? start.func_72438_d(blockHit.field_72307_f) : MAX_RANGE;
        // The search box is the caster's box stretched along the look vector over the full range,
        // then grown by one block.
        AxisAlignedBB search = caster.func_174813_aQ()
                .func_72321_a(look.field_72450_a * MAX_RANGE, look.field_72448_b * MAX_RANGE, look.field_72449_c * MAX_RANGE)
                .func_186662_g(1.0D);
        List<Entity> entities = world.func_72839_b(caster, search);

        for (Entity entity : entities) {
            if (!(entity instanceof EntityLivingBase) || !entity.func_70067_L() || entity == caster) {
                continue;
            }

            // Each candidate's box is grown by its collision border before testing against the
            // ray.
            float border = entity.func_70111_Y();
            AxisAlignedBB aabb = entity.func_174813_aQ().func_186662_g(border);
            RayTraceResult intercept = aabb.func_72327_a(start, end);

            // If the eye is already inside a candidate's box, that candidate wins at distance 0
            // unless an earlier one already did.
            if (aabb.func_72318_a(start)) {
                if (0.0D < bestDistance) {
                    pointed = entity;
                    bestDistance = 0.0D;
                }
            } else if (intercept != null) {
                // Otherwise the candidate whose box the ray enters first, and before any block, is
                // kept.
                double distance = start.func_72438_d(intercept.field_72307_f);
                if (distance < bestDistance) {
                    pointed = entity;
                    bestDistance = distance;
                }
            }
        }

        if (pointed instanceof EntityLivingBase) {
            // A final check measures centre-to-centre distance, so a box reached near the end of
            // the ray can still be rejected.
            if (caster.func_70032_d(pointed) <= MAX_RANGE) {
                return (EntityLivingBase) pointed;
            }
        }
        return null;
    }

    @Nullable
    private Vec3d findSafeTeleportPosition(World world, EntityPlayer player, double x, double baseY, double z) {
        for (int dy = -1; dy <= 2; dy++) {
            double y = baseY + dy;
            AxisAlignedBB box = player.func_174813_aQ().func_72317_d(x - player.field_70165_t, y - player.field_70163_u, z - player.field_70161_v);
            if (!world.func_184143_b(box)) {
                return new Vec3d(x, y, z);
            }
        }
        return null;
    }

    /**
     * Aims at 70 percent of the target's height. Yaw is atan2(dz, dx) in degrees minus 90, so a
     * target due +Z gives 90 - 90 = 0. Pitch is negative when the target is above the eye.
     */
    private void faceEntity(EntityPlayer player, Entity target) {
        Vec3d eye = new Vec3d(player.field_70165_t, player.field_70163_u + player.func_70047_e(), player.field_70161_v);
        Vec3d targetEye = new Vec3d(target.field_70165_t, target.func_174813_aQ().field_72338_b + target.field_70131_O * 0.7D, target.field_70161_v);
        Vec3d dir = targetEye.func_178788_d(eye);

        double flat = Math.sqrt(dir.field_72450_a * dir.field_72450_a + dir.field_72449_c * dir.field_72449_c);
        // Skipped when the target is straight above or below, where yaw has no meaningful value.
        if (flat < 1.0E-4D) {
            return;
        }

        float yaw = (float) (MathHelper.func_181159_b(dir.field_72449_c, dir.field_72450_a) * (180.0D / Math.PI)) - 90.0F;
        float pitch = (float) (-(MathHelper.func_181159_b(dir.field_72448_b, flat) * (180.0D / Math.PI)));

        // Body, head and view yaw are set together so the model does not turn back to the old
        // heading.
        player.field_70177_z = yaw;
        player.field_70759_as = yaw;
        player.field_70761_aq = yaw;
        player.field_70125_A = pitch;
    }

    /**
     * Particles are spawned through WorldServer so they reach clients; the burst at the old
     * position uses coordinates recorded before the move.
     */
    private void spawnTeleportFx(World world, Vec3d from, Vec3d to) {
        if (!(world instanceof WorldServer)) {
            return;
        }
        WorldServer ws = (WorldServer) world;
        spawnBurst(ws, from);
        spawnBurst(ws, to);
    }

    private void spawnBurst(WorldServer ws, Vec3d pos) {
        ws.func_175739_a(EnumParticleTypes.CLOUD, pos.field_72450_a, pos.field_72448_b + 0.2D, pos.field_72449_c, 10, 0.24D, 0.16D, 0.24D, 0.01D);
        ws.func_175739_a(EnumParticleTypes.REDSTONE, pos.field_72450_a, pos.field_72448_b + 0.45D, pos.field_72449_c, 8, 1.0D, 0.9D, 0.1D, 1.0D);
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.speed_jutsu_2.desc1"));
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", getChakraCostTooltip(stack, CHAKRA_COST)));
    }
}
