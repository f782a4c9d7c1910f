/*
 * A thrown, gravity-free projectile that, when it hits an entity or block or has flown MAX_RANGE,
 * sets a lava block at or below that spot and records it as a pool in a static list shared by
 * every spit. A static world-tick handler later flood-fills from each pool's source and deletes
 * connected lava once the pool's expiry tick is reached in its own dimension. Struck entities take
 * damage credited to the thrower, found live or by stored entity id. Lava placement and pool
 * handling run only where field_72995_K is false.
 */
package com.telritra.sre.entities.jutsu.lavarelease;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.Set;

import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.projectile.EntityThrowable;
import net.minecraft.init.Blocks;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

@Mod.EventBusSubscriber(modid = "sre")
public class EntityLavaAcidSpit extends EntityThrowable {

	private static final float DAMAGE = 15.0f;
	/**
	 * Measured as the sum of per-tick steps, not as distance from launch.
	 */
	private static final double MAX_RANGE = 8.0;
	private static final float SPEED = 0.72f;
	/**
	 * Added to world time at placement to give a pool's expireAt.
	 */
	private static final int LAVA_LIFETIME_TICKS = 120;
	/**
	 * Cleanup only touches lava within squared distance 64 of the source and stops after 256
	 * removed blocks, which bounds one flood fill.
	 */
	private static final int LAVA_CLEANUP_RADIUS = 8;
	private static final int LAVA_CLEANUP_LIMIT = 256;
	/**
	 * Shared by all spits in all dimensions and never synchronized; it is only reached from
	 * server-side paths that first check field_72995_K.
	 */
	private static final List<LavaPool> ACTIVE_POOLS = new ArrayList<LavaPool>();

	private int ownerId = -1;
	/**
	 * Saved to NBT, so the range budget survives a reload.
	 */
	private double traveledDistance;

	public EntityLavaAcidSpit(World worldIn) {
		super(worldIn);
		func_189654_d(true);
		func_70105_a(0.2f, 0.2f);
		this.traveledDistance = 0.0;
	}

	public EntityLavaAcidSpit(World worldIn, EntityLivingBase throwerIn) {
		super(worldIn, throwerIn);
		func_189654_d(true);
		func_70105_a(0.2f, 0.2f);
		this.traveledDistance = 0.0;

		Vec3d look = throwerIn.func_70040_Z();
		// A look vector with squared length below 1e-4 is replaced by +Z before normalizing.
		if (look.func_189985_c() < 1.0E-4) {
			look = new Vec3d(0.0, 0.0, 1.0);
		}
		look = look.func_72432_b();
		Vec3d mouth = new Vec3d(throwerIn.field_70165_t, throwerIn.field_70163_u + throwerIn.func_70047_e(), throwerIn.field_70161_v).func_178787_e(look.func_186678_a(0.35));
		func_70107_b(mouth.field_72450_a, mouth.field_72448_b - 0.12, mouth.field_72449_c);
		this.ownerId = throwerIn.func_145782_y();
		// Launched along the look at SPEED with zero inaccuracy.
		this.func_70186_c(look.field_72450_a, look.field_72448_b, look.field_72449_c, SPEED, 0.0f);
	}

	@Override
	public void func_70071_h_() {
		// Measuring around the parent update counts this tick's real movement, so a deflected path
		// still runs out at MAX_RANGE.
		Vec3d before = new Vec3d(this.field_70165_t, this.field_70163_u, this.field_70161_v);
		super.func_70071_h_();
		Vec3d after = new Vec3d(this.field_70165_t, this.field_70163_u, this.field_70161_v);
		this.traveledDistance += before.func_72438_d(after);

		// The client copy only draws the trail; range expiry and lava placement never run there.
		if (this.field_70170_p.field_72995_K) {
			spawnTrailParticles();
			return;
		}

		if (this.traveledDistance >= MAX_RANGE) {
			// Flooring picks the block containing the spit, e.g. x = -0.3 gives block -1, not 0.
			placeLava(new BlockPos(
					MathHelper.func_76128_c(this.field_70165_t),
					MathHelper.func_76128_c(this.field_70163_u),
					MathHelper.func_76128_c(this.field_70161_v)));
			this.func_70106_y();
		}
	}

