/*
 * Runs a projectile cube on the server. It charges at the caster's hand, flies along their look
 * direction, and locks onto the first living entity or block it meets. It then holds in place,
 * deals one burst of damage, breaks blocks and fades. Each tick dispatches to one of four phase
 * handlers in the fixed order charge, launch, contain, disperse, and every transition resets
 * phaseTicks. The fields phase, phaseTicks, currentSize and containCenter carry state between
 * handlers and are saved to NBT so a reload resumes mid-phase. Clients run no phase logic and only
 * read the phase, size and two alpha values synced each tick.
 */
package com.telritra.sre.entities.jutsu.dustrelease;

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
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;

/**
 * A non-colliding, damage-immune entity driven by a tick state machine. The single-argument
 * constructor leaves the owner null and the direction at +Z.
 */
public class EntityDustAtomicDismantling extends Entity {

    /**
     * Phase ids are saved to NBT and synced through RENDER_PHASE, so renumbering them changes how
     * stored and synced values are read back.
     */
    private static final int PHASE_CHARGE = 0;
    private static final int PHASE_LAUNCH = 1;
    private static final int PHASE_CONTAIN = 2;
    private static final int PHASE_DISPERSE = 3;

    /**
     * Durations in ticks. Launch has no fixed length; it ends on a hit or once MAX_TRAVEL_DISTANCE
     * is reached.
     */
    private static final int CHARGE_TICKS = 18;
    private static final int CONTAIN_TICKS = 100;
    private static final int DISPERSE_TICKS = 16;

    /**
     * At 1.85 per tick an unobstructed flight needs 23 ticks to pass 42 blocks, since 22 ticks
     * reach only 40.7, so it stops at about 42.55.
     */
    private static final double LAUNCH_SPEED = 1.85D;
    private static final double MAX_TRAVEL_DISTANCE = 42.0D;

    private static final float CHARGE_START_SIZE = 0.72F;
    private static final float CHARGE_END_SIZE = 1.28F;
    private static final float MAX_CUBE_SIZE = 2.95F;
    /**
     * From the charge end size of 1.28, growing by 0.075 reaches the 2.95 cap after 23 ticks, the
     * same count as a full-length flight.
     */
    private static final float SIZE_GROWTH_PER_TICK = 0.075F;

    private static final float CONTAIN_DAMAGE = 150.0F;

    private static final double CAST_FORWARD_OFFSET = 1.22D;
    private static final double CAST_HEIGHT_OFFSET = 0.98D;

    /**
     * Synced values read through the getRender accessors; updateRenderState rewrites all four
     * every server tick.
     */
    private static final DataParameter<Integer> RENDER_PHASE = EntityDataManager.<Integer>func_187226_a(EntityDustAtomicDismantling.class, DataSerializers.field_187192_b);
    private static final DataParameter<Float> RENDER_SIZE = EntityDataManager.<Float>func_187226_a(EntityDustAtomicDismantling.class, DataSerializers.field_187193_c);
    private static final DataParameter<Float> RENDER_ALPHA = EntityDataManager.<Float>func_187226_a(EntityDustAtomicDismantling.class, DataSerializers.field_187193_c);
    private static final DataParameter<Float> RENDER_CORE_ALPHA = EntityDataManager.<Float>func_187226_a(EntityDustAtomicDismantling.class, DataSerializers.field_187193_c);

    /**
     * Kept as UUIDs rather than references so they survive save and reload; they are resolved
     * against the world each time they are needed.
     */
    private UUID ownerId;
    private UUID capturedTargetId;

    /**
     * Stays at +Z when there is no owner or the look vector is near zero.
     */
    private Vec3d direction = new Vec3d(0.0D, 0.0D, 1.0D);
    /**
     * The point the cube is pinned to during containment. It is null until launch ends, and block
     * breaking and particles do nothing while it is null.
     */
    private Vec3d containCenter;

    private int phase = PHASE_CHARGE;
    private int phaseTicks;

    /**
     * Used as the cube's half-extent when bounding damage, blocks and confinement, and copied to
     * RENDER_SIZE.
     */
    private float currentSize = CHARGE_START_SIZE;
    private double traveledDistance;

