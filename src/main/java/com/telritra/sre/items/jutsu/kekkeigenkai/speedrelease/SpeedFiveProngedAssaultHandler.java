/*
 * Runs a five-hit assault as a per-player state machine driven by end-phase player ticks. start
 * stores the target's entity id, the player's dimension, position and view, and a random starting
 * angle in the static ACTIVE map. Each hit tick re-resolves the target by id, teleports the player
 * to a free spot on a 2-block circle round it while facing it, deals damage and draws a particle
 * trail. After the fifth hit, or when target or player dies, finish returns the player to the
 * saved spot and removes the entry; a dimension change or logout drops the entry without moving
 * the player.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.speedrelease;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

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

/**
 * Executes a 5 rapid strike assault by teleporting around target.
 */
public class SpeedFiveProngedAssaultHandler {

    /**
     * A fixed count, so the final hitsDone check ends the assault after five successful calls to
     * performHit.
     */
    private static final int TOTAL_HITS = 5;
    /**
     * Five hits request at most 20 damage in total, before the target's own damage handling.
     */
    private static final float DAMAGE_PER_HIT = 4.0F;
    /**
     * After a hit the counter is set to 2 and two ticks are skipped, so hits land every third
     * tick: ticks 0, 3, 6, 9 and 12 after the first update.
     */
    private static final int HIT_INTERVAL_TICKS = 2;
    /**
     * The horizontal distance from the target's centre to each teleport point.
     */
    private static final double TELEPORT_RADIUS = 2.0D;

    /**
     * Keyed by player UUID, so a player has at most one assault. Entries leave only through finish,
     * a dimension change or logout.
     */
    private static final Map<UUID, AssaultState> ACTIVE = new HashMap<>();

    /**
     * A null player counts as not active.
     */
    public static boolean isActive(EntityPlayer player) {
        return player != null && ACTIVE.containsKey(player.func_110124_au());
    }

    /**
     * put replaces any existing entry for this player. The target is kept by entity id, not by
     * reference, and the start angle is a random value in [0, 2π) from the player's own random
     * source.
     */
    public static void start(EntityPlayer player, EntityLivingBase target) {
        if (player == null || target == null || player.field_70170_p.field_72995_K) return;
        ACTIVE.put(player.func_110124_au(), new AssaultState(
                target.func_145782_y(),
                player.field_71093_bK,
                player.field_70165_t,
                player.field_70163_u,
                player.field_70161_v,
                player.field_70177_z,
                player.field_70125_A,
                player.func_70681_au().nextDouble() * Math.PI * 2.0D));
    }

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase runs, and only when field_72995_K is false, giving one update per
        // player per tick.
        if (event.phase != TickEvent.Phase.END || event.player.field_70170_p.field_72995_K) return;
        EntityPlayer player = event.player;

        AssaultState state = ACTIVE.get(player.func_110124_au());
        if (state == null) return;

        // The entry is dropped without teleporting, since the saved origin belongs to the old
        // dimension.
        if (player.field_71093_bK != state.dimension) {
            ACTIVE.remove(player.func_110124_au());
            return;
        }
        // A dead player still goes through finish and is moved back to the origin.
        if (!player.func_70089_S()) {
            finish(player, state);
            return;
        }

        if (state.cooldownTicks > 0) {
            state.cooldownTicks--;
            return;
        }

        // A target that can no longer be found, is not living, or is dead ends the assault early,
        // even with fewer than five hits done.
        EntityLivingBase target = resolveTarget(player, state.targetEntityId);
        if (target == null || !target.func_70089_S()) {
            finish(player, state);
            return;
        }

