/*
 * Gives a player a one-tick horizontal dash and a short melee damage bonus, keeping all state in
 * the player's entity data under string keys. startDash stores a normalised direction, a per-tick
 * distance and a tick count, and the player tick then runs handleDashTick. handleDashTick traces
 * for blocks, shortens or stops the move at walls, damages the nearest living entity in the swept
 * path and moves the player. A dash that ends without hitting anything calls activate, opening a
 * window that onPlayerTick counts down and onLivingHurt spends on the dasher's next non-projectile
 * hit.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.speedrelease;

import com.telritra.sre.stats.IPlayerStats;
import com.telritra.sre.stats.PlayerStatsProvider;

import java.util.List;

import net.minecraft.entity.EntityCreature;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.MobEffects;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.WorldServer;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

public class SpeedImpulseDashHandler {

    /**
     * Entity-data keys: the impulse count is the bonus window, the dash keys hold one dash's
     * state, and the hit flag records whether the current dash already damaged something.
     */
    private static final String NBT_SPEED_IMPULSE_TICKS = "speedImpulseDashTicks";
    private static final String NBT_SPEED_DASH_TICKS = "speedDashTicks";
    private static final String NBT_SPEED_DASH_DIR_X = "speedDashDirX";
    private static final String NBT_SPEED_DASH_DIR_Z = "speedDashDirZ";
    private static final String NBT_SPEED_DASH_SPEED = "speedDashSpeed";
    private static final String NBT_SPEED_DASH_HIT = "speedDashHit";

    private static final int BONUS_WINDOW_TICKS = 20;
    /**
     * With one tick, startDash sets the speed per tick to the full distance, so a distance of 8 is
     * covered as a single 8-block step.
     */
    private static final int DASH_DURATION_TICKS = 1;
    /**
     * Added both to the dash's own hit and to the first qualifying hit inside an open window.
     */
    private static final float BONUS_DAMAGE = 15.0f;

    /**
     * Opens the window at 20 ticks; calling it while a window is open simply restarts the count.
     */
    public static void activate(EntityPlayer player) {
        if (player == null) {
            return;
        }
        player.getEntityData().func_74768_a(NBT_SPEED_IMPULSE_TICKS, BONUS_WINDOW_TICKS);
    }

    /**
     * Only prepares state; the move itself happens on the next processed player tick. A direction
     * with negligible horizontal length, such as straight up, is replaced by the head yaw.
     */
    public static void startDash(EntityPlayer player, Vec3d direction, double distance) {
        if (player == null || direction == null) {
            return;
        }

        Vec3d horizontal = new Vec3d(direction.field_72450_a, 0, direction.field_72449_c);
        if (horizontal.func_189985_c() < 1.0E-4) {
            // No usable horizontal direction: fall back to the head yaw.
            float yawRad = player.field_70759_as * ((float) Math.PI / 180f);
            horizontal = new Vec3d(-MathHelper.func_76126_a(yawRad), 0, MathHelper.func_76134_b(yawRad));
        }
        // Normalising makes speedPerTick the real distance covered per tick.
        horizontal = horizontal.func_72432_b();

        player.getEntityData().func_74780_a(NBT_SPEED_DASH_DIR_X, horizontal.field_72450_a);
        player.getEntityData().func_74780_a(NBT_SPEED_DASH_DIR_Z, horizontal.field_72449_c);
        player.getEntityData().func_74768_a(NBT_SPEED_DASH_TICKS, DASH_DURATION_TICKS);
        player.getEntityData().func_74757_a(NBT_SPEED_DASH_HIT, false);
        // The 0.1 floor keeps a zero or negative distance from stalling the dash; a distance of
        // 0.05 still moves 0.1.
        double speedPerTick = Math.max(0.1, distance / DASH_DURATION_TICKS);
        player.getEntityData().func_74780_a(NBT_SPEED_DASH_SPEED, speedPerTick);

        // Clear any pending bonus window while the dash is running.
        player.getEntityData().func_74768_a(NBT_SPEED_IMPULSE_TICKS, 0);

        player.field_70159_w = 0;
        player.field_70181_x = 0;
        player.field_70179_y = 0;
        player.field_70133_I = true;
    }

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Skips the END phase and worlds with the flag set, so state advances once per tick.
        if (event.phase != TickEvent.Phase.START || event.player.field_70170_p.field_72995_K) {
            return;
        }

        // The dash runs before the countdown, so a window opened by this dash is decremented in
        // the same tick: it reads 19 afterwards and reaches 0 nineteen ticks later.
        handleDashTick(event.player);

        int ticksLeft = event.player.getEntityData().func_74762_e(NBT_SPEED_IMPULSE_TICKS);
        if (ticksLeft <= 0) {
            return;
        }

        event.player.getEntityData().func_74768_a(NBT_SPEED_IMPULSE_TICKS, ticksLeft - 1);
    }

    /**
     * HIGHEST priority means the 15 is added before lower-priority handlers read the amount.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onLivingHurt(LivingHurtEvent event) {
        if (event.isCanceled()) {
            return;
        }
        if (!(event.getSource().func_76346_g() instanceof EntityPlayer)) {
            return;
        }
        if (event.getSource().func_76352_a()) {
            return; // The bonus only applies to non-projectile attacks
        }

        EntityPlayer attacker = (EntityPlayer) event.getSource().func_76346_g();
        int ticksLeft = attacker.getEntityData().func_74762_e(NBT_SPEED_IMPULSE_TICKS);
        if (ticksLeft <= 0) {
            return;
        }

        event.setAmount(event.getAmount() + BONUS_DAMAGE);
        // The window is single use: the first qualifying hit closes it.
        attacker.getEntityData().func_74768_a(NBT_SPEED_IMPULSE_TICKS, 0);
    }

    private void handleDashTick(EntityPlayer player) {
        int ticksLeft = player.getEntityData().func_74762_e(NBT_SPEED_DASH_TICKS);
        if (ticksLeft <= 0) {
            return;
        }

        double dirX = player.getEntityData().func_74769_h(NBT_SPEED_DASH_DIR_X);
        double dirZ = player.getEntityData().func_74769_h(NBT_SPEED_DASH_DIR_Z);
        Vec3d direction = new Vec3d(dirX, 0, dirZ);
        // A near-zero stored direction cancels the dash instead of moving.
        if (direction.func_189985_c() < 1.0E-6) {
            player.getEntityData().func_74768_a(NBT_SPEED_DASH_TICKS, 0);
            return;
        }

        double speedPerTick = player.getEntityData().func_74769_h(NBT_SPEED_DASH_SPEED);
        if (speedPerTick <= 0) {
            speedPerTick = 0.1;
        }

        Vec3d start = new Vec3d(player.field_70165_t, player.field_70163_u, player.field_70161_v);
        Vec3d delta = new Vec3d(direction.field_72450_a * speedPerTick, 0, direction.field_72449_c * speedPerTick);
        Vec3d end = start.func_178787_e(delta);

        // Predict horizontal collision for wall-stop behavior.
        net.minecraft.util.math.AxisAlignedBB currentBox = player.func_174813_aQ();
        net.minecraft.util.math.AxisAlignedBB nextBox = currentBox.func_72317_d(delta.field_72450_a, 0, delta.field_72449_c);
        // The sweep joins the current and destination boxes and pads them 0.45 sideways and 0.3
        // vertically, so targets just beside the path are found.
        net.minecraft.util.math.AxisAlignedBB sweepBox = currentBox.func_111270_a(nextBox).func_72314_b(0.45, 0.3, 0.45);

        RayTraceResult blockTrace = player.field_70170_p.func_147447_a(
            new Vec3d(player.field_70165_t, player.func_174813_aQ().field_72338_b + 0.6, player.field_70161_v),
            new Vec3d(end.field_72450_a, player.func_174813_aQ().field_72338_b + 0.6, end.field_72449_c),
            false,
            true,
            false
        );
        boolean blockedByRay = blockTrace != null && blockTrace.field_72313_a == RayTraceResult.Type.BLOCK;
        // Starting at the full step means an unblocked ray never triggers the stop below on its
        // own.
        double clearDistance = speedPerTick;
        if (blockedByRay) {
            // Travel only the clear part of the path, stopping with the body just short of the hit
            // face: half the width, measured along the face's normal, is kept off it.
            double towardFace = Math.abs(direction.field_72450_a * blockTrace.field_178784_b.func_82601_c()
                + direction.field_72449_c * blockTrace.field_178784_b.func_82599_e());
            // Projects the hit point onto the direction and subtracts half the width divided by
            // the cosine to the face normal. With width 0.6, heading straight at a face hit 3
            // blocks out gives 3 - 0.301 = 2.699; at cosine 0.5 the margin doubles to 0.602. A
            // cosine of 0 divides to infinity, which makes clearDistance negative and stops the
            // dash.
            clearDistance = (blockTrace.field_72307_f.field_72450_a - start.field_72450_a) * direction.field_72450_a
                + (blockTrace.field_72307_f.field_72449_c - start.field_72449_c) * direction.field_72449_c
                - (player.field_70130_N * 0.5 + 1.0E-3) / towardFace;
            // If the wall is nearer than the margin, nothing is shortened and the stop branch
            // below ends the dash where the player stands.
            if (clearDistance > 0) {
                speedPerTick = clearDistance;
                delta = new Vec3d(direction.field_72450_a * speedPerTick, 0, direction.field_72449_c * speedPerTick);
                end = start.func_178787_e(delta);
                nextBox = currentBox.func_72317_d(delta.field_72450_a, 0, delta.field_72449_c);
                sweepBox = currentBox.func_111270_a(nextBox).func_72314_b(0.45, 0.3, 0.45);
            }
        }
        // Stops when the wall lies within the body margin, or when the world check on the
        // destination box still reports an obstruction.
        if (clearDistance <= 0 || player.field_70170_p.func_184143_b(nextBox)) {
            // Obstacle ahead: end dash and allow bonus window to activate.
            if (!player.getEntityData().func_74767_n(NBT_SPEED_DASH_HIT)) {
                activate(player);
            }
            player.getEntityData().func_74768_a(NBT_SPEED_DASH_TICKS, 0);
            player.field_70159_w = 0;
            player.field_70179_y = 0;
            return;
        }

        // A landed hit marks the dash and keeps the window shut, because the hit already carried
        // the bonus.
        if (tryDashHit(player, sweepBox, start, direction, speedPerTick)) {
            player.getEntityData().func_74757_a(NBT_SPEED_DASH_HIT, true);
            player.getEntityData().func_74768_a(NBT_SPEED_IMPULSE_TICKS, 0);
        }

        // Move after detection so the sweep covers travel volume.
        player.func_70634_a(end.field_72450_a, player.field_70163_u, end.field_72449_c);

        // Zeroing after the move keeps leftover values from carrying the player past end on later
        // ticks.
        player.field_70159_w = 0;
        player.field_70181_x = 0;
        player.field_70179_y = 0;
        player.field_70143_R = 0;
        player.field_70133_I = true;

        // Keep visible speed streak.
        player.func_70690_d(new PotionEffect(MobEffects.field_76424_c, 4, 2, false, false));
        spawnDashBlurAlongPath(player, start, end);

        // A ray-blocked dash ends after this step even if ticks remained; with the one-tick
        // duration, ticksLeft - 1 is 0 anyway.
        int remaining = blockedByRay ? 0 : ticksLeft - 1;
        player.getEntityData().func_74768_a(NBT_SPEED_DASH_TICKS, remaining);

        // Misses open the window and hits do not, so each dash pays the bonus at most once.
        if (remaining <= 0 && !player.getEntityData().func_74767_n(NBT_SPEED_DASH_HIT)) {
            activate(player);
        }
    }

    /**
     * Six evenly spaced points (t = 0, 0.2 ... 1) each get 3 cloud and 2 crit particles. The
     * height comes from the player's box, which is already at end because this runs after the
     * move.
     */
    private void spawnDashBlurAlongPath(EntityPlayer player, Vec3d start, Vec3d end) {
        if (!(player.field_70170_p instanceof WorldServer)) {
            return;
        }

        WorldServer ws = (WorldServer) player.field_70170_p;
        Vec3d segment = end.func_178788_d(start);

        for (int i = 0; i <= 5; i++) {
            double t = i / 5.0;
            double x = start.field_72450_a + segment.field_72450_a * t;
            double y = player.func_174813_aQ().field_72338_b + 0.25;
            double z = start.field_72449_c + segment.field_72449_c * t;

            ws.func_175739_a(
                EnumParticleTypes.CLOUD,
                x, y, z,
                3,
                0.15, 0.08, 0.15,
                0.0
            );
            ws.func_175739_a(
                EnumParticleTypes.CRIT,
                x, y + 0.1, z,
                2,
                0.10, 0.06, 0.10,
                0.0
            );
        }
    }

    /**
     * Picks at most one target, the living entity in sweepBox nearest along the dash, and damages
     * it with unarmed damage plus the bonus. Returns true only when the damage call reports
     * success.
     */
    private boolean tryDashHit(EntityPlayer player, net.minecraft.util.math.AxisAlignedBB sweepBox, Vec3d start, Vec3d direction, double maxDistance) {
        java.util.List<EntityLivingBase> targets = player.field_70170_p.func_72872_a(EntityLivingBase.class, sweepBox);
        EntityLivingBase bestTarget = null;
        double bestDist = Double.MAX_VALUE;

        for (EntityLivingBase target : targets) {
            if (target == null || target == player || !target.func_70089_S()) {
                continue;
            }

            // Measures to the target's mid-height, so tall and short entities are judged from
            // their centres.
            Vec3d center = new Vec3d(target.field_70165_t, target.func_174813_aQ().field_72338_b + target.field_70131_O * 0.5, target.field_70161_v);
            Vec3d rel = center.func_178788_d(start);

            double projection = rel.func_72430_b(direction);
            // Accepts targets from 0.35 behind the start to 0.9 past the step; with maxDistance 8,
            // a target 9 ahead is rejected.
            if (projection < -0.35 || projection > (maxDistance + 0.9)) {
                continue;
            }

            double perpSq = rel.func_178788_d(direction.func_186678_a(projection)).func_189985_c();
            // 2.4 is the squared sideways distance from the path, about 1.55 blocks.
            if (perpSq > 2.4) {
                continue;
            }

            // The smallest projection wins; on a tie the entity listed first is kept.
            if (projection < bestDist) {
                bestDist = projection;
                bestTarget = target;
            }
        }

        if (bestTarget == null) {
            return false;
        }

        float damage = getRegularUnarmedDamage(player) + BONUS_DAMAGE;
        // Only when the damage call succeeds does the hit count and the target get pointed at the
        // dasher.
        if (bestTarget.func_70097_a(DamageSource.func_76365_a(player), damage)) {
            bestTarget.func_70604_c(player);
            if (bestTarget instanceof EntityCreature) {
                ((EntityCreature) bestTarget).func_70624_b(player);
            }
            return true;
        }
        return false;
    }

    /**
     * Taijutsu divided by 100 with integer division, at least 1: 350 gives 3 (18 with the bonus)
     * and 50 gives 1. Without the capability the value stays 1, and a positive twinLionFistsTicks
     * count raises it to at least 5.
     */
    private float getRegularUnarmedDamage(EntityPlayer player) {
        IPlayerStats stats = player.getCapability(PlayerStatsProvider.STATS_CAP, null);
        int damage = 1;
        if (stats != null) {
            damage = Math.max(1, stats.getTaijutsu() / 100);
        }

        if (player.getEntityData().func_74762_e("twinLionFistsTicks") > 0) {
            damage = Math.max(damage, 5);
        }

        return damage;
    }
}
