package com.telritra.sre.entities.jutsu.woodrelease;

import com.telritra.sre.stats.IOwnedSummon;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityCreature;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

/**
 * Rideable statue entity for Wood Release Several Hundred Hands.
 */
public class EntitySeveralHundredHands extends EntityCreature implements IOwnedSummon {

    /**
     * 900 ticks, which is 45 seconds at 20 ticks per second. The check runs only on the server in
     * onLivingUpdate.
     */
    public static final int LIFETIME_TICKS = 20 * 45;

    private static final double OWNER_SEAT_Y_OFFSET = 25.4D;
    private static final double OWNER_SEAT_FORWARD_OFFSET = 2.0D;
    private static final double BACK_ANCHOR_Y_OFFSET = 22.0D;
    private static final double BACK_ANCHOR_BACK_OFFSET = 3.8D;

    private static final float RIDER_STRAFE_SCALE = 0.5F;
    private static final float REVERSE_SPEED_SCALE = 0.35F;
    private static final double NORMAL_JUMP_POWER = 0.42D;

    private UUID ownerId;

    public EntitySeveralHundredHands(World worldIn) {
        super(worldIn);
        this.setSize(16.0F, 44.0F);
        this.stepHeight = 2.0F;
        this.experienceValue = 0;
        // Persistence and canDespawn returning false keep the statue until it expires or loses its
        // owner. Only the lifetime and owner checks below remove it.
        this.enablePersistence();
        this.setNoAI(true);
        this.setHealth(this.getMaxHealth());
    }

    public EntitySeveralHundredHands(World worldIn, EntityPlayer owner) {
        this(worldIn);
        this.setOwner(owner);
        this.setLocationAndAngles(owner.posX, owner.posY, owner.posZ, owner.rotationYaw, 0.0F);
    }

    @Override
    protected void initEntityAI() {
        // Summons use custom mount logic and no default AI.
    }

    @Override
    protected void applyEntityAttributes() {
        super.applyEntityAttributes();
        this.getEntityAttribute(SharedMonsterAttributes.MAX_HEALTH).setBaseValue(1000.0D);
        this.getEntityAttribute(SharedMonsterAttributes.MOVEMENT_SPEED).setBaseValue(0.08D);
        this.getEntityAttribute(SharedMonsterAttributes.KNOCKBACK_RESISTANCE).setBaseValue(1.0D);
    }

    @Override
    protected boolean canDespawn() {
        return false;
    }

    @Override
    public void onLivingUpdate() {
        super.onLivingUpdate();
        if (world.isRemote) {
            return;
        }

        // This runs after super.onLivingUpdate, so the motion applied by this tick's travel does
        // not carry into the next tick.
        this.motionX = 0.0D;
        this.motionY = 0.0D;
        this.motionZ = 0.0D;

        // Lifetime is checked before the owner lookup, so the statue expires even while ridden.
        if (this.ticksExisted >= LIFETIME_TICKS) {
            this.setDead();
            return;
        }

        EntityPlayer owner = this.getOwner();
        // getOwner searches only this world's players. An unset ownerId, a logged-out owner or an
        // owner in another world ends the summon on the next server tick.
        if (owner == null || !owner.isEntityAlive()) {
            this.setDead();
            return;
        }

        // Auto-mount the owner during the first second after the summon.
        if (this.ticksExisted <= 20 && !owner.isRiding()) {
            owner.startRiding(this, true);
        }
    }

    @Override
    public void travel(float strafe, float vertical, float forward) {
        if (this.isBeingRidden() && this.getControllingPassenger() instanceof EntityLivingBase) {
            EntityLivingBase rider = (EntityLivingBase) this.getControllingPassenger();

            // Body and head follow the rider's yaw exactly. Pitch is damped to 35% of the rider's
            // pitch.
            this.rotationYaw = rider.rotationYaw;
            this.prevRotationYaw = this.rotationYaw;
            this.rotationPitch = rider.rotationPitch * 0.35F;
            this.setRotation(this.rotationYaw, this.rotationPitch);
            this.renderYawOffset = this.rotationYaw;
            this.rotationYawHead = this.rotationYaw;

            // Strafing runs at half speed and reversing at 35%. For example, moveForward of -0.98
            // becomes about -0.343.
            strafe = rider.moveStrafing * RIDER_STRAFE_SCALE;
            forward = rider.moveForward;
            if (forward < 0.0F) {
                forward *= REVERSE_SPEED_SCALE;
            }

            // An upward rider motion is taken as the jump signal. It works only while the statue
            // is on the ground.
            if (this.onGround && rider.motionY > 0.0D) {
                this.motionY = NORMAL_JUMP_POWER;
                this.isAirBorne = true;
            }

            // This reads the speed set on the previous call, because it runs before
            // setAIMoveSpeed. From the second ridden tick on it is 0.08 * 0.1 = 0.008.
            this.jumpMovementFactor = this.getAIMoveSpeed() * 0.1F;
            this.setAIMoveSpeed((float) this.getEntityAttribute(SharedMonsterAttributes.MOVEMENT_SPEED).getAttributeValue());
            super.travel(strafe, vertical, forward);
            return;
        }

        super.travel(strafe, vertical, forward);
    }

