/*
 * A short-lived wave flies in a straight line from the owner's eye along the look direction at 0.9
 * blocks per tick and is removed after 8 ticks, about 7.2 blocks. The server side hurts and pushes
 * each living entity near it once. The client side gets the direction through spawn data and only
 * draws a ring of splash particles. Direction is the shared state: the constructor, spawn data or
 * NBT sets it, and every tick rebuilds motion, position and rotation from it.
 */
package com.telritra.sre.entities.jutsu.waterrelease;

import io.netty.buffer.ByteBuf;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.registry.IEntityAdditionalSpawnData;

public class EntityWildWaterWave extends Entity implements IEntityAdditionalSpawnData {
    private static final float DAMAGE = 7.0F;
    private static final double SPEED = 0.9;
    /**
     * Counted in ticks on both sides; with SPEED 0.9 the wave covers 8 × 0.9 = 7.2 blocks.
     */
    private static final int MAX_LIFETIME = 8;
    /**
     * Grown onto every side of the 0.3 box, so the hit area spans 0.3 + 2 × 1.2 = 2.7 blocks per
     * axis.
     */
    private static final float HIT_RADIUS = 1.2f;
    private static final float KNOCKBACK = 1.5f;

    private UUID ownerId;
    private Vec3d direction = Vec3d.field_186680_a;
    private int lifetime;
    /**
     * Entity ids already struck by this wave; an id is added before damage is tried, so a target
     * whose hit is refused is not tried again.
     */
    private final Set<Integer> hitEntities = new HashSet<>();

    public EntityWildWaterWave(World worldIn) {
        super(worldIn);
        this.func_70105_a(0.3F, 0.3F);
        // No-clip: the wave passes through blocks and is never stopped by terrain.
        this.field_70145_X = true;
        this.func_189654_d(true);
    }

    public EntityWildWaterWave(World worldIn, EntityPlayer owner) {
        this(worldIn);
        this.ownerId = owner.func_110124_au();
        Vec3d look = owner.func_70040_Z();
        // A zero look vector cannot be normalized, so the direction falls back to +Z.
        this.direction = look.func_189985_c() > 0 ? look.func_72432_b() : new Vec3d(0, 0, 1);
        this.field_70159_w = this.direction.field_72450_a * SPEED;
        this.field_70181_x = this.direction.field_72448_b * SPEED;
        this.field_70179_y = this.direction.field_72449_c * SPEED;
        Vec3d start = new Vec3d(owner.field_70165_t, owner.field_70163_u + owner.func_70047_e(), owner.field_70161_v);
        this.func_70107_b(start.field_72450_a, start.field_72448_b, start.field_72449_c);
    }

    /**
     * No data-manager entries; the client learns the direction only through spawn data.
     */
    @Override
    protected void func_70088_a() {
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();

        // A zero direction occurs on a client built without spawn data, or after reading NBT with
        // no Dir keys; motion is then used, and a wave with neither is removed at once.
        if (direction.func_189985_c() < 1.0E-4D) {
            double motionSq = this.field_70159_w * this.field_70159_w + this.field_70181_x * this.field_70181_x + this.field_70179_y * this.field_70179_y;
            if (motionSq > 1.0E-4D) {
                direction = new Vec3d(this.field_70159_w, this.field_70181_x, this.field_70179_y).func_72432_b();
            } else {
                this.func_70106_y();
                return;
            }
        }

        double vx = direction.field_72450_a * SPEED;
        double vy = direction.field_72448_b * SPEED;
        double vz = direction.field_72449_c * SPEED;
        this.field_70159_w = vx;
        this.field_70181_x = vy;
        this.field_70179_y = vz;
            // Moved by hand: the base tick does not apply motion, and no-clip plus setPosition
            // skip block collision.
            this.func_70107_b(this.field_70165_t + vx, this.field_70163_u + vy, this.field_70161_v + vz);

            if (this.field_70170_p.field_72995_K) {
                spawnParticles();
            } else {
                applyDamage();
            }

            // Yaw from horizontal velocity: direction (0, 0, 1) gives atan2(1, 0) = 90°, minus 90
            // = 0.
            this.field_70177_z = (float)(MathHelper.func_181159_b(vz, vx) * (180D / Math.PI)) - 90.0F;
            // Pitch is the elevation angle of the velocity, e.g. 45 for a direction rising at 45°.
            this.field_70125_A = (float)(MathHelper.func_181159_b(vy, MathHelper.func_76133_a(vx * vx + vz * vz)) * (180D / Math.PI));

        lifetime++;
        // Removal happens on each side independently, since lifetime counts on both.
        if (lifetime >= MAX_LIFETIME) {
            this.func_70106_y();
        }
    }

