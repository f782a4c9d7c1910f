/*
 * Runs a fast six-hit sequence against one target. start stores a state per player UUID holding
 * the target's entity id, the player's dimension and a random starting angle, and refuses a second
 * start while one is running. On each end-phase player tick, onPlayerTick teleports the player to
 * a free point on a 2.2-block circle around the target, turns them toward it and deals damage; the
 * sixth hit deals more damage and adds knockback. A one-tick cooldown between hits puts them on
 * ticks 1, 3, 5, 7, 9 and 11 after start. The state is removed when the player fails the alive
 * check, changes dimension, logs out, loses the target, or finishes the sixth hit.
 */
package com.telritra.sre.items.jutsu.sharingan.mangekyo.MSizuna;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityCreature;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.WorldServer;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

public class CrimsonExecutionHandler {

    private static final int TOTAL_HITS = 6;
    private static final int HIT_INTERVAL_TICKS = 1;
    private static final float HIT_DAMAGE = 3.0F;
    private static final float FINAL_DAMAGE = 6.0F;
    private static final double TELEPORT_RADIUS = 2.2D;
    private static final double FINAL_KNOCKBACK = 2.1D;
    private static final double FINAL_LIFT = 0.35D;

    /**
     * The map is keyed by player UUID, so each player has at most one sequence, and each state
     * object is changed in place on every tick.
     */
    private static final Map<UUID, ExecutionState> ACTIVE = new HashMap<>();

    public static boolean isActive(EntityPlayer player) {
        return player != null && ACTIVE.containsKey(player.func_110124_au());
    }

    public static boolean start(EntityPlayer player, EntityLivingBase target) {
        // For null arguments, on the guarded side of the world flag, or while a sequence is
        // running, nothing is stored and false is returned.
        if (player == null || target == null || player.field_70170_p.field_72995_K || isActive(player)) {
            return false;
        }
        // Only the target's numeric id is kept, so the target is looked up afresh each tick. The
        // starting angle lies in [0, 2π).
        ACTIVE.put(player.func_110124_au(),
                new ExecutionState(target.func_145782_y(), player.field_71093_bK, player.func_70681_au().nextDouble() * Math.PI * 2.0D));
        return true;
    }

