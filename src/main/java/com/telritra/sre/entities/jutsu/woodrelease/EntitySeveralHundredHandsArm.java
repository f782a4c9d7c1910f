package com.telritra.sre.entities.jutsu.woodrelease;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.registry.IEntityAdditionalSpawnData;

/**
 * Arm that extends from the statue's back toward a target, damages living
 * entities around the target once, and then retracts.
 */
public class EntitySeveralHundredHandsArm extends Entity implements IEntityAdditionalSpawnData {

    private static final int TOTAL_SEGMENTS = 96;

    private static final int EXTEND_TICKS = 12;
    private static final int HOLD_TICKS = 2;
    private static final int RETRACT_TICKS = 7;
    /**
     * 21 ticks in total: extending from 0 to 12, holding from 12 to 14, retracting from 14 to 21.
     */
    private static final int TOTAL_LIFETIME_TICKS = EXTEND_TICKS + HOLD_TICKS + RETRACT_TICKS;

    private static final float HAND_DAMAGE = 30.0F;
    private static final double IMPACT_RADIUS = 2.5D;

    private int statueEntityId = -1;
    private double targetX;
    private double targetY;
    private double targetZ;
    private int sideSign = 1;

    private boolean damageApplied = false;

    public EntitySeveralHundredHandsArm(World worldIn) {
        super(worldIn);
        this.setSize(0.25F, 0.25F);
        this.noClip = true;
        this.setNoGravity(true);
    }

    public EntitySeveralHundredHandsArm(World worldIn, EntitySeveralHundredHands statue, Vec3d target, int sideSign) {
        this(worldIn);
        this.statueEntityId = statue.getEntityId();
        this.targetX = target.x;
        this.targetY = target.y;
        this.targetZ = target.z;
        // Any non-negative value maps to 1 and any negative value to -1. This picks which side the
        // curve bulges toward.
        this.sideSign = sideSign >= 0 ? 1 : -1;

        Vec3d anchor = statue.getBackAnchorPosition(1.0F);
        this.setPosition(anchor.x, anchor.y, anchor.z);
    }

    @Override
    protected void entityInit() {
        // No synced data needed.
    }

    @Override
    public void onUpdate() {
        super.onUpdate();

        EntitySeveralHundredHands statue = getStatueEntity();
        if (statue == null || !statue.isEntityAlive()) {
            this.setDead();
            return;
        }

        // The arm's own position tracks the statue's back anchor every tick. The target is fixed
        // when the arm is created and never moves.
        Vec3d anchor = statue.getBackAnchorPosition(1.0F);
        this.setPosition(anchor.x, anchor.y, anchor.z);

        // Damage is applied once, on the server, when the arm is fully extended at tick 12.
        // damageApplied is saved to NBT so it is not applied again after loading.
        if (!world.isRemote && !damageApplied && this.ticksExisted >= EXTEND_TICKS) {
            applyImpactDamage(statue);
        }

        if (this.ticksExisted >= TOTAL_LIFETIME_TICKS) {
            this.setDead();
        }
    }

    public Vec3d getInterpolatedPosition(float partialTicks) {
        return new Vec3d(
            this.prevPosX + (this.posX - this.prevPosX) * partialTicks,
            this.prevPosY + (this.posY - this.prevPosY) * partialTicks,
            this.prevPosZ + (this.posZ - this.prevPosZ) * partialTicks
        );
    }

    public int getTotalSegments() {
        return TOTAL_SEGMENTS;
    }

