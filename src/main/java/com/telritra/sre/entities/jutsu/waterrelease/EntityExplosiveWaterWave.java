/*
 * Sends three water waves in turn from a fixed origin along a fixed direction, each smaller and
 * weaker than the one before (radius 9, 6, 3; damage 25, 15, 5). Each update moves the entity one
 * block further along the direction. On the server it places a temporary row of water across the
 * path and hits living entities near the centre, while the client draws splash particles using
 * origin and direction read from synced values. Every placed water block is tracked with a
 * countdown and cleared, together with flowing water beside it, when the countdown runs out. The
 * entity removes itself on the server only after all waves are done and every tracked block is
 * gone.
 */
package com.telritra.sre.entities.jutsu.waterrelease;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.block.BlockLiquid;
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
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

public class EntityExplosiveWaterWave extends Entity {

    /**
     * Each wave covers 20 steps of SPEED blocks, so one wave lasts 20 updates and all three waves
     * last 60.
     */
    private static final int MAX_RANGE = 20;
    private static final float SPEED = 1.0f;
    /**
     * Countdown given to each placed water block; it drops once per server update and the block is
     * cleared on reaching zero, 8 updates after it was placed.
     */
    private static final int BLOCK_LIFE = 8;
    /**
     * Indexed by waveIndex together with RADIUS, so both arrays must keep the same length;
     * DAMAGE.length also sets the number of waves and of hit sets.
     */
    private static final float[] DAMAGE = {25.0f, 15.0f, 5.0f};
    private static final float[] RADIUS = {9.0f, 6.0f, 3.0f};

    /**
     * These six floats carry direction and origin to the client, which rebuilds both vectors from
     * them on every update while waves are still running.
     */
    private static final DataParameter<Float> DIR_X = EntityDataManager.func_187226_a(EntityExplosiveWaterWave.class, DataSerializers.field_187193_c);
    private static final DataParameter<Float> DIR_Y = EntityDataManager.func_187226_a(EntityExplosiveWaterWave.class, DataSerializers.field_187193_c);
    private static final DataParameter<Float> DIR_Z = EntityDataManager.func_187226_a(EntityExplosiveWaterWave.class, DataSerializers.field_187193_c);
    private static final DataParameter<Float> ORG_X = EntityDataManager.func_187226_a(EntityExplosiveWaterWave.class, DataSerializers.field_187193_c);
    private static final DataParameter<Float> ORG_Y = EntityDataManager.func_187226_a(EntityExplosiveWaterWave.class, DataSerializers.field_187193_c);
    private static final DataParameter<Float> ORG_Z = EntityDataManager.func_187226_a(EntityExplosiveWaterWave.class, DataSerializers.field_187193_c);

    private UUID ownerId;
    private Vec3d direction = Vec3d.field_186680_a;
    private Vec3d origin = Vec3d.field_186680_a;

    /**
     * Index of the running wave (0 to 2); reaching DAMAGE.length means all waves are finished.
     */
    private int waveIndex = 0;
    /**
     * Distance of the current wave's centre from origin; it is reset to 0 when a wave ends, so the
     * next wave starts again at the origin.
     */
    private double waveDistance = 0;

    private List<TempBlock> tempBlocks = new ArrayList<>();
    /**
     * One set of hit UUIDs per wave, so a target is hit at most once by each wave and at most
     * three times in all.
     */
    private List<Set<UUID>> hitEntities = new ArrayList<>();

    /**
     * A water position this entity placed, paired with its remaining countdown.
     */
    private static class TempBlock {
        final BlockPos pos;
        int ticks;

        TempBlock(BlockPos pos, int ticks) {
            this.pos = pos;
            this.ticks = ticks;
        }
    }

    public EntityExplosiveWaterWave(World worldIn) {
        super(worldIn);
        func_70105_a(0.1f, 0.1f);
        // The per-wave hit sets are created here so applyDamage can index them by wave; the owner
        // constructor runs through this one.
        for (int i = 0; i < DAMAGE.length; i++) {
            hitEntities.add(new HashSet<>());
        }
    }

    public EntityExplosiveWaterWave(World world, EntityPlayer owner) {
        this(world);
        this.ownerId = owner.func_110124_au();
        // Direction and origin are taken from the owner once and stay fixed; syncVectors then
        // copies them into the synced values.
        this.direction = owner.func_70040_Z();
        this.origin = new Vec3d(owner.field_70165_t, owner.field_70163_u, owner.field_70161_v);
        func_70107_b(owner.field_70165_t, owner.field_70163_u, owner.field_70161_v);
        syncVectors();
    }

    @Override
    protected void func_70088_a() {
        field_70180_af.func_187214_a(DIR_X, 0.0f);
        field_70180_af.func_187214_a(DIR_Y, 0.0f);
        field_70180_af.func_187214_a(DIR_Z, 0.0f);
        field_70180_af.func_187214_a(ORG_X, 0.0f);
        field_70180_af.func_187214_a(ORG_Y, 0.0f);
        field_70180_af.func_187214_a(ORG_Z, 0.0f);
    }

