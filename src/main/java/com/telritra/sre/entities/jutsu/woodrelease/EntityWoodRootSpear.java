/*
 * Spawns a ground-level wave of 16 wooden root spears around a point that erupt outward, hold,
 * then sink away, damaging and knocking back living entities as each root appears. Each tick
 * advances lifeTicks: the server side turns the wave's progress into newly activated root indices
 * and hits each root's column once per target, while the client side spawns particles over the
 * same root positions. Root placement and pose come from a synced pattern seed hashed per index,
 * so every side that reads the seed computes the same layout. The entity removes itself after 32
 * ticks (12 emerge, 8 hold, 12 sink).
 */
package com.telritra.sre.entities.jutsu.woodrelease;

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
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

public class EntityWoodRootSpear extends Entity {
    /**
     * Damage and pattern seed live in the data manager rather than plain fields so clients receive
     * the server's values and derive the same root layout and numbers.
     */
    private static final DataParameter<Float> DAMAGE = EntityDataManager.func_187226_a(EntityWoodRootSpear.class, DataSerializers.field_187193_c);
    private static final DataParameter<Integer> PATTERN_SEED = EntityDataManager.func_187226_a(EntityWoodRootSpear.class, DataSerializers.field_187192_b);
    /**
     * Index 0 is the centre root, indices 1 to 6 form the inner ring and 7 to 15 the outer ring,
     * so 1 + 6 + 9 must equal ROOT_COUNT for every index to land on a ring.
     */
    private static final int ROOT_COUNT = 16;
    private static final int INNER_RING_COUNT = 6;
    private static final int OUTER_RING_COUNT = 9;
    /**
     * Phase lengths in ticks; MAX_TICKS is 12 + 8 + 12 = 32, and the sink phase starts once
     * lifeTicks passes 20.
     */
    private static final int EMERGE_TICKS = 12;
    private static final int HOLD_TICKS = 8;
    private static final int SINK_TICKS = 12;
    private static final int MAX_TICKS = EMERGE_TICKS + HOLD_TICKS + SINK_TICKS;
    private static final float DEFAULT_DAMAGE = 10.0f;
    private static final double ROOT_HEIGHT = 5.2D;
    private static final double ROOT_HITBOX_RADIUS = 0.75D;
    private static final double INNER_RING_RADIUS = 1.35D;
    private static final double OUTER_RING_RADIUS = 2.35D;

    private UUID ownerId;
    private int lifeTicks;
    /**
     * Highest root index already used for damage; -1 means none yet, so the first activation
     * starts at root 0.
     */
    private int lastActivatedRoot = -1;
    /**
     * UUIDs of entities already hit by any root, so overlapping root hitboxes damage a target at
     * most once per spear.
     */
    private final Set<UUID> hitTargets = new HashSet<>();

    public EntityWoodRootSpear(World worldIn) {
        super(worldIn);
        // The 6.5-wide box roughly spans the outer ring (radius up to about 2.6) on both sides of
        // the centre.
        func_70105_a(6.5f, (float) ROOT_HEIGHT);
    }

    public EntityWoodRootSpear(World worldIn, EntityPlayer owner, BlockPos pos, float damage) {
        this(worldIn);
        this.ownerId = owner.func_110124_au();
        // Centres the effect on the block's top-face middle by adding 0.5 on x and z.
        this.func_70107_b(pos.func_177958_n() + 0.5D, pos.func_177956_o(), pos.func_177952_p() + 0.5D);
        this.setDamage(damage);
        // Mixes the owner's entity id with a random int; integer overflow just wraps, which is
        // harmless for a seed.
        this.setPatternSeed(owner.func_145782_y() * 31 + worldIn.field_73012_v.nextInt());
    }

