/*
 * Fire-breath entity that starts at its owner's eye and pushes a tip 0.9 blocks per tick along a
 * fixed direction, treating the whole span from origin to tip as a widening cone. Each tick
 * ray-traces the newly covered segment against blocks, moves the entity to the tip, and hands the
 * total distance to playEffects. On the client that draws particles; on the server it damages
 * living entities. Both paths sample the same points from computeBasis and buildOffsets, so what
 * is drawn matches what is hit. Spawn data and NBT carry origin, direction and distance so a copy
 * can rebuild the tip position.
 */
package com.telritra.sre.entities.jutsu.firerelease;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.MoverType;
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

public class EntityFlameCone extends Entity implements IEntityAdditionalSpawnData {
    private static final double STEP_SPEED = 0.9D;
    /**
     * The lifetime counter rises once per unblocked tick and the cone is removed when it exceeds
     * this, so it lives 19 ticks and reaches at most 19 × 0.9 = 17.1 blocks from the origin.
     */
    private static final int MAX_LIFETIME = 18;
    private static final float DAMAGE = 12.0F;
    private static final int FIRE_DURATION = 5;
    /**
     * The three ring arrays are read by the same index: ring 0 is the single axis point and rings
     * 1 to 3 hold 3, 3 and 5 points, giving 12 samples per segment. Ring 2 is turned by 60 degrees
     * so its points fall between ring 1's (0, 120, 240 against 60, 180, 300).
     */
    private static final double[] RING_RADII = new double[]{0.0D, 0.45D, 0.9D, 1.35D};
    private static final int[] RING_COUNTS = new int[]{1, 3, 3, 5};
    private static final double[] RING_ROTATIONS = new double[]{0.0D, 0.0D, Math.PI / 3.0D, 0.0D};
    private static final int SEGMENTS = 6;

    private EntityLivingBase owner;
    /**
     * Origin and direction stay fixed after spawn; the tip is always origin + direction ×
     * distanceTraveled, which is how spawn data rebuilds the position.
     */
    private Vec3d origin = Vec3d.field_186680_a;
    private Vec3d direction = Vec3d.field_186680_a;
    private double distanceTraveled;
    private int lifetime;
    private int ownerId = -1;
    /**
     * Ids of entities already damaged by this cone, so each is hurt at most once even though the
     * whole cone is rescanned every tick. The set is not written to NBT.
     */
    private final Set<Integer> hitEntities = new HashSet<>();

    public EntityFlameCone(World worldIn) {
        super(worldIn);
        this.func_70105_a(0.1F, 0.1F);
        this.field_70145_X = true;
        this.field_70178_ae = true;
        this.func_189654_d(true);
    }

    public EntityFlameCone(World worldIn, EntityLivingBase owner, Vec3d direction) {
        this(worldIn);
        this.owner = owner;
        this.ownerId = owner.func_145782_y();
        // A null or zero direction becomes the zero vector, which makes the first tick remove the
        // cone.
        this.direction = direction != null && direction.func_189985_c() != 0.0D ? direction.func_72432_b() : Vec3d.field_186680_a;
        // Starts at the owner's eye height, so the flame comes from the face rather than the feet.
        this.origin = new Vec3d(owner.field_70165_t, owner.field_70163_u + owner.func_70047_e(), owner.field_70161_v);
        this.func_70107_b(this.origin.field_72450_a, this.origin.field_72448_b, this.origin.field_72449_c);
        this.field_70177_z = owner.field_70177_z;
        this.field_70125_A = owner.field_70125_A;
    }

