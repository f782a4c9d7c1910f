/*
 * Runs a timed effect on one target at a time per target UUID, spawning rings of
 * EntityFalseIntentionMob around that target until the effect ends. start stores the caster,
 * target, dimension and end tick in the static map, applies nausea and spawns a first wave at
 * once. onWorldTick then reads the same map each world tick: it re-applies a short nausea and
 * spawns a new wave every SPAWN_INTERVAL_TICKS. An entry is dropped once its target cannot be
 * found, fails func_70089_S, or the world time reaches its end tick.
 */
package com.telritra.sre.items.jutsu.sharingan.mangekyo.MSshisui;

import com.telritra.sre.entities.jutsu.sharingan.EntityFalseIntentionMob;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.MobEffects;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

public class FalseIntentionHandler {

    /**
     * Measured from the tick a wave is spawned, not from the previous schedule, so waves never
     * bunch up after a late tick.
     */
    private static final int SPAWN_INTERVAL_TICKS = 8;
    private static final int MOBS_PER_WAVE = 3;
    /**
     * Spawn distance is SPAWN_RADIUS_MIN plus nextDouble times SPAWN_RADIUS_RANDOM, so mobs land
     * from 5.0 up to just under 8.5 blocks from the target horizontally.
     */
    private static final double SPAWN_RADIUS_MIN = 5.0D;
    private static final double SPAWN_RADIUS_RANDOM = 3.5D;

    /**
     * Keyed by target UUID, so a target holds at most one entry, and a second start on the same
     * target overwrites the first, resetting its caster and end tick.
     */
    private static final Map<UUID, ActiveFalseIntention> ACTIVE_BY_TARGET = new HashMap<>();

    public static boolean start(EntityPlayer caster, EntityLivingBase target, int durationTicks) {
        // Returns false without touching the map for a null caster, target or world, when the
        // caster's world has field_72995_K set, or when a player targets themself.
        if (caster == null || target == null || caster.field_70170_p == null || caster.field_70170_p.field_72995_K || caster == target) return false;

        // nextWaveAt starts at 0, so the first END tick that processes this entry already passes
        // now >= nextWaveAt and spawns a second wave right after the primed one.
        ACTIVE_BY_TARGET.put(
                target.func_110124_au(),
                new ActiveFalseIntention(
                        caster.func_110124_au(),
                        target.func_110124_au(),
                        caster.field_70170_p.field_73011_w.getDimension(),
                        caster.field_70170_p.func_82737_E() + durationTicks,
                        0L
                )
        );

        // Nausea effect for the duration.
        target.func_70690_d(new PotionEffect(MobEffects.field_76431_k, durationTicks, 1, false, false));

        // Prime one immediate wave.
        spawnWave(caster.field_70170_p, caster, target, durationTicks);

        return true;
    }

    @SubscribeEvent
    public void onWorldTick(TickEvent.WorldTickEvent event) {
        // Handling only the END phase processes each entry once per tick instead of twice.
        if (event.phase != TickEvent.Phase.END) return;
        if (event.world.field_72995_K || ACTIVE_BY_TARGET.isEmpty()) return;

        int dimension = event.world.field_73011_w.getDimension();
        long now = event.world.func_82737_E();

        Iterator<Map.Entry<UUID, ActiveFalseIntention>> it = ACTIVE_BY_TARGET.entrySet().iterator();
        while (it.hasNext()) {
            ActiveFalseIntention active = it.next().getValue();
            // Each world raises its own tick event, so an entry is left for the world whose
            // dimension matches it.
            if (active.dimension != dimension) continue;

            EntityLivingBase target = findLivingEntityByUuid(event.world, active.targetId);
            // The caster may be null here, for example when that player is not in this world; the
            // wave is still spawned and the null caster is passed on to each mob.
            EntityPlayer caster = event.world.func_152378_a(active.casterId);

            // Removal goes through the iterator so the map can shrink while it is being walked.
            if (target == null || !target.func_70089_S() || now >= active.endAt) {
                it.remove();
                continue;
            }

            // Keep nausea applied while this intention is active.
            target.func_70690_d(new PotionEffect(MobEffects.field_76431_k, 6, 1, false, false));

            // Nausea above is renewed every tick, even between waves.
            if (now < active.nextWaveAt) continue;

            // Mobs get only the ticks left in the effect, so they end with it; with endAt 1200 and
            // now 1130 each mob receives 70. The floor of 1 guards against a zero or negative
            // lifetime.
            int remainingTicks = Math.max(1, (int) (active.endAt - now));
            spawnWave(event.world, caster, target, remainingTicks);
            active.nextWaveAt = now + SPAWN_INTERVAL_TICKS;
        }
    }

