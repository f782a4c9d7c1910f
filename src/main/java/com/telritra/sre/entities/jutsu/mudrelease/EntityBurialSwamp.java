/*
 * Creates a circular mud field that slows and damages living entities within a fixed radius and
 * removes itself after a countdown. On the client it only draws dirt and water particles. The
 * server decrements lifeTicks each tick and copies it into synced data, so clients read the
 * remaining life and the radius from the data manager. Particle density is scaled by
 * getVisualAlpha, which fades in over the first 20 ticks and out over the last 20. The owner and
 * the owner's shadow clones are excluded from the effects.
 */
package com.telritra.sre.entities.jutsu.mudrelease;

import com.telritra.sre.entities.jutsu.clonejutsu.EntityShadowClone;

import java.util.List;
import java.util.UUID;

import net.minecraft.block.Block;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.init.MobEffects;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

public class EntityBurialSwamp extends Entity {

    /**
     * 500 ticks, which is 25 seconds at 20 ticks per second; the server counts lifeTicks down from
     * here.
     */
    private static final int DURATION_TICKS = 25 * 20;
    /**
     * Horizontal reach in blocks; the constructor sizes the entity 15 blocks wide, twice this
     * value.
     */
    private static final float RADIUS = 7.5F;
    /**
     * Dealt to each affected target once every 20 ticks, so about 25 hits at most across the full
     * duration.
     */
    private static final float DAMAGE_PER_SECOND = 4.0F;
    /**
     * Effects last 12 ticks and are reapplied every server tick, so they hold while a target stays
     * inside and lapse about 12 ticks after it leaves or the swamp ends.
     */
    private static final int EFFECT_REFRESH_TICKS = 12;
    private static final int SLOWNESS_AMPLIFIER = 1;
    // Block state id of dirt, passed as the particle argument for block particles
    private static final int DIRT_STATE_ID = Block.func_176210_f(Blocks.field_150346_d.func_176223_P());

    /**
     * Synced so client particles use the radius the server set or loaded from NBT.
     */
    private static final DataParameter<Float> SWAMP_RADIUS = EntityDataManager.func_187226_a(EntityBurialSwamp.class,
            DataSerializers.field_187193_c);
    /**
     * Copy of lifeTicks for clients, which never decrement their own field; getVisualAlpha reads
     * it to fade out.
     */
    private static final DataParameter<Integer> LIFE_TICKS = EntityDataManager.func_187226_a(EntityBurialSwamp.class,
            DataSerializers.field_187192_b);

    /**
     * Kept as a UUID so the owner can be looked up again after a reload; null if the saved data
     * has no Owner tag.
     */
    private UUID ownerId;
    private int lifeTicks = DURATION_TICKS;

    /**
     * Used when the world spawns or loads the entity: a 15 by 0.6 box with gravity disabled, so it
     * stays at its placed height.
     */
    public EntityBurialSwamp(World world) {
        super(world);
        this.func_70105_a(RADIUS * 2.0F, 0.6F);
        this.func_189654_d(true);
    }

    public EntityBurialSwamp(World world, EntityPlayer owner, Vec3d center) {
        this(world);
        this.ownerId = owner.func_110124_au();
        // A null center falls back to the owner's position, and the entity sits 0.03 above the
        // chosen point.
        Vec3d safeCenter = center == null ? owner.func_174791_d() : center;
        this.func_70107_b(safeCenter.field_72450_a, safeCenter.field_72448_b + 0.03, safeCenter.field_72449_c);
        // Overwrites the defaults registered during entity init with the values for this cast.
        this.field_70180_af.func_187227_b(SWAMP_RADIUS, RADIUS);
        this.field_70180_af.func_187227_b(LIFE_TICKS, this.lifeTicks);
    }

    /**
     * Registers both synced values with defaults equal to the constants. It is called from the
     * base Entity constructor before instance fields are set, so it relies only on static fields.
     */
    protected void func_70088_a() {
        this.field_70180_af.func_187214_a(SWAMP_RADIUS, RADIUS);
        this.field_70180_af.func_187214_a(LIFE_TICKS, DURATION_TICKS);
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();

        // The client returns after particles, so effects, damage and the countdown run only on the
        // server.
        if (this.field_70170_p.field_72995_K) {
            this.spawnSwampParticles();
            return;
        }

        this.applySwampEffects();
        // Effects run before the decrement, so the swamp still acts on its last tick; writing
        // LIFE_TICKS afterwards keeps the client fade in step.
        this.lifeTicks--;
        this.field_70180_af.func_187227_b(LIFE_TICKS, this.lifeTicks);

        if (this.lifeTicks <= 0) {
            this.func_70106_y();
        }
    }

