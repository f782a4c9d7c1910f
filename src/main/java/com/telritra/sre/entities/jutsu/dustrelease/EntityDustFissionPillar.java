/*
 * Spawns a short-lived straight beam that starts just in front of its owning player, points along
 * their look direction and damages living entities near that line. Each tick the entity finds the
 * owner by UUID and rebuilds the beam's start, unit direction and block-clipped length in
 * updateBeamFromOwner. It then moves to the start and, on the server only, runs applyDamage, which
 * tests each candidate by projecting its centre onto the beam. The hitEntities set limits each
 * target to one successful hit over the twenty-tick life. Start, direction and length reach
 * clients through the spawn data, and getVisualAlpha turns lifeTicks into a fade for rendering.
 */
package com.telritra.sre.entities.jutsu.dustrelease;

import io.netty.buffer.ByteBuf;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.registry.IEntityAdditionalSpawnData;

public class EntityDustFissionPillar extends Entity implements IEntityAdditionalSpawnData {

	public static final double RANGE = 28.0D;
	public static final float DAMAGE = 65.0F;
	public static final float RADIUS = 0.90F;

	/**
	 * Both client and server count lifeTicks up to this, so the client fade ends when the server
	 * removes the beam.
	 */
	private static final int LIFE_TICKS = 20;
	private static final double FORWARD_OFFSET = 0.72D;
	/**
	 * Added to the bottom of the owner's bounding box to reach body height; the start is then
	 * pushed FORWARD_OFFSET blocks along the look vector.
	 */
	private static final double BODY_HEIGHT_OFFSET = 1.03D;

	private UUID ownerId;
	private Vec3d startPos = Vec3d.field_186680_a;
	private Vec3d direction = new Vec3d(0.0D, 0.0D, 1.0D);
	private double length = RANGE;
	private int lifeTicks;
	/**
	 * Entity ids this beam has already damaged; an id is added only when the attack was accepted.
	 */
	private final Set<Integer> hitEntities = new HashSet<>();

	public EntityDustFissionPillar(World worldIn) {
		super(worldIn);
		// The beam's geometry lives in startPos, direction and length, not in this tiny box, so
		// the entity itself neither collides nor falls.
		func_70105_a(0.1F, 0.1F);
		this.field_70145_X = true;
		func_189654_d(true);
	}

	public EntityDustFissionPillar(World worldIn, EntityPlayer owner) {
		this(worldIn);
		this.ownerId = owner != null ? owner.func_110124_au() : null;
		updateBeamFromOwner(owner);
		// Previous position is set too, so interpolation starts at the beam start rather than at
		// the world origin.
		this.func_70107_b(startPos.field_72450_a, startPos.field_72448_b, startPos.field_72449_c);
		this.field_70169_q = startPos.field_72450_a;
		this.field_70167_r = startPos.field_72448_b;
		this.field_70166_s = startPos.field_72449_c;
	}

	/**
	 * No synced data entries; clients get beam state from the spawn data and then recompute it
	 * each tick from the owner.
	 */
	@Override
	protected void func_70088_a() {
	}

	@Override
	public void func_70071_h_() {
		super.func_70071_h_();

		field_70159_w = 0.0D;
		field_70181_x = 0.0D;
		field_70179_y = 0.0D;

		// The beam follows its owner and vanishes once the owner is gone
		EntityPlayer owner = getOwner();
		if (owner == null || !owner.func_70089_S()) {
			func_70106_y();
			return;
		}

		// Recomputed every tick, so the beam follows the owner turning and moving and is clipped
		// again against blocks.
		updateBeamFromOwner(owner);
		func_70107_b(startPos.field_72450_a, startPos.field_72448_b, startPos.field_72449_c);

		if (!field_70170_p.field_72995_K) {
			applyDamage(owner);
		}

		lifeTicks++;
		// A beam created at lifeTicks 0 can deal damage on up to 20 ticks and is removed on the
		// tick the counter reaches 20.
		if (lifeTicks >= LIFE_TICKS) {
			func_70106_y();
		}
	}

