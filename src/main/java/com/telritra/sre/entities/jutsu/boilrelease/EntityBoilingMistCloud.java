/*
 * Moves a cloud in a straight line at a fixed speed along its owner's look direction for 100
 * updates, hurting living entities and wearing down blocks around it. Each update the server
 * damages entities within a radius, each at most once per 20 updates. Every 8 updates the server
 * also adds damage to nearby blocks and shows crack stages until a block breaks. The client only
 * spawns particles. Two maps hold per-entity cooldowns and per-block progress, and removal clears
 * any crack overlays still shown.
 */
package com.telritra.sre.entities.jutsu.boilrelease;

import io.netty.buffer.ByteBuf;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.registry.IEntityAdditionalSpawnData;

public class EntityBoilingMistCloud extends Entity implements IEntityAdditionalSpawnData {

	/**
	 * Amount of each hit. With one hit per 20 updates, at 20 updates a second this comes to the
	 * same amount per second.
	 */
	private static final float DAMAGE_PER_SECOND = 6.0F;
	private static final int DURATION_TICKS = 100; //5 segundos
	private static final double SPEED = 0.34D;
	/**
	 * A hit needs squared distance within 2.15 squared (about 4.62). The search box is grown by
	 * the same amount first.
	 */
	private static final double HIT_RADIUS = 2.15D;
	private static final int DAMAGE_INTERVAL_TICKS = 20;
	private static final int BLOCK_DAMAGE_INTERVAL_TICKS = 8;
	private static final double BLOCK_DAMAGE_RADIUS = 1.9D;
	/**
	 * Each block pulse adds 0.85, and a block breaks once the sum reaches max(2.0, hardness * 3).
	 * Hardness 0.5 gives a threshold of 2.0, which is met on the third pulse (2.55).
	 */
	private static final float BLOCK_DAMAGE_PER_PULSE = 0.85F;
	private static final float BLOCK_MIN_DAMAGE_TO_BREAK = 2.0F;
	private static final float BLOCK_HARDNESS_DAMAGE_MULTIPLIER = 3.0F;

	/**
	 * Looked up on every damage update to spare the owner and credit the hits; null when built by
	 * the world-only constructor.
	 */
	private UUID ownerId;
	/**
	 * Unit travel direction. Until the owner constructor, spawn data or NBT sets it, the tick
	 * rebuilds it from motion.
	 */
	private Vec3d direction = Vec3d.field_186680_a;
	/**
	 * Age counting up from 0. It also serves as the clock for hit cooldowns and block pulses.
	 */
	private int lifetime;
	/**
	 * Entity id mapped to the lifetime value at which that entity may be hit again.
	 */
	private final Map<Integer, Integer> nextDamageTickByEntity = new HashMap<>();
	/**
	 * Packed block position mapped to accumulated damage. An entry exists only while that block
	 * shows a crack overlay.
	 */
	private final Map<Long, Float> blockDamageProgress = new HashMap<>();

	public EntityBoilingMistCloud(World worldIn) {
		super(worldIn);
		this.func_70105_a(0.2F, 0.2F);
		this.field_70145_X = true;
		this.func_189654_d(true);
	}

	public EntityBoilingMistCloud(World worldIn, EntityPlayer owner) {
		this(worldIn);
		this.ownerId = owner.func_110124_au();

		Vec3d look = owner.func_70040_Z();
		// Uses the normalized look vector, or +Z if it is null or almost zero. The start point is
		// 0.55 blocks ahead along it, from a point above the owner raised by func_70047_e.
		this.direction = (look != null && look.func_189985_c() > 0.0001D) ? look.func_72432_b() : new Vec3d(0.0D, 0.0D, 1.0D);

		Vec3d origin = new Vec3d(owner.field_70165_t, owner.field_70163_u + owner.func_70047_e(), owner.field_70161_v).func_178787_e(this.direction.func_186678_a(0.55D));
		this.func_70107_b(origin.field_72450_a, origin.field_72448_b, origin.field_72449_c);

		this.field_70159_w = this.direction.field_72450_a * SPEED;
		this.field_70181_x = this.direction.field_72448_b * SPEED;
		this.field_70179_y = this.direction.field_72449_c * SPEED;
	}

	@Override
	protected void func_70088_a() {
	}

