/*
 * Gives a player a timed dodge state, stored as a tick countdown in entity data. activate sets the
 * countdown, and the END phase of each player tick counts it down, refreshes a potion effect and
 * draws an aura. While the count is above zero, a non-projectile hit from another living entity
 * moves the defender to a free spot 2.2 blocks around the attacker and cancels the hit. The
 * player's own attacks likewise move them around their target. Both paths share the teleport,
 * facing and particle code.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.speedrelease;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.MobEffects;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

public class SpeedShadowlessEscapeHandler {
    private static final String NBT_ACTIVE_TICKS = "speedShadowlessEscapeTicks";
    /**
     * Teleport destinations are sampled on a circle of this radius around the anchor, at this many
     * evenly spaced angles.
     */
    private static final double TELEPORT_RADIUS = 2.2D;
    private static final int TELEPORT_POINTS = 10;

    public static void activate(EntityPlayer player) {
        if (player == null) {
            return;
        }
        // Overwrites any remaining count, so activating again restarts the full duration instead
        // of adding to it.
        player.getEntityData().func_74768_a(NBT_ACTIVE_TICKS, ItemSpeedJutsu4.ACTIVE_TICKS);
    }

    private static boolean isActive(EntityPlayer player) {
        return player != null && player.getEntityData().func_74762_e(NBT_ACTIVE_TICKS) > 0;
    }

    /**
     * The decrement and the effect run without checking field_72995_K; only the aura is limited to
     * when that flag is clear.
     */
    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        EntityPlayer player = event.player;
        int ticks = player.getEntityData().func_74762_e(NBT_ACTIVE_TICKS);
        if (ticks <= 0) {
            return;
        }
        player.getEntityData().func_74768_a(NBT_ACTIVE_TICKS, ticks - 1);
        // A 6-tick effect refreshed every active tick, which ends shortly after the count reaches
        // 0.
        player.func_70690_d(new PotionEffect(MobEffects.field_76424_c, 6, 2, false, false));
        if (!player.field_70170_p.field_72995_K) {
            spawnActiveAura(player);
        }
    }

    /**
     * HIGHEST priority lets the dodge cancel the attack before lower-priority handlers see it.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onLivingAttack(LivingAttackEvent event) {
        if (!(event.getEntityLiving() instanceof EntityPlayer)) {
            return;
        }
        EntityPlayer defender = (EntityPlayer) event.getEntityLiving();
        if (!isActive(defender)) {
            return;
        }

        Entity source = event.getSource().func_76346_g();
        // Only hits whose source is another living entity can be dodged, because that entity
        // becomes the teleport anchor; other damage goes through.
        if (!(source instanceof EntityLivingBase) || source == defender) {
            return;
        }
        // Projectile hits are not dodged
        if (event.getSource().func_76352_a()) {
            return;
        }

        // The attack is cancelled only if a free spot was found; otherwise the hit lands normally.
        if (teleportAround(defender, (EntityLivingBase) source)) {
            event.setCanceled(true);
        }
    }

    /**
     * Does nothing if an earlier handler already cancelled the attack. It never cancels the attack
     * itself, so the hit proceeds after the move.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public void onAttackEntity(AttackEntityEvent event) {
        if (event.isCanceled()) {
            return;
        }
        EntityPlayer attacker = event.getEntityPlayer();
        if (!isActive(attacker)) {
            return;
        }

        Entity target = event.getTarget();
        if (!(target instanceof EntityLivingBase) || target == attacker) {
            return;
        }
        teleportAround(attacker, (EntityLivingBase) target);
    }

    /**
     * Tries the TELEPORT_POINTS angles in order from a random start, 36° apart, and takes the
     * first with room. For example, baseAngle 0 first tries the anchor's x + 2.2 at its own z.
     * Returns false, leaving the player unmoved, when all candidates fail.
     */
    private boolean teleportAround(EntityPlayer player, EntityLivingBase anchor) {
        World world = player.field_70170_p;
        Vec3d center = new Vec3d(anchor.field_70165_t, anchor.func_174813_aQ().field_72338_b, anchor.field_70161_v);
        double baseAngle = player.func_70681_au().nextDouble() * Math.PI * 2.0D;
        Vec3d from = new Vec3d(player.field_70165_t, player.field_70163_u, player.field_70161_v);

        for (int i = 0; i < TELEPORT_POINTS; i++) {
            double angle = baseAngle + (i * (Math.PI * 2.0D / TELEPORT_POINTS));
            double x = center.field_72450_a + Math.cos(angle) * TELEPORT_RADIUS;
            double z = center.field_72449_c + Math.sin(angle) * TELEPORT_RADIUS;
            double y = anchor.func_174813_aQ().field_72338_b;

            Vec3d to = findSafeTeleportPosition(world, player, x, y, z);
            if (to == null) {
                continue;
            }

            // Facing is computed from the destination's eye height, so the player arrives looking
            // at the anchor.
            float[] look = computeLookAt(player, anchor, to.func_72441_c(0.0D, player.func_70047_e(), 0.0D));
            // A server player is moved through mp.field_71135_a, which takes position and rotation
            // together; any other player has its position set and its rotation fields written
            // directly.
            if (player instanceof EntityPlayerMP) {
                EntityPlayerMP mp = (EntityPlayerMP) player;
                mp.field_71135_a.func_147364_a(to.field_72450_a, to.field_72448_b, to.field_72449_c, look[0], look[1]);
            } else {
                player.func_70634_a(to.field_72450_a, to.field_72448_b, to.field_72449_c);
                applyLook(player, look[0], look[1]);
            }
            spawnTeleportFx(player, from, to);
            return true;
        }
        return false;
    }

    /**
     * Tries feet heights from one below to two above baseY and returns the first where the world
     * check on the player's box, moved there, returns false. Returns null if all four fail.
     */
    private Vec3d findSafeTeleportPosition(World world, EntityPlayer player, double x, double baseY, double z) {
        for (int dy = -1; dy <= 2; dy++) {
            double y = baseY + dy;
            AxisAlignedBB box = player.func_174813_aQ().func_72317_d(x - player.field_70165_t, y - player.field_70163_u, z - player.field_70161_v);
            if (!world.func_184143_b(box)) {
                return new Vec3d(x, y, z);
            }
        }
        return null;
    }

    /**
     * Aims at 70% of the target's height. yaw is atan2(dz, dx) in degrees minus 90, so a target
     * straight along +x gives -90, and pitch is negative when the target is above. With almost no
     * horizontal distance the current yaw and pitch are kept, since atan2 would give no useful
     * direction.
     */
    private float[] computeLookAt(EntityPlayer player, Entity target, Vec3d eye) {
        Vec3d targetEye = new Vec3d(target.field_70165_t, target.func_174813_aQ().field_72338_b + (target.field_70131_O * 0.7D), target.field_70161_v);
        Vec3d dir = targetEye.func_178788_d(eye);
        double flat = Math.sqrt(dir.field_72450_a * dir.field_72450_a + dir.field_72449_c * dir.field_72449_c);
        if (flat < 0.0001D) {
            return new float[]{player.field_70177_z, player.field_70125_A};
        }
        float yaw = (float) (MathHelper.func_181159_b(dir.field_72449_c, dir.field_72450_a) * 57.29577951308232D) - 90.0F;
        float pitch = (float) -(MathHelper.func_181159_b(dir.field_72448_b, flat) * 57.29577951308232D);
        return new float[]{yaw, pitch};
    }

    /**
     * Sets the three yaw fields together so that they agree after the move.
     */
    private void applyLook(EntityPlayer player, float yaw, float pitch) {
        player.field_70177_z = yaw;
        player.field_70759_as = yaw;
        player.field_70761_aq = yaw;
        player.field_70125_A = pitch;
    }

    private void spawnTeleportFx(EntityPlayer player, Vec3d from, Vec3d to) {
        if (!(player.field_70170_p instanceof WorldServer)) {
            return;
        }
        WorldServer ws = (WorldServer) player.field_70170_p;
        spawnBurst(ws, from);
        spawnBurst(ws, to);
    }

    /**
     * Three bursts at slightly different heights; this runs for both the departure and the arrival
     * point.
     */
    private void spawnBurst(WorldServer ws, Vec3d pos) {
        ws.func_175739_a(EnumParticleTypes.CLOUD, pos.field_72450_a, pos.field_72448_b + 0.2D, pos.field_72449_c, 10, 0.22D, 0.14D, 0.22D, 0.01D);
        ws.func_175739_a(EnumParticleTypes.REDSTONE, pos.field_72450_a, pos.field_72448_b + 0.45D, pos.field_72449_c, 8, 1.0D, 0.9D, 0.1D, 1.0D);
        ws.func_175739_a(EnumParticleTypes.CRIT_MAGIC, pos.field_72450_a, pos.field_72448_b + 0.3D, pos.field_72449_c, 8, 0.16D, 0.18D, 0.16D, 0.0D);
    }

    /**
     * Four particles per active tick, within a 0.45-wide column over the player's full height.
     */
    private void spawnActiveAura(EntityPlayer player) {
        if (!(player.field_70170_p instanceof WorldServer)) {
            return;
        }
        WorldServer ws = (WorldServer) player.field_70170_p;
        for (int i = 0; i < 4; i++) {
            double ox = (player.func_70681_au().nextDouble() - 0.5D) * 0.45D;
            double oy = player.func_70681_au().nextDouble() * player.field_70131_O;
            double oz = (player.func_70681_au().nextDouble() - 0.5D) * 0.45D;
            ws.func_175739_a(EnumParticleTypes.REDSTONE, player.field_70165_t + ox, player.field_70163_u + oy, player.field_70161_v + oz, 0, 1.0D, 0.9D, 0.1D, 1.0D);
        }
    }
}
