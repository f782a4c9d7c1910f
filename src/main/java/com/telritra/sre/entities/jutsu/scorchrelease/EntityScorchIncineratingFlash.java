/*
 * Runs a three-stage effect entity bound to a player: it rises above the owner's head, holds still
 * at the peak, then detonates once and lingers while emitting steam before removing itself. Each
 * tick func_70071_h_ records the previous center, lets updatePhaseState advance phase and
 * phaseTicks and move center, then places the entity there and spawns particles for the current
 * phase. The detonation runs once, on the server. It damages nearby living entities with distance
 * falloff and removes blocks inside a cylinder that widens downward. The public phase, progress,
 * orbit, spin and scale getters all derive from phase, phaseTicks and the stored centers, so spawn
 * data and NBT carry those values.
 */
package com.telritra.sre.entities.jutsu.scorchrelease;

import io.netty.buffer.ByteBuf;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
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
import net.minecraftforge.fml.common.registry.IEntityAdditionalSpawnData;

public class EntityScorchIncineratingFlash extends Entity implements IEntityAdditionalSpawnData {

    /**
     * Phases only advance, in the order 0, 1, 2, and phaseTicks restarts at zero on each change.
     */
    private static final int PHASE_ASCEND = 0;
    private static final int PHASE_MERGE = 1;
    private static final int PHASE_STEAM = 2;

    /**
     * Phase lengths in ticks: with the owner present throughout, the rise takes 72 ticks and the
     * hold 22. Detonation happens on the tick the hold ends, and removal comes 140 ticks later,
     * 234 ticks in all.
     */
    private static final int ASCEND_TICKS = 72;
    private static final int MERGE_TICKS = 22;
    private static final int STEAM_TICKS = 140;

    /**
     * riseHeight is drawn once per entity from [RISE_MIN, RISE_MAX); a random draw of 0.5 gives 8
     * + 0.5 * 2 = 9.0 blocks.
     */
    private static final double RISE_MIN = 8.0;
    private static final double RISE_MAX = 10.0;

    /**
     * The client flame orbit shrinks linearly from the start radius to the end radius as phase
     * progress goes from 0 to 1.
     */
    private static final double ORBIT_RADIUS_START = 2.4;
    private static final double ORBIT_RADIUS_END = 0.42;

    /**
     * Damage runs from EXPLOSION_DAMAGE_MAX at the center down to EXPLOSION_DAMAGE_MIN at
     * EXPLOSION_RADIUS; targets farther away take none.
     */
    private static final double EXPLOSION_RADIUS = 28.0;
    private static final float EXPLOSION_DAMAGE_MAX = 70.0F;
    private static final float EXPLOSION_DAMAGE_MIN = 18.0F;

    /**
     * The block shape reaches BLOCK_INCINERATE_UP above and BLOCK_INCINERATE_DOWN below the
     * detonation point, with BLOCK_INCINERATE_RADIUS as its horizontal radius at that point's own
     * height.
     */
    private static final double BLOCK_INCINERATE_RADIUS = 15.5;
    private static final double BLOCK_INCINERATE_UP = 8.5;
    private static final double BLOCK_INCINERATE_DOWN = 20.0;

    private static final int FIRE_TICKS = 7;

    /**
     * The owner is looked up from this id every tick through resolveOwner, so a missing or dead
     * owner during the rise or hold removes the entity.
     */
    private UUID ownerId;
    private int phase = PHASE_ASCEND;
    /**
     * Counts ticks spent in the current phase.
     */
    private int phaseTicks;
    /**
     * Guards triggerExplosion so damage and block removal happen at most once; it is stored in NBT
     * so the guard survives a reload.
     */
    private boolean exploded;

    /**
     * Keeps 9.0 only when the entity is built with the world-only constructor and never receives
     * spawn data or NBT.
     */
    private double riseHeight = 9.0;

