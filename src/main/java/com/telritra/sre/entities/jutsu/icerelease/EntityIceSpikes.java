/*
 * Short-lived cluster of seven ice spikes that rises from the ground at a block, hits living
 * entities once, then sinks and is removed after 30 ticks. Two ticks after it appears, the server
 * tests one column-shaped box per spike. It damages each living target at most once, skips the
 * owner, and knocks targets upward. Damage and visual scale travel in the entity's synced data,
 * while clients spawn two bursts of packed-ice fragments. Renderers query the spike layout and the
 * emerge and sink curves, which all derive from the tick counter. The entity cannot be collided
 * with or damaged.
 */
package com.telritra.sre.entities.jutsu.icerelease;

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
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

public class EntityIceSpikes extends Entity {

    /**
     * Synced float parameters; setDamage and setVisualScale clamp values before storing them.
     */
    private static final DataParameter<Float> DAMAGE = EntityDataManager.func_187226_a(EntityIceSpikes.class, DataSerializers.field_187193_c);
    private static final DataParameter<Float> VISUAL_SCALE = EntityDataManager.func_187226_a(EntityIceSpikes.class, DataSerializers.field_187193_c);
    private static final int SPIKE_COUNT = 7;
    private static final float DEFAULT_DAMAGE = 6.0F;

    /**
     * Timeline: emerging over ticks 0–3, full size until tick 18 (30 − 12), then sinking over 12
     * ticks until removal at 30.
     */
    private static final int MAX_TICKS = 30;
    private static final int EMERGE_TICKS = 3;
    private static final int SINK_TICKS = 12;
    private static final int DAMAGE_APPLY_TICK = 2;

    private static final float EMERGE_DEPTH = 1.4F;
    private static final float SINK_DEPTH = 1.8F;
    /**
     * Ring spikes sit 1.35 blocks from the centre; each spike hits within a ±0.55 square, 3.6
     * blocks up from the entity's base.
     */
    private static final double SPIKE_RADIUS = 1.35D;
    private static final double HITBOX_RADIUS = 0.55D;
    private static final double SPIKE_HEIGHT = 3.6D;

    private UUID ownerId;
    private int lifeTicks;
    private boolean appliedDamage;

    public EntityIceSpikes(World worldIn) {
        super(worldIn);
        // Box 3 wide and 3.6 tall.
        this.func_70105_a(3.0F, (float) SPIKE_HEIGHT);
    }

    public EntityIceSpikes(World worldIn, EntityPlayer owner, BlockPos pos, float damage) {
        this(worldIn, owner, pos, damage, 1.0F);
    }

    public EntityIceSpikes(World worldIn, EntityPlayer owner, BlockPos pos, float damage, float visualScale) {
        this(worldIn);
        this.ownerId = owner.func_110124_au();
        // Centred in the block in x and z, at its bottom y.
        this.func_70107_b(pos.func_177958_n() + 0.5D, pos.func_177956_o(), pos.func_177952_p() + 0.5D);
        setDamage(damage);
        setVisualScale(visualScale);
    }

    @Override
    protected void func_70088_a() {
        this.field_70180_af.func_187214_a(DAMAGE, DEFAULT_DAMAGE);
        this.field_70180_af.func_187214_a(VISUAL_SCALE, 1.0F);
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        // Counts on both sides; client curves combine it with partialTicks.
        lifeTicks++;

        // Damage lands on the first server tick with lifeTicks ≥ 2; appliedDamage, which is also
        // saved, keeps it from repeating.
        if (field_70170_p.field_72995_K) {
            spawnParticles();
        } else if (!appliedDamage && lifeTicks >= DAMAGE_APPLY_TICK) {
            appliedDamage = true;
            applySpikeDamage();
        }

        if (lifeTicks >= MAX_TICKS) {
            this.func_70106_y();
        }
    }

