/*
 * Runs a timed server-side mirage around a caster, placing a ring of clone entities around them
 * for each nearby player. start picks the target players, spawns six clones per target, each
 * marked for that one target, and stores an ActiveMirage in a static map keyed by the caster's
 * UUID. Each END world tick then moves every clone to its ring slot, re-adds the caster's potion
 * effect, emits smoke and every 20 ticks sends each target the ticks left. A mirage ends when its
 * caster is gone or dead or its time runs out, or when the caster logs out. Cleanup kills the
 * clones and sends the targets 0.
 */
package com.telritra.sre.items.jutsu.sharingan.mangekyo.MSshisui;

import com.telritra.sre.core.ModNetwork;
import com.telritra.sre.entities.jutsu.clonejutsu.EntityClone;
import com.telritra.sre.network.jutsu.MessageShisuiMirageSync;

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
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

public class ShisuiCrowMirageHandler {
    public static final String NBT_MIRAGE_TICKS = "shisuiCrowMirageTicks";

    /**
     * Clones spawned per target, and also the ring size updateMiragePositions passes to
     * positionMirage.
     */
    private static final int MIRAGE_COUNT = 6;
    /**
     * Added on every side of the caster's bounding box when gathering targets, so the search area
     * is a box, not a sphere.
     */
    private static final double TARGET_RADIUS = 18.0D;
    /**
     * Base clone distance from the caster; positionMirage adds a pulse of up to 0.35 either way,
     * so clones sit 1.4 to 2.1 blocks out.
     */
    private static final double MIRAGE_RADIUS = 1.75D;

    /**
     * Holds at most one mirage per caster UUID. It is static, so every handler instance and every
     * dimension share it, and each tick skips entries from other dimensions.
     */
    private static final Map<UUID, ActiveMirage> ACTIVE_BY_CASTER = new HashMap<>();

    /**
     * Returns false and does nothing for a null caster, a caster with no world, or a client world.
     * Any earlier mirage by the same caster is torn down first, without sending 0 to its old
     * targets.
     */
    public static boolean start(EntityPlayer caster, int durationTicks) {
        if (caster == null || caster.field_70170_p == null || caster.field_70170_p.field_72995_K) {
            return false;
        }

        stop(caster.field_70170_p, caster.func_110124_au(), false);

        // Targets are fixed here; players who come into range later get no clones and no syncs.
        List<UUID> targetIds = collectAffectedPlayers(caster);
        List<Integer> cloneIds = spawnMirages(caster.field_70170_p, caster, targetIds, MIRAGE_COUNT);

        // endAt is an absolute total-world-time tick: cast at 1000 for 200 ticks, the mirage ends
        // on the first END tick at 1200 or later.
        ActiveMirage active = new ActiveMirage(
                caster.func_110124_au(),
                caster.field_70170_p.field_73011_w.getDimension(),
                caster.field_70170_p.func_82737_E() + durationTicks,
                cloneIds,
                targetIds
        );

        ACTIVE_BY_CASTER.put(caster.func_110124_au(), active);
        caster.func_70690_d(new PotionEffect(MobEffects.field_76424_c, durationTicks, 2, false, false));
        // Targets get the full duration at once, without waiting for the tick loop's 20-tick
        // cadence.
        syncTargets(caster.field_70170_p, targetIds, durationTicks);

        return true;
    }

