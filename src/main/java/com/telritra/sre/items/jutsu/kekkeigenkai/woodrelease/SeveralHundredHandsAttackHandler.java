/*
 * Turns a player's left-clicks into arm strikes while they ride an EntitySeveralHundredHands
 * statue. Server-side entity attacks and block clicks call trySpawnArm directly and cancel the
 * normal event when an arm spawns. Empty-air clicks exist only on the client, so that path
 * ray-traces an aim point and sends it in a MessageSeveralHundredHandsAttack. handleAttackPacket
 * feeds such points into the same trySpawnArm. That method enforces ownership and a per-player
 * 10-tick cooldown kept in the player's entity data, clamps the target to 50 blocks, and spawns an
 * arm on a random side.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.woodrelease;

import com.telritra.sre.core.ModNetwork;
import com.telritra.sre.entities.jutsu.woodrelease.EntitySeveralHundredHands;
import com.telritra.sre.entities.jutsu.woodrelease.EntitySeveralHundredHandsArm;
import com.telritra.sre.network.jutsu.MessageSeveralHundredHandsAttack;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

/**
 * Gere l'attaque melee de la Statue des Nombreuses Mains.
 */
@Mod.EventBusSubscriber(modid = "sre")
public final class SeveralHundredHandsAttackHandler {

    /**
     * Farthest distance of a target from the eye, and also the reach of the client ray trace.
     */
    private static final double MAX_TARGET_RANGE = 50.0D;
    /**
     * Minimum world-tick gap between two arms from the same player, half a second at 20 ticks per
     * second.
     */
    private static final long ATTACK_COOLDOWN_TICKS = 10L;
    /**
     * Player entity-data key holding the world tick of the last spawned arm.
     */
    private static final String LAST_ATTACK_TICK_TAG = "SRESeveralHundredHandsLastAttackTick";

    private SeveralHundredHandsAttackHandler() {
    }