    private void applySpikeDamage() {
        // The owner is looked up by UUID among players in this world; if not found, targets take
        // sourceless damage.
        EntityPlayer owner = ownerId != null ? field_70170_p.func_152378_a(ownerId) : null;
        // One set for all seven boxes, so a target overlapping several spikes is damaged once.
        Set<UUID> hitTargets = new HashSet<>();

        for (int i = 0; i < SPIKE_COUNT; i++) {
            Vec3d offset = getSpikeOffset(i);
            double centerX = this.field_70165_t + offset.field_72450_a;
            double centerZ = this.field_70161_v + offset.field_72449_c;
            AxisAlignedBB hitbox = new AxisAlignedBB(
                    centerX - HITBOX_RADIUS, this.field_70163_u, centerZ - HITBOX_RADIUS,
                    centerX + HITBOX_RADIUS, this.field_70163_u + SPIKE_HEIGHT, centerZ + HITBOX_RADIUS
            );

            List<EntityLivingBase> entities = field_70170_p.func_175647_a(
                    EntityLivingBase.class,
                    hitbox,
                    (Entity entity) -> entity instanceof EntityLivingBase && entity.func_70089_S()
            );

            for (EntityLivingBase target : entities) {
                // The owner is skipped by UUID even when the player object was not found.
                if (ownerId != null && target.func_110124_au().equals(ownerId)) continue;
                if (!hitTargets.add(target.func_110124_au())) continue;

                if (owner != null) {
                    target.func_70097_a(DamageSource.func_76365_a(owner), getDamage());
                } else {
                    target.func_70097_a(DamageSource.field_76377_j, getDamage());
                }
                // Upward speed becomes at least 0.45 without slowing a faster rise;
                // velocityChanged makes the server send the new motion to clients.
                target.field_70181_x = Math.max(target.field_70181_x, 0.45D);
                target.field_70133_I = true;
            }
        }
    }

    private void spawnParticles() {
        // Two bursts, at tick 1 (emerging) and tick 18 (sinking begins), each 24 fragments spread
        // ±1.4 in x and z and up to 0.8 above the base, drifting up at 0.18.
        if (lifeTicks == 1 || lifeTicks == MAX_TICKS - SINK_TICKS) {
            for (int i = 0; i < 24; i++) {
                double x = this.field_70165_t + (this.field_70146_Z.nextDouble() - 0.5D) * 2.8D;
                double y = this.field_70163_u + this.field_70146_Z.nextDouble() * 0.8D;
                double z = this.field_70161_v + (this.field_70146_Z.nextDouble() - 0.5D) * 2.8D;
                field_70170_p.func_175688_a(
                        EnumParticleTypes.BLOCK_CRACK,
                        x, y, z,
                        0.0D, 0.18D, 0.0D,
                        Block.func_176210_f(Blocks.field_150403_cj.func_176223_P())
                );
            }
        }
    }

    public int getSpikeCount() {
        return SPIKE_COUNT;
    }

    public Vec3d getSpikeOffset(int index) {
        // Index 0 or below is the centre; 1 to 6 go around a hexagon starting at 30°, and higher
        // indices wrap. Example: index 1 gives angle π/6, so about (1.169, 0, 0.675).
        if (index <= 0) return Vec3d.field_186680_a;
        int ringIndex = (index - 1) % 6;
        double angle = (Math.PI * 2.0D * ringIndex / 6.0D) + (Math.PI / 6.0D);
        return new Vec3d(Math.cos(angle) * SPIKE_RADIUS, 0.0D, Math.sin(angle) * SPIKE_RADIUS);
    }

    public float getSpikeScale(int index) {
        // Centre 1.2; ring spikes alternate between 1.08 for odd and 0.95 for even indices.
        if (index == 0) return 1.2F;
        return index % 2 == 0 ? 0.95F : 1.08F;
    }