    public int getVisibleSegmentCount(float partialTicks) {
        float age = this.ticksExisted + partialTicks;
        if (age <= 0.0F) {
            return 0;
        }
        if (age <= EXTEND_TICKS) {
            // For example, age 6 gives round(0.5 * 96) = 48 segments. At least one segment shows
            // while extending.
            return Math.max(1, Math.round((age / EXTEND_TICKS) * TOTAL_SEGMENTS));
        }
        if (age <= EXTEND_TICKS + HOLD_TICKS) {
            return TOTAL_SEGMENTS;
        }
        float retractAge = age - EXTEND_TICKS - HOLD_TICKS;
        // For example, age 17.5 gives retractAge 3.5, a factor of 0.5 and 48 segments. The count
        // reaches 0 at age 21.
        float factor = 1.0F - (retractAge / RETRACT_TICKS);
        return Math.max(0, Math.round(factor * TOTAL_SEGMENTS));
    }

    public Vec3d getSegmentPoint(int index, float partialTicks) {
        // Index 0 maps to the anchor and index 95 to the target. Indices outside that range are
        // clamped to the ends.
        double t = Math.max(0.0D, Math.min(1.0D, (double) index / (double) (TOTAL_SEGMENTS - 1)));
        return getBezierPoint(t, partialTicks);
    }

    /**
     * Cubic Bezier curve from the anchor (p0) to the target (p3). The control points are
     * recomputed on every call.
     */
    private Vec3d getBezierPoint(double t, float partialTicks) {
        Vec3d p0 = getInterpolatedPosition(partialTicks);
        Vec3d p3 = new Vec3d(this.targetX, this.targetY, this.targetZ);
        ControlPoints controls = computeControlPoints(p0, p3, partialTicks);
        Vec3d p1 = controls.p1;
        Vec3d p2 = controls.p2;

        double inv = 1.0D - t;
        double inv2 = inv * inv;
        double inv3 = inv2 * inv;
        double t2 = t * t;
        double t3 = t2 * t;

        double x = (inv3 * p0.x) + (3.0D * inv2 * t * p1.x) + (3.0D * inv * t2 * p2.x) + (t3 * p3.x);
        double y = (inv3 * p0.y) + (3.0D * inv2 * t * p1.y) + (3.0D * inv * t2 * p2.y) + (t3 * p3.y);
        double z = (inv3 * p0.z) + (3.0D * inv2 * t * p1.z) + (3.0D * inv * t2 * p2.z) + (t3 * p3.z);
        return new Vec3d(x, y, z);
    }

    private ControlPoints computeControlPoints(Vec3d anchor, Vec3d target, float partialTicks) {
        Vec3d toTarget = target.subtract(anchor);
        // The distance is floored at 1 and used only to size p2. If the anchor equals the target,
        // the normalized direction is zero and p2 gets no toward-target offset.
        double distance = Math.max(1.0D, toTarget.length());
        Vec3d toTargetNorm = toTarget.normalize();

        EntitySeveralHundredHands statue = getStatueEntity();
        // The statue's interpolated yaw is preferred. The arm's own yaw is used only when the
        // statue cannot be found.
        float yaw = statue != null
            ? statue.prevRotationYaw + (statue.rotationYaw - statue.prevRotationYaw) * partialTicks
            : this.prevRotationYaw + (this.rotationYaw - this.prevRotationYaw) * partialTicks;

        double yawRad = Math.toRadians(yaw);
        Vec3d forward = new Vec3d(-Math.sin(yawRad), 0.0D, Math.cos(yawRad));
        Vec3d back = forward.scale(-1.0D);

        // At yaw 0, forward is (0,0,1) and this vector is (1,0,0). sideSign mirrors both control
        // points across the statue's facing.
        Vec3d right = new Vec3d(forward.z, 0.0D, -forward.x).normalize();
        Vec3d up = new Vec3d(0.0D, 1.0D, 0.0D);

        Vec3d p1 = anchor
            .add(back.scale(12.2D))
            .add(up.scale(7.4D))
            .add(right.scale(sideSign * 9.6D));

        // The lift is 0.19 * distance, clamped to 4..14. For example, distance 40 gives 7.6,
        // distances up to about 21 give 4, and distances from about 73.7 give 14.
        Vec3d p2 = anchor
            .add(toTargetNorm.scale(distance * 0.35D))
            .add(back.scale(6.1D))
            .add(up.scale(Math.max(4.0D, Math.min(14.0D, distance * 0.19D))))
            .add(right.scale(sideSign * 5.4D));

        return new ControlPoints(p1, p2);
    }

