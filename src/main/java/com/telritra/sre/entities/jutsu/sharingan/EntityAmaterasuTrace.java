/*
 * Flies a small projectile in a straight line from a point just ahead of its owner toward a fixed
 * visual target, then places the mod's Amaterasu block at or near a stored target block position.
 * The full constructor computes a start point, the path vector and its length. Each func_70071_h_
 * call advances the travelled distance by SPEED along that path. Flight stops early on a block
 * hit, and otherwise ends through finishFlight once the path is covered or MAX_LIFETIME is passed.
 * Path state goes into NBT and into the spawn buffer, so both sides interpolate the same line, but
 * only the side where field_72995_K is false places the block.
 */
package com.telritra.sre.entities.jutsu.sharingan;

import com.telritra.sre.core.ModBlocks;
import com.telritra.sre.items.jutsu.sharingan.mangekyo.MSitachi.ItemMangekyoAmaterasu;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.registry.IEntityAdditionalSpawnData;

public class EntityAmaterasuTrace extends Entity implements IEntityAdditionalSpawnData {
    /**
     * Distance moved along the path per func_70071_h_ call, and also the magnitude given to the
     * motion fields; a 19-unit path takes 5 steps (3.8 x 5 = 19).
     */
    private static final double SPEED = 3.8D;
    /**
     * lifetime is incremented only after a step that did not finish, so the flight ends on the
     * step where it reaches 21, capping travel at about 21 x 3.8 = 79.8 units.
     */
    private static final int MAX_LIFETIME = 20;
    /**
     * The start point is pushed this far along the normalized launch direction, so the trace
     * begins ahead of the owner's eye position.
     */
    private static final double START_FORWARD_OFFSET = 0.55D;

    /**
     * Block position handed to findPlacementPos when the flight ends; it is kept apart from the
     * end point, which is the visual target the trace flies to.
     */
    private int targetBlockX;
    private int targetBlockY;
    private int targetBlockZ;
    private double startX;
    private double startY;
    private double startZ;
    private double endX;
    private double endY;
    private double endZ;
    /**
     * Path vector (end minus start) and its length; a pathLength below 1.0E-6 marks a degenerate
     * path that finishes on the first call.
     */
    private double pathX;
    private double pathY;
    private double pathZ;
    private double pathLength;
    /**
     * Distance covered along the path, clamped to pathLength; each position is recomputed as start
     * + path * travelled / pathLength.
     */
    private double travelled;
    /**
     * Stays -1 when the entity is built without an owner.
     */
    private int ownerId = -1;
    private int lifetime;

    public EntityAmaterasuTrace(World worldIn) {
        super(worldIn);
        func_70105_a(0.2F, 0.2F);
        field_70145_X = true;
        field_70178_ae = true;
        func_189654_d(true);
    }

    public EntityAmaterasuTrace(World worldIn, EntityLivingBase owner, BlockPos targetBlock, Vec3d visualTarget) {
        this(worldIn);

        if (owner != null) {
            ownerId = owner.func_145782_y();
        }

        targetBlockX = targetBlock.func_177958_n();
        targetBlockY = targetBlock.func_177956_o();
        targetBlockZ = targetBlock.func_177952_p();

        // With an owner, the start is its position raised by func_70047_e; without one, it falls
        // back to this entity's current position.
        Vec3d start = owner != null ? new Vec3d(owner.field_70165_t, owner.field_70163_u + owner.func_70047_e(), owner.field_70161_v) : new Vec3d(field_70165_t, field_70163_u, field_70161_v);
        // The direction is chosen in order: the owner's func_70040_Z, then visualTarget taken
        // relative to start, then +Z. Each fallback is used when the previous vector's
        // func_189985_c is below 1.0E-6, so normalization never receives a zero vector.
        Vec3d launchDirection = owner != null ? owner.func_70040_Z() : visualTarget.func_178788_d(start);
        if (launchDirection.func_189985_c() < 1.0E-6D) {
            launchDirection = visualTarget.func_178788_d(start);
        }
        if (launchDirection.func_189985_c() < 1.0E-6D) {
            launchDirection = new Vec3d(0.0D, 0.0D, 1.0D);
        }
        // Normalizing before scaling keeps the start offset at exactly START_FORWARD_OFFSET,
        // whatever the length of the source vector.
        launchDirection = launchDirection.func_72432_b();
        start = start.func_178787_e(launchDirection.func_186678_a(START_FORWARD_OFFSET));

        startX = start.field_72450_a;
        startY = start.field_72448_b;
        startZ = start.field_72449_c;
        endX = visualTarget.field_72450_a;
        endY = visualTarget.field_72448_b;
        endZ = visualTarget.field_72449_c;

        // The path runs from the offset start to visualTarget, not to the target block; a start of
        // (0,65,0) and an end of (3,69,0) give path (3,4,0) and length 5.
        pathX = endX - startX;
        pathY = endY - startY;
        pathZ = endZ - startZ;
        pathLength = Math.sqrt(pathX * pathX + pathY * pathY + pathZ * pathZ);
        travelled = 0.0D;

        func_70107_b(startX, startY, startZ);
        // A zero-length path has no direction, so the launch direction sets the initial motion
        // instead.
        if (pathLength > 1.0E-6D) {
            setMotionFromDirection(getPathDirection());
        } else {
            setMotionFromDirection(launchDirection);
        }
        updateRotationFromMotion();
        // Copies yaw and pitch into field_70126_B and field_70127_C, so both pairs start with the
        // same values.
        field_70126_B = field_70177_z;
        field_70127_C = field_70125_A;
    }

