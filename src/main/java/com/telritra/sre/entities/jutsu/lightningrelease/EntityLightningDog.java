package com.telritra.sre.entities.jutsu.lightningrelease;

import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.EntityAIAttackMelee;
import net.minecraft.entity.ai.EntityAIHurtByTarget;
import net.minecraft.entity.ai.EntityAILookIdle;
import net.minecraft.entity.ai.EntityAISit;
import net.minecraft.entity.ai.EntityAISwimming;
import net.minecraft.entity.ai.EntityAIWanderAvoidWater;
import net.minecraft.entity.ai.EntityAIWatchClosest;
import net.minecraft.entity.passive.EntityWolf;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;
import net.minecraft.world.World;

/**
 * Lightning hound summoned by the second lightning jutsu. It follows its caster, takes up whatever
 * the caster fights or is hurt by, and bites with lightning until its lifetime runs out.
 */
public class EntityLightningDog extends EntityWolf {

    /**
     * Half the jutsu's 600-tick cooldown, as the earth golem lives for half of its own.
     */
    private static final int MAX_LIFETIME_TICKS = 300;
    private static final float BITE_DAMAGE = 4.0F;
    /**
     * The owner's own hit counts for this many ticks, the same window the clone AI uses.
     */
    private static final int OWNER_ATTACK_MEMORY_TICKS = 40;

    private UUID ownerId;
    private EntityPlayer owner;
    private int lifetime = MAX_LIFETIME_TICKS;

    public EntityLightningDog(World worldIn) {
        super(worldIn);
        this.func_70105_a(0.6F, 0.85F);
    }

    /**
     * The hound starts at the caster's position.
     */
    public EntityLightningDog(World worldIn, EntityPlayer owner) {
        this(worldIn);
        this.owner = owner;
        this.ownerId = owner.func_110124_au();
        this.func_70107_b(owner.field_70165_t, owner.field_70163_u, owner.field_70161_v);
    }

    /**
     * Returns the cached owner or looks it up by UUID; null while that player is not in this
     * world, and the lookup is retried on the next call.
     */
    public EntityPlayer getOwner() {
        if (this.owner == null && this.ownerId != null) {
            this.owner = this.field_70170_p.func_152378_a(this.ownerId);
        }
        return this.owner;
    }

    @Override
    protected boolean func_70692_ba() {
        return false;
    }

    @Override
    protected void func_184651_r() {
        // Replaces the wolf's own tasks: no sitting, begging or hunting of other animals.
        this.field_70911_d = new EntityAISit(this);
        this.field_70714_bg.func_75776_a(0, new EntityAISwimming(this));
        this.field_70714_bg.func_75776_a(1, new EntityAIAttackMelee(this, 1.2D, true));
        this.field_70714_bg.func_75776_a(3, new EntityAIWanderAvoidWater(this, 1.0D));
        this.field_70714_bg.func_75776_a(4, new EntityAIWatchClosest(this, EntityPlayer.class, 8.0F));
        this.field_70714_bg.func_75776_a(5, new EntityAILookIdle(this));
        this.field_70715_bh.func_75776_a(1, new EntityAIHurtByTarget(this, false, new Class[0]));
    }

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        this.func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(20.0D);
        this.func_70606_j(20.0F);
        this.func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.35D);
        if (this.func_110140_aT().func_111151_a(SharedMonsterAttributes.field_111264_e) == null) {
            this.func_110140_aT().func_111150_b(SharedMonsterAttributes.field_111264_e);
        }
        this.func_110148_a(SharedMonsterAttributes.field_111264_e).func_111128_a(BITE_DAMAGE);
    }

    @Override
    public boolean func_70652_k(Entity entityIn) {
        float damage = (float) this.func_110148_a(SharedMonsterAttributes.field_111264_e).func_111126_e();
        EntityPlayer owner = this.getOwner();
        // Damage is credited to the owner when one is known, as with the golem.
        boolean damaged = entityIn.func_70097_a(owner != null ? DamageSource.func_76365_a(owner)
                : DamageSource.func_76358_a(this), damage);
        if (damaged) {
            // The bite strikes with a short-lived bolt on the target.
            this.field_70170_p.func_72838_d(new EntityLightningBolt(this.field_70170_p, entityIn.field_70165_t,
                    entityIn.field_70163_u, entityIn.field_70161_v, this.field_70177_z, this.field_70125_A));
            this.func_174815_a(this, entityIn);
        }
        return damaged;
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        if (this.field_70170_p.field_72995_K) {
            return;
        }
        this.lifetime--;
        if (this.lifetime <= 0) {
            this.func_70106_y();
            return;
        }

        EntityPlayer owner = this.getOwner();
        if (owner == null) {
            return;
        }
        EntityLivingBase ownerTarget = this.findOwnerTarget(owner);
        if (ownerTarget != null && ownerTarget != this.func_70638_az()) {
            this.func_70624_b(ownerTarget);
        }
        // Squared distance, so the 1000 threshold is about 31.6 blocks.
        double distanceSq = this.func_70068_e(owner);
        if (distanceSq > 1000.0D) {
            this.func_70107_b(owner.field_70165_t, owner.field_70163_u, owner.field_70161_v);
        } else if (this.func_70638_az() == null && distanceSq > 25.0D) {
            this.func_70661_as().func_75497_a(owner, 1.0D);
        }
    }

    /**
     * Whatever last hurt the owner comes first, then whatever the owner hit within the last 40
     * ticks. Neither the owner nor this hound is ever chosen.
     */
    private EntityLivingBase findOwnerTarget(EntityPlayer owner) {
        EntityLivingBase attacker = owner.func_70643_av();
        if (this.isValidTarget(attacker, owner)) {
            return attacker;
        }
        EntityLivingBase attacked = owner.func_110144_aD();
        if (owner.func_142013_aG() > owner.field_70173_aa - OWNER_ATTACK_MEMORY_TICKS && this.isValidTarget(attacked, owner)) {
            return attacked;
        }
        return null;
    }

    private boolean isValidTarget(EntityLivingBase target, EntityPlayer owner) {
        return target != null && target != this && target.func_70089_S()
                && !target.func_110124_au().equals(owner.func_110124_au());
    }

    @Override
    public void func_70014_b(NBTTagCompound compound) {
        super.func_70014_b(compound);
        compound.func_74768_a("Lifetime", this.lifetime);
        if (this.ownerId != null) {
            compound.func_186854_a("OwnerUUID", this.ownerId);
        }
    }

    @Override
    public void func_70037_a(NBTTagCompound compound) {
        super.func_70037_a(compound);
        // A missing Lifetime key reads as 0, so the hound disappears on its first tick.
        this.lifetime = compound.func_74762_e("Lifetime");
        if (compound.func_186855_b("OwnerUUID")) {
            this.ownerId = compound.func_186857_a("OwnerUUID");
            this.owner = null;
        }
    }
}
