/*
 * Gives a player a one-shot counter stance. startStance stores a tick count in the player's entity
 * data, and onPlayerTick lowers it by one at each tick end. While the count is above zero,
 * onPlayerTick also draws particles. onLivingAttack reads the same count: when a living attacker
 * other than the player lands a hit during the stance, the hit is cancelled and the count is
 * zeroed. performCounter then moves the player beside the attacker, turns them toward it, strikes,
 * and pushes the attacker away. Besides the constants, the stored count is the class's only state,
 * so every instance and call shares it through the player.
 */
package com.telritra.sre.items.jutsu.sharingan.mangekyo.MSizuna;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityCreature;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.MobEffects;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.WorldServer;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

public class BloodyInterceptHandler {

    /**
     * This key holds the remaining stance ticks in the player's entity data, so the count survives
     * between events without a field on this class.
     */
    private static final String NBT_TICKS = "izunaBloodyInterceptTicks";

    /**
     * SIDE_OFFSET is the sideways distance from the attacker's centre to the landing spot,
     * KNOCKBACK is the horizontal speed given to the attacker, and LIFT is the lowest upward speed
     * the attacker is left with.
     */
    private static final float DAMAGE = 9.0F;
    private static final double SIDE_OFFSET = 1.6D;
    private static final double KNOCKBACK = 0.85D;
    private static final double LIFT = 0.18D;

    public static void startStance(EntityPlayer player, int ticks) {
        // A null player or a non-positive duration leaves any running stance untouched. A positive
        // value replaces the remaining ticks rather than adding to them, so startStance(p, 40)
        // with 10 ticks left gives 40.
        if (player == null || ticks <= 0) return;
        player.getEntityData().func_74768_a(NBT_TICKS, ticks);
    }

