/*
 * Moves a projectile in a straight line at a fixed 0.95 blocks per tick, starting in front of the
 * player that created it, for at most 34 ticks. Each tick the entity steps along its stored unit
 * direction, updates yaw and pitch from it, and pushes its new position onto a 12-slot trail.
 * Public getters expose that trail along with an interpolated position, a direction and a
 * per-segment wave value. One branch of the tick spawns particles, while the other ray-traces the
 * step for blocks and then for the nearest eligible living entity, which is damaged, given a
 * potion effect, stopped horizontally and drained of part of its chakra. Direction travels in the
 * spawn data, while owner, age and direction are saved to NBT.
 */
package com.telritra.sre.entities.jutsu.woodrelease;

import com.telritra.sre.chakra.api.IChakra;
import com.telritra.sre.chakra.impl.ChakraProvider;

import io.netty.buffer.ByteBuf;

import java.util.List;
import java.util.UUID;

import net.minecraft.block.Block;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.init.MobEffects;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.registry.IEntityAdditionalSpawnData;

public class EntityWoodDragon extends Entity implements IEntityAdditionalSpawnData
{
    private static final float DAMAGE = 18.0F;
    private static final double CHAKRA_DRAIN_FRACTION = 0.15D;
    private static final int SLOW_DURATION_TICKS = 80;
    private static final int SLOW_AMPLIFIER = 4;
    private static final double SPEED = 0.95D;
    /**
     * With SPEED at 0.95 this caps travel at about 34 × 0.95 = 32.3 blocks, unless a block or a
     * hit calls func_70106_y sooner.
     */
    private static final int MAX_LIFETIME = 34;
    private static final double HIT_RADIUS = 1.0D;
    private static final int TAIL_SEGMENTS = 12;

    /**
     * The owner is kept by UUID and looked up through getOwner on each use, so it survives an NBT
     * save and load; it stays null when the single-argument constructor is used.
     */
    private UUID ownerId;
    /**
     * Unit vector of travel; a near-zero value makes the tick rebuild it from motion or give up.
     */
    private Vec3d direction = Vec3d.field_186680_a;
    private int lifetime;
    /**
     * Slot 0 holds the newest head position and slot 11 the oldest; trailInitialized being false
     * means the slots are stale and the next updateTrail refills every slot.
     */
    private final Vec3d[] trail = new Vec3d[TAIL_SEGMENTS];
    private boolean trailInitialized;

    public EntityWoodDragon(World worldIn)
    {
        super(worldIn);
        this.func_70105_a(1.4F, 1.1F);
        this.field_70145_X = true;
        this.func_189654_d(true);
    }

    public EntityWoodDragon(World worldIn, EntityPlayer owner)
    {
        this(worldIn);
        this.ownerId = owner.func_110124_au();
        Vec3d look = owner.func_70040_Z();
        // A near-zero look vector cannot be normalized, so the dragon falls back to travelling
        // along +Z.
        this.direction = look.func_189985_c() > 0.0001D ? look.func_72432_b() : new Vec3d(0.0D, 0.0D, 1.0D);
        this.field_70159_w = this.direction.field_72450_a * SPEED;
        this.field_70181_x = this.direction.field_72448_b * SPEED;
        this.field_70179_y = this.direction.field_72449_c * SPEED;
        // Starts 1.3 blocks along direction from the owner's eye point, then 0.25 lower.
        Vec3d start = new Vec3d(owner.field_70165_t, owner.field_70163_u + owner.func_70047_e(), owner.field_70161_v).func_178787_e(this.direction.func_186678_a(1.3D));
        this.func_70107_b(start.field_72450_a, start.field_72448_b - 0.25D, start.field_72449_c);
        // Seeding every slot with the start position keeps the tail collapsed at one point instead
        // of holding nulls.
        this.initializeTrail(new Vec3d(this.field_70165_t, this.field_70163_u, this.field_70161_v));
    }

    @Override
    protected void func_70088_a()
    {
    }