    /**
     * center is the current position and prevCenter its value one tick earlier, used for
     * interpolation. explosionCenter is the point fixed at the end of the rise; the hold,
     * detonation and steam all use it.
     */
    private Vec3d center = Vec3d.field_186680_a;
    private Vec3d prevCenter = Vec3d.field_186680_a;
    private Vec3d explosionCenter = Vec3d.field_186680_a;

    public EntityScorchIncineratingFlash(World worldIn) {
        super(worldIn);
        this.func_70105_a(0.6F, 0.6F);
        this.field_70145_X = true;
        this.func_189654_d(true);
        this.field_70178_ae = true;
    }

    /**
     * Every center starts at progress 0, which getCenterFromOwner places 0.8 above the owner's eye
     * height, so the first interpolated frame has no jump.
     */
    public EntityScorchIncineratingFlash(World worldIn, EntityPlayer owner) {
        this(worldIn);
        this.ownerId = owner.func_110124_au();
        this.riseHeight = RISE_MIN + owner.func_70681_au().nextDouble() * (RISE_MAX - RISE_MIN);

        Vec3d initial = getCenterFromOwner(owner, 0.0F);
        this.center = initial;
        this.prevCenter = initial;
        this.explosionCenter = initial;
        this.func_70107_b(initial.field_72450_a, initial.field_72448_b, initial.field_72449_c);
    }

    @Override
    protected void func_70088_a() {
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();

        // Motion is cleared every tick so the entity goes only where center puts it.
        this.field_70145_X = true;
        this.field_70159_w = 0.0;
        this.field_70181_x = 0.0;
        this.field_70179_y = 0.0;

        // prevCenter must be taken before updatePhaseState moves center; otherwise
        // getInterpolatedCenter would span zero distance.
        this.prevCenter = this.center;

        updatePhaseState();

        // After positioning, field_70169_q, field_70167_r and field_70166_s are set from
        // prevCenter, so they agree with the start point used by getInterpolatedCenter.
        this.func_70107_b(center.field_72450_a, center.field_72448_b, center.field_72449_c);
        this.field_70169_q = prevCenter.field_72450_a;
        this.field_70167_r = prevCenter.field_72448_b;
        this.field_70166_s = prevCenter.field_72449_c;

        // The client side spawns particles in every phase; the server adds only steam particles,
        // and only after detonation.
        if (field_70170_p.field_72995_K) {
            spawnClientParticles();
        } else if (phase == PHASE_STEAM) {
            spawnSteamParticlesServer();
        }
    }

    private void updatePhaseState() {
        EntityPlayer owner = resolveOwner();
        // The owner is required only before detonation; once in the steam phase the entity
        // finishes its timer even without an owner.
        if ((phase == PHASE_ASCEND || phase == PHASE_MERGE) && (owner == null || !owner.func_70089_S())) {
            func_70106_y();
            return;
        }

        if (phase == PHASE_ASCEND) {
            // progress is read before phaseTicks is incremented, so the rise samples 0/72 through
            // 71/72. The peak stored in explosionCenter therefore sits at progress 71/72, slightly
            // under full riseHeight.
            float progress = MathHelper.func_76131_a(phaseTicks / (float) ASCEND_TICKS, 0.0F, 1.0F);
            center = getCenterFromOwner(owner, progress);
            phaseTicks++;
            if (phaseTicks >= ASCEND_TICKS) {
                phase = PHASE_MERGE;
                phaseTicks = 0;
                explosionCenter = center;
            }
            return;
        }

        // During the hold the center stays at the peak. Detonation runs on the tick phaseTicks
        // reaches MERGE_TICKS, and the phase switches to steam right after it on both sides.
        if (phase == PHASE_MERGE) {
            center = explosionCenter;
            phaseTicks++;
            if (phaseTicks >= MERGE_TICKS) {
                triggerExplosion();
                phase = PHASE_STEAM;
                phaseTicks = 0;
            }
            return;
        }

        // In the steam phase the center stays fixed, and the entity is removed once STEAM_TICKS
        // have passed.
        center = explosionCenter;
        phaseTicks++;
        if (phaseTicks >= STEAM_TICKS) {
            func_70106_y();
        }
    }