    /**
     * Writes direction and origin into the synced floats, narrowing doubles to float; it is called
     * after creation and after loading, the two places where the server sets these vectors.
     */
    private void syncVectors() {
        field_70180_af.func_187227_b(DIR_X, (float) direction.field_72450_a);
        field_70180_af.func_187227_b(DIR_Y, (float) direction.field_72448_b);
        field_70180_af.func_187227_b(DIR_Z, (float) direction.field_72449_c);
        field_70180_af.func_187227_b(ORG_X, (float) origin.field_72450_a);
        field_70180_af.func_187227_b(ORG_Y, (float) origin.field_72448_b);
        field_70180_af.func_187227_b(ORG_Z, (float) origin.field_72449_c);
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();

        // Tracked water counts down before this update places its row, so blocks placed in this
        // update are first decremented on the next one.
        if (!field_70170_p.field_72995_K) {
            updateTempBlocks();
        }

        if (waveIndex < DAMAGE.length) {
            if (field_70170_p.field_72995_K) {
                // The client has neither constructor nor saved state for these vectors, so it
                // takes them from the synced values.
                direction = new Vec3d(field_70180_af.func_187225_a(DIR_X), field_70180_af.func_187225_a(DIR_Y), field_70180_af.func_187225_a(DIR_Z));
                origin = new Vec3d(field_70180_af.func_187225_a(ORG_X), field_70180_af.func_187225_a(ORG_Y), field_70180_af.func_187225_a(ORG_Z));
            }
            // Centre = origin + normalized direction × waveDistance. For example, origin (0,64,0),
            // direction (0,0,1) and the third update of a wave give centre (0,64,3).
            Vec3d forward = direction.func_72432_b();
            waveDistance += SPEED;
            Vec3d center = origin.func_178787_e(forward.func_186678_a(waveDistance));
            func_70107_b(center.field_72450_a, center.field_72448_b, center.field_72449_c);

            if (field_70170_p.field_72995_K) {
                spawnParticles(center, RADIUS[waveIndex]);
            } else {
                spawnWaterRow(center, RADIUS[waveIndex]);
                applyDamage(center, RADIUS[waveIndex], DAMAGE[waveIndex], waveIndex);
            }

            // This check runs after the centre has been used, so each wave reaches distances 1 to
            // 20; after reaching 20, the next wave starts from the origin on the following update.
            if (waveDistance >= MAX_RANGE) {
                waveIndex++;
                waveDistance = 0.0;
            }
        } else if (!field_70170_p.field_72995_K && tempBlocks.isEmpty()) {
            func_70106_y();
        }
    }

    private void applyDamage(Vec3d center, float radius, float damage, int wave) {
        // A box, not a circle: ±radius on x and z and ±1 on y, so wave 0 covers 18 by 2 by 18 and
        // reaches farther than the radius at its corners.
        AxisAlignedBB area = new AxisAlignedBB(
                center.field_72450_a - radius,
                center.field_72448_b - 1.0,
                center.field_72449_c - radius,
                center.field_72450_a + radius,
                center.field_72448_b + 1.0,
                center.field_72449_c + radius
        );

        List<EntityLivingBase> entities = field_70170_p.func_72872_a(EntityLivingBase.class, area);
        Set<UUID> hit = hitEntities.get(wave);

        for (EntityLivingBase target : entities) {
            // The owner is skipped; with no owner UUID, every entity in the box is a candidate.
            if (ownerId != null && target.func_110124_au().equals(ownerId)) {
                continue;
            }
            // add returns false for a UUID already hit in this wave, which skips it; the UUID is
            // recorded before damage is applied.
            if (!hit.add(target.func_110124_au())) {
                continue;
            }

            // The owner is looked up for each hit; if no such player is found in this world, a
            // fixed source without the owner is used instead.
            EntityPlayer owner = ownerId != null ? field_70170_p.func_152378_a(ownerId) : null;
            if (owner != null) {
                target.func_70097_a(DamageSource.func_76365_a(owner), damage);
            } else {
                target.func_70097_a(DamageSource.field_76377_j, damage);
            }

            applyKnockback(target, center);
        }
    }

    private void applyKnockback(EntityLivingBase target, Vec3d center) {
        // The push points from the centre toward the target, and only its x and z parts are used.
        // A target 3 blocks east of the centre gets +1.5 on x, 0 on z and a fixed +0.5 upward,
        // whatever its height.
        Vec3d dir = target.func_174791_d().func_178788_d(center).func_72432_b();
        double strength = 1.5;
        target.field_70159_w += dir.field_72450_a * strength;
        target.field_70181_x += 0.5;
        target.field_70179_y += dir.field_72449_c * strength;
        target.field_70133_I = true;
    }

