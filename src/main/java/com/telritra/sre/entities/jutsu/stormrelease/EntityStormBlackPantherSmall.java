package com.telritra.sre.entities.jutsu.stormrelease;

import com.telritra.sre.items.jutsu.kekkeigenkai.stormrelease.StormBlackHuntPackManager;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.MoverType;
import net.minecraft.entity.passive.EntityOcelot;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.registry.IEntityAdditionalSpawnData;

// This is a fast-flying zigzag predator entity used by Storm Release: Black Hunt Pack.
public class EntityStormBlackPantherSmall extends EntityOcelot implements IEntityAdditionalSpawnData {
    private static final int MAX_LIFETIME_TICKS = 80;
    private static final int NO_TARGET_DESPAWN_TICKS = 60;
    private static final int MAX_BITES = 3;
    private static final int RETREAT_TICKS = 12;
    private static final int MERGE_TICKS = 16;

    private static final float BITE_DAMAGE = 3.0f;
    private static final double MOVE_SPEED = 0.72;

    private UUID ownerId;
    private UUID targetId;
    private UUID packId;
    private Vec3d fallbackDir = new Vec3d(0, 0, 1);

    private int bitesDone;
    private int biteCooldown;
    private int targetEntityId = -1;
    private boolean finished;
    private float wanderSeed;

    // 0 = attack, 1 = retreat, 2 = merge.
    private int mergeStage;
    private int mergeTicks;
    private int noTargetTicks;
    private Vec3d mergePoint;
    private Vec3d retreatDir = new Vec3d(0, 0, 1);

    public EntityStormBlackPantherSmall(World worldIn) {
        super(worldIn);
        this.setTamed(true);
        this.setSize(0.9f, 1.05f);
        // No gravity, so height is governed only by the motionY set each tick.
        this.setNoGravity(true);
        // Random phase in [0, 2π) for the zigzag and roam waves.
        this.wanderSeed = this.rand.nextFloat() * ((float) Math.PI * 2f);
    }

    public EntityStormBlackPantherSmall(World worldIn, EntityPlayer owner, EntityLivingBase target,
                                        UUID packId, Vec3d fallbackDir) {
        this(worldIn);
        this.ownerId = owner == null ? null : owner.getUniqueID();
        this.targetId = target == null ? null : target.getUniqueID();
        this.packId = packId;
        if (target != null) {
            this.targetEntityId = target.getEntityId();
        }
        // Directions shorter than 0.01 are ignored, keeping the default +Z heading.
        if (fallbackDir != null && fallbackDir.lengthSquared() > 1.0E-4) {
            this.fallbackDir = fallbackDir.normalize();
        }
    }

    @Override
    protected void initEntityAI() {
        // No AI tasks; movement is driven by onUpdate.
    }

    @Override
    public void onUpdate() {
        super.onUpdate();
        spawnLightningParticles();

        if (this.world.isRemote) {
            return;
        }

        if (biteCooldown > 0) {
            biteCooldown--;
        }

        // The attack stage ends after 80 ticks of life or 3 bites, whichever comes first.
        if (mergeStage == 0 && (this.ticksExisted > MAX_LIFETIME_TICKS || bitesDone >= MAX_BITES)) {
            startMerging();
        }

        EntityPlayer owner = getOwnerPlayer();

        EntityLivingBase target = resolveTarget();
        // Counted in every stage, so losing the target during retreat or merge still leads to
        // despawn.
        if (target == null) {
            noTargetTicks++;
            if (noTargetTicks >= NO_TARGET_DESPAWN_TICKS) {
                // Setting finished first makes the following setDead() skip finish(), so a panther
                // that lost its target for 60 ticks despawns without notifying the pack.
                finished = true;
                this.setDead();
                return;
            }
        } else {
            noTargetTicks = 0;
        }

        Vec3d desired;
        // Stage 1 flees along retreatDir for 12 ticks, then stage 2 steers to mergePoint and
        // finishes after 16 ticks or once within 0.8 blocks.
        if (mergeStage == 1) {
            mergeTicks++;
            desired = retreatDir;
            if (mergeTicks >= RETREAT_TICKS) {
                mergeStage = 2;
                mergeTicks = 0;
            }
        } else if (mergeStage == 2) {
            mergeTicks++;
            desired = computeMergeDirection();
            if (mergeTicks >= MERGE_TICKS || this.getPositionVector().distanceTo(mergePoint) < 0.8) {
                finish();
                return;
            }
        } else {
            desired = computeDesiredDirection(target);
        }

        this.motionX = desired.x * MOVE_SPEED;
        // Vertical speed is damped to 55 percent, at most about 0.40 blocks per tick against 0.72
        // horizontally.
        this.motionY = desired.y * MOVE_SPEED * 0.55;
        this.motionZ = desired.z * MOVE_SPEED;
        this.move(MoverType.SELF, this.motionX, this.motionY, this.motionZ);

        // Converts radians to degrees and shifts by 90 because yaw 0 faces +Z; for desired (0, 0,
        // 1), atan2(1, 0) is 90 degrees, so yaw becomes 0.
        float yaw = (float) (MathHelper.atan2(desired.z, desired.x) * 57.29577951308232D) - 90f;
        this.rotationYaw = yaw;
        this.renderYawOffset = yaw;
        this.rotationYawHead = yaw;
        this.prevRotationYaw = yaw;

        // Bites happen only in the attack stage, at most once every 7 ticks, within 1.55 blocks.
        if (mergeStage == 0 && target != null && biteCooldown <= 0 && this.getDistance(target) <= 1.55f) {
            // Damage is credited to the owner while that player is loaded, otherwise to this
            // entity.
            target.attackEntityFrom(owner != null ? DamageSource.causePlayerDamage(owner) :
                    DamageSource.causeMobDamage(this), BITE_DAMAGE);
            bitesDone++;
            biteCooldown = 7;
            this.world.playEvent(3002, target.getPosition(), 0);
            if (bitesDone >= MAX_BITES) {
                startMerging();
            }
        }
    }