    @Override
    protected void func_70088_a() {
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();

        // A degenerate path ends at once, and the block is still placed on the non-client side.
        if (pathLength < 1.0E-6D) {
            finishFlight();
            return;
        }

        Vec3d current = new Vec3d(field_70165_t, field_70163_u, field_70161_v);
        // Positions come from interpolation along the stored path, not from accumulated motion.
        // With length 5, progress is 3.8/5 = 0.76 on the first step; on the second, min clamps 7.6
        // to 5, giving progress 1.0.
        double nextTravelled = Math.min(pathLength, travelled + SPEED);
        double progress = nextTravelled / pathLength;
        Vec3d nextPos = new Vec3d(startX + pathX * progress, startY + pathY * progress, startZ + pathZ * progress);

        // Traces from the current position to the next one. A block hit moves the entity to the
        // hit vector and ends the flight there instead of at the path end.
        RayTraceResult blockTrace = field_70170_p.func_147447_a(current, nextPos, false, true, false);
        if (blockTrace != null && blockTrace.field_72313_a == RayTraceResult.Type.BLOCK) {
            if (blockTrace.field_72307_f != null) {
                func_70107_b(blockTrace.field_72307_f.field_72450_a, blockTrace.field_72307_f.field_72448_b,
                        blockTrace.field_72307_f.field_72449_c);
            }
            finishFlight();
            return;
        }

        func_70107_b(nextPos.field_72450_a, nextPos.field_72448_b, nextPos.field_72449_c);
        travelled = nextTravelled;
        // The position is set directly above; this motion only feeds updateRotationFromMotion and
        // matches the fixed path direction times SPEED.
        setMotionFromDirection(getPathDirection());
        updateRotationFromMotion();

        // Trail particles are spawned only where field_72995_K is true.
        if (field_70170_p.field_72995_K) {
            spawnTrailParticles(getPathDirection());
        }

        // The flight ends once travelled is within 1.0E-4 of pathLength; the min above makes the
        // last step land on it exactly.
        if (travelled >= pathLength - 1.0E-4D) {
            finishFlight();
            return;
        }

        lifetime++;
        if (lifetime > MAX_LIFETIME) {
            finishFlight();
        }
    }

    @Override
    public boolean func_70067_L() {
        return false;
    }

    @Override
    public boolean func_70097_a(DamageSource source, float amount) {
        return false;
    }

    /**
     * Returns the unit vector of the stored path. For a degenerate path it falls back to
     * normalized motion and then to +Z, so callers always get a non-zero direction.
     */
    private Vec3d getPathDirection() {
        if (pathLength > 1.0E-6D) {
            return new Vec3d(pathX / pathLength, pathY / pathLength, pathZ / pathLength);
        }
        Vec3d motion = new Vec3d(field_70159_w, field_70181_x, field_70179_y);
        return motion.func_189985_c() > 1.0E-6D ? motion.func_72432_b() : new Vec3d(0.0D, 0.0D, 1.0D);
    }

    /**
     * Every end condition comes through here. The block is placed only where field_72995_K is
     * false, while removal happens on both sides.
     */
    private void finishFlight() {
        if (!field_70170_p.field_72995_K) {
            igniteAmaterasu();
        }
        func_70106_y();
    }

    private void igniteAmaterasu() {
        // Placement goes through ItemMangekyoAmaterasu.findPlacementPos with the stored target
        // block; a null result means nothing is placed.
        BlockPos preferred = new BlockPos(targetBlockX, targetBlockY, targetBlockZ);
        BlockPos placePos = ItemMangekyoAmaterasu.findPlacementPos(field_70170_p, preferred);
        if (placePos != null) {
            field_70170_p.func_180501_a(placePos, ModBlocks.BLOCK_AMATERASU.func_176223_P(), 3);
        }
    }

    private void spawnTrailParticles(Vec3d direction) {
        // Three particle pairs trail behind the entity, at 0, 0.18 and 0.36 units opposite the
        // given direction.
        for (int i = 0; i < 3; i++) {
            double factor = i * 0.18D;
            double px = field_70165_t - direction.field_72450_a * factor;
            double py = field_70163_u - direction.field_72448_b * factor;
            double pz = field_70161_v - direction.field_72449_c * factor;
            field_70170_p.func_175688_a(EnumParticleTypes.SMOKE_LARGE, px, py, pz, 0.0D, 0.0D, 0.0D);
            field_70170_p.func_175688_a(EnumParticleTypes.SPELL_MOB, px, py, pz, 0.0D, 0.0D, 0.0D);
        }
    }

