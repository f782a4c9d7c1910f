/*
 * Summons a slow-drifting whirlwind entity that runs only its visuals on both sides and all
 * gameplay on the server. Each server tick moves the entity, steers every block it has lifted into
 * an orbit, pulls and lifts living entities, and at fixed intervals deals wind damage and tears
 * out more ground blocks. Lifted blocks are tracked by entity ID in a set shared by collection,
 * orbit updates, the final scatter and NBT save/load. When the life counter reaches its limit, one
 * final blast damages and flings nearby entities, throws the orbiting blocks outward and removes
 * the entity.
 */
package com.telritra.sre.entities.jutsu.typhoonrelease;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.item.EntityFallingBlock;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;

/**
 * Hurricane that slowly drifts along the owner's horizontal look direction,
 * pulls and lifts nearby entities, periodically tears blocks out of the ground
 * into an orbit around its core, and when it expires deals a final blast and
 * scatters the collected blocks outwards.
 */
public class EntityTyphoonGreatDestructionHurricane extends Entity {

    /**
     * Timings are in server ticks, counted by lifeTicks from 0. The update runs for counter values
     * 0 to 240 before finishing, so damage lands 13 times (0, 20, ..., 240) and collection is
     * tried 31 times (0, 8, ..., 240), up to 5 blocks per try until 48 are held.
     */
    private static final int DURATION_TICKS = 240;
    private static final int DAMAGE_INTERVAL_TICKS = 20;
    private static final int BLOCK_COLLECT_INTERVAL_TICKS = 8;
    private static final int MAX_COLLECTED_BLOCKS = 48;

    /**
     * Distances are in blocks. RADIUS bounds a horizontal circle, CORE_RADIUS is the inner zone
     * that takes heavier damage, and HEIGHT is how far the area box reaches above the entity.
     */
    private static final double RADIUS = 11.5D;
    private static final double CORE_RADIUS = 2.0D;
    private static final double HEIGHT = 10.0D;
    private static final float WIND_DAMAGE = 12.0F;
    private static final float CORE_DAMAGE = 18.0F;
    private static final float FINAL_DAMAGE = 48.0F;
    private static final double PULL_STRENGTH = 0.18D;
    private static final double LIFT_STRENGTH = 0.18D;
    private static final double FINAL_KNOCKBACK = 2.8D;
    private static final double DRIFT_SPEED = 0.035D;

    /**
     * Set only when built with an owner or loaded from NBT; while null, no entity is spared and
     * damage falls back to the generic source.
     */
    private UUID ownerId;
    /**
     * Unit vector on the horizontal plane once built with an owner; a zero vector turns drift off
     * in the update.
     */
    private Vec3d driftDirection = Vec3d.field_186680_a;
    private int lifeTicks;
    private boolean finished;
    /**
     * Holds runtime entity IDs of the falling blocks in orbit, not block positions; entries whose
     * entity is missing or dead are pruned each server tick.
     */
    private final Set<Integer> collectedBlockIds = new HashSet<>();

    /**
     * No-clip and no gravity, so the entity is never pushed by terrain and only moves where the
     * update places it.
     */
    public EntityTyphoonGreatDestructionHurricane(World worldIn) {
        super(worldIn);
        func_70105_a(0.3F, 0.3F);
        this.field_70145_X = true;
        this.func_189654_d(true);
    }

    public EntityTyphoonGreatDestructionHurricane(World worldIn, EntityPlayer owner, Vec3d center) {
        this(worldIn);
        this.ownerId = owner.func_110124_au();

        Vec3d look = owner.func_70040_Z();
        Vec3d flat = new Vec3d(look.field_72450_a, 0.0D, look.field_72449_c);
        // A player looking straight up or down gives a near-zero flat vector, which cannot be
        // normalized, so drift falls back to +Z.
        this.driftDirection = flat.func_189985_c() > 0.0001D ? flat.func_72432_b() : new Vec3d(0.0D, 0.0D, 1.0D);

        this.func_70107_b(center.field_72450_a, center.field_72448_b, center.field_72449_c);
    }