    @Override
    public void func_70071_h_()
    {
        super.func_70071_h_();
        // Position before this tick's move; together with end it forms the segment used for the
        // block and entity traces.
        Vec3d start = new Vec3d(this.field_70165_t, this.field_70163_u, this.field_70161_v);

        // A zero direction, as after loading an NBT compound without Dir keys, is rebuilt from the
        // current motion; if motion is also near zero there is nothing to follow, so func_70106_y
        // is called and the tick returns before ageing.
        if (this.direction.func_189985_c() < 0.0001D)
        {
            double motionSq = this.field_70159_w * this.field_70159_w + this.field_70181_x * this.field_70181_x + this.field_70179_y * this.field_70179_y;

            if (motionSq <= 0.0001D)
            {
                this.func_70106_y();
                return;
            }

            this.direction = new Vec3d(this.field_70159_w, this.field_70181_x, this.field_70179_y).func_72432_b();
        }

        // Motion is reset from direction every tick, so the speed stays at 0.95 and the path stays
        // straight whatever else changed motion.
        this.field_70159_w = this.direction.field_72450_a * SPEED;
        this.field_70181_x = this.direction.field_72448_b * SPEED;
        this.field_70179_y = this.direction.field_72449_c * SPEED;
        this.func_70107_b(this.field_70165_t + this.field_70159_w, this.field_70163_u + this.field_70181_x, this.field_70161_v + this.field_70179_y);
        Vec3d end = new Vec3d(this.field_70165_t, this.field_70163_u, this.field_70161_v);
        this.updateRotationFromDirection(this.direction);
        this.updateTrail(end);

        if (this.field_70170_p.field_72995_K)
        {
            this.spawnTrailParticles();
        }
        else
        {
            // Only this branch resolves hits, so damage, potion effect and chakra drain are
            // applied in one place.
            this.handleCollisions(start, end);
        }

        // Lifetime advances even in a tick that hit something.
        this.lifetime++;

        if (this.lifetime >= MAX_LIFETIME)
        {
            this.func_70106_y();
        }
    }

    private void handleCollisions(Vec3d start, Vec3d end)
    {
        // Blocks are checked first, so any block in this step's segment ends the dragon without
        // hitting an entity, even one nearer than the block.
        RayTraceResult blockHit = this.field_70170_p.func_147447_a(start, end, false, true, false);

        if (blockHit != null && blockHit.field_72313_a == RayTraceResult.Type.BLOCK)
        {
            this.func_70106_y();
            return;
        }

        // Broad phase: the own box is grown by HIT_RADIUS, stretched by the step vector so the
        // whole 0.95-block move is covered, then grown a further 0.35.
        AxisAlignedBB sweep = this.func_174813_aQ()
            .func_186662_g(HIT_RADIUS)
            .func_72321_a(end.field_72450_a - start.field_72450_a, end.field_72448_b - start.field_72448_b, end.field_72449_c - start.field_72449_c)
            .func_186662_g(0.35D);
        List<EntityLivingBase> targets = this.field_70170_p.func_72872_a(EntityLivingBase.class, sweep);
        EntityLivingBase bestTarget = null;
        double bestDistance = Double.MAX_VALUE;

        for (EntityLivingBase target : targets)
        {
            if (!this.canHitTarget(target))
            {
                continue;
            }

            // Narrow phase: each candidate's box is padded by func_70111_Y() plus 0.25 and
            // intersected with the step segment; a target the segment misses still counts, ranked
            // by its center distance instead.
            AxisAlignedBB box = target.func_174813_aQ().func_186662_g(target.func_70111_Y() + 0.25D);
            RayTraceResult intercept = box.func_72327_a(start, end);
            double distance;

            if (intercept != null)
            {
                distance = start.func_72438_d(intercept.field_72307_f);
            }
            else
            {
                distance = Math.sqrt(target.func_70068_e(this));
            }

            // Only the single nearest target is hit; for example, intercepts at 0.4 and 0.9 blocks
            // pick the first, and strict less-than keeps the earlier list entry on ties.
            if (distance < bestDistance)
            {
                bestDistance = distance;
                bestTarget = target;
            }
        }

        if (bestTarget != null)
        {
            this.applyHitEffects(bestTarget);
            this.func_70106_y();
        }
    }

    private boolean canHitTarget(EntityLivingBase target)
    {
        if (target == null || !target.func_70089_S())
        {
            return false;
        }

        // The owner is excluded by UUID even when it cannot be found in the world; the
        // func_184191_r check against the owner runs only when getOwner returns one.
        if (this.ownerId != null && this.ownerId.equals(target.func_110124_au()))
        {
            return false;
        }

        EntityPlayer owner = this.getOwner();
        return owner == null || !target.func_184191_r(owner);
    }