	@Override
	protected void func_70184_a(RayTraceResult result) {
		if (this.field_70170_p.field_72995_K) {
			return;
		}

		// An entity hit is handled before the block branch, and the lava goes in the block
		// containing the struck entity's position.
		if (result.field_72308_g != null) {
			EntityLivingBase owner = getOwner();
			// A player thrower gives a player source; anyone else gives a thrown source crediting
			// the owner, or the spit itself when no owner is found.
			DamageSource source = owner instanceof EntityPlayer
					? DamageSource.func_76365_a((EntityPlayer) owner)
					: DamageSource.func_76356_a(this, owner != null ? owner : this);
			result.field_72308_g.func_70097_a(source, DAMAGE);
			placeLava(new BlockPos(result.field_72308_g.field_70165_t, result.field_72308_g.field_70163_u, result.field_72308_g.field_70161_v));
		} else if (result.field_72313_a == RayTraceResult.Type.BLOCK) {
			// Offsetting by the struck face puts lava in the space in front of that face instead
			// of replacing the hit block.
			BlockPos blockPos = result.func_178782_a().func_177972_a(result.field_178784_b);
			placeLava(blockPos);
		}

		// Every impact ends the spit, even when no lava was placed.
		this.func_70106_y();
	}

	@Override
	protected float func_70185_h() {
		// Zero gravity per tick, so the spit flies straight until range or impact.
		return 0.0f;
	}

	private void spawnTrailParticles() {
		// Three lava particles per client tick, each jittered by up to 0.07 blocks on every axis.
		for (int i = 0; i < 3; ++i) {
			double ox = (this.field_70146_Z.nextDouble() - 0.5) * 0.14;
			double oy = (this.field_70146_Z.nextDouble() - 0.5) * 0.14;
			double oz = (this.field_70146_Z.nextDouble() - 0.5) * 0.14;
			this.field_70170_p.func_175688_a(EnumParticleTypes.LAVA, this.field_70165_t + ox, this.field_70163_u + oy, this.field_70161_v + oz, 0.0, 0.0, 0.0, new int[0]);
		}
	}

	private void placeLava(BlockPos pos) {
		// A position whose block is not loaded gets no lava and no pool.
		if (!this.field_70170_p.func_175667_e(pos)) {
			return;
		}

		BlockPos target = findLandingPosition(pos);
		// No ground within the search, or an occupied landing spot, means nothing is placed.
		if (target == null || !canPlaceAt(target)) {
			return;
		}

		// Flag 3 both updates neighbours and sends the change to clients.
		this.field_70170_p.func_180501_a(target, Blocks.field_150353_l.func_176223_P(), 3);
		// Registered only after the set, so each pool points at lava this spit placed.
		registerPool(this.field_70170_p, target);
	}

	// Moves down at most 16 blocks until the block below can hold the lava.
	private BlockPos findLandingPosition(BlockPos pos) {
		// Example: from y=70 with solid ground at y=65, the cursor steps 70, 69 and so on down to
		// 66, whose block below qualifies, so 66 is returned.
		BlockPos cursor = pos;
		for (int i = 0; i < 16 && cursor.func_177956_o() > 0; ++i) {
			if (canStandOn(cursor.func_177977_b())) {
				return cursor;
			}
			cursor = cursor.func_177977_b();
		}
		// After 16 misses the cursor is 16 below the start, or the loop stopped at y=0, and this
		// final check tests the block under it.
		return canStandOn(cursor.func_177977_b()) ? cursor : null;
	}

	private boolean canPlaceAt(BlockPos pos) {
		Material material = this.field_70170_p.func_180495_p(pos).func_185904_a();
		// Air, any liquid, or a block that reports itself replaceable may be overwritten by the
		// lava.
		return material == Material.field_151579_a
				|| material.func_76224_d()
				|| this.field_70170_p.func_180495_p(pos).func_177230_c().func_176200_f(this.field_70170_p, pos);
	}

	private boolean canStandOn(BlockPos groundPos) {
		IBlockState ground = this.field_70170_p.func_180495_p(groundPos);
		Material material = ground.func_185904_a();
		// Liquid counts as ground, so lava can land on water or lava; any other block must pass
		// func_185913_b.
		return material.func_76224_d() || ground.func_185913_b();
	}

	private EntityLivingBase getOwner() {
		// The live thrower wins. Otherwise the stored id, valid only until the spit is reloaded, is
		// looked up; -1 means none was recorded.
		if (this.func_85052_h() instanceof EntityLivingBase) {
			return this.func_85052_h();
		}
		if (this.ownerId >= 0) {
			Entity entity = this.field_70170_p.func_73045_a(this.ownerId);
			if (entity instanceof EntityLivingBase) {
				return (EntityLivingBase) entity;
			}
		}
		return null;
	}