    /**
     * Guards the one-time damage step in updateContainPhase.
     */
    private boolean containmentApplied;

    public EntityDustAtomicDismantling(World worldIn) {
        super(worldIn);
        this.func_70105_a(0.2F, 0.2F);
        // No clipping and no gravity, because position is always set directly and base physics
        // must not move the entity.
        this.field_70145_X = true;
        this.func_189654_d(true);
    }

    public EntityDustAtomicDismantling(World worldIn, EntityPlayer owner) {
        this(worldIn);
        this.ownerId = owner != null ? owner.func_110124_au() : null;

        if (owner != null) {
            Vec3d look = safeNormalize(owner.func_70040_Z());
            this.direction = look;
            Vec3d origin = getCastOrigin(owner, look);
            this.func_70107_b(origin.field_72450_a, origin.field_72448_b, origin.field_72449_c);
            // The previous-position fields are set as well, so the first interpolated frame starts
            // at the cast point.
            this.field_70169_q = origin.field_72450_a;
            this.field_70167_r = origin.field_72448_b;
            this.field_70166_s = origin.field_72449_c;
        }
    }

    @Override
    protected void func_70088_a() {
        this.field_70180_af.func_187214_a(RENDER_PHASE, PHASE_CHARGE);
        this.field_70180_af.func_187214_a(RENDER_SIZE, CHARGE_START_SIZE);
        this.field_70180_af.func_187214_a(RENDER_ALPHA, 0.0F);
        this.field_70180_af.func_187214_a(RENDER_CORE_ALPHA, 0.0F);
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();

        // Motion is cleared after the base tick so nothing accumulates; all movement comes from
        // explicit position sets in the handlers.
        this.field_70159_w = 0.0D;
        this.field_70181_x = 0.0D;
        this.field_70179_y = 0.0D;

        // Phase logic runs only on the server. Clients see the result through synced parameters
        // and position updates.
        if (this.field_70170_p.field_72995_K) {
            return;
        }

        switch (phase) {
            case PHASE_CHARGE:
                updateChargePhase();
                break;
            case PHASE_LAUNCH:
                updateLaunchPhase();
                break;
            case PHASE_CONTAIN:
                updateContainPhase();
                break;
            case PHASE_DISPERSE:
                updateDispersePhase();
                break;
            default:
                // Any phase value outside 0 to 3, for example from a damaged save tag, kills the
                // entity.
                this.func_70106_y();
                break;
        }

        // Runs even on the tick the entity was killed, so the last synced values match the final
        // phase.
        updateRenderState();
    }

    /**
     * While charging, the cube tracks the owner's cast point each tick. It dies if the owner is
     * not found in this world or is not alive. Example: at tick 9, t = 0.5 and size = 0.72 + 0.56
     * × 0.5 = 1.0. At tick 18 it reaches 1.28, then switches to launch with phaseTicks reset.
     */
    private void updateChargePhase() {
        EntityPlayer owner = getOwner();
        if (owner == null || !owner.func_70089_S()) {
            this.func_70106_y();
            return;
        }

        Vec3d look = safeNormalize(owner.func_70040_Z());
        this.direction = look;
        Vec3d origin = getCastOrigin(owner, look);
        this.func_70107_b(origin.field_72450_a, origin.field_72448_b, origin.field_72449_c);

        phaseTicks++;
        float t = clamp01((float) phaseTicks / (float) CHARGE_TICKS);
        this.currentSize = lerp(CHARGE_START_SIZE, CHARGE_END_SIZE, t);

        if (phaseTicks >= CHARGE_TICKS) {
            phase = PHASE_LAUNCH;
            phaseTicks = 0;
        }
    }

