/*
 * Tracks chakra-draining marks that a player places on living targets, each lasting 600 ticks.
 * Marks are kept in one static list shared by every dimension, and each mark records its owner,
 * its target, a dimension and an expiry time. On the end phase of each server world tick, only
 * marks for that world's dimension are handled. On ticks where the world time is a multiple of 20,
 * each marked target loses up to 5 chakra and the owner gains what was taken; on every other tick,
 * expired marks and marks whose target is gone are removed. resolveEntityTarget is a separate ray
 * pick that callers can use to choose the living entity a mark goes on.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.darkrelease;

import com.telritra.sre.chakra.api.IChakra;
import com.telritra.sre.chakra.impl.ChakraProvider;
import com.telritra.sre.core.ModNetwork;
import com.telritra.sre.network.chakra.MessageSyncChakra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

public class DarkAbsorbingMarkHandler {

	/**
	 * 20 ticks times 30 gives 600 ticks, which is 30 seconds at the normal 20 ticks per second.
	 */
	private static final long MARK_LIFETIME_TICKS = 20L * 30L;
	private static final int DRAIN_PER_SECOND = 5;
	private static final List<Mark> MARKS = new ArrayList<Mark>();

	/**
	 * Returns false and records nothing when an argument is null or the world is client-side. The
	 * expiry is taken from the placing world's time: a mark placed at time 1000 expires at 1600,
	 * drains on ticks 1020 through 1580, and is removed at 1600.
	 */
	public static boolean placeMark(EntityPlayer player, EntityLivingBase target) {
		if (player == null || target == null || player.field_70170_p == null || player.field_70170_p.field_72995_K) {
			return false;
		}

		World world = player.field_70170_p;
		long expiresAt = world.func_82737_E() + MARK_LIFETIME_TICKS;
		// A target carries at most one mark per dimension; the newest one wins.
		removeDuplicate(world.field_73011_w.getDimension(), target.func_110124_au());
		// The mark stores the placing world's dimension, so only ticks of that dimension will ever
		// drain or prune it.
		MARKS.add(new Mark(player.func_110124_au(), world.field_73011_w.getDimension(), expiresAt, target.func_110124_au()));
		return true;
	}

	@SubscribeEvent
	public void onWorldTick(TickEvent.WorldTickEvent event) {
		if (event.phase != TickEvent.Phase.END || event.world.field_72995_K) {
			return;
		}

		long worldTime = event.world.func_82737_E();
		// Drain once per second; on the other ticks only prune stale marks.
		if ((worldTime % 20L) != 0L) {
			// Pruning here checks only whether the target is still loaded and not whether it is
			// alive; dead targets are dropped on the next drain tick instead.
			removeExpiredAndInvalid(event.world, worldTime);
			return;
		}

		int dimension = event.world.field_73011_w.getDimension();
		Iterator<Mark> iterator = MARKS.iterator();
		while (iterator.hasNext()) {
			Mark mark = iterator.next();
			if (mark.dimension != dimension) {
				continue;
			}

			// Expiry is checked again here because drain ticks return before reaching the pruning
			// pass.
			if (mark.expiresAt <= worldTime) {
				iterator.remove();
				continue;
			}

			Entity targetEntity = findEntityByUuid(event.world, mark.targetId);
			if (!(targetEntity instanceof EntityLivingBase) || !targetEntity.func_70089_S()) {
				iterator.remove();
				continue;
			}

			EntityLivingBase target = (EntityLivingBase) targetEntity;
			IChakra targetChakra = target.getCapability(ChakraProvider.CHAKRA_CAP, null);
			// A target without the capability, or with no chakra left, ends the mark at once
			// instead of waiting for the target to regenerate.
			if (targetChakra == null || targetChakra.getChakra() <= 0) {
				iterator.remove();
				continue;
			}

			// The drain is capped at what the target holds, so a target with 3 chakra loses 3
			// rather than 5.
			int drained = Math.min(DRAIN_PER_SECOND, targetChakra.getChakra());
			targetChakra.consumeChakra(drained);
			syncChakra(target, targetChakra);

			// The owner is searched for only in the ticking world, so an owner who is offline or
			// in another dimension gets nothing, while the target still loses chakra.
			Entity ownerEntity = findEntityByUuid(event.world, mark.ownerId);
			IChakra ownerChakra = ownerEntity != null
					? ownerEntity.getCapability(ChakraProvider.CHAKRA_CAP, null)
					: null;
			if (ownerChakra != null && drained > 0) {
				ownerChakra.restoreChakra(drained);
				syncChakra(ownerEntity, ownerChakra);
			}
		}
	}

	/**
	 * Casts a segment from the eye along the look vector for maxRange, then gathers entities in
	 * the player's box stretched along that vector and grown by 1. Each collidable living entity
	 * other than the player has its box widened by its collision border and tested against the
	 * segment, and the nearest hit is kept. Returns null when nothing is hit.
	 */
	public static EntityLivingBase resolveEntityTarget(World world, EntityPlayer player, double maxRange) {
		Vec3d eye = new Vec3d(player.field_70165_t, player.field_70163_u + player.func_70047_e(), player.field_70161_v);
		Vec3d look = player.func_70040_Z();
		Vec3d reach = eye.func_178787_e(look.func_186678_a(maxRange));
		EntityLivingBase result = null;
		// Because a hit must be strictly closer than bestDist, a hit at exactly maxRange is not
		// accepted.
		double bestDist = maxRange;
		AxisAlignedBB area = player.func_174813_aQ()
				.func_72321_a(look.field_72450_a * maxRange, look.field_72448_b * maxRange, look.field_72449_c * maxRange)
				.func_186662_g(1.0D);
		for (Entity entity : world.func_72839_b(player, area)) {
			if (!(entity instanceof EntityLivingBase) || entity == player || !entity.func_70067_L()) {
				continue;
			}

			AxisAlignedBB targetArea = entity.func_174813_aQ().func_186662_g(entity.func_70111_Y());
			RayTraceResult intercept = targetArea.func_72327_a(eye, reach);
			if (intercept == null) {
				continue;
			}

			double dist = eye.func_72438_d(intercept.field_72307_f);
			if (dist < bestDist) {
				bestDist = dist;
				result = (EntityLivingBase)entity;
			}
		}
		return result;
	}

	private static void removeExpiredAndInvalid(World world, long worldTime) {
		Iterator<Mark> iterator = MARKS.iterator();
		int dimension = world.field_73011_w.getDimension();
		while (iterator.hasNext()) {
			Mark mark = iterator.next();
			if (mark.dimension != dimension) {
				continue;
			}
			boolean invalidTarget = findEntityByUuid(world, mark.targetId) == null;
			if (mark.expiresAt <= worldTime || invalidTarget) {
				iterator.remove();
			}
		}
	}

	/**
	 * Removes every match rather than stopping at the first, so a target is left with no mark in
	 * that dimension before the new one is added.
	 */
	private static void removeDuplicate(int dimension, UUID targetId) {
		Iterator<Mark> iterator = MARKS.iterator();
		while (iterator.hasNext()) {
			Mark mark = iterator.next();
			if (mark.dimension == dimension && targetId.equals(mark.targetId)) {
				iterator.remove();
			}
		}
	}

	/**
	 * Performs a linear scan of the world's loaded entity list; each mark costs a full scan on
	 * every tick that processes it.
	 */
	private static Entity findEntityByUuid(World world, UUID uuid) {
		if (world == null || uuid == null) {
			return null;
		}
		for (Entity entity : world.field_72996_f) {
			if (entity != null && uuid.equals(entity.func_110124_au())) {
				return entity;
			}
		}
		return null;
	}

	/**
	 * Only server-side player entities receive the sync packet; other entities' chakra changes are
	 * never sent to any client.
	 */
	private static void syncChakra(Entity entity, IChakra chakra) {
		if (entity instanceof EntityPlayerMP) {
			ModNetwork.sendTo(
					new MessageSyncChakra(chakra.getChakra(), chakra.getMaxChakra(), chakra.isChakraControlActive()),
					(EntityPlayerMP)entity
			);
		}
	}

	/**
	 * Holds one mark as immutable data; all of its fields are set once in the constructor.
	 */
	private static class Mark {
		private final UUID ownerId;
		private final int dimension;
		private final long expiresAt;
		private final UUID targetId;

		private Mark(UUID ownerId, int dimension, long expiresAt, UUID targetId) {
			this.ownerId = ownerId;
			this.dimension = dimension;
			this.expiresAt = expiresAt;
			this.targetId = targetId;
		}
	}
}
