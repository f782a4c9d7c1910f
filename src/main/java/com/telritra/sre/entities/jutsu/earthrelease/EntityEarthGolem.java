/*
 * Summons a golem that belongs to a player and extends EntityIronGolem. The owner's UUID is kept
 * in the OWNER_ID data parameter, and getOwner resolves it to a cached player on demand. The
 * targeting predicate, the damage source of each melee hit and the follow-teleport in
 * func_70071_h_ all go through getOwner. The lifetime counter starts at 600 and drops on each
 * func_70071_h_ call while field_72995_K is false. When it reaches zero, or health falls to 0 or
 * below in func_70097_a, disappear sends MessageSpawnDirt to tracking clients and calls
 * func_70106_y. Lifetime and the owner UUID are saved and restored through NBT.
 */
package com.telritra.sre.entities.jutsu.earthrelease;

import com.telritra.sre.core.ModNetwork;
import com.telritra.sre.entities.ai.golem.EntityAIAttackMeleeGolem;
import com.telritra.sre.entities.ai.golem.EntityAIFollowOwnerGolem;
import com.telritra.sre.entities.ai.golem.EntityAIOwnerHurtByTargetGolem;
import com.telritra.sre.entities.ai.golem.EntityAIOwnerHurtTargetGolem;
import com.telritra.sre.network.jutsu.MessageSpawnDirt;
import com.google.common.base.Optional;
import com.google.common.base.Predicate;

import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.EntityAILookIdle;
import net.minecraft.entity.ai.EntityAINearestAttackableTarget;
import net.minecraft.entity.ai.EntityAIWanderAvoidWater;
import net.minecraft.entity.ai.EntityAIWatchClosest;
import net.minecraft.entity.monster.EntityIronGolem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.init.SoundEvents;
import net.minecraft.item.Item;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.util.DamageSource;
import net.minecraft.util.SoundEvent;
import net.minecraft.world.World;

public class EntityEarthGolem extends EntityIronGolem {

    /**
     * Holds the owner's UUID as an Optional, with absent meaning no owner. This is the value that
     * getOwner, func_70014_b and func_70037_a read or write, while the owner field only caches the
     * player it points to.
     */
    private static final DataParameter<Optional<UUID>> OWNER_ID =
            EntityDataManager.func_187226_a(EntityEarthGolem.class, DataSerializers.field_187203_m);

    /**
     * Cache filled by the owner constructor, getOwner and func_70037_a; it may be null even when
     * OWNER_ID holds a UUID.
     */
    private EntityPlayer owner;
    /**
     * Remaining updates before disappear is called. It is decremented once per func_70071_h_ call
     * while field_72995_K is false, and saved under Lifetime.
     */
    private int lifetime = 600;

    @Override
    protected void func_70088_a() {
        super.func_70088_a();
        // Gives OWNER_ID an absent default after the superclass's parameters. The owner
        // constructor and func_70037_a overwrite it later.
        this.func_184212_Q().func_187214_a(OWNER_ID, Optional.absent());
    }

    public EntityEarthGolem(World worldIn) {
        super(worldIn);
        this.func_70105_a(1.4F, 2.7F);
        this.func_110163_bv();
        this.func_82142_c(false);
        this.func_70849_f(true);
    }

    /**
     * Binds the golem to a player: it caches the player, stores the player's UUID in OWNER_ID and
     * places the golem at the player's coordinates. EntityGolemSpawner moves the golem again after
     * calling this.
     */
    public EntityEarthGolem(World worldIn, EntityPlayer owner) {
        this(worldIn);
        this.owner = owner;
        this.func_184212_Q().func_187227_b(OWNER_ID, Optional.of(owner.func_110124_au()));
        this.func_70107_b(owner.field_70165_t, owner.field_70163_u, owner.field_70161_v);
        this.func_82142_c(false);
        this.func_70849_f(true);
    }