    /**
     * Follows the owner horizontally and rises on an ease-out cubic curve. With riseHeight 9 and
     * progress 0.5, eased is 0.875 and y is eye + 0.8 + 7.875.
     */
    private Vec3d getCenterFromOwner(EntityPlayer owner, float progress) {
        Vec3d eye = new Vec3d(owner.field_70165_t, owner.field_70163_u + owner.func_70047_e(), owner.field_70161_v);
        float eased = easeOutCubic(progress);
        double y = eye.field_72448_b + 0.8 + riseHeight * eased;
        return new Vec3d(owner.field_70165_t, y, owner.field_70161_v);
    }

    /**
     * Does nothing when field_72995_K is set or after an earlier run. The order is damage, then
     * block removal, then the burst particles.
     */
    private void triggerExplosion() {
        if (field_70170_p.field_72995_K || exploded) {
            return;
        }

        exploded = true;
        double ex = explosionCenter.field_72450_a;
        double ey = explosionCenter.field_72448_b;
        double ez = explosionCenter.field_72449_c;

        applyExplosionDamage(ex, ey, ez);
        incinerateBlocks(ex, ey, ez);
        spawnExplosionParticlesServer();
    }

    private void applyExplosionDamage(double ex, double ey, double ez) {
        EntityPlayer owner = resolveOwner();
        // The damage source names the owner when resolveOwner finds one; otherwise the fixed
        // field_76376_m source is used.
        DamageSource source = (owner != null) ? DamageSource.func_76365_a(owner) : DamageSource.field_76376_m;

        // The box is a coarse filter reaching 19.6 blocks below and 25.2 above the center. A
        // target 20 blocks straight down is therefore excluded even though it lies within
        // EXPLOSION_RADIUS.
        AxisAlignedBB area = new AxisAlignedBB(
                ex - EXPLOSION_RADIUS,
                ey - EXPLOSION_RADIUS * 0.7,
                ez - EXPLOSION_RADIUS,
                ex + EXPLOSION_RADIUS,
                ey + EXPLOSION_RADIUS * 0.9,
                ez + EXPLOSION_RADIUS
        );

        List<EntityLivingBase> targets = field_70170_p.func_72872_a(EntityLivingBase.class, area);
        for (EntityLivingBase target : targets) {
            // Dead entities and the owner are skipped; && binds tighter than ||, so the owner
            // comparison applies only when an owner exists.
            if (target == null || !target.func_70089_S() || owner != null && target == owner) {
                continue;
            }

            // The box corners lie farther out than EXPLOSION_RADIUS, so this distance test trims
            // the box to a sphere.
            double dist = target.func_70011_f(ex, ey, ez);
            if (dist > EXPLOSION_RADIUS) {
                continue;
            }

            // Falloff is linear: at distance 14 it is 0.5 and damage is 18 + 52 * 0.5 = 44. At the
            // center damage is 70, and at distance 28 it is 18.
            float falloff = (float) MathHelper.func_151237_a(1.0 - dist / EXPLOSION_RADIUS, 0.0, 1.0);
            float damage = EXPLOSION_DAMAGE_MIN + (EXPLOSION_DAMAGE_MAX - EXPLOSION_DAMAGE_MIN) * falloff;
            // func_70015_d(FIRE_TICKS) is applied only to targets for which func_70097_a returns
            // true.
            if (target.func_70097_a(source, damage)) {
                target.func_70015_d(FIRE_TICKS);
            }
        }
    }

