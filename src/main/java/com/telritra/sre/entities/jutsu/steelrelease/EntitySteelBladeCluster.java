/*
 * Spawns a cluster of steel blades in the ground that waits out an activation delay, rises,
 * strikes nearby living entities once and then sinks before removing itself. Each update
 * increments lifeTicks, and subtracting the synced delay gives the active tick that drives the
 * whole timeline: damage at active tick 3, a second particle burst and the start of sinking at 18,
 * and removal at 28. The scale, offset and sink helpers replay the same timeline with fractional
 * time for drawing. Damage, scale and delay live in synced data entries, while the owner, tick
 * count and hit flag are saved, so a reloaded cluster resumes without striking twice.
 */
package com.telritra.sre.entities.jutsu.steelrelease;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.block.Block;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.world.World;

/**
 * Jagged steel blades that emerge from the ground, strike once and then sink back down.
 */
public class EntitySteelBladeCluster extends Entity {
    /**
     * Damage, visual scale and delay are kept in data manager entries rather than plain fields,
     * and their defaults are registered in the init method below.
     */
    private static final DataParameter<Float> DAMAGE = EntityDataManager.<Float>func_187226_a(EntitySteelBladeCluster.class, DataSerializers.field_187193_c);
    private static final DataParameter<Float> VISUAL_SCALE = EntityDataManager.<Float>func_187226_a(EntitySteelBladeCluster.class, DataSerializers.field_187193_c);
    private static final DataParameter<Integer> ACTIVATION_DELAY = EntityDataManager.<Integer>func_187226_a(EntitySteelBladeCluster.class, DataSerializers.field_187192_b);

    private static final float DEFAULT_DAMAGE = 8.0F;
    /**
     * Total time after activation, equal to EMERGE_TICKS + DAMAGE_APPLY_TICK + 9 + SINK_TICKS (6 +
     * 3 + 9 + 10), so removal falls exactly when the sink curve reaches 1.
     */
    private static final int ACTIVE_TICKS = 28;
    private static final int EMERGE_TICKS = 6;
    private static final int SINK_TICKS = 10;
    /**
     * Counted from activation, not from the end of the rise, so the hit lands at active tick 3,
     * halfway through the 6-tick emergence.
     */
    private static final int DAMAGE_APPLY_TICK = 3;
    /**
     * The blades start 1.8 below their resting height and end 1.9 below it, so they finish
     * slightly lower than they began.
     */
    private static final float EMERGE_DEPTH = 1.8F;
    private static final float SINK_DEPTH = 1.9F;
    private static final double HITBOX_RADIUS = 1.1D;
    private static final double SPIKE_HEIGHT = 4.6D;

    /**
     * Only the UUID is kept, and the player is looked up again when damage is applied, so the
     * player may be absent by then.
     */
    private UUID ownerId;
    private int lifeTicks;
    /**
     * Set before the damage pass and saved with the entity, so the strike happens at most once per
     * cluster, even across a reload.
     */
    private boolean appliedDamage;

    public EntitySteelBladeCluster(World worldIn) {
        super(worldIn);
        // The second value equals SPIKE_HEIGHT, but unlike the damage box these values are fixed
        // and do not follow the visual scale.
        this.func_70105_a(3.2F, 4.6F);
    }

    /**
     * owner must not be null, because its UUID is read straight away.
     */
    public EntitySteelBladeCluster(World worldIn, EntityPlayer owner, BlockPos pos, float damage, float visualScale, int delayTicks) {
        this(worldIn);
        this.ownerId = owner.func_110124_au();
        // Block coordinates are offset by 0.5 on both horizontal axes to centre the cluster on the
        // block column, with y left at the block's base.
        this.func_70107_b(pos.func_177958_n() + 0.5D, pos.func_177956_o(), pos.func_177952_p() + 0.5D);
        this.setDamage(damage);
        this.setVisualScale(visualScale);
        this.setActivationDelay(delayTicks);
    }

    @Override
    protected void func_70088_a() {
        // These defaults match the fallbacks used when saved data lacks a key: 8 damage, scale 1
        // and no delay.
        this.field_70180_af.func_187214_a(DAMAGE, DEFAULT_DAMAGE);
        this.field_70180_af.func_187214_a(VISUAL_SCALE, 1.0F);
        this.field_70180_af.func_187214_a(ACTIVATION_DELAY, 0);
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        this.lifeTicks++;

        int activeTick = this.getActiveTick();
        // While the delay is still running, nothing else happens on this tick: no particles, no
        // damage and no removal.
        if (activeTick < 0) {
            return;
        }

        if (this.field_70170_p.field_72995_K) {
            this.spawnParticles(activeTick);
        } else if (!this.appliedDamage && activeTick >= DAMAGE_APPLY_TICK) {
            this.appliedDamage = true;
            this.applyDamage();
        }

        // Removal is checked on both branches, so both sides drop the entity at active tick 28.
        if (activeTick >= ACTIVE_TICKS) {
            this.func_70106_y();
        }
    }

