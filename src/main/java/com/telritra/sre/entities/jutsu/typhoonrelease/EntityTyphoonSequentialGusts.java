/*
 * Follows a player and, at a fixed tick interval, sweeps a straight corridor ahead of them,
 * damaging, blinding and shoving living targets in it, then removes itself after GUST_COUNT gusts
 * or MAX_LIFETIME. Each tick re-anchors the entity at the owner's eye height and may call
 * applyGust. applyGust gathers candidates from a loose axis-aligned box, filters them through
 * isValidTarget's exact corridor test, and then emits particles. Only the owner id and gust count
 * are written to saved data.
 */
package com.telritra.sre.entities.jutsu.typhoonrelease;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.MobEffects;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;

public class EntityTyphoonSequentialGusts extends Entity {
    private static final int GUST_COUNT = 5;
    private static final int GUST_INTERVAL_TICKS = 6;
    private static final int MAX_LIFETIME = 32;
    private static final double RANGE = 13.0D;
    private static final double HALF_WIDTH = 2.8D;
    private static final double HEIGHT = 2.8D;
    private static final float DAMAGE = 10.0F;
    private static final double KNOCKBACK = 1.45D;
    private static final int BLINDNESS_TICKS = 80;

    private UUID ownerId;
    private int gustsApplied;

    /**
     * Bare constructor: ownerId stays null, so the first tick removes the entity unless saved data
     * supplies an owner.
     */
    public EntityTyphoonSequentialGusts(World worldIn) {
        super(worldIn);
        func_70105_a(0.2F, 0.2F);
        field_70145_X = true;
        func_189654_d(true);
    }

    public EntityTyphoonSequentialGusts(World worldIn, EntityPlayer owner) {
        this(worldIn);
        ownerId = owner.func_110124_au();
        func_70107_b(owner.field_70165_t, owner.field_70163_u + owner.func_70047_e(), owner.field_70161_v);
    }

    @Override
    protected void func_70088_a() {
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();

        EntityPlayer owner = getOwner();
        // The effect ends once the owner can no longer be looked up in this world or is no longer
        // alive.
        if (owner == null || !owner.func_70089_S()) {
            func_70106_y();
            return;
        }

        func_70107_b(owner.field_70165_t, owner.field_70163_u + owner.func_70047_e(), owner.field_70161_v);

        // Gusts fire only on ticks divisible by GUST_INTERVAL_TICKS, and never more than
        // GUST_COUNT times.
        if (field_70173_aa % GUST_INTERVAL_TICKS == 0 && gustsApplied < GUST_COUNT) {
            applyGust(owner);
            gustsApplied++;
        }

        // After the last gust, removal waits until the remainder exceeds 1. For example, if the
        // fifth gust lands on tick 30, ticks 30 and 31 keep the entity, and tick 32 removes it by
        // either condition.
        if (field_70173_aa >= MAX_LIFETIME || (gustsApplied >= GUST_COUNT && field_70173_aa % GUST_INTERVAL_TICKS > 1)) {
            func_70106_y();
        }
    }

    private void applyGust(EntityPlayer owner) {
        Vec3d look = owner.func_70040_Z();
        // The look vector is flattened so gusts stay horizontal. Looking straight up or down
        // leaves almost no length, so +Z is used before normalising.
        Vec3d forward = new Vec3d(look.field_72450_a, 0.0D, look.field_72449_c);
        if (forward.func_189985_c() < 0.0001D) {
            forward = new Vec3d(0.0D, 0.0D, 1.0D);
        }
        forward = forward.func_72432_b();

        Vec3d origin = owner.func_174791_d().func_72441_c(0.0D, 0.6D, 0.0D);
        Vec3d end = origin.func_178787_e(forward.func_186678_a(RANGE));
        // The box spans the origin-to-end segment, widened by HALF_WIDTH on both horizontal axes.
        // Facing +X, it covers x from origin-2.8 to origin+15.8 and z within ±2.8. Diagonal aims
        // make it much larger than the corridor, which is why isValidTarget runs after it.
        AxisAlignedBB area = new AxisAlignedBB(
                Math.min(origin.field_72450_a, end.field_72450_a),
                origin.field_72448_b - 0.7D,
                Math.min(origin.field_72449_c, end.field_72449_c),
                Math.max(origin.field_72450_a, end.field_72450_a),
                origin.field_72448_b + HEIGHT,
                Math.max(origin.field_72449_c, end.field_72449_c)
        ).func_72314_b(HALF_WIDTH, 0.0D, HALF_WIDTH);

        List<EntityLivingBase> targets = field_70170_p.func_72872_a(EntityLivingBase.class, area);
        for (EntityLivingBase target : targets) {
            if (!isValidTarget(target, owner, origin, forward)) {
                continue;
            }

            // Zeroing this before each hit means gusts six ticks apart are not absorbed by the
            // previous gust's hit cooldown.
            target.field_70172_ad = 0;
            // Blindness and knockback are applied only when the hit is accepted.
            if (!target.func_70097_a(DamageSource.func_76365_a(owner), DAMAGE)) {
                continue;
            }

            target.func_70690_d(new PotionEffect(MobEffects.field_76440_q, BLINDNESS_TICKS, 0, false, true));
            target.field_70159_w += forward.field_72450_a * KNOCKBACK;
            // Vertical motion is raised to at least 0.18 but never lowered. Setting the flag
            // afterwards makes the changed velocity get sent.
            target.field_70181_x = Math.max(target.field_70181_x, 0.18D);
            target.field_70179_y += forward.field_72449_c * KNOCKBACK;
            target.field_70133_I = true;
        }

        spawnGustParticles(origin, forward);
    }

