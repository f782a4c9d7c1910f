/*
 * Sends a row of short-lived flowing lava forward from a player, one block per tick out to 18
 * blocks, damaging, igniting and knocking back each living entity it reaches once. The server
 * moves the entity along a flat direction from the cast origin, places up to 11 lava blocks across
 * the path in air or liquid at each step, and counts each one down, clearing it and nearby
 * non-source lava when its time runs out. Clients advance the same distance but draw particles at
 * the position synced from the server. At full range the entity waits until no tracked lava is
 * left, then removes itself.
 */
package com.telritra.sre.entities.jutsu.lavarelease;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.block.BlockLiquid;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

public class EntityLavaWave extends Entity {
	/**
	 * At 1 block per tick the wave reaches full range after 18 ticks.
	 */
	private static final int MAX_RANGE = 18;
	private static final float SPEED = 1.0F;
	private static final float DAMAGE = 28.0F;
	/**
	 * Half-width of the damage box and radius of the particle disc.
	 */
	private static final float WIDTH_RADIUS = 5.5F;
	/**
	 * Number of server ticks each placed lava block lasts before it is cleared.
	 */
	private static final int BLOCK_LIFE = 12;
	private static final float KNOCKBACK = 1.35F;

	private UUID ownerId;
	private Vec3d direction = Vec3d.field_186680_a;
	private Vec3d origin = Vec3d.field_186680_a;
	/**
	 * Distance travelled from the origin along the direction.
	 */
	private double distance;
	private final Set<UUID> hitEntities = new HashSet<UUID>();
	private final List<TempBlock> tempBlocks = new ArrayList<TempBlock>();

	/**
	 * A placed lava position paired with the ticks it has left.
	 */
	private static class TempBlock {
		final BlockPos pos;
		int ticks;

		TempBlock(BlockPos pos, int ticks) {
			this.pos = pos;
			this.ticks = ticks;
		}
	}

	public EntityLavaWave(World worldIn) {
		super(worldIn);
		this.func_70105_a(0.1F, 0.1F);
	}

	public EntityLavaWave(World worldIn, EntityPlayer owner) {
		this(worldIn);
		this.ownerId = owner.func_110124_au();
		Vec3d look = owner.func_70040_Z();
		this.direction = new Vec3d(look.field_72450_a, 0.0D, look.field_72449_c);
		if (this.direction.func_189985_c() < 0.0001D) {
			this.direction = new Vec3d(0.0D, 0.0D, 1.0D);
		}
		this.direction = this.direction.func_72432_b();
		// The origin is the player's feet position.
		this.origin = owner.func_174791_d();
		this.func_70107_b(owner.field_70165_t, owner.field_70163_u, owner.field_70161_v);
	}

	@Override
	protected void func_70088_a() {
	}

	@Override
	public void func_70071_h_() {
		super.func_70071_h_();

		// The countdown runs before the range check, so lava keeps clearing after the wave stops.
		if (!this.field_70170_p.field_72995_K) {
			this.updateTempBlocks();
		}

		// Past full range the wave only waits for its temporary lava to clear
		if (this.distance >= MAX_RANGE) {
			if (!this.field_70170_p.field_72995_K && this.tempBlocks.isEmpty()) {
				this.func_70106_y();
			}
			return;
		}

		// distance advances on both sides; client particles use the position synced from the server.
		this.distance += SPEED;
		Vec3d center = this.origin.func_178787_e(this.direction.func_186678_a(this.distance));

		if (this.field_70170_p.field_72995_K) {
			this.spawnParticles(this.func_174791_d());
		} else {
			this.func_70107_b(center.field_72450_a, center.field_72448_b, center.field_72449_c);
			this.spawnLavaFront(center);
			this.applyDamage(center);
		}
	}

	private void spawnLavaFront(Vec3d center) {
		// (px, pz) is the horizontal perpendicular of the direction; for example a direction of
		// (1, 0, 0) gives yaw 0, px 0 and pz 1, so the row runs along z.
		double yaw = Math.atan2(this.direction.field_72449_c, this.direction.field_72450_a);
		double px = -Math.sin(yaw);
		double pz = Math.cos(yaw);

		for (int i = -5; i <= 5; i++) {
			BlockPos pos = new BlockPos(center.field_72450_a + px * i,
					Math.round(center.field_72448_b), center.field_72449_c + pz * i);
			if (this.field_70170_p.func_175623_d(pos)
					|| this.field_70170_p.func_180495_p(pos).func_185904_a().func_76224_d()) {
				// Flowing lava at a non-source level; flag 2 sends the change to clients.
				IBlockState state = Blocks.field_150356_k.func_176223_P()
						.func_177226_a(BlockLiquid.field_176367_b, 7);
				this.field_70170_p.func_180501_a(pos, state, 2);
				this.tempBlocks.add(new TempBlock(pos.func_185334_h(), BLOCK_LIFE));
			}
		}
	}