    private void applyHitEffects(EntityLivingBase target)
    {
        EntityPlayer owner = this.getOwner();
        // Without a resolvable owner, the damage carries no attacker and uses
        // DamageSource.field_76377_j.
        DamageSource source = owner != null ? DamageSource.func_76365_a(owner) : DamageSource.field_76377_j;
        // Set to zero right before func_70097_a, so that is the value in effect during the damage
        // call.
        target.field_70172_ad = 0;
        target.func_70097_a(source, DAMAGE);
        target.func_70690_d(new PotionEffect(MobEffects.field_76421_d, SLOW_DURATION_TICKS, SLOW_AMPLIFIER, false, true));
        target.field_70159_w = 0.0D;
        target.field_70179_y = 0.0D;

        // Upward motion is cancelled but falling motion is kept, so an airborne target still
        // drops.
        if (target.field_70181_x > 0.0D)
        {
            target.field_70181_x = 0.0D;
        }

        target.field_70133_I = true;
        this.drainChakra(target);
        // Block-break effect (event 2001) using the log block state
        this.field_70170_p.func_175718_b(2001, new BlockPos(target), Block.func_176210_f(Blocks.field_150364_r.func_176223_P()));
    }

    private void drainChakra(EntityLivingBase target)
    {
        IChakra chakra = target.getCapability(ChakraProvider.CHAKRA_CAP, null);

        if (chakra == null)
        {
            return;
        }

        int current = chakra.getChakra();

        // Zero or negative chakra is left untouched.
        if (current <= 0)
        {
            return;
        }

        // Drains 15% rounded up, at least 1 and never more than current: 100 drains 15, 10 drains
        // ceil(1.5) = 2, and 3 drains 1.
        int drainAmount = Math.max(1, (int)Math.ceil((double)current * CHAKRA_DRAIN_FRACTION));
        chakra.consumeChakra(Math.min(current, drainAmount));
    }

    private void spawnTrailParticles()
    {
        // Four particles per call, each jittered within ±0.35 horizontally and ±0.225 vertically;
        // about 18% of them also emit a second particle with a different block state.
        for (int i = 0; i < 4; ++i)
        {
            double ox = (this.field_70146_Z.nextDouble() - 0.5D) * 0.7D;
            double oy = (this.field_70146_Z.nextDouble() - 0.5D) * 0.45D;
            double oz = (this.field_70146_Z.nextDouble() - 0.5D) * 0.7D;
            this.field_70170_p.func_175688_a(EnumParticleTypes.BLOCK_DUST, this.field_70165_t + ox, this.field_70163_u + oy, this.field_70161_v + oz, 0.0D, 0.01D, 0.0D, new int[] {Block.func_176210_f(Blocks.field_150364_r.func_176223_P())});

            if (this.field_70146_Z.nextFloat() < 0.18F)
            {
                this.field_70170_p.func_175688_a(EnumParticleTypes.BLOCK_CRACK, this.field_70165_t + ox, this.field_70163_u + oy, this.field_70161_v + oz, 0.0D, 0.06D, 0.0D, new int[] {Block.func_176210_f(Blocks.field_150346_d.func_176223_P())});
            }
        }
    }

    private void initializeTrail(Vec3d head)
    {
        for (int i = 0; i < this.trail.length; ++i)
        {
            this.trail[i] = head;
        }

        this.trailInitialized = true;
    }

    private void updateTrail(Vec3d head)
    {
        if (!this.trailInitialized)
        {
            this.initializeTrail(head);
            return;
        }

        // Shifts from the tail end toward the head, so each slot copies its older neighbour before
        // that neighbour is overwritten, and the oldest position drops off.
        for (int i = this.trail.length - 1; i > 0; --i)
        {
            this.trail[i] = this.trail[i - 1];
        }

        this.trail[0] = head;
    }

    private void updateRotationFromDirection(Vec3d dir)
    {
        float horizontal = MathHelper.func_76133_a(dir.field_72450_a * dir.field_72450_a + dir.field_72449_c * dir.field_72449_c);
        // Yaw comes from the z and x components with a 90-degree offset, and pitch from y against
        // the horizontal length, both converted from radians to degrees.
        this.field_70177_z = (float)(MathHelper.func_181159_b(dir.field_72449_c, dir.field_72450_a) * (180D / Math.PI)) - 90.0F;
        this.field_70125_A = (float)(MathHelper.func_181159_b(dir.field_72448_b, horizontal) * (180D / Math.PI));
    }

