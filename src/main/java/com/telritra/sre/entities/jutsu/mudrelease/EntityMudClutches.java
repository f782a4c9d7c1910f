/*
 * Holds a caught living target in place for a fixed time, then removes itself. Each server tick it
 * teleports the target back to the spot recorded at creation, clears its motion, and deals damage
 * once per 20 ticks. Both sides move this entity onto the target every tick. The server keeps the
 * target's entity id and size in synced data so clients can find and fit it. The entity is removed
 * as soon as the target is missing or dead.
 */
package com.telritra.sre.entities.jutsu.mudrelease;

import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.util.DamageSource;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;

public class EntityMudClutches extends Entity {

    /**
     * 100 ticks, or 5 seconds; with damage every 20th tick of age, that is about 5 hits of 3.0.
     */
    private static final int DURATION_TICKS = 5 * 20;
    private static final int DAMAGE_INTERVAL_TICKS = 20;
    private static final float DAMAGE_PER_SECOND = 3.0F;

    /**
     * The target's entity id, used for lookup on the client; -1 means none is known yet.
     */
    private static final DataParameter<Integer> TARGET_ID = EntityDataManager.func_187226_a(EntityMudClutches.class,
            DataSerializers.field_187192_b);
    /**
     * Target size, floored at 0.6 wide and 1.0 tall, refreshed by the server every tick.
     */
    private static final DataParameter<Float> TARGET_WIDTH = EntityDataManager.func_187226_a(EntityMudClutches.class,
            DataSerializers.field_187193_c);
    private static final DataParameter<Float> TARGET_HEIGHT = EntityDataManager.func_187226_a(EntityMudClutches.class,
            DataSerializers.field_187193_c);

    private UUID ownerId;
    private UUID targetId;
    private int lifeTicks = DURATION_TICKS;
    /**
     * The target's position at creation; every server tick pulls it back here.
     */
    private double holdX;
    private double holdY;
    private double holdZ;

    public EntityMudClutches(World world) {
        super(world);
        this.func_70105_a(1.4F, 2.2F);
        this.func_189654_d(true);
    }

    public EntityMudClutches(World world, EntityPlayer owner, EntityLivingBase target) {
        this(world);
        this.ownerId = owner.func_110124_au();
        this.targetId = target.func_110124_au();
        // The hold point is fixed here; later movement of the target does not change it.
        this.holdX = target.field_70165_t;
        this.holdY = target.field_70163_u;
        this.holdZ = target.field_70161_v;
        this.func_70107_b(this.holdX, this.holdY, this.holdZ);
        this.field_70180_af.func_187227_b(TARGET_ID, target.func_145782_y());
        this.field_70180_af.func_187227_b(TARGET_WIDTH, Math.max(0.6F, target.field_70130_N));
        this.field_70180_af.func_187227_b(TARGET_HEIGHT, Math.max(1.0F, target.field_70131_O));
    }

    protected void func_70088_a() {
        this.field_70180_af.func_187214_a(TARGET_ID, -1);
        this.field_70180_af.func_187214_a(TARGET_WIDTH, 0.6F);
        this.field_70180_af.func_187214_a(TARGET_HEIGHT, 1.8F);
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();

        EntityLivingBase target = this.getTarget();
        // Runs on both sides, so the client also removes this entity locally when it cannot
        // resolve the target.
        if (target == null || !target.func_70089_S()) {
            this.func_70106_y();
            return;
        }

        // Follows the target's live position, which on the server is the hold point after the
        // previous tick's teleport.
        this.func_70107_b(target.field_70165_t, target.field_70163_u, target.field_70161_v);

        if (this.field_70170_p.field_72995_K) {
            return;
        }

        this.field_70180_af.func_187227_b(TARGET_WIDTH, Math.max(0.6F, target.field_70130_N));
        this.field_70180_af.func_187227_b(TARGET_HEIGHT, Math.max(1.0F, target.field_70131_O));
        this.holdTarget(target);

        // Damage may knock the target back, but holdTarget on the next tick resets its motion and
        // position.
        if (this.field_70173_aa % DAMAGE_INTERVAL_TICKS == 0) {
            target.func_70097_a(this.getDamageSource(), DAMAGE_PER_SECOND);
        }

        // lifeTicks is not synced, so only the server counts down and decides when to remove the
        // entity.
        this.lifeTicks--;
        if (this.lifeTicks <= 0) {
            this.func_70106_y();
        }
    }

