/*
 * Drives a short-lived fire cone that starts at the owner's eye position and widens along a fixed
 * direction over 40 ticks. Each tick func_70071_h_ turns field_70173_aa into a progress value,
 * computeGrow turns progress into a grow factor, and grow gives a cone length of 20 * grow and a
 * half-angle of 50 * grow degrees. The field_72995_K side draws the cone as rings of particles,
 * plus a one-time mouth charge and a travelling final burst. The other side damages living
 * entities inside the cone, each at most once. origin and direction are shared by both sides
 * through writeSpawnData/readSpawnData and NBT, and computeBasis supplies the two cross axes that
 * every particle circle is built on.
 */
package com.telritra.sre.entities.jutsu.firerelease;

import io.netty.buffer.ByteBuf;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.registry.IEntityAdditionalSpawnData;

public class EntityGreatFireDestruction extends Entity implements IEntityAdditionalSpawnData {
    /**
     * Lifetime in ticks; progress is field_70173_aa divided by this, so tick 28 gives 0.7, the
     * peak.
     */
    private static final int MAX_LIFETIME = 40;
    private static final float DAMAGE = 30.0F;
    private static final int FIRE_DURATION = 10;

    private static final int RINGS = 6;
    private static final int POINTS_PER_RING = 10;
    /**
     * The cone grows linearly from INITIAL_GROW at progress 0 to MAX_GROW at PEAK_PROGRESS, then
     * shrinks linearly to 0 at progress 1.
     */
    private static final double INITIAL_GROW = 0.3;
    private static final double MAX_GROW = 1.0;
    private static final double PEAK_PROGRESS = 0.7;

    /**
     * The burst begins on the first tick with progress at or above 0.82. That is field_70173_aa 33
     * (0.825), because tick 32 only reaches 0.8.
     */
    private static final double BURST_START_PROGRESS = 0.82;
    private static final int BURST_DURATION = 6;
    /**
     * Extra distance the burst ring moves past the frozen cone length over its BURST_DURATION
     * steps.
     */
    private static final double BURST_TRAVEL_DISTANCE = 15.0;
    private static final double FORWARD_SPEED = 0.08;
    private static final double BURST_FORWARD_SPEED = 0.45;
    /**
     * Each particle's added velocity is uniform within ±JITTER_XZ on x and z and within ±JITTER_Y
     * on y.
     */
    private static final double JITTER_XZ = 0.08;
    private static final double JITTER_Y = 0.04;

    /**
     * Per-flame chances of an extra SMOKE_LARGE particle, placed SMOKE_BACK_OFFSET behind the
     * flame along direction, and of a LAVA particle.
     */
    private static final double SMOKE_CHANCE = 0.20;
    private static final double LAVA_CHANCE = 0.025;
    private static final double SMOKE_BACK_OFFSET = 0.2;

    /**
     * owner is excluded from damage and decides the DamageSource. It stays null when no owner was
     * given or ownerId has not been resolved yet.
     */
    private EntityLivingBase owner;
    private int ownerId = -1;
    private Vec3d origin = Vec3d.field_186680_a;
    private Vec3d direction = Vec3d.field_186680_a;
    /**
     * The burst state holds the frozen burst radius, its start distance and its step count; none
     * of it is saved to NBT.
     */
    private boolean chargeSpawned;
    private boolean finalBurstTriggered;
    private int finalBurstTick;
    private double finalBurstRadius;
    private double finalBurstDistance;

    /**
     * Entity ids already damaged. An id is added only when the damage call returns true, so a
     * target that refused damage is tried again on the next tick.
     */
    private final Set<Integer> hitEntities = new HashSet<>();

    /**
     * Leaves owner unset and origin and direction at Vec3d.field_186680_a until readSpawnData or
     * func_70037_a fills them in.
     */
    public EntityGreatFireDestruction(World worldIn) {
        super(worldIn);
        func_70105_a(0.25F, 0.25F);
        field_70178_ae = true;
        field_70145_X = true;
    }