    @Override
    protected void func_70088_a() {
        this.field_70180_af.func_187214_a(DAMAGE, DEFAULT_DAMAGE);
        this.field_70180_af.func_187214_a(PATTERN_SEED, 0);
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        // Incremented before the effects run, so the first update sees lifeTicks 1 and the wave
        // already shows progress.
        this.lifeTicks++;

        if (this.field_70170_p.field_72995_K) {
            this.spawnParticles();
        } else {
            this.applyWaveDamage();
        }

        // Removal comes after the tick's effects, so the 32nd tick still spawns particles or
        // applies damage.
        if (this.lifeTicks >= MAX_TICKS) {
            this.func_70106_y();
        }
    }

    private void applyWaveDamage() {
        // The server passes 0 partial ticks, so activation follows whole ticks only.
        int currentRootIndex = this.getActivatedRootIndex(0.0f);
        // After the wave completes the index stays at 15, so every later tick returns here and no
        // further damage is applied.
        if (currentRootIndex <= this.lastActivatedRoot) {
            return;
        }

        // The owner is looked up by UUID each time; it is null if the player is not present in
        // this world, and damage then falls back to a source with no player.
        EntityPlayer owner = this.ownerId != null ? this.field_70170_p.func_152378_a(this.ownerId) : null;

        // Catches up every root between the last and current index, because the index can jump by
        // two in one tick; at tick 2 it is 1 and at tick 3 it is 3, so roots 2 and 3 both fire.
        for (int i = this.lastActivatedRoot + 1; i <= currentRootIndex; i++) {
            this.applyDamageAtRoot(i, owner);
        }

        this.lastActivatedRoot = currentRootIndex;
    }

    private void applyDamageAtRoot(int index, EntityPlayer owner) {
        Vec3d offset = this.getRootOffset(index);
        double centerX = this.field_70165_t + offset.field_72450_a;
        double centerZ = this.field_70161_v + offset.field_72449_c;

        // A square column 1.5 wide around the root, from the entity's base up to the full root
        // height of 5.2.
        AxisAlignedBB hitbox = new AxisAlignedBB(
                centerX - ROOT_HITBOX_RADIUS,
                this.field_70163_u,
                centerZ - ROOT_HITBOX_RADIUS,
                centerX + ROOT_HITBOX_RADIUS,
                this.field_70163_u + ROOT_HEIGHT,
                centerZ + ROOT_HITBOX_RADIUS
        );

        // Only living entities that are still alive are collected, so corpses in the box are
        // ignored.
        List<EntityLivingBase> entities = this.field_70170_p.func_175647_a(EntityLivingBase.class, hitbox,
                entity -> entity.func_70089_S());

        for (EntityLivingBase target : entities) {
            // The owner is never hit by their own roots.
            if (this.ownerId != null && this.ownerId.equals(target.func_110124_au())) {
                continue;
            }

            // Set.add returns false for a UUID already present, which skips targets an earlier
            // root has hit.
            if (!this.hitTargets.add(target.func_110124_au())) {
                continue;
            }

            if (owner != null) {
                target.func_70097_a(DamageSource.func_76365_a(owner), this.getDamage());
            } else {
                target.func_70097_a(DamageSource.field_76377_j, this.getDamage());
            }

            // Knockback points horizontally from the root centre to the target; a target exactly
            // on the centre gets a fixed +z direction instead of normalising a zero vector.
            Vec3d push = new Vec3d(target.field_70165_t - centerX, 0.0D, target.field_70161_v - centerZ);
            if (push.func_189985_c() < 1.0E-4D) {
                push = new Vec3d(0.0D, 0.0D, 1.0D);
            }
            // Horizontal push is scaled to length 0.24 and added to existing motion, while upward
            // motion is raised to at least 0.38 without reducing a faster upward speed.
            push = push.func_72432_b().func_186678_a(0.24D);
            target.field_70159_w += push.field_72450_a;
            target.field_70179_y += push.field_72449_c;
            target.field_70181_x = Math.max(target.field_70181_x, 0.38D);
            target.field_70133_I = true;
        }
    }