    public float getCurrentScale(float partialTicks) {
        float ticks = lifeTicks + partialTicks;
        // While emerging, scale rises from 0.9 to 1.0: at 1.5 ticks, t = 0.5, easeOutCubic gives
        // 0.875, and the scale is 0.9875.
        if (ticks < EMERGE_TICKS) {
            return 0.9F + 0.1F * easeOutCubic(ticks / EMERGE_TICKS);
        }

        int sinkStart = MAX_TICKS - SINK_TICKS;
        // While sinking: at 24 ticks, (24 − 18) / 12 = 0.5, smoothstep gives 0.5, and the scale is
        // 0.5; it reaches 0 at tick 30.
        if (ticks > sinkStart) {
            float sink = smoothstep((ticks - sinkStart) / SINK_TICKS);
            return Math.max(0.0F, 1.0F - sink);
        }

        return 1.0F;
    }

    public float getAnimationYOffset(float partialTicks) {
        float ticks = lifeTicks + partialTicks;
        if (ticks < EMERGE_TICKS) {
            float emerge = easeOutCubic(ticks / EMERGE_TICKS);
            // Starts 1.4 below the base at tick 0 and reaches 0 by tick 3.
            return -EMERGE_DEPTH * (1.0F - emerge);
        }

        int sinkStart = MAX_TICKS - SINK_TICKS;
        if (ticks > sinkStart) {
            float sink = getSinkProgress(partialTicks);
            // Descends to 1.8 below the base; at 24 ticks the offset is −0.9.
            return -SINK_DEPTH * sink;
        }

        return 0.0F;
    }

    public float getSinkProgress(float partialTicks) {
        float ticks = lifeTicks + partialTicks;
        int sinkStart = MAX_TICKS - SINK_TICKS;
        if (ticks <= sinkStart) return 0.0F;
        return smoothstep((ticks - sinkStart) / SINK_TICKS);
    }

    private float smoothstep(float value) {
        float t = Math.max(0.0F, Math.min(1.0F, value));
        // Input is clamped to 0–1; the ends and 0.5 map to themselves, with slow change near both
        // ends.
        return t * t * (3.0F - 2.0F * t);
    }

    private float easeOutCubic(float value) {
        float t = Math.max(0.0F, Math.min(1.0F, value));
        float inv = 1.0F - t;
        return 1.0F - inv * inv * inv;
    }

    public float getDamage() {
        return this.field_70180_af.func_187225_a(DAMAGE);
    }

    public void setDamage(float value) {
        // Negative damage is stored as 0, and a visual scale below 0.1 is raised to 0.1.
        this.field_70180_af.func_187227_b(DAMAGE, Math.max(0.0F, value));
    }

    public float getVisualScale() {
        return this.field_70180_af.func_187225_a(VISUAL_SCALE);
    }

    public void setVisualScale(float value) {
        this.field_70180_af.func_187227_b(VISUAL_SCALE, Math.max(0.1F, value));
    }

    @Override
    protected void func_70037_a(NBTTagCompound compound) {
        if (compound.func_186855_b("Owner")) {
            ownerId = compound.func_186857_a("Owner");
        }
        // A missing LifeTicks or AppliedDamage reads as 0 or false, while damage and scale default
        // to 6.0 and 1.0 through the clamping setters.
        lifeTicks = compound.func_74762_e("LifeTicks");
        appliedDamage = compound.func_74767_n("AppliedDamage");
        setDamage(compound.func_74764_b("Damage") ? compound.func_74760_g("Damage") : DEFAULT_DAMAGE);
        setVisualScale(compound.func_74764_b("VisualScale") ? compound.func_74760_g("VisualScale") : 1.0F);
    }

    @Override
    protected void func_70014_b(NBTTagCompound compound) {
        if (ownerId != null) {
            compound.func_186854_a("Owner", ownerId);
        }
        compound.func_74768_a("LifeTicks", lifeTicks);
        compound.func_74757_a("AppliedDamage", appliedDamage);
        compound.func_74776_a("Damage", getDamage());
        compound.func_74776_a("VisualScale", getVisualScale());
    }

    @Override
    public boolean func_70067_L() {
        // Not collidable, and attackEntityFrom returning false means the spikes ignore all damage.
        return false;
    }

    @Override
    public boolean func_70097_a(DamageSource source, float amount) {
        return false;
    }
}