    /**
     * direction is passed through normalize, and origin is the owner's position raised by
     * func_70047_e(). A null owner leaves ownerId at -1 and both rotations at 0.
     */
    public EntityGreatFireDestruction(World worldIn, EntityLivingBase owner, Vec3d direction) {
        this(worldIn);
        this.owner = owner;
        this.ownerId = owner == null ? -1 : owner.func_145782_y();
        this.direction = normalize(direction);
        this.origin = owner == null ? Vec3d.field_186680_a : new Vec3d(owner.field_70165_t, owner.field_70163_u + owner.func_70047_e(), owner.field_70161_v);
        func_70107_b(origin.field_72450_a, origin.field_72448_b, origin.field_72449_c);
        field_70177_z = owner == null ? 0.0F : owner.field_70177_z;
        field_70125_A = owner == null ? 0.0F : owner.field_70125_A;
    }

    @Override
    protected void func_70088_a() {
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        if (!field_70170_p.field_72995_K) {
            // While the owner is unknown it is looked up by ownerId; a loaded cone has ownerId -1
            // and stays without one. Only the non-field_72995_K branch does this.
            resolveOwner();
        }

        // A cone whose resolved owner has field_70128_L set is removed at once.
        if (owner != null && owner.field_70128_L) {
            func_70106_y();
            return;
        }

        // A direction that normalize reduced to Vec3d.field_186680_a, or a loaded one this short,
        // cannot orient the cone, so the cone is removed.
        if (direction.func_189985_c() < 1.0E-6) {
            func_70106_y();
            return;
        }

        double progress = computeProgress();
        double grow = computeGrow(progress);

        // grow is 0 exactly when progress is at least 1, so this check removes the cone at
        // field_70173_aa 40; the check at the end of the method only fires past 40.
        if (grow <= 0.0 && field_70173_aa >= MAX_LIFETIME) {
            func_70106_y();
            return;
        }

        // Worked example: at tick 14, progress is 0.35 and grow is 0.65, so the cone is 13 long
        // with a 32.5 degree half-angle.
        double currentLength = 20.0 * grow;
        double halfAngle = Math.toRadians(50.0 * grow);

        if (field_70170_p.field_72995_K) {
            // chargeSpawned limits the mouth charge to a single tick for each instance.
            if (!chargeSpawned) {
                spawnCharge();
                chargeSpawned = true;
            }
            spawnConeParticles(currentLength, halfAngle);
            handleFinalBurst(progress, currentLength, halfAngle);
        } else {
            applyEffects(currentLength, halfAngle);
        }

        // Rotation is recomputed from direction on every tick, so it follows the cone axis rather
        // than the owner.
        field_70177_z = (float) (MathHelper.func_181159_b(direction.field_72449_c, direction.field_72450_a) * (180 / Math.PI)) - 90.0F;
        field_70125_A = (float) (MathHelper.func_181159_b(direction.field_72448_b, MathHelper.func_76133_a(direction.field_72450_a * direction.field_72450_a + direction.field_72449_c * direction.field_72449_c)) * (180 / Math.PI));

        if (field_70173_aa > MAX_LIFETIME) {
            func_70106_y();
        }
    }

    private double computeProgress() {
        return field_70173_aa / (double) MAX_LIFETIME;
    }

    /**
     * Piecewise linear: 0.3 at progress 0, rising to 1.0 at 0.7, then falling to 0 at 1.0. For
     * example, progress 0.85 gives tailRatio 0.5 and grow 0.5. Math.max keeps the tail from going
     * below zero.
     */
    private double computeGrow(double progress) {
        if (progress >= 1.0) {
            return 0.0;
        }
        if (progress <= PEAK_PROGRESS) {
            double ratio = progress / PEAK_PROGRESS;
            return INITIAL_GROW + ratio * (MAX_GROW - INITIAL_GROW);
        }
        double tailRatio = (progress - PEAK_PROGRESS) / (1.0 - PEAK_PROGRESS);
        return Math.max(0.0, MAX_GROW * (1.0 - tailRatio));
    }