    private static void spawnWave(World world, EntityPlayer caster, EntityLivingBase target, int remainingTicks) {
        // Each wave places MOBS_PER_WAVE mobs at independent random angles and radii on a ring
        // around the target's current position.
        for (int i = 0; i < MOBS_PER_WAVE; i++) {
            double angle = world.field_73012_v.nextDouble() * Math.PI * 2.0D;
            double radius = SPAWN_RADIUS_MIN + world.field_73012_v.nextDouble() * SPAWN_RADIUS_RANDOM;

            double x = target.field_70165_t + Math.cos(angle) * radius;
            double z = target.field_70161_v + Math.sin(angle) * radius;
            double y = findSpawnY(world, x, target.field_70163_u, z);

            EntityFalseIntentionMob mob = new EntityFalseIntentionMob(
                    world,
                    caster,
                    target,
                    world.field_73012_v.nextInt(2),
                    remainingTicks
            );

            // Each mob is placed already turned toward the target, with pitch 0.
            float yaw = getYawToTarget(x, z, target.field_70165_t, target.field_70161_v);
            mob.func_70080_a(x, y, z, yaw, 0.0F);
            world.func_72838_d(mob);
        }
    }

    /**
     * Uses the Y of the block position that func_175672_r returns at the sample point. If it
     * differs from the target's Y by more than 4, the target's Y is used instead; a target at 64
     * with a reported 80 differs by 16, so 64 is returned.
     */
    private static double findSpawnY(World world, double x, double fallbackY, double z) {
        BlockPos top = world.func_175672_r(new BlockPos(x, fallbackY, z));
        double y = top.func_177956_o();
        if (Math.abs(y - fallbackY) > 4.0D) return fallbackY;
        return y;
    }

    /**
     * Converts the horizontal direction to the target into a yaw in degrees. A target straight
     * along +z (dx 0, dz 1) gives atan2 of 90 degrees, minus 90, so 0.
     */
    private static float getYawToTarget(double fromX, double fromZ, double targetX, double targetZ) {
        double dx = targetX - fromX;
        double dz = targetZ - fromZ;
        return (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0D);
    }

    /**
     * Players are looked up by UUID first. Other living entities need a linear scan of
     * field_72996_f, which runs for each active entry on every tick.
     */
    private static EntityLivingBase findLivingEntityByUuid(World world, UUID id) {
        if (world == null || id == null) return null;

        EntityPlayer player = world.func_152378_a(id);
        if (player != null) return player;

        for (Entity entity : world.field_72996_f) {
            if (entity instanceof EntityLivingBase && id.equals(entity.func_110124_au())) {
                return (EntityLivingBase) entity;
            }
        }
        return null;
    }

    /**
     * Per-target record; nextWaveAt is the only field that changes after creation.
     */
    private static class ActiveFalseIntention {
        private final UUID casterId;
        private final UUID targetId;
        private final int dimension;
        private final long endAt;
        private long nextWaveAt;

        private ActiveFalseIntention(UUID casterId, UUID targetId, int dimension, long endAt, long nextWaveAt) {
            this.casterId = casterId;
            this.targetId = targetId;
            this.dimension = dimension;
            this.endAt = endAt;
            this.nextWaveAt = nextWaveAt;
        }
    }
}
