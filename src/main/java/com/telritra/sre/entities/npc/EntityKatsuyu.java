/*
 * A summoned ally bound to a player by UUID through IOwnedSummon. On each server-side update it
 * removes itself once its age passes LIFETIME_TICKS or when its owner can't be found or is dead.
 * Otherwise it targets whoever most recently hit the owner or was hit by the owner within the last
 * 100 of the owner's ticks, filtered through isValidTarget. The owner UUID and the age are saved
 * and restored, so the lifetime carries across reloads, and melee damage comes from the attribute
 * set to 10.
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

public class EntityKatsuyu extends EntityCreature implements IOwnedSummon {
    public static final int CHAKRA_COST = 300;
    /**
     * 900 ticks, 45 seconds at 20 ticks per second, compared against the age value that is saved
     * as LifeTicks.
     */
    private static final int LIFETIME_TICKS = 900;

    /**
     * Null means unowned; an unowned instance skips the lifetime, owner and targeting logic
     * entirely.
     */
    private UUID ownerId;

    public EntityKatsuyu(World worldIn) {
        super(worldIn);
        this.func_70105_a(2.0F, 2.0F);
        this.func_110163_bv();
        this.field_70138_W = 1.0F;
        this.field_70728_aV = 0;
    }

    @Override
    protected void func_184651_r() {
        this.field_70714_bg.func_75776_a(0, new EntityAISwimming(this));
        // The melee task at priority 1 attacks whatever target updateAttackTarget chose.
        this.field_70714_bg.func_75776_a(1, new EntityAIAttackMelee(this, 0.9D, true));
        this.field_70714_bg.func_75776_a(2, new EntityAIWanderAvoidWater(this, 0.4D));
        this.field_70714_bg.func_75776_a(3, new EntityAIWatchClosest(this, EntityPlayer.class, 32.0F));
        this.field_70714_bg.func_75776_a(4, new EntityAILookIdle(this));
    }

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        this.func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(300.0D);
        this.func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.3D);
        // The attribute is registered only when absent, so the value set below always has an
        // attribute to apply to.
        if (this.func_110140_aT().func_111151_a(SharedMonsterAttributes.field_111264_e) == null) {
            this.func_110140_aT().func_111150_b(SharedMonsterAttributes.field_111264_e);
        }
        this.func_110148_a(SharedMonsterAttributes.field_111264_e).func_111128_a(10.0D);
    }

    @Override
    protected boolean func_70692_ba() {
        return false;
    }

    @Override
    public IEntityLivingData func_180482_a(DifficultyInstance difficulty, IEntityLivingData livingdata) {
        IEntityLivingData data = super.func_180482_a(difficulty, livingdata);
        // Starts at full health after spawn setup; the maximum is 300 from the attributes.
        this.func_70606_j(this.func_110138_aP());
        return data;
    }

    @Override
    public void func_70636_d() {
        super.func_70636_d();
        if (this.field_70170_p.field_72995_K || this.ownerId == null) {
            return;
        }

        // The check is strictly greater, so the summon lives through tick 900 and is removed on
        // tick 901.
        if (this.field_70173_aa > LIFETIME_TICKS) {
            this.func_70106_y();
            return;
        }

        EntityPlayer owner = this.getOwner();
        // A missing owner covers players who are offline or in another world, since the lookup
        // only searches this world.
        if (owner == null || owner.field_70128_L) {
            this.func_70106_y();
            return;
        }

        this.updateAttackTarget(owner);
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
        return this.ownerId;
    }

    @Nullable
    @Override
    public EntityPlayer getOwner() {
        return this.ownerId == null ? null : this.field_70170_p.func_152378_a(this.ownerId);
    }

    // Attacks whatever recently hit the owner or was hit by the owner
    private void updateAttackTarget(EntityPlayer owner) {
        EntityLivingBase revengeTarget = owner.func_70643_av();
        EntityLivingBase lastAttacked = owner.func_110144_aD();
        // An invalid candidate gets -1 for its time; any target set below is checked again before
        // this method ends.
        int revengeTime = this.isValidTarget(owner, revengeTarget) ? owner.func_142015_aE() : -1;
        int attackTime = this.isValidTarget(owner, lastAttacked) ? owner.func_142013_aG() : -1;

        // Example: owner age 500, revenge at 450 and attack at 300 gives 450 >= 400, so the target
        // is set, and since 450 > 300 the revenge target wins.
        if (revengeTime >= owner.field_70173_aa - 100 || attackTime >= owner.field_70173_aa - 100) {
            this.func_70624_b(revengeTime > attackTime ? revengeTarget : lastAttacked);
        }

        EntityLivingBase currentTarget = this.func_70638_az();
        // The current target, whether chosen here or earlier, is dropped together with the path
        // when it fails the check, for example after it dies.
        if (!this.isValidTarget(owner, currentTarget)) {
            this.func_70624_b(null);
            this.func_70661_as().func_75499_g();
        }
    }

    /**
     * Rejects null, self, targets that are not alive, anything on the owner's team, the owner, and
     * any summon owned by the same player.
     */
    private boolean isValidTarget(EntityPlayer owner, @Nullable EntityLivingBase target) {
        if (target == null || target == this || !target.func_70089_S()) {
            return false;
        }

        if (owner.func_184191_r(target)) {
            return false;
        }

        if (target instanceof EntityPlayer) {
            EntityPlayer targetPlayer = (EntityPlayer) target;
            if (targetPlayer.func_110124_au().equals(owner.func_110124_au())) {
                return false;
            }
        }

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
        float damage = (float) this.func_110148_a(SharedMonsterAttributes.field_111264_e).func_111126_e();
        // Follow-up effects run only when the damage landed, and the return value reports whether
        // it hit.
        boolean hit = entityIn.func_70097_a(DamageSource.func_76358_a(this), damage);
        if (hit) {
            this.func_174815_a(this, entityIn);
        }
        return hit;
    }

    @Override
    public void func_70014_b(NBTTagCompound compound) {
        super.func_70014_b(compound);
        if (this.ownerId != null) {
            // The UUID is stored as a string and parsed back when the entity is read.
            compound.func_74778_a("OwnerUUID", this.ownerId.toString());
        }
        compound.func_74768_a("LifeTicks", this.field_70173_aa);
    }

    @Override
    public void func_70037_a(NBTTagCompound compound) {
        super.func_70037_a(compound);
        // Restoring the age keeps the 900-tick lifetime running across reloads instead of
        // restarting it.
        if (compound.func_74764_b("LifeTicks")) {
            this.field_70173_aa = compound.func_74762_e("LifeTicks");
        }
        if (compound.func_74764_b("OwnerUUID")) {
            // A malformed string leaves the summon unowned, which turns off its lifetime and owner
            // checks.
            try {
                this.ownerId = UUID.fromString(compound.func_74779_i("OwnerUUID"));
            } catch (IllegalArgumentException ignored) {
                this.ownerId = null;
            }
        }
    }

    protected float getStandingEyeHeight() {
        return 1.6F;
    }

    @Override
    public float func_70047_e() {
        return this.getStandingEyeHeight();
    }
}