	@Override
	public void func_70071_h_() {
		super.func_70071_h_();
		// If the direction is almost zero, it is rebuilt from the motion fields. If those are also
		// almost zero, the cloud is removed at once.
		if (this.direction.func_189985_c() < 0.0001D) {
			this.direction = new Vec3d(this.field_70159_w, this.field_70181_x, this.field_70179_y);
			if (this.direction.func_189985_c() < 0.0001D) {
				this.func_70106_y();
				return;
			}
			this.direction = this.direction.func_72432_b();
		}

		// Position becomes the current one plus direction * 0.34, with no movement check. Motion
		// is kept in step for the particles and rotation.
		Vec3d step = this.direction.func_186678_a(SPEED);
		this.field_70159_w = step.field_72450_a;
		this.field_70181_x = step.field_72448_b;
		this.field_70179_y = step.field_72449_c;
		this.func_70107_b(this.field_70165_t + step.field_72450_a, this.field_70163_u + step.field_72448_b, this.field_70161_v + step.field_72449_c);

		if (this.field_70170_p.field_72995_K) {
			spawnMistParticles();
		} else {
			applyDamageToEntities();
			// Block pulses run when lifetime is a multiple of 8 (0, 8, 16, ...), checked before
			// the increment below.
			if (this.lifetime % BLOCK_DAMAGE_INTERVAL_TICKS == 0) {
				damageNearbyBlocks();
			}
		}

		// Yaw is atan2(z, x) in degrees minus 90; pitch is atan2(y, horizontal length).
		this.field_70177_z = (float) (MathHelper.func_181159_b(step.field_72449_c, step.field_72450_a) * (180D / Math.PI)) - 90.0F;
		this.field_70125_A = (float) (MathHelper.func_181159_b(step.field_72448_b, MathHelper.func_76133_a(step.field_72450_a * step.field_72450_a + step.field_72449_c * step.field_72449_c)) * (180D / Math.PI));

		this.lifetime++;
		// This runs on both sides, so client and server each remove the cloud after 100 updates.
		if (this.lifetime >= DURATION_TICKS) {
			this.func_70106_y();
		}
	}

	private void applyDamageToEntities() {
		// If the UUID is unset or no player with it is found in this world, damage uses the fixed
		// DamageSource.field_76376_m, which credits no one.
		EntityPlayer owner = this.ownerId != null ? this.field_70170_p.func_152378_a(this.ownerId) : null;
		DamageSource source;
		if (owner != null) {
			source = DamageSource.func_76365_a(owner);
		} else {
			source = DamageSource.field_76376_m;
		}

		AxisAlignedBB area = this.func_174813_aQ().func_186662_g(HIT_RADIUS);
		List<EntityLivingBase> targets = this.field_70170_p.func_72872_a(EntityLivingBase.class, area);
		for (EntityLivingBase target : targets) {
			if (target == null || !target.func_70089_S()) {
				continue;
			}
			if (owner != null && target == owner) {
				continue;
			}
			if (target.func_70068_e(this) > (HIT_RADIUS * HIT_RADIUS)) {
				continue;
			}

			int id = target.func_145782_y();
			// An entity not hit before defaults to 0, so it is hit on first contact. If hit at
			// lifetime 13, it is next eligible at 33.
			int nextTick = this.nextDamageTickByEntity.containsKey(id) ? this.nextDamageTickByEntity.get(id) : 0;
			if (this.lifetime < nextTick) {
				continue;
			}

			if (target.func_70097_a(source, DAMAGE_PER_SECOND)) {
				target.field_70133_I = true;
			}
			// The cooldown is set even when the damage call returns false, so a refused hit still
			// waits the full interval.
			this.nextDamageTickByEntity.put(id, this.lifetime + DAMAGE_INTERVAL_TICKS);
		}
	}

