/*
 * Draws one strike of a statue arm and applies its damage. Each tick the entity is pinned to its
 * statue's back anchor, while its target point stays fixed. The arm's shape is a cubic Bezier
 * curve from the anchor to the target, bowed to one side by sideSign. Its 21-tick life splits into
 * 12 ticks of extension, 2 of hold and 7 of retraction: getVisibleSegmentCount turns age into how
 * many of the 96 curve points to show, and getSegmentPoint gives each point. At tick 12 the server
 * damages living entities near the target once. The statue is looked up by entity id each time,
 * and the arm removes itself if the statue is gone.
 */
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

    /**
     * Number of points sampled along the curve; index 0 is the anchor and index 95 is the target.
     */
    private static final int TOTAL_SEGMENTS = 96;

    private static final int EXTEND_TICKS = 12;
    private static final int HOLD_TICKS = 2;
    private static final int RETRACT_TICKS = 7;
    /**
     * 12 + 2 + 7 = 21 ticks, after which the arm removes itself.
     */
    private static final int TOTAL_LIFETIME_TICKS = EXTEND_TICKS + HOLD_TICKS + RETRACT_TICKS;

    private static final float HAND_DAMAGE = 30.0F;
    /**
     * Half the side of the damage cube, so hits land in a 5 by 5 by 5 box centred on the target.
     */
    private static final double IMPACT_RADIUS = 2.5D;

    /**
     * Runtime entity id of the statue; -1 makes the statue lookup return null.
     */
    private int statueEntityId = -1;
    private double targetX;
    private double targetY;
    private double targetZ;
    /**
     * Either +1 or -1; it picks which side of the statue the curve bows toward.
     */
    private int sideSign = 1;

    /**
     * Set before any damage is dealt so the strike lands once per arm, and saved to NBT so a
     * reload does not repeat it.
     */
    private boolean damageApplied = false;

    public EntitySeveralHundredHandsArm(World worldIn) {
        super(worldIn);
        this.func_70105_a(0.25F, 0.25F);
        this.field_70145_X = true;
        this.func_189654_d(true);
    }

    public EntitySeveralHundredHandsArm(World worldIn, EntitySeveralHundredHands statue, Vec3d target, int sideSign) {
        this(worldIn);
        this.statueEntityId = statue.func_145782_y();
        this.targetX = target.field_72450_a;
        this.targetY = target.field_72448_b;
        this.targetZ = target.field_72449_c;
        // Any negative value becomes -1, and zero or any positive value becomes +1.
        this.sideSign = sideSign >= 0 ? 1 : -1;

        Vec3d anchor = statue.getBackAnchorPosition(1.0F);
        this.func_70107_b(anchor.field_72450_a, anchor.field_72448_b, anchor.field_72449_c);
    }

    @Override
    protected void func_70088_a() {
        // No synced data needed.
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();

        EntitySeveralHundredHands statue = getStatueEntity();
        // This check runs on both sides, so a client whose statue is missing or dead also drops
        // the arm.
        if (statue == null || !statue.func_70089_S()) {
            this.func_70106_y();
            return;
        }

        // Following the anchor keeps the start of the curve attached while the statue walks and
        // turns.
        Vec3d anchor = statue.getBackAnchorPosition(1.0F);
        this.func_70107_b(anchor.field_72450_a, anchor.field_72448_b, anchor.field_72449_c);

        // Damage waits until the arm is fully extended at tick 12 and runs only on the server.
        if (!field_70170_p.field_72995_K && !damageApplied && this.field_70173_aa >= EXTEND_TICKS) {
            applyImpactDamage(statue);
        }

        if (this.field_70173_aa >= TOTAL_LIFETIME_TICKS) {
            this.func_70106_y();
        }
    }

    public Vec3d getInterpolatedPosition(float partialTicks) {
        return new Vec3d(
            this.field_70169_q + (this.field_70165_t - this.field_70169_q) * partialTicks,
            this.field_70167_r + (this.field_70163_u - this.field_70167_r) * partialTicks,
            this.field_70166_s + (this.field_70161_v - this.field_70166_s) * partialTicks
        );
    }

    public int getTotalSegments() {
        return TOTAL_SEGMENTS;
    }

    public int getVisibleSegmentCount(float partialTicks) {
        // Example: age 6 gives round(0.5 × 96) = 48, and age 0.1 gives round(0.8) = 1. The minimum
        // of 1 shows a sliver at once.
        float age = this.field_70173_aa + partialTicks;
        if (age <= 0.0F) {
            return 0;
        }
        if (age <= EXTEND_TICKS) {
            return Math.max(1, Math.round((age / EXTEND_TICKS) * TOTAL_SEGMENTS));
        }
        // Ages from 12 up to 14 show all 96 points.
        if (age <= EXTEND_TICKS + HOLD_TICKS) {
            return TOTAL_SEGMENTS;
        }
        // Retraction shrinks linearly: age 17.5 gives retractAge 3.5, factor 0.5 and 48 points.
        // Age 21 gives 0, and later ages go negative and are clamped to 0.
        float retractAge = age - EXTEND_TICKS - HOLD_TICKS;
        float factor = 1.0F - (retractAge / RETRACT_TICKS);
        return Math.max(0, Math.round(factor * TOTAL_SEGMENTS));
    }

    public Vec3d getSegmentPoint(int index, float partialTicks) {
        // Maps the index to t over 95 steps and clamps to 0..1: index 48 gives t of about 0.505.
        double t = Math.max(0.0D, Math.min(1.0D, (double) index / (double) (TOTAL_SEGMENTS - 1)));
        return getBezierPoint(t, partialTicks);
    }

    private Vec3d getBezierPoint(double t, float partialTicks) {
        Vec3d p0 = getInterpolatedPosition(partialTicks);
        Vec3d p3 = new Vec3d(this.targetX, this.targetY, this.targetZ);
        // Control points are rebuilt for every sampled point, from the current interpolated anchor
        // and the statue's yaw.
        ControlPoints controls = computeControlPoints(p0, p3, partialTicks);
        Vec3d p1 = controls.p1;
        Vec3d p2 = controls.p2;

        // Cubic Bezier weights (1-t)^3, 3(1-t)^2 t, 3(1-t) t^2 and t^3 sum to 1, so t = 0 returns
        // p0 and t = 1 returns p3.
        double inv = 1.0D - t;
        double inv2 = inv * inv;
        double inv3 = inv2 * inv;
        double t2 = t * t;
        double t3 = t2 * t;

        double x = (inv3 * p0.field_72450_a) + (3.0D * inv2 * t * p1.field_72450_a) + (3.0D * inv * t2 * p2.field_72450_a) + (t3 * p3.field_72450_a);
        double y = (inv3 * p0.field_72448_b) + (3.0D * inv2 * t * p1.field_72448_b) + (3.0D * inv * t2 * p2.field_72448_b) + (t3 * p3.field_72448_b);
        double z = (inv3 * p0.field_72449_c) + (3.0D * inv2 * t * p1.field_72449_c) + (3.0D * inv * t2 * p2.field_72449_c) + (t3 * p3.field_72449_c);
        return new Vec3d(x, y, z);
    }

    private ControlPoints computeControlPoints(Vec3d anchor, Vec3d target, float partialTicks) {
        Vec3d toTarget = target.func_178788_d(anchor);
        // Distance is floored at 1 for the scaling below, while the direction is normalised from
        // the raw difference.
        double distance = Math.max(1.0D, toTarget.func_72433_c());
        Vec3d toTargetNorm = toTarget.func_72432_b();

        EntitySeveralHundredHands statue = getStatueEntity();
        // Uses the statue's interpolated yaw when the statue exists and falls back to the arm's
        // own yaw otherwise.
        float yaw = statue != null
            ? statue.field_70126_B + (statue.field_70177_z - statue.field_70126_B) * partialTicks
            : this.field_70126_B + (this.field_70177_z - this.field_70126_B) * partialTicks;

        double yawRad = Math.toRadians(yaw);
        Vec3d forward = new Vec3d(-Math.sin(yawRad), 0.0D, Math.cos(yawRad));
        Vec3d back = forward.func_186678_a(-1.0D);

        // Horizontal perpendicular of forward: at yaw 0, forward is (0, 0, 1) and right is (1, 0,
        // 0). sideSign flips it.
        Vec3d right = new Vec3d(forward.field_72449_c, 0.0D, -forward.field_72450_a).func_72432_b();
        Vec3d up = new Vec3d(0.0D, 1.0D, 0.0D);

        // The first control point rises from the back, 12.2 back, 7.4 up and 9.6 to the chosen
        // side, giving the arm its shoulder bend.
        Vec3d p1 = anchor
            .func_178787_e(back.func_186678_a(12.2D))
            .func_178787_e(up.func_186678_a(7.4D))
            .func_178787_e(right.func_186678_a(sideSign * 9.6D));

        // The second control point lies 35 percent of the way toward the target, pulled 6.1 back
        // and 5.4 sideways. Its lift is distance × 0.19 clamped to 4..14: distance 10 lifts 4, 50
        // lifts 9.5, and 100 lifts 14.
        Vec3d p2 = anchor
            .func_178787_e(toTargetNorm.func_186678_a(distance * 0.35D))
            .func_178787_e(back.func_186678_a(6.1D))
            .func_178787_e(up.func_186678_a(Math.max(4.0D, Math.min(14.0D, distance * 0.19D))))
            .func_178787_e(right.func_186678_a(sideSign * 5.4D));

        return new ControlPoints(p1, p2);
    }

    private EntitySeveralHundredHands getStatueEntity() {
        if (this.statueEntityId < 0) {
            return null;
        }
        // Returns null when the id finds nothing or finds an entity of another type.
        Entity entity = field_70170_p.func_73045_a(this.statueEntityId);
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

        // Skips non-living or dead entities, the statue itself and its passengers, so the rider is
        // not hit.
        for (Entity entity : field_70170_p.func_72839_b(this, impactBox)) {
            if (!(entity instanceof EntityLivingBase) || !entity.func_70089_S()) {
                continue;
            }
            if (entity == statue || statue.func_184188_bt().contains(entity)) {
                continue;
            }
            // Each entity in the box takes 30 damage from a source built from this arm and the
            // statue.
            entity.func_70097_a(DamageSource.func_76356_a(this, statue), HAND_DAMAGE);
        }
    }

    @Override
    protected void func_70037_a(NBTTagCompound compound) {
        this.statueEntityId = compound.func_74762_e("StatueId");
        this.targetX = compound.func_74769_h("TargetX");
        this.targetY = compound.func_74769_h("TargetY");
        this.targetZ = compound.func_74769_h("TargetZ");
        this.sideSign = compound.func_74762_e("SideSign");
        this.damageApplied = compound.func_74767_n("DamageApplied");
        // A missing key reads as 0, which is turned into +1, matching the constructor's
        // non-negative case.
        if (this.sideSign == 0) {
            this.sideSign = 1;
        }
    }

    @Override
    protected void func_70014_b(NBTTagCompound compound) {
        compound.func_74768_a("StatueId", this.statueEntityId);
        compound.func_74780_a("TargetX", this.targetX);
        compound.func_74780_a("TargetY", this.targetY);
        compound.func_74780_a("TargetZ", this.targetZ);
        compound.func_74768_a("SideSign", this.sideSign);
        compound.func_74757_a("DamageApplied", this.damageApplied);
    }

    @Override
    public boolean func_70067_L() {
        return false;
    }

    @Override
    public void writeSpawnData(ByteBuf buffer) {
        // Fields are written in a fixed order that readSpawnData reads back in the same order;
        // damageApplied is not sent, since only the server deals damage.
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
