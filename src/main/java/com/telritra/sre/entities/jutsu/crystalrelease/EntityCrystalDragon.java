/*
 * A spell projectile that, when built from a player, plans a path: a start point behind the
 * player, a rise point above the player's head, and a target found by a search along the look
 * direction. Each tick it first eases along a sideways arc from start to rise, then steers toward
 * the fixed target at constant speed, keeping a short trail of past positions for drawing. On the
 * server it checks the segment moved each tick for blocks and living entities, damages the nearest
 * eligible one and removes itself; reaching the target or using up the dash ticks detonates at the
 * target point. Path state reaches clients through spawn data and is written to and read from NBT.
 */
package com.telritra.sre.entities.jutsu.crystalrelease;

import io.netty.buffer.ByteBuf;

import java.util.List;
import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.registry.IEntityAdditionalSpawnData;

public class EntityCrystalDragon extends Entity implements IEntityAdditionalSpawnData {
  private static final float DAMAGE = 40.0F;
  private static final int RISE_TICKS = 16;
  private static final int DASH_MAX_TICKS = 34;
  /**
   * Hard cap of 16 + 34 + 6 = 56 ticks that removes the entity even if neither phase has ended it.
   */
  private static final int MAX_LIFETIME = RISE_TICKS + DASH_MAX_TICKS + 6;
  private static final double DASH_SPEED = 1.12D;
  private static final double TARGET_RANGE = 36.0D;
  /**
   * Used both to grow the per-tick sweep box and as the half-size of the detonation cube, which is
   * 1.0 block wide.
   */
  private static final double HIT_RADIUS = 0.5D;
  /**
   * The dash ends once the entity is within 0.75 blocks of the target point.
   */
  private static final double IMPACT_RADIUS = 0.75D;
  private static final int TAIL_SEGMENTS = 7;

  private UUID ownerId;
  private Vec3d startPos = Vec3d.field_186680_a;
  private Vec3d risePos = Vec3d.field_186680_a;
  private Vec3d targetPos = Vec3d.field_186680_a;
  private Vec3d direction = new Vec3d(0.0D, 0.0D, 1.0D);
  /**
   * Zero means rising and any other value means dashing; phaseTicks counts ticks within the
   * current phase and resets at the switch, while lifetime counts every tick.
   */
  private int phase;
  private int phaseTicks;
  private int lifetime;
  /**
   * trail[0] holds the newest head position and trail[6] the oldest, giving the last seven
   * positions.
   */
  private final Vec3d[] trail = new Vec3d[TAIL_SEGMENTS];
  private boolean trailInitialized;

  public EntityCrystalDragon(World worldIn) {
    super(worldIn);
    func_70105_a(1.45F, 1.15F);
    field_70145_X = true;
    func_189654_d(true);
  }

  /**
   * Example: a player looking straight down has a horizontal look near zero, so the +Z fallback is
   * used; start sits 1.9 blocks behind the body centre and 0.22 up, rise sits height + 1.35 above
   * the centre, and the first heading points from start to rise.
   */
  public EntityCrystalDragon(World worldIn, EntityPlayer owner) {
    this(worldIn);
    this.ownerId = owner.func_110124_au();

    Vec3d look = owner.func_70040_Z();
    Vec3d horizontalLook = new Vec3d(look.field_72450_a, 0.0D, look.field_72449_c);
    if (horizontalLook.func_189985_c() < 1.0E-4D) {
      horizontalLook = new Vec3d(0.0D, 0.0D, 1.0D);
    }
    horizontalLook = horizontalLook.func_72432_b();

    Vec3d ownerCenter = owner.func_174791_d().func_178787_e(new Vec3d(0.0D, owner.field_70131_O * 0.5D, 0.0D));
    this.startPos = ownerCenter.func_178788_d(horizontalLook.func_186678_a(1.9D))
            .func_178787_e(new Vec3d(0.0D, 0.22D, 0.0D));
    this.risePos = ownerCenter.func_178787_e(new Vec3d(0.0D, owner.field_70131_O + 1.35D, 0.0D));
    // The target point is resolved once here and never updated, so a target that moves afterwards
    // is not followed.
    this.targetPos = resolveTargetPoint(worldIn, owner, look);
    this.direction = this.risePos.func_178788_d(this.startPos).func_72432_b();

    func_70107_b(this.startPos.field_72450_a, this.startPos.field_72448_b, this.startPos.field_72449_c);
    // Filling every slot with the start point makes all tail segments begin at the spawn position
    // instead of being null.
    initializeTrail(this.startPos);
  }