    public Vec3d getInterpolatedPosition(float partialTicks)
    {
        // Linear blend between the previous-tick fields and the current position: partialTicks 0
        // gives the previous position, 1 the current one and 0.5 the midpoint.
        return new Vec3d(
            this.field_70169_q + (this.field_70165_t - this.field_70169_q) * partialTicks,
            this.field_70167_r + (this.field_70163_u - this.field_70167_r) * partialTicks,
            this.field_70166_s + (this.field_70161_v - this.field_70166_s) * partialTicks
        );
    }

    public Vec3d getRenderDirection(float partialTicks)
    {
        // Falls back from direction to normalized motion to +Z, each used only when its squared
        // length exceeds 0.0001.
        if (this.direction.func_189985_c() > 0.0001D)
        {
            return this.direction.func_72432_b();
        }

        Vec3d motion = new Vec3d(this.field_70159_w, this.field_70181_x, this.field_70179_y);

        if (motion.func_189985_c() > 0.0001D)
        {
            return motion.func_72432_b();
        }

        return new Vec3d(0.0D, 0.0D, 1.0D);
    }

    public int getTailSegmentCount()
    {
        return TAIL_SEGMENTS;
    }

    public Vec3d getTrailSegmentPos(int segmentIndex)
    {
        // Segment 0 or below, or a stale trail, maps to the current position; segment n reads slot
        // n-1, clamped so any index past 12 reads the oldest slot, 11.
        if (segmentIndex <= 0 || !this.trailInitialized)
        {
            return new Vec3d(this.field_70165_t, this.field_70163_u, this.field_70161_v);
        }

        int idx = Math.min(this.trail.length - 1, segmentIndex - 1);
        Vec3d pos = this.trail[idx];
        return pos != null ? pos : new Vec3d(this.field_70165_t, this.field_70163_u, this.field_70161_v);
    }

    public float getTailWave(float partialTicks, int segmentIndex)
    {
        // The phase advances 0.48 per tick and lags 0.68 per segment, so the wave travels down the
        // tail.
        return MathHelper.func_76126_a((this.field_70173_aa + partialTicks) * 0.48F - segmentIndex * 0.68F);
    }

    private EntityPlayer getOwner()
    {
        // Looked up fresh on every call, so the result depends on whether the owner is currently
        // in this world.
        return this.ownerId != null ? this.field_70170_p.func_152378_a(this.ownerId) : null;
    }

    @Override
    public void writeSpawnData(ByteBuf buffer)
    {
        // readSpawnData must read the three doubles in this same x, y, z order; only direction is
        // sent, so the receiving entity's trail starts stale and fills on its first tick.
        buffer.writeDouble(this.direction.field_72450_a);
        buffer.writeDouble(this.direction.field_72448_b);
        buffer.writeDouble(this.direction.field_72449_c);
    }

    @Override
    public void readSpawnData(ByteBuf additionalData)
    {
        this.direction = new Vec3d(additionalData.readDouble(), additionalData.readDouble(), additionalData.readDouble());
    }

    @Override
    protected void func_70037_a(NBTTagCompound compound)
    {
        if (compound.func_186855_b("Owner"))
        {
            this.ownerId = compound.func_186857_a("Owner");
        }

        // Restoring lifetime lets the age carry on across a reload rather than restart at zero.
        this.lifetime = compound.func_74762_e("Lifetime");
        this.direction = new Vec3d(compound.func_74769_h("DirX"), compound.func_74769_h("DirY"), compound.func_74769_h("DirZ"));
        // The trail is not saved; marking it stale makes the first tick refill it at the current
        // position.
        this.trailInitialized = false;
    }

    @Override
    protected void func_70014_b(NBTTagCompound compound)
    {
        // Owner is written only when present, matching the presence check when reading.
        if (this.ownerId != null)
        {
            compound.func_186854_a("Owner", this.ownerId);
        }

        compound.func_74768_a("Lifetime", this.lifetime);
        compound.func_74780_a("DirX", this.direction.field_72450_a);
        compound.func_74780_a("DirY", this.direction.field_72448_b);
        compound.func_74780_a("DirZ", this.direction.field_72449_c);
    }

    @Override
    public boolean func_70067_L()
    {
        return false;
    }
}
