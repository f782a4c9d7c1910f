/*
 * Flies as a gravity-free projectile that bends its velocity toward where its owner is looking on
 * each update. It damages the first entity it touches other than the owner, and it disappears
 * after a fixed lifetime or once it is farther than a set range from where it was thrown.
 * Alongside the moving head it tracks a source point near one of the owner's hands, recomputed
 * every update and interpolated by getSourcePosition so the beam can be drawn from hand to head.
 * The owner is kept both as the thrower and by UUID, and the UUID is saved to NBT and sent in
 * spawn data so the owner can be found again.
 */
package com.telritra.sre.entities.jutsu.stormrelease;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.projectile.EntityThrowable;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.registry.IEntityAdditionalSpawnData;

public class EntityStormLaserBeam extends EntityThrowable implements IEntityAdditionalSpawnData {

    /**
     * Floor for the measured speed in steerToOwnerLook, so a nearly stopped beam still gets a
     * usable magnitude before it is compared with speed.
     */
    private static final double MIN_SPEED = 0.05;
    /**
     * Compared against ageTicks; the beam is removed on its sixtieth update, before it moves that
     * tick.
     */
    private static final int MAX_LIFETIME_TICKS = 60;

    /**
     * Defaults for a beam built without a thrower; the launch constructor or saved NBT replaces
     * them.
     */
    private float damage = 10.0F;
    private double maxDistance = 28.0D;
    private float speed = 1.6F;
    /**
     * Weight of the owner's look in each update's blend: 0 keeps the current heading, 1 snaps
     * straight to the look.
     */
    private float steerStrength = 0.22F;
    private int ageTicks;
    /**
     * Thrower's position at launch, used for the range check; a client-built beam never gets it
     * from spawn data, so the check is skipped there.
     */
    private Vec3d startPos;

    private UUID ownerUuid;
    /**
     * Current hand anchor; the prevSource fields hold the previous update's value for
     * interpolation.
     */
    private double sourceX;
    private double sourceY;
    private double sourceZ;
    private double prevSourceX;
    private double prevSourceY;
    private double prevSourceZ;

    /**
     * The source starts at the entity's own position with prev equal to current, so interpolation
     * shows no movement until spawn data or NBT sets a real anchor.
     */
    public EntityStormLaserBeam(World worldIn) {
        super(worldIn);
        this.func_189654_d(true);
        this.sourceX = this.field_70165_t;
        this.sourceY = this.field_70163_u;
        this.sourceZ = this.field_70161_v;
        this.prevSourceX = this.sourceX;
        this.prevSourceY = this.sourceY;
        this.prevSourceZ = this.sourceZ;
    }

    /**
     * Stores the tuning values, the thrower's position and UUID, and places the source at the hand
     * nearer to that position, with prev equal to current so the first frame has no jump.
     */
    public EntityStormLaserBeam(World worldIn, EntityLivingBase throwerIn, float damage, double maxDistance, float speed, float steerStrength) {
        super(worldIn, throwerIn);
        this.func_189654_d(true);
        this.damage = damage;
        this.maxDistance = maxDistance;
        this.speed = speed;
        this.steerStrength = steerStrength;
        this.startPos = throwerIn.func_174791_d();
        this.ownerUuid = throwerIn.func_110124_au();
        Vec3d hand = resolveHandAnchor(throwerIn, startPos);
        this.sourceX = hand.field_72450_a;
        this.sourceY = hand.field_72448_b;
        this.sourceZ = hand.field_72449_c;
        this.prevSourceX = this.sourceX;
        this.prevSourceY = this.sourceY;
        this.prevSourceZ = this.sourceZ;
    }

    @Override
    public void func_70071_h_() {
        // The current source moves into prev before it is recomputed, so getSourcePosition spans
        // exactly this update's change.
        prevSourceX = sourceX;
        prevSourceY = sourceY;
        prevSourceZ = sourceZ;
        updateSourceFromOwner();
        ageTicks++;
        if (ageTicks >= MAX_LIFETIME_TICKS) {
            this.func_70106_y();
            return;
        }

        // Steering runs before the parent update so the adjusted velocity drives this update's
        // movement.
        steerToOwnerLook();
        super.func_70071_h_();

        // Server only, measured from the launch point: with maxDistance 28, a beam 28.5 blocks
        // away is removed.
        if (!this.field_70170_p.field_72995_K && startPos != null && func_174791_d().func_72438_d(startPos) > maxDistance) {
            this.func_70106_y();
        }
    }