  @Override
  protected void func_70088_a() {}

  @Override
  public void func_70071_h_() {
    super.func_70071_h_();
    // Captured before the phase update so the collision check covers exactly the segment moved
    // this tick.
    Vec3d previous = new Vec3d(this.field_70165_t, this.field_70163_u, this.field_70161_v);

    if (this.phase == 0) {
      updateRisePhase();
    } else {
      updateDashPhase();
    }

    Vec3d current = new Vec3d(this.field_70165_t, this.field_70163_u, this.field_70161_v);
    updateTrail(current);
    updateRotationFromDirection(this.direction);

    // Clients only spawn particles; collisions and damage run only on the server and only if a
    // phase update has not already detonated the entity this tick.
    if (this.field_70170_p.field_72995_K) {
      spawnTrailParticles();
    } else if (!this.field_70128_L) {
      handleCollisions(previous, current);
    }

    this.lifetime++;
    if (this.lifetime >= MAX_LIFETIME) {
      func_70106_y();
    }
  }

  /**
   * t = (phaseTicks + 1) / 16, so the first tick is at 1/16 and the sixteenth lands exactly on
   * risePos; eased is a smoothstep. Example: t = 0.5 gives eased 0.5 and a sideways offset of
   * sin(π·0.5)·0.68 = 0.68, the widest bulge, while t = 1 gives sin(π) = 0 so the arc vanishes at
   * risePos.
   */
  private void updateRisePhase() {
    double t = MathHelper.func_151237_a((this.phaseTicks + 1.0D) / RISE_TICKS, 0.0D, 1.0D);
    double eased = t * t * (3.0D - 2.0D * t);

    Vec3d riseOffset = this.risePos.func_178788_d(this.startPos);
    Vec3d horizontalFlat = new Vec3d(riseOffset.field_72450_a, 0.0D, riseOffset.field_72449_c);
    // Horizontal perpendicular to the rise offset; when rise is directly above start there is no
    // horizontal part, so +X is used instead.
    Vec3d side = horizontalFlat.func_189985_c() < 1.0E-4D
            ? new Vec3d(1.0D, 0.0D, 0.0D)
            : new Vec3d(-horizontalFlat.field_72449_c, 0.0D, horizontalFlat.field_72450_a).func_72432_b();

    Vec3d arc = side.func_186678_a(MathHelper.func_76126_a((float) (Math.PI * eased)) * 0.68D);
    Vec3d nextPos = lerp(this.startPos, this.risePos, eased).func_178787_e(arc);

    // Heading follows the actual step taken, and a near-zero step keeps the previous heading
    // rather than normalizing a zero vector.
    Vec3d travel = nextPos.func_178788_d(new Vec3d(this.field_70165_t, this.field_70163_u, this.field_70161_v));
    if (travel.func_189985_c() > 1.0E-6D) {
      this.direction = travel.func_72432_b();
    }

    func_70107_b(nextPos.field_72450_a, nextPos.field_72448_b, nextPos.field_72449_c);

    this.phaseTicks++;
    // After 16 ticks the dash begins, with phaseTicks reset so the dash cap counts from zero.
    if (this.phaseTicks >= RISE_TICKS) {
      this.phase = 1;
      this.phaseTicks = 0;
    }
  }