    private void spawnSwampParticles() {
        // Returns early below 0.02; this includes age 0, where alpha is exactly 0.
        float alpha = this.getVisualAlpha(0.0F);
        if (alpha <= 0.02F) {
            return;
        }

        // The ring is drawn for the first 24 ticks: 23 ticks of growth plus one tick at full
        // radius.
        if (this.field_70173_aa < 24) {
            this.spawnOpeningWave(alpha);
        }
        this.spawnAmbientMud(alpha);
        this.spawnMudBursts(alpha);
        this.spawnTargetSinkParticles(alpha);
    }

    private void spawnOpeningWave(float alpha) {
        float radius = this.getSwampRadius();
        // The ring grows linearly from the centre to full radius over 23 ticks; for example, at
        // age 10 it is 7.5 * 10 / 23 ≈ 3.26 blocks.
        double waveRadius = radius * Math.min(this.field_70173_aa / 23.0, 1.0);
        // At age 10, alpha is 0.5, which gives max(6, 13) = 13 particles; never fewer than 6.
        int count = Math.max(6, (int) (26.0F * alpha));

        for (int i = 0; i < count; i++) {
            // Angles are evenly spaced around the ring with a small Gaussian jitter, and motion
            // points outward along the same angle.
            double angle = Math.PI * 2.0 * (i / (double) count) + this.field_70146_Z.nextGaussian() * 0.04;
            double x = this.field_70165_t + Math.cos(angle) * waveRadius;
            double z = this.field_70161_v + Math.sin(angle) * waveRadius;
            double speed = 0.08 + this.field_70146_Z.nextDouble() * 0.05;
            double motionX = Math.cos(angle) * speed;
            double motionZ = Math.sin(angle) * speed;

            this.field_70170_p.func_175688_a(EnumParticleTypes.BLOCK_DUST, x, this.field_70163_u + 0.08, z,
                    motionX,
                    0.03 + this.field_70146_Z.nextDouble() * 0.04,
                    motionZ, DIRT_STATE_ID);

            // About one ring point in three also gets a slower splash.
            if (this.field_70146_Z.nextInt(3) == 0) {
                this.field_70170_p.func_175688_a(EnumParticleTypes.WATER_SPLASH, x, this.field_70163_u + 0.06, z,
                        motionX * 0.35,
                        0.02,
                        motionZ * 0.35);
            }
        }
    }

    private void spawnAmbientMud(float alpha) {
        // 16 particles at full alpha, and at least 1 while visible.
        int count = Math.max(1, (int) (16.0F * alpha));

        for (int i = 0; i < count; i++) {
            Vec3d point = this.randomPointInSwamp();
            double y = this.field_70163_u + 0.04 + this.field_70146_Z.nextDouble() * 0.12;

            this.field_70170_p.func_175688_a(EnumParticleTypes.BLOCK_DUST, point.field_72450_a, y, point.field_72449_c,
                    (this.field_70146_Z.nextDouble() - 0.5) * 0.025,
                    0.015 + this.field_70146_Z.nextDouble() * 0.03,
                    (this.field_70146_Z.nextDouble() - 0.5) * 0.025, DIRT_STATE_ID);

            if (this.field_70146_Z.nextInt(4) == 0) {
                this.field_70170_p.func_175688_a(EnumParticleTypes.WATER_BUBBLE, point.field_72450_a, y + 0.02,
                        point.field_72449_c, 0.0,
                        0.015 + this.field_70146_Z.nextDouble() * 0.025,
                        0.0);
            }
        }
    }

