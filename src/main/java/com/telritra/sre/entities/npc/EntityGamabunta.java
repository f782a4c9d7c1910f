/*
 * A large melee ally that, once given an owner UUID through IOwnedSummon, removes itself after 900
 * ticks or when its owner cannot be found or has field_70128_L set, and otherwise picks up the
 * owner's recent opponents as its own target. func_70636_d runs this only when field_72995_K is
 * false, calling updateAttackTarget, which chooses between the owner's two recorded opponents and
 * filters them through isValidTarget. isValidTarget rejects the owner, anything
 * owner.func_184191_r accepts, and summons that share the owner. Attack damage is registered and
 * set to 14 in func_110147_ax and read back in func_70652_k. The owner UUID and tick count are
 * saved to NBT so the lifetime keeps counting across reloads.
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
 * Summonable toad (Gamabunta).
 * Acts as an ally while the owner is alive and attacks the owner's enemies.
 */
public class EntityGamabunta extends EntityCreature implements IOwnedSummon {

    public static final int CHAKRA_COST = 250;

    /**
     * Compared against field_70173_aa, which is saved as LifeTicks so a reload does not restart
     * the countdown.
     */
    private static final int LIFETIME_TICKS = 900;
    /**
     * Null means unowned: func_70636_d then skips expiry, owner checks and targeting entirely.
     */
    private UUID ownerId;

    public EntityGamabunta(World worldIn) {
        super(worldIn);
        func_70105_a(3.0F, 3.0F);
        func_110163_bv();
        this.field_70138_W = 1.0F;
        this.field_70728_aV = 0; // no XP drops for ally
    }

    @Override
    protected void func_184651_r() {
        // Lower numbers take precedence, so swimming outranks the melee attack, which in turn
        // outranks wandering and looking around.
        this.field_70714_bg.func_75776_a(0, new EntityAISwimming(this));
        this.field_70714_bg.func_75776_a(1, new EntityAIAttackMelee(this, 1.0D, true));
        this.field_70714_bg.func_75776_a(2, new EntityAIWanderAvoidWater(this, 0.5D));
        this.field_70714_bg.func_75776_a(3, new EntityAIWatchClosest(this, EntityPlayer.class, 32.0F));
        this.field_70714_bg.func_75776_a(4, new EntityAILookIdle(this));
    }

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        // Set max health to 200
        this.func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(200.0D);
        // Set movement speed to 0.4
        this.func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.4D);

        // Attack damage is not registered by default for this entity type.
        if (this.func_110140_aT().func_111151_a(SharedMonsterAttributes.field_111264_e) == null) {
            this.func_110140_aT().func_111150_b(SharedMonsterAttributes.field_111264_e);
        }

        this.func_110148_a(SharedMonsterAttributes.field_111264_e).func_111128_a(14.0D);
    }

    /**
     * Not an override; func_70047_e routes through it so a subclass can change the eye height in
     * one place.
     */
    protected float getStandingEyeHeight() {
        return 2.75F;
    }

    @Override
    public float func_70047_e() {
        return this.getStandingEyeHeight();
    }

    // Never despawns naturally.
    @Override
    protected boolean func_70692_ba() {
        return false;
    }

    @Override
    public IEntityLivingData func_180482_a(DifficultyInstance difficulty, @Nullable IEntityLivingData livingdata) {
        IEntityLivingData data = super.func_180482_a(difficulty, livingdata);
        this.func_70606_j(this.func_110138_aP());
        return data;
    }

    @Override
    public void func_70636_d() {
        super.func_70636_d();
        if (!this.field_70170_p.field_72995_K && ownerId != null) {
            // With the limit at 900, removal happens on the first tick where the count is 901.
            if (this.field_70173_aa > LIFETIME_TICKS) {
                this.func_70106_y();
                return;
            }

            EntityPlayer owner = getOwner();
            if (owner == null || owner.field_70128_L) {
                this.func_70106_y();
                return;
            }

            updateAttackTarget(owner);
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

    @Nullable
    @Override
    public EntityPlayer getOwner() {
        return ownerId == null ? null : this.field_70170_p.func_152378_a(ownerId);
    }

    private void updateAttackTarget(EntityPlayer owner) {
        EntityLivingBase revengeTarget = owner.func_70643_av();
        EntityLivingBase lastAttacked = owner.func_110144_aD();

        // An invalid opponent gets -1, so it loses every comparison below and cannot pass the
        // recency window on its own.
        int revengeTime = isValidTarget(owner, revengeTarget) ? owner.func_142015_aE() : -1;
        int attackTime = isValidTarget(owner, lastAttacked) ? owner.func_142013_aG() : -1;

        // An opponent counts when its time lies within 100 ticks of the owner's tick count; with
        // the owner at 500, revenge time 450 and attack time 380, only 450 passes and
        // revengeTarget is chosen; ties pick lastAttacked.
        if (revengeTime >= owner.field_70173_aa - 100 || attackTime >= owner.field_70173_aa - 100) {
            this.func_70624_b(revengeTime > attackTime ? revengeTarget : lastAttacked);
        }

        // The current target may come from the AI tasks rather than from the owner, so it is
        // rechecked every tick and navigation is cleared along with it.
        EntityLivingBase currentTarget = this.func_70638_az();
        if (!isValidTarget(owner, currentTarget)) {
            this.func_70624_b(null);
            this.func_70661_as().func_75499_g();
        }
    }

    private boolean isValidTarget(EntityPlayer owner, @Nullable EntityLivingBase target) {
        // Rejects null, itself, and anything for which func_70089_S is false before the
        // owner-based checks run.
        if (target == null || target == this || !target.func_70089_S()) {
            return false;
        }

        if (owner.func_184191_r(target)) {
            return false;
        }

        if (target instanceof EntityPlayer) {
            EntityPlayer targetPlayer = (EntityPlayer) target;
            // Compares UUIDs rather than object identity, so the owner is still excluded when a
            // different player object represents them.
            if (targetPlayer.func_110124_au().equals(owner.func_110124_au())) {
                return false;
            }
        }

        // Summons with the same owner are excluded so two allies of one player never fight each
        // other.
        if (target instanceof IOwnedSummon) {
            UUID targetOwnerId = ((IOwnedSummon) target).getOwnerId();
            if (targetOwnerId != null && targetOwnerId.equals(owner.func_110124_au())) {
                return false;
            }
        }

        return true;
    }

    @Override
    public boolean func_70652_k(Entity entityIn) {
        // Uses the current attribute value, 14 unless something has modified it.
        float damage = (float) this.func_110148_a(SharedMonsterAttributes.field_111264_e).func_111126_e();
        boolean hit = entityIn.func_70097_a(DamageSource.func_76358_a(this), damage);
        if (hit) {
            // func_174815_a is called only when the hit landed.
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
        // Stores the raw tick count; the read side restores it only when the key exists.
        compound.func_74768_a("LifeTicks", this.field_70173_aa);
    }

    @Override
    public void func_70037_a(NBTTagCompound compound) {
        super.func_70037_a(compound);
        if (compound.func_74764_b("LifeTicks")) {
            this.field_70173_aa = compound.func_74762_e("LifeTicks");
        }
        if (compound.func_74764_b("OwnerUUID")) {
            try {
                this.ownerId = UUID.fromString(compound.func_74779_i("OwnerUUID"));
            } catch (IllegalArgumentException ignored) {
                this.ownerId = null;
            }
        }
    }
}