    /**
     * Returns the cached owner or looks it up by the stored UUID. The result is null when no UUID
     * is stored or that player is not in this world; the cache stays null then, so the lookup is
     * retried on the next call, as it is when the cached player is dead.
     */
    public EntityPlayer getOwner() {
        if (this.owner == null || this.owner.field_70128_L) {
            Optional<UUID> id = this.func_184212_Q().func_187225_a(OWNER_ID);
            if (id.isPresent()) {
                this.owner = this.field_70170_p.func_152378_a(id.get());
            }
        }
        return this.owner;
    }

    @Override
    protected boolean func_70692_ba() {
        return false;
    }

    @Override
    protected void func_184651_r() {
        // Goals for acting go into field_70714_bg and goals for choosing targets go into
        // field_70715_bh, each under the number passed first.
        this.field_70714_bg.func_75776_a(1, new EntityAIAttackMeleeGolem(this, 1.0D, true));
        this.field_70714_bg.func_75776_a(2, new EntityAIFollowOwnerGolem(this, 1.0D, 2.0F, 5.0F));
        this.field_70714_bg.func_75776_a(3, new EntityAIWanderAvoidWater(this, 0.6D));
        this.field_70714_bg.func_75776_a(4, new EntityAIWatchClosest(this, EntityPlayer.class, 8.0F));
        this.field_70714_bg.func_75776_a(5, new EntityAILookIdle(this));
        this.field_70715_bh.func_75776_a(1,
                new EntityAIOwnerHurtByTargetGolem(this));
        this.field_70715_bh.func_75776_a(2,
                new EntityAIOwnerHurtTargetGolem(this));
        // Priority-4 target goal. The predicate accepts only players whose UUID differs from the
        // owner's, and it rejects every non-player living entity. With no owner resolved it
        // rejects every candidate, e.g. a golem loaded while its owner is absent picks no target
        // through this goal.
        this.field_70715_bh.func_75776_a(
                4,
                new EntityAINearestAttackableTarget<>(this, EntityLivingBase.class, 10, true, false,
                        new Predicate<EntityLivingBase>() {
                            @Override
                            public boolean apply(EntityLivingBase target) {
                                EntityPlayer owner = EntityEarthGolem.this.getOwner();
                                if (!(target instanceof EntityPlayer) || owner == null) {
                                    return false;
                                }
                                return !((EntityPlayer) target).func_110124_au().equals(owner
                                        .func_110124_au());
                            }
                        }));
    }

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        // Fixed stat values: 100 for field_111267_a with func_70606_j set to match, and 0.25 for
        // field_111263_d.
        this.func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(100.0D);
        this.func_70606_j(100.0F);
        this.func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.25D);
        // field_111264_e is registered only when the attribute map lacks it, so an entry the
        // superclass already made is reused. The 7.0 set below is what func_70652_k deals per hit.
        if (this.func_110140_aT().func_111151_a(SharedMonsterAttributes.field_111264_e) == null) {
            this.func_110140_aT().func_111150_b(SharedMonsterAttributes.field_111264_e);
        }
        this.func_110148_a(SharedMonsterAttributes.field_111264_e).func_111128_a(7.0D);
    }

    @Override
    public boolean func_70652_k(Entity entityIn) {
        this.field_70170_p.func_72960_a(this, (byte) 4);
        this.func_184185_a(SoundEvents.field_187596_cD, 1.0F, 1.0F);
        // The damage is read from the attribute on every hit, so changing the attribute's value
        // changes the hit strength without touching this method.
        float damage = (float) this.func_110148_a(SharedMonsterAttributes.field_111264_e)
                .func_111126_e();
        boolean damaged;
        EntityPlayer owner = this.getOwner();
        // Damage is credited to the owner when one is known
        if (owner != null) {
            damaged = entityIn.func_70097_a(DamageSource.func_76365_a(owner), damage);
        } else {
            damaged = entityIn.func_70097_a(DamageSource.func_76358_a(this), damage);
        }
        // func_174815_a runs only when the target accepted the damage. The return value tells the
        // caller whether the hit landed.
        if (damaged) {
            this.func_174815_a(this, entityIn);
        }
        return damaged;
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        // The countdown and the teleport run only when field_72995_K is false, which matches the
        // guard inside disappear.
        if (!this.field_70170_p.field_72995_K) {
            this.lifetime--;
            // The test is <= 0, so a lifetime of 0 or below read from NBT also ends the golem on
            // its next update. The owner check below still runs in that same call.
            if (this.lifetime <= 0) {
                this.disappear();
            }
            EntityPlayer owner = this.getOwner();
            if (owner != null) {
                double distanceSq = this.func_70068_e(owner);
                // Teleport back to the owner when too far away
                if (distanceSq > 1000.0D) {
                    this.func_70107_b(owner.field_70165_t, owner.field_70163_u, owner.field_70161_v);
                }
            }
        }
    }

    @Override
    public boolean func_70097_a(DamageSource source, float amount) {
        // super applies the damage first, and the value func_110143_aJ returns afterwards decides
        // removal. At 0 or below the golem sets func_189654_d(true), zeroes the three motion
        // fields, sets field_70133_I and leaves through disappear at once. The result of super is
        // returned either way.
        boolean result = super.func_70097_a(source, amount);
        if (!this.field_70170_p.field_72995_K && this.func_110143_aJ() <= 0.0F) {
            this.func_189654_d(true);
            this.field_70159_w = 0.0D;
            this.field_70181_x = 0.0D;
            this.field_70179_y = 0.0D;
            this.field_70133_I = true;
            this.disappear();
        }
        return result;
    }

    @Override
    protected SoundEvent func_184615_bR() {
        return SoundEvents.field_187541_bC;
    }

    @Override
    protected void func_184610_a(boolean wasRecentlyHit, int lootingModifier, DamageSource source) {
        // Drops 3 to 5 single items, because nextInt(3) yields 0, 1 or 2 and that is added to 3.
        // wasRecentlyHit, lootingModifier and source are not used.
        int count = 3 + field_70146_Z.nextInt(3);
        for (int i = 0; i < count; i++) {
            this.func_145779_a(Item.func_150898_a(Blocks.field_150346_d), 1);
        }
    }

    private void disappear() {
        if (!this.field_70170_p.field_72995_K) {
            // The message goes only to clients tracking this golem. It carries the golem's x and
            // z, with y raised by half of field_70131_O, and it is sent before func_70106_y.
            ModNetwork.INSTANCE.sendToAllTracking(new MessageSpawnDirt(this.field_70165_t, this.field_70163_u
                    + (double) this.field_70131_O / 2.0D, this.field_70161_v), this);
            this.func_70106_y();
        }
    }

    @Override
    public void func_70014_b(NBTTagCompound compound) {
        super.func_70014_b(compound);
        compound.func_74768_a("Lifetime", this.lifetime);
        // The owner UUID is written from OWNER_ID, also while the player is not in the world.
        Optional<UUID> id = this.func_184212_Q().func_187225_a(OWNER_ID);
        if (id.isPresent()) {
            compound.func_186854_a("OwnerUUID", id.get());
        }
    }

    @Override
    public void func_70037_a(NBTTagCompound compound) {
        super.func_70037_a(compound);
        this.lifetime = compound.func_74762_e("Lifetime");
        // OWNER_ID is restored from OwnerUUID even when that player is absent, so getOwner can
        // find the player later. The cache is filled only when field_70170_p is set and the player
        // is present.
        if (compound.func_186855_b("OwnerUUID")) {
            UUID id = compound.func_186857_a("OwnerUUID");
            this.func_184212_Q().func_187227_b(OWNER_ID, Optional.of(id));
            if (this.field_70170_p != null) {
                this.owner = this.field_70170_p.func_152378_a(id);
            }
        }
    }
}