    /**
     * Traces one 1.85 step along the now-frozen direction before moving. A hit snaps the cube onto
     * the entity's center or the block contact point and starts containment at once. On that tick
     * the move, growth and distance count are skipped.
     */
    private void updateLaunchPhase() {
        Vec3d start = new Vec3d(field_70165_t, field_70163_u, field_70161_v);
        Vec3d step = direction.func_186678_a(LAUNCH_SPEED);
        Vec3d end = start.func_178787_e(step);

        HitResult hit = findHit(start, end);
        if (hit != null) {
            if (hit.target != null) {
                capturedTargetId = hit.target.func_110124_au();
                Vec3d center = getEntityCenter(hit.target);
                containCenter = center;
                this.func_70107_b(center.field_72450_a, center.field_72448_b, center.field_72449_c);
            } else if (hit.hitVec != null) {
                containCenter = hit.hitVec;
                this.func_70107_b(hit.hitVec.field_72450_a, hit.hitVec.field_72448_b, hit.hitVec.field_72449_c);
            }
            enterContainment();
            return;
        }

        this.func_70107_b(end.field_72450_a, end.field_72448_b, end.field_72449_c);
        // Adds the step length, which is 1.85 for a unit direction.
        traveledDistance += step.func_72433_c();
        currentSize = Math.min(MAX_CUBE_SIZE, currentSize + SIZE_GROWTH_PER_TICK);
        phaseTicks++;

        // With no hit, containment starts in open air at the end point and no target is captured,
        // so the cube just holds position.
        if (traveledDistance >= MAX_TRAVEL_DISTANCE) {
            containCenter = end;
            enterContainment();
        }
    }

    /**
     * Each tick re-centers on the captured target while it is loaded and alive, clamping it inside
     * the cube. If the target dies or unloads, the cube stays at its last center.
     */
    private void updateContainPhase() {
        phaseTicks++;

        EntityLivingBase captured = getCapturedTarget();
        if (captured != null && captured.func_70089_S()) {
            containCenter = getEntityCenter(captured);
            keepEntityInsideCube(captured, containCenter, currentSize);
        }

        if (containCenter != null) {
            this.func_70107_b(containCenter.field_72450_a, containCenter.field_72448_b, containCenter.field_72449_c);
        }

        // Damage and block breaking read currentSize and containCenter here, before dispersal
        // starts enlarging the size.
        if (phaseTicks >= CONTAIN_TICKS && !containmentApplied) {
            applyContainmentDamage();
            damageBlocksInsideCubeOnce();
            spawnDamageBurstParticles();
            containmentApplied = true;
            phase = PHASE_DISPERSE;
            phaseTicks = 0;
        }
    }

    /**
     * Grows 0.06 per tick for 16 ticks, so a 2.95 cube ends at 3.91, under the 3.95 cap, and is
     * then killed.
     */
    private void updateDispersePhase() {
        phaseTicks++;
        currentSize = Math.min(MAX_CUBE_SIZE + 1.0F, currentSize + 0.06F);
        if (phaseTicks >= DISPERSE_TICKS) {
            this.func_70106_y();
        }
    }

    /**
     * Raises size to at least 1.9, so a hit on the first launch tick, at about 1.355, still gives
     * a cube large enough to enclose a target.
     */
    private void enterContainment() {
        phase = PHASE_CONTAIN;
        phaseTicks = 0;
        containmentApplied = false;
        currentSize = Math.max(currentSize, 1.9F);
    }

    private void applyContainmentDamage() {
        // The half-extent is 92% of size with a floor of 0.5, so a 1.9 cube reaches everything
        // within 1.748 of the center on each axis.
        AxisAlignedBB cube = getCubeBounds(currentSize * 0.92F);
        EntityPlayer owner = getOwner();

        List<EntityLivingBase> entities = this.field_70170_p.func_72872_a(EntityLivingBase.class, cube);
        for (EntityLivingBase living : entities) {
            if (living == null || !living.func_70089_S()) {
                continue;
            }
            // The owner is skipped even when inside. When the owner is not resolvable, nobody is
            // skipped and the fallback damage source is used.
            if (owner != null && living == owner) {
                continue;
            }

            DamageSource source = owner != null
                    ? DamageSource.func_76365_a(owner)
                    : DamageSource.field_76376_m;

            // The second call only happens for entities on which the damage call returned true.
            if (living.func_70097_a(source, CONTAIN_DAMAGE)) {
                living.func_70015_d(2);
            }
        }
    }

