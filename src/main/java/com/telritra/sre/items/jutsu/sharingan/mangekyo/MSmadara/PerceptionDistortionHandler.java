/*
 * Distorts a player's view for a counted number of ticks and emits particle bursts around a
 * target. applyClient starts the effect by storing the tick count and the current yaw and pitch
 * under the NBT_ keys in the player's entity data. onPlayerTick reads those values every tick,
 * moves the view only part of the way toward where the player is looking, adds random snaps,
 * writes the result back and counts down. NBT_INIT records whether the stored angles belong to the
 * current run. spawnPhantomParticles works apart from that state and only on a WorldServer.
 */
package com.telritra.sre.items.jutsu.sharingan.mangekyo.MSmadara;

import java.util.Random;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.MathHelper;
import net.minecraft.world.WorldServer;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

public class PerceptionDistortionHandler {
	private static final String NBT_TICKS = "madaraPerceptionDistortionTicks";
	private static final String NBT_LAST_YAW = "madaraPerceptionDistortionLastYaw";
	private static final String NBT_LAST_PITCH = "madaraPerceptionDistortionLastPitch";
	private static final String NBT_INIT = "madaraPerceptionDistortionInit";
	private static final Random CLIENT_RANDOM = new Random();

	/**
	 * Starts or restarts the effect. It overwrites any remaining count and takes the present
	 * angles as the baseline, so the first smoothed tick starts from the real view and not from
	 * stale values. A null player or a duration of zero or less does nothing.
	 */
	public static void applyClient(EntityPlayer player, int durationTicks) {
		if (player == null || durationTicks <= 0) {
			return;
		}

		player.getEntityData().func_74768_a(NBT_TICKS, durationTicks);
		player.getEntityData().func_74776_a(NBT_LAST_YAW, player.field_70177_z);
		player.getEntityData().func_74776_a(NBT_LAST_PITCH, player.field_70125_A);
		player.getEntityData().func_74757_a(NBT_INIT, true);
	}

	public static void spawnPhantomParticles(EntityPlayer target, int count) {
		if (target == null || !(target.field_70170_p instanceof WorldServer)) {
			return;
		}

		WorldServer world = (WorldServer) target.field_70170_p;
		// PORTAL particles appear at 70% of the target's height with the given count. SPELL_MOB
		// particles appear at 55% of the height with a third of that count, but never fewer than
		// 4: count 30 gives 10, and count 6 gives 4.
		world.func_175739_a(EnumParticleTypes.PORTAL, target.field_70165_t,
				target.field_70163_u + target.field_70131_O * 0.7D, target.field_70161_v, count, 0.45D, 0.45D,
				0.45D, 0.08D);
		world.func_175739_a(EnumParticleTypes.SPELL_MOB, target.field_70165_t,
				target.field_70163_u + target.field_70131_O * 0.55D, target.field_70161_v, Math.max(4, count / 3),
				0.35D, 0.35D, 0.35D, 0.0D);
	}

	@SubscribeEvent
	public void onPlayerTick(TickEvent.PlayerTickEvent event) {
		// Does work only in the END phase and only when the world's field_72995_K flag is true.
		if (event.phase != TickEvent.Phase.END || !event.player.field_70170_p.field_72995_K) {
			return;
		}

		EntityPlayer player = event.player;
		int remaining = player.getEntityData().func_74762_e(NBT_TICKS);
		if (remaining <= 0) {
			// Clearing NBT_INIT once the count runs out means a later count written without
			// applyClient takes a fresh baseline first.
			player.getEntityData().func_74757_a(NBT_INIT, false);
			return;
		}

		if (!player.getEntityData().func_74767_n(NBT_INIT)) {
			// Takes the baseline from the current angles and skips distortion and the countdown on
			// this tick.
			applyClient(player, remaining);
			return;
		}

		float lastYaw = player.getEntityData().func_74760_g(NBT_LAST_YAW);
		float lastPitch = player.getEntityData().func_74760_g(NBT_LAST_PITCH);

		float desiredYaw = player.field_70177_z;
		float desiredPitch = player.field_70125_A;

		// Each tick closes only 34% of the gap between the stored angle and the one the player now
		// holds. With a last yaw of 0 and a current yaw of 90, the result is 30.6, and that
		// becomes the next baseline, so the view lags and then catches up.
		float yawDelta = MathHelper.func_76142_g(desiredYaw - lastYaw);
		float pitchDelta = desiredPitch - lastPitch;

		// Reduce responsiveness heavily to make camera feel unstable.
		float controlledYaw = lastYaw + (yawDelta * 0.34F);
		float controlledPitch = lastPitch + (pitchDelta * 0.34F);

		// Occasional controlled snap to amplify disorienting perception.
		if (remaining % 9 == 0 || (remaining > 70 && remaining % 5 == 0)) {
			// Snaps fire on every 9th remaining tick, and also on every 5th while more than 70
			// remain. For example 90, 85, 81, 80 and 75 snap, but 70 does not. Yaw shifts up to
			// ±13 and pitch up to ±6.
			controlledYaw += (CLIENT_RANDOM.nextFloat() - 0.5F) * 26.0F;
			controlledPitch += (CLIENT_RANDOM.nextFloat() - 0.5F) * 12.0F;
		}

		// The same yaw goes into all three fields so they agree. Pitch is clamped to between -85
		// and 85.
		player.field_70177_z = controlledYaw;
		player.field_70759_as = controlledYaw;
		player.field_70761_aq = controlledYaw;
		player.field_70125_A = MathHelper.func_76131_a(controlledPitch, -85.0F, 85.0F);

		// Also copies the new angles into field_70126_B and field_70127_C, so those equal the
		// current values this tick.
		player.field_70126_B = player.field_70177_z;
		player.field_70127_C = player.field_70125_A;

		// Stores the snapped and clamped angles as the baseline. A snap therefore stays in place
		// and is not blended away on the next tick.
		player.getEntityData().func_74776_a(NBT_LAST_YAW, player.field_70177_z);
		player.getEntityData().func_74776_a(NBT_LAST_PITCH, player.field_70125_A);

		player.getEntityData().func_74768_a(NBT_TICKS, remaining - 1);

		if (CLIENT_RANDOM.nextFloat() < 0.35F) {
			// On about 35% of ticks, one drifting PORTAL particle appears within 0.6 blocks
			// horizontally, from 0.4 above the feet up to 0.4 plus the player's height.
			player.field_70170_p.func_175688_a(EnumParticleTypes.PORTAL,
					player.field_70165_t + (CLIENT_RANDOM.nextDouble() - 0.5D) * 1.2D,
					player.field_70163_u + 0.4D + (CLIENT_RANDOM.nextDouble() * player.field_70131_O),
					player.field_70161_v + (CLIENT_RANDOM.nextDouble() - 0.5D) * 1.2D,
					(CLIENT_RANDOM.nextDouble() - 0.5D) * 0.05D, CLIENT_RANDOM.nextDouble() * 0.03D,
					(CLIENT_RANDOM.nextDouble() - 0.5D) * 0.05D);
		}
	}
}