    private void spawnLightningParticles() {
        // Runs on both sides since it precedes the isRemote check; density rises from 2 to 5 once
        // merging starts.
        int count = mergeStage == 0 ? 2 : 5;
        for (int i = 0; i < count; i++) {
            double ox = (this.rand.nextDouble() - 0.5) * 0.65;
            double oy = this.rand.nextDouble() * 0.5;
            double oz = (this.rand.nextDouble() - 0.5) * 0.65;
            this.world.spawnParticle(EnumParticleTypes.CRIT_MAGIC,
                    this.posX + ox, this.posY + oy + 0.25, this.posZ + oz,
                    0.0, 0.03, 0.0);
            if ((i % 2) == 0) {
                this.world.spawnParticle(EnumParticleTypes.FIREWORKS_SPARK,
                        this.posX + ox, this.posY + oy + 0.25, this.posZ + oz,
                        0.0, 0.02, 0.0);
            }
            if (mergeStage > 0 && (i % 3) == 0) {
                this.world.spawnParticle(EnumParticleTypes.SPELL_MOB,
                        this.posX + ox, this.posY + oy + 0.25, this.posZ + oz,
                        0.08, 0.65, 1.0);
            }
        }
    }

    private Vec3d computeDesiredDirection(EntityLivingBase target) {
        if (target != null && target.isEntityAlive()) {
            // Aims at 45 percent of the target's height rather than its feet.
            Vec3d toTarget = new Vec3d(target.posX, target.getEntityBoundingBox().minY
                    + target.height * 0.45, target.posZ).subtract(this.getPositionVector());
            if (toTarget.lengthSquared() > 1.0E-5) {
                Vec3d forward = toTarget.normalize();
                // A horizontal perpendicular to forward; it collapses to zero when the target is
                // straight above or below, hence the +X substitute.
                Vec3d side = new Vec3d(-forward.z, 0, forward.x);
                if (side.lengthSquared() < 1.0E-6) {
                    side = new Vec3d(1, 0, 0);
                }
                side = side.normalize();

                // The wave advances 0.45 rad per tick, a sideways period of about 14 ticks; the
                // seed and entity id offset keep pack members from zigzagging in step.
                double wave = this.ticksExisted * 0.45 + wanderSeed + this.getEntityId() * 0.13;
                double zigzag = Math.sin(wave) * 0.62;
                double hop = Math.cos(wave * 1.25) * 0.18;
                return forward.add(side.scale(zigzag)).addVector(0, hop, 0).normalize();
            }
        }

        // Without a live target, drift along fallbackDir with up to 0.35 sideways sway.
        double roam = Math.sin(this.ticksExisted * 0.30 + wanderSeed) * 0.35;
        Vec3d side = new Vec3d(-fallbackDir.z, 0, fallbackDir.x).normalize();
        return fallbackDir.add(side.scale(roam)).normalize();
    }

