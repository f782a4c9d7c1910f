/*
 * A player-owned decoy creature that copies its owner's pose and equipment, follows the owner, and
 * is ended by its first accepted hit or when its tick lifetime runs out. The owner id, a Tsukuyomi
 * marker with optional target id, the crow flag and the crow formation countdown live in the
 * synced data manager so both sides can read them; lifetime and crow settings are plain fields
 * kept only on the server and saved to NBT. A crow clone set up by configureCrowClone stays hidden
 * and immune for 20 server ticks, and when it ends, handleCrowCloneDeath applies an effect to a
 * killer other than the owner and bursts crows outward, while spawnFormationCrows sends crows
 * inward.
 */
package com.telritra.sre.entities.jutsu.clonejutsu;

import com.telritra.sre.entities.ai.EntityAIFollowOwner;
import com.telritra.sre.entities.jutsu.EntityCrowIllusion;
import com.google.common.base.Optional;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityCreature;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.EntityAILookIdle;
import net.minecraft.entity.ai.EntityAIWanderAvoidWater;
import net.minecraft.entity.ai.EntityAIWatchClosest;
import net.minecraft.entity.ai.attributes.IAttributeInstance;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.MobEffects;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

public class EntityClone extends EntityCreature implements ICloneOwner {
    /**
     * Ticks the clone lives when configureCrowClone is never called; at one decrement per server
     * tick this is 600 ticks.
     */
    private static final int DEFAULT_LIFETIME = 600;
    private static final int DEFAULT_CROW_COUNT = 10;
    /**
     * Length of the crow formation countdown that configureCrowClone starts.
     */
    private static final int CROW_FORMATION_TICKS = 20;
    private static final DataParameter<Optional<UUID>> OWNER_ID =
            EntityDataManager.func_187226_a(EntityClone.class, DataSerializers.field_187203_m);
    private static final DataParameter<Boolean> TSUKUYOMI_VISUAL =
            EntityDataManager.func_187226_a(EntityClone.class, DataSerializers.field_187198_h);
    private static final DataParameter<Optional<UUID>> TSUKUYOMI_TARGET_ID =
            EntityDataManager.func_187226_a(EntityClone.class, DataSerializers.field_187203_m);
    private static final DataParameter<Boolean> CROW_CLONE =
            EntityDataManager.func_187226_a(EntityClone.class, DataSerializers.field_187198_h);
    /**
     * Mirrors crowFormationTicks so isCrowForming can be answered from data that is synced to
     * clients.
     */
    private static final DataParameter<Integer> CROW_FORMATION_SYNC =
            EntityDataManager.func_187226_a(EntityClone.class, DataSerializers.field_187192_b);

    private int lifetime = DEFAULT_LIFETIME;
    /**
     * Cached owner; getOwner fills it again from OWNER_ID when it is null or dead.
     */
    private EntityPlayer owner;
    private int crowBlindnessTicks;
    private int crowCount = DEFAULT_CROW_COUNT;
    private int crowFormationTicks;
    /**
     * Guards handleCrowCloneDeath so crows spawn once even if damage and lifetime expiry both
     * reach it; it is not saved, and readEntityFromNBT resets it.
     */
    private boolean crowDeathHandled;

    public EntityClone(World worldIn) {
        super(worldIn);
        this.func_70105_a(0.6F, 1.8F);
        this.func_110163_bv();
    }

    /**
     * Spawning constructor: stores the owner's id in synced data so the owner can be found again
     * after a reload, then copies its look.
     */
    public EntityClone(World worldIn, EntityPlayer owner) {
        this(worldIn);
        this.owner = owner;
        this.func_184212_Q().func_187227_b(OWNER_ID, Optional.of(owner.func_110124_au()));
        this.copyAppearanceFromOwner(owner);
    }

    @Override
    protected void func_70088_a() {
        // Every parameter is registered here with a default; the set calls elsewhere depend on
        // this registration having run.
        super.func_70088_a();
        this.func_184212_Q().func_187214_a(OWNER_ID, Optional.absent());
        this.func_184212_Q().func_187214_a(TSUKUYOMI_VISUAL, Boolean.FALSE);
        this.func_184212_Q().func_187214_a(TSUKUYOMI_TARGET_ID, Optional.absent());
        this.func_184212_Q().func_187214_a(CROW_CLONE, Boolean.FALSE);
        this.func_184212_Q().func_187214_a(CROW_FORMATION_SYNC, 0);
    }