    /**
     * Visits every block whose floored coordinates fall within 0.9 × size of the center. Example:
     * size 2.95 gives a half of 2.655. A center x of 10.3 spans floor(7.645) = 7 to floor(12.955)
     * = 12, six columns, so up to 6 × 6 × 6 = 216 positions each roll once.
     */
    private void damageBlocksInsideCubeOnce() {
        if (containCenter == null) {
            return;
        }

        float half = currentSize * 0.90F;
        int minX = MathHelper.func_76128_c(containCenter.field_72450_a - half);
        int maxX = MathHelper.func_76128_c(containCenter.field_72450_a + half);
        int minY = MathHelper.func_76128_c(containCenter.field_72448_b - half);
        int maxY = MathHelper.func_76128_c(containCenter.field_72448_b + half);
        int minZ = MathHelper.func_76128_c(containCenter.field_72449_c - half);
        int maxZ = MathHelper.func_76128_c(containCenter.field_72449_c + half);

        for (int x = minX; x <= maxX; x++) {
            for (int y = minY; y <= maxY; y++) {
                for (int z = minZ; z <= maxZ; z++) {
                    damageSingleBlock(new BlockPos(x, y, z));
                }
            }
        }
    }

    private void damageSingleBlock(BlockPos pos) {
        // Unloaded positions are skipped rather than forcing a chunk load.
        if (!this.field_70170_p.func_175667_e(pos)) {
            return;
        }

        IBlockState state = this.field_70170_p.func_180495_p(pos);
        // Air and liquids are left alone.
        if (state.func_185904_a() == Material.field_151579_a || state.func_185904_a().func_76224_d()) {
            return;
        }

        Block block = state.func_177230_c();
        // Two specific blocks, and any block holding a tile entity, are never broken here.
        if (block == Blocks.field_150357_h || block == Blocks.field_180401_cv || block.hasTileEntity(state)) {
            return;
        }

        float hardness = state.func_185887_b(this.field_70170_p, pos);
        // Negative hardness marks unbreakable blocks, and anything harder than 20 is also left
        // intact.
        if (hardness < 0.0F || hardness > 20.0F) {
            return;
        }

        // Softer blocks are more likely to break
        float chance = Math.max(0.08F, 0.42F - hardness * 0.05F);
        // Example: hardness 1.5 gives 0.42 − 0.075 = 0.345. From hardness 6.8 upward the 0.08
        // floor applies, so even hardness 20 breaks about one time in twelve.
        if (this.field_70146_Z.nextFloat() <= chance) {
            // The block is removed without drops, then a world event carrying the old state's id
            // plays at that spot.
            this.field_70170_p.func_175655_b(pos, false);
            this.field_70170_p.func_175718_b(2001, pos, Block.func_176210_f(state));
        }
    }

    /**
     * Scatters 180 random points through the cube at 0.9 × size, each with a small sideways drift
     * and an upward bias. On a server world, two particles per type go through the server
     * broadcast. Every second point adds a third type, and every fourth adds a motionless puff.
     * Otherwise only the first two types spawn locally.
     */
    private void spawnDamageBurstParticles() {
        if (containCenter == null) {
            return;
        }

        double half = currentSize * 0.90D;
        for (int i = 0; i < 180; i++) {
            double ox = (this.field_70146_Z.nextDouble() * 2.0D - 1.0D) * half;
            double oy = (this.field_70146_Z.nextDouble() * 2.0D - 1.0D) * half;
            double oz = (this.field_70146_Z.nextDouble() * 2.0D - 1.0D) * half;
            double x = containCenter.field_72450_a + ox;
            double y = containCenter.field_72448_b + oy;
            double z = containCenter.field_72449_c + oz;

            double mx = (this.field_70146_Z.nextDouble() - 0.5D) * 0.20D;
            double my = this.field_70146_Z.nextDouble() * 0.16D;
            double mz = (this.field_70146_Z.nextDouble() - 0.5D) * 0.20D;

            if (!(this.field_70170_p instanceof WorldServer)) {
                this.field_70170_p.func_175688_a(EnumParticleTypes.CLOUD, x, y, z, mx, my, mz);
                this.field_70170_p.func_175688_a(EnumParticleTypes.SMOKE_LARGE, x, y, z, mx, my, mz);
                continue;
            }

            WorldServer ws = (WorldServer) this.field_70170_p;
            ws.func_175739_a(EnumParticleTypes.CLOUD, x, y, z, 2, mx, my, mz, 0.0D);
            ws.func_175739_a(EnumParticleTypes.SMOKE_LARGE, x, y, z, 2, mx, my, mz, 0.0D);
            if (i % 2 == 0) {
                ws.func_175739_a(EnumParticleTypes.CRIT_MAGIC, x, y, z, 2, mx, my, mz, 0.0D);
            }
            if (i % 4 == 0) {
                ws.func_175739_a(EnumParticleTypes.EXPLOSION_NORMAL, x, y, z, 2, 0.0D, 0.0D, 0.0D, 0.0D);
            }
        }
    }

