/*
 * Spawns a short-lived decoy mob that chases one target entity across the horizontal plane and
 * dissolves on contact, on damage, on timeout or when its target is lost. The target and caster
 * UUIDs and the variant live in synced data parameters, set by the full constructor and saved to
 * NBT, while lifetime is a plain field. Per-step logic runs only where field_72995_K is false: it
 * counts lifetime down, resolves the target by UUID and steers toward it. When their boxes touch,
 * it deals 2 damage, attributed to the caster if that player is found. Each exit goes through
 * disperse, which adds smoke and a sound before removal.
 */
package com.telritra.sre.entities.jutsu.sharingan;

import com.google.common.base.Optional;

import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.monster.EntityMob;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.SoundEvents;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.MathHelper;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;

public class EntityFalseIntentionMob extends EntityMob {
    /**
     * These stay absent until the full constructor or NBT loading sets them; getTargetId and
     * getCasterId read an absent value as null.
     */
    private static final DataParameter<Optional<UUID>> TARGET_ID = EntityDataManager.func_187226_a(EntityFalseIntentionMob.class, DataSerializers.field_187203_m);
    private static final DataParameter<Optional<UUID>> CASTER_ID = EntityDataManager.func_187226_a(EntityFalseIntentionMob.class, DataSerializers.field_187203_m);
    /**
     * The full constructor clamps this to at least 0, and it is saved under "Variant".
     */
    private static final DataParameter<Integer> VARIANT = EntityDataManager.func_187226_a(EntityFalseIntentionMob.class, DataSerializers.field_187192_b);

    /**
     * Counts down by one per step where field_72995_K is false. It defaults to 200 for the
     * one-argument constructor; otherwise the caller's value replaces it, raised to at least 1.
     */
    private int lifetime = 200;

    public EntityFalseIntentionMob(World worldIn) {
        super(worldIn);
        func_70105_a(0.6F, 1.8F);
        func_189654_d(false);
        field_70728_aV = 0;
    }

    /**
     * A null caster or target leaves that parameter absent; a missing target makes the mob
     * disperse on its first step.
     */
    public EntityFalseIntentionMob(World worldIn, EntityPlayer caster, EntityLivingBase target, int variant, int lifetimeTicks) {
        this(worldIn);
        if (caster != null) {
            this.func_184212_Q().func_187227_b(CASTER_ID, Optional.of(caster.func_110124_au()));
        }
        if (target != null) {
            this.func_184212_Q().func_187227_b(TARGET_ID, Optional.of(target.func_110124_au()));
        }
        this.func_184212_Q().func_187227_b(VARIANT, Math.max(0, variant));
        this.lifetime = Math.max(1, lifetimeTicks);
    }

    @Override
    protected void func_70088_a() {
        super.func_70088_a();
        // Registers the three parameters with absent UUIDs and variant 0 before anything writes
        // them.
        this.func_184212_Q().func_187214_a(TARGET_ID, Optional.absent());
        this.func_184212_Q().func_187214_a(CASTER_ID, Optional.absent());
        this.func_184212_Q().func_187214_a(VARIANT, 0);
    }