  /**
   * Each tick turns 22% of the way toward the target direction and moves 1.12 blocks along the
   * result. Because turning is gradual the path can curve past the target, so the 34-tick cap,
   * about 38 blocks of travel, forces detonation.
   */
  private void updateDashPhase() {
    Vec3d current = new Vec3d(this.field_70165_t, this.field_70163_u, this.field_70161_v);
    Vec3d toTarget = this.targetPos.func_178788_d(current);
    double distance = toTarget.func_72433_c();

    // Returns before moving; the detonation is centred on targetPos wherever the entity actually
    // is.
    if (distance <= IMPACT_RADIUS) {
      detonateAtTarget();
      return;
    }

    if (distance > 1.0E-4D) {
      Vec3d desired = toTarget.func_72432_b();
      this.direction = blendDirection(this.direction, desired, 0.22D);
    }

    this.field_70159_w = this.direction.field_72450_a * DASH_SPEED;
    this.field_70181_x = this.direction.field_72448_b * DASH_SPEED;
    this.field_70179_y = this.direction.field_72449_c * DASH_SPEED;

    func_70107_b(
            this.field_70165_t + this.field_70159_w,
            this.field_70163_u + this.field_70181_x,
            this.field_70161_v + this.field_70179_y
    );

    this.phaseTicks++;
    if (this.phaseTicks >= DASH_MAX_TICKS) {
      detonateAtTarget();
    }
  }

  /**
   * A block anywhere on the segment removes the entity with no damage. Otherwise candidates come
   * from the own box grown by 0.5, stretched by the step and grown by 0.18, and are ranked by
   * distance from the segment start to where it enters their box grown by 0.25 plus their border
   * size, or by centre distance when it misses. Only the nearest one is hit.
   */
  private void handleCollisions(Vec3d start, Vec3d end) {
    RayTraceResult blockHit = this.field_70170_p.func_147447_a(start, end, false, true, false);
    if (blockHit != null && blockHit.field_72313_a == RayTraceResult.Type.BLOCK) {
      func_70106_y();
      return;
    }

    AxisAlignedBB sweep = func_174813_aQ()
            .func_186662_g(HIT_RADIUS)
            .func_72321_a(end.field_72450_a - start.field_72450_a, end.field_72448_b - start.field_72448_b, end.field_72449_c - start.field_72449_c)
            .func_186662_g(0.18D);

    List<EntityLivingBase> targets = this.field_70170_p.func_72872_a(EntityLivingBase.class, sweep);
    EntityLivingBase bestTarget = null;
    double bestDistance = Double.MAX_VALUE;

    for (EntityLivingBase target : targets) {
      if (!canHitTarget(target)) {
        continue;
      }

      AxisAlignedBB box = target.func_174813_aQ().func_186662_g(target.func_70111_Y() + 0.25D);
      RayTraceResult intercept = box.func_72327_a(start, end);
      double distance = intercept != null ? start.func_72438_d(intercept.field_72307_f) : Math.sqrt(target.func_70068_e(this));
      if (distance < bestDistance) {
        bestDistance = distance;
        bestTarget = target;
      }
    }

    if (bestTarget != null) {
      applyHitEffects(bestTarget);
      func_70106_y();
    }
  }

  /**
   * Rejects null or dead entities, the owner matched by UUID, and entities the team check reports
   * as allied with the owner; with the owner absent from the world only the first two checks
   * apply.
   */
  private boolean canHitTarget(EntityLivingBase target) {
    if (target == null || !target.func_70089_S()) {
      return false;
    }
    if (this.ownerId != null && this.ownerId.equals(target.func_110124_au())) {
      return false;
    }

    EntityPlayer owner = getOwner();
    return owner == null || !target.func_184191_r(owner);
  }

  /**
   * Uses player damage from the owner when present, otherwise a generic source; the target's
   * hurt-cooldown counter is zeroed first so the 40 damage is not ignored by recent-hit immunity.
   */
  private void applyHitEffects(EntityLivingBase target) {
    EntityPlayer owner = getOwner();
    DamageSource source = owner != null ? DamageSource.func_76365_a(owner) : DamageSource.field_76377_j;
    target.field_70172_ad = 0;
    target.func_70097_a(source, DAMAGE);
  }

  /**
   * Only the server deals damage, and only to the first eligible entity, in list order, inside the
   * 1×1×1 cube around the target; the entity is removed on both sides.
   */
  private void detonateAtTarget() {
    if (!this.field_70170_p.field_72995_K) {
      AxisAlignedBB area = new AxisAlignedBB(
              this.targetPos.field_72450_a - HIT_RADIUS,
              this.targetPos.field_72448_b - HIT_RADIUS,
              this.targetPos.field_72449_c - HIT_RADIUS,
              this.targetPos.field_72450_a + HIT_RADIUS,
              this.targetPos.field_72448_b + HIT_RADIUS,
              this.targetPos.field_72449_c + HIT_RADIUS
      );

      List<EntityLivingBase> targets = this.field_70170_p.func_72872_a(EntityLivingBase.class, area);
      for (EntityLivingBase target : targets) {
        if (canHitTarget(target)) {
          applyHitEffects(target);
          break;
        }
      }
    }

    func_70106_y();
  }

