/*
 * Runs a timed server-side effect: a ring formation of clone entities surrounds a target and
 * strikes it one clone at a time while the target is held in place. startTsukuyomi checks the
 * caster and target, spawns 15 to 20 clones on three rings, and records an ActiveTsukuyomi in the
 * static ACTIVE_BY_TARGET map under the target's UUID. It then locks the target and syncs it
 * straight away. At the end of each world tick, onWorldTick re-applies the lock to every entry in
 * that world and fires at most one scheduled hit per entry. It removes the entry through cleanup
 * when the target is gone or the time has run out.
 */
package com.telritra.sre.items.jutsu.sharingan.mangekyo.MSitachi;

import com.telritra.sre.core.ModItems;
import com.telritra.sre.core.ModNetwork;
import com.telritra.sre.entities.jutsu.clonejutsu.EntityClone;
import com.telritra.sre.network.jutsu.MessageTsukuyomiSync;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.MobEffects;
import net.minecraft.init.SoundEvents;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumHand;
import net.minecraft.util.SoundCategory;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

public class TsukuyomiHandler {

    /**
     * Keys in the target's entity data. The first holds the remaining lock ticks and the second
     * holds the anchored yaw. Both are rewritten on every tick while the lock is active, and
     * cleanup sets the tick count to 0 when the lock ends.
     */
    public static final String NBT_TSUKUYOMI_TICKS = "tsukuyomiTicks";
    public static final String NBT_TSUKUYOMI_BODY_YAW = "tsukuyomiBodyYaw";

    /**
     * Inclusive bounds for the random clone count chosen in startTsukuyomi.
     */
    private static final int MIN_CLONES = 15;
    private static final int MAX_CLONES = 20;

    private static final int TOTAL_DURATION_TICKS = 15 * 20; // 15 seconds
    private static final int START_DELAY_TICKS = 20; // delay before the first hit
    /**
     * Taking this buffer and the start delay out of the 300 total ticks leaves a 260-tick window,
     * which computeHitInterval divides among the clones.
     */
    private static final int END_BUFFER_TICKS = 20; // safety window near end

    private static final float DAMAGE_PER_HIT = 3.0f;
    /**
     * 1200 ticks, which is 60 seconds at the 20 ticks per second used for TOTAL_DURATION_TICKS.
     */
    private static final int DEBUFF_DURATION = 20 * 60;

    /**
     * Holds one entry per target for the whole run and is kept only in memory. Entries are added
     * by startTsukuyomi and removed only through the iterator in onWorldTick.
     */
    private static final Map<UUID, ActiveTsukuyomi> ACTIVE_BY_TARGET = new HashMap<UUID, ActiveTsukuyomi>();

    /**
     * Returns true only when a new effect was started. Every rejected case returns false before
     * any clone is spawned or any state is stored.
     */
    public static boolean startTsukuyomi(EntityPlayer caster, EntityLivingBase target) {
        // This is the same world flag that onWorldTick checks, so the effect only starts and ticks
        // when that flag is false.
        if (caster == null || target == null || caster.field_70170_p == null || caster.field_70170_p.field_72995_K) {
            return false;
        }
        // Rejects targets in another world object, and rejects a caster who has the same id as the
        // target.
        if (caster.field_70170_p != target.field_70170_p || caster.func_110124_au().equals(target.func_110124_au())) {
            return false;
        }

        UUID targetId = target.func_110124_au();
        // A target can have only one active effect, so a second start on the same target fails
        // until the first entry is removed.
        if (ACTIVE_BY_TARGET.containsKey(targetId)) {
            return false;
        }

        // nextInt(6) returns 0 to 5, so the count falls between 15 and 20 inclusive.
        int cloneCount = MIN_CLONES + caster.field_70170_p.field_73012_v.nextInt(MAX_CLONES - MIN_CLONES + 1);
        List<Integer> cloneIds = spawnClones(caster.field_70170_p, caster, target, cloneCount);
        long now = caster.field_70170_p.func_82737_E();
        long endAt = now + TOTAL_DURATION_TICKS;
        // For example, 15 clones gives 260 / 15 = 17 ticks. The hits then land at start+20, +37
        // and so on, up to +258, all before the end at +300.
        int hitIntervalTicks = computeHitInterval(cloneCount);

        ActiveTsukuyomi active = new ActiveTsukuyomi(
                caster.func_110124_au(),
                targetId,
                caster.field_70170_p.field_73011_w.getDimension(),
                target.field_70165_t,
                target.field_70163_u,
                target.field_70161_v,
                target.field_70177_z,
                target.field_70125_A,
                cloneIds,
                now,
                endAt,
                now + START_DELAY_TICKS,
                hitIntervalTicks
        );

        ACTIVE_BY_TARGET.put(targetId, active);
        // This is always 300 here. The value is clamped to at least 1 so that a nonzero tick count
        // marks the lock as active.
        int totalTicks = Math.max(1, (int) (endAt - now));
        // The lock is applied in the same call, so the target is frozen before the first world
        // tick runs.
        applyLockState(target, active, totalTicks);
        syncTargetState(target, totalTicks);
        return true;
    }