    /**
     * Falls back to a UUID lookup when the thrower reference is gone; if no owner is found, the
     * source keeps its last value.
     */
    private void updateSourceFromOwner() {
        EntityLivingBase owner = func_85052_h();
        if (owner == null && ownerUuid != null) {
            Entity entity = field_70170_p.func_152378_a(ownerUuid);
            if (entity instanceof EntityLivingBase) {
                owner = (EntityLivingBase) entity;
            }
        }
        if (owner == null) {
            return;
        }

        Vec3d beamPos = this.func_174791_d();
        Vec3d hand = resolveHandAnchor(owner, beamPos);
        sourceX = hand.field_72450_a;
        sourceY = hand.field_72448_b;
        sourceZ = hand.field_72449_c;
    }

    /**
     * Builds a frame from the owner's look: right is look crossed with world up, and up is right
     * crossed with look. For look (0,0,1) this gives right (-1,0,0) and up (0,1,0). Two candidates
     * sit 0.30 to either side, 0.26 below and 0.24 ahead of the eyes, and the one nearer beamPos
     * wins, with ties going to leftHand.
     */
    private Vec3d resolveHandAnchor(EntityLivingBase owner, Vec3d beamPos) {
        Vec3d eyes = new Vec3d(owner.field_70165_t, owner.field_70163_u + owner.func_70047_e(), owner.field_70161_v);
        Vec3d look = owner.func_70040_Z();
        if (look.func_189985_c() < 1.0E-6) {
            look = new Vec3d(0.0, 0.0, 1.0);
        }
        look = look.func_72432_b();
        Vec3d right = look.func_72431_c(new Vec3d(0.0, 1.0, 0.0));
        // A look straight up or down is parallel to world up, so the cross product is zero and a
        // fixed X axis stands in.
        if (right.func_189985_c() < 1.0E-6) {
            right = new Vec3d(1.0, 0.0, 0.0);
        }
        right = right.func_72432_b();
        Vec3d up = right.func_72431_c(look).func_72432_b();

        Vec3d leftHand = eyes
            .func_178787_e(right.func_186678_a(-0.30))
            .func_178787_e(up.func_186678_a(-0.26))
            .func_178787_e(look.func_186678_a(0.24));
        Vec3d rightHand = eyes
            .func_178787_e(right.func_186678_a(0.30))
            .func_178787_e(up.func_186678_a(-0.26))
            .func_178787_e(look.func_186678_a(0.24));

        return (beamPos.func_72436_e(leftHand) <= beamPos.func_72436_e(rightHand)) ? leftHand : rightHand;
    }

    /**
     * Blends the normalized velocity with the owner's normalized look by steerStrength, then
     * rescales. With strength 0.22, heading (1,0,0) and look (0,0,1) blend to (0.78,0,0.22), which
     * normalizes to about (0.962,0,0.271).
     */
    private void steerToOwnerLook() {
        EntityLivingBase owner = func_85052_h();
        // The UUID fallback is server-only, so a client beam steers only while it holds its
        // thrower reference.
        if (owner == null && ownerUuid != null && !this.field_70170_p.field_72995_K) {
            Entity entity = field_70170_p.func_152378_a(ownerUuid);
            if (entity instanceof EntityLivingBase) {
                owner = (EntityLivingBase) entity;
            }
        }
        if (owner == null) {
            return;
        }

        Vec3d desired = owner.func_70040_Z();
        if (desired.func_189985_c() < 1.0E-6) {
            return;
        }
        desired = desired.func_72432_b();

        Vec3d current = new Vec3d(this.field_70159_w, this.field_70181_x, this.field_70179_y);
        // A stopped beam has no heading to blend, so it takes the look direction outright.
        if (current.func_189985_c() < 1.0E-6) {
            current = desired;
        } else {
            current = current.func_72432_b();
        }

        Vec3d steered = current.func_186678_a(1.0 - steerStrength)
            .func_178787_e(desired.func_186678_a(steerStrength));
        // Opposite vectors of equal weight can cancel to zero; the look direction is used then.
        if (steered.func_189985_c() < 1.0E-6) {
            steered = desired;
        }
        steered = steered.func_72432_b();

        double currentSpeed = Math.max(MIN_SPEED, Math.sqrt(this.field_70159_w * this.field_70159_w + this.field_70181_x * this.field_70181_x + this.field_70179_y * this.field_70179_y));
        // Speed never drops below the configured value but keeps a higher one: with speed 1.6, a
        // measured 2.0 stays 2.0 and a measured 0.3 becomes 1.6.
        double appliedSpeed = Math.max(currentSpeed, speed);
        this.field_70159_w = steered.field_72450_a * appliedSpeed;
        this.field_70181_x = steered.field_72448_b * appliedSpeed;
        this.field_70179_y = steered.field_72449_c * appliedSpeed;
    }