    /**
     * halfSize receives currentSize, and only 85% of it is used, with a minimum of 0.4. A 1.9 cube
     * therefore confines the target to ±1.615. X and z are pulled in a further 0.12, and the top
     * limit leaves room for 70% of the entity's height, with a minimum of 0.2. Motion is zeroed
     * and flagged as changed. Players are moved with the call that also updates their client;
     * other entities get a plain position set.
     */
    private void keepEntityInsideCube(EntityLivingBase entity, Vec3d center, float halfSize) {
        double h = Math.max(0.4D, halfSize * 0.85D);

        double minX = center.field_72450_a - h;
        double maxX = center.field_72450_a + h;
        double minY = center.field_72448_b - h;
        double maxY = center.field_72448_b + h;
        double minZ = center.field_72449_c - h;
        double maxZ = center.field_72449_c + h;

        double x = MathHelper.func_151237_a(entity.field_70165_t, minX + 0.12D, maxX - 0.12D);
        double y = MathHelper.func_151237_a(entity.field_70163_u, minY + 0.04D, maxY - Math.max(0.2D, entity.field_70131_O * 0.7D));
        double z = MathHelper.func_151237_a(entity.field_70161_v, minZ + 0.12D, maxZ - 0.12D);

        entity.field_70159_w = 0.0D;
        entity.field_70181_x = 0.0D;
        entity.field_70179_y = 0.0D;
        entity.field_70133_I = true;

        if (entity instanceof EntityPlayer) {
            entity.func_70634_a(x, y, z);
        } else {
            entity.func_70107_b(x, y, z);
        }
    }

    /**
     * Compares the first block along the segment with the closest living non-owner entity whose
     * box, grown by 0.28 + 0.18 × size, the segment crosses or starts inside. An entity wins a
     * tie, and the result is null when nothing is hit. Example: at size 1.28 the search area
     * widens by 0.768 and each entity box by about 0.51, so grazing targets are caught.
     */
    private HitResult findHit(Vec3d start, Vec3d end) {
        // Liquids do not stop the trace, and blocks without a collision box are passed through.
        RayTraceResult blockHit = this.field_70170_p.func_147447_a(start, end, false, true, false);
        double blockDist = blockHit != null && blockHit.field_72307_f != null
                ? start.func_72438_d(blockHit.field_72307_f)
                : Double.MAX_VALUE;

        EntityLivingBase bestEntity = null;
        Vec3d bestEntityHit = null;
        double bestDist = Double.MAX_VALUE;

        AxisAlignedBB sweep = new AxisAlignedBB(start.field_72450_a, start.field_72448_b, start.field_72449_c, end.field_72450_a, end.field_72448_b, end.field_72449_c)
                .func_186662_g(currentSize * 0.6D);
        List<EntityLivingBase> candidates = this.field_70170_p.func_72872_a(EntityLivingBase.class, sweep);

        EntityPlayer owner = getOwner();
        for (EntityLivingBase entity : candidates) {
            if (entity == null || !entity.func_70089_S()) {
                continue;
            }
            if (owner != null && entity == owner) {
                continue;
            }

            AxisAlignedBB box = entity.func_174813_aQ().func_186662_g(0.28D + currentSize * 0.18D);
            RayTraceResult hit = box.func_72327_a(start, end);
            if (hit == null) {
                // A segment starting inside the box yields no intercept, so the start point counts
                // as a zero-distance hit.
                if (box.func_72318_a(start)) {
                    hit = new RayTraceResult(entity, start);
                } else {
                    continue;
                }
            }

            double dist = start.func_72438_d(hit.field_72307_f);
            if (dist < bestDist) {
                bestDist = dist;
                bestEntity = entity;
                bestEntityHit = hit.field_72307_f;
            }
        }

        if (bestEntity != null && bestDist <= blockDist) {
            return new HitResult(bestEntity, bestEntityHit);
        }

        if (blockHit != null && blockHit.field_72307_f != null) {
            return new HitResult(null, blockHit.field_72307_f);
        }

        return null;
    }