    private void spawnParticles() {
        // A one-off burst of 24 ground-crack particles over a 5.8-wide square on the first client
        // tick.
        if (this.lifeTicks == 1) {
            for (int i = 0; i < 24; i++) {
                double x = this.field_70165_t + (this.field_70146_Z.nextDouble() - 0.5D) * 5.8D;
                double z = this.field_70161_v + (this.field_70146_Z.nextDouble() - 0.5D) * 5.8D;
                double y = this.field_70163_u + 0.05D + this.field_70146_Z.nextDouble() * 0.2D;
                this.field_70170_p.func_175688_a(net.minecraft.util.EnumParticleTypes.BLOCK_CRACK, x, y, z, 0.0D, 0.15D, 0.0D, Block.func_176210_f(Blocks.field_150346_d.func_176223_P()));
            }
        }

        if (this.lifeTicks <= EMERGE_TICKS + 2 && this.lifeTicks % 2 == 0) {
            // Particles follow the same growth rate as the wave: integer maths gives 2 roots at
            // tick 2, 8 at tick 6 and 16 at tick 12, and the clamp holds 16 at tick 14.
            int roots = Math.min(ROOT_COUNT, Math.max(1, (this.lifeTicks * ROOT_COUNT) / EMERGE_TICKS));
            for (int i = 0; i < roots; i++) {
                Vec3d offset = this.getRootOffset(i);
                double x = this.field_70165_t + offset.field_72450_a + (this.field_70146_Z.nextDouble() - 0.5D) * 0.30D;
                double z = this.field_70161_v + offset.field_72449_c + (this.field_70146_Z.nextDouble() - 0.5D) * 0.30D;
                double y = this.field_70163_u + 0.10D + this.field_70146_Z.nextDouble() * 0.25D;
                this.field_70170_p.func_175688_a(net.minecraft.util.EnumParticleTypes.BLOCK_CRACK, x, y, z, 0.0D, 0.12D, 0.0D, Block.func_176210_f(Blocks.field_150364_r.func_176223_P()));
                this.field_70170_p.func_175688_a(net.minecraft.util.EnumParticleTypes.BLOCK_DUST, x, this.field_70163_u + 0.04D, z, 0.0D, 0.02D, 0.0D, Block.func_176210_f(Blocks.field_150346_d.func_176223_P()));
                // About one root in four per pass also gets a green sparkle above its crack
                // particle.
                if (this.field_70146_Z.nextFloat() < 0.25F) {
                    this.field_70170_p.func_175688_a(net.minecraft.util.EnumParticleTypes.VILLAGER_HAPPY, x, y + 0.12D, z, 0.0D, 0.01D, 0.0D);
                }
            }
        }

        // During the sink phase, every third tick scatters 8 dust particles over a 5.4-wide
        // square.
        if (this.lifeTicks > EMERGE_TICKS + HOLD_TICKS && this.lifeTicks % 3 == 0) {
            for (int i = 0; i < 8; i++) {
                double x = this.field_70165_t + (this.field_70146_Z.nextDouble() - 0.5D) * 5.4D;
                double z = this.field_70161_v + (this.field_70146_Z.nextDouble() - 0.5D) * 5.4D;
                double y = this.field_70163_u + 0.04D;
                this.field_70170_p.func_175688_a(net.minecraft.util.EnumParticleTypes.BLOCK_DUST, x, y, z, 0.0D, 0.03D, 0.0D, Block.func_176210_f(Blocks.field_150346_d.func_176223_P()));
            }
        }
    }

    public int getRootCount() {
        return ROOT_COUNT;
    }

    public Vec3d getRootOffset(int index) {
        // Index 0 and any negative index map to the centre with no offset.
        if (index <= 0) {
            return Vec3d.field_186680_a;
        }

        double angle = this.getRootAngle(index);
        double radius = this.getRootRadius(index);
        return new Vec3d(Math.cos(angle) * radius, 0.0D, Math.sin(angle) * radius);
    }