    @Override
    protected void func_70088_a() {
        // No synced data.
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();

        // Placement is set directly rather than through collision movement, so drift ignores
        // terrain. At 0.035 blocks per tick over 241 ticks it travels about 8.4 blocks.
        if (driftDirection.func_189985_c() > 0.0001D) {
            this.field_70159_w = driftDirection.field_72450_a * DRIFT_SPEED;
            this.field_70179_y = driftDirection.field_72449_c * DRIFT_SPEED;
            this.func_70107_b(this.field_70165_t + field_70159_w, this.field_70163_u, this.field_70161_v + field_70179_y);
        } else {
            this.field_70159_w = 0.0D;
            this.field_70179_y = 0.0D;
        }
        this.field_70181_x = 0.0D;

        spawnHurricaneParticles();

        // Particles are sent before this return, but gameplay below runs only on the server.
        if (field_70170_p.field_72995_K) {
            return;
        }

        // Orbit steering runs before collection, so blocks collected this tick are positioned by
        // collectNearbyBlocks itself rather than here.
        updateCollectedBlocks();
        applyWindControl();
        if (lifeTicks % DAMAGE_INTERVAL_TICKS == 0) {
            applyWindDamage();
        }
        if (lifeTicks % BLOCK_COLLECT_INTERVAL_TICKS == 0 && collectedBlockIds.size() < MAX_COLLECTED_BLOCKS) {
            collectNearbyBlocks();
        }

        // The check comes after the interval effects, so tick 240 still deals damage before the
        // blast.
        if (lifeTicks >= DURATION_TICKS) {
            finishHurricane();
            return;
        }

        lifeTicks++;
    }

    /**
     * Applied every server tick. Each living target inside the horizontal circle gets 0.18 of
     * horizontal speed toward the centre. Vertical speed gains 0.18 but never ends below 0.15, so
     * a target falling at -0.5 goes to -0.32, which is then raised to 0.15.
     */
    private void applyWindControl() {
        EntityPlayer owner = getOwner();
        AxisAlignedBB area = getAreaBox();

        List<EntityLivingBase> targets = field_70170_p.func_72872_a(EntityLivingBase.class, area);
        for (EntityLivingBase target : targets) {
            if (target == null || !target.func_70089_S() || target == owner) {
                continue;
            }

            double dx = this.field_70165_t - target.field_70165_t;
            double dz = this.field_70161_v - target.field_70161_v;
            double horizontal = Math.sqrt(dx * dx + dz * dz);
            // The area box is a square, so this trims its corners to a circle.
            if (horizontal > RADIUS) {
                continue;
            }

            // A target exactly on the axis has no direction to pull along and is only lifted.
            if (horizontal > 0.0001D) {
                target.field_70159_w += (dx / horizontal) * PULL_STRENGTH;
                target.field_70179_y += (dz / horizontal) * PULL_STRENGTH;
            }
            target.field_70181_x = Math.max(target.field_70181_x + LIFT_STRENGTH, 0.15D);
            target.field_70133_I = true;
        }
    }

    private void applyWindDamage() {
        EntityPlayer owner = getOwner();
        DamageSource source = owner != null ? DamageSource.func_76365_a(owner) : DamageSource.field_76377_j;
        AxisAlignedBB area = getAreaBox();

        List<EntityLivingBase> targets = field_70170_p.func_72872_a(EntityLivingBase.class, area);
        for (EntityLivingBase target : targets) {
            if (target == null || !target.func_70089_S() || target == owner) {
                continue;
            }

            // The target's own height is passed in, so this is a purely horizontal distance.
            // Within 2 blocks a target takes 18, otherwise 12.
            double distance = target.func_70011_f(this.field_70165_t, target.field_70163_u, this.field_70161_v);
            if (distance > RADIUS) {
                continue;
            }

            target.func_70097_a(source, distance <= CORE_RADIUS ? CORE_DAMAGE : WIND_DAMAGE);
        }
    }