    /**
     * The cast point is 0.98 above the bottom of the owner's box and 1.22 forward along the look
     * vector.
     */
    private Vec3d getCastOrigin(EntityPlayer owner, Vec3d look) {
        Vec3d origin = new Vec3d(
                owner.field_70165_t,
                owner.func_174813_aQ().field_72338_b + CAST_HEIGHT_OFFSET,
                owner.field_70161_v
        );
        return origin.func_178787_e(look.func_186678_a(CAST_FORWARD_OFFSET));
    }

    /**
     * Centered on the entity's own position, which equals containCenter during containment because
     * updateContainPhase moves it there every tick.
     */
    private AxisAlignedBB getCubeBounds(float halfSize) {
        double h = Math.max(0.5D, halfSize);
        return new AxisAlignedBB(
                field_70165_t - h, field_70163_u - h, field_70161_v - h,
                field_70165_t + h, field_70163_u + h, field_70161_v + h
        );
    }

    @Nullable
    private EntityPlayer getOwner() {
        // Only players present in this world resolve, so an owner elsewhere reads as null.
        return ownerId == null ? null : this.field_70170_p.func_152378_a(ownerId);
    }

    @Nullable
    private EntityLivingBase getCapturedTarget() {
        if (capturedTargetId == null) {
            return null;
        }

        // A linear scan of every loaded entity, repeated each containment tick. It returns null
        // once the target is no longer loaded.
        for (Entity entity : this.field_70170_p.field_72996_f) {
            if (entity instanceof EntityLivingBase && capturedTargetId.equals(entity.func_110124_au())) {
                return (EntityLivingBase) entity;
            }
        }
        return null;
    }

    private Vec3d getEntityCenter(Entity entity) {
        // The vertical midpoint is the box bottom plus half the height; x and z come from the
        // entity position.
        double y = entity.func_174813_aQ().field_72338_b + entity.field_70131_O * 0.5D;
        return new Vec3d(entity.field_70165_t, y, entity.field_70161_v);
    }

    private Vec3d safeNormalize(Vec3d vec) {
        // Vectors with squared length under 1e-5 fall back to +Z, so the direction is never
        // degenerate.
        if (vec == null || vec.func_189985_c() < 1.0E-5D) {
            return new Vec3d(0.0D, 0.0D, 1.0D);
        }
        return vec.func_72432_b();
    }

    private float lerp(float a, float b, float t) {
        return a + (b - a) * t;
    }

    private float clamp01(float t) {
        return Math.max(0.0F, Math.min(1.0F, t));
    }