    @Override
    protected void func_70184_a(RayTraceResult result) {
        if (this.field_70170_p.field_72995_K) {
            return;
        }
        if (result.field_72308_g != null) {
            if (result.field_72308_g == func_85052_h()) {
                return;
            }
            result.field_72308_g.func_70097_a(DamageSource.func_76356_a(this, func_85052_h()), damage);
        }
    }

    @Override
    protected float func_70185_h() {
        return 0.0F;
    }

    @Override
    public void func_70014_b(NBTTagCompound compound) {
        super.func_70014_b(compound);
        compound.func_74776_a("Damage", damage);
        compound.func_74780_a("MaxDistance", maxDistance);
        compound.func_74776_a("Speed", speed);
        compound.func_74776_a("Steer", steerStrength);
        compound.func_74768_a("AgeTicks", ageTicks);
        if (startPos != null) {
            compound.func_74780_a("StartX", startPos.field_72450_a);
            compound.func_74780_a("StartY", startPos.field_72448_b);
            compound.func_74780_a("StartZ", startPos.field_72449_c);
        }
        if (ownerUuid != null) {
            compound.func_186854_a("OwnerUUID", ownerUuid);
        }
        compound.func_74780_a("SourceX", sourceX);
        compound.func_74780_a("SourceY", sourceY);
        compound.func_74780_a("SourceZ", sourceZ);
    }

    @Override
    public void func_70037_a(NBTTagCompound compound) {
        super.func_70037_a(compound);
        this.damage = compound.func_74760_g("Damage");
        this.maxDistance = compound.func_74769_h("MaxDistance");
        this.speed = compound.func_74760_g("Speed");
        this.steerStrength = compound.func_74760_g("Steer");
        this.ageTicks = compound.func_74762_e("AgeTicks");
        if (compound.func_74764_b("StartX")) {
            this.startPos = new Vec3d(
                compound.func_74769_h("StartX"),
                compound.func_74769_h("StartY"),
                compound.func_74769_h("StartZ")
            );
        }
        if (compound.func_186855_b("OwnerUUID")) {
            this.ownerUuid = compound.func_186857_a("OwnerUUID");
        }
        if (compound.func_74764_b("SourceX")) {
            this.sourceX = compound.func_74769_h("SourceX");
            this.sourceY = compound.func_74769_h("SourceY");
            this.sourceZ = compound.func_74769_h("SourceZ");
            this.prevSourceX = this.sourceX;
            this.prevSourceY = this.sourceY;
            this.prevSourceZ = this.sourceZ;
        }
    }

    /**
     * Linear interpolation: partialTicks 0 gives prev, 1 gives current, and 0.5 the midpoint.
     */
    public Vec3d getSourcePosition(float partialTicks) {
        double x = prevSourceX + (sourceX - prevSourceX) * partialTicks;
        double y = prevSourceY + (sourceY - prevSourceY) * partialTicks;
        double z = prevSourceZ + (sourceZ - prevSourceZ) * partialTicks;
        return new Vec3d(x, y, z);
    }

    @Override
    public void writeSpawnData(ByteBuf buffer) {
        buffer.writeDouble(sourceX);
        buffer.writeDouble(sourceY);
        buffer.writeDouble(sourceZ);
        buffer.writeInt(ageTicks);
        buffer.writeBoolean(ownerUuid != null);
        if (ownerUuid != null) {
            buffer.writeLong(ownerUuid.getMostSignificantBits());
            buffer.writeLong(ownerUuid.getLeastSignificantBits());
        }
    }

    @Override
    public void readSpawnData(ByteBuf additionalData) {
        sourceX = additionalData.readDouble();
        sourceY = additionalData.readDouble();
        sourceZ = additionalData.readDouble();
        ageTicks = additionalData.readInt();
        if (additionalData.readBoolean()) {
            ownerUuid = new UUID(additionalData.readLong(), additionalData.readLong());
        }
        // Prev matches the received source so the client's first frame has no sweep.
        prevSourceX = sourceX;
        prevSourceY = sourceY;
        prevSourceZ = sourceZ;
    }
}