    public float getRootGrowth(int index, float partialTicks) {
        float wave = this.getWaveProgress(partialTicks);
        // Each root starts growing once the wave passes index/15; the 4.2 factor makes it reach
        // full size over about a quarter of the wave. For index 5 at wave 0.5, local is (0.5 -
        // 0.333) * 4.2 = 0.7 and eased growth is 1 - 0.3^3 = 0.973.
        float threshold = index / (float) (ROOT_COUNT - 1);
        float local = MathHelper.func_76131_a((wave - threshold) * 4.2F, 0.0F, 1.0F);
        float emerged = this.easeOutCubic(local);
        // Growth is scaled down by sink progress, so every root shrinks to zero as the sink phase
        // finishes.
        return emerged * (1.0F - this.getSinkProgress(partialTicks));
    }

    public float getRootYaw(int index) {
        double angle = this.getRootAngle(index);
        // Yaw follows the root's placement angle plus a seeded sway of up to 0.175 radians either
        // way.
        double sway = (this.seededUnit(index, 19) - 0.5D) * 0.35D;
        return (float) Math.toDegrees(angle + sway);
    }

    public float getRootPitch(int index) {
        if (index == 0) {
            return 10.0F;
        }

        // Inner-ring roots lean 16 degrees and outer-ring roots 22, each with up to 6 degrees of
        // seeded jitter either way.
        float base = index <= INNER_RING_COUNT ? 16.0F : 22.0F;
        float jitter = (float) ((this.seededUnit(index, 7) - 0.5D) * 12.0D);
        return base + jitter;
    }

    public float getRootRoll(int index) {
        if (index == 0) {
            return 0.0F;
        }

        return (float) ((this.seededUnit(index, 23) - 0.5D) * 28.0D);
    }

    public float getRootWidthScale(int index) {
        if (index == 0) {
            return 1.45F;
        }

        return index <= INNER_RING_COUNT ? 1.25F : 1.10F;
    }

    public float getRootLengthScale(int index) {
        if (index == 0) {
            return 1.80F;
        }

        return index <= INNER_RING_COUNT ? 1.45F : 1.25F;
    }

    /**
     * The whole formation starts 1.2 below its base and rises as the wave eases in; sinking then
     * lowers it by up to 0.8, so at full sink the offset is -0.8.
     */
    public float getAnimationYOffset(float partialTicks) {
        float wave = this.getWaveProgress(partialTicks);
        float emerge = this.easeOutCubic(wave);
        float sink = this.getSinkProgress(partialTicks);
        return (-1.2F * (1.0F - emerge)) - (0.8F * sink);
    }

    public float getSinkProgress(float partialTicks) {
        float ticks = this.lifeTicks + partialTicks;
        float sinkStart = EMERGE_TICKS + HOLD_TICKS;
        if (ticks <= sinkStart) {
            return 0.0F;
        }

        // Smoothstep over the 12 sink ticks, so tick 26 (halfway) gives 0.5.
        return this.smoothstep((ticks - sinkStart) / (float) SINK_TICKS);
    }

    private int getActivatedRootIndex(float partialTicks) {
        // Maps wave progress to the highest root reached; at tick 1 it is floor(1.33) - 1 = 0 and
        // at tick 12 it is 16 - 1 = 15, with the clamp keeping it between -1 and 15.
        int activated = MathHelper.func_76141_d(this.getWaveProgress(partialTicks) * ROOT_COUNT) - 1;
        return MathHelper.func_76125_a(activated, -1, ROOT_COUNT - 1);
    }

    private float getWaveProgress(float partialTicks) {
        // Progress runs from 0 to 1 over the emerge phase and stays at 1 afterwards.
        return MathHelper.func_76131_a((this.lifeTicks + partialTicks) / (float) EMERGE_TICKS, 0.0F, 1.0F);
    }