    /**
     * Charge fades alpha from 0.45 to 0.9 and core from 0.15 to 1.0. Launch values are fixed.
     * Containment pulses the core between 0.68 and 1.0 on a sine of entity age plus phaseTicks.
     * Dispersal fades both linearly to zero over 16 ticks.
     */
    private void updateRenderState() {
        float alpha;
        float core;
        switch (phase) {
            case PHASE_CHARGE: {
                float t = clamp01((float) phaseTicks / (float) CHARGE_TICKS);
                alpha = 0.45F + 0.45F * t;
                core = 0.15F + 0.85F * t;
                break;
            }
            case PHASE_LAUNCH:
                alpha = 0.92F;
                core = 1.0F;
                break;
            case PHASE_CONTAIN:
                alpha = 0.96F;
                core = 0.84F + 0.16F * (float) Math.sin((this.field_70173_aa + phaseTicks) * 0.55F);
                break;
            case PHASE_DISPERSE: {
                float t = clamp01((float) phaseTicks / (float) DISPERSE_TICKS);
                alpha = 0.96F * (1.0F - t);
                core = 0.85F * (1.0F - t);
                break;
            }
            default:
                alpha = 0.0F;
                core = 0.0F;
                break;
        }

        this.field_70180_af.func_187227_b(RENDER_PHASE, phase);
        this.field_70180_af.func_187227_b(RENDER_SIZE, currentSize);
        this.field_70180_af.func_187227_b(RENDER_ALPHA, Math.max(0.0F, alpha));
        this.field_70180_af.func_187227_b(RENDER_CORE_ALPHA, Math.max(0.0F, core));
    }

    public int getRenderPhase() {
        return this.field_70180_af.func_187225_a(RENDER_PHASE);
    }

    public float getRenderSize() {
        return this.field_70180_af.func_187225_a(RENDER_SIZE);
    }

    public float getRenderAlpha() {
        return this.field_70180_af.func_187225_a(RENDER_ALPHA);
    }

    public float getRenderCoreAlpha() {
        return this.field_70180_af.func_187225_a(RENDER_CORE_ALPHA);
    }

    @Override
    public void func_70106_y() {
        super.func_70106_y();
    }

    @Override
    public boolean func_70067_L() {
        return false;
    }

    @Override
    public boolean func_70097_a(DamageSource source, float amount) {
        return false;
    }

    @Override
    protected void func_70037_a(NBTTagCompound compound) {
        if (compound.func_186855_b("Owner")) {
            this.ownerId = compound.func_186857_a("Owner");
        }
        if (compound.func_186855_b("Captured")) {
            this.capturedTargetId = compound.func_186857_a("Captured");
        }
        this.phase = compound.func_74762_e("Phase");
        this.phaseTicks = compound.func_74762_e("PhaseTicks");
        this.currentSize = compound.func_74760_g("Size");
        this.traveledDistance = compound.func_74769_h("TravelDist");
        this.containmentApplied = compound.func_74767_n("ContainApplied");
        this.direction = new Vec3d(compound.func_74769_h("DirX"), compound.func_74769_h("DirY"), compound.func_74769_h("DirZ"));
        if (compound.func_74764_b("ContainX")) {
            this.containCenter = new Vec3d(compound.func_74769_h("ContainX"), compound.func_74769_h("ContainY"), compound.func_74769_h("ContainZ"));
        }
    }

    @Override
    protected void func_70014_b(NBTTagCompound compound) {
        if (ownerId != null) {
            compound.func_186854_a("Owner", ownerId);
        }
        if (capturedTargetId != null) {
            compound.func_186854_a("Captured", capturedTargetId);
        }
        compound.func_74768_a("Phase", phase);
        compound.func_74768_a("PhaseTicks", phaseTicks);
        compound.func_74776_a("Size", currentSize);
        compound.func_74780_a("TravelDist", traveledDistance);
        compound.func_74757_a("ContainApplied", containmentApplied);
        compound.func_74780_a("DirX", direction.field_72450_a);
        compound.func_74780_a("DirY", direction.field_72448_b);
        compound.func_74780_a("DirZ", direction.field_72449_c);
        if (containCenter != null) {
            compound.func_74780_a("ContainX", containCenter.field_72450_a);
            compound.func_74780_a("ContainY", containCenter.field_72448_b);
            compound.func_74780_a("ContainZ", containCenter.field_72449_c);
        }
    }

    /**
     * A null target means the segment struck a block and hitVec is the contact point. Otherwise
     * hitVec is where the enlarged entity box was entered.
     */
    private static final class HitResult {
        private final EntityLivingBase target;
        private final Vec3d hitVec;

        private HitResult(@Nullable EntityLivingBase target, @Nullable Vec3d hitVec) {
            this.target = target;
            this.hitVec = hitVec;
        }
    }
}