    /**
     * Picks up to 5 random spots in the ring between the core and the outer radius. Because the
     * distance is uniform in radius, spots cluster toward the inner edge. Each valid spot becomes
     * a falling block launched toward the centre.
     */
    private void collectNearbyBlocks() {
        if (!(field_70170_p instanceof WorldServer)) return;

        for (int i = 0; i < 5 && collectedBlockIds.size() < MAX_COLLECTED_BLOCKS; i++) {
            double angle = field_70146_Z.nextDouble() * Math.PI * 2.0D;
            double distance = CORE_RADIUS + field_70146_Z.nextDouble() * (RADIUS - CORE_RADIUS);
            int x = MathHelper.func_76128_c(this.field_70165_t + Math.cos(angle) * distance);
            int z = MathHelper.func_76128_c(this.field_70161_v + Math.sin(angle) * distance);
            // The search starts at the entity's own block height, so only ground near that level
            // can be taken.
            BlockPos pos = findCollectableGround(new BlockPos(x, MathHelper.func_76128_c(this.field_70163_u), z));
            if (pos == null || !canCollectBlock(pos)) {
                continue;
            }

            IBlockState state = field_70170_p.func_180495_p(pos);
            EntityFallingBlock block = new EntityFallingBlock(field_70170_p,
                    pos.func_177958_n() + 0.5D, pos.func_177956_o() + 0.25D, pos.func_177952_p() + 0.5D, state);
            Vec3d toCenter = new Vec3d(this.field_70165_t - block.field_70165_t, 0.0D, this.field_70161_v - block.field_70161_v);
            if (toCenter.func_189985_c() > 0.0001D) {
                toCenter = toCenter.func_72432_b();
            }

            // Launch speed is 0.18 toward the centre with up to ±0.04 jitter per axis, and 0.45 to
            // 0.70 upward.
            block.field_70159_w = toCenter.field_72450_a * 0.18D + (field_70146_Z.nextDouble() - 0.5D) * 0.08D;
            block.field_70181_x = 0.45D + field_70146_Z.nextDouble() * 0.25D;
            block.field_70179_y = toCenter.field_72449_c * 0.18D + (field_70146_Z.nextDouble() - 0.5D) * 0.08D;
            block.field_145813_c = false;
            block.func_189654_d(true);
            block.field_70145_X = true;
            block.field_145812_b = 1;

            // The block is cleared from the world before the entity is spawned, so each lifted
            // block exists only as the entity.
            field_70170_p.func_175698_g(pos);
            field_70170_p.func_72838_d(block);
            collectedBlockIds.add(block.func_145782_y());
            // Uses the set size after adding as the orbit index, so the first block taken gets
            // index 1.
            updateCollectedBlock(block, collectedBlockIds.size());

            ((WorldServer) field_70170_p).func_175739_a(EnumParticleTypes.BLOCK_DUST,
                    pos.func_177958_n() + 0.5D, pos.func_177956_o() + 0.3D, pos.func_177952_p() + 0.5D,
                    12, 0.35D, 0.18D, 0.35D, 0.02D, Block.func_176210_f(state));
        }
    }

    /**
     * Iterates over a copy so IDs can be removed mid-loop without breaking iteration. Orbit
     * indexes follow the set's iteration order, so a block's slot can change whenever the set
     * changes.
     */
    private void updateCollectedBlocks() {
        int orbitIndex = 0;
        for (Integer id : new HashSet<>(collectedBlockIds)) {
            Entity entity = field_70170_p.func_73045_a(id);
            if (!(entity instanceof EntityFallingBlock) || entity.field_70128_L) {
                collectedBlockIds.remove(id);
                continue;
            }
            updateCollectedBlock((EntityFallingBlock) entity, orbitIndex++);
        }
    }