    @Override
    protected void func_184651_r() {
    }

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        this.func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(1.0D);
        this.func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.42D);
        this.func_110148_a(SharedMonsterAttributes.field_111264_e).func_111128_a(2.0D);
        this.func_70606_j(1.0F);
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();

        if (this.field_70170_p.field_72995_K) {
            return;
        }

        // Lifetime is checked before the target, so a timed-out mob disperses even if its target
        // is alive; a lifetime of 1 disperses on the first step.
        lifetime--;
        if (lifetime <= 0) {
            disperse();
            return;
        }

        // A null target, or one that fails func_70089_S, ends the mob instead of leaving it idle.
        EntityLivingBase target = this.getTargetEntity();
        if (target == null || !target.func_70089_S()) {
            disperse();
            return;
        }
        moveToward(target);

        // The contact test grows this box by 0.1 before intersecting the target's box; on contact
        // it deals 2.0 damage, then disperses.
        if (this.func_174813_aQ().func_186662_g(0.1D).func_72326_a(target.func_174813_aQ())) {
            // Damage is attributed to the caster through func_76365_a only when a player with the
            // stored caster UUID is found in this world; otherwise field_76376_m is used.
            DamageSource source = this.getCasterPlayer() != null
                    ? DamageSource.func_76365_a(this.getCasterPlayer())
                    : DamageSource.field_76376_m;
            target.func_70097_a(source, 2.0F);
            disperse();
        }
    }

    @Override
    public boolean func_70097_a(DamageSource source, float amount) {
        // On the non-client side, any damage of any amount or source makes the mob disperse and
        // reports the hit as taken; the client side returns false without changes.
        if (this.field_70170_p.field_72995_K) {
            return false;
        }

        disperse();
        return true;
    }

    @Override
    public boolean func_70652_k(Entity entityIn) {
        return false;
    }

    @Override
    public boolean func_70104_M() {
        return false;
    }

    @Override
    public void func_70108_f(Entity entityIn) {
    }

    @Override
    public AxisAlignedBB func_70114_g(Entity entityIn) {
        return null;
    }

    @Override
    public AxisAlignedBB func_70046_E() {
        return null;
    }

    @Override
    public boolean func_70067_L() {
        return true;
    }

    @Override
    protected void func_184610_a(boolean wasRecentlyHit, int lootingModifier, DamageSource source) {
    }

    @Override
    protected boolean func_146066_aG() {
        return false;
    }

    @Override
    protected void func_70628_a(boolean wasRecentlyHit, int lootingModifier) {
    }

    /**
     * Removes the entity directly instead of running the base behaviour.
     */
    @Override
    protected void func_70609_aI() {
        this.func_70106_y();
    }

    @Override
    protected boolean func_70692_ba() {
        return false;
    }

    @Override
    public boolean func_70601_bi() {
        return true;
    }

    /**
     * UUIDs are written only when present, so after a reload without a target UUID the mob
     * disperses on its next step.
     */
    @Override
    public void func_70014_b(NBTTagCompound compound) {
        super.func_70014_b(compound);
        compound.func_74768_a("Lifetime", lifetime);
        compound.func_74768_a("Variant", this.getVariant());
        UUID targetId = this.getTargetId();
        if (targetId != null) {
            compound.func_186854_a("TargetUUID", targetId);
        }
        UUID casterId = this.getCasterId();
        if (casterId != null) {
            compound.func_186854_a("CasterUUID", casterId);
        }
    }

    @Override
    public void func_70037_a(NBTTagCompound compound) {
        super.func_70037_a(compound);
        // Lifetime is restored as saved; a value of 0 or less disperses the mob on its first step
        // after loading.
        lifetime = compound.func_74762_e("Lifetime");
        this.func_184212_Q().func_187227_b(VARIANT, compound.func_74762_e("Variant"));
        if (compound.func_186855_b("TargetUUID")) {
            this.func_184212_Q().func_187227_b(TARGET_ID, Optional.of(compound.func_186857_a("TargetUUID")));
        }
        if (compound.func_186855_b("CasterUUID")) {
            this.func_184212_Q().func_187227_b(CASTER_ID, Optional.of(compound.func_186857_a("CasterUUID")));
        }
    }

    public UUID getTargetId() {
        return this.func_184212_Q().func_187225_a(TARGET_ID).orNull();
    }

    public UUID getCasterId() {
        return this.func_184212_Q().func_187225_a(CASTER_ID).orNull();
    }

    public int getVariant() {
        return this.func_184212_Q().func_187225_a(VARIANT);
    }

    /**
     * Players are checked first via func_152378_a, then every entity in field_72996_f is scanned
     * for a living entity with the matching UUID. A null result, when neither finds one, causes
     * dispersal.
     */
    private EntityLivingBase getTargetEntity() {
        UUID id = this.getTargetId();
        if (id == null) {
            return null;
        }
        EntityPlayer player = this.field_70170_p.func_152378_a(id);
        if (player != null) {
            return player;
        }
        for (Entity entity : this.field_70170_p.field_72996_f) {
            if (entity instanceof EntityLivingBase && id.equals(entity.func_110124_au())) {
                return (EntityLivingBase) entity;
            }
        }
        return null;
    }

    /**
     * Null when no caster UUID is stored or no player with it is found.
     */
    private EntityPlayer getCasterPlayer() {
        UUID id = this.getCasterId();
        return id != null ? this.field_70170_p.func_152378_a(id) : null;
    }

    /**
     * Sets horizontal motion toward the target at 0.16 per step; dx 3 and dz 4 give distance 5 and
     * motion (0.096, 0.128). Vertical motion is zeroed only when field_70122_E is set, and within
     * 0.001 horizontally no motion is set.
     */
    private void moveToward(EntityLivingBase target) {
        double dx = target.field_70165_t - this.field_70165_t;
        double dz = target.field_70161_v - this.field_70161_v;
        double distance = Math.sqrt(dx * dx + dz * dz);
        if (distance > 0.001D) {
            double speed = 0.16D;
            this.field_70159_w = (dx / distance) * speed;
            this.field_70179_y = (dz / distance) * speed;
            this.field_70181_x = this.field_70122_E ? 0.0D : this.field_70181_x;
            this.field_70133_I = true;
        }
        // Yaw uses atan2 minus 90 degrees and is copied into field_70177_z, field_70761_aq and
        // field_70759_as.
        float yaw = (float) (MathHelper.func_181159_b(dz, dx) * (180.0D / Math.PI)) - 90.0F;
        this.field_70177_z = yaw;
        this.field_70761_aq = yaw;
        this.field_70759_as = yaw;
    }

    /**
     * The 10 smoke particles and the sound are produced only on the non-client side, and the
     * particle call also needs a WorldServer; removal happens on either side.
     */
    private void disperse() {
        if (!this.field_70170_p.field_72995_K) {
            if (this.field_70170_p instanceof WorldServer) {
                ((WorldServer) this.field_70170_p).func_175739_a(EnumParticleTypes.SMOKE_NORMAL, this.field_70165_t, this.field_70163_u + this.field_70131_O * 0.5D, this.field_70161_v, 10, 0.25D, 0.45D, 0.25D, 0.02D);
            }
            this.field_70170_p.func_184148_a(null, this.field_70165_t, this.field_70163_u, this.field_70161_v, SoundEvents.field_187534_aX, SoundCategory.HOSTILE, 0.25F, 1.8F);
        }
        this.func_70106_y();
    }
}