    @Override
    protected void func_184651_r() {
        // Lower numbers take priority, so following the owner (speed 1.0, distances 2 and 5) wins
        // over wandering, watching players within 8 blocks and idling.
        this.field_70714_bg.func_75776_a(1, new EntityAIFollowOwner(this, 1.0D, 2.0F, 5.0F));
        this.field_70714_bg.func_75776_a(2, new EntityAIWanderAvoidWater(this, 0.6D));
        this.field_70714_bg.func_75776_a(3, new EntityAIWatchClosest(this, EntityPlayer.class, 8.0F));
        this.field_70714_bg.func_75776_a(4, new EntityAILookIdle(this));
    }

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        this.func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(1.0D);
        this.func_70606_j(1.0F);
        this.func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.3D);
        // The attack attribute may not be registered on a creature, so it is registered when the
        // lookup returns null before its base is set to 0.
        IAttributeInstance attack =
                this.func_110140_aT().func_111151_a(SharedMonsterAttributes.field_111264_e);
        if (attack == null) {
            attack = this.func_110140_aT().func_111150_b(SharedMonsterAttributes.field_111264_e);
        }
        attack.func_111128_a(0.0D);
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        if (!this.field_70170_p.field_72995_K) {
            // While a crow clone is still forming, it stays hidden and its lifetime does not run down.
            if (this.isCrowClone() && this.crowFormationTicks > 0) {
                crowFormationTicks--;
                this.func_184212_Q().func_187227_b(CROW_FORMATION_SYNC, crowFormationTicks);
                if (crowFormationTicks <= 0) {
                    this.func_82142_c(false);
                    this.func_94061_f(false);
                }
                return;
            }
            // Only reached once formation is over; the tick that takes formation to 0 also
            // returns, so the lifetime starts counting on the next tick.
            lifetime--;
            if (lifetime <= 0) {
                // Expiry runs the crow death path before ending the clone; for a plain clone that
                // call returns at once.
                this.handleCrowCloneDeath(null);
                this.func_70106_y();
            }
        }
    }

    /**
     * Any accepted hit ends the clone on the server whatever the amount, while hits during crow
     * formation are refused with false.
     */
    @Override
    public boolean func_70097_a(DamageSource source, float amount) {
        if (this.isCrowClone() && this.crowFormationTicks > 0) {
            return false;
        }
        // On the client the method reports true without ending anything; the server decides.
        if (!this.field_70170_p.field_72995_K) {
            this.handleCrowCloneDeath(source);
            this.func_70106_y();
        }
        return true;
    }

    /**
     * Returns false unconditionally, so the clone never lands a hit itself.
     */
    @Override
    public boolean func_70652_k(Entity entityIn) {
        return false;
    }

    @Override
    protected boolean func_70692_ba() {
        return false;
    }

    /**
     * Synced values are read back through their getters so the saved state matches what clients
     * see.
     */
    @Override
    public void func_70014_b(NBTTagCompound compound) {
        super.func_70014_b(compound);
        compound.func_74768_a("Lifetime", lifetime);
        // OwnerUUID is written from the synced owner id whenever one is set.
        UUID ownerId = this.getOwnerId();
        if (ownerId != null) {
            compound.func_186854_a("OwnerUUID", ownerId);
        }
        compound.func_74757_a("TsukuyomiVisual", this.isTsukuyomiVisual());
        UUID tsukuyomiTargetId = this.getTsukuyomiTargetId();
        if (tsukuyomiTargetId != null) {
            compound.func_186854_a("TsukuyomiTargetUUID", tsukuyomiTargetId);
        }
        compound.func_74757_a("CrowClone", this.isCrowClone());
        compound.func_74768_a("CrowBlindTicks", crowBlindnessTicks);
        compound.func_74768_a("CrowCount", crowCount);
        compound.func_74768_a("CrowFormationTicks", crowFormationTicks);
    }

    @Override
    public void func_70037_a(NBTTagCompound compound) {
        super.func_70037_a(compound);
        // A missing Lifetime tag reads as 0, so such a clone is ended on its first counted tick.
        lifetime = compound.func_74762_e("Lifetime");
        if (compound.func_186855_b("OwnerUUID")) {
            UUID id = compound.func_186857_a("OwnerUUID");
            this.func_184212_Q().func_187227_b(OWNER_ID, Optional.of(id));
            // The world can be null during loading, so the owner lookup is skipped then and
            // getOwner resolves it later.
            if (this.field_70170_p != null) {
                owner = this.field_70170_p.func_152378_a(id);
            }
        }
        this.func_184212_Q().func_187227_b(TSUKUYOMI_VISUAL, compound.func_74767_n("TsukuyomiVisual"));
        if (compound.func_186855_b("TsukuyomiTargetUUID")) {
            this.func_184212_Q().func_187227_b(TSUKUYOMI_TARGET_ID, Optional.of(compound.func_186857_a("TsukuyomiTargetUUID")));
        } else {
            this.func_184212_Q().func_187227_b(TSUKUYOMI_TARGET_ID, Optional.absent());
        }
        this.func_184212_Q().func_187227_b(CROW_CLONE, compound.func_74767_n("CrowClone"));
        crowBlindnessTicks = compound.func_74762_e("CrowBlindTicks");
        // Negative saved counts are clamped to 0; spawnDeathCrows then falls back to
        // DEFAULT_CROW_COUNT.
        crowCount = Math.max(0, compound.func_74762_e("CrowCount"));
        crowFormationTicks = Math.max(0, compound.func_74762_e("CrowFormationTicks"));
        this.func_184212_Q().func_187227_b(CROW_FORMATION_SYNC, crowFormationTicks);
        // Restores the same hidden state that configureCrowClone sets, so a clone saved
        // mid-formation reloads hidden, and any other clone is shown.
        if (this.isCrowClone() && this.crowFormationTicks > 0) {
            this.func_82142_c(true);
            this.func_94061_f(true);
        } else {
            this.func_82142_c(false);
            this.func_94061_f(false);
        }
        // Reset because the flag is not saved, letting a reloaded crow clone still produce its
        // death crows.
        crowDeathHandled = false;
    }

    @Override
    public EntityPlayer getOwner() {
        // The owner is found lazily from the synced id. It stays null while no matching player is
        // in the world and is looked up again on each call, also after the held player is dead.
        if (owner == null || owner.field_70128_L) {
            Optional<UUID> id = this.func_184212_Q().func_187225_a(OWNER_ID);
            if (id.isPresent()) {
                owner = this.field_70170_p.func_152378_a(id.get());
            }
        }
        return owner;
    }

    /**
     * Returns null when no owner id was ever set, as with clones built by the world-only
     * constructor and not loaded with OwnerUUID.
     */
    public UUID getOwnerId() {
        return this.func_184212_Q().func_187225_a(OWNER_ID).orNull();
    }

    /**
     * Sets the marker to true and replaces any previous target; a null target clears the stored
     * id. Nothing here sets the marker back to false.
     */
    public void markTsukuyomiVisual(UUID targetId) {
        this.func_184212_Q().func_187227_b(TSUKUYOMI_VISUAL, Boolean.TRUE);
        if (targetId != null) {
            this.func_184212_Q().func_187227_b(TSUKUYOMI_TARGET_ID, Optional.of(targetId));
        } else {
            this.func_184212_Q().func_187227_b(TSUKUYOMI_TARGET_ID, Optional.absent());
        }
    }

    public boolean isTsukuyomiVisual() {
        return this.func_184212_Q().func_187225_a(TSUKUYOMI_VISUAL);
    }

    public UUID getTsukuyomiTargetId() {
        return this.func_184212_Q().func_187225_a(TSUKUYOMI_TARGET_ID).orNull();
    }

    public void configureCrowClone(int lifetimeTicks, int blindnessTicks, int crowCount) {
        // Clamps inputs: for example (0, -5, 3) gives lifetime 1, blindness 0 and 3 crows.
        this.lifetime = Math.max(1, lifetimeTicks);
        this.crowBlindnessTicks = Math.max(0, blindnessTicks);
        this.crowCount = Math.max(0, crowCount);
        // Starts the formation countdown and pushes it to the synced copy so clients see
        // isCrowForming right away.
        this.crowFormationTicks = CROW_FORMATION_TICKS;
        this.crowDeathHandled = false;
        this.func_184212_Q().func_187227_b(CROW_CLONE, Boolean.TRUE);
        this.func_184212_Q().func_187227_b(CROW_FORMATION_SYNC, crowFormationTicks);
        this.func_82142_c(true);
        this.func_94061_f(true);
    }

    public boolean isCrowClone() {
        return this.func_184212_Q().func_187225_a(CROW_CLONE);
    }

    /**
     * Reads the synced countdown, so it works on clients, where crowFormationTicks itself is not
     * updated.
     */
    public boolean isCrowForming() {
        return this.func_184212_Q().func_187225_a(CROW_FORMATION_SYNC) > 0;
    }

    /**
     * Server only; a count of 0 or less spawns nothing.
     */
    public void spawnFormationCrows(int count) {
        if (this.field_70170_p.field_72995_K || count <= 0) {
            return;
        }
        // With height 1.8 the centre sits 1.26 above the feet; shorter bodies still get at least
        // 0.9.
        double centerY = this.field_70163_u + Math.max(0.9D, this.field_70131_O * 0.7D);
        for (int i = 0; i < count; i++) {
            // Crows are spread evenly around the circle with up to 0.35 rad of jitter: with count
            // 4 the base angles are 0, pi/2, pi and 3pi/2.
            double angle = ((Math.PI * 2.0D) * i / count) + (this.field_70170_p.field_73012_v.nextDouble() * 0.35D);
            // Radius lies between 2.8 and 4.6 blocks, and the height offset in sy below lies
            // between -0.5 and +1.0.
            double radius = 2.8D + (this.field_70170_p.field_73012_v.nextDouble() * 1.8D);
            double sx = this.field_70165_t + Math.cos(angle) * radius;
            double sy = centerY + ((this.field_70170_p.field_73012_v.nextDouble() * 1.5D) - 0.5D);
            double sz = this.field_70161_v + Math.sin(angle) * radius;
            // The vector from spawn point to centre is normalised and scaled to a speed of 0.23 to
            // 0.31, so each crow flies inward; the last constructor argument ranges from 18 to 25.
            Vec3d velocity = new Vec3d(this.field_70165_t - sx, centerY - sy, this.field_70161_v - sz)
                    .func_72432_b()
                    .func_186678_a(0.23D + (this.field_70170_p.field_73012_v.nextDouble() * 0.08D));
            EntityCrowIllusion crow = new EntityCrowIllusion(
                    this.field_70170_p, sx, sy, sz, velocity, 18 + this.field_70170_p.field_73012_v.nextInt(8));
            this.field_70170_p.func_72838_d(crow);
        }
    }

    private void handleCrowCloneDeath(@Nullable DamageSource source) {
        // Runs at most once, only for crow clones and only on the server.
        if (crowDeathHandled || !isCrowClone() || this.field_70170_p.field_72995_K) {
            return;
        }
        crowDeathHandled = true;
        Entity sourceEntity = source != null ? source.func_76346_g() : null;
        // Uses the source's first entity, falling back to its second when only that one is a
        // living entity; with a null source no killer is found and only crows spawn.
        if (!(sourceEntity instanceof EntityLivingBase) && source != null && source.func_76364_f() instanceof EntityLivingBase) {
            sourceEntity = source.func_76364_f();
        }
        if (sourceEntity instanceof EntityLivingBase) {
            EntityLivingBase killer = (EntityLivingBase) sourceEntity;
            EntityPlayer cloneOwner = this.getOwner();
            // The owner is never hit by the effect, and a blindness setting of 0 skips it for
            // everyone.
            if (killer != cloneOwner && crowBlindnessTicks > 0) {
                killer.func_70690_d(new PotionEffect(MobEffects.field_76440_q, crowBlindnessTicks, 0));
            }
        }
        spawnDeathCrows();
    }

    private void spawnDeathCrows() {
        // A count of 0 falls back to DEFAULT_CROW_COUNT, so a crow clone always bursts at least 10
        // crows in that case.
        int spawnCount = crowCount > 0 ? crowCount : DEFAULT_CROW_COUNT;
        double originY = this.field_70163_u + Math.max(0.9D, this.field_70131_O * 0.65D);
        for (int i = 0; i < spawnCount; i++) {
            // Each crow gets a random heading and an upward part of 0.2 to 0.65 before
            // normalising, then a speed of 0.18 to 0.34, scattering them up and out from 0.65 of
            // the body height; the last argument ranges from 24 to 37.
            double angle = this.field_70170_p.field_73012_v.nextDouble() * Math.PI * 2.0D;
            double y = 0.2D + (this.field_70170_p.field_73012_v.nextDouble() * 0.45D);
            Vec3d velocity = new Vec3d(Math.cos(angle), y, Math.sin(angle))
                    .func_72432_b()
                    .func_186678_a(0.18D + (this.field_70170_p.field_73012_v.nextDouble() * 0.16D));
            EntityCrowIllusion crow = new EntityCrowIllusion(
                    this.field_70170_p,
                    this.field_70165_t,
                    originY,
                    this.field_70161_v,
                    velocity,
                    24 + this.field_70170_p.field_73012_v.nextInt(14));
            this.field_70170_p.func_72838_d(crow);
        }
    }

    /**
     * Copies position, rotation, body and head yaw and the owner's two pose flags, then a copy of
     * each non-empty equipment stack with that slot's chance value set to 0; empty slots keep the
     * clone's own contents.
     */
    private void copyAppearanceFromOwner(EntityPlayer owner) {
        this.func_70080_a(owner.field_70165_t, owner.field_70163_u, owner.field_70161_v, owner.field_70177_z, owner.field_70125_A);
        this.field_70761_aq = owner.field_70761_aq;
        this.field_70759_as = owner.field_70759_as;
        this.func_70095_a(owner.func_70093_af());
        this.func_70031_b(owner.func_70051_ag());
        for (EntityEquipmentSlot slot : EntityEquipmentSlot.values()) {
            ItemStack stack = owner.func_184582_a(slot);
            if (!stack.func_190926_b()) {
                this.func_184201_a(slot, stack.func_77946_l());
                this.func_184642_a(slot, 0.0F);
            }
        }
    }
}