    /**
     * Picks a target point on a ring from the orbit index. Radius is 2.6 to 7.1 from index mod 7,
     * height is 0.8 to 7.36 from index mod 9, and angular speed is 0.22 to 0.325 rad per tick from
     * index mod 4. For example, index 3 orbits at radius 4.85 and height 3.26, spinning 0.325 rad
     * per tick.
     */
    private void updateCollectedBlock(EntityFallingBlock block, int orbitIndex) {
        double radius = 2.6D + (orbitIndex % 7) * 0.75D;
        double height = 0.8D + (orbitIndex % 9) * 0.82D;
        double angle = this.field_70173_aa * (0.22D + (orbitIndex % 4) * 0.035D) + orbitIndex * 1.618D;
        double wobble = Math.sin(this.field_70173_aa * 0.16D + orbitIndex) * 0.45D;
        double targetX = this.field_70165_t + Math.cos(angle) * (radius + wobble);
        double targetY = this.field_70163_u + height + Math.sin(angle * 1.7D) * 0.35D;
        double targetZ = this.field_70161_v + Math.sin(angle) * (radius + wobble);

        // The chord to a point 0.34 rad ahead on the same ring gives a tangent, which adds
        // sideways swirl on top of the pull toward the target.
        double nextAngle = angle + 0.34D;
        double tangentX = Math.cos(nextAngle) * (radius + wobble) - Math.cos(angle) * (radius + wobble);
        double tangentZ = Math.sin(nextAngle) * (radius + wobble) - Math.sin(angle) * (radius + wobble);

        block.func_189654_d(true);
        block.field_70145_X = true;
        block.field_145812_b = 1;
        block.field_70122_E = false;
        // Motion closes 35% of the gap to the target each tick, and the block is moved by that
        // amount at once instead of waiting for its own physics.
        block.field_70159_w = (targetX - block.field_70165_t) * 0.35D + tangentX * 0.18D;
        block.field_70181_x = (targetY - block.field_70163_u) * 0.35D;
        block.field_70179_y = (targetZ - block.field_70161_v) * 0.35D + tangentZ * 0.18D;
        block.func_70634_a(block.field_70165_t + block.field_70159_w, block.field_70163_u + block.field_70181_x, block.field_70161_v + block.field_70179_y);
        block.field_70133_I = true;
    }

    /**
     * Scans 7 heights, from 2 above the origin down to 4 below, and returns the first collectable
     * one. Returns null if none qualifies.
     */
    @Nullable
    private BlockPos findCollectableGround(BlockPos origin) {
        for (int y = origin.func_177956_o() + 2; y >= origin.func_177956_o() - 4; y--) {
            BlockPos pos = new BlockPos(origin.func_177958_n(), y, origin.func_177952_p());
            if (canCollectBlock(pos)) {
                return pos;
            }
        }
        return null;
    }

    /**
     * Rejects the two listed block types, anything with a tile entity, liquids, and materials that
     * do not block movement. The hardness range then excludes negative values and anything harder
     * than 6.
     */
    private boolean canCollectBlock(BlockPos pos) {
        IBlockState state = field_70170_p.func_180495_p(pos);
        if (state == null || state.func_177230_c() == Blocks.field_150350_a || state.func_177230_c() == Blocks.field_150357_h) return false;
        if (field_70170_p.func_175625_s(pos) != null) return false;
        if (state.func_185904_a().func_76224_d() || !state.func_185904_a().func_76230_c()) return false;
        float hardness = state.func_185887_b(field_70170_p, pos);
        return hardness >= 0.0F && hardness <= 6.0F;
    }

    /**
     * The flag keeps the blast from running twice; with it already set, the entity is only
     * removed.
     */
    private void finishHurricane() {
        if (finished) {
            func_70106_y();
            return;
        }
        finished = true;

        EntityPlayer owner = getOwner();
        DamageSource source = owner != null ? DamageSource.func_76365_a(owner) : DamageSource.field_76377_j;
        // The final blast reaches 2 blocks further horizontally and 1 block further vertically
        // than the wind, and the circle check below matches it at 13.5 blocks.
        AxisAlignedBB area = getAreaBox().func_72314_b(2.0D, 1.0D, 2.0D);
        List<EntityLivingBase> targets = field_70170_p.func_72872_a(EntityLivingBase.class, area);

        for (EntityLivingBase target : targets) {
            if (target == null || !target.func_70089_S() || target == owner) {
                continue;
            }

            double dx = target.field_70165_t - this.field_70165_t;
            double dz = target.field_70161_v - this.field_70161_v;
            double horizontal = Math.sqrt(dx * dx + dz * dz);
            if (horizontal > RADIUS + 2.0D) {
                continue;
            }

            target.func_70097_a(source, FINAL_DAMAGE);
            // A target dead centre has no outward direction, so a random one is used. It is not
            // normalized, so that knockback is weaker than 2.8.
            if (horizontal < 0.0001D) {
                horizontal = 1.0D;
                dx = field_70146_Z.nextDouble() - 0.5D;
                dz = field_70146_Z.nextDouble() - 0.5D;
            }
            target.field_70159_w += (dx / horizontal) * FINAL_KNOCKBACK;
            // Vertical speed is raised to at least 1.0, never lowered.
            target.field_70181_x = Math.max(target.field_70181_x, 1.0D);
            target.field_70179_y += (dz / horizontal) * FINAL_KNOCKBACK;
            target.field_70133_I = true;
        }

        scatterCollectedBlocks();
        spawnFinalParticles();
        func_70106_y();
    }

