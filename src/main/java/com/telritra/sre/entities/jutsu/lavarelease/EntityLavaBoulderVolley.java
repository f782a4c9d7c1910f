/*
 * A small noclip helper entity that, on the server only, fires TOTAL_BOULDERS lava boulders from
 * its owning player's mouth toward a fixed aim point, scattering each target with Gaussian noise.
 * The owner is found by UUID every tick, and the volley ends when the owner is missing or dead or
 * once all ten are fired. Aim point, count and timer are saved, so a reloaded volley resumes where
 * it stopped.
 */
package com.telritra.sre.entities.jutsu.lavarelease;

import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

public class EntityLavaBoulderVolley extends Entity {

	private static final int TOTAL_BOULDERS = 10;
	/**
	 * With 1, shots go out on ticks 1, 3, 5 and so on up to 19, and the volley ends on tick 21.
	 */
	private static final int SHOT_INTERVAL_TICKS = 1;
	private static final float BOULDER_DAMAGE = 10.0F;
	private static final float BOULDER_SPEED = 2.25F;
	/**
	 * Standard deviations in blocks of the random offset added to the aim point for each shot,
	 * wider horizontally than vertically.
	 */
	private static final double SPREAD_XZ = 2.4;
	private static final double SPREAD_Y = 1.3;

	/**
	 * A player UUID, unlike an entity id, can be looked up again after a reload.
	 */
	private UUID ownerId;
	/**
	 * Stays at the origin until set by the owner constructor or NBT.
	 */
	private Vec3d aimPoint = Vec3d.field_186680_a;
	private int fired;
	private int shotTimer;

	public EntityLavaBoulderVolley(World worldIn) {
		super(worldIn);
		this.func_70105_a(0.1F, 0.1F);
		this.field_70145_X = true;
	}

	public EntityLavaBoulderVolley(World worldIn, EntityPlayer owner,
			Vec3d aimPoint) {
		this(worldIn);
		this.ownerId = owner.func_110124_au();
		// Without an explicit aim, it targets the point 16 blocks along the owner's look from the
		// eye.
		this.aimPoint = aimPoint != null ? aimPoint
				: new Vec3d(owner.field_70165_t, owner.field_70163_u + owner.func_70047_e(), owner.field_70161_v)
						.func_178787_e(owner.func_70040_Z().func_186678_a(16.0));
		// Sits at the owner's feet; shots come from the owner's current mouth, not from here.
		this.func_70107_b(owner.field_70165_t, owner.field_70163_u, owner.field_70161_v);
	}

	@Override
	protected void func_70088_a() {
	}

	@Override
	public void func_70071_h_() {
		super.func_70071_h_();
		if (this.field_70170_p.field_72995_K) {
			return;
		}

		EntityPlayer owner = this.ownerId != null
				? this.field_70170_p.func_152378_a(this.ownerId) : null;
		// The lookup only finds players in this world, so an owner who left or changed dimension
		// also ends the volley.
		if (owner == null || !owner.func_70089_S()) {
			this.func_70106_y();
			return;
		}

		// Checked before firing, so removal comes one tick after the tenth shot.
		if (this.fired >= TOTAL_BOULDERS) {
			this.func_70106_y();
			return;
		}

		if (this.shotTimer > 0) {
			--this.shotTimer;
			return;
		}

		fireSingleBoulder(owner);
		++this.fired;
		this.shotTimer = SHOT_INTERVAL_TICKS;
	}

	private void fireSingleBoulder(EntityPlayer owner) {
		Vec3d mouth = new Vec3d(owner.field_70165_t, owner.field_70163_u + owner.func_70047_e(), owner.field_70161_v)
				.func_178787_e(owner.func_70040_Z().func_72432_b().func_186678_a(0.36));
		double dx = this.field_70170_p.field_73012_v.nextGaussian() * SPREAD_XZ;
		double dy = this.field_70170_p.field_73012_v.nextGaussian() * SPREAD_Y;
		double dz = this.field_70170_p.field_73012_v.nextGaussian() * SPREAD_XZ;
		// Example: aim (10,64,0) with draws 0.5, -1 and 0.2 gives target (11.2,62.7,0.48).
		Vec3d randomTarget = this.aimPoint.func_72441_c(dx, dy, dz);
		Vec3d shot = randomTarget.func_178788_d(mouth);
		// A target within 0.01 blocks of the mouth falls back to the owner's look vector.
		if (shot.func_189985_c() < 1.0E-4) {
			shot = owner.func_70040_Z();
		}
		shot = shot.func_72432_b();

		// The boulder's constructor records the owner's eye as its range start before it is moved
		// 0.1 below the mouth.
		EntityLavaBoulder boulder = new EntityLavaBoulder(this.field_70170_p, owner,
				BOULDER_DAMAGE);
		boulder.func_70107_b(mouth.field_72450_a, mouth.field_72448_b - 0.1, mouth.field_72449_c);
		// Zero inaccuracy; the only scatter comes from the Gaussian target.
		boulder.func_70186_c(shot.field_72450_a, shot.field_72448_b, shot.field_72449_c, BOULDER_SPEED, 0.0F);
		this.field_70170_p.func_72838_d(boulder);
	}

	@Override
	protected void func_70037_a(NBTTagCompound compound) {
		// Without Owner, ownerId stays null and the volley ends on its first server tick.
		if (compound.func_186855_b("Owner")) {
			this.ownerId = compound.func_186857_a("Owner");
		}
		this.aimPoint = new Vec3d(compound.func_74769_h("AimX"),
				compound.func_74769_h("AimY"), compound.func_74769_h("AimZ"));
		// Missing keys read as 0, so a compound without them restarts a full volley aimed at the
		// origin.
		this.fired = compound.func_74762_e("Fired");
		this.shotTimer = compound.func_74762_e("ShotTimer");
	}

	@Override
	protected void func_70014_b(NBTTagCompound compound) {
		if (this.ownerId != null) {
			compound.func_186854_a("Owner", this.ownerId);
		}
		compound.func_74780_a("AimX", this.aimPoint.field_72450_a);
		compound.func_74780_a("AimY", this.aimPoint.field_72448_b);
		compound.func_74780_a("AimZ", this.aimPoint.field_72449_c);
		compound.func_74768_a("Fired", this.fired);
		compound.func_74768_a("ShotTimer", this.shotTimer);
	}
}