	private void updateBeamFromOwner(EntityPlayer owner) {
		Vec3d look = owner.func_70040_Z();
		// A zero-length look vector cannot be normalised, so +Z is used instead; either way
		// direction has unit length, which projectionAlongRay relies on.
		Vec3d forward = look.func_189985_c() > 1.0E-5D
				? look.func_72432_b()
				: new Vec3d(0.0D, 0.0D, 1.0D);
		Vec3d bodyOrigin = new Vec3d(owner.field_70165_t, owner.func_174813_aQ().field_72338_b + BODY_HEIGHT_OFFSET, owner.field_70161_v);
		this.startPos = bodyOrigin.func_178787_e(forward.func_186678_a(FORWARD_OFFSET));
		this.direction = forward;

		// Shorten the beam to the first block it hits
		Vec3d maxEnd = startPos.func_178787_e(direction.func_186678_a(RANGE));
		// Liquids and blocks without a collision box do not stop the trace.
		RayTraceResult blockHit = field_70170_p.func_147447_a(startPos, maxEnd, false, true, false);
		if (blockHit != null && blockHit.field_72313_a == RayTraceResult.Type.BLOCK && blockHit.field_72307_f != null) {
			// A wall hit 10 blocks ahead gives length 10 instead of 28, so nothing behind it is
			// damaged.
			this.length = startPos.func_72438_d(blockHit.field_72307_f);
		} else {
			this.length = RANGE;
		}
	}

	private void applyDamage(EntityPlayer owner) {
		Vec3d end = startPos.func_178787_e(direction.func_186678_a(length));
		// The box spanning start to end is grown by RADIUS + 1.2 = 2.1 blocks on every side as a
		// loose prefilter; the projection and distance checks below decide the hit.
		AxisAlignedBB search = new AxisAlignedBB(
				startPos.field_72450_a, startPos.field_72448_b, startPos.field_72449_c,
				end.field_72450_a, end.field_72448_b, end.field_72449_c)
				.func_186662_g(RADIUS + 1.2D);

		List<EntityLivingBase> targets = field_70170_p.func_72872_a(EntityLivingBase.class, search);
		for (EntityLivingBase target : targets) {
			if (target == null || !target.func_70089_S() || target == owner) {
				continue;
			}
			// Each entity is damaged at most once per beam
			if (hitEntities.contains(target.func_145782_y())) {
				continue;
			}

			// The target is tested at its vertical centre, posY plus half its height.
			Vec3d point = new Vec3d(target.field_70165_t, target.field_70163_u + (target.field_70131_O * 0.5D), target.field_70161_v);
			double along = projectionAlongRay(point, startPos, direction);
			// Points behind the start or past the clipped end are skipped.
			if (along < 0.0D || along > length) {
				continue;
			}

			double distance = distanceToRay(point, startPos, direction, along);
			// Tolerance grows with target width, never below 0.25: a 0.6-wide player gets 0.9 +
			// 0.3 = 1.2 blocks from the line.
			double allowed = RADIUS + Math.max(target.field_70130_N * 0.5D, 0.25D);
			// A target that refuses the damage, for example while briefly invulnerable after an
			// earlier hit, is not recorded and is tried again on the next tick.
			if (distance <= allowed && target.func_70097_a(DamageSource.func_76365_a(owner), DAMAGE)) {
				hitEntities.add(target.func_145782_y());
			}
		}
	}

	/**
	 * The dot product equals the distance along the beam only because dir has unit length.
	 */
	private double projectionAlongRay(Vec3d point, Vec3d start, Vec3d dir) {
		Vec3d rel = point.func_178788_d(start);
		return rel.func_72430_b(dir);
	}

	private double distanceToRay(Vec3d point, Vec3d start, Vec3d dir, double along) {
		Vec3d closest = start.func_178787_e(dir.func_186678_a(along));
		return point.func_72438_d(closest);
	}