	private void damageNearbyBlocks() {
		// Scans the integer cube around the cloud and keeps blocks whose centre is within 1.9. At
		// x = 10.3 the x range is floor(8.4) = 8 to floor(12.2) = 12.
		int minX = MathHelper.func_76128_c(this.field_70165_t - BLOCK_DAMAGE_RADIUS);
		int maxX = MathHelper.func_76128_c(this.field_70165_t + BLOCK_DAMAGE_RADIUS);
		int minY = MathHelper.func_76128_c(this.field_70163_u - BLOCK_DAMAGE_RADIUS);
		int maxY = MathHelper.func_76128_c(this.field_70163_u + BLOCK_DAMAGE_RADIUS);
		int minZ = MathHelper.func_76128_c(this.field_70161_v - BLOCK_DAMAGE_RADIUS);
		int maxZ = MathHelper.func_76128_c(this.field_70161_v + BLOCK_DAMAGE_RADIUS);

		for (int x = minX; x <= maxX; x++) {
			for (int y = minY; y <= maxY; y++) {
				for (int z = minZ; z <= maxZ; z++) {
					BlockPos pos = new BlockPos(x, y, z);
					if (getDistanceSqToBlockCenter(pos) > (BLOCK_DAMAGE_RADIUS * BLOCK_DAMAGE_RADIUS)) {
						continue;
					}
					damageBlockAt(pos);
				}
			}
		}
	}

	private void damageBlockAt(BlockPos pos) {
		long posKey = pos.func_177986_g();
		// Each early return below clears progress for a block that cannot be damaged. That covers
		// a failed world check, air or liquid, the two excluded blocks or any block with a tile
		// entity, and hardness below 0 or above 8.
		if (!this.field_70170_p.func_175667_e(pos)) {
			clearBlockDamage(pos, posKey);
			return;
		}

		IBlockState state = this.field_70170_p.func_180495_p(pos);
		Material material = state.func_185904_a();
		if (material == Material.field_151579_a || material.func_76224_d()) {
			clearBlockDamage(pos, posKey);
			return;
		}

		Block block = state.func_177230_c();
		if (block == Blocks.field_150357_h || block == Blocks.field_180401_cv || block.hasTileEntity(state)) {
			clearBlockDamage(pos, posKey);
			return;
		}

		float hardness = state.func_185887_b(this.field_70170_p, pos);
		if (hardness < 0.0F || hardness > 8.0F) {
			clearBlockDamage(pos, posKey);
			return;
		}

		float accumulated = this.blockDamageProgress.containsKey(posKey) ? this.blockDamageProgress.get(posKey) : 0.0F;
		accumulated += BLOCK_DAMAGE_PER_PULSE;
		// Hardness 1.5 needs 4.5. Hardness 0.3 gives 0.9, which the floor raises to 2.0.
		float breakThreshold = Math.max(BLOCK_MIN_DAMAGE_TO_BREAK, hardness * BLOCK_HARDNESS_DAMAGE_MULTIPLIER);

		if (accumulated >= breakThreshold) {
			this.field_70170_p.func_175698_g(pos);
			this.field_70170_p.func_175718_b(2001, pos, Block.func_176210_f(state));
			// Progress is cleared after breaking so no overlay stays on the empty position.
			clearBlockDamage(pos, posKey);
			return;
		}

		this.blockDamageProgress.put(posKey, accumulated);
		// Stage is progress share times 10, clamped to 0..9. For 0.85 of 4.5 that is 1.88, giving
		// stage 1.
		int breakStage = Math.min(9, Math.max(0, (int) ((accumulated / breakThreshold) * 10.0F)));
		this.field_70170_p.func_175715_c(getBreakerId(pos), pos, breakStage);
	}

	/**
	 * Sends stage -1 to remove the overlay, but only for a block with tracked progress.
	 */
	private void clearBlockDamage(BlockPos pos, long posKey) {
		if (!this.blockDamageProgress.containsKey(posKey)) {
			return;
		}
		this.blockDamageProgress.remove(posKey);
		this.field_70170_p.func_175715_c(getBreakerId(pos), pos, -1);
	}

	private int getBreakerId(BlockPos pos) {
		// Mixes this entity's id with the position hash so each block gets its own overlay id. The
		// clearing calls rely on the same formula to reach it.
		return this.func_145782_y() * 31 + pos.hashCode();
	}