    @Override
    protected void func_70088_a() {
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();

        // The owner reference is not saved, only its id, so the server rebuilds it from the id
        // when needed; a loaded cone has ownerId -1 and stays without one.
        if (!this.field_70170_p.field_72995_K) {
            this.resolveOwner();
        }

        // A dead owner ends the breath.
        if (this.owner != null && this.owner.field_70128_L) {
            this.func_70106_y();
            return;
        }
        // Guards against a zero direction, which would leave the tip stuck and give computeBasis
        // no axis.
        if (this.direction.func_189985_c() < 1.0E-4D) {
            this.func_70106_y();
            return;
        }

        double previousDistance = this.distanceTraveled;
        double nextDistance = previousDistance + STEP_SPEED;
        Vec3d start = this.origin.func_178787_e(this.direction.func_186678_a(previousDistance));
        Vec3d end = this.origin.func_178787_e(this.direction.func_186678_a(nextDistance));

        // Only the segment covered this tick is traced, so a wall ends the cone as soon as the tip
        // would pass through it.
        RayTraceResult hit = this.field_70170_p.func_147447_a(start, end, false, true, false);
        if (hit != null && hit.field_72313_a == RayTraceResult.Type.BLOCK) {
            if (hit.field_72307_f != null) {
                // When the trace gives a hit point, the distance is cut back to that point so
                // effects stop at the wall; without one the full step is kept.
                nextDistance = this.origin.func_72438_d(hit.field_72307_f);
                end = hit.field_72307_f;
            }
            this.distanceTraveled = nextDistance;
            this.func_70107_b(end.field_72450_a, end.field_72448_b, end.field_72449_c);
            // Effects still run for the final, shortened length before removal, so anything in
            // front of the wall is hit on this last tick.
            this.playEffects(this.distanceTraveled);
            this.func_70106_y();
            return;
        }

        this.distanceTraveled = nextDistance;
        this.func_70107_b(end.field_72450_a, end.field_72448_b, end.field_72449_c);
        this.playEffects(this.distanceTraveled);

        // Facing is recomputed from the direction each tick. For direction (0, 0, 1) the angle is
        // atan2(1, 0) = 90 degrees, minus 90 gives yaw 0; the pitch term is atan2(0, 1) = 0.
        this.field_70177_z = (float)(MathHelper.func_181159_b(this.direction.field_72449_c, this.direction.field_72450_a) * (180D / Math.PI)) - 90.0F;
        this.field_70125_A = (float)(MathHelper.func_181159_b(this.direction.field_72448_b, MathHelper.func_76133_a(this.direction.field_72450_a * this.direction.field_72450_a + this.direction.field_72449_c * this.direction.field_72449_c)) * (180D / Math.PI));

        this.lifetime++;
        if (this.lifetime > MAX_LIFETIME) {
            this.func_70106_y();
        }
    }

    private void playEffects(double distance) {
        // Distance is zero only before the first step, when the cone has no length to fill.
        if (distance <= 0.0D) {
            return;
        }
        if (this.field_70170_p.field_72995_K) {
            this.spawnParticles(distance);
        } else {
            this.applyEffects(distance);
        }
    }

    private void resolveOwner() {
        // Runs until the owner is found, after which the stored reference is reused; a -1 id means
        // there is nothing to look up.
        if (this.owner == null && this.ownerId >= 0) {
            Entity entity = this.field_70170_p.func_73045_a(this.ownerId);
            if (entity instanceof EntityLivingBase) {
                this.owner = (EntityLivingBase)entity;
            }
        }
    }

    @Override
    public void writeSpawnData(ByteBuf buffer) {
        // The field order here must match readSpawnData exactly, since the buffer carries no field
        // names.
        buffer.writeInt(this.ownerId);
        buffer.writeDouble(this.direction.field_72450_a);
        buffer.writeDouble(this.direction.field_72448_b);
        buffer.writeDouble(this.direction.field_72449_c);
        buffer.writeDouble(this.origin.field_72450_a);
        buffer.writeDouble(this.origin.field_72448_b);
        buffer.writeDouble(this.origin.field_72449_c);
        buffer.writeDouble(this.distanceTraveled);
    }

    @Override
    public void readSpawnData(ByteBuf additionalData) {
        this.ownerId = additionalData.readInt();
        double dirX = additionalData.readDouble();
        double dirY = additionalData.readDouble();
        double dirZ = additionalData.readDouble();
        this.direction = new Vec3d(dirX, dirY, dirZ);
        double originX = additionalData.readDouble();
        double originY = additionalData.readDouble();
        double originZ = additionalData.readDouble();
        this.origin = new Vec3d(originX, originY, originZ);
        this.distanceTraveled = additionalData.readDouble();
        // Places the client copy at the current tip rather than the origin, so a cone that has
        // already moved does not appear to restart.
        this.func_70107_b(this.origin.field_72450_a + this.direction.field_72450_a * this.distanceTraveled,
                this.origin.field_72448_b + this.direction.field_72448_b * this.distanceTraveled,
                this.origin.field_72449_c + this.direction.field_72449_c * this.distanceTraveled);
    }