    private EntitySeveralHundredHands getStatueEntity() {
        // -1 means no statue was set. onUpdate then removes the arm on its first tick.
        if (this.statueEntityId < 0) {
            return null;
        }
        Entity entity = world.getEntityByID(this.statueEntityId);
        return entity instanceof EntitySeveralHundredHands ? (EntitySeveralHundredHands) entity : null;
    }

    private void applyImpactDamage(EntitySeveralHundredHands statue) {
        this.damageApplied = true;
        AxisAlignedBB impactBox = new AxisAlignedBB(
            this.targetX - IMPACT_RADIUS,
            this.targetY - IMPACT_RADIUS,
            this.targetZ - IMPACT_RADIUS,
            this.targetX + IMPACT_RADIUS,
            this.targetY + IMPACT_RADIUS,
            this.targetZ + IMPACT_RADIUS
        );

        // The impact area is a cube reaching 2.5 blocks out from the target, not a sphere. The
        // statue and its riders are never hit.
        for (Entity entity : world.getEntitiesWithinAABBExcludingEntity(this, impactBox)) {
            if (!(entity instanceof EntityLivingBase) || !entity.isEntityAlive()) {
                continue;
            }
            if (entity == statue || statue.getPassengers().contains(entity)) {
                continue;
            }
            // The arm is the direct source and the statue is credited as the attacker.
            entity.attackEntityFrom(DamageSource.causeIndirectDamage(this, statue), HAND_DAMAGE);
        }
    }

    @Override
    protected void readEntityFromNBT(NBTTagCompound compound) {
        // StatueId is a runtime entity ID, which is reassigned on load. After a reload the statue
        // usually cannot be found and the arm removes itself.
        this.statueEntityId = compound.getInteger("StatueId");
        this.targetX = compound.getDouble("TargetX");
        this.targetY = compound.getDouble("TargetY");
        this.targetZ = compound.getDouble("TargetZ");
        this.sideSign = compound.getInteger("SideSign");
        this.damageApplied = compound.getBoolean("DamageApplied");
        // A missing SideSign tag reads as 0, so it is forced to 1.
        if (this.sideSign == 0) {
            this.sideSign = 1;
        }
    }

    @Override
    protected void writeEntityToNBT(NBTTagCompound compound) {
        compound.setInteger("StatueId", this.statueEntityId);
        compound.setDouble("TargetX", this.targetX);
        compound.setDouble("TargetY", this.targetY);
        compound.setDouble("TargetZ", this.targetZ);
        compound.setInteger("SideSign", this.sideSign);
        compound.setBoolean("DamageApplied", this.damageApplied);
    }

    @Override
    public boolean canBeCollidedWith() {
        return false;
    }

    @Override
    public void writeSpawnData(ByteBuf buffer) {
        // The write order must match readSpawnData exactly. damageApplied is not sent because only
        // the server uses it.
        buffer.writeInt(this.statueEntityId);
        buffer.writeDouble(this.targetX);
        buffer.writeDouble(this.targetY);
        buffer.writeDouble(this.targetZ);
        buffer.writeInt(this.sideSign);
    }

    @Override
    public void readSpawnData(ByteBuf additionalData) {
        this.statueEntityId = additionalData.readInt();
        this.targetX = additionalData.readDouble();
        this.targetY = additionalData.readDouble();
        this.targetZ = additionalData.readDouble();
        this.sideSign = additionalData.readInt();
        if (this.sideSign == 0) {
            this.sideSign = 1;
        }
    }

    private static class ControlPoints {
        private final Vec3d p1;
        private final Vec3d p2;

        private ControlPoints(Vec3d p1, Vec3d p2) {
            this.p1 = p1;
            this.p2 = p2;
        }
    }
}