    private boolean isValidTarget(EntityLivingBase target, EntityPlayer owner, Vec3d origin, Vec3d forward) {
        if (target == null || !target.func_70089_S() || target == owner) {
            return false;
        }

        // The target is measured from its mid-height. Its projection onto forward gives its
        // distance along the corridor, so anything behind the origin or beyond RANGE is rejected.
        Vec3d targetPos = new Vec3d(target.field_70165_t, target.field_70163_u + target.field_70131_O * 0.5D, target.field_70161_v);
        Vec3d toTarget = targetPos.func_178788_d(origin);
        double forwardDistance = toTarget.func_72430_b(forward);
        if (forwardDistance < 0.0D || forwardDistance > RANGE) {
            return false;
        }

        // This remainder includes the vertical offset, because forward is flat. A target 2 blocks
        // up and 2 blocks sideways measures about 2.83, which exceeds 2.8, so it fails the test.
        Vec3d lateral = toTarget.func_178788_d(forward.func_186678_a(forwardDistance));
        return lateral.func_72433_c() <= HALF_WIDTH;
    }

    private void spawnGustParticles(Vec3d origin, Vec3d forward) {
        if (!(field_70170_p instanceof WorldServer)) {
            return;
        }

        WorldServer ws = (WorldServer) field_70170_p;
        // Forward is rotated 90 degrees in the horizontal plane, giving a unit sideways axis.
        Vec3d side = new Vec3d(-forward.field_72449_c, 0.0D, forward.field_72450_a);

        // Forty-eight clouds are scattered at random through the corridor: up to RANGE ahead,
        // within ±HALF_WIDTH to the sides and up to HEIGHT above.
        for (int i = 0; i < 48; i++) {
            double distance = field_70146_Z.nextDouble() * RANGE;
            double width = (field_70146_Z.nextDouble() - 0.5D) * HALF_WIDTH * 2.0D;
            double height = field_70146_Z.nextDouble() * HEIGHT;
            Vec3d pos = origin.func_178787_e(forward.func_186678_a(distance))
                    .func_178787_e(side.func_186678_a(width))
                    .func_72441_c(0.0D, height, 0.0D);
            ws.func_175739_a(EnumParticleTypes.CLOUD, pos.field_72450_a, pos.field_72448_b, pos.field_72449_c, 1, 0.03D, 0.03D, 0.03D, 0.02D);
        }

        for (int i = 0; i < 6; i++) {
            // Sweep marks are placed at 1.0, 2.1 and so on up to 6.5 blocks ahead.
            double distance = 1.0D + i * 1.1D;
            Vec3d pos = origin.func_178787_e(forward.func_186678_a(distance)).func_72441_c(0.0D, 0.8D, 0.0D);
            ws.func_175739_a(EnumParticleTypes.SWEEP_ATTACK, pos.field_72450_a, pos.field_72448_b, pos.field_72449_c, 1, 0.12D, 0.08D, 0.12D, 0.0D);
        }
    }

    @Nullable
    private EntityPlayer getOwner() {
        return ownerId == null ? null : field_70170_p.func_152378_a(ownerId);
    }

    @Override
    protected void func_70037_a(NBTTagCompound compound) {
        if (compound.func_186855_b("Owner")) {
            ownerId = compound.func_186857_a("Owner");
        }
        // A missing key reads as 0, and out-of-range counts are clamped to 0 to GUST_COUNT.
        gustsApplied = MathHelper.func_76125_a(compound.func_74762_e("GustsApplied"), 0, GUST_COUNT);
    }

    @Override
    protected void func_70014_b(NBTTagCompound compound) {
        if (ownerId != null) {
            compound.func_186854_a("Owner", ownerId);
        }
        compound.func_74768_a("GustsApplied", gustsApplied);
    }

    @Override
    public boolean func_70067_L() {
        return false;
    }

    @Override
    public boolean func_70104_M() {
        return false;
    }
}
