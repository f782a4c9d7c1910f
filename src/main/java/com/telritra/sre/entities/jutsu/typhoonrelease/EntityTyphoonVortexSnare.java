/*
 * A stationary vortex at a given point that slows each living entity within RADIUS horizontally
 * and pulls it toward the centre every server tick. It deals DAMAGE every DAMAGE_INTERVAL_TICKS.
 * The tick handler zeroes the vortex's own motion and draws particles. On the server it then runs
 * applySnare and, on the interval, applyDamage, both scanning the same box through isValidTarget.
 * lifeTicks is a separate counter kept in saved data, so a reloaded snare continues its remaining
 * duration.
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
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;

public class EntityTyphoonVortexSnare extends Entity {
    private static final float RADIUS = 2.6F;
    private static final int DURATION_TICKS = 120;
    /**
     * Damage fires at lifeTicks 0, 20, 40, 60, 80 and 100, so a target that stays the whole time
     * receives up to six hits, 18 in total, before removal at 120.
     */
    private static final int DAMAGE_INTERVAL_TICKS = 20;
    private static final float DAMAGE = 3.0F;
    private static final int SLOWNESS_TICKS = 30;
    private static final int SLOWNESS_AMPLIFIER = 2;
    private static final double PULL_STRENGTH = 0.12D;
    /**
     * The fraction of a target's own horizontal speed kept each tick while it is inside the
     * vortex.
     */
    private static final double MOTION_DAMPING = 0.55D;

    private UUID ownerId;
    /**
     * Advances only on the server, unlike the age counter used for particles.
     */
    private int lifeTicks;

    public EntityTyphoonVortexSnare(World worldIn) {
        super(worldIn);
        func_70105_a(0.2F, 0.2F);
        field_70145_X = true;
        func_189654_d(true);
    }

    public EntityTyphoonVortexSnare(World worldIn, EntityPlayer owner, Vec3d position) {
        this(worldIn);
        ownerId = owner.func_110124_au();
        func_70107_b(position.field_72450_a, position.field_72448_b, position.field_72449_c);
    }

    @Override
    protected void func_70088_a() {
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        // Motion is cleared every tick so the vortex never drifts from its placed point.
        field_70159_w = 0.0D;
        field_70181_x = 0.0D;
        field_70179_y = 0.0D;

        spawnParticles();
        if (!field_70170_p.field_72995_K) {
            applySnare();
            // The check comes before the increment, so the first server tick already deals damage.
            if (lifeTicks % DAMAGE_INTERVAL_TICKS == 0) {
                applyDamage();
            }
            lifeTicks++;
            // Removal happens once lifeTicks reaches DURATION_TICKS. It also happens immediately
            // if saved data holds a value at or above it.
            if (lifeTicks >= DURATION_TICKS) {
                func_70106_y();
            }
        }
    }

    private void applySnare() {
        EntityPlayer owner = getOwner();
        // The box is a square of RADIUS around the centre, from 0.5 below to 2.8 above.
        // isValidTarget then trims its corners to a circle.
        AxisAlignedBB area = new AxisAlignedBB(
                field_70165_t - RADIUS,
                field_70163_u - 0.5D,
                field_70161_v - RADIUS,
                field_70165_t + RADIUS,
                field_70163_u + 2.8D,
                field_70161_v + RADIUS
        );
        List<EntityLivingBase> targets = field_70170_p.func_72872_a(EntityLivingBase.class, area);
        for (EntityLivingBase target : targets) {
            if (!isValidTarget(target, owner)) {
                continue;
            }

            // Slowness with amplifier 2 is refreshed for 30 ticks on every tick, so it lingers for
            // up to 30 ticks after a target escapes.
            target.func_70690_d(new PotionEffect(MobEffects.field_76421_d, SLOWNESS_TICKS, SLOWNESS_AMPLIFIER, false, true));
            Vec3d toCenter = new Vec3d(field_70165_t - target.field_70165_t, 0.0D, field_70161_v - target.field_70161_v);
            if (toCenter.func_189985_c() > 0.0001D) {
                toCenter = toCenter.func_72432_b();
                // The speed keeps 55% and gains 0.12 toward the centre. Repeated, this settles at
                // 0.12 / 0.45 ≈ 0.267 toward the centre, ignoring other forces.
                target.field_70159_w = target.field_70159_w * MOTION_DAMPING + toCenter.field_72450_a * PULL_STRENGTH;
                target.field_70179_y = target.field_70179_y * MOTION_DAMPING + toCenter.field_72449_c * PULL_STRENGTH;
            } else {
                // A target exactly at the centre has no direction to pull in, so it is only
                // damped.
                target.field_70159_w *= MOTION_DAMPING;
                target.field_70179_y *= MOTION_DAMPING;
            }
            target.field_70133_I = true;
        }
    }

    private void applyDamage() {
        EntityPlayer owner = getOwner();
        AxisAlignedBB area = new AxisAlignedBB(
                field_70165_t - RADIUS,
                field_70163_u - 0.5D,
                field_70161_v - RADIUS,
                field_70165_t + RADIUS,
                field_70163_u + 2.8D,
                field_70161_v + RADIUS
        );
        List<EntityLivingBase> targets = field_70170_p.func_72872_a(EntityLivingBase.class, area);
        for (EntityLivingBase target : targets) {
            if (!isValidTarget(target, owner)) {
                continue;
            }
            // If the owner cannot be found, damage is credited to a generic source.
            DamageSource source = owner != null ? DamageSource.func_76365_a(owner) : DamageSource.field_76377_j;
            target.func_70097_a(source, DAMAGE);
        }
    }

    private boolean isValidTarget(EntityLivingBase target, @Nullable EntityPlayer owner) {
        if (target == null || !target.func_70089_S()) {
            return false;
        }
        // When the owner cannot be looked up, no entity is excluded as the caster.
        if (owner != null && target == owner) {
            return false;
        }
        // The distance uses the target's own height, so only horizontal distance counts. An offset
        // of 2, 2 gives about 2.83, so that target is outside even though it lies inside the box.
        return target.func_70011_f(field_70165_t, target.field_70163_u, field_70161_v) <= RADIUS;
    }

    private void spawnParticles() {
        if (!(field_70170_p instanceof WorldServer)) {
            return;
        }

        WorldServer ws = (WorldServer) field_70170_p;
        double phase = field_70173_aa * 0.45D;
        for (int i = 0; i < 24; i++) {
            // Twenty-four clouds circle with the age counter. Heights step through six levels from
            // 0.15 to 1.55, and radii cycle through four rings from 0.65 to about 2.05.
            double angle = phase + (Math.PI * 2.0D * i / 24.0D);
            double height = 0.15D + (i % 6) * 0.28D;
            double radius = RADIUS * (0.25D + (i % 4) * 0.18D);
            double x = field_70165_t + Math.cos(angle) * radius;
            double z = field_70161_v + Math.sin(angle) * radius;
            ws.func_175739_a(EnumParticleTypes.CLOUD, x, field_70163_u + height, z, 1, 0.02D, 0.03D, 0.02D, 0.01D);
        }

        if (field_70173_aa % 6 == 0) {
            ws.func_175739_a(EnumParticleTypes.SWEEP_ATTACK, field_70165_t, field_70163_u + 0.9D, field_70161_v, 3, RADIUS * 0.35D, 0.25D, RADIUS * 0.35D, 0.0D);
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
        // A missing key reads as 0, giving the full duration again.
        lifeTicks = compound.func_74762_e("LifeTicks");
    }

    @Override
    protected void func_70014_b(NBTTagCompound compound) {
        if (ownerId != null) {
            compound.func_186854_a("Owner", ownerId);
        }
        compound.func_74768_a("LifeTicks", lifeTicks);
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