    @SubscribeEvent
    public void onWorldTick(TickEvent.WorldTickEvent event) {
        // Client worlds and START phases are skipped, and nothing runs while no mirage is active.
        if (event.phase != TickEvent.Phase.END || event.world.field_72995_K || ACTIVE_BY_CASTER.isEmpty()) {
            return;
        }

        int dimension = event.world.field_73011_w.getDimension();
        long worldTime = event.world.func_82737_E();
        // An explicit iterator lets finished entries be removed during the loop without a
        // ConcurrentModificationException.
        Iterator<Map.Entry<UUID, ActiveMirage>> iterator = ACTIVE_BY_CASTER.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<UUID, ActiveMirage> entry = iterator.next();
            ActiveMirage active = entry.getValue();
            // Entries from another dimension are left for that dimension's own world tick.
            if (active.dimension != dimension) {
                continue;
            }

            // The caster is looked up in this world only. A caster who left it, died or ran out of
            // time ends the mirage: its clones are killed and its targets are sent 0.
            EntityPlayer caster = event.world.func_152378_a(active.casterId);
            if (caster == null || !caster.func_70089_S() || worldTime >= active.endAt) {
                cleanup(event.world, active, true);
                iterator.remove();
                continue;
            }

            // Ticks left, never below 1. For example, endAt 1200 at time 1160 gives 40, a multiple
            // of 20, so targets are synced on this tick.
            int remaining = Math.max(1, (int) (active.endAt - worldTime));
            // A 6-tick copy of the effect is re-added on every tick while the mirage runs.
            caster.func_70690_d(new PotionEffect(MobEffects.field_76424_c, 6, 2, false, false));
            updateMiragePositions(event.world, caster, active);
            spawnCrowTrail(caster);
            // Targets are synced once per 20 remaining ticks rather than every tick.
            if (remaining % 20 == 0) {
                syncTargets(event.world, active.targetIds, remaining);
            }
        }
    }

    @SubscribeEvent
    public void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Only the mirage cast by the player who logs out ends here. A target who logs out stays
        // in targetIds and is simply not found by later syncs.
        if (event.player.field_70170_p.field_72995_K) {
            return;
        }
        stop(event.player.field_70170_p, event.player.func_110124_au(), true);
    }

    /**
     * The entry is removed before cleanup. With a null world, the mirage is still forgotten but
     * its clones are not killed.
     */
    private static void stop(World world, UUID casterId, boolean syncTargets) {
        ActiveMirage active = ACTIVE_BY_CASTER.remove(casterId);
        if (active == null || world == null) {
            return;
        }
        cleanup(world, active, syncTargets);
    }

    /**
     * Collects every living server player in the grown box except the caster. They are stored as
     * UUIDs and looked up again at each sync.
     */
    private static List<UUID> collectAffectedPlayers(EntityPlayer caster) {
        List<UUID> targets = new ArrayList<>();
        AxisAlignedBB area = caster.func_174813_aQ().func_186662_g(TARGET_RADIUS);
        List<EntityPlayerMP> players = caster.field_70170_p.func_175647_a(
                EntityPlayerMP.class,
                area,
                candidate -> candidate != null && candidate != caster && candidate.func_70089_S()
        );

        for (EntityPlayerMP player : players) {
            targets.add(player.func_110124_au());
        }

        return targets;
    }

    /**
     * Spawns count clones per target, each marked for exactly one target UUID; 3 nearby players
     * give 18 clones. Only clones the world accepts are recorded, so the id list can be shorter
     * than targets × count. An empty target list spawns nothing.
     */
    private static List<Integer> spawnMirages(World world, EntityPlayer caster, List<UUID> targetIds, int count) {
        List<Integer> ids = new ArrayList<>(count * Math.max(1, targetIds.size()));
        if (targetIds.isEmpty()) {
            return ids;
        }

        for (UUID targetId : targetIds) {
            for (int i = 0; i < count; i++) {
                EntityClone clone = new EntityClone(world, caster);
                clone.markTsukuyomiVisual(targetId);
                clone.func_94061_f(true);
                clone.func_189654_d(true);
                clone.func_174810_b(true);

                // Positioned before spawning, so the clone appears in its ring slot right away.
                positionMirage(clone, caster, i, count);
                if (world.func_72838_d(clone)) {
                    ids.add(clone.func_145782_y());
                }
            }
        }

        return ids;
    }

    /**
     * i runs over the flat id list across all targets, and positionMirage wraps it with i %
     * MIRAGE_COUNT, so each target's clones share the same six slots. An id that no longer
     * resolves to an EntityClone is skipped but still uses up an index.
     */
    private static void updateMiragePositions(World world, EntityPlayer caster, ActiveMirage active) {
        for (int i = 0; i < active.cloneEntityIds.size(); i++) {
            Entity entity = world.func_73045_a(active.cloneEntityIds.get(i));
            if (entity instanceof EntityClone) {
                positionMirage((EntityClone) entity, caster, i, MIRAGE_COUNT);
            }
        }
    }

    /**
     * The slot angle is the caster's yaw plus an equal share of a full turn; with count 6, index 2
     * sits 120° past the yaw. The radius pulses with the caster's tick age, offset by 7 ticks per
     * index, so clones swell out of step. Each clone faces the caster and copies its sneaking and
     * sprinting state.
     */
    private static void positionMirage(EntityClone clone, EntityPlayer caster, int index, int count) {
        double angle = Math.toRadians(caster.field_70177_z) + (Math.PI * 2.0D * (index % count) / Math.max(1, count));
        double pulse = Math.sin((caster.field_70173_aa + (index * 7)) * 0.18D) * 0.35D;
        double radius = MIRAGE_RADIUS + pulse;
        double x = caster.field_70165_t + (Math.cos(angle) * radius);
        double z = caster.field_70161_v + (Math.sin(angle) * radius);
        float yaw = getYawToTarget(x, z, caster.field_70165_t, caster.field_70161_v);

        clone.func_70080_a(x, caster.field_70163_u, z, yaw, 0.0F);
        // Body and head yaw are set as well, so the rendered clone faces the caster too.
        clone.field_70761_aq = yaw;
        clone.field_70759_as = yaw;
        clone.func_70095_a(caster.func_70093_af());
        clone.func_70031_b(caster.func_70051_ag());
    }

    /**
     * Emits five smoke particles per tick at random points 0.5 to 1.9 blocks around the caster and
     * 0.4 to 1.9 blocks above its feet. Only a WorldServer can broadcast them, so other worlds are
     * skipped.
     */
    private static void spawnCrowTrail(EntityPlayer caster) {
        if (!(caster.field_70170_p instanceof WorldServer)) {
            return;
        }

        WorldServer world = (WorldServer) caster.field_70170_p;
        for (int i = 0; i < 5; i++) {
            double angle = caster.func_70681_au().nextDouble() * Math.PI * 2.0D;
            double radius = 0.5D + (caster.func_70681_au().nextDouble() * 1.4D);
            double x = caster.field_70165_t + (Math.cos(angle) * radius);
            double y = caster.field_70163_u + 0.4D + (caster.func_70681_au().nextDouble() * 1.5D);
            double z = caster.field_70161_v + (Math.sin(angle) * radius);
            world.func_175739_a(EnumParticleTypes.SMOKE_NORMAL, x, y, z, 1, 0.03D, 0.04D, 0.03D, 0.01D);
        }
    }

    /**
     * Kills each clone id that still resolves to a living entity in this world. Ids that are
     * already gone or belong to another world are ignored.
     */
    private static void cleanup(World world, ActiveMirage active, boolean syncTargets) {
        for (Integer cloneId : active.cloneEntityIds) {
            Entity entity = world.func_73045_a(cloneId);
            if (entity instanceof EntityLivingBase) {
                entity.func_70106_y();
            }
        }
        if (syncTargets) {
            syncTargets(world, active.targetIds, 0);
        }
    }

    /**
     * Only targets found as server players in this world get a message, which carries that
     * target's own entity id and the ticks left.
     */
    private static void syncTargets(World world, List<UUID> targetIds, int ticksLeft) {
        for (UUID targetId : targetIds) {
            EntityPlayer player = world.func_152378_a(targetId);
            if (player instanceof EntityPlayerMP) {
                ModNetwork.sendTo(new MessageShisuiMirageSync(player.func_145782_y(), ticksLeft), (EntityPlayerMP) player);
            }
        }
    }

    /**
     * Turns a horizontal direction into yaw, where 0° faces +Z. For example, a target straight
     * along +Z gives atan2(1, 0) = 90°, minus 90 = 0; a target along +X gives -90.
     */
    private static float getYawToTarget(double fromX, double fromZ, double targetX, double targetZ) {
        double dx = targetX - fromX;
        double dz = targetZ - fromZ;
        return (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0D);
    }

    /**
     * One cast's state. Its lists are the ones built in start, and cloneEntityIds holds entity ids
     * that only mean something in the stored dimension.
     */
    private static class ActiveMirage {
        private final UUID casterId;
        private final int dimension;
        private final long endAt;
        private final List<Integer> cloneEntityIds;
        private final List<UUID> targetIds;

        private ActiveMirage(UUID casterId, int dimension, long endAt, List<Integer> cloneEntityIds, List<UUID> targetIds) {
            this.casterId = casterId;
            this.dimension = dimension;
            this.endAt = endAt;
            this.cloneEntityIds = cloneEntityIds;
            this.targetIds = targetIds;
        }
    }
}
