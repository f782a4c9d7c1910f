/*
 * A gravity-free projectile that damages the first entity it hits, sets that entity burning for 3
 * seconds, and ends on any impact. Range is the straight-line distance from a start point, either
 * the thrower's eye or the first position reached after a tick, and the boulder ends on the server
 * once 40 blocks away. During its first three ticks it passes through its thrower. Damage and
 * start point are saved in NBT so both survive reloads.
 */
package com.telritra.sre.entities.jutsu.lavarelease;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.projectile.EntityThrowable;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

public class EntityLavaBoulder extends EntityThrowable {
	/**
	 * Straight-line distance from startPos, not path length.
	 */
	private static final double MAX_RANGE = 40.0;
	/**
	 * While ticks existed are at or below this, a hit on the thrower is ignored.
	 */
	private static final int SAFE_OWNER_TICKS = 3;
	private static final float DEFAULT_DAMAGE = 10.0F;

	private Vec3d startPos;
	/**
	 * Stays at 10 for the world-only constructor and when NBT lacks Damage.
	 */
	private float damage = DEFAULT_DAMAGE;

	public EntityLavaBoulder(World worldIn) {
		super(worldIn);
		this.func_189654_d(true);
		this.func_70105_a(0.46F, 0.46F);
	}

	public EntityLavaBoulder(World worldIn, EntityLivingBase throwerIn,
			float damage) {
		super(worldIn, throwerIn);
		this.func_189654_d(true);
		this.func_70105_a(0.46F, 0.46F);
		// Clamped to at least 0.1, so a zero or negative argument still deals some damage.
		this.damage = Math.max(0.1F, damage);
		this.startPos = throwerIn != null ? new Vec3d(throwerIn.field_70165_t, throwerIn.field_70163_u + throwerIn.func_70047_e(), throwerIn.field_70161_v)
				: null;
	}

	@Override
	public void func_70071_h_() {
		super.func_70071_h_();

		// Without a thrower or saved start keys, the first position after moving becomes the
		// start, giving a full 40 blocks from there.
		if (this.startPos == null) {
			this.startPos = this.func_174791_d();
		}

		// Example: launched from an eye at (0,65,0), it ends on the server once it reaches
		// (40,65,0) or any point 40 or more blocks away.
		if (!this.field_70170_p.field_72995_K
				&& this.func_174791_d().func_72438_d(this.startPos) >= MAX_RANGE) {
			this.func_70106_y();
			return;
		}

		// The client draws one lava and one smoke particle on every even tick count.
		if (this.field_70170_p.field_72995_K && this.field_70173_aa % 2 == 0) {
			this.field_70170_p.func_175688_a(EnumParticleTypes.LAVA, this.field_70165_t,
					this.field_70163_u, this.field_70161_v, 0.0, 0.0, 0.0, new int[0]);
			this.field_70170_p.func_175688_a(EnumParticleTypes.SMOKE_NORMAL, this.field_70165_t,
					this.field_70163_u, this.field_70161_v, 0.0, 0.0, 0.0, new int[0]);
		}
	}

	@Override
	protected void func_70184_a(RayTraceResult result) {
		if (this.field_70170_p.field_72995_K) {
			return;
		}

		EntityLivingBase thrower = this.func_85052_h() instanceof EntityLivingBase
				? this.func_85052_h() : null;
		if (result.field_72308_g != null) {
			// Hits on the thrower are ignored during the first few ticks.
			if (thrower != null && result.field_72308_g == thrower
					&& this.field_70173_aa <= SAFE_OWNER_TICKS) {
				// Returning without ending keeps the boulder flying past the thrower, so it can
				// still hit something else.
				return;
			}

			// Without a thrower, the static field_76377_j source is used.
			DamageSource source = thrower != null
					? DamageSource.func_76356_a(this, thrower)
					: DamageSource.field_76377_j;
			result.field_72308_g.func_70097_a(source, this.damage);
			result.field_72308_g.func_70015_d(3);
		}

		// Block hits and any entity hit that is not ignored both end the boulder; blocks receive
		// no other effect.
		this.func_70106_y();
	}

	@Override
	protected float func_70185_h() {
		return 0.0F;
	}

	@Override
	public void func_70037_a(NBTTagCompound compound) {
		super.func_70037_a(compound);
		// Without Damage the default applies; without StartX, startPos stays null and is reset on
		// the next tick.
		this.damage = compound.func_74764_b("Damage") ? compound.func_74760_g("Damage")
				: DEFAULT_DAMAGE;
		if (compound.func_74764_b("StartX")) {
			this.startPos = new Vec3d(compound.func_74769_h("StartX"),
					compound.func_74769_h("StartY"), compound.func_74769_h("StartZ"));
		}
	}

	@Override
	public void func_70014_b(NBTTagCompound compound) {
		super.func_70014_b(compound);
		compound.func_74776_a("Damage", this.damage);
		// StartX decides on load whether all three start keys are read.
		if (this.startPos != null) {
			compound.func_74780_a("StartX", this.startPos.field_72450_a);
			compound.func_74780_a("StartY", this.startPos.field_72448_b);
			compound.func_74780_a("StartZ", this.startPos.field_72449_c);
		}
	}
}