    /**
     * Visits up to about 37 x 29 x 37 positions in a single tick. Each position is then filtered
     * by isInsideIncinerationShape.
     */
    private void incinerateBlocks(double ex, double ey, double ez) {
        // The horizontal bounds pad the radius by 2.5 to cover the widest layer of the shape,
        // which isInsideIncinerationShape reaches at the bottom.
        int minX = MathHelper.func_76128_c(ex - (BLOCK_INCINERATE_RADIUS + 2.5));
        int maxX = MathHelper.func_76128_c(ex + (BLOCK_INCINERATE_RADIUS + 2.5));
        int minY = MathHelper.func_76128_c(ey - BLOCK_INCINERATE_DOWN);
        int maxY = MathHelper.func_76128_c(ey + BLOCK_INCINERATE_UP);
        int minZ = MathHelper.func_76128_c(ez - (BLOCK_INCINERATE_RADIUS + 2.5));
        int maxZ = MathHelper.func_76128_c(ez + (BLOCK_INCINERATE_RADIUS + 2.5));

        for (int x = minX; x <= maxX; x++) {
            for (int y = minY; y <= maxY; y++) {
                for (int z = minZ; z <= maxZ; z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    // Positions for which func_175667_e is false are skipped before any block
                    // state is read.
                    if (!field_70170_p.func_175667_e(pos)) {
                        continue;
                    }

                    if (!isInsideIncinerationShape(ex, ey, ez, pos)) {
                        continue;
                    }

                    tryIncinerateBlock(pos);
                }
            }
        }
    }

    /**
     * Leaves a block in place in any of these cases: its material is field_151579_a or reports
     * func_76224_d, it is one of the two listed blocks, it has a tile entity, or its hardness is
     * negative or above EXPLOSION_RADIUS (28).
     */
    private void tryIncinerateBlock(BlockPos pos) {
        IBlockState state = field_70170_p.func_180495_p(pos);
        Material material = state.func_185904_a();
        if (material == Material.field_151579_a || material.func_76224_d()) {
            return;
        }

        Block block = state.func_177230_c();
        if (block == Blocks.field_150357_h || block == Blocks.field_180401_cv || block.hasTileEntity(state)) {
            return;
        }

        float hardness = state.func_185887_b(field_70170_p, pos);
        if (hardness < 0.0F || hardness > EXPLOSION_RADIUS) {
            return;
        }

        // The block is removed with func_175655_b(pos, false). About half of removed blocks,
        // picked by nextBoolean, also get one large smoke particle.
        field_70170_p.func_175655_b(pos, false);
        if (field_70170_p instanceof WorldServer && field_70146_Z.nextBoolean()) {
            ((WorldServer) field_70170_p).func_175739_a(
                    EnumParticleTypes.SMOKE_LARGE,
                    pos.func_177958_n() + 0.5,
                    pos.func_177956_o() + 0.6,
                    pos.func_177952_p() + 0.5,
                    1,
                    0.1,
                    0.1,
                    0.1,
                    0.0,
                    new int[0]
            );
        }
    }

    private double getDistanceSqToBlockCenter(double ex, double ey, double ez, BlockPos pos) {
        double dx = (pos.func_177958_n() + 0.5) - ex;
        double dy = (pos.func_177956_o() + 0.5) - ey;
        double dz = (pos.func_177952_p() + 0.5) - ez;
        return dx * dx + dy * dy + dz * dz;
    }

    /**
     * Tests the block center against a cylinder whose radius depends on height: it widens by up to
     * 2.5 going down and narrows by up to 3 going up. For a block 10 below the center, depthFactor
     * is 0.5 and the radius is 16.75; at 8.5 above, the radius is 12.5. Only horizontal distance
     * is compared against it.
     */
    private boolean isInsideIncinerationShape(double ex, double ey, double ez, BlockPos pos) {
        double px = pos.func_177958_n() + 0.5;
        double py = pos.func_177956_o() + 0.5;
        double pz = pos.func_177952_p() + 0.5;

        double dy = py - ey;
        // Outside the band from 20 below to 8.5 above the center, nothing is removed, whatever the
        // horizontal distance.
        if (dy > BLOCK_INCINERATE_UP || dy < -BLOCK_INCINERATE_DOWN) {
            return false;
        }

        double horizontalRadius = BLOCK_INCINERATE_RADIUS;
        if (dy < 0.0) {
            double depthFactor = MathHelper.func_151237_a(-dy / BLOCK_INCINERATE_DOWN, 0.0, 1.0);
            horizontalRadius += 2.5 * depthFactor;
        } else {
            double upFactor = MathHelper.func_151237_a(dy / BLOCK_INCINERATE_UP, 0.0, 1.0);
            horizontalRadius -= 3.0 * upFactor;
        }

        if (horizontalRadius < 6.0) {
            horizontalRadius = 6.0;
        }

        double dx = px - ex;
        double dz = pz - ez;
        double horizontalDistSq = dx * dx + dz * dz;
        return horizontalDistSq <= horizontalRadius * horizontalRadius;
    }