    /**
     * Looks ownerId up in the world on each call until it finds an EntityLivingBase. An id that
     * resolves to any other entity leaves owner null and is retried on the next tick.
     */
    private void resolveOwner() {
        if (owner == null && ownerId >= 0) {
            Entity entity = field_70170_p.func_73045_a(ownerId);
            if (entity instanceof EntityLivingBase) {
                owner = (EntityLivingBase) entity;
            }
        }
    }

    /**
     * Draws a 12-point flame circle of radius 0.3 centred 0.2 behind origin along direction and
     * 0.1 down along up, with a slow forward drift. It adds 2 or 3 motionless SMOKE_NORMAL
     * particles 0.1 ahead of that centre.
     */
    private void spawnCharge() {
        Vec3d[] basis = computeBasis();
        if (basis == null) {
            return;
        }
        Vec3d right = basis[0];
        Vec3d up = basis[1];
        Vec3d mouthCenter = origin.func_178788_d(direction.func_186678_a(0.2)).func_178787_e(up.func_186678_a(-0.1));
        double radius = 0.3;
        for (int i = 0; i < 12; i++) {
            double angle = 2.0 * Math.PI * i / 12.0;
            Vec3d offset = right.func_186678_a(Math.cos(angle) * radius)
                .func_178787_e(up.func_186678_a(Math.sin(angle) * radius));
            Vec3d pos = mouthCenter.func_178787_e(offset);
            Vec3d velocity = direction.func_186678_a(0.02);
            field_70170_p.func_175688_a(EnumParticleTypes.FLAME, pos.field_72450_a, pos.field_72448_b, pos.field_72449_c, velocity.field_72450_a, velocity.field_72448_b, velocity.field_72449_c, new int[0]);
        }
        int smokeCount = 2 + field_70146_Z.nextInt(2);
        for (int i = 0; i < smokeCount; i++) {
            Vec3d pos = mouthCenter.func_178787_e(direction.func_186678_a(0.1));
            field_70170_p.func_175688_a(
                EnumParticleTypes.SMOKE_NORMAL,
                pos.field_72450_a,
                pos.field_72448_b,
                pos.field_72449_c,
                0.0,
                0.0,
                0.0,
                new int[0]
            );
        }
    }

    private void spawnConeParticles(double currentLength, double halfAngle) {
        if (currentLength <= 0.0 || halfAngle <= 0.0) {
            return;
        }
        Vec3d[] basis = computeBasis();
        if (basis == null) {
            return;
        }
        Vec3d right = basis[0];
        Vec3d up = basis[1];
        // maxRadius is used here only to reject a NaN or infinite cone before drawing. halfAngle
        // never exceeds 50 degrees, since grow is at most 1.
        double maxRadius = Math.tan(halfAngle) * currentLength;
        if (Double.isNaN(maxRadius) || Double.isInfinite(maxRadius)) {
            return;
        }
        // Spreads RINGS rings evenly from origin to the tip: with 6 rings, ringProgress is 0, 0.2,
        // up to 1.0. Ring 0 has radius 0, so all its points sit on origin.
        double ringsMinusOne = Math.max(1.0, (double) (RINGS - 1));

        for (int ring = 0; ring < RINGS; ring++) {
            double ringProgress = ring / ringsMinusOne;
            double distance = currentLength * ringProgress;
            Vec3d center = origin.func_178787_e(direction.func_186678_a(distance));
            double radius = Math.tan(halfAngle) * distance;
            // Each ring has POINTS_PER_RING points spaced evenly around the circle spanned by
            // right and up. Each point moves forward at FORWARD_SPEED plus jitter.
            for (int point = 0; point < POINTS_PER_RING; point++) {
                double angle = 2.0 * Math.PI * point / POINTS_PER_RING;
                Vec3d radial = right.func_186678_a(Math.cos(angle) * radius)
                    .func_178787_e(up.func_186678_a(Math.sin(angle) * radius));
                Vec3d pos = center.func_178787_e(radial);

                double jitterX = (field_70146_Z.nextDouble() * 2.0 - 1.0) * JITTER_XZ;
                double jitterY = (field_70146_Z.nextDouble() * 2.0 - 1.0) * JITTER_Y;
                double jitterZ = (field_70146_Z.nextDouble() * 2.0 - 1.0) * JITTER_XZ;
                Vec3d velocity = direction.func_186678_a(FORWARD_SPEED)
                    .func_72441_c(jitterX, jitterY, jitterZ);

                field_70170_p.func_175688_a(
                    EnumParticleTypes.FLAME,
                    pos.field_72450_a,
                    pos.field_72448_b,
                    pos.field_72449_c,
                    velocity.field_72450_a,
                    velocity.field_72448_b,
                    velocity.field_72449_c,
                    new int[0]
                );

                if (field_70146_Z.nextDouble() < SMOKE_CHANCE) {
                    Vec3d smokePos = pos.func_178788_d(direction.func_186678_a(SMOKE_BACK_OFFSET));
                    field_70170_p.func_175688_a(
                        EnumParticleTypes.SMOKE_LARGE,
                        smokePos.field_72450_a,
                        smokePos.field_72448_b,
                        smokePos.field_72449_c,
                        0.0,
                        0.0,
                        0.0,
                        new int[0]
                    );
                }

                if (field_70146_Z.nextDouble() < LAVA_CHANCE) {
                    field_70170_p.func_175688_a(
                        EnumParticleTypes.LAVA,
                        pos.field_72450_a,
                        pos.field_72448_b,
                        pos.field_72449_c,
                        0.0,
                        0.0,
                        0.0,
                        new int[0]
                    );
                }
            }
        }
    }