    private void applyDamage() {
        EntityPlayer owner = this.ownerId != null ? this.field_70170_p.func_152378_a(this.ownerId) : null;
        Set<UUID> hitTargets = new HashSet<UUID>();
        // The box grows with the visual scale. At scale 2, for example, the half-width is 2.2 and
        // the height is 9.2, with the box rising from the entity's base.
        double radius = HITBOX_RADIUS * this.getVisualScale();
        double height = SPIKE_HEIGHT * this.getVisualScale();
        AxisAlignedBB hitbox = new AxisAlignedBB(
            this.field_70165_t - radius,
            this.field_70163_u,
            this.field_70161_v - radius,
            this.field_70165_t + radius,
            this.field_70163_u + height,
            this.field_70161_v + radius
        );
        // Only entities that pass the alive check are returned, so dead ones inside the box are
        // ignored.
        List<EntityLivingBase> entities = this.field_70170_p.func_175647_a(
            EntityLivingBase.class,
            hitbox,
            entity -> entity.func_70089_S()
        );

        for (EntityLivingBase target : entities) {
            // The owner is never hit by their own blades, even when standing inside the box.
            if (this.ownerId != null && target.func_110124_au().equals(this.ownerId)) {
                continue;
            }
            // The UUID set skips any entity that appears twice in the result list, so it is
            // damaged and pushed only once.
            if (!hitTargets.add(target.func_110124_au())) {
                continue;
            }

            // Damage is credited to the owner when the player is found; otherwise a fixed source
            // with no player attached is used.
            if (owner != null) {
                target.func_70097_a(DamageSource.func_76365_a(owner), this.getDamage());
            } else {
                target.func_70097_a(DamageSource.field_76377_j, this.getDamage());
            }

            double dx = target.field_70165_t - this.field_70165_t;
            double dz = target.field_70161_v - this.field_70161_v;
            double len = Math.sqrt(dx * dx + dz * dz);
            // A target exactly at the centre has no horizontal direction, so it gets only the
            // upward push. Otherwise 0.22 is added along the unit vector: dx=3, dz=4 gives len 5
            // and adds 0.132 and 0.176.
            if (len > 0.0001D) {
                target.field_70159_w += (dx / len) * 0.22D;
                target.field_70179_y += (dz / len) * 0.22D;
            }
            // Raises vertical motion to at least 0.52 without lowering a target already moving up
            // faster.
            target.field_70181_x = Math.max(target.field_70181_x, 0.52D);
            target.field_70133_I = true;
        }
    }

    private void spawnParticles(int activeTick) {
        // Burst of debris when the blades break out and again when they start sinking.
        if (activeTick == 0 || activeTick == 18) {
            // Each burst makes 18 pairs of particles: debris scattered over a 2.4-wide square up
            // to 0.6 high, plus dust placed just above the base.
            for (int i = 0; i < 18; i++) {
                double x = this.field_70165_t + (this.field_70146_Z.nextDouble() - 0.5D) * 2.4D;
                double y = this.field_70163_u + this.field_70146_Z.nextDouble() * 0.6D;
                double z = this.field_70161_v + (this.field_70146_Z.nextDouble() - 0.5D) * 2.4D;
                this.field_70170_p.func_175688_a(
                    EnumParticleTypes.BLOCK_CRACK,
                    x,
                    y,
                    z,
                    0.0D,
                    0.16D,
                    0.0D,
                    Block.func_176210_f(Blocks.field_150339_S.func_176223_P())
                );
                this.field_70170_p.func_175688_a(
                    EnumParticleTypes.BLOCK_DUST,
                    x,
                    this.field_70163_u + 0.03D,
                    z,
                    0.0D,
                    0.03D,
                    0.0D,
                    Block.func_176210_f(Blocks.field_150346_d.func_176223_P())
                );
            }
        }
    }

    /**
     * Negative while the delay runs. For example, delay 5 and lifeTicks 3 gives -2.
     */
    private int getActiveTick() {
        return this.lifeTicks - this.getActivationDelay();
    }

    /**
     * Adds partialTicks to lifeTicks, giving a fractional active time for smooth animation between
     * updates.
     */
    public float getActiveTime(float partialTicks) {
        return (float) this.lifeTicks + partialTicks - (float) this.getActivationDelay();
    }

    /**
     * Scale rises along an ease-out curve and falls along a smoothstep curve. For example, active
     * 3 gives 3/6 = 0.5 and 1 - 0.5³ = 0.875, while active 23 gives (23-18)/10 = 0.5, smoothstep
     * 0.5 and scale 0.5.
     */
    public float getCurrentScale(float partialTicks) {
        float active = (float) this.lifeTicks + partialTicks - (float) this.getActivationDelay();
        if (active < 0.0F) {
            return 0.0F;
        }
        if (active < (float) EMERGE_TICKS) {
            return this.easeOutCubic(active / (float) EMERGE_TICKS);
        }
        // EMERGE_TICKS + DAMAGE_APPLY_TICK + 9 is 18, the same tick as the second particle burst.
        // Between 6 and 18 the blades hold at full size.
        if (active > (float) (EMERGE_TICKS + DAMAGE_APPLY_TICK + 9)) {
            float sink = this.smoothstep((active - (EMERGE_TICKS + DAMAGE_APPLY_TICK + 9)) / (float) SINK_TICKS);
            return Math.max(0.0F, 1.0F - sink);
        }
        return 1.0F;
    }

