/*
 * A summoned melee creature bound to an owner by UUID. On each server-side living update, an owned
 * instance removes itself once its tick counter passes LIFETIME_TICKS or once its owner can no
 * longer be found. Otherwise it takes one of the owner's recent targets through
 * updateAttackTarget, with isValidTarget excluding itself, the owner, entities the owner reports
 * as allied, and summons of the same owner. The owner UUID and the tick counter are written to NBT
 * and read back, so an owned instance keeps both its owner and its elapsed lifetime across a
 * reload.
 */
package com.telritra.sre.entities.npc;

import com.telritra.sre.stats.IOwnedSummon;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityCreature;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.IEntityLivingData;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.EntityAIAttackMelee;
import net.minecraft.entity.ai.EntityAILookIdle;
import net.minecraft.entity.ai.EntityAISwimming;
import net.minecraft.entity.ai.EntityAIWanderAvoidWater;
import net.minecraft.entity.ai.EntityAIWatchClosest;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.World;

/**
 * Summoned Manda that fights for its owner for a limited time.
 */
public class EntityManda extends EntityCreature implements IOwnedSummon {

    public static final int CHAKRA_COST = 200;
    /**
     * The check uses a strict greater-than, so removal happens on the first update where the
     * counter reaches 901.
     */
    private static final int LIFETIME_TICKS = 900;

    /**
     * Null means unowned. The lifetime and owner checks in the living update are then skipped
     * entirely, so such an instance is never removed by them.
     */
    private UUID ownerId;

    public EntityManda(World worldIn) {
        super(worldIn);
        this.func_70105_a(2.0F, 2.0F);
        this.func_110163_bv();
        this.field_70138_W = 1.0F;
        this.field_70728_aV = 0;
    }