	private EntityPlayer getOwner() {
		return ownerId == null ? null : field_70170_p.func_152378_a(ownerId);
	}

	public Vec3d getRenderDirection() {
		return direction;
	}

	public double getRenderLength() {
		return length;
	}

	/**
	 * Fades in 3.5 times and out 2.1 times faster than progress: at lifeTicks 2 progress is 0.1,
	 * giving min(0.35, 1) = 0.35; opacity is full from about tick 5.7 to 10.5, and at tick 19 it
	 * is 0.105.
	 */
	public float getVisualAlpha(float partialTicks) {
		float progress = (lifeTicks + partialTicks) / (float) LIFE_TICKS;
		float fadeIn = Math.min(1.0F, progress * 3.5F);
		float fadeOut = Math.min(1.0F, (1.0F - progress) * 2.1F);
		return Math.max(0.0F, Math.min(1.0F, Math.min(fadeIn, fadeOut)));
	}

	@Override
	public boolean func_70067_L() {
		return false;
	}

	@Override
	public boolean func_70097_a(DamageSource source, float amount) {
		return false;
	}

	@Override
	protected void func_70037_a(NBTTagCompound compound) {
		if (compound.func_186855_b("Owner")) {
			this.ownerId = compound.func_186857_a("Owner");
		}
		this.startPos = new Vec3d(
				compound.func_74769_h("StartX"),
				compound.func_74769_h("StartY"),
				compound.func_74769_h("StartZ"));
		this.direction = new Vec3d(
				compound.func_74769_h("DirX"),
				compound.func_74769_h("DirY"),
				compound.func_74769_h("DirZ"));
		this.length = compound.func_74769_h("Length");
		this.lifeTicks = compound.func_74762_e("LifeTicks");
	}

	@Override
	protected void func_70014_b(NBTTagCompound compound) {
		if (ownerId != null) {
			compound.func_186854_a("Owner", ownerId);
		}
		compound.func_74780_a("StartX", startPos.field_72450_a);
		compound.func_74780_a("StartY", startPos.field_72448_b);
		compound.func_74780_a("StartZ", startPos.field_72449_c);
		compound.func_74780_a("DirX", direction.field_72450_a);
		compound.func_74780_a("DirY", direction.field_72448_b);
		compound.func_74780_a("DirZ", direction.field_72449_c);
		compound.func_74780_a("Length", length);
		compound.func_74768_a("LifeTicks", lifeTicks);
	}

	/**
	 * The owner flag, the optional two UUID longs, then start, direction and length as doubles;
	 * readSpawnData must read in exactly this order. lifeTicks is not sent, so clients start
	 * counting from zero.
	 */
	@Override
	public void writeSpawnData(ByteBuf buffer) {
		buffer.writeBoolean(ownerId != null);
		if (ownerId != null) {
			buffer.writeLong(ownerId.getMostSignificantBits());
			buffer.writeLong(ownerId.getLeastSignificantBits());
		}
		buffer.writeDouble(startPos.field_72450_a);
		buffer.writeDouble(startPos.field_72448_b);
		buffer.writeDouble(startPos.field_72449_c);
		buffer.writeDouble(direction.field_72450_a);
		buffer.writeDouble(direction.field_72448_b);
		buffer.writeDouble(direction.field_72449_c);
		buffer.writeDouble(length);
	}

	@Override
	public void readSpawnData(ByteBuf additionalData) {
		if (additionalData.readBoolean()) {
			long most = additionalData.readLong();
			long least = additionalData.readLong();
			this.ownerId = new UUID(most, least);
		}
		this.startPos = new Vec3d(
				additionalData.readDouble(),
				additionalData.readDouble(),
				additionalData.readDouble());
		this.direction = new Vec3d(
				additionalData.readDouble(),
				additionalData.readDouble(),
				additionalData.readDouble());
		this.length = additionalData.readDouble();
		this.func_70107_b(startPos.field_72450_a, startPos.field_72448_b, startPos.field_72449_c);
	}
}
