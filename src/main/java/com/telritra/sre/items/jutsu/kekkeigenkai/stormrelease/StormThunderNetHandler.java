/*
 * Keeps an electrified ring around a fixed point for the player who activated it. activate stores
 * a tick counter and the centre in the player's entity data, and the player tick handler counts
 * the counter down. While the counter is positive, the server draws a rotating cylinder of
 * particles. On every tenth tick it also damages the living entities inside that cylinder. All
 * state lives in the player's entity data, not in any list of the handler.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.stormrelease;

import java.util.List;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.MobEffects;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.WorldServer;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

public class StormThunderNetHandler {

    /**
     * A value of 0 or below means no net is active.
     */
    public static final String NBT_STORM_NET_TICKS = "stormThunderNetTicks";
    private static final String NBT_STORM_NET_X = "stormThunderNetX";
    private static final String NBT_STORM_NET_Y = "stormThunderNetY";
    private static final String NBT_STORM_NET_Z = "stormThunderNetZ";
    private static final int DURATION_TICKS = 160;
    private static final int CONTACT_INTERVAL_TICKS = 10;
    private static final double NET_RADIUS = 4.5D;
    private static final double NET_HEIGHT = 3.2D;
    private static final float CONTACT_DAMAGE = 7.0F;

    public static void activate(EntityPlayer player, Vec3d center) {
        if (player == null || center == null) {
            return;
        }
        // Activating again overwrites both the counter and the centre. This restarts a full 160
        // ticks at the new point instead of adding a second net.
        player.getEntityData().func_74768_a(NBT_STORM_NET_TICKS, DURATION_TICKS);
        player.getEntityData().func_74780_a(NBT_STORM_NET_X, center.field_72450_a);
        player.getEntityData().func_74780_a(NBT_STORM_NET_Y, center.field_72448_b);
        player.getEntityData().func_74780_a(NBT_STORM_NET_Z, center.field_72449_c);
    }

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the end phase counts, so each side that fires this event counts down once per tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        EntityPlayer player = event.player;
        int ticks = player.getEntityData().func_74762_e(NBT_STORM_NET_TICKS);
        if (ticks <= 0) {
            return;
        }

        // Particles and damage run only on the server. The countdown below runs on whichever side
        // handles the event.
        if (!player.field_70170_p.field_72995_K) {
            Vec3d center = getCenter(player);
            spawnNetParticles(player, center);

            // Starting from 160, pulses land on counts 160, 150 and so on down to 10, which makes
            // 16 contact pulses in all.
            if ((ticks % CONTACT_INTERVAL_TICKS) == 0) {
                applyContactEffects(player, center);
            }
        }

        // The counter drops after the work, so the last value processed is 1. After that the early
        // return stops everything.
        player.getEntityData().func_74768_a(NBT_STORM_NET_TICKS, ticks - 1);
    }

    private Vec3d getCenter(EntityPlayer player) {
        return new Vec3d(
            player.getEntityData().func_74769_h(NBT_STORM_NET_X),
            player.getEntityData().func_74769_h(NBT_STORM_NET_Y),
            player.getEntityData().func_74769_h(NBT_STORM_NET_Z)
        );
    }

    private void applyContactEffects(EntityPlayer owner, Vec3d center) {
        // The box only limits the entity query. The exact cylinder test follows for each target.
        AxisAlignedBB area = new AxisAlignedBB(
            center.field_72450_a - NET_RADIUS,
            center.field_72448_b - (NET_HEIGHT * 0.5D),
            center.field_72449_c - NET_RADIUS,
            center.field_72450_a + NET_RADIUS,
            center.field_72448_b + (NET_HEIGHT * 0.5D),
            center.field_72449_c + NET_RADIUS
        );

        List<EntityLivingBase> targets = owner.field_70170_p.func_72872_a(EntityLivingBase.class, area);
        for (EntityLivingBase target : targets) {
            if (target == null || target == owner || !target.func_70089_S()) {
                continue;
            }

            // A target counts as inside when its horizontal distance squared is at most 20.25 and
            // its mid-height lies within 1.6 of the centre. At offsets of 3 and 3 it is hit (18).
            // At 4 and 3 it is skipped (25), even though it sits inside the box.
            double tx = target.field_70165_t - center.field_72450_a;
            double tz = target.field_70161_v - center.field_72449_c;
            double horizontal = (tx * tx) + (tz * tz);
            double vertical = Math.abs((target.func_174813_aQ().field_72338_b + target.field_70131_O * 0.5D) - center.field_72448_b);
            if (horizontal > (NET_RADIUS * NET_RADIUS) || vertical > (NET_HEIGHT * 0.5D)) {
                continue;
            }

            // The two 30-tick effects, with amplifiers 6 and 1, apply only when the damage call
            // returns true.
            boolean hit = target.func_70097_a(DamageSource.func_76365_a(owner), CONTACT_DAMAGE);
            if (hit) {
                target.func_70690_d(new PotionEffect(MobEffects.field_76421_d, 30, 6, false, true));
                target.func_70690_d(new PotionEffect(MobEffects.field_76437_t, 30, 1, false, true));
            }
        }
    }

    private void spawnNetParticles(EntityPlayer owner, Vec3d center) {
        if (!(owner.field_70170_p instanceof WorldServer)) {
            return;
        }

        WorldServer ws = (WorldServer) owner.field_70170_p;
        double halfHeight = NET_HEIGHT * 0.5D;
        int points = 16;
        int levels = 4;

        for (int level = 0; level < levels; level++) {
            // Four rings run from 1.6 below the centre to 1.6 above it, about 1.07 blocks apart.
            // Dividing by levels - 1 puts the last ring exactly at the top.
            double y = (center.field_72448_b - halfHeight) + (NET_HEIGHT * level / (double) (levels - 1));
            for (int i = 0; i < points; i++) {
                // The ring turns 0.08 radians per tick of the owner's tick counter.
                double angle = (Math.PI * 2.0D * i / points) + (owner.field_70173_aa * 0.08D);
                double x = center.field_72450_a + Math.cos(angle) * NET_RADIUS;
                double z = center.field_72449_c + Math.sin(angle) * NET_RADIUS;

                ws.func_175739_a(EnumParticleTypes.CRIT_MAGIC, x, y, z, 1, 0.01D, 0.01D, 0.01D, 0.0D, new int[0]);
                // Sparks go on alternate points and shift by one on each level, so they form a
                // checkerboard.
                if (((i + level) % 2) == 0) {
                    ws.func_175739_a(EnumParticleTypes.FIREWORKS_SPARK, x, y, z, 1, 0.01D, 0.01D, 0.01D, 0.0D, new int[0]);
                }
            }
        }

        // Ten inner particles sit on a 2.7-block circle at random heights across the net's full
        // 3.2-block span.
        for (int i = 0; i < 10; i++) {
            double angle = (Math.PI * 2.0D * i) / 10.0D;
            double x = center.field_72450_a + (Math.cos(angle) * (NET_RADIUS * 0.6D));
            double z = center.field_72449_c + (Math.sin(angle) * (NET_RADIUS * 0.6D));
            double y = center.field_72448_b + ((owner.field_70170_p.field_73012_v.nextDouble() - 0.5D) * NET_HEIGHT);
            ws.func_175739_a(EnumParticleTypes.CRIT, x, y, z, 1, 0.02D, 0.02D, 0.02D, 0.0D, new int[0]);
        }
    }
}