    private Vec3d computeMergeDirection() {
        // Only reached without a stored merge point; it then equals the current position, so the
        // next check returns fallbackDir.
        if (mergePoint == null) {
            mergePoint = this.getPositionVector();
        }
        Vec3d toMerge = mergePoint.subtract(this.getPositionVector());
        if (toMerge.lengthSquared() < 1.0E-6) {
            return fallbackDir;
        }
        Vec3d forward = toMerge.normalize();
        Vec3d side = new Vec3d(-forward.z, 0, forward.x);
        if (side.lengthSquared() < 1.0E-6) {
            side = new Vec3d(1, 0, 0);
        }
        side = side.normalize();
        double swirl = Math.sin(this.ticksExisted * 0.70 + wanderSeed + this.getEntityId() * 0.19) * 0.30;
        return forward.add(side.scale(swirl)).normalize();
    }

    /**
     * Runs once; later calls return without moving the merge point.
     */
    private void startMerging() {
        if (mergeStage != 0) {
            return;
        }
        EntityLivingBase target = resolveTarget();
        if (target != null) {
            Vec3d center = new Vec3d(target.posX, target.getEntityBoundingBox().minY
                    + target.height * 0.45, target.posZ);
            mergePoint = center;
            // Retreat points away from the target; if the panther sits on the target's centre, it
            // reverses fallbackDir instead.
            Vec3d away = this.getPositionVector().subtract(center);
            if (away.lengthSquared() > 1.0E-5) {
                retreatDir = away.normalize();
            } else {
                retreatDir = fallbackDir.scale(-1).normalize();
            }
        } else {
            // With no target, merge 2 blocks ahead along fallbackDir.
            mergePoint = this.getPositionVector().add(fallbackDir.scale(2.0));
            retreatDir = fallbackDir.scale(-1).normalize();
        }
        mergeStage = 1;
        mergeTicks = 0;
    }

    private EntityLivingBase resolveTarget() {
        // The numeric entity id is tried first because it is a direct lookup; it is not saved to
        // NBT, so after a reload it is -1 and the UUID scan below finds the target and re-caches
        // its id.
        if (targetEntityId >= 0) {
            Entity entity = this.world.getEntityByID(targetEntityId);
            if (entity instanceof EntityLivingBase && entity.isEntityAlive()) {
                return (EntityLivingBase) entity;
            }
        }
        if (targetId == null) {
            return null;
        }
        for (Entity entity : this.world.loadedEntityList) {
            if (entity instanceof EntityLivingBase && targetId.equals(entity.getUniqueID()) && entity.isEntityAlive()) {
                targetEntityId = entity.getEntityId();
                return (EntityLivingBase) entity;
            }
        }
        return null;
    }

    private EntityPlayer getOwnerPlayer() {
        return ownerId == null ? null : this.world.getPlayerEntityByUUID(ownerId);
    }

    /**
     * Guarded by finished so a second call, including the one via setDead(), is a no-op.
     */
    private void finish() {
        if (finished) {
            return;
        }
        finished = true;
        if (!this.world.isRemote && packId != null) {
            // The position passed is raised 0.4 blocks above the panther.
            StormBlackHuntPackManager.onSmallPantherFinished(this.world, packId,
                    this.getPositionVector().addVector(0, 0.4, 0));
        }
        this.setDead();
    }

    @Override
    public void setDead() {
        // Every server-side removal is routed through finish() so the pack manager hears about
        // this panther exactly once; finish() sets finished before calling back here, which is
        // what lets this second call reach super.setDead() instead of looping.
        if (!this.isDead && !finished && !this.world.isRemote) {
            finish();
            return;
        }
        super.setDead();
    }

    @Override
    public void writeEntityToNBT(NBTTagCompound compound) {
        super.writeEntityToNBT(compound);
        if (ownerId != null) {
            compound.setUniqueId("OwnerUUID", ownerId);
        }
        if (targetId != null) {
            compound.setUniqueId("TargetUUID", targetId);
        }
        if (packId != null) {
            compound.setUniqueId("PackUUID", packId);
        }
        compound.setInteger("BitesDone", bitesDone);
        compound.setInteger("BiteCooldown", biteCooldown);
        compound.setInteger("MergeStage", mergeStage);
        compound.setInteger("MergeTicks", mergeTicks);
        compound.setInteger("NoTargetTicks", noTargetTicks);
        compound.setDouble("DirX", fallbackDir.x);
        compound.setDouble("DirY", fallbackDir.y);
        compound.setDouble("DirZ", fallbackDir.z);
        compound.setDouble("RetreatX", retreatDir.x);
        compound.setDouble("RetreatY", retreatDir.y);
        compound.setDouble("RetreatZ", retreatDir.z);
        if (mergePoint != null) {
            compound.setBoolean("HasMergePoint", true);
            compound.setDouble("MergeX", mergePoint.x);
            compound.setDouble("MergeY", mergePoint.y);
            compound.setDouble("MergeZ", mergePoint.z);
        }
        compound.setFloat("WanderSeed", wanderSeed);
    }