    @Override
    public boolean processInteract(EntityPlayer player, EnumHand hand) {
        if (player == null) {
            return false;
        }
        if (world.isRemote) {
            return true;
        }
        // Only the owner may mount. With no owner recorded, any player may.
        if (ownerId != null && !ownerId.equals(player.getUniqueID())) {
            return false;
        }
        if (!player.isRiding()) {
            player.startRiding(this, true);
        }
        return true;
    }

    @Override
    protected boolean canFitPassenger(Entity passenger) {
        // One seat only. That passenger becomes the controlling passenger.
        return this.getPassengers().isEmpty();
    }

    @Override
    public double getMountedYOffset() {
        return OWNER_SEAT_Y_OFFSET;
    }

    @Override
    public void updatePassenger(Entity passenger) {
        if (!this.isPassenger(passenger)) {
            return;
        }
        double yawRad = Math.toRadians(this.rotationYaw);
        // The seat sits 2 blocks ahead along the statue's yaw. At yaw 0 it is +2 on Z, at yaw 90
        // it is -2 on X.
        double offsetX = -Math.sin(yawRad) * OWNER_SEAT_FORWARD_OFFSET;
        double offsetZ = Math.cos(yawRad) * OWNER_SEAT_FORWARD_OFFSET;
        passenger.setPosition(this.posX + offsetX, this.posY + this.getMountedYOffset() + passenger.getYOffset(), this.posZ + offsetZ);
    }

    /**
     * Point 22 blocks up and 3.8 blocks behind the statue, interpolated for rendering. Passing 1.0
     * gives the current tick's position.
     */
    public Vec3d getBackAnchorPosition(float partialTicks) {
        double ix = this.prevPosX + (this.posX - this.prevPosX) * partialTicks;
        double iy = this.prevPosY + (this.posY - this.prevPosY) * partialTicks;
        double iz = this.prevPosZ + (this.posZ - this.prevPosZ) * partialTicks;
        float yaw = this.prevRotationYaw + (this.rotationYaw - this.prevRotationYaw) * partialTicks;
        double yawRad = Math.toRadians(yaw);
        Vec3d forward = new Vec3d(-Math.sin(yawRad), 0.0D, Math.cos(yawRad));
        return new Vec3d(ix, iy + BACK_ANCHOR_Y_OFFSET, iz).add(forward.scale(-BACK_ANCHOR_BACK_OFFSET));
    }

    public Entity getControllingPassenger() {
        return this.getPassengers().isEmpty() ? null : this.getPassengers().get(0);
    }

    public boolean canBeSteered() {
        return this.getControllingPassenger() instanceof EntityLivingBase;
    }

    @Override
    public void setOwner(EntityPlayer player) {
        this.ownerId = player.getUniqueID();
    }

    @Override
    public void setOwnerId(UUID ownerId) {
        this.ownerId = ownerId;
    }

    @Nullable
    @Override
    public EntityPlayer getOwner() {
        // Returns null when no owner is set or the owner is not in this world.
        return this.ownerId == null ? null : this.world.getPlayerEntityByUUID(this.ownerId);
    }

    @Override
    public void writeEntityToNBT(NBTTagCompound compound) {
        super.writeEntityToNBT(compound);
        if (this.ownerId != null) {
            compound.setString("OwnerUUID", this.ownerId.toString());
        }
    }

    @Override
    public UUID getOwnerId() {
        return this.ownerId;
    }

    @Override
    public void readEntityFromNBT(NBTTagCompound compound) {
        super.readEntityFromNBT(compound);
        // A malformed UUID leaves the owner null, which makes onLivingUpdate remove the statue.
        if (compound.hasKey("OwnerUUID")) {
            try {
                this.ownerId = UUID.fromString(compound.getString("OwnerUUID"));
            } catch (IllegalArgumentException ignored) {
                this.ownerId = null;
            }
        }
    }
}
