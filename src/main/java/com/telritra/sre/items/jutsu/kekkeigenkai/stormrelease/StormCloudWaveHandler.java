/*
 * Runs a timed storm-cloud mode kept in the player's persistent entity NBT. activate sets a
 * 300-tick countdown and clears the shot cooldown. At the end of each player tick the server shows
 * cloud particles and, every 20 ticks, hurts and slows close living entities. On either side, both
 * counters then drop by one. While the mode is active, a server-side melee hit with
 * ItemStormJutsu1 in the main hand is cancelled. A lightning arrow is fired instead from a point
 * on the cloud toward the target's middle. Then a 6-tick shot cooldown starts.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.stormrelease;

import com.telritra.sre.entities.jutsu.lightningrelease.EntityLightningArrow;

import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.MobEffects;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.WorldServer;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

public class StormCloudWaveHandler {

    public static final String NBT_STORM_CLOUD_TICKS = "stormCloudTicks";
    private static final String NBT_STORM_SHOT_CD = "stormCloudShotCd";
    /**
     * 300 ticks is 15 seconds at 20 ticks per second.
     */
    private static final int DURATION_TICKS = 300;
    private static final int SHOT_COOLDOWN_TICKS = 6;
    private static final double CLOUD_RADIUS = 2.4;
    private static final double CLOUD_HEIGHT = 1.4;

    public static void activate(EntityPlayer player) {
        if (player == null) return;
        player.getEntityData().func_74768_a(NBT_STORM_CLOUD_TICKS, DURATION_TICKS);
        player.getEntityData().func_74768_a(NBT_STORM_SHOT_CD, 0);
    }

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase is handled, so each side counts once per tick.
        if (event.phase != TickEvent.Phase.END) return;
        EntityPlayer player = event.player;

        int ticks = player.getEntityData().func_74762_e(NBT_STORM_CLOUD_TICKS);
        // A missing key reads as 0, which means inactive.
        if (ticks <= 0) return;

        if (!player.field_70170_p.field_72995_K) {
            spawnCloudParticles(player);
            // Counting down from 300, this fires at 300, 280, ... 20, giving 15 aura pulses.
            if (ticks % 20 == 0) {
                applyDefensiveAura(player);
            }
        }

        int shotCd = player.getEntityData().func_74762_e(NBT_STORM_SHOT_CD);
        if (shotCd > 0) {
            player.getEntityData().func_74768_a(NBT_STORM_SHOT_CD, shotCd - 1);
        }

        // The final active tick writes 0, which ends the mode.
        player.getEntityData().func_74768_a(NBT_STORM_CLOUD_TICKS, ticks - 1);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onAttackEntity(AttackEntityEvent event) {
        // HIGHEST priority lets this replace the melee hit before most other listeners see it.
        if (event.isCanceled()) return;
        EntityPlayer player = event.getEntityPlayer();
        if (player == null || player.field_70170_p.field_72995_K) return;

        ItemStack held = player.func_184614_ca();
        if (!(held.func_77973_b() instanceof ItemStormJutsu1)) return;
        if (player.getEntityData().func_74762_e(NBT_STORM_CLOUD_TICKS) <= 0) return;
        // A shot is allowed only once the cooldown is back to zero.
        if (player.getEntityData().func_74762_e(NBT_STORM_SHOT_CD) > 0) return;

        Entity target = event.getTarget();
        if (!(target instanceof EntityLivingBase)) return;

        EntityLightningArrow arrow = new EntityLightningArrow(player.field_70170_p, player);

        Vec3d look = player.func_70040_Z();
        Vec3d forward = look.func_72432_b();
        // right = forward × up, falling back to the x axis when looking straight up or down. up =
        // right × forward then gives a camera-relative up.
        Vec3d right = forward.func_72431_c(new Vec3d(0.0, 1.0, 0.0));
        if (right.func_189985_c() < 1.0E-4) {
            right = new Vec3d(1.0, 0.0, 0.0);
        }
        right = right.func_72432_b();
        Vec3d up = right.func_72431_c(forward).func_72432_b();

        // The arrow starts from a point of the cloud circling around the player
        double swirl = player.field_70173_aa * 0.35;
        // The swirl angle is ticksExisted * 0.35 radians. At angle 0 the start point is 1.08 to
        // the right, 0.45 up and 0.40 forward.
        Vec3d cloudOffset = right.func_186678_a(Math.cos(swirl) * 1.08)
                .func_178787_e(up.func_186678_a(0.45 + Math.sin(swirl * 0.8) * 0.25))
                .func_178787_e(forward.func_186678_a(0.40));

        double sx = player.field_70165_t + cloudOffset.field_72450_a;
        // Height is measured from the feet plus 1.45, matching the cloud layer.
        double sy = player.func_174813_aQ().field_72338_b + 1.45 + cloudOffset.field_72448_b;
        double sz = player.field_70161_v + cloudOffset.field_72449_c;
        arrow.func_70107_b(sx, sy, sz);

        Vec3d targetCenter = new Vec3d(target.field_70165_t, target.func_174813_aQ().field_72338_b + target.field_70131_O * 0.5, target.field_70161_v);
        Vec3d dir = targetCenter.func_178786_a(sx, sy, sz).func_72432_b();

        // Fires at speed 2.2 with zero inaccuracy, straight at the target's mid-height.
        arrow.func_70186_c(dir.field_72450_a, dir.field_72448_b, dir.field_72449_c, 2.2f, 0.0f);

        player.field_70170_p.func_72838_d(arrow);
        player.getEntityData().func_74768_a(NBT_STORM_SHOT_CD, SHOT_COOLDOWN_TICKS);
        // Cancelling stops the normal melee hit, so the arrow replaces it.
        event.setCanceled(true);
    }

    /**
     * Hits living entities within 2.8 blocks (box grown 2.5 sideways, 1 vertically) for 4 damage.
     * Slowness (30 ticks, level I, particles visible) is applied only when the damage lands.
     */
    private void applyDefensiveAura(EntityPlayer player) {
        AxisAlignedBB area = player.func_174813_aQ().func_72314_b(2.5, 1.0, 2.5);
        List<EntityLivingBase> targets = player.field_70170_p.func_72872_a(EntityLivingBase.class, area);
        for (EntityLivingBase target : targets) {
            if (target == null || target == player || !target.func_70089_S()) continue;
            if (target.func_70032_d(player) > 2.8) continue;
            if (target.func_70097_a(DamageSource.func_76365_a(player), 4.0f)) {
                target.func_70690_d(new PotionEffect(MobEffects.field_76421_d, 30, 0, false, true));
            }
        }
    }

    private void spawnCloudParticles(EntityPlayer player) {
        if (!(player.field_70170_p instanceof WorldServer)) return;
        WorldServer ws = (WorldServer) player.field_70170_p;

        double centerY = player.func_174813_aQ().field_72338_b + CLOUD_HEIGHT;

        for (int i = 0; i < 20; i++) {
            double ang = player.func_70681_au().nextDouble() * Math.PI * 2.0;
            // The square root of a uniform value spreads points evenly over the disc's area
            // instead of clustering at the centre.
            double rr = Math.sqrt(player.func_70681_au().nextDouble()) * CLOUD_RADIUS;
            double x = player.field_70165_t + Math.cos(ang) * rr;
            double z = player.field_70161_v + Math.sin(ang) * rr;
            // Heights spread ±0.7 around 1.4 above the feet.
            double y = centerY + (player.func_70681_au().nextDouble() - 0.5) * CLOUD_HEIGHT;

            ws.func_175739_a(EnumParticleTypes.CLOUD, x, y, z, 1, 0.04, 0.03, 0.04, 0.0);
            // Only even iterations add a magic crit, 10 per tick.
            if ((i & 1) == 0) {
                ws.func_175739_a(EnumParticleTypes.CRIT_MAGIC, x, y + 0.06, z, 1, 0.02, 0.02, 0.02, 0.0);
            }
        }
    }
}