    // While the stance is active, the first hit from a living attacker is cancelled and answered with a counter.
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onLivingAttack(LivingAttackEvent event) {
        // At highest priority this runs before lower-priority listeners, and an attack that is
        // already cancelled is left alone.
        if (event.isCanceled()) return;
        if (!(event.getEntityLiving() instanceof EntityPlayer)) return;

        EntityPlayer player = (EntityPlayer) event.getEntityLiving();
        // This uses the same world-flag guard as onPlayerTick, so the countdown and the counter
        // run on the same side.
        if (player.field_70170_p.field_72995_K) return;
        // Zero or less means no stance, because onPlayerTick only counts down while the value is
        // positive.
        if (player.getEntityData().func_74762_e(NBT_TICKS) <= 0) return;

        // Only hits whose source entity is living and is not the player are countered; hits with
        // no entity behind them pass through unchanged.
        Entity trueSource = event.getSource().func_76346_g();
        if (!(trueSource instanceof EntityLivingBase)) return;
        if (trueSource == player) return;

        EntityLivingBase attacker = (EntityLivingBase) trueSource;
        // An attacker that fails this check is not countered, and the hit goes through.
        if (!attacker.func_70089_S()) return;

        // Cancelling and zeroing before performCounter means that neither the counter's own damage
        // nor a hit during it can start a second counter.
        event.setCanceled(true);
        player.getEntityData().func_74768_a(NBT_TICKS, 0);
        performCounter(player, attacker);
    }

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Player ticks fire in more than one phase, and this filter keeps the count to one step
        // per tick.
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player.field_70170_p.field_72995_K) return;

        int ticks = event.player.getEntityData().func_74762_e(NBT_TICKS);
        // A stance of n ticks ends after n end-phase ticks, so startStance(p, 20) reaches 0 twenty
        // ticks later.
        if (ticks > 0) {
            event.player.getEntityData().func_74768_a(NBT_TICKS, ticks - 1);
            spawnStanceFx(event.player);
        }
    }

    private void performCounter(EntityPlayer player, EntityLivingBase attacker) {
        // The start point is captured before the teleport so the trail runs from the old spot to
        // the new one.
        Vec3d from = new Vec3d(player.field_70165_t, player.field_70163_u, player.field_70161_v);
        // When neither side is free, to is the current position and the player only turns in
        // place.
        Vec3d to = chooseSidePosition(player, attacker);

        float[] look = computeLookAt(player, attacker, to);
        teleportWithLook(player, to, look[0], look[1]);

        attacker.field_70172_ad = 0;
        // The potion effect (20 ticks, amplifier 4), the knockback and the retargeting only happen
        // when the damage call returns true. A refused hit still teleports the player and draws
        // the trail.
        if (attacker.func_70097_a(DamageSource.func_76365_a(player), DAMAGE)) {
            attacker.func_70690_d(new PotionEffect(MobEffects.field_76421_d, 20, 4, false, true));
            knockback(player, attacker);
            attacker.func_70604_c(player);
            if (attacker instanceof EntityCreature) {
                ((EntityCreature) attacker).func_70624_b(player);
            }
        }

        spawnCounterFx(player, from, new Vec3d(player.field_70165_t, player.field_70163_u, player.field_70161_v), attacker);
    }

    // Tries the attacker's right side, then the left; stays in place if neither is free.
    private Vec3d chooseSidePosition(EntityPlayer player, EntityLivingBase attacker) {
        // Only the horizontal part of the attacker's direction vector is used. If its squared
        // length is below 1e-5, a flat vector is rebuilt from the attacker's yaw converted from
        // degrees to radians.
        Vec3d forward = new Vec3d(attacker.func_70676_i(1.0F).field_72450_a, 0.0D, attacker.func_70676_i(1.0F).field_72449_c);
        if (forward.func_189985_c() < 1.0E-5D) {
            float yaw = attacker.field_70759_as * ((float)Math.PI / 180F);
            forward = new Vec3d(-MathHelper.func_76126_a(yaw), 0.0D, MathHelper.func_76134_b(yaw));
        }
        forward = forward.func_72432_b();

        // Turning (x, z) into (-z, x) gives a perpendicular. For example, forward (0, 0, 1) gives
        // (-1, 0, 0), so the first try lands 1.6 blocks toward -x.
        Vec3d right = new Vec3d(-forward.field_72449_c, 0.0D, forward.field_72450_a);
        // The height starts at the bottom of the attacker's bounding box, which is the base the
        // vertical search works from.
        Vec3d base = new Vec3d(attacker.field_70165_t, attacker.func_174813_aQ().field_72338_b, attacker.field_70161_v);
        Vec3d first = base.func_178787_e(right.func_186678_a(SIDE_OFFSET));
        Vec3d safe = findSafeTeleportPosition(player, first.field_72450_a, first.field_72448_b, first.field_72449_c);
        if (safe != null) return safe;

        // The second try mirrors the first through the attacker's centre.
        Vec3d second = base.func_178788_d(right.func_186678_a(SIDE_OFFSET));
        safe = findSafeTeleportPosition(player, second.field_72450_a, second.field_72448_b, second.field_72449_c);
        if (safe != null) return safe;

        return new Vec3d(player.field_70165_t, player.field_70163_u, player.field_70161_v);
    }

    // Checks heights from one block below to two above for a spot where the player's box is free.
    private Vec3d findSafeTeleportPosition(EntityPlayer player, double x, double baseY, double z) {
        // Offsets are tried in the order -1, 0, 1, 2, so the lowest free height wins. The player's
        // current box is shifted rather than rebuilt, so its size is kept.
        for (int dy = -1; dy <= 2; dy++) {
            double y = baseY + dy;
            AxisAlignedBB box = player.func_174813_aQ().func_72317_d(x - player.field_70165_t, y - player.field_70163_u, z - player.field_70161_v);
            if (!player.field_70170_p.func_184143_b(box)) {
                return new Vec3d(x, y, z);
            }
        }
        return null;
    }

    /**
     * The eye is placed at the destination rather than the current spot, so the look fits after
     * the teleport. The aim point is 70% of the way up the target's height.
     */
    private float[] computeLookAt(EntityPlayer player, EntityLivingBase target, Vec3d from) {
        Vec3d eye = new Vec3d(from.field_72450_a, from.field_72448_b + player.func_70047_e(), from.field_72449_c);
        Vec3d targetEye = new Vec3d(target.field_70165_t, target.func_174813_aQ().field_72338_b + target.field_70131_O * 0.7D, target.field_70161_v);
        Vec3d dir = targetEye.func_178788_d(eye);
        double flat = Math.sqrt(dir.field_72450_a * dir.field_72450_a + dir.field_72449_c * dir.field_72449_c);
        // With the target almost straight above or below, the horizontal direction is undefined,
        // so the player's current yaw and pitch are kept.
        if (flat < 1.0E-4D) {
            return new float[] { player.field_70177_z, player.field_70125_A };
        }
        // For a target due +z (dx 0, dz 1), atan2 gives 90°, and subtracting 90 gives yaw 0. Pitch
        // comes out negative when the target is higher than the eye.
        float yaw = (float)(MathHelper.func_181159_b(dir.field_72449_c, dir.field_72450_a) * (180D / Math.PI)) - 90.0F;
        float pitch = (float)-(MathHelper.func_181159_b(dir.field_72448_b, flat) * (180D / Math.PI));
        return new float[] { yaw, pitch };
    }

    private void teleportWithLook(EntityPlayer player, Vec3d pos, float yaw, float pitch) {
        // The same fields that knockback sets as velocity are zeroed here, so the player arrives
        // without their previous speed.
        player.field_70159_w = 0.0D;
        player.field_70181_x = 0.0D;
        player.field_70179_y = 0.0D;
        player.field_70143_R = 0.0F;
        player.field_70133_I = true;

        // Players of the networked type are moved through their connection in one call that
        // carries the rotation. Other players get their position and the three yaw fields set
        // directly.
        if (player instanceof EntityPlayerMP) {
            ((EntityPlayerMP) player).field_71135_a.func_147364_a(pos.field_72450_a, pos.field_72448_b, pos.field_72449_c, yaw, pitch);
        } else {
            player.func_70634_a(pos.field_72450_a, pos.field_72448_b, pos.field_72449_c);
            player.field_70177_z = yaw;
            player.field_70759_as = yaw;
            player.field_70761_aq = yaw;
            player.field_70125_A = pitch;
        }
    }

    private void knockback(EntityPlayer player, EntityLivingBase target) {
        // The push runs from the player to the target in the horizontal plane. If both stand on
        // the same spot, the player's direction vector is used instead and is flattened on the
        // next line.
        Vec3d direction = new Vec3d(target.field_70165_t - player.field_70165_t, 0.0D, target.field_70161_v - player.field_70161_v);
        if (direction.func_189985_c() < 1.0E-5D) {
            direction = player.func_70676_i(1.0F);
        }
        direction = new Vec3d(direction.field_72450_a, 0.0D, direction.field_72449_c).func_72432_b();
        target.field_70159_w = direction.field_72450_a * KNOCKBACK;
        // A higher upward speed the target already has is kept: 0.4 stays 0.4, while 0.0 becomes
        // 0.18.
        target.field_70181_x = Math.max(target.field_70181_x, LIFT);
        target.field_70179_y = direction.field_72449_c * KNOCKBACK;
        target.field_70133_I = true;
    }

    private void spawnStanceFx(EntityPlayer player) {
        if (!(player.field_70170_p instanceof WorldServer)) return;
        // Particles are drawn only when this counter is a multiple of 5, so a 20-tick stance gives
        // about four puffs.
        if (player.field_70173_aa % 5 != 0) return;
        ((WorldServer) player.field_70170_p).func_175739_a(
                EnumParticleTypes.REDSTONE,
                player.field_70165_t,
                player.field_70163_u + player.field_70131_O * 0.65D,
                player.field_70161_v,
                0,
                0.9D,
                0.02D,
                0.02D,
                1.0D);
    }

    private void spawnCounterFx(EntityPlayer player, Vec3d from, Vec3d to, EntityLivingBase target) {
        if (!(player.field_70170_p instanceof WorldServer)) return;
        WorldServer ws = (WorldServer) player.field_70170_p;
        Vec3d delta = to.func_178788_d(from);
        // Nine points at t = 0, 1/8, …, 1 run along the straight line from the old position to the
        // new one, raised 0.35 blocks. If the player didn't move, all nine fall on one spot.
        for (int i = 0; i <= 8; i++) {
            double t = (double) i / 8.0D;
            double x = from.field_72450_a + delta.field_72450_a * t;
            double y = from.field_72448_b + 0.35D + delta.field_72448_b * t;
            double z = from.field_72449_c + delta.field_72449_c * t;
            ws.func_175739_a(EnumParticleTypes.REDSTONE, x, y, z, 0, 0.95D, 0.02D, 0.02D, 1.0D);
        }

        // Twelve particles spread by 0.25 around the target at 65% of its height mark the struck
        // entity.
        ws.func_175739_a(
                EnumParticleTypes.CRIT_MAGIC,
                target.field_70165_t,
                target.field_70163_u + target.field_70131_O * 0.65D,
                target.field_70161_v,
                12,
                0.25D,
                0.25D,
                0.25D,
                0.0D);
    }
}