    protected void func_184651_r() {
        this.field_70714_bg.func_75776_a(0, new EntityAISwimming(this));
        this.field_70714_bg.func_75776_a(1, new EntityAIAttackMelee(this, 1.0D, true));
        this.field_70714_bg.func_75776_a(2, new EntityAIWanderAvoidWater(this, 0.6D));
        this.field_70714_bg.func_75776_a(3, new EntityAIWatchClosest(this, EntityPlayer.class, 32.0F));
        this.field_70714_bg.func_75776_a(4, new EntityAILookIdle(this));
    }

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        this.func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(250.0D);
        this.func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.8D);
        // Registers the attack attribute only when the map returns null for it, so the following
        // call has an instance to set.
        if (this.func_110140_aT().func_111151_a(SharedMonsterAttributes.field_111264_e) == null) {
            this.func_110140_aT().func_111150_b(SharedMonsterAttributes.field_111264_e);
        }
        this.func_110148_a(SharedMonsterAttributes.field_111264_e).func_111128_a(16.0D);
    }

    protected boolean func_70692_ba() {
        return false;
    }

    @Override
    public IEntityLivingData func_180482_a(DifficultyInstance difficulty, IEntityLivingData livingdata) {
        IEntityLivingData data = super.func_180482_a(difficulty, livingdata);
        this.func_70606_j(this.func_110138_aP());
        return data;
    }

    @Override
    public void func_70636_d() {
        super.func_70636_d();
        if (!this.field_70170_p.field_72995_K && ownerId != null) {
            // The return stops any targeting work on the tick the instance is removed.
            if (this.field_70173_aa > LIFETIME_TICKS) {
                this.func_70106_y();
                return;
            }
            // getOwner looks the UUID up in this world on every call. A null result, or the
            // owner's field_70128_L flag, also removes the instance.
            EntityPlayer owner = getOwner();
            if (owner != null && !owner.field_70128_L) {
                updateAttackTarget(owner);
            } else {
                this.func_70106_y();
            }
        }
    }

    @Override
    public void setOwner(EntityPlayer player) {
        this.ownerId = player.func_110124_au();
    }

    @Override
    public void setOwnerId(UUID ownerId) {
        this.ownerId = ownerId;
    }

    @Override
    public UUID getOwnerId() {
        return ownerId;
    }

    @Override
    @Nullable
    public EntityPlayer getOwner() {
        return ownerId == null ? null : field_70170_p.func_152378_a(ownerId);
    }

    private void updateAttackTarget(EntityPlayer owner) {
        EntityLivingBase revengeTarget = owner.func_70643_av();
        EntityLivingBase lastAttacked = owner.func_110144_aD();
        int revengeTime = isValidTarget(owner, revengeTarget) ? owner.func_142015_aE() : -1;
        int attackTime = isValidTarget(owner, lastAttacked) ? owner.func_142013_aG() : -1;

        // A candidate is used only if its time is within 100 ticks of the owner's counter, and an
        // invalid candidate counts as -1. Example: an owner at 1000 with revengeTime 950 and
        // attackTime 880 gives a threshold of 900, and the revenge target wins because 950 > 880;
        // on a tie the last-attacked entity is chosen. When the owner's counter is 99 or less, -1
        // also passes, which is why the result is checked again below.
        if (revengeTime >= owner.field_70173_aa - 100 || attackTime >= owner.field_70173_aa - 100) {
            this.func_70624_b(revengeTime > attackTime ? revengeTarget : lastAttacked);
        }

        EntityLivingBase currentTarget = this.func_70638_az();
        // Clears both the target and the current path whenever the target is null or fails the
        // same filter, including a target set just above.
        if (!isValidTarget(owner, currentTarget)) {
            this.func_70624_b(null);
            this.func_70661_as().func_75499_g();
        }
    }

    private boolean isValidTarget(EntityPlayer owner, @Nullable EntityLivingBase target) {
        if (target == null || target == this || !target.func_70089_S()) {
            return false;
        }
        if (owner.func_184191_r(target)) {
            return false;
        }
        if (target instanceof EntityPlayer) {
            EntityPlayer targetPlayer = (EntityPlayer) target;
            // Compares UUIDs rather than object identity, so the owner is rejected even through a
            // different player instance.
            if (targetPlayer.func_110124_au().equals(owner.func_110124_au())) {
                return false;
            }
        }
        // Summons of the same owner are skipped, including other instances of this class. Summons
        // with a null owner remain valid targets.
        if (target instanceof IOwnedSummon) {
            UUID targetOwnerId = ((IOwnedSummon) target).getOwnerId();
            if (targetOwnerId != null && targetOwnerId.equals(owner.func_110124_au())) {
                return false;
            }
        }
        return true;
    }

    public boolean func_70652_k(Entity entityIn) {
        // Damage is the attack attribute's value alone, which is 16 from the base set above unless
        // modified. func_174815_a runs only when the hit lands.
        float damage = (float) this.func_110148_a(SharedMonsterAttributes.field_111264_e).func_111126_e();
        boolean hit = entityIn.func_70097_a(DamageSource.func_76358_a(this), damage);
        if (hit) {
            this.func_174815_a(this, entityIn);
        }
        return hit;
    }

    @Override
    public void func_70014_b(NBTTagCompound compound) {
        super.func_70014_b(compound);
        if (ownerId != null) {
            compound.func_74778_a("OwnerUUID", ownerId.toString());
        }
        // Saving the counter lets the lifetime continue from where it was after a reload.
        compound.func_74768_a("LifeTicks", this.field_70173_aa);
    }

    @Override
    public void func_70037_a(NBTTagCompound compound) {
        super.func_70037_a(compound);
        if (compound.func_74764_b("LifeTicks")) {
            this.field_70173_aa = compound.func_74762_e("LifeTicks");
        }
        if (compound.func_74764_b("OwnerUUID")) {
            // A malformed string leaves the instance unowned, which also disables its lifetime
            // limit.
            try {
                ownerId = UUID.fromString(compound.func_74779_i("OwnerUUID"));
            } catch (IllegalArgumentException ignored) {
                ownerId = null;
            }
        }
    }

    protected float getStandingEyeHeight() {
        return 1.5F;
    }

    @Override
    public float func_70047_e() {
        return this.getStandingEyeHeight();
    }
}