    private void spawnMudBursts(float alpha) {
        // A burst happens on a tick with chance 0.22 * alpha, for example 22% at full alpha and
        // 11% at alpha 0.5.
        if (this.field_70146_Z.nextFloat() > 0.22F * alpha) {
            return;
        }

        Vec3d center = this.randomPointInSwamp();
        // 8 to 14 particles clustered within 0.22 blocks of one random point.
        int count = 8 + this.field_70146_Z.nextInt(7);

        for (int i = 0; i < count; i++) {
            double angle = this.field_70146_Z.nextDouble() * Math.PI * 2.0;
            double spread = this.field_70146_Z.nextDouble() * 0.22;
            double x = center.field_72450_a + Math.cos(angle) * spread;
            double z = center.field_72449_c + Math.sin(angle) * spread;
            double motionX = Math.cos(angle) * (0.02 + this.field_70146_Z.nextDouble() * 0.04);
            double motionZ = Math.sin(angle) * (0.02 + this.field_70146_Z.nextDouble() * 0.04);

            this.field_70170_p.func_175688_a(EnumParticleTypes.BLOCK_CRACK, x, this.field_70163_u + 0.08, z,
                    motionX,
                    0.1 + this.field_70146_Z.nextDouble() * 0.12,
                    motionZ, DIRT_STATE_ID);

            if (this.field_70146_Z.nextBoolean()) {
                this.field_70170_p.func_175688_a(EnumParticleTypes.WATER_SPLASH, x, this.field_70163_u + 0.08, z,
                        motionX * 0.4,
                        0.06,
                        motionZ * 0.4);
            }
        }
    }

    private void spawnTargetSinkParticles(float alpha) {
        float radius = this.getSwampRadius();
        // The box spans the disc plus a band from 0.7 below to 2.4 above the swamp; the
        // squared-distance check below trims the corners to a circle.
        AxisAlignedBB area = new AxisAlignedBB(
                this.field_70165_t - radius, this.field_70163_u - 0.7, this.field_70161_v - radius,
                this.field_70165_t + radius, this.field_70163_u + 2.4, this.field_70161_v + radius);

        List<EntityLivingBase> targets = this.field_70170_p.func_72872_a(EntityLivingBase.class, area);
        for (EntityLivingBase target : targets) {
            double dx = target.field_70165_t - this.field_70165_t;
            double dz = target.field_70161_v - this.field_70161_v;
            // Distances are compared squared to avoid a square root; a target at dx 6, dz 5 gives
            // 61 > 56.25 and is skipped.
            if (dx * dx + dz * dz > radius * radius) {
                continue;
            }

            int count = Math.max(1, (int) (5.0F * alpha));
            for (int i = 0; i < count; i++) {
                double angle = this.field_70146_Z.nextDouble() * Math.PI * 2.0;
                // Spread around the feet scales with the target's width, with a minimum of 0.35
                // blocks.
                double distance = this.field_70146_Z.nextDouble() * Math.max(0.35, target.field_70130_N * 0.65);
                double x = target.field_70165_t + Math.cos(angle) * distance;
                double z = target.field_70161_v + Math.sin(angle) * distance;
                // Particles start just above the bottom of the target's bounding box.
                double y = target.func_174813_aQ().field_72338_b + 0.04;

                this.field_70170_p.func_175688_a(EnumParticleTypes.BLOCK_DUST, x, y, z,
                        Math.cos(angle) * 0.015,
                        0.05 + this.field_70146_Z.nextDouble() * 0.05,
                        Math.sin(angle) * 0.015, DIRT_STATE_ID);
                if (this.field_70146_Z.nextInt(3) == 0) {
                    this.field_70170_p.func_175688_a(EnumParticleTypes.WATER_SPLASH, x, y + 0.02, z, 0.0, 0.025,
                            0.0);
                }
            }
        }
    }

    // Uniformly distributed point on the swamp disc at the entity's height
    private Vec3d randomPointInSwamp() {
        float radius = this.getSwampRadius();
        double angle = this.field_70146_Z.nextDouble() * Math.PI * 2.0;
        // Taking the square root of a uniform sample spreads points evenly by area; without it
        // they would bunch toward the centre.
        double distance = Math.sqrt(this.field_70146_Z.nextDouble()) * radius;
        return new Vec3d(
                this.field_70165_t + Math.cos(angle) * distance,
                this.field_70163_u,
                this.field_70161_v + Math.sin(angle) * distance);
    }