    /**
     * The orbit pass first prunes dead IDs. Each surviving block then gets gravity and collision
     * back, with 1.1 to 1.7 outward speed and 0.7 to 1.15 upward, so it flies off and falls under
     * normal physics.
     */
    private void scatterCollectedBlocks() {
        updateCollectedBlocks();
        for (Integer id : collectedBlockIds) {
            Entity entity = field_70170_p.func_73045_a(id);
            if (!(entity instanceof EntityFallingBlock) || entity.field_70128_L) {
                continue;
            }
            EntityFallingBlock block = (EntityFallingBlock) entity;
            double dx = block.field_70165_t - this.field_70165_t;
            double dz = block.field_70161_v - this.field_70161_v;
            double horizontal = Math.sqrt(dx * dx + dz * dz);
            if (horizontal < 0.0001D) {
                horizontal = 1.0D;
                dx = field_70146_Z.nextDouble() - 0.5D;
                dz = field_70146_Z.nextDouble() - 0.5D;
            }
            block.func_189654_d(false);
            block.field_70145_X = false;
            block.field_70159_w = (dx / horizontal) * (1.1D + field_70146_Z.nextDouble() * 0.6D);
            block.field_70181_x = 0.7D + field_70146_Z.nextDouble() * 0.45D;
            block.field_70179_y = (dz / horizontal) * (1.1D + field_70146_Z.nextDouble() * 0.6D);
            block.field_70133_I = true;
        }
    }

    /**
     * Spans 23 by 23 blocks horizontally, from 1 block below the entity to 10 above. Callers trim
     * it further to a circle.
     */
    private AxisAlignedBB getAreaBox() {
        return new AxisAlignedBB(this.field_70165_t - RADIUS, this.field_70163_u - 1.0D, this.field_70161_v - RADIUS,
                this.field_70165_t + RADIUS, this.field_70163_u + HEIGHT, this.field_70161_v + RADIUS);
    }