    /**
     * Runs only on a WorldServer, once per detonation, called from triggerExplosion.
     */
    private void spawnExplosionParticlesServer() {
        if (!(field_70170_p instanceof WorldServer)) {
            return;
        }

        WorldServer ws = (WorldServer) field_70170_p;
        double ex = explosionCenter.field_72450_a;
        double ey = explosionCenter.field_72448_b;
        double ez = explosionCenter.field_72449_c;

        ws.func_175739_a(EnumParticleTypes.EXPLOSION_HUGE, ex, ey, ez, 1, 0.0, 0.0, 0.0, 0.0, new int[0]);
        ws.func_175739_a(EnumParticleTypes.EXPLOSION_LARGE, ex, ey, ez, 20, 4.0, 2.0, 4.0, 0.0, new int[0]);
        ws.func_175739_a(EnumParticleTypes.FLAME, ex, ey, ez, 220, 7.0, 3.6, 7.0, 0.02, new int[0]);
        ws.func_175739_a(EnumParticleTypes.SMOKE_LARGE, ex, ey, ez, 180, 6.0, 2.8, 6.0, 0.01, new int[0]);
    }

    /**
     * Called every server tick of the steam phase, so these 100 particles per tick continue for
     * 140 ticks around the fixed explosion point.
     */
    private void spawnSteamParticlesServer() {
        if (!(field_70170_p instanceof WorldServer)) {
            return;
        }

        WorldServer ws = (WorldServer) field_70170_p;
        double ex = explosionCenter.field_72450_a;
        double ey = explosionCenter.field_72448_b;
        double ez = explosionCenter.field_72449_c;
        ws.func_175739_a(EnumParticleTypes.CLOUD, ex, ey, ez, 65, 6.2, 1.8, 6.2, 0.01, new int[0]);
        ws.func_175739_a(EnumParticleTypes.SMOKE_NORMAL, ex, ey, ez, 35, 5.4, 1.2, 5.4, 0.0, new int[0]);
    }

    /**
     * getInterpolatedCenter(1.0F) returns center itself, so these particles use this tick's
     * position.
     */
    private void spawnClientParticles() {
        if (phase == PHASE_ASCEND) {
            Vec3d c = getInterpolatedCenter(1.0F);
            double radius = getOrbitRadius(1.0F);
            double angleBase = getSpinAngle(1.0F);
            // Places three flames 120 degrees apart on a circle of getOrbitRadius around the
            // center, with a vertical bob of at most 0.25 blocks.
            for (int i = 0; i < 3; i++) {
                double angle = angleBase + i * (Math.PI * 2.0 / 3.0);
                double px = c.field_72450_a + Math.cos(angle) * radius;
                double py = c.field_72448_b + Math.sin(angleBase * 0.5 + i) * 0.25;
                double pz = c.field_72449_c + Math.sin(angle) * radius;
                field_70170_p.func_175688_a(EnumParticleTypes.FLAME, px, py, pz, 0.0, 0.01, 0.0, new int[0]);
            }
            return;
        }

        if (phase == PHASE_MERGE) {
            Vec3d c = getInterpolatedCenter(1.0F);
            field_70170_p.func_175688_a(EnumParticleTypes.FLAME, c.field_72450_a, c.field_72448_b, c.field_72449_c, 0.0, 0.02, 0.0, new int[0]);
            field_70170_p.func_175688_a(EnumParticleTypes.SMOKE_LARGE, c.field_72450_a, c.field_72448_b, c.field_72449_c, 0.0, 0.01, 0.0, new int[0]);
        }

        // One steam cloud every other tick, offset up to 5 blocks each way horizontally.
        if (phase == PHASE_STEAM && field_70173_aa % 2 == 0) {
            Vec3d c = getInterpolatedCenter(1.0F);
            field_70170_p.func_175688_a(
                    EnumParticleTypes.CLOUD,
                    c.field_72450_a + (field_70146_Z.nextDouble() - 0.5) * 10.0,
                    c.field_72448_b,
                    c.field_72449_c + (field_70146_Z.nextDouble() - 0.5) * 10.0,
                    0.0,
                    0.01,
                    0.0,
                    new int[0]
            );
        }
    }