    @Override
    public void readEntityFromNBT(NBTTagCompound compound) {
        super.readEntityFromNBT(compound);
        if (compound.hasUniqueId("OwnerUUID")) {
            ownerId = compound.getUniqueId("OwnerUUID");
        }
        if (compound.hasUniqueId("TargetUUID")) {
            targetId = compound.getUniqueId("TargetUUID");
        }
        if (compound.hasUniqueId("PackUUID")) {
            packId = compound.getUniqueId("PackUUID");
        }
        bitesDone = compound.getInteger("BitesDone");
        biteCooldown = compound.getInteger("BiteCooldown");
        mergeStage = compound.getInteger("MergeStage");
        mergeTicks = compound.getInteger("MergeTicks");
        noTargetTicks = compound.getInteger("NoTargetTicks");
        fallbackDir = new Vec3d(compound.getDouble("DirX"), compound.getDouble("DirY"), compound.getDouble("DirZ"));
        retreatDir = new Vec3d(compound.getDouble("RetreatX"), compound.getDouble("RetreatY"), compound.getDouble("RetreatZ"));
        if (compound.getBoolean("HasMergePoint")) {
            mergePoint = new Vec3d(compound.getDouble("MergeX"), compound.getDouble("MergeY"), compound.getDouble("MergeZ"));
        }
        wanderSeed = compound.getFloat("WanderSeed");
    }

    @Override
    public void writeSpawnData(ByteBuf buffer) {
        buffer.writeBoolean(ownerId != null);
        if (ownerId != null) {
            buffer.writeLong(ownerId.getMostSignificantBits());
            buffer.writeLong(ownerId.getLeastSignificantBits());
        }
        buffer.writeBoolean(targetId != null);
        if (targetId != null) {
            buffer.writeLong(targetId.getMostSignificantBits());
            buffer.writeLong(targetId.getLeastSignificantBits());
        }
        buffer.writeBoolean(packId != null);
        if (packId != null) {
            buffer.writeLong(packId.getMostSignificantBits());
            buffer.writeLong(packId.getLeastSignificantBits());
        }
        buffer.writeDouble(fallbackDir.x);
        buffer.writeDouble(fallbackDir.y);
        buffer.writeDouble(fallbackDir.z);
        buffer.writeDouble(retreatDir.x);
        buffer.writeDouble(retreatDir.y);
        buffer.writeDouble(retreatDir.z);
        buffer.writeBoolean(mergePoint != null);
        if (mergePoint != null) {
            buffer.writeDouble(mergePoint.x);
            buffer.writeDouble(mergePoint.y);
            buffer.writeDouble(mergePoint.z);
        }
        buffer.writeInt(mergeStage);
        buffer.writeInt(mergeTicks);
        buffer.writeInt(noTargetTicks);
        buffer.writeFloat(wanderSeed);
    }

    @Override
    public void readSpawnData(ByteBuf additionalData) {
        if (additionalData.readBoolean()) {
            ownerId = new UUID(additionalData.readLong(), additionalData.readLong());
        }
        if (additionalData.readBoolean()) {
            targetId = new UUID(additionalData.readLong(), additionalData.readLong());
        }
        if (additionalData.readBoolean()) {
            packId = new UUID(additionalData.readLong(), additionalData.readLong());
        }
        fallbackDir = new Vec3d(additionalData.readDouble(), additionalData.readDouble(), additionalData.readDouble());
        retreatDir = new Vec3d(additionalData.readDouble(), additionalData.readDouble(), additionalData.readDouble());
        if (additionalData.readBoolean()) {
            mergePoint = new Vec3d(additionalData.readDouble(), additionalData.readDouble(), additionalData.readDouble());
        }
        mergeStage = additionalData.readInt();
        mergeTicks = additionalData.readInt();
        noTargetTicks = additionalData.readInt();
        wanderSeed = additionalData.readFloat();
    }
}