    // Drives the hit sequence; it ends when the player dies, changes dimension, or the target is gone.
    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player.field_70170_p.field_72995_K) return;

        EntityPlayer player = event.player;
        ExecutionState state = ACTIVE.get(player.func_110124_au());
        if (state == null) return;

        // This check comes before the cooldown, so a sequence also ends during an idle tick.
        if (!player.func_70089_S() || player.field_71093_bK != state.dimension) {
            ACTIVE.remove(player.func_110124_au());
            return;
        }

        // With HIT_INTERVAL_TICKS at 1, each hit is followed by exactly one idle tick.
        if (state.cooldownTicks > 0) {
            state.cooldownTicks--;
            return;
        }

        // The lookup searches the player's current world, and the dimension check above keeps that
        // world the one the sequence started in.
        EntityLivingBase target = resolveTarget(player, state.targetEntityId);
        if (target == null || !target.func_70089_S()) {
            ACTIVE.remove(player.func_110124_au());
            return;
        }

        performHit(player, target, state);

        // performHit has already counted this hit, so after the sixth hitsDone is 6 and the state
        // is dropped. A target that dies earlier also ends the sequence.
        if (!target.func_70089_S() || state.hitsDone >= TOTAL_HITS) {
            ACTIVE.remove(player.func_110124_au());
            return;
        }

        state.cooldownTicks = HIT_INTERVAL_TICKS;
    }

    @SubscribeEvent
    public void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Without this removal, the state of a player who left would stay in the map.
        ACTIVE.remove(event.player.func_110124_au());
    }

    private EntityLivingBase resolveTarget(EntityPlayer player, int targetId) {
        if (player.field_70170_p == null) return null;
        // A missing id or a non-living entity yields null, which ends the sequence.
        Entity e = player.field_70170_p.func_73045_a(targetId);
        return e instanceof EntityLivingBase ? (EntityLivingBase) e : null;
    }

    private void performHit(EntityPlayer player, EntityLivingBase target, ExecutionState state) {
        Vec3d from = new Vec3d(player.field_70165_t, player.field_70163_u, player.field_70161_v);
        Vec3d to = chooseTeleportPoint(player, target, state);

        // When no free point is found, to is null: the player stays where they are but still turns
        // and strikes.
        float[] facing = computeLookAt(player, target, to != null ? to : from);
        teleportWithLook(player, to != null ? to : from, facing[0], facing[1]);

        // The final hit is the one taken with hitsDone at 5. A full run deals 5 × 3 + 6 = 21
        // damage if every hit is accepted.
        boolean finalHit = state.hitsDone >= TOTAL_HITS - 1;
        target.field_70172_ad = 0;
        float damage = finalHit ? FINAL_DAMAGE : HIT_DAMAGE;
        // Retargeting and the final knockback need an accepted hit. Effects and the counter run
        // either way, so refused hits still use up the six.
        if (target.func_70097_a(DamageSource.func_76365_a(player), damage)) {
            target.func_70604_c(player);
            if (target instanceof EntityCreature) {
                ((EntityCreature) target).func_70624_b(player);
            }

            if (finalHit) {
                knockback(player, target);
            }
        }

        spawnExecutionFx(player, from, new Vec3d(player.field_70165_t, player.field_70163_u, player.field_70161_v), finalHit);
        // The count goes up last, so chooseTeleportPoint and the final-hit test above both see the
        // value from before this hit.
        state.hitsDone++;
    }

    // Each hit moves a sixth of a circle around the target; blocked spots are skipped in tenth-circle steps.
    private Vec3d chooseTeleportPoint(EntityPlayer player, EntityLivingBase target, ExecutionState state) {
        Vec3d center = new Vec3d(target.field_70165_t, target.func_174813_aQ().field_72338_b, target.field_70161_v);
        // Hit k starts at baseAngle + kπ/3, so six hits go once around the circle. The loop then
        // steps by π/5, and its ten tries cover the whole circle once.
        double baseAngle = state.baseAngle + (Math.PI / 3.0D) * state.hitsDone;

        for (int i = 0; i < 10; i++) {
            double angle = baseAngle + (Math.PI / 5.0D) * i;
            double x = center.field_72450_a + Math.cos(angle) * TELEPORT_RADIUS;
            double z = center.field_72449_c + Math.sin(angle) * TELEPORT_RADIUS;
            Vec3d safe = findSafeTeleportPosition(player, x, center.field_72448_b, z);
            if (safe != null) return safe;
        }
        return null;
    }

    // Checks heights from one block below to two above for a spot where the player's box is free.
    private Vec3d findSafeTeleportPosition(EntityPlayer player, double x, double baseY, double z) {
        // The heights tried are -1, 0, 1, 2 in order, so the lowest free one wins.
        for (int dy = -1; dy <= 2; dy++) {
            double y = baseY + dy;
            AxisAlignedBB box = player.func_174813_aQ().func_72317_d(x - player.field_70165_t, y - player.field_70163_u, z - player.field_70161_v);
            if (!player.field_70170_p.func_184143_b(box)) {
                return new Vec3d(x, y, z);
            }
        }
        return null;
    }

    private float[] computeLookAt(EntityPlayer player, EntityLivingBase target, Vec3d from) {
        Vec3d eye = new Vec3d(from.field_72450_a, from.field_72448_b + player.func_70047_e(), from.field_72449_c);
        Vec3d targetEye = new Vec3d(target.field_70165_t, target.func_174813_aQ().field_72338_b + target.field_70131_O * 0.7D, target.field_70161_v);
        Vec3d dir = targetEye.func_178788_d(eye);
        double flat = Math.sqrt(dir.field_72450_a * dir.field_72450_a + dir.field_72449_c * dir.field_72449_c);
        // A target almost straight above or below the eye keeps the player's current yaw and
        // pitch.
        if (flat < 1.0E-4D) {
            return new float[]{player.field_70177_z, player.field_70125_A};
        }
        float yaw = (float) (MathHelper.func_181159_b(dir.field_72449_c, dir.field_72450_a) * (180.0D / Math.PI)) - 90.0F;
        float pitch = (float) -(MathHelper.func_181159_b(dir.field_72448_b, flat) * (180.0D / Math.PI));
        return new float[]{yaw, pitch};
    }

    private void teleportWithLook(EntityPlayer player, Vec3d pos, float yaw, float pitch) {
        player.field_70159_w = 0.0D;
        player.field_70181_x = 0.0D;
        player.field_70179_y = 0.0D;
        player.field_70143_R = 0.0F;
        player.field_70133_I = true;

        // Players of the networked type get position and rotation through their connection; other
        // players have their fields set directly.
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
        Vec3d direction = new Vec3d(target.field_70165_t - player.field_70165_t, 0.0D, target.field_70161_v - player.field_70161_v);
        if (direction.func_189985_c() < 1.0E-5D) {
            direction = player.func_70676_i(1.0F);
        }
        // The push is flattened and scaled to a horizontal speed of 2.1, more than twice the
        // counter stance's 0.85.
        direction = new Vec3d(direction.field_72450_a, 0.0D, direction.field_72449_c).func_72432_b();
        target.field_70159_w = direction.field_72450_a * FINAL_KNOCKBACK;
        // An upward speed above 0.35 is kept, and anything lower is raised to 0.35.
        target.field_70181_x = Math.max(target.field_70181_x, FINAL_LIFT);
        target.field_70179_y = direction.field_72449_c * FINAL_KNOCKBACK;
        target.field_70133_I = true;
    }

    private void spawnExecutionFx(EntityPlayer player, Vec3d from, Vec3d to, boolean finalHit) {
        if (!(player.field_70170_p instanceof WorldServer)) return;
        WorldServer ws = (WorldServer) player.field_70170_p;
        Vec3d delta = to.func_178788_d(from);
        // Nine points along the teleport path get a particle each; the final hit adds 3 magic crit
        // particles per point instead of one plain crit.
        for (int i = 0; i <= 8; i++) {
            double t = i / 8.0D;
            double x = from.field_72450_a + delta.field_72450_a * t;
            double y = from.field_72448_b + 0.35D + delta.field_72448_b * t;
            double z = from.field_72449_c + delta.field_72449_c * t;
            ws.func_175739_a(EnumParticleTypes.REDSTONE, x, y, z, 0, 0.9D, 0.03D, 0.02D, 1.0D);
            ws.func_175739_a(finalHit ? EnumParticleTypes.CRIT_MAGIC : EnumParticleTypes.CRIT, x, y + 0.08D, z, finalHit ? 3 : 1, 0.08D, 0.05D, 0.08D, 0.0D);
        }
    }

    /**
     * Per-player sequence data: the three final fields are fixed at start, hitsDone counts 0 to 6,
     * and cooldownTicks moves between 0 and 1.
     */
    private static class ExecutionState {
        private final int targetEntityId;
        private final int dimension;
        private final double baseAngle;
        private int hitsDone;
        private int cooldownTicks;

        private ExecutionState(int targetEntityId, int dimension, double baseAngle) {
            this.targetEntityId = targetEntityId;
            this.dimension = dimension;
            this.baseAngle = baseAngle;
        }
    }
}