	private static void registerPool(World world, BlockPos source) {
		// Example: placed at world time 5000, the pool gets expireAt 5120.
		ACTIVE_POOLS.add(new LavaPool(world.field_73011_w.getDimension(), source.func_185334_h(), world.func_82737_E() + LAVA_LIFETIME_TICKS));
	}

	@SubscribeEvent
	public static void onWorldUnload(WorldEvent.Unload event) {
		// The overworld unloads only when the game stops; pools left then would fire in the next
		// world opened, so they are dropped.
		if (event.getWorld().field_72995_K || event.getWorld().field_73011_w.getDimension() != 0) {
			return;
		}
		ACTIVE_POOLS.clear();
	}

	@SubscribeEvent
	public static void onWorldTick(TickEvent.WorldTickEvent event) {
		// Runs once per server world per tick after that world updates, and each world checks only
		// pools of its own dimension.
		if (event.phase != TickEvent.Phase.END || event.world.field_72995_K) {
			return;
		}

		long now = event.world.func_82737_E();
		int dimension = event.world.field_73011_w.getDimension();
		Iterator<LavaPool> iterator = ACTIVE_POOLS.iterator();
		while (iterator.hasNext()) {
			LavaPool pool = iterator.next();
			// Example: expireAt 5120 is cleared on the tick where now reaches 5120 in the same
			// dimension.
			if (pool.dimension != dimension || now < pool.expireAt) {
				continue;
			}

			clearConnectedLava(event.world, pool.source);
			// Removing through the iterator lets the list shrink while it is walked.
			iterator.remove();
		}
	}

	// Flood-fills from the source and removes connected lava within the cleanup radius.
	private static void clearConnectedLava(World world, BlockPos source) {
		// Breadth-first over the six face neighbours; visited drops the duplicates that arise
		// because every removed block queues all six neighbours.
		Queue<BlockPos> queue = new ArrayDeque<BlockPos>();
		Set<BlockPos> visited = new HashSet<BlockPos>();
		queue.add(source);
		int removed = 0;

		// Only removed blocks count toward the 256 cap; positions skipped for distance, loading or
		// material do not, and the radius bounds the rest.
		while (!queue.isEmpty() && removed < LAVA_CLEANUP_LIMIT) {
			BlockPos pos = queue.poll();
			if (!visited.add(pos)) {
				continue;
			}
			// Example with radius 8: offset (6,5,0) has squared distance 61 and is kept, (6,6,0)
			// has 72 and is skipped.
			if (source.func_177951_i(pos) > LAVA_CLEANUP_RADIUS * LAVA_CLEANUP_RADIUS) {
				continue;
			}
			if (!world.func_175667_e(pos)) {
				continue;
			}

			IBlockState state = world.func_180495_p(pos);
			// Only blocks whose material is field_151587_i are removed and expanded, so the fill
			// stops at any other block.
			if (state.func_185904_a() != Material.field_151587_i) {
				continue;
			}

			world.func_175698_g(pos);
			++removed;
			for (EnumFacing facing : EnumFacing.values()) {
				queue.add(pos.func_177972_a(facing));
			}
		}
	}

	@Override
	public void func_70014_b(NBTTagCompound compound) {
		super.func_70014_b(compound);
		compound.func_74768_a("OwnerId", this.ownerId);
		// Keeping the distance means a reloaded spit does not get a fresh range.
		compound.func_74780_a("TraveledDistance", this.traveledDistance);
	}

	@Override
	public void func_70037_a(NBTTagCompound compound) {
		super.func_70037_a(compound);
		// Runtime entity ids are reassigned on load, so the saved one is not used.
		this.ownerId = -1;
		// A missing key reads as 0.0, giving the full range again.
		this.traveledDistance = compound.func_74769_h("TraveledDistance");
	}

	/**
	 * One placed lava block: its dimension, its source position and the world time at which its
	 * connected lava is cleared.
	 */
	private static final class LavaPool {
		private final int dimension;
		private final BlockPos source;
		private final long expireAt;

		private LavaPool(int dimension, BlockPos source, long expireAt) {
			this.dimension = dimension;
			this.source = source;
			this.expireAt = expireAt;
		}
	}

}