    @SubscribeEvent
    public static void onAttackEntity(AttackEntityEvent event) {
        EntityPlayer player = event.getEntityPlayer();
        // Client firings are ignored; spawning and the cooldown live on the server.
        if (player == null || player.field_70170_p.field_72995_K) {
            return;
        }

        Entity target = event.getTarget();
        Vec3d targetPos = null;
        if (target != null) {
            // Aims at the target's middle: its x/z, and the box bottom plus half its height (a
            // 1.8-tall mob standing at y=64 is aimed at y=64.9).
            targetPos = new Vec3d(target.field_70165_t, target.func_174813_aQ().field_72338_b + (target.field_70131_O * 0.5D), target.field_70161_v);
        }

        if (trySpawnArm(player, targetPos)) {
            // Cancelling replaces the normal melee hit with the arm; when no arm spawns, the hit
            // proceeds as usual.
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onLeftClickBlock(PlayerInteractEvent.LeftClickBlock event) {
        EntityPlayer player = event.getEntityPlayer();
        if (player == null || player.field_70170_p.field_72995_K || event.getPos() == null) {
            return;
        }

        // Block centre: the block's corner coordinates plus 0.5 on every axis.
        Vec3d targetPos = new Vec3d(event.getPos()).func_72441_c(0.5D, 0.5D, 0.5D);
        if (trySpawnArm(player, targetPos)) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onLeftClickEmpty(PlayerInteractEvent.LeftClickEmpty event) {
        EntityPlayer player = event.getEntityPlayer();
        // Only the client side proceeds, since this is where empty-air clicks are seen.
        if (player == null || !player.field_70170_p.field_72995_K) {
            return;
        }
        if (!isRidingSeveralHundredHands(player)) {
            return;
        }

        // The server receives only the chosen point, and trySpawnArm still re-checks and clamps it
        // there.
        Vec3d targetPos = resolveClientAimTarget(player);
        ModNetwork.sendToServer(new MessageSeveralHundredHandsAttack(
                targetPos.field_72450_a,
                targetPos.field_72448_b,
                targetPos.field_72449_c));
    }

    /**
     * Entry point for a position received from the network; it passes the same riding, owner,
     * cooldown and range checks.
     */
    public static void handleAttackPacket(EntityPlayer player, Vec3d rawTargetPos) {
        trySpawnArm(player, rawTargetPos);
    }

    private static boolean trySpawnArm(EntityPlayer player, Vec3d rawTargetPos) {
        if (player == null || player.field_70170_p.field_72995_K) {
            return false;
        }

        Entity riding = player.func_184187_bx();
        if (!(riding instanceof EntitySeveralHundredHands)) {
            return false;
        }

        EntitySeveralHundredHands statue = (EntitySeveralHundredHands) riding;
        // A statue without an owner id accepts any rider; otherwise only its owner may attack.
        if (statue.getOwnerId() != null && !statue.getOwnerId().equals(player.func_110124_au())) {
            return false;
        }

        long worldTick = player.field_70170_p.func_82737_E();
        // A missing tag reads as 0, so a player's first attack is refused only while world time is
        // below 10.
        long lastAttackTick = player.getEntityData().func_74763_f(LAST_ATTACK_TICK_TAG);
        // With a last attack at tick 1000, ticks 1001 to 1009 are refused and 1010 onward allowed.
        if (worldTick - lastAttackTick < ATTACK_COOLDOWN_TICKS) {
            return false;
        }

        Vec3d targetPos = clampTarget(player, rawTargetPos);
        int side = player.field_70170_p.field_73012_v.nextBoolean() ? 1 : -1;

        player.field_70170_p.func_72838_d(new EntitySeveralHundredHandsArm(player.field_70170_p, statue, targetPos, side));
        // Stored only after a successful spawn, so refused attempts do not push the cooldown back.
        player.getEntityData().func_74772_a(LAST_ATTACK_TICK_TAG, worldTick);
        return true;
    }

    private static Vec3d clampTarget(EntityPlayer player, Vec3d rawTargetPos) {
        Vec3d eye = new Vec3d(player.field_70165_t, player.field_70163_u + player.func_70047_e(), player.field_70161_v);
        // Fallback point: 50 blocks straight along the look direction from the eye.
        Vec3d fallback = eye.func_178787_e(player.func_70040_Z().func_72432_b().func_186678_a(MAX_TARGET_RANGE));
        if (rawTargetPos == null) {
            return fallback;
        }

        Vec3d delta = rawTargetPos.func_178788_d(eye);
        double distSq = delta.func_189985_c();
        // A target at the eye gives no usable direction, so the look-direction fallback is used.
        if (distSq < 1.0E-6D) {
            return fallback;
        }
        // Squared comparison avoids a square root; a point 80 blocks away becomes the point 50
        // blocks along the same direction.
        if (distSq > MAX_TARGET_RANGE * MAX_TARGET_RANGE) {
            return eye.func_178787_e(delta.func_72432_b().func_186678_a(MAX_TARGET_RANGE));
        }
        return rawTargetPos;
    }

    private static boolean isRidingSeveralHundredHands(EntityPlayer player) {
        return player != null && player.func_184187_bx() instanceof EntitySeveralHundredHands;
    }

    private static Vec3d resolveClientAimTarget(EntityPlayer player) {
        Vec3d eye = player.func_174824_e(1.0F);
        Vec3d look = player.func_70040_Z();
        // A zero look vector cannot be normalised, so the point 50 blocks along +z from the eye is
        // used.
        if (look.func_189985_c() < 1.0E-6D) {
            return eye.func_72441_c(0.0D, 0.0D, MAX_TARGET_RANGE);
        }

        Vec3d end = eye.func_178787_e(look.func_72432_b().func_186678_a(MAX_TARGET_RANGE));
        // Traces blocks only; the first hit point becomes the target, otherwise the full-range end
        // point is used.
        RayTraceResult hit = player.field_70170_p.func_147447_a(eye, end, false, true, false);
        if (hit != null && hit.field_72307_f != null) {
            return hit.field_72307_f;
        }
        return end;
    }
}