	private void spawnMistParticles() {
		// Builds a frame around the travel direction. right = forward x up, or forward x X-axis
		// when travel is straight up or down, and up = right x forward.
		Vec3d forward = this.direction.func_72432_b();
		Vec3d right = forward.func_72431_c(new Vec3d(0.0D, 1.0D, 0.0D));
		if (right.func_189985_c() < 0.0001D) {
			right = forward.func_72431_c(new Vec3d(1.0D, 0.0D, 0.0D));
		}
		right = right.func_72432_b();
		Vec3d up = right.func_72431_c(forward).func_72432_b();

		for (int i = 0; i < 10; i++) {
			// Ten particles sit on a ring 0.25 to 1.45 blocks out in that plane, with jitter, and
			// drift at a fraction of the cloud's motion. Even indices also add smoke.
			double spread = 0.25D + this.field_70146_Z.nextDouble() * 1.2D;
			double angle = this.field_70146_Z.nextDouble() * Math.PI * 2.0D;
			Vec3d offset = right.func_186678_a(Math.cos(angle) * spread).func_178787_e(up.func_186678_a(Math.sin(angle) * spread));

			double px = this.field_70165_t + offset.field_72450_a;
			double py = this.field_70163_u + offset.field_72448_b + (this.field_70146_Z.nextDouble() - 0.5D) * 0.4D;
			double pz = this.field_70161_v + offset.field_72449_c;

			double vx = this.field_70159_w * 0.15D + (this.field_70146_Z.nextDouble() - 0.5D) * 0.03D;
			double vy = this.field_70181_x * 0.05D + (this.field_70146_Z.nextDouble() - 0.5D) * 0.02D;
			double vz = this.field_70179_y * 0.15D + (this.field_70146_Z.nextDouble() - 0.5D) * 0.03D;

			this.field_70170_p.func_175688_a(EnumParticleTypes.CLOUD, px, py, pz, vx, vy, vz);
			if (i % 2 == 0) {
				this.field_70170_p.func_175688_a(EnumParticleTypes.SMOKE_NORMAL, px, py, pz, vx * 0.7D, vy * 0.6D, vz * 0.7D);
			}
		}
	}

	private double getDistanceSqToBlockCenter(BlockPos pos) {
		double cx = pos.func_177958_n() + 0.5D;
		double cy = pos.func_177956_o() + 0.5D;
		double cz = pos.func_177952_p() + 0.5D;
		double dx = cx - this.field_70165_t;
		double dy = cy - this.field_70163_u;
		double dz = cz - this.field_70161_v;
		return (dx * dx) + (dy * dy) + (dz * dz);
	}

	@Override
	public void writeSpawnData(ByteBuf buffer) {
		// Only the direction is sent; readSpawnData must read x, y, z in this same order.
		buffer.writeDouble(this.direction.field_72450_a);
		buffer.writeDouble(this.direction.field_72448_b);
		buffer.writeDouble(this.direction.field_72449_c);
	}

	@Override
	public void readSpawnData(ByteBuf additionalData) {
		double x = additionalData.readDouble();
		double y = additionalData.readDouble();
		double z = additionalData.readDouble();
		this.direction = new Vec3d(x, y, z);
		// Rebuilds the client's motion from the received direction.
		this.field_70159_w = x * SPEED;
		this.field_70181_x = y * SPEED;
		this.field_70179_y = z * SPEED;
	}

	@Override
	protected void func_70037_a(NBTTagCompound compound) {
		if (compound.func_186855_b("Owner")) {
			this.ownerId = compound.func_186857_a("Owner");
		}
		// Motion, cooldowns and block progress are not saved; the next update rebuilds motion from
		// the restored direction.
		this.lifetime = compound.func_74762_e("Lifetime");
		this.direction = new Vec3d(compound.func_74769_h("DirX"), compound.func_74769_h("DirY"), compound.func_74769_h("DirZ"));
	}

	@Override
	protected void func_70014_b(NBTTagCompound compound) {
		if (this.ownerId != null) {
			compound.func_186854_a("Owner", this.ownerId);
		}
		compound.func_74768_a("Lifetime", this.lifetime);
		compound.func_74780_a("DirX", this.direction.field_72450_a);
		compound.func_74780_a("DirY", this.direction.field_72448_b);
		compound.func_74780_a("DirZ", this.direction.field_72449_c);
	}

	@Override
	public boolean func_70067_L() {
		return false;
	}

	@Override
	public boolean func_70104_M() {
		return false;
	}

	@Override
	public void func_70106_y() {
		// On the server, every overlay still shown is reset to -1 using the same overlay ids. The
		// map is then emptied, so later calls send nothing.
		if (!this.field_70170_p.field_72995_K && !this.blockDamageProgress.isEmpty()) {
			for (Long posKey : this.blockDamageProgress.keySet()) {
				BlockPos pos = BlockPos.func_177969_a(posKey);
				this.field_70170_p.func_175715_c(getBreakerId(pos), pos, -1);
			}
			this.blockDamageProgress.clear();
		}
		super.func_70106_y();
	}
}