    /**
     * Draws a funnel of 120 cloud particles per tick. Each particle sits at a random height, and
     * its radius grows from 2 at the base toward about 9 to 12.5 at the top. Its angle twists with
     * height and the tick-based phase.
     */
    private void spawnHurricaneParticles() {
        if (!(field_70170_p instanceof WorldServer)) return;
        WorldServer ws = (WorldServer) field_70170_p;
        double phase = this.field_70173_aa * 0.32D;
        for (int i = 0; i < 120; i++) {
            double height = field_70146_Z.nextDouble() * HEIGHT;
            double radius = CORE_RADIUS + (height / HEIGHT) * (RADIUS - CORE_RADIUS) * (0.75D + field_70146_Z.nextDouble() * 0.35D);
            double angle = phase + height * 0.65D + (Math.PI * 2.0D * i / 24.0D);
            double x = this.field_70165_t + Math.cos(angle) * radius;
            double z = this.field_70161_v + Math.sin(angle) * radius;
            ws.func_175739_a(EnumParticleTypes.CLOUD,
                    x, this.field_70163_u + height, z,
                    1, 0.08D, 0.05D, 0.08D, 0.025D);
        }

        // A second, counter-rotating spiral of 56 smoke particles turns 1.45 times faster. The
        // height rises in 1.15 steps per 7 particles, reaching about 9 blocks, so it never hits
        // the HEIGHT cap.
        for (int i = 0; i < 56; i++) {
            double layer = i / 7.0D;
            double height = Math.min(HEIGHT, layer * 1.15D);
            double radius = CORE_RADIUS * 0.7D + (height / HEIGHT) * (RADIUS * 0.82D);
            double angle = -phase * 1.45D + (Math.PI * 2.0D * i / 7.0D);
            double x = this.field_70165_t + Math.cos(angle) * radius;
            double z = this.field_70161_v + Math.sin(angle) * radius;
            ws.func_175739_a(EnumParticleTypes.SMOKE_LARGE,
                    x, this.field_70163_u + height, z,
                    1, 0.03D, 0.1D, 0.03D, 0.012D);
        }

        if (this.field_70173_aa % 10 == 0) {
            ws.func_175739_a(EnumParticleTypes.SWEEP_ATTACK,
                    this.field_70165_t, this.field_70163_u + 4.5D, this.field_70161_v,
                    12, RADIUS * 0.35D, 2.5D, RADIUS * 0.35D, 0.0D);
        }
    }

    private void spawnFinalParticles() {
        if (!(field_70170_p instanceof WorldServer)) return;
        WorldServer ws = (WorldServer) field_70170_p;
        ws.func_175739_a(EnumParticleTypes.EXPLOSION_HUGE, this.field_70165_t, this.field_70163_u + 1.2D, this.field_70161_v, 1, 0.0D, 0.0D, 0.0D, 0.0D);
        ws.func_175739_a(EnumParticleTypes.CLOUD, this.field_70165_t, this.field_70163_u + 1.2D, this.field_70161_v,
                180, RADIUS * 0.65D, 2.2D, RADIUS * 0.65D, 0.08D);
    }

    @Nullable
    private EntityPlayer getOwner() {
        // Null when there is no stored owner or that player is not in this world, for example
        // after logging out.
        return ownerId == null ? null : field_70170_p.func_152378_a(ownerId);
    }

    @Override
    public boolean func_70067_L() {
        return false;
    }

    @Override
    public boolean func_70104_M() {
        return false;
    }

    @Override
    public boolean func_70097_a(DamageSource source, float amount) {
        return false;
    }

    @Override
    protected void func_70037_a(NBTTagCompound compound) {
        // Reading all values restores the tick counter and drift, so a reloaded whirlwind resumes
        // mid-life. A missing drift key reads as zero, which turns drift off.
        if (compound.func_186855_b("Owner")) ownerId = compound.func_186857_a("Owner");
        lifeTicks = compound.func_74762_e("LifeTicks");
        finished = compound.func_74767_n("Finished");
        driftDirection = new Vec3d(compound.func_74769_h("DriftX"), compound.func_74769_h("DriftY"), compound.func_74769_h("DriftZ"));
        // Stored IDs are runtime entity numbers; any that do not resolve to a live falling block
        // after loading are dropped on the next server tick.
        collectedBlockIds.clear();
        int[] ids = compound.func_74759_k("CollectedBlockIds");
        for (int id : ids) {
            collectedBlockIds.add(id);
        }
    }

    @Override
    protected void func_70014_b(NBTTagCompound compound) {
        if (ownerId != null) compound.func_186854_a("Owner", ownerId);
        compound.func_74768_a("LifeTicks", lifeTicks);
        compound.func_74757_a("Finished", finished);
        compound.func_74780_a("DriftX", driftDirection.field_72450_a);
        compound.func_74780_a("DriftY", driftDirection.field_72448_b);
        compound.func_74780_a("DriftZ", driftDirection.field_72449_c);
        // Copies the set into an int array in iteration order, because NBT stores the IDs as an
        // int array.
        int[] ids = new int[collectedBlockIds.size()];
        int index = 0;
        for (Integer id : collectedBlockIds) {
            ids[index++] = id;
        }
        compound.func_74783_a("CollectedBlockIds", ids);
    }
}
