/*
 * A short-lived marker entity that, once prepareSummon has stored an entity id, owner UUID, pose,
 * delay and spawn flag, creates that entity at the stored pose when its own tick count reaches the
 * delay. The tick handler hands off to spawnSummonedEntity, which either tells the owner the
 * summon failed or builds the entity through EntityList, assigns ownership through IOwnedSummon
 * and adds it to the world; every branch of that method ends with func_70106_y. A sign with no
 * pending summon calls func_70106_y once its tick count passes 60. All summon state is written to
 * and read from NBT, so a pending summon survives a reload, and isSummonPendingFor lets callers
 * ask whether a player still has an unfinished one.
 */
package com.telritra.sre.entities.misc;

import com.telritra.sre.stats.IOwnedSummon;

import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityList;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;

public class EntitySummonSign extends Entity {
    /**
     * Serves both as the default delay and as the lifetime of a sign that never gets a pending
     * summon.
     */
    private static final int DEFAULT_LIFETIME_TICKS = 60;

    /**
     * Null makes spawnSummonedEntity end the sign without creating anything or marking it
     * completed.
     */
    private ResourceLocation summonEntityId;
    private UUID summonOwnerId;
    private double summonX;
    private double summonY;
    private double summonZ;
    private float summonYaw;
    private float summonPitch;
    /**
     * Counted against the sign's own tick count since creation, not from the prepareSummon call.
     */
    private int summonDelay = DEFAULT_LIFETIME_TICKS;
    private boolean summonPending;
    private boolean summonCompleted;
    /**
     * Defaults to true so a sign loaded from data without the flag still spawns.
     */
    private boolean summonShouldSpawn = true;

    public EntitySummonSign(World worldIn) {
        super(worldIn);
        func_70105_a(1.0F, 0.01F);
        this.field_70145_X = true;
    }

    @Override
    protected void func_70088_a() {
    }

    @Override
    protected void func_70037_a(NBTTagCompound compound) {
        if (compound.func_74764_b("SummonEntity")) {
            this.summonEntityId = new ResourceLocation(compound.func_74779_i("SummonEntity"));
        }

        if (compound.func_74764_b("SummonOwner")) {
            // A malformed UUID string clears the owner instead of failing the load, so the entity
            // spawns unowned and no failure message can be sent.
            try {
                this.summonOwnerId = UUID.fromString(compound.func_74779_i("SummonOwner"));
            } catch (IllegalArgumentException ignored) {
                this.summonOwnerId = null;
            }
        }

        this.summonX = compound.func_74769_h("SummonX");
        this.summonY = compound.func_74769_h("SummonY");
        this.summonZ = compound.func_74769_h("SummonZ");
        this.summonYaw = compound.func_74760_g("SummonYaw");
        this.summonPitch = compound.func_74760_g("SummonPitch");
        this.summonDelay = compound.func_74762_e("SummonDelay");
        this.summonPending = compound.func_74767_n("SummonPending");
        this.summonCompleted = compound.func_74767_n("SummonCompleted");
        // A missing key reads as true, while an explicit stored false stays false.
        this.summonShouldSpawn = !compound.func_74764_b("SummonShouldSpawn") || compound.func_74767_n("SummonShouldSpawn");
    }

    @Override
    protected void func_70014_b(NBTTagCompound compound) {
        if (this.summonEntityId != null) {
            compound.func_74778_a("SummonEntity", this.summonEntityId.toString());
        }

        if (this.summonOwnerId != null) {
            compound.func_74778_a("SummonOwner", this.summonOwnerId.toString());
        }

        compound.func_74780_a("SummonX", this.summonX);
        compound.func_74780_a("SummonY", this.summonY);
        compound.func_74780_a("SummonZ", this.summonZ);
        compound.func_74776_a("SummonYaw", this.summonYaw);
        compound.func_74776_a("SummonPitch", this.summonPitch);
        compound.func_74768_a("SummonDelay", this.summonDelay);
        compound.func_74757_a("SummonPending", this.summonPending);
        compound.func_74757_a("SummonCompleted", this.summonCompleted);
        compound.func_74757_a("SummonShouldSpawn", this.summonShouldSpawn);
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();

        // Fires only when field_72995_K is false, a summon is pending and not completed, and the
        // tick count has reached the delay; with a delay of 20 it runs on the first tick where
        // field_70173_aa is 20, or on the next tick if the count is already past it.
        if (!this.field_70170_p.field_72995_K && this.summonPending && !this.summonCompleted
                && this.field_70173_aa >= this.summonDelay) {
            spawnSummonedEntity();
        }

        // Only signs without a pending summon expire here, first on tick 61; pending signs are
        // ended by spawnSummonedEntity instead.
        if (!this.summonPending && this.field_70173_aa > DEFAULT_LIFETIME_TICKS) {
            this.func_70106_y();
        }
    }