    @Nullable
    private EntityPlayer resolveOwner() {
        // Returns null when no id is stored or no player with that id is found in this world.
        return ownerId == null ? null : field_70170_p.func_152378_a(ownerId);
    }

    public boolean isAscendPhase() {
        return phase == PHASE_ASCEND;
    }

    public boolean isMergePhase() {
        return phase == PHASE_MERGE;
    }

    public boolean isSteamPhase() {
        return phase == PHASE_STEAM;
    }

    /**
     * Gives the fraction of the current phase, clamped to [0, 1], with partialTicks added for
     * smooth rendering. With phaseTicks 11 in the hold and partialTicks 0.5, it gives 11.5 / 22 ≈
     * 0.52.
     */
    public float getPhaseProgress(float partialTicks) {
        if (phase == PHASE_ASCEND) {
            return MathHelper.func_76131_a((phaseTicks + partialTicks) / ASCEND_TICKS, 0.0F, 1.0F);
        }
        if (phase == PHASE_MERGE) {
            return MathHelper.func_76131_a((phaseTicks + partialTicks) / MERGE_TICKS, 0.0F, 1.0F);
        }
        return MathHelper.func_76131_a((phaseTicks + partialTicks) / STEAM_TICKS, 0.0F, 1.0F);
    }

    public Vec3d getInterpolatedCenter(float partialTicks) {
        return new Vec3d(
                prevCenter.field_72450_a + (center.field_72450_a - prevCenter.field_72450_a) * partialTicks,
                prevCenter.field_72448_b + (center.field_72448_b - prevCenter.field_72448_b) * partialTicks,
                prevCenter.field_72449_c + (center.field_72449_c - prevCenter.field_72449_c) * partialTicks
        );
    }

    /**
     * Linear from 2.4 to 0.42 across whichever phase is current; at progress 0.5 the radius is 2.4
     * - 1.98 * 0.5 = 1.41.
     */
    public double getOrbitRadius(float partialTicks) {
        float progress = getPhaseProgress(partialTicks);
        return ORBIT_RADIUS_START + (ORBIT_RADIUS_END - ORBIT_RADIUS_START) * progress;
    }

    /**
     * The angle grows with the square of elapsed phase ticks times a factor rising from 0.17 to
     * 0.75, so the spin speeds up. At t = 36 and progress 0.5 the angle is 1296 * 0.46 * 0.045 ≈
     * 26.83 radians.
     */
    public double getSpinAngle(float partialTicks) {
        double t = phaseTicks + partialTicks;
        double accel = 0.17 + 0.58 * getPhaseProgress(partialTicks);
        return t * t * accel * 0.045;
    }

    /**
     * Grows from 0.34 to 0.62 during the rise, then from 0.75 to 2.55 during the hold, and stays
     * at 2.55 in the steam phase. This keeps the scale continuous from the end of the hold onward.
     */
    public float getMergeSphereScale(float partialTicks) {
        float progress = getPhaseProgress(partialTicks);
        if (isAscendPhase()) {
            return 0.34F + progress * 0.28F;
        }
        if (isMergePhase()) {
            return 0.75F + progress * 1.80F;
        }
        return 2.55F;
    }

    /**
     * Clamps to [0, 1] and returns 1 - (1 - t)^3, which rises fast early and flattens near 1; t =
     * 0.5 gives 0.875.
     */
    private float easeOutCubic(float value) {
        float t = MathHelper.func_76131_a(value, 0.0F, 1.0F);
        float inv = 1.0F - t;
        return 1.0F - inv * inv * inv;
    }