        performHit(player, target, state);
        // Checked after the hit, so a kill or the fifth hit finishes on the same tick; otherwise
        // the next gap is armed.
        if (!target.func_70089_S() || state.hitsDone >= TOTAL_HITS) {
            finish(player, state);
        } else {
            state.cooldownTicks = HIT_INTERVAL_TICKS;
        }
    }

    @SubscribeEvent
    public void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Logout removes the entry without moving the player.
        ACTIVE.remove(event.player.func_110124_au());
    }

    /**
     * Returns null for a null world or when the id does not resolve to an EntityLivingBase,
     * including when nothing exists with that id.
     */
    private EntityLivingBase resolveTarget(EntityPlayer player, int targetId) {
        if (player.field_70170_p == null) {
            return null;
        }
        if (!(player.field_70170_p.func_73045_a(targetId) instanceof EntityLivingBase)) {
            return null;
        }
        return (EntityLivingBase) player.field_70170_p.func_73045_a(targetId);
    }

    /**
     * from is recorded before the move so the trail can start there. With no free teleport point
     * the player stays in place, yet the hit still lands. The look is computed from eye height at
     * the destination.
     */
    private void performHit(EntityPlayer player, EntityLivingBase target, AssaultState state) {
        Vec3d from = new Vec3d(player.field_70165_t, player.field_70163_u, player.field_70161_v);
        Vec3d to = chooseTeleportPoint(player, target, state);
        if (to == null) to = from;
        float[] look = computeLookAt(player, target, to.func_72441_c(0.0D, player.func_70047_e(), 0.0D));

        teleportWithLook(player, to, look[0], look[1]);

        // Cleared to 0 right before each hit is applied.
        target.field_70172_ad = 0;
        target.func_70097_a(DamageSource.func_76365_a(player), DAMAGE_PER_HIT);
        // Only a target that survives the hit is set to retaliate, and creatures also take the
        // player as their attack target.
        if (target.func_70089_S()) {
            target.func_70604_c(player);
            if (target instanceof EntityCreature) {
                ((EntityCreature) target).func_70624_b(player);
            }
        }

        // Position is read again after teleporting, so the trail ends where the player actually
        // is.
        Vec3d current = new Vec3d(player.field_70165_t, player.field_70163_u, player.field_70161_v);
        spawnDashFx(player, from, current);
        // Counts every call, whether or not the damage was accepted.
        state.hitsDone++;
    }

    private Vec3d chooseTeleportPoint(EntityPlayer player, EntityLivingBase target, AssaultState state) {
        // Centre is the target's x and z at the bottom of its bounding box, its feet level.
        Vec3d center = new Vec3d(target.field_70165_t, target.func_174813_aQ().field_72338_b, target.field_70161_v);
        // each hit starts a fifth of a circle further round
        double baseAngle = state.baseAngle + (1.2566370614359172D * state.hitsDone);

        // Eight directions 45° apart are tried from baseAngle and the first free one wins.
        // Example: with baseAngle 0 and hitsDone 2, the first try is at 144°, which is x − 1.618
        // and z + 1.176 from the centre at radius 2.
        for (int i = 0; i < 8; i++) {
            double angle = baseAngle + (Math.PI * 0.25D * i);
            double x = center.field_72450_a + Math.cos(angle) * TELEPORT_RADIUS;
            double z = center.field_72449_c + Math.sin(angle) * TELEPORT_RADIUS;
            Vec3d safe = findSafeTeleportPosition(player, x, center.field_72448_b, z);
            if (safe != null) {
                return safe;
            }
        }

        // Reached only when all eight points are blocked; performHit then keeps the player where
        // they are.
        return null;
    }

    /**
     * Heights are tried from one block below baseY up to two above: with baseY 64 the order is 63,
     * 64, 65, 66. The player's current box is shifted to each spot, and the first spot where
     * func_184143_b reports false is returned; if none qualifies, the result is null.
     */
    private Vec3d findSafeTeleportPosition(EntityPlayer player, double x, double baseY, double z) {
        for (int dy = -1; dy <= 2; dy++) {
            double y = baseY + dy;
            AxisAlignedBB box = player.func_174813_aQ()
                    .func_72317_d(x - player.field_70165_t, y - player.field_70163_u, z - player.field_70161_v);
            if (!player.field_70170_p.func_184143_b(box)) {
                return new Vec3d(x, y, z);
            }
        }
        return null;
    }

    /**
     * Aims at 70% of the target's height above its feet, e.g. 1.26 above for a height of 1.8. When
     * the horizontal gap is under 0.0001 the current yaw and pitch are kept, so no angle is taken
     * from a near-zero vector.
     */
    private float[] computeLookAt(EntityPlayer player, EntityLivingBase target, Vec3d eye) {
        Vec3d targetEye = new Vec3d(target.field_70165_t, target.func_174813_aQ().field_72338_b + (target.field_70131_O * 0.7D), target.field_70161_v);
        Vec3d dir = targetEye.func_178788_d(eye);
        double flat = Math.sqrt(dir.field_72450_a * dir.field_72450_a + dir.field_72449_c * dir.field_72449_c);
        if (flat < 0.0001D) {
            return new float[]{player.field_70177_z, player.field_70125_A};
        }
        float yaw = (float) (MathHelper.func_181159_b(dir.field_72449_c, dir.field_72450_a) * (180D / Math.PI)) - 90.0F;
        float pitch = (float) (-(MathHelper.func_181159_b(dir.field_72448_b, flat) * (180D / Math.PI)));
        return new float[]{yaw, pitch};
    }

    /**
     * An EntityPlayerMP is moved through its field_71135_a connection with the new angles. Any
     * other player has its position and four angle fields set directly.
     */
    private void teleportWithLook(EntityPlayer player, Vec3d pos, float yaw, float pitch) {
        if (player instanceof EntityPlayerMP) {
            EntityPlayerMP mp = (EntityPlayerMP) player;
            mp.field_71135_a.func_147364_a(pos.field_72450_a, pos.field_72448_b, pos.field_72449_c, yaw, pitch);
            return;
        }
        player.func_70634_a(pos.field_72450_a, pos.field_72448_b, pos.field_72449_c);
        player.field_70177_z = yaw;
        player.field_70759_as = yaw;
        player.field_70761_aq = yaw;
        player.field_70125_A = pitch;
    }

    /**
     * The return spot is searched from one block below the saved height to two above. If none is
     * free, the player goes to the exact saved spot anyway; the entry is removed last.
     */
    private void finish(EntityPlayer player, AssaultState state) {
        Vec3d back = findSafeTeleportPosition(player, state.originX, state.originY, state.originZ);
        if (back != null) {
            teleportWithLook(player, back, state.originYaw, state.originPitch);
        } else {
            teleportWithLook(player, new Vec3d(state.originX, state.originY, state.originZ), state.originYaw, state.originPitch);
        }
        ACTIVE.remove(player.func_110124_au());
    }

    /**
     * Draws nine evenly spaced points from start to end, including both, raised 0.25 blocks, each
     * with two cloud particles and one smoke particle. It does nothing unless the world is a
     * WorldServer.
     */
    private void spawnDashFx(EntityPlayer player, Vec3d from, Vec3d to) {
        if (!(player.field_70170_p instanceof WorldServer)) {
            return;
        }

        WorldServer ws = (WorldServer) player.field_70170_p;
        Vec3d delta = to.func_178788_d(from);
        int steps = 8;
        for (int i = 0; i <= steps; i++) {
            double t = i / (double) steps;
            double x = from.field_72450_a + delta.field_72450_a * t;
            double y = from.field_72448_b + 0.25D + delta.field_72448_b * t;
            double z = from.field_72449_c + delta.field_72449_c * t;

            ws.func_175739_a(EnumParticleTypes.CLOUD, x, y, z, 2, 0.08D, 0.05D, 0.08D, 0.0D);
            ws.func_175739_a(EnumParticleTypes.SMOKE_NORMAL, x, y + 0.06D, z, 1, 0.03D, 0.02D, 0.03D, 0.0D);
        }
    }

    /**
     * Holds what start captured, which never changes, plus the two counters that the tick handler
     * advances.
     */
    private static class AssaultState {
        private final int targetEntityId;
        private final int dimension;
        private final double originX;
        private final double originY;
        private final double originZ;
        private final float originYaw;
        private final float originPitch;
        private final double baseAngle;
        private int hitsDone;
        private int cooldownTicks;

        private AssaultState(int targetEntityId, int dimension, double originX, double originY, double originZ,
                float originYaw, float originPitch, double baseAngle) {
            this.targetEntityId = targetEntityId;
            this.dimension = dimension;
            this.originX = originX;
            this.originY = originY;
            this.originZ = originZ;
            this.originYaw = originYaw;
            this.originPitch = originPitch;
            this.baseAngle = baseAngle;
            this.hitsDone = 0;
            this.cooldownTicks = 0;
        }
    }
}