    private void spawnParticles(double distance) {
        Vec3d[] basis = this.computeBasis();
        if (basis == null) {
            return;
        }
        Vec3d right = basis[0];
        Vec3d up = basis[1];

        // With SEGMENTS at 6 this gives samples at progress 0, 0.2, 0.4, 0.6, 0.8 and 1.0 along
        // the cone. The floor of 2 keeps steps above zero, so the division below never divides by
        // zero.
        int segments = Math.max(2, SEGMENTS);
        double steps = segments - 1;

        for (int segment = 0; segment < segments; segment++) {
            double progress = steps == 0 ? 0.0D : segment / steps;
            Vec3d center = this.origin.func_178787_e(this.direction.func_186678_a(distance * progress));
            List<Vec3d> offsets = this.buildOffsets(right, up, distance, progress);
            for (Vec3d offset : offsets) {
                Vec3d pos = center.func_178787_e(offset);
                // Flame particles drift slowly forward along the direction; smoke is spawned
                // still.
                double velX = this.direction.field_72450_a * 0.05D;
                double velY = this.direction.field_72448_b * 0.05D;
                double velZ = this.direction.field_72449_c * 0.05D;
                this.field_70170_p.func_175688_a(EnumParticleTypes.FLAME, pos.field_72450_a, pos.field_72448_b, pos.field_72449_c, velX, velY, velZ);
                this.field_70170_p.func_175688_a(EnumParticleTypes.SMOKE_NORMAL, pos.field_72450_a, pos.field_72448_b, pos.field_72449_c, 0.0D, 0.0D, 0.0D);
            }
        }
    }

    private void applyEffects(double distance) {
        Vec3d[] basis = this.computeBasis();
        if (basis == null) {
            return;
        }
        Vec3d right = basis[0];
        Vec3d up = basis[1];
        // Damage is credited to a player owner as a player source and to any other living owner as
        // a mob source; with no owner a fixed source is used.
        DamageSource source = this.owner instanceof EntityPlayer ? DamageSource.func_76365_a((EntityPlayer)this.owner) : (this.owner != null ? DamageSource.func_76358_a(this.owner) : DamageSource.field_76372_a);

        int segments = Math.max(2, SEGMENTS);
        double steps = segments - 1;

        for (int segment = 0; segment < segments; segment++) {
            double progress = steps == 0 ? 0.0D : segment / steps;
            Vec3d center = this.origin.func_178787_e(this.direction.func_186678_a(distance * progress));
            List<Vec3d> offsets = this.buildOffsets(right, up, distance, progress);

            for (Vec3d offset : offsets) {
                Vec3d sample = center.func_178787_e(offset);
                // Each of the 72 sample points (6 segments × 12 offsets) checks a 0.9-wide box
                // around itself.
                AxisAlignedBB box = new AxisAlignedBB(sample.field_72450_a - 0.45D, sample.field_72448_b - 0.45D, sample.field_72449_c - 0.45D, sample.field_72450_a + 0.45D, sample.field_72448_b + 0.45D, sample.field_72449_c + 0.45D);
                List<EntityLivingBase> targets = this.field_70170_p.func_72872_a(EntityLivingBase.class, box);
                for (EntityLivingBase target : targets) {
                    // The owner is never hit by its own flame, and entities already in hitEntities
                    // are skipped.
                    if (target == null || target == this.owner || !target.func_70089_S() || this.hitEntities.contains(target.func_145782_y())) {
                        continue;
                    }
                    // The world query already filtered by this box; this re-check repeats that
                    // test on the target's own bounds.
                    if (target.func_174813_aQ().func_72326_a(box)) {
                        // A target is set on fire and recorded only when the damage is accepted,
                        // so a rejected hit can be tried again at a later sample or tick.
                        if (target.func_70097_a(source, DAMAGE)) {
                            target.func_70015_d(FIRE_DURATION);
                            this.hitEntities.add(target.func_145782_y());
                        }
                    }
                }
            }
        }
    }