        /**
         * Must stay in the same order as readSpawnData: x, y, z doubles.
         */
        @Override
        public void writeSpawnData(ByteBuf buffer) {
            buffer.writeDouble(direction.field_72450_a);
            buffer.writeDouble(direction.field_72448_b);
            buffer.writeDouble(direction.field_72449_c);
        }

        @Override
        public void readSpawnData(ByteBuf additionalData) {
            direction = new Vec3d(additionalData.readDouble(), additionalData.readDouble(), additionalData.readDouble());
            this.field_70159_w = direction.field_72450_a * SPEED;
            this.field_70181_x = direction.field_72448_b * SPEED;
            this.field_70179_y = direction.field_72449_c * SPEED;
        }

    private void applyDamage() {
        // Null when there is no owner id or the owner player is not in this world; hits then use
        // generic damage and nobody is exempt.
        EntityPlayer owner = ownerId != null ? field_70170_p.func_152378_a(ownerId) : null;

        AxisAlignedBB area = this.func_174813_aQ().func_186662_g(HIT_RADIUS);
        List<EntityLivingBase> targets = field_70170_p.func_72872_a(EntityLivingBase.class, area);

        for (EntityLivingBase target : targets) {
            if (target == null || !target.func_70089_S()) continue;
            if (owner != null && target == owner) continue;
            if (!hitEntities.add(target.func_145782_y())) continue;

            DamageSource source = owner != null ? DamageSource.func_76365_a(owner) : DamageSource.field_76377_j;
            if (target.func_70097_a(source, DAMAGE)) {
                // Knockback applies only when the damage went through; the vertical push is a
                // fixed 0.2 rather than direction.y.
                target.field_70159_w += direction.field_72450_a * KNOCKBACK;
                target.field_70181_x += 0.2;
                target.field_70179_y += direction.field_72449_c * KNOCKBACK;
                // Marks the velocity change so the server sends the new motion to clients.
                target.field_70133_I = true;
            }
        }
    }

    private void spawnParticles() {
        Vec3d forward = direction.func_72432_b();
        // Builds a frame around the flight path: right = forward × world up; for a straight-up or
        // straight-down path that cross product is near zero, so the x-axis is used instead.
        Vec3d right = forward.func_72431_c(new Vec3d(0, 1, 0));
        if (right.func_189985_c() < 1e-4D) {
            right = forward.func_72431_c(new Vec3d(1, 0, 0));
        }
        right = right.func_72432_b();
        // Up is perpendicular to both right and forward, giving the plane the ring lies in.
        Vec3d up = right.func_72431_c(forward).func_72432_b();

        // Ring of six splash particles around the wave's path
        for (int i = 0; i < 6; i++) {
            // Points are 60° apart at radius 0.5; i = 1 gives offset right × 0.25 + up × 0.433.
            double angle = (2 * Math.PI * i) / 6.0;
            Vec3d offset = right.func_186678_a(Math.cos(angle) * 0.5).func_178787_e(up.func_186678_a(Math.sin(angle) * 0.5));
                field_70170_p.func_175688_a(EnumParticleTypes.WATER_SPLASH,
                    field_70165_t + offset.field_72450_a,
                    field_70163_u + offset.field_72448_b,
                    field_70161_v + offset.field_72449_c,
                    0.0, 0.0, 0.0);
        }
    }

    @Override
    protected void func_70037_a(NBTTagCompound compound) {
        if (compound.func_186855_b("Owner")) {
            this.ownerId = compound.func_186857_a("Owner");
        }
        this.lifetime = compound.func_74762_e("Lifetime");
        // Missing keys read as 0, leaving a zero direction that the next tick resolves from motion
        // or removes.
        this.direction = new Vec3d(compound.func_74769_h("DirX"), compound.func_74769_h("DirY"), compound.func_74769_h("DirZ"));
    }

    @Override
    protected void func_70014_b(NBTTagCompound compound) {
        if (ownerId != null) {
            compound.func_186854_a("Owner", ownerId);
        }
        compound.func_74768_a("Lifetime", lifetime);
        compound.func_74780_a("DirX", direction.field_72450_a);
        compound.func_74780_a("DirY", direction.field_72448_b);
        compound.func_74780_a("DirZ", direction.field_72449_c);
    }

    @Override
    public boolean func_70067_L() {
        // Ray traces and player clicks skip this entity.
        return false;
    }
}