    private void spawnSummonedEntity() {
        // Marking completed before removal makes isSummonPendingFor return false for this owner
        // from now on.
        if (!this.summonShouldSpawn) {
            notifySummonFailed();
            this.summonCompleted = true;
            this.func_70106_y();
            return;
        }

        if (this.summonEntityId == null) {
            this.func_70106_y();
            return;
        }

        // An id that EntityList cannot build ends the sign silently, leaving summonCompleted
        // false.
        Entity entity = EntityList.func_188429_b(this.summonEntityId, this.field_70170_p);
        if (entity == null) {
            this.func_70106_y();
            return;
        }

        entity.func_70012_b(this.summonX, this.summonY, this.summonZ, this.summonYaw, this.summonPitch);

        // Living entities also get the yaw copied into field_70759_as and field_70761_aq, beyond
        // the position call above.
        if (entity instanceof EntityLivingBase) {
            ((EntityLivingBase) entity).field_70759_as = this.summonYaw;
            ((EntityLivingBase) entity).field_70761_aq = this.summonYaw;
        }

        // An owner found in this world is passed as a player; otherwise only the UUID is stored,
        // so ownership still applies when that player is not found.
        if (entity instanceof IOwnedSummon && this.summonOwnerId != null) {
            EntityPlayer owner = this.field_70170_p.func_152378_a(this.summonOwnerId);
            IOwnedSummon summon = (IOwnedSummon) entity;
            if (owner != null) {
                summon.setOwner(owner);
            } else {
                summon.setOwnerId(this.summonOwnerId);
            }
        }

        // If func_72838_d rejects the entity, the sign is removed without being marked completed.
        boolean spawned = this.field_70170_p.func_72838_d(entity);
        if (!spawned) {
            this.func_70106_y();
            return;
        }

        this.summonCompleted = true;
        this.func_70106_y();
    }

    /**
     * Resets summonCompleted and sets summonPending, so the same sign can be re-armed; it does not
     * reset the tick count.
     */
    public void prepareSummon(ResourceLocation entityId, UUID ownerId, double x, double y, double z, float yaw,
            float pitch, int delayTicks, boolean shouldSpawn) {
        this.summonEntityId = entityId;
        this.summonOwnerId = ownerId;
        this.summonX = x;
        this.summonY = y;
        this.summonZ = z;
        this.summonYaw = yaw;
        this.summonPitch = pitch;
        this.summonDelay = delayTicks;
        this.summonShouldSpawn = shouldSpawn;
        this.summonPending = true;
        this.summonCompleted = false;
    }

    /**
     * True only between prepareSummon and a spawn or decline that sets summonCompleted; a null
     * playerId never matches a stored owner.
     */
    public boolean isSummonPendingFor(UUID playerId) {
        return this.summonPending && this.summonOwnerId != null && this.summonOwnerId.equals(playerId)
                && !this.summonCompleted;
    }

    /**
     * Does nothing when there is no owner UUID or func_152378_a finds no player with it.
     */
    private void notifySummonFailed() {
        if (this.summonOwnerId == null) {
            return;
        }

        EntityPlayer owner = this.field_70170_p.func_152378_a(this.summonOwnerId);
        if (owner != null) {
            TextComponentTranslation message = new TextComponentTranslation("message.summon.failed");
            message.func_150256_b().func_150238_a(TextFormatting.GRAY);
            owner.func_145747_a(message);
        }
    }
}