  /**
   * Skips about 40% of ticks; offsets spread particles within 0.7 × 0.45 × 0.7 blocks around the
   * head.
   */
  private void spawnTrailParticles() {
    if (this.field_70146_Z.nextFloat() > 0.60F) {
      return;
    }

    double ox = (this.field_70146_Z.nextDouble() - 0.5D) * 0.70D;
    double oy = (this.field_70146_Z.nextDouble() - 0.5D) * 0.45D;
    double oz = (this.field_70146_Z.nextDouble() - 0.5D) * 0.70D;

    this.field_70170_p.func_175688_a(
            EnumParticleTypes.REDSTONE,
            this.field_70165_t + ox,
            this.field_70163_u + oy,
            this.field_70161_v + oz,
            1.0D,
            0.52D,
            0.86D
    );
  }

  /**
   * Casts a 36-block ray from the eyes along the look and gathers entities in the owner's box
   * stretched along the look and grown by 1.25. Living, collidable entities other than the owner
   * and its allies are ranked by ray entry distance; the winner is aimed at 55% of its height.
   * With no entity, the block hit point is used, otherwise the ray's far end.
   */
  private Vec3d resolveTargetPoint(World world, EntityPlayer owner, Vec3d look) {
    Vec3d start = new Vec3d(owner.field_70165_t, owner.field_70163_u + owner.func_70047_e(), owner.field_70161_v);
    Vec3d end = start.func_178787_e(look.func_72432_b().func_186678_a(TARGET_RANGE));
    AxisAlignedBB search = owner.func_174813_aQ()
            .func_72321_a(look.field_72450_a * TARGET_RANGE, look.field_72448_b * TARGET_RANGE, look.field_72449_c * TARGET_RANGE)
            .func_186662_g(1.25D);

    List<Entity> entities = world.func_72839_b(owner, search);
    EntityLivingBase bestTarget = null;
    double bestDistance = TARGET_RANGE;

    for (Entity entity : entities) {
      if (!(entity instanceof EntityLivingBase) || !entity.func_70067_L() || entity == owner) {
        continue;
      }

      EntityLivingBase livingEntity = (EntityLivingBase) entity;
      if (livingEntity.func_184191_r(owner)) {
        continue;
      }

      AxisAlignedBB aabb = entity.func_174813_aQ().func_186662_g(entity.func_70111_Y());
      RayTraceResult intercept = aabb.func_72327_a(start, end);
      // An entity whose grown box already contains the eye point scores distance zero; since
      // bestDistance never drops below zero, a later such entity replaces an earlier one.
      if (aabb.func_72318_a(start) && bestDistance >= 0.0D) {
        bestTarget = livingEntity;
        bestDistance = 0.0D;
      } else if (intercept != null) {
        double distance = start.func_72438_d(intercept.field_72307_f);
        if (distance < bestDistance) {
          bestDistance = distance;
          bestTarget = livingEntity;
        }
      }
    }

    if (bestTarget != null) {
      return bestTarget.func_174791_d().func_178787_e(new Vec3d(0.0D, bestTarget.field_70131_O * 0.55D, 0.0D));
    }

    RayTraceResult blockHit = world.func_147447_a(start, end, false, true, false);
    if (blockHit != null && blockHit.field_72313_a == RayTraceResult.Type.BLOCK) {
      return blockHit.field_72307_f;
    }

    return end;
  }

  private void initializeTrail(Vec3d head) {
    for (int i = 0; i < this.trail.length; i++) {
      this.trail[i] = head;
    }
    this.trailInitialized = true;
  }

  /**
   * Shifts every slot one place older, dropping the oldest, then stores the new head. After spawn
   * data or NBT clear the flag, the first call refills all slots with the head instead.
   */
  private void updateTrail(Vec3d head) {
    if (!this.trailInitialized) {
      initializeTrail(head);
      return;
    }

    for (int i = this.trail.length - 1; i > 0; i--) {
      this.trail[i] = this.trail[i - 1];
    }
    this.trail[0] = head;
  }