    private void spawnParticles(Vec3d center, float radius) {
        // 100 particles at a random angle and a random distance within radius, at the centre's
        // height plus 0.1; picking the distance uniformly puts more of them near the centre.
        for (int i = 0; i < 100; i++) {
            double angle = field_70146_Z.nextDouble() * Math.PI * 2;
            double dist = field_70146_Z.nextDouble() * radius;
            double x = center.field_72450_a + Math.cos(angle) * dist;
            double z = center.field_72449_c + Math.sin(angle) * dist;
            double y = center.field_72448_b + 0.1;
            field_70170_p.func_175688_a(EnumParticleTypes.WATER_SPLASH, x, y, z, 0.0, 0.0, 0.0);
        }
    }

    private void spawnWaterRow(Vec3d center, float radius) {
        // (px, pz) is the horizontal unit vector at right angles to the direction. For direction
        // (1,0,0) yaw is 0 and the row runs along z; for (0,0,1) yaw is π/2 and it runs along x.
        double yaw = Math.atan2(direction.field_72449_c, direction.field_72450_a);
        double px = -Math.sin(yaw);
        double pz = Math.cos(yaw);
        // Radius is truncated to int and the row spans -r to r, so radius 9 gives 19 positions at
        // the centre's rounded height.
        for (int i = -(int) radius; i <= (int) radius; i++) {
            BlockPos pos = new BlockPos(center.field_72450_a + px * i, Math.round(center.field_72448_b), center.field_72449_c + pz * i);
            // Water is placed and tracked only where this world check passes, so each tracked
            // entry matches a block this entity set.
            if (field_70170_p.func_175623_d(pos)) {
                IBlockState state = Blocks.field_150358_i.func_176223_P().func_177226_a(BlockLiquid.field_176367_b, 7);
                field_70170_p.func_180501_a(pos, state, 2);
                tempBlocks.add(new TempBlock(pos, BLOCK_LIFE));
            }
        }
    }

    /**
     * Decrements every tracked block once per server update and clears those that reach zero;
     * removal goes through the iterator, so the list can shrink while it is being walked.
     */
    private void updateTempBlocks() {
        Iterator<TempBlock> it = tempBlocks.iterator();
        while (it.hasNext()) {
            TempBlock tb = it.next();
            tb.ticks--;
            if (tb.ticks <= 0) {
                clearWater(tb.pos);
                it.remove();
            }
        }
    }

    private void clearWater(BlockPos pos) {
        // The block is cleared only if it is still water, so anything that replaced it in the
        // meantime stays.
        if (field_70170_p.func_180495_p(pos).func_185904_a() == Material.field_151586_h) {
            field_70170_p.func_175698_g(pos);
        }
        // Also clears water on the six neighbouring positions, so water that spread from this
        // block goes too. Tracked neighbours are skipped and keep their own timer. Source blocks
        // are kept.
        for (EnumFacing face : EnumFacing.values()) {
            BlockPos off = pos.func_177972_a(face);
            IBlockState offState = field_70170_p.func_180495_p(off);
            if (!isTracked(off) && offState.func_185904_a() == Material.field_151586_h
                    && offState.func_177230_c() instanceof BlockLiquid
                    && offState.func_177229_b(BlockLiquid.field_176367_b).intValue() != 0) {
                field_70170_p.func_175698_g(off);
            }
        }
    }

    /**
     * Linear scan over tempBlocks; clearWater calls it once for each of the six neighbours of
     * every cleared block.
     */
    private boolean isTracked(BlockPos pos) {
        for (TempBlock tb : tempBlocks) {
            if (tb.pos.equals(pos)) return true;
        }
        return false;
    }

    /**
     * Restores wave progress, direction and origin and re-syncs the vectors. Hit sets and tracked
     * water are not saved, so they start empty after loading.
     */
    @Override
    protected void func_70037_a(NBTTagCompound compound) {
        if (compound.func_186855_b("Owner")) {
            ownerId = compound.func_186857_a("Owner");
        }
        waveIndex = compound.func_74762_e("Wave");
        waveDistance = compound.func_74769_h("Dist");
        direction = new Vec3d(compound.func_74769_h("DirX"), compound.func_74769_h("DirY"), compound.func_74769_h("DirZ"));
        origin = new Vec3d(compound.func_74769_h("OrgX"), compound.func_74769_h("OrgY"), compound.func_74769_h("OrgZ"));
        syncVectors();
        // The constructor already fills this list, so the refill runs only if the list is empty.
        if (hitEntities.isEmpty()) {
            for (int i = 0; i < DAMAGE.length; i++) {
                hitEntities.add(new HashSet<>());
            }
        }
    }

    @Override
    protected void func_70014_b(NBTTagCompound compound) {
        if (ownerId != null) {
            compound.func_186854_a("Owner", ownerId);
        }
        compound.func_74768_a("Wave", waveIndex);
        compound.func_74780_a("Dist", waveDistance);
        compound.func_74780_a("DirX", direction.field_72450_a);
        compound.func_74780_a("DirY", direction.field_72448_b);
        compound.func_74780_a("DirZ", direction.field_72449_c);
        compound.func_74780_a("OrgX", origin.field_72450_a);
        compound.func_74780_a("OrgY", origin.field_72448_b);
        compound.func_74780_a("OrgZ", origin.field_72449_c);
    }
}
