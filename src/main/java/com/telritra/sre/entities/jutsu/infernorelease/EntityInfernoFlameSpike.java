/*
 * Creates a delayed fire pillar that rises from the ground, hits each living thing in a box above
 * its base once, and then sinks away. Damage, visual scale and activation delay are kept in the
 * synced entity data, so the client timeline and the server timeline count from the same delay.
 * After the delay, the server deals damage once at active tick 3, writes Amaterasu burn timestamps
 * into each target's entity data and broadcasts a burn sync message. The client instead spawns
 * particle bursts at active ticks 0 and 23. Renderers read scale, vertical offset and sink
 * progress from one shared timeline: the spike emerges over 5 ticks, holds until tick 23, then
 * sinks over 9 ticks.
 */
package com.telritra.sre.entities.jutsu.infernorelease;

import com.telritra.sre.core.ModNetwork;
import com.telritra.sre.network.jutsu.MessageAmaterasuBurnSync;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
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

public class EntityInfernoFlameSpike extends Entity {

    /**
     * These values are registered with the entity data manager, so values set on the server reach
     * the client copy that runs the animation timeline.
     */
    private static final DataParameter<Float> DAMAGE = EntityDataManager.<Float>func_187226_a(EntityInfernoFlameSpike.class, DataSerializers.field_187193_c);
    private static final DataParameter<Float> VISUAL_SCALE = EntityDataManager.<Float>func_187226_a(EntityInfernoFlameSpike.class, DataSerializers.field_187193_c);
    private static final DataParameter<Integer> ACTIVATION_DELAY = EntityDataManager.<Integer>func_187226_a(EntityInfernoFlameSpike.class, DataSerializers.field_187192_b);

    private static final float DEFAULT_DAMAGE = 26.0F;
    /**
     * This is the active tick at which the spike removes itself. It is counted from the end of the
     * activation delay, not from spawn.
     */
    private static final int ACTIVE_TICKS = 32;
    private static final int EMERGE_TICKS = 5;
    private static final int SINK_TICKS = 9;
    /**
     * This tick also anchors the animation, because sinking starts at DAMAGE_APPLY_TICK + 20,
     * which is active tick 23.
     */
    private static final int DAMAGE_APPLY_TICK = 3;
    private static final int AMATERASU_BURN_TICKS = 240;
    private static final float EMERGE_DEPTH = 2.3F;
    private static final float SINK_DEPTH = 2.0F;
    private static final double HITBOX_RADIUS = 0.95D;
    private static final double SPIKE_HEIGHT = 4.9D;

    private UUID ownerId;
    private int lifeTicks;
    private boolean appliedDamage;

    public EntityInfernoFlameSpike(World worldIn) {
        super(worldIn);
        // The size is 2.6 wide, and its height matches SPIKE_HEIGHT at scale 1. The damage area is
        // built separately in applyDamage and scales with the visual scale, so it can differ from
        // this box.
        this.func_70105_a(2.6F, (float)SPIKE_HEIGHT);
    }

    /**
     * The spike is centred on the block's x and z, with its base at the block's y. The setters
     * clamp their input: damage to at least 0, scale to at least 0.1, and delay to at least 0.
     */
    public EntityInfernoFlameSpike(World worldIn, EntityPlayer owner, BlockPos pos, float damage, float visualScale, int delayTicks) {
        this(worldIn);
        this.ownerId = owner.func_110124_au();
        this.func_70107_b((double)pos.func_177958_n() + 0.5D, pos.func_177956_o(), (double)pos.func_177952_p() + 0.5D);
        this.setDamage(damage);
        this.setVisualScale(visualScale);
        this.setActivationDelay(delayTicks);
    }

    @Override
    protected void func_70088_a() {
        // These defaults hold on the client until the server's values arrive.
        this.field_70180_af.func_187214_a(DAMAGE, DEFAULT_DAMAGE);
        this.field_70180_af.func_187214_a(VISUAL_SCALE, 1.0F);
        this.field_70180_af.func_187214_a(ACTIVATION_DELAY, 0);
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        // Each side counts lifeTicks on its own. With a delay of 10, the first 9 updates give a
        // negative active tick, and update 10 gives active tick 0.
        this.lifeTicks++;

        int activeTick = this.getActiveTick();
        // Returning here also postpones removal, so the whole lifetime is the delay plus 32
        // updates.
        if (activeTick < 0) {
            return;
        }

        if (this.field_70170_p.field_72995_K) {
            this.spawnParticles(activeTick);
        } else if (!this.appliedDamage && activeTick >= DAMAGE_APPLY_TICK) {
            this.appliedDamage = true;
            this.applyDamage();
        }

        if (activeTick >= ACTIVE_TICKS) {
            this.func_70106_y();
        }
    }