    @Override
    public void writeSpawnData(ByteBuf buffer) {
        // The field order here must match readSpawnData exactly, and a presence flag comes before
        // the owner id. exploded is not sent, since triggerExplosion does nothing when
        // field_72995_K is set.
        buffer.writeBoolean(ownerId != null);
        if (ownerId != null) {
            buffer.writeLong(ownerId.getMostSignificantBits());
            buffer.writeLong(ownerId.getLeastSignificantBits());
        }
        buffer.writeInt(phase);
        buffer.writeInt(phaseTicks);
        buffer.writeDouble(riseHeight);
        buffer.writeDouble(center.field_72450_a);
        buffer.writeDouble(center.field_72448_b);
        buffer.writeDouble(center.field_72449_c);
        buffer.writeDouble(explosionCenter.field_72450_a);
        buffer.writeDouble(explosionCenter.field_72448_b);
        buffer.writeDouble(explosionCenter.field_72449_c);
    }

    @Override
    public void readSpawnData(ByteBuf additionalData) {
        if (additionalData.readBoolean()) {
            ownerId = new UUID(additionalData.readLong(), additionalData.readLong());
        }
        phase = additionalData.readInt();
        phaseTicks = additionalData.readInt();
        riseHeight = additionalData.readDouble();
        center = new Vec3d(additionalData.readDouble(), additionalData.readDouble(), additionalData.readDouble());
        // prevCenter equals center, so the first client frame does not interpolate from the
        // origin.
        prevCenter = center;
        explosionCenter = new Vec3d(additionalData.readDouble(), additionalData.readDouble(), additionalData.readDouble());
        this.func_70107_b(center.field_72450_a, center.field_72448_b, center.field_72449_c);
    }

    @Override
    protected void func_70037_a(NBTTagCompound compound) {
        if (compound.func_186855_b("Owner")) {
            ownerId = compound.func_186857_a("Owner");
        }
        phase = compound.func_74762_e("Phase");
        phaseTicks = compound.func_74762_e("PhaseTicks");
        exploded = compound.func_74767_n("Exploded");
        riseHeight = compound.func_74769_h("RiseHeight");
        center = new Vec3d(compound.func_74769_h("CenterX"), compound.func_74769_h("CenterY"), compound.func_74769_h("CenterZ"));
        // prevCenter is reset to center, so interpolation after a reload starts without a jump.
        prevCenter = center;
        explosionCenter = new Vec3d(compound.func_74769_h("ExplosionX"), compound.func_74769_h("ExplosionY"), compound.func_74769_h("ExplosionZ"));
    }

    @Override
    protected void func_70014_b(NBTTagCompound compound) {
        if (ownerId != null) {
            compound.func_186854_a("Owner", ownerId);
        }
        compound.func_74768_a("Phase", phase);
        compound.func_74768_a("PhaseTicks", phaseTicks);
        compound.func_74757_a("Exploded", exploded);
        compound.func_74780_a("RiseHeight", riseHeight);
        compound.func_74780_a("CenterX", center.field_72450_a);
        compound.func_74780_a("CenterY", center.field_72448_b);
        compound.func_74780_a("CenterZ", center.field_72449_c);
        compound.func_74780_a("ExplosionX", explosionCenter.field_72450_a);
        compound.func_74780_a("ExplosionY", explosionCenter.field_72448_b);
        compound.func_74780_a("ExplosionZ", explosionCenter.field_72449_c);
    }

    @Override
    public boolean func_70067_L() {
        return false;
    }

    @Override
    public boolean func_70104_M() {
        return false;
    }

    /**
     * Returns false for every source and amount.
     */
    @Override
    public boolean func_70097_a(DamageSource source, float amount) {
        return false;
    }

    @Override
    public int func_70070_b() {
        return 15728880;
    }

    @Override
    public float func_70013_c() {
        return 1.0F;
    }
}