    /**
     * On the first qualifying tick, the current cone radius and length are frozen. After that the
     * cone shrinks, but the burst ring keeps the frozen size.
     */
    private void handleFinalBurst(double progress, double currentLength, double halfAngle) {
        if (!finalBurstTriggered && progress >= BURST_START_PROGRESS) {
            finalBurstTriggered = true;
            finalBurstTick = 0;
            double radius = Math.tan(halfAngle) * currentLength;
            // A non-finite or negative radius becomes 0, which skips the burst entirely through
            // the check below.
            finalBurstRadius = Double.isFinite(radius) ? Math.max(0.0, radius) : 0.0;
            finalBurstDistance = Math.max(0.0, currentLength);
        }

        // Once triggered, the burst draws one ring per call until BURST_DURATION rings have been
        // drawn.
        if (!finalBurstTriggered || finalBurstTick >= BURST_DURATION || finalBurstRadius <= 0.0) {
            return;
        }

        Vec3d[] basis = computeBasis();
        if (basis == null) {
            return;
        }
        Vec3d right = basis[0];
        Vec3d up = basis[1];

        // Travel is spread over BURST_DURATION - 1 = 5 intervals, so on successive ticks the ring
        // sits 0, 3, 6, 9, 12 and 15 past the frozen length.
        double stepDenominator = Math.max(1, BURST_DURATION - 1);
        double travelProgress = finalBurstTick / (double) stepDenominator;
        double travel = BURST_TRAVEL_DISTANCE * travelProgress;
        Vec3d center = origin.func_178787_e(direction.func_186678_a(finalBurstDistance + Math.max(0.0, travel)));

        for (int point = 0; point < POINTS_PER_RING; point++) {
            double angle = 2.0 * Math.PI * point / POINTS_PER_RING;
            Vec3d radial = right.func_186678_a(Math.cos(angle) * finalBurstRadius)
                .func_178787_e(up.func_186678_a(Math.sin(angle) * finalBurstRadius));
            Vec3d pos = center.func_178787_e(radial);

            double jitterX = (field_70146_Z.nextDouble() * 2.0 - 1.0) * JITTER_XZ;
            double jitterY = (field_70146_Z.nextDouble() * 2.0 - 1.0) * JITTER_Y;
            double jitterZ = (field_70146_Z.nextDouble() * 2.0 - 1.0) * JITTER_XZ;
            Vec3d velocity = direction.func_186678_a(BURST_FORWARD_SPEED)
                .func_72441_c(jitterX, jitterY, jitterZ);

            field_70170_p.func_175688_a(
                EnumParticleTypes.FLAME,
                pos.field_72450_a,
                pos.field_72448_b,
                pos.field_72449_c,
                velocity.field_72450_a,
                velocity.field_72448_b,
                velocity.field_72449_c,
                new int[0]
            );

            if (field_70146_Z.nextDouble() < SMOKE_CHANCE) {
                Vec3d smokePos = pos.func_178788_d(direction.func_186678_a(SMOKE_BACK_OFFSET));
                field_70170_p.func_175688_a(
                    EnumParticleTypes.SMOKE_LARGE,
                    smokePos.field_72450_a,
                    smokePos.field_72448_b,
                    smokePos.field_72449_c,
                    0.0,
                    0.0,
                    0.0,
                    new int[0]
                );
            }

            if (field_70146_Z.nextDouble() < LAVA_CHANCE) {
                field_70170_p.func_175688_a(
                    EnumParticleTypes.LAVA,
                    pos.field_72450_a,
                    pos.field_72448_b,
                    pos.field_72449_c,
                    0.0,
                    0.0,
                    0.0,
                    new int[0]
                );
            }
        }

        // The step advances only after a ring is drawn. A null basis returns earlier, and the same
        // step is repeated on the next tick.
        finalBurstTick++;
    }