  /**
   * Yaw is atan2(z, x) in degrees minus 90 and pitch is atan2(y, horizontal length). Example:
   * heading (0, 0, 1) gives 90 − 90 = 0 yaw; heading (1, 0, 0) gives −90.
   */
  private void updateRotationFromDirection(Vec3d dir) {
    if (dir.func_189985_c() < 1.0E-6D) {
      return;
    }
    float horizontal = MathHelper.func_76133_a(dir.field_72450_a * dir.field_72450_a + dir.field_72449_c * dir.field_72449_c);
    this.field_70177_z = (float) (MathHelper.func_181159_b(dir.field_72449_c, dir.field_72450_a) * 57.29577951308232D) - 90.0F;
    this.field_70125_A = (float) (MathHelper.func_181159_b(dir.field_72448_b, horizontal) * 57.29577951308232D);
  }

  /**
   * Linear mix then normalize. Example: current (1, 0, 0), desired (0, 0, 1), factor 0.22 gives
   * (0.78, 0, 0.22), length 0.810, so about (0.962, 0, 0.271). A zero current heading or a mix
   * that cancels out, such as opposite headings at 0.5, returns desired.
   */
  private Vec3d blendDirection(Vec3d current, Vec3d desired, double factor) {
    if (current.func_189985_c() < 1.0E-6D) {
      return desired;
    }
    double clampedFactor = MathHelper.func_151237_a(factor, 0.0D, 1.0D);
    Vec3d mixed = current.func_186678_a(1.0D - clampedFactor).func_178787_e(desired.func_186678_a(clampedFactor));
    if (mixed.func_189985_c() < 1.0E-6D) {
      return desired;
    }
    return mixed.func_72432_b();
  }

  private Vec3d lerp(Vec3d from, Vec3d to, double t) {
    return new Vec3d(
            from.field_72450_a + (to.field_72450_a - from.field_72450_a) * t,
            from.field_72448_b + (to.field_72448_b - from.field_72448_b) * t,
            from.field_72449_c + (to.field_72449_c - from.field_72449_c) * t
    );
  }

  /**
   * Blends previous and current tick positions: 0 gives the previous position, 1 the current one.
   */
  public Vec3d getInterpolatedPosition(float partialTicks) {
    return new Vec3d(
            this.field_70169_q + (this.field_70165_t - this.field_70169_q) * partialTicks,
            this.field_70167_r + (this.field_70163_u - this.field_70167_r) * partialTicks,
            this.field_70166_s + (this.field_70161_v - this.field_70166_s) * partialTicks
    );
  }

  /**
   * Prefers the stored heading, then the motion vector, then +Z when both are near zero.
   */
  public Vec3d getRenderDirection(float partialTicks) {
    if (this.direction.func_189985_c() > 1.0E-4D) {
      return this.direction.func_72432_b();
    }
    Vec3d motion = new Vec3d(this.field_70159_w, this.field_70181_x, this.field_70179_y);
    if (motion.func_189985_c() > 1.0E-4D) {
      return motion.func_72432_b();
    }
    return new Vec3d(0.0D, 0.0D, 1.0D);
  }

  public int getTailSegmentCount() {
    return TAIL_SEGMENTS;
  }

  /**
   * Index 0, or a trail not yet refilled, returns the current position; index i reads trail[i −
   * 1], clamped so any index above 7 returns the oldest slot. After a tick trail[0] equals the
   * head, so segment 1 matches segment 0.
   */
  public Vec3d getTrailSegmentPos(int segmentIndex) {
    if (segmentIndex <= 0 || !this.trailInitialized) {
      return new Vec3d(this.field_70165_t, this.field_70163_u, this.field_70161_v);
    }

    int idx = Math.min(this.trail.length - 1, segmentIndex - 1);
    Vec3d pos = this.trail[idx];
    return pos != null ? pos : new Vec3d(this.field_70165_t, this.field_70163_u, this.field_70161_v);
  }

  /**
   * Looked up by UUID on every call; null when no owner UUID is set or that player is not in this
   * world.
   */
  private EntityPlayer getOwner() {
    return this.ownerId != null ? this.field_70170_p.func_152378_a(this.ownerId) : null;
  }