    private void applyDamage() {
        // The owner is found only while loaded in this world. Without a loaded owner, damage falls
        // back to a non-player damage source.
        EntityPlayer owner = this.ownerId != null ? this.field_70170_p.func_152378_a(this.ownerId) : null;
        Set<UUID> hitTargets = new HashSet<>();

        // The box grows with the visual scale. At scale 2 the half-width is 1.9 and the height is
        // 9.8, with the base at the spike's y and a square footprint.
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

        List<EntityLivingBase> entities = this.field_70170_p.func_175647_a(EntityLivingBase.class, hitbox, entity -> entity.func_70089_S());
        for (EntityLivingBase target : entities) {
            // The owner is skipped by UUID, so this works even when the owner entity could not be
            // looked up.
            if (this.ownerId != null && target.func_110124_au().equals(this.ownerId)) {
                continue;
            }
            // This set keeps one hit per UUID, even if the query returns the same target more than
            // once.
            if (!hitTargets.add(target.func_110124_au())) {
                continue;
            }

            if (owner != null) {
                target.func_70097_a(DamageSource.func_76365_a(owner), this.getDamage());
            } else {
                target.func_70097_a(DamageSource.field_76370_b, this.getDamage());
            }
            // Ignition and the upward launch happen whether or not the attack actually landed.
            igniteAmaterasu(target);
            // This only raises upward speed to at least 0.46 and never slows a faster upward
            // motion. The flag below makes the changed motion get sent to clients.
            target.field_70181_x = Math.max(target.field_70181_x, 0.46D);
            target.field_70133_I = true;
        }
    }

    private void igniteAmaterasu(EntityLivingBase target) {
        // Both values are absolute world times: the burn ends at now + 240, and the first burn
        // damage is due 20 ticks from now. Because they are absolute, they stay valid after this
        // spike is gone.
        long burnUntil = this.field_70170_p.func_82737_E() + AMATERASU_BURN_TICKS;
        target.getEntityData().func_74772_a("sreAmaterasuBurnUntil", burnUntil);
        target.getEntityData().func_74772_a("sreAmaterasuNextDamageAt", this.field_70170_p.func_82737_E() + 20L);

        MessageAmaterasuBurnSync sync = new MessageAmaterasuBurnSync(target.func_145782_y(), burnUntil);
        // The message goes to every player tracking the target. A player target is also sent it
        // directly, since a player is not among those tracking itself.
        ModNetwork.INSTANCE.sendToAllTracking(sync, target);
        if (target instanceof EntityPlayerMP) {
            ModNetwork.sendTo(sync, (EntityPlayerMP)target);
        }
    }

    private void spawnParticles(int activeTick) {
        // Only two bursts fire: at active tick 0 when the spike emerges, and at tick 23 when
        // sinking starts. Each burst places 20 positions with two particles at each.
        if (activeTick != 0 && activeTick != DAMAGE_APPLY_TICK + 20) {
            return;
        }

        for (int i = 0; i < 20; i++) {
            // Positions spread ±0.9 around the centre and up to 0.5 above the base, and they
            // ignore the visual scale.
            double x = this.field_70165_t + (this.field_70146_Z.nextDouble() - 0.5D) * 1.8D;
            double y = this.field_70163_u + this.field_70146_Z.nextDouble() * 0.5D;
            double z = this.field_70161_v + (this.field_70146_Z.nextDouble() - 0.5D) * 1.8D;
            this.field_70170_p.func_175688_a(EnumParticleTypes.SMOKE_LARGE, x, y, z, 0.0D, 0.07D, 0.0D, new int[0]);
            this.field_70170_p.func_175688_a(EnumParticleTypes.FLAME, x, y + 0.08D, z, 0.0D, 0.09D, 0.0D, new int[0]);
        }
    }

    private int getActiveTick() {
        return this.lifeTicks - this.getActivationDelay();
    }

