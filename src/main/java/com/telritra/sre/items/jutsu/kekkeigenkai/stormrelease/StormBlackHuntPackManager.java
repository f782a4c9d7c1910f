/*
 * Tracks packs of small panthers in a static map keyed by pack id. When a pack completes, it
 * spawns one big panther where they ended. registerPack creates the entry. Each server-side
 * onSmallPantherFinished call adds one finish and that panther's position. When the count reaches
 * the total, a big panther is spawned at the average position against the stored target if that
 * target is still loaded and alive. The entry is then removed in both cases.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.stormrelease;

import com.telritra.sre.entities.jutsu.stormrelease.EntityStormBlackPantherBig;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

public final class StormBlackHuntPackManager {

    private static final Map<UUID, PackState> PACKS = new HashMap<>();

    private StormBlackHuntPackManager() {}

    public static void registerPack(UUID packId, int totalPanthers, UUID casterId, UUID targetId) {
        // A null id or non-positive count creates no entry, so later finishes for that id are
        // ignored. Registering an existing id replaces its state.
        if (packId == null || totalPanthers <= 0) {
            return;
        }
        PACKS.put(packId, new PackState(totalPanthers, casterId, targetId));
    }

    public static void onSmallPantherFinished(World world, UUID packId, Vec3d mergePoint) {
        // Client calls are ignored, so counting happens only on the server.
        if (world == null || world.field_72995_K || packId == null || mergePoint == null) {
            return;
        }
        PackState state = PACKS.get(packId);
        if (state == null) {
            return;
        }

        state.finished++;
        state.sumX += mergePoint.field_72450_a;
        state.sumY += mergePoint.field_72448_b;
        state.sumZ += mergePoint.field_72449_c;

        // Once every small panther has finished, merge them into a big one at their average position
        if (!state.spawnedBig && state.finished >= state.totalPanthers) {
            state.spawnedBig = true;

            // The caster may be null (no id or not online) and is passed on as such.
            EntityPlayer caster = state.casterId == null ? null : world.func_152378_a(state.casterId);
            EntityLivingBase target = resolveTarget(world, state.targetId);

            // Without a living target the pack is dropped and no big panther appears.
            if (target == null) {
                PACKS.remove(packId);
                return;
            }

            // Guards the division even though finished is already at least one here. Example: four
            // finishes summing to x = 40 give a centre x of 10.
            int divisor = Math.max(1, state.finished);
            Vec3d finalCenter = new Vec3d(state.sumX / divisor, state.sumY / divisor, state.sumZ / divisor);
            EntityStormBlackPantherBig bigPanther = new EntityStormBlackPantherBig(world, caster, target);
            bigPanther.func_70107_b(finalCenter.field_72450_a, finalCenter.field_72448_b, finalCenter.field_72449_c);
            world.func_72838_d(bigPanther);

            PACKS.remove(packId);
        }
    }

    /**
     * Linear scan of the world's loaded entities for a living entity with this UUID.
     */
    private static EntityLivingBase resolveTarget(World world, UUID targetId) {
        if (targetId == null) {
            return null;
        }
        for (Entity entity : world.field_72996_f) {
            if (entity instanceof EntityLivingBase
                    && targetId.equals(entity.func_110124_au())
                    && entity.func_70089_S()) {
                return (EntityLivingBase) entity;
            }
        }
        return null;
    }

    /**
     * Mutable per-pack progress. spawnedBig stops a second merge if further finishes arrive before
     * removal.
     */
    private static class PackState {
        private final int totalPanthers;
        private final UUID casterId;
        private final UUID targetId;
        private int finished;
        private boolean spawnedBig;
        private double sumX;
        private double sumY;
        private double sumZ;

        private PackState(int totalPanthers, UUID casterId, UUID targetId) {
            this.totalPanthers = totalPanthers;
            this.casterId = casterId;
            this.targetId = targetId;
        }
    }
}