    private void applySwampEffects() {
        // Reach uses the RADIUS constant, not the synced radius, with a band from 1 below to 2.6
        // above the swamp.
        AxisAlignedBB area = new AxisAlignedBB(
                this.field_70165_t - RADIUS, this.field_70163_u - 1.0, this.field_70161_v - RADIUS,
                this.field_70165_t + RADIUS, this.field_70163_u + 2.6, this.field_70161_v + RADIUS);

        List<EntityLivingBase> targets = this.field_70170_p.func_72872_a(EntityLivingBase.class, area);
        // The owner is looked up each tick and is null when that player is not in this world. In
        // that case no one is excluded and damage uses the fallback source.
        EntityPlayer owner = this.ownerId == null ? null : this.field_70170_p.func_152378_a(this.ownerId);

        for (EntityLivingBase target : targets) {
            if (this.shouldIgnore(owner, target)) {
                continue;
            }

            double dx = target.field_70165_t - this.field_70165_t;
            double dz = target.field_70161_v - this.field_70161_v;
            if (dx * dx + dz * dz > RADIUS * RADIUS) {
                continue;
            }

            // Ambient flag false and particles shown; the second effect below uses amplifier 0.
            target.func_70690_d(new PotionEffect(MobEffects.field_76421_d, EFFECT_REFRESH_TICKS, SLOWNESS_AMPLIFIER,
                    false, true));
            target.func_70690_d(new PotionEffect(MobEffects.field_76440_q, EFFECT_REFRESH_TICKS, 0, false, true));

            // Damage lands only on ticks whose age is a multiple of 20, which is once per second.
            if (this.field_70173_aa % 20 == 0) {
                // Credits the owner as attacker when found, otherwise a fixed fallback source.
                DamageSource source = owner != null ? DamageSource.func_76365_a(owner) : DamageSource.field_76377_j;
                target.func_70097_a(source, DAMAGE_PER_SECOND);
            }
        }
    }

    private boolean shouldIgnore(EntityPlayer owner, EntityLivingBase target) {
        // Null, dead or removed targets are skipped before any other check.
        if (target == null || !target.func_70089_S()) {
            return true;
        }

        // The owner is matched by UUID, not by object reference.
        if (owner != null && target.func_110124_au().equals(owner.func_110124_au())) {
            return true;
        }

        // A shadow clone is ignored only when its owner's UUID matches. An unowned clone is
        // affected, and so is any clone while the owner is not found.
        if (owner != null && target instanceof EntityShadowClone) {
            EntityShadowClone clone = (EntityShadowClone) target;
            return clone.getOwner() != null && clone.getOwner().func_110124_au().equals(owner.func_110124_au());
        }

        return false;
    }

    public float getSwampRadius() {
        return this.field_70180_af.func_187225_a(SWAMP_RADIUS);
    }

    public int getLifeTicks() {
        return this.field_70180_af.func_187225_a(LIFE_TICKS);
    }

    /**
     * Fades from 0 to 1 over the first 20 ticks, then stays at 1, then fades over the last 20
     * ticks of synced life. For example, age 5 gives 0.25 and 10 ticks remaining gives 0.5. The
     * fade-in is checked first, so it wins if both apply.
     */
    public float getVisualAlpha(float partialTicks) {
        float age = this.field_70173_aa + partialTicks;
        if (age < 20.0F) {
            return Math.max(0.0F, Math.min(1.0F, age / 20.0F));
        }

        float remaining = this.getLifeTicks() - partialTicks;
        if (remaining < 20.0F) {
            return Math.max(0.0F, remaining / 20.0F);
        }

        return 1.0F;
    }

    protected void func_70037_a(NBTTagCompound compound) {
        if (compound.func_186855_b("Owner")) {
            this.ownerId = compound.func_186857_a("Owner");
        }
        // A missing LifeTicks restarts the full 500-tick duration; both values are pushed into
        // synced data for clients.
        this.lifeTicks = compound.func_74764_b("LifeTicks") ? compound.func_74762_e("LifeTicks") : DURATION_TICKS;
        this.field_70180_af.func_187227_b(LIFE_TICKS, this.lifeTicks);
        this.field_70180_af.func_187227_b(SWAMP_RADIUS, compound.func_74764_b("Radius") ? compound.func_74760_g("Radius") : RADIUS);
    }

    /**
     * The owner is written only when set; remaining life and the synced radius are stored for the
     * loader above.
     */
    protected void func_70014_b(NBTTagCompound compound) {
        if (this.ownerId != null) {
            compound.func_186854_a("Owner", this.ownerId);
        }
        compound.func_74768_a("LifeTicks", this.lifeTicks);
        compound.func_74776_a("Radius", this.getSwampRadius());
    }
}
