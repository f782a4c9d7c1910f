/*
 * Manages timed shadow-pressure zones held in one static list shared by every dimension. Each zone
 * records its owner, a center point, a dimension and an expiry time, and lasts 400 ticks. On the
 * end phase of each server world tick, zones in that world's dimension are handled and expired
 * zones are dropped. Every tick applies slowness to living non-owners inside a vertical cylinder
 * of radius 6 around the center, and ring particles appear every other tick. Once per second, each
 * target loses up to 25 chakra, and the total is given to the owner if the owner is found in the
 * same world. Unloading the server overworld clears every zone.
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
import net.minecraft.init.MobEffects;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

public class DarkShadowPressureHandler {

	/**
	 * 20 times 20 gives 400 ticks, which is 20 seconds.
	 */
	private static final int DURATION_TICKS = 20 * 20;
	private static final double RADIUS = 6.0D;
	private static final double HEIGHT = 3.0D;
	private static final int DRAIN_PER_SECOND = 25;
	/**
	 * Potion amplifiers start at 0, so 2 gives the third level of slowness.
	 */
	private static final int SLOWNESS_AMPLIFIER = 2;
	private static final List<Zone> ZONES = new ArrayList<Zone>();

	public static boolean createZone(EntityPlayer player, Vec3d center) {
		if (player == null || center == null || player.field_70170_p == null || player.field_70170_p.field_72995_K) {
			return false;
		}
		World world = player.field_70170_p;
		// No per-player limit is applied; several zones from one owner all act, and their slowness
		// and drain stack on shared targets.
		ZONES.add(new Zone(player.func_110124_au(), world.field_73011_w.getDimension(), center, world.func_82737_E() + DURATION_TICKS));
		return true;
	}

	@SubscribeEvent
	public void onWorldUnload(WorldEvent.Unload event) {
		// The overworld unloads only when the game stops; zones left then would act in the next
		// world opened, so they are dropped.
		if (!event.getWorld().field_72995_K && event.getWorld().field_73011_w.getDimension() == 0) {
			ZONES.clear();
		}
	}

	@SubscribeEvent
	public void onWorldTick(TickEvent.WorldTickEvent event) {
		if (event.phase != TickEvent.Phase.END || event.world.field_72995_K) {
			return;
		}
		long worldTime = event.world.func_82737_E();
		int dimension = event.world.field_73011_w.getDimension();
		Iterator<Zone> iterator = ZONES.iterator();
		while (iterator.hasNext()) {
			Zone zone = iterator.next();
			if (zone.dimension != dimension) {
				continue;
			}
			// A zone created at time T is removed at T + 400 before it can act on that tick.
			if (zone.expiresAt <= worldTime) {
				iterator.remove();
				continue;
			}
			spawnZoneFx(event.world, zone, worldTime);
			applySlow(event.world, zone);
			// The drain runs only on world times divisible by 20, once per second.
			if ((worldTime % 20L) == 0L) {
				drainChakra(event.world, zone);
			}
		}
	}

	private void applySlow(World world, Zone zone) {
		for (EntityLivingBase target : getTargetsInZone(world, zone)) {
			// The slowness lasts only 12 ticks but is reapplied on every tick, so it stays while
			// the target is inside and wears off shortly after it leaves; the last two arguments
			// mean not ambient, with particles shown.
			target.func_70690_d(new PotionEffect(MobEffects.field_76421_d, 12, SLOWNESS_AMPLIFIER, false, true));
		}
	}

	private void drainChakra(World world, Zone zone) {
		// When the owner is not loaded in this world, targets still lose chakra but nothing is
		// restored to anyone.
		Entity ownerEntity = findEntityByUuid(world, zone.ownerId);
		IChakra ownerChakra = ownerEntity instanceof EntityLivingBase
				? ((EntityLivingBase)ownerEntity).getCapability(ChakraProvider.CHAKRA_CAP, null)
				: null;
		int totalDrained = 0;
		for (EntityLivingBase target : getTargetsInZone(world, zone)) {
			IChakra targetChakra = target.getCapability(ChakraProvider.CHAKRA_CAP, null);
			if (targetChakra == null || targetChakra.getChakra() <= 0) {
				continue;
			}
			int drained = Math.min(DRAIN_PER_SECOND, targetChakra.getChakra());
			targetChakra.consumeChakra(drained);
			// For example, targets holding 40, 10 and 0 chakra give 25 + 10 = 35 to the owner; the
			// third target is skipped.
			totalDrained += drained;
			syncChakra(target, targetChakra);
			spawnDrainFx(world, zone, target);
		}
		if (ownerChakra != null && totalDrained > 0) {
			ownerChakra.restoreChakra(totalDrained);
			syncChakra((EntityLivingBase)ownerEntity, ownerChakra);
		}
	}

	// Living entities other than the owner inside the cylinder around the zone center.
	private List<EntityLivingBase> getTargetsInZone(World world, Zone zone) {
		// The query box spans 12 blocks on each horizontal side and runs from 1 below to 3 above
		// the center; the loop below trims its corners so that only a circle remains.
		AxisAlignedBB area = new AxisAlignedBB(
				zone.center.field_72450_a - RADIUS, zone.center.field_72448_b - 1.0D, zone.center.field_72449_c - RADIUS,
				zone.center.field_72450_a + RADIUS, zone.center.field_72448_b + HEIGHT, zone.center.field_72449_c + RADIUS
		);
		List<EntityLivingBase> targets = world.func_175647_a(EntityLivingBase.class, area, entity -> entity.func_70089_S());
		Iterator<EntityLivingBase> iterator = targets.iterator();
		while (iterator.hasNext()) {
			EntityLivingBase target = iterator.next();
			// The owner is excluded by UUID, so the owner is never slowed or drained by their own
			// zone.
			if (target == null || zone.ownerId.equals(target.func_110124_au())) {
				iterator.remove();
				continue;
			}
			double dx = target.field_70165_t - zone.center.field_72450_a;
			double dz = target.field_70161_v - zone.center.field_72449_c;
			// Squared distances are compared: dx = 4 and dz = 5 give 41, which is more than 36, so
			// that entity is dropped even though it lies inside the box.
			if ((dx * dx + dz * dz) > RADIUS * RADIUS) {
				iterator.remove();
			}
		}
		return targets;
	}

	private void spawnZoneFx(World world, Zone zone, long worldTime) {
		if (!(world instanceof WorldServer) || (worldTime % 2L) != 0L) {
			return;
		}
		WorldServer ws = (WorldServer)world;
		int points = 28;
		double spin = worldTime * 0.08D;
		for (int i = 0; i < points; i++) {
			// Spaces 28 points evenly around the ring; the whole ring rotates 0.08 radians per
			// tick because spin grows with world time.
			double angle = (Math.PI * 2.0D * i) / points + spin;
			double x = zone.center.field_72450_a + Math.cos(angle) * RADIUS;
			double z = zone.center.field_72449_c + Math.sin(angle) * RADIUS;
			// Makes the ring bob gently, up to 0.06 blocks, with a different phase at each point.
			double y = zone.center.field_72448_b + 0.08D + Math.sin(spin + i * 0.7D) * 0.06D;
			ws.func_175739_a(EnumParticleTypes.SMOKE_LARGE, x, y, z, 1, 0.03D, 0.02D, 0.03D, 0.0D);
			// Every fourth point also gets a portal particle, giving 7 per ring.
			if ((i % 4) == 0) {
				ws.func_175739_a(EnumParticleTypes.PORTAL, x, y + 0.3D, z, 1, 0.05D, 0.05D, 0.05D, 0.0D);
			}
		}
		ws.func_175739_a(
				EnumParticleTypes.SMOKE_NORMAL,
				zone.center.field_72450_a,
				zone.center.field_72448_b + 0.25D,
				zone.center.field_72449_c,
				8,
				RADIUS * 0.35D,
				0.12D,
				RADIUS * 0.35D,
				0.0D
		);
	}

	private void spawnDrainFx(World world, Zone zone, EntityLivingBase target) {
		if (!(world instanceof WorldServer)) {
			return;
		}
		WorldServer ws = (WorldServer)world;
		Vec3d start = new Vec3d(target.field_70165_t, target.func_174813_aQ().field_72338_b + target.field_70131_O * 0.55D, target.field_70161_v);
		Vec3d end = new Vec3d(zone.center.field_72450_a, zone.center.field_72448_b + 0.5D, zone.center.field_72449_c);
		Vec3d delta = end.func_178788_d(start);
		// Places about two particles per block of distance, with at least 4 intervals; because the
		// loop is inclusive it draws points + 1 particles, so a distance of 5.2 gives ceil(10.4) =
		// 11 intervals and 12 particles.
		int points = Math.max(4, (int)Math.ceil(delta.func_72433_c() * 2.0D));
		for (int i = 0; i <= points; i++) {
			double t = (double)i / (double)points;
			double x = start.field_72450_a + delta.field_72450_a * t;
			double y = start.field_72448_b + delta.field_72448_b * t;
			double z = start.field_72449_c + delta.field_72449_c * t;
			ws.func_175739_a(EnumParticleTypes.PORTAL, x, y, z, 1, 0.03D, 0.03D, 0.03D, 0.0D);
		}
	}

	/**
	 * Scans the world's loaded entity list in order and returns the first entity whose UUID
	 * matches, or null.
	 */
	private Entity findEntityByUuid(World world, UUID uuid) {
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
	 * Sends the current chakra state only to server-side players; changes to other entities are
	 * not synced.
	 */
	private void syncChakra(EntityLivingBase entity, IChakra chakra) {
		if (entity instanceof EntityPlayerMP) {
			ModNetwork.sendTo(
					new MessageSyncChakra(chakra.getChakra(), chakra.getMaxChakra(), chakra.isChakraControlActive()),
					(EntityPlayerMP)entity
			);
		}
	}

	/**
	 * Holds one zone as immutable data; the center vector is kept as passed in.
	 */
	private static class Zone {
		private final UUID ownerId;
		private final int dimension;
		private final Vec3d center;
		private final long expiresAt;

		private Zone(UUID ownerId, int dimension, Vec3d center, long expiresAt) {
			this.ownerId = ownerId;
			this.dimension = dimension;
			this.center = center;
			this.expiresAt = expiresAt;
		}
	}
}