    /**
     * First narrows candidates with a box from origin to the cone tip, grown on every side by the
     * tip radius plus 1. Then it tests each candidate's mid-height point against the cone itself.
     */
    private void applyEffects(double currentLength, double halfAngle) {
        if (currentLength <= 0.0 || halfAngle <= 0.0) {
            return;
        }
        double maxRadius = Math.tan(halfAngle) * currentLength;
        Vec3d end = origin.func_178787_e(direction.func_186678_a(currentLength));
        AxisAlignedBB bounds = new AxisAlignedBB(origin.field_72450_a, origin.field_72448_b, origin.field_72449_c,
            end.field_72450_a, end.field_72448_b, end.field_72449_c)
            .func_186662_g(maxRadius + 1.0);
        List<EntityLivingBase> entities = field_70170_p.func_72872_a(EntityLivingBase.class, bounds);
        for (EntityLivingBase target : entities) {
            // Targets that are null, that are the owner, or that fail func_70089_S are skipped
            // before any geometry is checked.
            if (target == null || target == owner || !target.func_70089_S()) {
                continue;
            }
            if (hitEntities.contains(target.func_145782_y())) {
                continue;
            }
            // The test point is half of field_70131_O above the target's func_174791_d() position.
            Vec3d targetPos = target.func_174791_d().func_72441_c(0.0, target.field_70131_O * 0.5, 0.0);
            Vec3d relative = targetPos.func_178788_d(origin);
            // along is the test point's distance along the cone axis. Points behind origin or
            // beyond the current tip are outside the cone.
            double along = relative.func_72430_b(direction);
            if (along < 0.0 || along > currentLength) {
                continue;
            }
            // perpendicularSq is the squared distance from the axis, found by Pythagoras, and is
            // compared with the squared cone radius at that depth. For example, along 10 with a 45
            // degree half-angle allows up to 100.
            double radiusAtPoint = Math.tan(halfAngle) * along;
            double perpendicularSq = relative.func_189985_c() - along * along;
            if (perpendicularSq > radiusAtPoint * radiusAtPoint) {
                continue;
            }
            // A player owner, a non-player owner and no owner each use a different DamageSource
            // factory.
            DamageSource source;
            if (owner instanceof EntityPlayer) {
                source = DamageSource.func_76365_a((EntityPlayer) owner);
            } else if (owner != null) {
                source = DamageSource.func_76358_a(owner);
            } else {
                source = DamageSource.field_76372_a;
            }
            // Fire is set and the id recorded only when the damage call succeeds.
            if (target.func_70097_a(source, DAMAGE)) {
                target.func_70015_d(FIRE_DURATION);
                hitEntities.add(target.func_145782_y());
            }
        }
    }