  /**
   * Field order must match readSpawnData exactly: four vectors, then phase and phaseTicks. Owner
   * and lifetime are not sent, so a client's lifetime starts at zero.
   */
  @Override
  public void writeSpawnData(ByteBuf buffer) {
    buffer.writeDouble(this.startPos.field_72450_a);
    buffer.writeDouble(this.startPos.field_72448_b);
    buffer.writeDouble(this.startPos.field_72449_c);
    buffer.writeDouble(this.risePos.field_72450_a);
    buffer.writeDouble(this.risePos.field_72448_b);
    buffer.writeDouble(this.risePos.field_72449_c);
    buffer.writeDouble(this.targetPos.field_72450_a);
    buffer.writeDouble(this.targetPos.field_72448_b);
    buffer.writeDouble(this.targetPos.field_72449_c);
    buffer.writeDouble(this.direction.field_72450_a);
    buffer.writeDouble(this.direction.field_72448_b);
    buffer.writeDouble(this.direction.field_72449_c);
    buffer.writeInt(this.phase);
    buffer.writeInt(this.phaseTicks);
  }

  @Override
  public void readSpawnData(ByteBuf additionalData) {
    this.startPos = new Vec3d(additionalData.readDouble(), additionalData.readDouble(), additionalData.readDouble());
    this.risePos = new Vec3d(additionalData.readDouble(), additionalData.readDouble(), additionalData.readDouble());
    this.targetPos = new Vec3d(additionalData.readDouble(), additionalData.readDouble(), additionalData.readDouble());
    this.direction = new Vec3d(additionalData.readDouble(), additionalData.readDouble(), additionalData.readDouble());
    this.phase = additionalData.readInt();
    this.phaseTicks = additionalData.readInt();
    this.trailInitialized = false;
  }

  @Override
  protected void func_70037_a(NBTTagCompound compound) {
    if (compound.func_186855_b("Owner")) {
      this.ownerId = compound.func_186857_a("Owner");
    }
    this.startPos = new Vec3d(compound.func_74769_h("StartX"), compound.func_74769_h("StartY"), compound.func_74769_h("StartZ"));
    this.risePos = new Vec3d(compound.func_74769_h("RiseX"), compound.func_74769_h("RiseY"), compound.func_74769_h("RiseZ"));
    this.targetPos = new Vec3d(compound.func_74769_h("TargetX"), compound.func_74769_h("TargetY"), compound.func_74769_h("TargetZ"));
    this.direction = new Vec3d(compound.func_74769_h("DirX"), compound.func_74769_h("DirY"), compound.func_74769_h("DirZ"));
    this.phase = compound.func_74762_e("Phase");
    this.phaseTicks = compound.func_74762_e("PhaseTicks");
    this.lifetime = compound.func_74762_e("Lifetime");
    this.trailInitialized = false;
  }

  @Override
  protected void func_70014_b(NBTTagCompound compound) {
    if (this.ownerId != null) {
      compound.func_186854_a("Owner", this.ownerId);
    }
    compound.func_74780_a("StartX", this.startPos.field_72450_a);
    compound.func_74780_a("StartY", this.startPos.field_72448_b);
    compound.func_74780_a("StartZ", this.startPos.field_72449_c);
    compound.func_74780_a("RiseX", this.risePos.field_72450_a);
    compound.func_74780_a("RiseY", this.risePos.field_72448_b);
    compound.func_74780_a("RiseZ", this.risePos.field_72449_c);
    compound.func_74780_a("TargetX", this.targetPos.field_72450_a);
    compound.func_74780_a("TargetY", this.targetPos.field_72448_b);
    compound.func_74780_a("TargetZ", this.targetPos.field_72449_c);
    compound.func_74780_a("DirX", this.direction.field_72450_a);
    compound.func_74780_a("DirY", this.direction.field_72448_b);
    compound.func_74780_a("DirZ", this.direction.field_72449_c);
    compound.func_74768_a("Phase", this.phase);
    compound.func_74768_a("PhaseTicks", this.phaseTicks);
    compound.func_74768_a("Lifetime", this.lifetime);
  }

  /**
   * Returning false also keeps resolveTargetPoint from ever choosing another dragon as its target.
   */
  @Override
  public boolean func_70067_L() {
    return false;
  }
}