    /**
     * partialTicks adds the fraction between updates for smooth rendering. The result is negative
     * during the delay.
     */
    public float getActiveTime(float partialTicks) {
        return (float)this.lifeTicks + partialTicks - (float)this.getActivationDelay();
    }

    /**
     * At active 2.5, the emerge curve gives 0.875. At 27.5, the sink input is (27.5 - 23) / 9 =
     * 0.5, so the scale is 0.5. From 32 on, the scale is 0.
     */
    public float getCurrentScale(float partialTicks) {
        float active = this.getActiveTime(partialTicks);
        if (active < 0.0F) {
            return 0.0F;
        }
        if (active < EMERGE_TICKS) {
            return easeOutCubic(active / EMERGE_TICKS);
        }
        if (active > DAMAGE_APPLY_TICK + 20) {
            float sink = smoothstep((active - (DAMAGE_APPLY_TICK + 20)) / SINK_TICKS);
            return Math.max(0.0F, 1.0F - sink);
        }
        return 1.0F;
    }

    /**
     * The offset moves from -2.3 up to 0 while emerging, then from 0 down to -2.0 while sinking.
     * For example, at active 27.5 the offset is -1.0.
     */
    public float getAnimationYOffset(float partialTicks) {
        float active = this.getActiveTime(partialTicks);
        if (active < 0.0F) {
            return -EMERGE_DEPTH;
        }
        if (active < EMERGE_TICKS) {
            float emerge = easeOutCubic(active / EMERGE_TICKS);
            return -EMERGE_DEPTH * (1.0F - emerge);
        }
        if (active > DAMAGE_APPLY_TICK + 20) {
            float sink = smoothstep((active - (DAMAGE_APPLY_TICK + 20)) / SINK_TICKS);
            return -SINK_DEPTH * sink;
        }
        return 0.0F;
    }

    /**
     * This uses the same sink curve as the two methods above, and stays 0 until active tick 23 has
     * passed.
     */
    public float getSinkProgress(float partialTicks) {
        float active = this.getActiveTime(partialTicks);
        if (active <= DAMAGE_APPLY_TICK + 20) {
            return 0.0F;
        }
        return smoothstep((active - (DAMAGE_APPLY_TICK + 20)) / SINK_TICKS);
    }

    /**
     * The input is clamped to 0..1, so times past either end of a phase saturate. The curve 3t² -
     * 2t³ starts and stops with zero slope.
     */
    private float smoothstep(float value) {
        float t = MathHelper.func_76131_a(value, 0.0F, 1.0F);
        return t * t * (3.0F - 2.0F * t);
    }

    /**
     * This computes 1 - (1 - t)³, which starts fast and eases to a stop; t = 0.5 gives 0.875.
     */
    private float easeOutCubic(float value) {
        float t = MathHelper.func_76131_a(value, 0.0F, 1.0F);
        float inv = 1.0F - t;
        return 1.0F - inv * inv * inv;
    }

    public float getDamage() {
        return this.field_70180_af.func_187225_a(DAMAGE).floatValue();
    }

    public void setDamage(float value) {
        this.field_70180_af.func_187227_b(DAMAGE, Math.max(0.0F, value));
    }

    public float getVisualScale() {
        return this.field_70180_af.func_187225_a(VISUAL_SCALE).floatValue();
    }

    public void setVisualScale(float value) {
        // The 0.1 floor keeps the damage box from collapsing to zero size.
        this.field_70180_af.func_187227_b(VISUAL_SCALE, Math.max(0.1F, value));
    }

    public int getActivationDelay() {
        return this.field_70180_af.func_187225_a(ACTIVATION_DELAY).intValue();
    }

    public void setActivationDelay(int value) {
        this.field_70180_af.func_187227_b(ACTIVATION_DELAY, Math.max(0, value));
    }

    @Override
    protected void func_70037_a(NBTTagCompound compound) {
        if (compound.func_186855_b("Owner")) {
            this.ownerId = compound.func_186857_a("Owner");
        }
        this.lifeTicks = compound.func_74762_e("LifeTicks");
        this.appliedDamage = compound.func_74767_n("AppliedDamage");
        // Missing keys fall back to the constructor defaults. Without this, a missing scale would
        // read as 0 and be clamped to 0.1.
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
        // All damage is ignored, so the spike cannot be destroyed before it expires.
        return false;
    }
}
