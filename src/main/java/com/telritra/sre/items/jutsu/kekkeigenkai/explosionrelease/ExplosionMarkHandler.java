/*
 * Keeps explosion marks that players place on living entities or block positions and later
 * detonate. All marks live in one static list shared by every world. Each mark records its owner,
 * its dimension and an absolute expiry 1200 world ticks after placement. Placing replaces the
 * owner's earlier mark on the same target. detonateFor explodes and removes the owner's live marks
 * in the current dimension. The world-tick handler drops expired marks and entity marks whose
 * target is no longer loaded, and unloading the overworld clears the list. Two ray helpers let
 * callers pick an entity or a block to mark.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.explosionrelease;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

public class ExplosionMarkHandler {
    /**
     * Static, so marks persist across calls and worlds until removed; the dimension stored in each
     * mark keeps worlds apart.
     */
    private static final List<Mark> MARKS = new ArrayList<>();
    /**
     * 20 * 60 = 1200 ticks, one minute at 20 ticks per second.
     */
    private static final long MARK_LIFETIME_TICKS = 20L * 60L;
    /**
     * Explosion strength used for every detonated mark.
     */
    private static final float MARK_EXPLOSION_POWER = 3.3F;

    public static boolean placeEntityMark(EntityPlayer owner, EntityLivingBase target) {
        // Returns false and stores nothing on the client, or when the owner, target or owner's
        // world is null.
        if (owner == null || target == null || owner.field_70170_p == null || owner.field_70170_p.field_72995_K) {
            return false;
        }

        World world = owner.field_70170_p;
        // Expiry is absolute world time: a mark placed at 5000 expires at 6200.
        long expiresAt = world.func_82737_E() + MARK_LIFETIME_TICKS;
        // Drops the owner's existing mark on this same entity in this dimension first. Marking it
        // again therefore refreshes the expiry instead of adding a second mark.
        removeDuplicate(owner.func_110124_au(), world.field_73011_w.getDimension(), target.func_110124_au(), null);
        MARKS.add(Mark.forEntity(owner.func_110124_au(), world.field_73011_w.getDimension(), expiresAt, target.func_110124_au()));
        return true;
    }

    public static boolean placeBlockMark(EntityPlayer owner, BlockPos pos) {
        if (owner == null || pos == null || owner.field_70170_p == null || owner.field_70170_p.field_72995_K) {
            return false;
        }

        World world = owner.field_70170_p;
        long expiresAt = world.func_82737_E() + MARK_LIFETIME_TICKS;
        // An immutable copy is stored, so a mutable position passed in cannot change the mark
        // later and equality checks stay stable.
        BlockPos markPos = pos.func_185334_h();
        removeDuplicate(owner.func_110124_au(), world.field_73011_w.getDimension(), null, markPos);
        MARKS.add(Mark.forBlock(owner.func_110124_au(), world.field_73011_w.getDimension(), expiresAt, markPos));
        return true;
    }

    public static int detonateFor(EntityPlayerMP owner) {
        if (owner == null || owner.field_70170_p == null || owner.field_70170_p.field_72995_K) {
            return 0;
        }

        World world = owner.field_70170_p;
        int dimension = world.field_73011_w.getDimension();
        long now = world.func_82737_E();
        int detonated = 0;

        Iterator<Mark> iterator = MARKS.iterator();
        while (iterator.hasNext()) {
            Mark mark = iterator.next();
            // Marks of other owners are skipped and left untouched.
            if (!owner.func_110124_au().equals(mark.ownerId)) {
                continue;
            }

            // This check comes before the dimension check, so the owner's expired marks are pruned
            // in every dimension. At time 6200, a mark expiring at 6200 is removed without
            // exploding.
            if (mark.expiresAt <= now) {
                iterator.remove();
                continue;
            }

            // Live marks in other dimensions stay for a later detonation there.
            if (mark.dimension != dimension) {
                continue;
            }

            Vec3d pos = resolveDetonationPos(world, mark);
            // The mark is spent even when no position resolves, such as when its target is dead or
            // not loaded.
            iterator.remove();
            if (pos == null) {
                continue;
            }

            // The owner is passed as the explosion's source, and the final true lets the blast
            // break blocks.
            world.func_72876_a(owner, pos.field_72450_a, pos.field_72448_b, pos.field_72449_c, MARK_EXPLOSION_POWER, true);
            detonated++;
        }

        // Counts only marks that actually exploded; 0 also comes back for a null owner or a
        // client-side call.
        return detonated;
    }

    @SubscribeEvent
    public void onWorldUnload(WorldEvent.Unload event) {
        // The overworld unloads only when the game stops; marks left then would act in the next
        // world opened, so they are dropped.
        if (!event.getWorld().field_72995_K && event.getWorld().field_73011_w.getDimension() == 0) {
            MARKS.clear();
        }
    }

    @SubscribeEvent
    public void onWorldTick(TickEvent.WorldTickEvent event) {
        // Runs at the end phase of each world's tick, on the server only. Each world prunes only
        // the marks in its own dimension.
        if (event.phase != TickEvent.Phase.END || event.world.field_72995_K) {
            return;
        }

        long now = event.world.func_82737_E();
        int dimension = event.world.field_73011_w.getDimension();
        Iterator<Mark> iterator = MARKS.iterator();
        while (iterator.hasNext()) {
            Mark mark = iterator.next();
            if (mark.dimension != dimension) {
                continue;
            }

            if (mark.expiresAt <= now) {
                iterator.remove();
                continue;
            }

            // Entity marks are dropped if the target despawns or is otherwise no longer present.
            if (mark.entityTargetId != null && findEntityByUuid(event.world, mark.entityTargetId) == null) {
                iterator.remove();
            }
        }
    }

    @Nullable
    private static Vec3d resolveDetonationPos(World world, Mark mark) {
        if (mark.entityTargetId != null) {
            Entity entity = findEntityByUuid(world, mark.entityTargetId);
            // Needs a living entity that is still alive; null tells detonateFor to skip the
            // explosion.
            if (!(entity instanceof EntityLivingBase) || !entity.func_70089_S()) {
                return null;
            }

            EntityLivingBase living = (EntityLivingBase) entity;
            // Aim slightly above the entity's center.
            double y = living.func_174813_aQ().field_72338_b + living.field_70131_O * 0.55D;
            return new Vec3d(living.field_70165_t, y, living.field_70161_v);
        }

        if (mark.blockTargetPos != null) {
            BlockPos pos = mark.blockTargetPos;
            // Centered on the block horizontally and 0.4 above its lower face.
            return new Vec3d(pos.func_177958_n() + 0.5D, pos.func_177956_o() + 0.4D, pos.func_177952_p() + 0.5D);
        }

        // Reached only by a mark that has neither target set.
        return null;
    }

    @Nullable
    private static Entity findEntityByUuid(World world, @Nullable UUID uuid) {
        if (world == null || uuid == null) {
            return null;
        }

        // Linear scan of the world's loaded entities. The tick handler runs it for each entity
        // mark every tick, so the cost grows with marks times entities.
        for (Entity entity : world.field_72996_f) {
            if (entity != null && uuid.equals(entity.func_110124_au())) {
                return entity;
            }
        }

        return null;
    }

    /**
     * Callers pass one of entityId and blockPos; only marks with the same owner and dimension can
     * match.
     */
    private static void removeDuplicate(UUID ownerId, int dimension, @Nullable UUID entityId, @Nullable BlockPos blockPos) {
        Iterator<Mark> iterator = MARKS.iterator();
        while (iterator.hasNext()) {
            Mark mark = iterator.next();
            if (!ownerId.equals(mark.ownerId) || mark.dimension != dimension) {
                continue;
            }

            if (entityId != null && entityId.equals(mark.entityTargetId)) {
                iterator.remove();
                continue;
            }

            if (blockPos != null && blockPos.equals(mark.blockTargetPos)) {
                iterator.remove();
            }
        }
    }

    @Nullable
    public static EntityLivingBase resolveEntityTarget(World world, EntityPlayer player, double range) {
        Vec3d eyePos = new Vec3d(player.field_70165_t, player.field_70163_u + player.func_70047_e(), player.field_70161_v);
        Vec3d look = player.func_70040_Z();
        Vec3d lookEnd = eyePos.func_178787_e(look.func_186678_a(range));
        EntityLivingBase pointedEntity = null;
        // Starts at the full range, so only hits closer than range set a result.
        double closestDistance = range;

        // The same stretched search as the cage targeting, grown by 1.0. Unlike that one, there is
        // no separate case for an entity whose box contains the eye.
        AxisAlignedBB searchBox = player.func_174813_aQ()
                .func_72321_a(look.field_72450_a * range, look.field_72448_b * range, look.field_72449_c * range)
                .func_186662_g(1.0D);

        for (Entity entity : world.func_72839_b(player, searchBox)) {
            if (!(entity instanceof EntityLivingBase) || entity == player || !entity.func_70067_L()) {
                continue;
            }
            AxisAlignedBB hitBox = entity.func_174813_aQ().func_186662_g(entity.func_70111_Y());
            RayTraceResult intercept = hitBox.func_72327_a(eyePos, lookEnd);
            if (intercept == null) {
                continue;
            }

            double distance = eyePos.func_72438_d(intercept.field_72307_f);
            // Keeps the nearest hit, measured from the eye to the intercept point.
            if (distance < closestDistance) {
                closestDistance = distance;
                pointedEntity = (EntityLivingBase) entity;
            }
        }

        return pointedEntity;
    }

    @Nullable
    public static BlockPos resolveBlockTarget(World world, EntityPlayer player, double range) {
        Vec3d eyePos = new Vec3d(player.field_70165_t, player.field_70163_u + player.func_70047_e(), player.field_70161_v);
        Vec3d lookEnd = eyePos.func_178787_e(player.func_70040_Z().func_186678_a(range));
        // Traces from the eye out to range along the look. Liquids do not stop the ray, and blocks
        // without a collision box are passed through.
        RayTraceResult blockHit = world.func_147447_a(eyePos, lookEnd, false, true, false);
        // Null when the ray meets no block within range.
        if (blockHit == null || blockHit.field_72313_a != RayTraceResult.Type.BLOCK || blockHit.func_178782_a() == null) {
            return null;
        }

        BlockPos pos = blockHit.func_178782_a();
        // If the hit position is air, the result moves one step out of the hit face, or up when no
        // face is recorded.
        if (world.func_175623_d(pos)) {
            pos = pos.func_177972_a(blockHit.field_178784_b == null ? EnumFacing.UP : blockHit.field_178784_b);
        }
        return pos;
    }

    /**
     * One stored mark. The factories set exactly one of entityTargetId and blockTargetPos, and
     * that choice decides how resolveDetonationPos finds the blast point.
     */
    private static class Mark {
        private final UUID ownerId;
        private final int dimension;
        /**
         * Absolute world time; the mark counts as expired once world time reaches this value.
         */
        private final long expiresAt;
        private final UUID entityTargetId;
        private final BlockPos blockTargetPos;

        private Mark(UUID ownerId, int dimension, long expiresAt, @Nullable UUID entityTargetId, @Nullable BlockPos blockTargetPos) {
            this.ownerId = ownerId;
            this.dimension = dimension;
            this.expiresAt = expiresAt;
            this.entityTargetId = entityTargetId;
            this.blockTargetPos = blockTargetPos;
        }

        private static Mark forEntity(UUID ownerId, int dimension, long expiresAt, UUID entityTargetId) {
            return new Mark(ownerId, dimension, expiresAt, entityTargetId, null);
        }

        private static Mark forBlock(UUID ownerId, int dimension, long expiresAt, BlockPos pos) {
            return new Mark(ownerId, dimension, expiresAt, null, pos);
        }
    }
}