    @SubscribeEvent
    public void onWorldTick(TickEvent.WorldTickEvent event) {
        // Handles only the END phase, never runs for a world with the flag set, and returns early
        // when no effect is active.
        if (event.phase != TickEvent.Phase.END || event.world.field_72995_K || ACTIVE_BY_TARGET.isEmpty()) {
            return;
        }

        int dimension = event.world.field_73011_w.getDimension();
        long now = event.world.func_82737_E();
        // The iterator's remove is used so that entries can be deleted during the loop without
        // breaking the iteration.
        Iterator<Map.Entry<UUID, ActiveTsukuyomi>> iterator = ACTIVE_BY_TARGET.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<UUID, ActiveTsukuyomi> entry = iterator.next();
            ActiveTsukuyomi active = entry.getValue();
            // The map is shared by every world, so each world's tick handles only the entries for
            // its own dimension.
            if (active.dimension != dimension) {
                continue;
            }

            // The caster can be null here, for example when the player is offline. performHit then
            // falls back to a damage source without a caster.
            EntityPlayer caster = event.world.func_152378_a(active.casterId);
            EntityLivingBase target = findLivingEntityByUuid(event.world, active.targetId);

            // When the target can't be found or fails the check, the clones are removed. No
            // debuffs are given and the target data is not reset, because no target is passed.
            if (target == null || !target.func_70089_S()) {
                cleanup(event.world, active, null, false);
                iterator.remove();
                continue;
            }

            // When the duration runs out normally, cleanup removes the clones, resets the lock
            // data and applies the four debuffs.
            if (now >= active.endAt) {
                cleanup(event.world, active, target, true);
                iterator.remove();
                continue;
            }

            int remainingTicks = Math.max(1, (int) (active.endAt - now));
            applyLockState(target, active, remainingTicks);

            // At most one hit fires per tick. nextHitAt advances from the schedule rather than
            // from now, so hits that are late catch up one per tick. The hit count is capped by
            // the number of recorded clone ids.
            if (active.hitIndex < active.cloneEntityIds.size() && now >= active.nextHitAt) {
                performHit(event.world, caster, target, active);
                active.hitIndex++;
                active.nextHitAt += active.hitIntervalTicks;
            }
        }
    }

    /**
     * Divides the attack window evenly by the clone count. Both the window and the result are
     * clamped to at least 1.
     */
    private static int computeHitInterval(int cloneCount) {
        int attackWindow = Math.max(1, TOTAL_DURATION_TICKS - START_DELAY_TICKS - END_BUFFER_TICKS);
        return Math.max(1, attackWindow / Math.max(1, cloneCount));
    }

    /**
     * Clones are used in spawn order: inner ring first, then the middle ring, then the outer ring.
     * A missing or dead clone skips the swing and the sound, but the damage is still applied.
     */
    private static void performHit(World world, EntityPlayer caster, EntityLivingBase target, ActiveTsukuyomi active) {
        EntityClone clone = getCloneById(world, active.cloneEntityIds.get(active.hitIndex));
        if (clone != null && clone.func_70089_S()) {
            faceTarget(clone, target);
            clone.func_184609_a(EnumHand.MAIN_HAND);
            // The sound plays one block above the clone's feet, at a pitch between 0.9 and 1.1.
            world.func_184148_a(null, clone.field_70165_t, clone.field_70163_u + 1.0D, clone.field_70161_v,
                    SoundEvents.field_187730_dW, SoundCategory.PLAYERS, 0.65f,
                    0.9f + world.field_73012_v.nextFloat() * 0.2f);
        }

        if (target.func_70089_S()) {
            DamageSource source = caster != null && caster.func_70089_S()
                    ? DamageSource.func_76365_a(caster)
                    : DamageSource.field_76376_m;
            target.func_70097_a(source, DAMAGE_PER_HIT);
        }
    }

    /**
     * Runs every tick. It rewrites the entity-data values, forces the body yaw fields to the
     * anchored yaw and zeroes the three motion fields.
     */
    private static void applyLockState(EntityLivingBase target, ActiveTsukuyomi active, int remainingTicks) {
        target.getEntityData().func_74768_a(NBT_TSUKUYOMI_TICKS, remainingTicks);
        target.getEntityData().func_74776_a(NBT_TSUKUYOMI_BODY_YAW, active.anchorYaw);
        target.field_70761_aq = active.anchorYaw;
        target.field_70760_ar = active.anchorYaw;
        target.field_70159_w = 0.0D;
        target.field_70181_x = 0.0D;
        target.field_70179_y = 0.0D;
        target.field_70133_I = true;
        // The target is moved back onto the anchor only when the value returned for the anchor
        // point exceeds 0.015. Smaller drift is left alone, so the target is not repositioned
        // every tick.
        if (target.func_70092_e(active.anchorX, active.anchorY, active.anchorZ) > 0.015D) {
            target.func_70634_a(active.anchorX, active.anchorY, active.anchorZ);
        }
        target.field_70143_R = 0.0f;
    }

    /**
     * Clone ids are resolved against the current world, so clones that are already gone are simply
     * skipped.
     */
    private static void cleanup(World world, ActiveTsukuyomi active, EntityLivingBase target, boolean withDebuffs) {
        for (Integer cloneId : active.cloneEntityIds) {
            EntityClone clone = getCloneById(world, cloneId);
            if (clone != null && clone.func_70089_S()) {
                clone.func_70106_y();
            }
        }

        if (target == null) {
            return;
        }

        target.getEntityData().func_74768_a(NBT_TSUKUYOMI_TICKS, 0);
        target.getEntityData().func_74776_a(NBT_TSUKUYOMI_BODY_YAW, 0.0f);
        // Sending 0 tells the target's client that the lock has ended. Only player targets receive
        // this message.
        syncTargetState(target, 0);

        if (withDebuffs && target.func_70089_S()) {
            // Four effects lasting 1200 ticks each, the first at amplifier 0 and the others at
            // amplifier 1.
            target.func_70690_d(new PotionEffect(MobEffects.field_76431_k, DEBUFF_DURATION, 0));
            target.func_70690_d(new PotionEffect(MobEffects.field_76437_t, DEBUFF_DURATION, 1));
            target.func_70690_d(new PotionEffect(MobEffects.field_76421_d, DEBUFF_DURATION, 1));
            target.func_70690_d(new PotionEffect(MobEffects.field_76438_s, DEBUFF_DURATION, 1));
        }
    }

    /**
     * Returns the entity ids in spawn order, inner ring first. The list can hold fewer ids than
     * count if a ring gets zero clones.
     */
    private static List<Integer> spawnClones(World world, EntityPlayer caster, EntityLivingBase target, int count) {
        List<Integer> ids = new ArrayList<Integer>(count);
        int[] ringCounts = distributeToThreeRings(count);
        double[] radii = new double[] { 2.4D, 3.7D, 5.0D };

        for (int ring = 0; ring < 3; ring++) {
            int ringCount = ringCounts[ring];
            if (ringCount <= 0) {
                continue;
            }

            double radius = radii[ring];
            double baseOffset = ring * 0.4487989505128276D; // rotate each ring by pi/7 so clones don't line up

            for (int i = 0; i < ringCount; i++) {
                // Clones are spaced evenly around each ring. Each ring is also offset by its index
                // times pi/7, so the outer ring is turned 2pi/7 from the inner ring.
                double angle = baseOffset + ((Math.PI * 2.0D) * i / ringCount);
                double x = target.field_70165_t + Math.cos(angle) * radius;
                double z = target.field_70161_v + Math.sin(angle) * radius;

                // Each clone is placed at the target's height and turned to face it. It is marked
                // with the target's UUID and given a main-hand item, and its body and head yaw are
                // copied from its yaw.
                EntityClone clone = new EntityClone(world, caster);
                clone.markTsukuyomiVisual(target.func_110124_au());
                clone.func_70080_a(x, target.field_70163_u, z,
                        getYawToTarget(x, z, target.field_70165_t, target.field_70161_v), 0.0f);
                clone.field_70761_aq = clone.field_70177_z;
                clone.field_70759_as = clone.field_70177_z;
                clone.func_94061_f(true);
                clone.func_189654_d(true);
                clone.func_174810_b(true);
                clone.func_184201_a(EntityEquipmentSlot.MAINHAND, new ItemStack(ModItems.KUSANAGI_SASKE));
                clone.func_184642_a(EntityEquipmentSlot.MAINHAND, 0.0f);

                // The id is read after the clone is added to the world. performHit and cleanup
                // later look the clone up by this id.
                world.func_72838_d(clone);
                ids.add(clone.func_145782_y());
            }
        }

        return ids;
    }

    /**
     * Returns counts in the order inner, middle, outer to match the radii. For 15 clones it
     * returns 3, 5 and 7, and for 20 clones it returns 4, 7 and 9.
     */
    private static int[] distributeToThreeRings(int total) {
        int outer = Math.max(1, (int) Math.round(total * 0.45D));
        int middle = Math.max(1, (int) Math.round(total * 0.33D));
        int inner = Math.max(1, total - outer - middle);

        // Trims a surplus from the outer ring while it is the largest ring above 1, then from the
        // middle ring, then from the inner ring. For totals from 15 to 20 the first split is
        // already exact, so neither loop runs.
        while (inner + middle + outer > total) {
            if (outer > middle && outer > 1) {
                outer--;
            } else if (middle > 1) {
                middle--;
            } else if (inner > 1) {
                inner--;
            }
        }

        // Any shortfall is added to the outer ring.
        while (inner + middle + outer < total) {
            outer++;
        }

        return new int[] { inner, middle, outer };
    }

    private static void faceTarget(EntityClone clone, EntityLivingBase target) {
        float yaw = getYawToTarget(clone.field_70165_t, clone.field_70161_v, target.field_70165_t, target.field_70161_v);
        clone.field_70177_z = yaw;
        clone.field_70761_aq = yaw;
        clone.field_70759_as = yaw;
    }

    /**
     * Converts the atan2 angle to degrees and subtracts 90. A target straight along +Z gives 90 -
     * 90 = 0, and a target along +X gives 0 - 90 = -90.
     */
    private static float getYawToTarget(double fromX, double fromZ, double targetX, double targetZ) {
        double dx = targetX - fromX;
        double dz = targetZ - fromZ;
        return (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0D);
    }

    /**
     * Returns null for an unknown id or for an entity of another type.
     */
    private static EntityClone getCloneById(World world, int id) {
        Entity entity = world.func_73045_a(id);
        return entity instanceof EntityClone ? (EntityClone) entity : null;
    }

    /**
     * The message carries the target's entity id and the tick count. Only player targets on the
     * server receive it.
     */
    private static void syncTargetState(EntityLivingBase target, int ticks) {
        MessageTsukuyomiSync tsukuyomi = new MessageTsukuyomiSync(target.func_145782_y(), ticks);
        if (target instanceof EntityPlayerMP) {
            ModNetwork.sendTo(tsukuyomi, (EntityPlayerMP) target);
        }
    }

    /**
     * Tries the player lookup first, then scans the world's entity list for a living entity with
     * the same UUID. Returns null if neither finds one.
     */
    private static EntityLivingBase findLivingEntityByUuid(World world, UUID id) {
        if (world == null || id == null) {
            return null;
        }

        EntityPlayer player = world.func_152378_a(id);
        if (player != null) {
            return player;
        }

        for (Entity entity : world.field_72996_f) {
            if (entity instanceof EntityLivingBase && id.equals(entity.func_110124_au())) {
                return (EntityLivingBase) entity;
            }
        }

        return null;
    }

    /**
     * Per-target state. Only nextHitAt and hitIndex change after construction, and onWorldTick
     * advances them together, once per hit.
     */
    private static class ActiveTsukuyomi {
        private final UUID casterId;
        private final UUID targetId;
        private final int dimension;
        private final double anchorX;
        private final double anchorY;
        private final double anchorZ;
        private final float anchorYaw;
        private final float anchorPitch;
        private final List<Integer> cloneEntityIds;
        private final long endAt;
        private final int hitIntervalTicks;
        private long nextHitAt;
        private int hitIndex;

        private ActiveTsukuyomi(UUID casterId, UUID targetId, int dimension,
                                double anchorX, double anchorY, double anchorZ, float anchorYaw, float anchorPitch,
                                List<Integer> cloneEntityIds,
                                long startAt,
                                long endAt, long firstHitAt, int hitIntervalTicks) {
            this.casterId = casterId;
            this.targetId = targetId;
            this.dimension = dimension;
            this.anchorX = anchorX;
            this.anchorY = anchorY;
            this.anchorZ = anchorZ;
            this.anchorYaw = anchorYaw;
            this.anchorPitch = anchorPitch;
            this.cloneEntityIds = cloneEntityIds;
            this.endAt = endAt;
            this.hitIntervalTicks = hitIntervalTicks;
            // firstHitAt is startAt + 20, so this evaluates to the first hit time.
            this.nextHitAt = Math.max(startAt, firstHitAt);
            this.hitIndex = 0;
        }
    }
}
