/*
 * Flies as a gravity-free projectile from its thrower. On a server-side hit against anything but
 * its owner, it picks a center point, passes it with the owning player to
 * StormThunderNetHandler.activate, and removes itself. It is also removed once it passes a fixed
 * distance from the launch point. It keeps a source point near the owner's nearer hand, refreshed
 * on each update and interpolated by getSourcePosition for drawing. The owner's UUID is stored in
 * NBT and spawn data so the owner can be found when the thrower reference is missing.
 */
package com.telritra.sre.entities.jutsu.stormrelease;

import com.telritra.sre.items.jutsu.kekkeigenkai.stormrelease.StormThunderNetHandler;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.projectile.EntityThrowable;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.registry.IEntityAdditionalSpawnData;

public class EntityStormNetBolt extends EntityThrowable implements IEntityAdditionalSpawnData {

    /**
     * Compared on the server with the distance from startPos after each update's movement.
     */
    private static final double MAX_DISTANCE = 32.0D;

    /**
     * Thrower position at launch; a client-built bolt never gets it from spawn data, so the range
     * check is skipped there.
     */
    private Vec3d startPos;
    private UUID ownerUuid;
    private double sourceX;
    private double sourceY;
    private double sourceZ;
    private double prevSourceX;
    private double prevSourceY;
    private double prevSourceZ;

    /**
     * Source starts at the entity's own position with prev equal, until spawn data or NBT sets a
     * real anchor.
     */
    public EntityStormNetBolt(World worldIn) {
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
     * Records the thrower's position and UUID and anchors the source at the hand nearer that
     * position, with prev equal to current.
     */
    public EntityStormNetBolt(World worldIn, EntityLivingBase throwerIn) {
        super(worldIn, throwerIn);
        this.func_189654_d(true);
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
        // Prev takes the current source before the update so interpolation covers exactly this
        // update's change.
        prevSourceX = sourceX;
        prevSourceY = sourceY;
        prevSourceZ = sourceZ;
        updateSourceFromOwner();
        super.func_70071_h_();

        // A bolt 32.5 blocks from startPos is removed; one at exactly 32 is not.
        if (!this.field_70170_p.field_72995_K && startPos != null && func_174791_d().func_72438_d(startPos) > MAX_DISTANCE) {
            this.func_70106_y();
        }
    }

    /**
     * Uses a UUID lookup when the thrower reference is gone; with no owner, the source keeps its
     * last value.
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
     * Frame from the owner's look: right is look crossed with world up, and up is right crossed
     * with look. The candidate points lie 0.30 to either side, 0.26 below and 0.24 ahead of the
     * eyes; the one nearer beamPos wins, with ties going to leftHand.
     */
    private Vec3d resolveHandAnchor(EntityLivingBase owner, Vec3d beamPos) {
        Vec3d eyes = new Vec3d(owner.field_70165_t, owner.field_70163_u + owner.func_70047_e(), owner.field_70161_v);
        Vec3d look = owner.func_70040_Z();
        if (look.func_189985_c() < 1.0E-6) {
            look = new Vec3d(0.0, 0.0, 1.0);
        }
        look = look.func_72432_b();
        Vec3d right = look.func_72431_c(new Vec3d(0.0, 1.0, 0.0));
        // Looking straight up or down zeroes the cross product, so a fixed X axis replaces it.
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

    @Override
    protected void func_70184_a(RayTraceResult result) {
        if (this.field_70170_p.field_72995_K) {
            return;
        }
        EntityPlayer owner = resolveOwner();
        if (owner == null) {
            this.func_70106_y();
            return;
        }

        if (result.field_72308_g != null && result.field_72308_g == owner) {
            return;
        }

        // An entity hit uses the entity's x and z at half its height above its box bottom, so a
        // 1.8-tall mob at y 64 gives y 64.9. A block hit uses the hit point raised 0.9, and
        // otherwise the bolt's own position is used.
        Vec3d center;
        if (result.field_72308_g != null) {
            center = new Vec3d(result.field_72308_g.field_70165_t,
                result.field_72308_g.func_174813_aQ().field_72338_b + result.field_72308_g.field_70131_O * 0.5,
                result.field_72308_g.field_70161_v);
        } else if (result.field_72307_f != null) {
            center = result.field_72307_f.func_72441_c(0.0, 0.9, 0.0);
        } else {
            center = this.func_174791_d();
        }

        StormThunderNetHandler.activate(owner, center);
        this.func_70106_y();
    }

    /**
     * Only players count: a non-player thrower falls through to the UUID lookup, which returns
     * null unless it finds a player.
     */
    private EntityPlayer resolveOwner() {
        EntityLivingBase thrower = func_85052_h();
        if (thrower instanceof EntityPlayer) {
            return (EntityPlayer) thrower;
        }
        if (ownerUuid == null) {
            return null;
        }
        Entity player = field_70170_p.func_152378_a(ownerUuid);
        return player instanceof EntityPlayer ? (EntityPlayer) player : null;
    }

    @Override
    protected float func_70185_h() {
        return 0.0F;
    }

    @Override
    public void func_70014_b(NBTTagCompound compound) {
        super.func_70014_b(compound);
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
        if (additionalData.readBoolean()) {
            ownerUuid = new UUID(additionalData.readLong(), additionalData.readLong());
        }
        // Prev equals the received source so the client's first frame shows no sweep.
        prevSourceX = sourceX;
        prevSourceY = sourceY;
        prevSourceZ = sourceZ;
    }
}