    private void setMotionFromDirection(Vec3d direction) {
        field_70159_w = direction.field_72450_a * SPEED;
        field_70181_x = direction.field_72448_b * SPEED;
        field_70179_y = direction.field_72449_c * SPEED;
    }

    private void updateRotationFromMotion() {
        // Yaw comes from the horizontal motion with a -90 degree offset, and pitch from vertical
        // motion against horizontal speed; motion (0,0,3.8) gives yaw atan2(3.8,0) = 90 - 90 = 0
        // and pitch 0.
        double horizontal = Math.sqrt(field_70159_w * field_70159_w + field_70179_y * field_70179_y);
        this.field_70177_z = (float) (Math.atan2(field_70179_y, field_70159_w) * (180D / Math.PI)) - 90.0F;
        this.field_70125_A = (float) (Math.atan2(field_70181_x, horizontal) * (180D / Math.PI));
    }

    @Override
    protected void func_70037_a(NBTTagCompound compound) {
        // Restores the fields written below; motion and rotation are not restored here, and the
        // next step recomputes them from the path.
        targetBlockX = compound.func_74762_e("TargetBlockX");
        targetBlockY = compound.func_74762_e("TargetBlockY");
        targetBlockZ = compound.func_74762_e("TargetBlockZ");
        startX = compound.func_74769_h("StartX");
        startY = compound.func_74769_h("StartY");
        startZ = compound.func_74769_h("StartZ");
        endX = compound.func_74769_h("EndX");
        endY = compound.func_74769_h("EndY");
        endZ = compound.func_74769_h("EndZ");
        pathX = compound.func_74769_h("PathX");
        pathY = compound.func_74769_h("PathY");
        pathZ = compound.func_74769_h("PathZ");
        pathLength = compound.func_74769_h("PathLength");
        travelled = compound.func_74769_h("Travelled");
        ownerId = compound.func_74762_e("OwnerId");
        lifetime = compound.func_74762_e("Lifetime");
    }

    @Override
    protected void func_70014_b(NBTTagCompound compound) {
        // Saves all path state plus lifetime, so a reloaded trace resumes at the same travelled
        // distance with its elapsed lifetime.
        compound.func_74768_a("TargetBlockX", targetBlockX);
        compound.func_74768_a("TargetBlockY", targetBlockY);
        compound.func_74768_a("TargetBlockZ", targetBlockZ);
        compound.func_74780_a("StartX", startX);
        compound.func_74780_a("StartY", startY);
        compound.func_74780_a("StartZ", startZ);
        compound.func_74780_a("EndX", endX);
        compound.func_74780_a("EndY", endY);
        compound.func_74780_a("EndZ", endZ);
        compound.func_74780_a("PathX", pathX);
        compound.func_74780_a("PathY", pathY);
        compound.func_74780_a("PathZ", pathZ);
        compound.func_74780_a("PathLength", pathLength);
        compound.func_74780_a("Travelled", travelled);
        compound.func_74768_a("OwnerId", ownerId);
        compound.func_74768_a("Lifetime", lifetime);
    }

    @Override
    public void writeSpawnData(ByteBuf buffer) {
        // The field order must match readSpawnData exactly; lifetime is not sent, so the receiving
        // side counts it from zero.
        buffer.writeInt(targetBlockX);
        buffer.writeInt(targetBlockY);
        buffer.writeInt(targetBlockZ);
        buffer.writeDouble(startX);
        buffer.writeDouble(startY);
        buffer.writeDouble(startZ);
        buffer.writeDouble(endX);
        buffer.writeDouble(endY);
        buffer.writeDouble(endZ);
        buffer.writeDouble(pathX);
        buffer.writeDouble(pathY);
        buffer.writeDouble(pathZ);
        buffer.writeDouble(pathLength);
        buffer.writeDouble(travelled);
        buffer.writeInt(ownerId);
    }

    @Override
    public void readSpawnData(ByteBuf buffer) {
        targetBlockX = buffer.readInt();
        targetBlockY = buffer.readInt();
        targetBlockZ = buffer.readInt();
        startX = buffer.readDouble();
        startY = buffer.readDouble();
        startZ = buffer.readDouble();
        endX = buffer.readDouble();
        endY = buffer.readDouble();
        endZ = buffer.readDouble();
        pathX = buffer.readDouble();
        pathY = buffer.readDouble();
        pathZ = buffer.readDouble();
        pathLength = buffer.readDouble();
        travelled = buffer.readDouble();
        ownerId = buffer.readInt();
        // Motion and rotation are rebuilt from the received path before the first step; a
        // degenerate path skips this, since that side finishes on its first call.
        if (pathLength > 1.0E-6D) {
            setMotionFromDirection(getPathDirection());
            updateRotationFromMotion();
            field_70126_B = field_70177_z;
            field_70127_C = field_70125_A;
        }
    }
}