    /**
     * Returns right and up, two unit vectors across direction that serve as circle axes for every
     * particle ring, or null when direction is too short. The reference switches from (0,1,0) to
     * (1,0,0) when forward's y is within 0.001 of ±1. Near vertical, forward.func_72431_c with
     * (0,1,0) would come out too short for the 1.0E-6 check.
     */
    private Vec3d[] computeBasis() {
        Vec3d forward = normalize(direction);
        if (forward.func_189985_c() < 1.0E-6) {
            return null;
        }
        Vec3d upGuess = Math.abs(forward.field_72448_b) < 0.999 ? new Vec3d(0.0, 1.0, 0.0) : new Vec3d(1.0, 0.0, 0.0);
        Vec3d right = forward.func_72431_c(upGuess);
        if (right.func_189985_c() < 1.0E-6) {
            return null;
        }
        right = right.func_72432_b();
        Vec3d up = right.func_72431_c(forward).func_72432_b();
        return new Vec3d[]{right, up};
    }

    /**
     * Null or near-zero vectors become Vec3d.field_186680_a instead of being passed to
     * func_72432_b.
     */
    private Vec3d normalize(Vec3d vec) {
        if (vec == null || vec.func_189985_c() < 1.0E-6) {
            return Vec3d.field_186680_a;
        }
        return vec.func_72432_b();
    }

    @Override
    protected void func_70037_a(NBTTagCompound compound) {
        // A saved OwnerId is a runtime id from an earlier session, so it is not restored.
        ownerId = -1;
        // origin and direction are read back exactly as stored, without normalize. Burst state and
        // hitEntities are not restored, so a reloaded cone starts with an empty hit set.
        double originX = compound.func_74769_h("OriginX");
        double originY = compound.func_74769_h("OriginY");
        double originZ = compound.func_74769_h("OriginZ");
        origin = new Vec3d(originX, originY, originZ);
        double dirX = compound.func_74769_h("DirX");
        double dirY = compound.func_74769_h("DirY");
        double dirZ = compound.func_74769_h("DirZ");
        direction = new Vec3d(dirX, dirY, dirZ);
        chargeSpawned = compound.func_74767_n("ChargeSpawned");
    }

    @Override
    protected void func_70014_b(NBTTagCompound compound) {
        // OwnerId is still written, although func_70037_a resets it to -1.
        compound.func_74768_a("OwnerId", ownerId);
        compound.func_74780_a("OriginX", origin.field_72450_a);
        compound.func_74780_a("OriginY", origin.field_72448_b);
        compound.func_74780_a("OriginZ", origin.field_72449_c);
        compound.func_74780_a("DirX", direction.field_72450_a);
        compound.func_74780_a("DirY", direction.field_72448_b);
        compound.func_74780_a("DirZ", direction.field_72449_c);
        compound.func_74757_a("ChargeSpawned", chargeSpawned);
    }

    @Override
    public void writeSpawnData(ByteBuf buffer) {
        // The field order must match readSpawnData exactly: one int, then six doubles.
        buffer.writeInt(ownerId);
        buffer.writeDouble(origin.field_72450_a);
        buffer.writeDouble(origin.field_72448_b);
        buffer.writeDouble(origin.field_72449_c);
        buffer.writeDouble(direction.field_72450_a);
        buffer.writeDouble(direction.field_72448_b);
        buffer.writeDouble(direction.field_72449_c);
    }

    @Override
    public void readSpawnData(ByteBuf additionalData) {
        ownerId = additionalData.readInt();
        double originX = additionalData.readDouble();
        double originY = additionalData.readDouble();
        double originZ = additionalData.readDouble();
        origin = new Vec3d(originX, originY, originZ);
        double dirX = additionalData.readDouble();
        double dirY = additionalData.readDouble();
        double dirZ = additionalData.readDouble();
        direction = new Vec3d(dirX, dirY, dirZ);
        // The entity is placed at origin on arrival, so its first tick starts where the cone
        // begins.
        func_70107_b(origin.field_72450_a, origin.field_72448_b, origin.field_72449_c);
    }

    @Override
    public boolean func_70067_L() {
        return false;
    }

    @Override
    public boolean func_70075_an() {
        return false;
    }
}