	private void applyDamage(Vec3d center) {
		// The box spans ±5.5 on x and z and from 1 below to 1.6 above the centre, so it is 11 ×
		// 2.6 × 11.
		AxisAlignedBB area = new AxisAlignedBB(center.field_72450_a - WIDTH_RADIUS,
				center.field_72448_b - 1.0D, center.field_72449_c - WIDTH_RADIUS,
				center.field_72450_a + WIDTH_RADIUS, center.field_72448_b + 1.6D, center.field_72449_c + WIDTH_RADIUS);

		List<EntityLivingBase> entities = this.field_70170_p.func_72872_a(EntityLivingBase.class, area);
		EntityPlayer owner = this.ownerId != null ? this.field_70170_p.func_152378_a(this.ownerId) : null;

		for (EntityLivingBase target : entities) {
			if (target == null || !target.func_70089_S()) {
				continue;
			}
			if (owner != null && target == owner) {
				continue;
			}
			if (!this.hitEntities.add(target.func_110124_au())) {
				continue;
			}

			DamageSource source = owner != null ? DamageSource.func_76365_a(owner) : DamageSource.field_76371_c;
			// Fire and knockback apply only when the damage is accepted; setting the
			// velocity-changed flag sends the new motion to the target's client.
			if (target.func_70097_a(source, DAMAGE)) {
				target.func_70015_d(4);
				target.field_70159_w += this.direction.field_72450_a * KNOCKBACK;
				target.field_70181_x += 0.28D;
				target.field_70179_y += this.direction.field_72449_c * KNOCKBACK;
				target.field_70133_I = true;
			}
		}
	}

	private void updateTempBlocks() {
		Iterator<TempBlock> it = this.tempBlocks.iterator();
		while (it.hasNext()) {
			TempBlock tb = it.next();
			tb.ticks--;
			// A block placed with 12 ticks is cleared on the 12th countdown tick after placement.
			if (tb.ticks <= 0) {
				this.clearLava(tb.pos);
				it.remove();
			}
		}
	}

	// Removes the lava block and any untracked lava that flowed into its neighbours
	private void clearLava(BlockPos pos) {
		// Only lava is removed, so anything else now at the position is kept.
		if (this.field_70170_p.func_180495_p(pos).func_185904_a() == Material.field_151587_i) {
			this.field_70170_p.func_175698_g(pos);
		}
		for (EnumFacing face : EnumFacing.values()) {
			BlockPos off = pos.func_177972_a(face);
			// Tracked neighbours are skipped so lava that still has ticks left is not cleared
			// early. Source blocks are kept.
			IBlockState offState = this.field_70170_p.func_180495_p(off);
			// Only non-tracked flowing lava is cleared, since level 0 marks a source block.
			if (!this.isTracked(off) && offState.func_185904_a() == Material.field_151587_i
					&& offState.func_177230_c() instanceof BlockLiquid
					&& offState.func_177229_b(BlockLiquid.field_176367_b).intValue() != 0) {
				this.field_70170_p.func_175698_g(off);
			}
		}
	}

	/**
	 * Linear scan over the tracked lava list.
	 */
	private boolean isTracked(BlockPos pos) {
		for (TempBlock tb : this.tempBlocks) {
			if (tb.pos.equals(pos)) {
				return true;
			}
		}
		return false;
	}

	private void spawnParticles(Vec3d center) {
		// 70 lava particles at random points in the disc, and smoke on every third one, which is
		// 24 smoke particles.
		for (int i = 0; i < 70; i++) {
			double angle = this.field_70146_Z.nextDouble() * Math.PI * 2.0D;
			double dist = this.field_70146_Z.nextDouble() * WIDTH_RADIUS;
			double x = center.field_72450_a + Math.cos(angle) * dist;
			double z = center.field_72449_c + Math.sin(angle) * dist;
			double y = center.field_72448_b + 0.08D;
			this.field_70170_p.func_175688_a(EnumParticleTypes.LAVA, x, y, z, 0.0D, 0.02D, 0.0D);
			if (i % 3 == 0) {
				this.field_70170_p.func_175688_a(EnumParticleTypes.SMOKE_LARGE, x, y + 0.05D, z, 0.0D, 0.01D, 0.0D);
			}
		}
	}

	@Override
	protected void func_70037_a(NBTTagCompound compound) {
		if (compound.func_186855_b("Owner")) {
			this.ownerId = compound.func_186857_a("Owner");
		}
		this.distance = compound.func_74769_h("Distance");
		this.direction = new Vec3d(compound.func_74769_h("DirX"), compound.func_74769_h("DirY"),
				compound.func_74769_h("DirZ"));
		this.origin = new Vec3d(compound.func_74769_h("OrgX"), compound.func_74769_h("OrgY"),
				compound.func_74769_h("OrgZ"));
	}

	@Override
	protected void func_70014_b(NBTTagCompound compound) {
		if (this.ownerId != null) {
			compound.func_186854_a("Owner", this.ownerId);
		}
		compound.func_74780_a("Distance", this.distance);
		compound.func_74780_a("DirX", this.direction.field_72450_a);
		// The Y component is saved even though the casting constructor always sets it to 0.
		compound.func_74780_a("DirY", this.direction.field_72448_b);
		compound.func_74780_a("DirZ", this.direction.field_72449_c);
		compound.func_74780_a("OrgX", this.origin.field_72450_a);
		compound.func_74780_a("OrgY", this.origin.field_72448_b);
		compound.func_74780_a("OrgZ", this.origin.field_72449_c);
	}
}