    private double getRootAngle(int index) {
        if (index <= 0) {
            return 0.0D;
        }

        if (index <= INNER_RING_COUNT) {
            int local = index - 1;
            // Inner roots sit 60 degrees apart starting from PI/10, each shifted by up to 0.18
            // radians from its seeded value.
            double base = (Math.PI * 2.0D * local) / INNER_RING_COUNT + Math.PI / 10.0D;
            return base + (this.seededUnit(index, 1) - 0.5D) * 0.36D;
        }

        int local = index - INNER_RING_COUNT - 1;
        // Outer roots sit 40 degrees apart starting from PI/7, each shifted by up to 0.14 radians,
        // so they interleave with the inner ring rather than lining up behind it.
        double base = (Math.PI * 2.0D * local) / OUTER_RING_COUNT + Math.PI / 7.0D;
        return base + (this.seededUnit(index, 2) - 0.5D) * 0.28D;
    }

    private double getRootRadius(int index) {
        if (index <= 0) {
            return 0.0D;
        }

        if (index <= INNER_RING_COUNT) {
            // Inner radius varies by up to 0.175 around 1.35 and outer radius by up to 0.275
            // around 2.35, using different salts so angle and radius vary independently.
            return INNER_RING_RADIUS + (this.seededUnit(index, 3) - 0.5D) * 0.35D;
        }

        return OUTER_RING_RADIUS + (this.seededUnit(index, 4) - 0.5D) * 0.55D;
    }

    // Deterministic pseudo-random value in [0, 1] derived from the pattern seed, root index and salt.
    private double seededUnit(int index, int salt) {
        // Seed, index and salt are multiplied by separate constants and XORed, then pushed through
        // one linear congruential step, and 24 bits from the middle of the result are scaled into
        // the unit range.
        long value = (long) this.getPatternSeed() * 73428767L ^ (long) index * 912443L ^ (long) salt * 19997L;
        value = value * 6364136223846793005L + 1442695040888963407L;
        return ((value >>> 24) & 0xFFFFFFL) / 16777215.0D;
    }

    private float smoothstep(float value) {
        float t = MathHelper.func_76131_a(value, 0.0F, 1.0F);
        // Clamps first so any input outside [0, 1] yields 0 or 1.
        return t * t * (3.0F - 2.0F * t);
    }

    private float easeOutCubic(float value) {
        float t = MathHelper.func_76131_a(value, 0.0F, 1.0F);
        float inv = 1.0F - t;
        // Rises quickly and flattens near 1, so roots shoot up and then settle.
        return 1.0F - inv * inv * inv;
    }

    public float getDamage() {
        return this.field_70180_af.func_187225_a(DAMAGE);
    }

    public void setDamage(float value) {
        // Negative damage is stored as 0.
        this.field_70180_af.func_187227_b(DAMAGE, Math.max(0.0f, value));
    }

    public int getPatternSeed() {
        return this.field_70180_af.func_187225_a(PATTERN_SEED);
    }

    public void setPatternSeed(int value) {
        this.field_70180_af.func_187227_b(PATTERN_SEED, value);
    }

    @Override
    protected void func_70037_a(NBTTagCompound compound) {
        // The owner is restored only if it was saved; otherwise it stays null and damage uses the
        // fallback source.
        if (compound.func_186855_b("Owner")) {
            this.ownerId = compound.func_186857_a("Owner");
        }
        this.lifeTicks = compound.func_74762_e("LifeTicks");
        this.lastActivatedRoot = compound.func_74762_e("LastActivatedRoot");
        // Missing damage or seed keys fall back to the defaults also used by the data manager.
        this.setDamage(compound.func_74764_b("Damage") ? compound.func_74760_g("Damage") : DEFAULT_DAMAGE);
        this.setPatternSeed(compound.func_74764_b("PatternSeed") ? compound.func_74762_e("PatternSeed") : 0);
    }

    @Override
    protected void func_70014_b(NBTTagCompound compound) {
        if (this.ownerId != null) {
            compound.func_186854_a("Owner", this.ownerId);
        }
        compound.func_74768_a("LifeTicks", this.lifeTicks);
        compound.func_74768_a("LastActivatedRoot", this.lastActivatedRoot);
        compound.func_74776_a("Damage", this.getDamage());
        compound.func_74768_a("PatternSeed", this.getPatternSeed());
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