    public float getAnimationYOffset(float partialTicks) {
        float active = (float) this.lifeTicks + partialTicks - (float) this.getActivationDelay();
        // Before activation the blades stay hidden below the surface.
        if (active < 0.0F) {
            return -EMERGE_DEPTH;
        }
        // At active 3 the offset is -1.8 × (1 - 0.875) = -0.225. At active 28 the sink branch
        // below reaches -1.9.
        if (active < (float) EMERGE_TICKS) {
            float t = this.easeOutCubic(active / (float) EMERGE_TICKS);
            return -EMERGE_DEPTH * (1.0F - t);
        }
        if (active > (float) (EMERGE_TICKS + DAMAGE_APPLY_TICK + 9)) {
            float t = this.smoothstep((active - (EMERGE_TICKS + DAMAGE_APPLY_TICK + 9)) / (float) SINK_TICKS);
            return -SINK_DEPTH * t;
        }
        return 0.0F;
    }

    /**
     * Returns 0 through the rise and the hold, then the same smoothstep value that shrinks the
     * scale. This equals 1 minus getCurrentScale once past 18.
     */
    public float getSinkProgress(float partialTicks) {
        float active = this.getActiveTime(partialTicks);
        if (active <= (float)(EMERGE_TICKS + DAMAGE_APPLY_TICK + 9)) {
            return 0.0F;
        }
        return this.smoothstep((active - (float)(EMERGE_TICKS + DAMAGE_APPLY_TICK + 9)) / (float)SINK_TICKS);
    }

    /**
     * The input is clamped to 0..1 first, so times past the end of sinking stay at 1 instead of
     * overshooting.
     */
    private float smoothstep(float value) {
        float t = MathHelper.func_76131_a(value, 0.0F, 1.0F);
        return t * t * (3.0F - 2.0F * t);
    }

    /**
     * 1 - (1-t)³ rises quickly at first and then flattens out as it reaches 1.
     */
    private float easeOutCubic(float value) {
        float t = MathHelper.func_76131_a(value, 0.0F, 1.0F);
        float inv = 1.0F - t;
        return 1.0F - inv * inv * inv;
    }

    public float getDamage() {
        return this.field_70180_af.func_187225_a(DAMAGE);
    }

    public void setDamage(float value) {
        // Negative damage is stored as 0. The other setters likewise keep scale at least 0.1 and
        // delay at least 0, so a zero scale cannot collapse the hitbox.
        this.field_70180_af.func_187227_b(DAMAGE, Math.max(0.0F, value));
    }

    public float getVisualScale() {
        return this.field_70180_af.func_187225_a(VISUAL_SCALE);
    }

    public void setVisualScale(float value) {
        this.field_70180_af.func_187227_b(VISUAL_SCALE, Math.max(0.1F, value));
    }

    public int getActivationDelay() {
        return this.field_70180_af.func_187225_a(ACTIVATION_DELAY);
    }

    public void setActivationDelay(int value) {
        this.field_70180_af.func_187227_b(ACTIVATION_DELAY, Math.max(0, value));
    }

    @Override
    protected void func_70037_a(NBTTagCompound compound) {
        // Keys missing from saved data fall back to the same defaults that init registers. Values
        // are passed through the setters, so they are clamped again on load.
        if (compound.func_186855_b("Owner")) {
            this.ownerId = compound.func_186857_a("Owner");
        }
        this.lifeTicks = compound.func_74762_e("LifeTicks");
        this.appliedDamage = compound.func_74767_n("AppliedDamage");
        this.setDamage(compound.func_74764_b("Damage") ? compound.func_74760_g("Damage") : DEFAULT_DAMAGE);
        this.setVisualScale(compound.func_74764_b("VisualScale") ? compound.func_74760_g("VisualScale") : 1.0F);
        this.setActivationDelay(compound.func_74764_b("Delay") ? compound.func_74762_e("Delay") : 0);
    }

    @Override
    protected void func_70014_b(NBTTagCompound compound) {
        if (this.ownerId != null) {
            compound.func_186854_a("Owner", this.ownerId);
        }
        compound.func_74768_a("LifeTicks", this.lifeTicks);
        compound.func_74757_a("AppliedDamage", this.appliedDamage);
        compound.func_74776_a("Damage", this.getDamage());
        compound.func_74776_a("VisualScale", this.getVisualScale());
        compound.func_74768_a("Delay", this.getActivationDelay());
    }

    @Override
    public boolean func_70067_L() {
        return false;
    }

    @Override
    public boolean func_70097_a(DamageSource source, float amount) {
        return false;
    }
}