    // Freezes the target in place at the position it was caught at
    private void holdTarget(EntityLivingBase target) {
        // Motion is zeroed before the teleport so no momentum carries over, and clearing fall
        // distance stops fall damage building up while the target is held.
        target.field_70159_w = 0.0;
        target.field_70181_x = 0.0;
        target.field_70179_y = 0.0;
        target.field_70143_R = 0.0F;
        target.func_70634_a(this.holdX, this.holdY, this.holdZ);
    }

    /**
     * Looked up by UUID on each hit; if the owner is not found, a fixed fallback source is used.
     */
    private DamageSource getDamageSource() {
        EntityPlayer owner = this.ownerId == null ? null : this.field_70170_p.func_152378_a(this.ownerId);
        return owner != null ? DamageSource.func_76365_a(owner) : DamageSource.field_76377_j;
    }

    // Client resolves the target by synced entity id, server by UUID
    private EntityLivingBase getTarget() {
        Entity entity = null;
        if (this.field_70170_p.field_72995_K) {
            int id = this.field_70180_af.func_187225_a(TARGET_ID);
            entity = id >= 0 ? this.field_70170_p.func_73045_a(id) : null;
        } else if (this.targetId != null && this.field_70170_p instanceof WorldServer) {
            // The server republishes the current entity id, because ids change after a reload
            // while the UUID stays the same.
            entity = ((WorldServer) this.field_70170_p).func_175733_a(this.targetId);
            if (entity != null) {
                this.field_70180_af.func_187227_b(TARGET_ID, entity.func_145782_y());
            }
        }

        return entity instanceof EntityLivingBase ? (EntityLivingBase) entity : null;
    }

    public float getTargetWidth() {
        return this.field_70180_af.func_187225_a(TARGET_WIDTH);
    }

    public float getTargetHeight() {
        return this.field_70180_af.func_187225_a(TARGET_HEIGHT);
    }

    protected void func_70037_a(NBTTagCompound compound) {
        if (compound.func_186855_b("Owner")) {
            this.ownerId = compound.func_186857_a("Owner");
        }
        if (compound.func_186855_b("Target")) {
            this.targetId = compound.func_186857_a("Target");
        }

        this.lifeTicks = compound.func_74764_b("LifeTicks") ? compound.func_74762_e("LifeTicks") : DURATION_TICKS;
        // Missing hold keys read as 0.0.
        this.holdX = compound.func_74769_h("HoldX");
        this.holdY = compound.func_74769_h("HoldY");
        this.holdZ = compound.func_74769_h("HoldZ");

        // Width and height keep their registered defaults when absent.
        if (compound.func_74764_b("TargetWidth")) {
            this.field_70180_af.func_187227_b(TARGET_WIDTH, compound.func_74760_g("TargetWidth"));
        }
        if (compound.func_74764_b("TargetHeight")) {
            this.field_70180_af.func_187227_b(TARGET_HEIGHT, compound.func_74760_g("TargetHeight"));
        }
    }

    /**
     * The synced target id is not saved; getTarget restores it from the stored UUID.
     */
    protected void func_70014_b(NBTTagCompound compound) {
        if (this.ownerId != null) {
            compound.func_186854_a("Owner", this.ownerId);
        }
        if (this.targetId != null) {
            compound.func_186854_a("Target", this.targetId);
        }

        compound.func_74768_a("LifeTicks", this.lifeTicks);
        compound.func_74780_a("HoldX", this.holdX);
        compound.func_74780_a("HoldY", this.holdY);
        compound.func_74780_a("HoldZ", this.holdZ);
        compound.func_74776_a("TargetWidth", this.getTargetWidth());
        compound.func_74776_a("TargetHeight", this.getTargetHeight());
    }
}