    private List<Vec3d> buildOffsets(Vec3d right, Vec3d up, double distance, double progress) {
        List<Vec3d> offsets = new ArrayList<>();
        // The spread grows with both total length and position along the cone. For distance 9 at
        // progress 1: scale = 0.25 + 9 × 0.05 × 1 = 0.7, and ring 3's radius = 1.35 × (1 + 1.4) ×
        // 0.7 = 2.268 blocks. At progress 0 the scale is 0.25, so ring 1 still has radius 0.1125
        // at the mouth.
        double spreadScale = 0.25D + distance * 0.05D * progress;

        for (int i = 0; i < RING_RADII.length; i++) {
            int count = RING_COUNTS[i];
            double radius = RING_RADII[i] * (1.0D + progress * 1.4D) * spreadScale;
            // Ring 0, with count 1 or radius 0, contributes one point on the axis.
            if (count <= 1 || radius < 1.0E-4D) {
                offsets.add(Vec3d.field_186680_a);
                continue;
            }

            double rotationOffset = RING_ROTATIONS[i];
            for (int index = 0; index < count; index++) {
                double angle = (2.0D * Math.PI * index / count) + rotationOffset;
                double cos = Math.cos(angle);
                double sin = Math.sin(angle);
                // Points are placed in the plane across the direction, using the right and up axes
                // from computeBasis.
                Vec3d offset = right.func_186678_a(cos * radius).func_178787_e(up.func_186678_a(sin * radius));
                offsets.add(offset);
            }
        }

        return offsets;
    }

    private Vec3d[] computeBasis() {
        Vec3d forward = this.direction;
        if (forward.func_189985_c() < 1.0E-4D) {
            return null;
        }
        // A reference axis is needed to build the cross-section plane. World up is used unless the
        // direction is nearly vertical, where its cross product would shrink toward zero and the x
        // axis is used instead.
        Vec3d arbitrary = Math.abs(forward.field_72448_b) < 0.99D ? new Vec3d(0.0D, 1.0D, 0.0D) : new Vec3d(1.0D, 0.0D, 0.0D);
        Vec3d right = forward.func_72431_c(arbitrary);
        // Falls back to the z axis if the first cross product is still too short to normalize
        // reliably.
        if (right.func_189985_c() < 1.0E-4D) {
            arbitrary = new Vec3d(0.0D, 0.0D, 1.0D);
            right = forward.func_72431_c(arbitrary);
        }
        right = right.func_72432_b();
        // up is perpendicular to both right and forward, so right and up span the plane across the
        // cone.
        Vec3d up = right.func_72431_c(forward).func_72432_b();
        return new Vec3d[]{ right, up };
    }

    @Override
    protected void func_70037_a(NBTTagCompound compound) {
        this.lifetime = compound.func_74762_e("Lifetime");
        // A saved OwnerId is a runtime id from an earlier session, so it is not restored.
        this.ownerId = -1;
        double dirX = compound.func_74769_h("DirX");
        double dirY = compound.func_74769_h("DirY");
        double dirZ = compound.func_74769_h("DirZ");
        this.direction = new Vec3d(dirX, dirY, dirZ);
        double originX = compound.func_74769_h("OriginX");
        double originY = compound.func_74769_h("OriginY");
        double originZ = compound.func_74769_h("OriginZ");
        this.origin = new Vec3d(originX, originY, originZ);
        this.distanceTraveled = compound.func_74769_h("Distance");
    }

    @Override
    protected void func_70014_b(NBTTagCompound compound) {
        compound.func_74768_a("Lifetime", this.lifetime);
        // OwnerId is written but readEntityFromNBT discards it, so only the live entity uses the
        // id.
        compound.func_74768_a("OwnerId", this.ownerId);
        compound.func_74780_a("DirX", this.direction.field_72450_a);
        compound.func_74780_a("DirY", this.direction.field_72448_b);
        compound.func_74780_a("DirZ", this.direction.field_72449_c);
        compound.func_74780_a("OriginX", this.origin.field_72450_a);
        compound.func_74780_a("OriginY", this.origin.field_72448_b);
        compound.func_74780_a("OriginZ", this.origin.field_72449_c);
        compound.func_74780_a("Distance", this.distanceTraveled);
    }

    @Override
    public boolean func_70067_L() {
        return false;
    }

    @Override
    public boolean func_70104_M() {
        return false;
    }

    /**
     * Does nothing, so outside movement has no effect and the cone's position changes only through
     * the explicit position calls in the tick.
     */
    @Override
    public void func_70091_d(MoverType type, double x, double y, double z) {
    }
}
