/*
 * Moves a short-lived gust that collides with nothing along a fixed direction, SPEED blocks per
 * call of func_70071_h_, and removes it once lifetime reaches MAX_LIFETIME. The owner constructor
 * takes the direction from the owner's look vector and starts the gust at the owner's eye height.
 * writeSpawnData and readSpawnData carry only that direction, and the receiving side rebuilds
 * motion from it. Where field_72995_K is true, each call only spawns CLOUD particles. Otherwise
 * applyDamage hurts each living entity near the gust once, tracked in hitEntities. Owner, lifetime
 * and direction persist through the NBT methods.
 */
package com.telritra.sre.entities.jutsu.windrelease;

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

public class EntityGreatGust extends Entity implements IEntityAdditionalSpawnData {
    private static final float DAMAGE = 4.0F;
    /**
     * Step length per call. With MAX_LIFETIME of 8, a gust travels at most 8 × 1.1 = 8.8 blocks
     * along its direction.
     */
    private static final double SPEED = 1.1D;
    private static final int MAX_LIFETIME = 8;
    /**
     * Margin passed to func_186662_g on the gust's bounding box to form the area that applyDamage
     * searches.
     */
    private static final float HIT_RADIUS = 1.3F;
    private static final float KNOCKBACK = 2.5F;

    private UUID ownerId;
    /**
     * Starts as Vec3d.field_186680_a. While func_189985_c of it stays below 0.0001, func_70071_h_
     * rebuilds it from motion or removes the gust.
     */
    private Vec3d direction = Vec3d.field_186680_a;
    private int lifetime;

    /**
     * Entity ids already damaged. Because this is a set, a target that stays in the hit area for
     * several calls is still hurt only once in the gust's life. It is not written to NBT, so it
     * starts empty after a reload.
     */
    private final Set<Integer> hitEntities = new HashSet<>();

    public EntityGreatGust(World worldIn) {
        super(worldIn);
        this.func_70105_a(0.35F, 0.35F);
        this.field_70145_X = true;
        this.func_189654_d(true);
    }

    public EntityGreatGust(World worldIn, EntityPlayer owner) {
        this(worldIn);
        this.ownerId = owner.func_110124_au();

        Vec3d look = owner.func_70040_Z();
        // If func_189985_c of the look vector is not positive, the direction falls back to +Z so
        // it never stays at the zero default. Otherwise func_72432_b of the look vector is used,
        // and SPEED scales it below.
        this.direction = look.func_189985_c() > 0.0D ? look.func_72432_b() : new Vec3d(0.0D, 0.0D, 1.0D);

        this.field_70159_w = this.direction.field_72450_a * SPEED;
        this.field_70181_x = this.direction.field_72448_b * SPEED;
        this.field_70179_y = this.direction.field_72449_c * SPEED;

        // Starts at the owner's eye level, which is the owner's Y plus func_70047_e.
        Vec3d start = new Vec3d(owner.field_70165_t, owner.field_70163_u + owner.func_70047_e(), owner.field_70161_v);
        this.func_70107_b(start.field_72450_a, start.field_72448_b, start.field_72449_c);
    }

    @Override
    protected void func_70088_a() {
        // no synced data
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        // Recovers an unset direction, for example a zero direction read back from NBT. Motion is
        // used if its squared length exceeds 0.0001. Otherwise the gust has nothing to travel
        // along, so it is removed before it moves.
        if (this.direction.func_189985_c() < 0.0001D) {
            double motionSq = this.field_70159_w * this.field_70159_w
                    + this.field_70181_x * this.field_70181_x
                    + this.field_70179_y * this.field_70179_y;
            if (motionSq > 0.0001D) {
                this.direction = new Vec3d(this.field_70159_w, this.field_70181_x, this.field_70179_y).func_72432_b();
            } else {
                this.func_70106_y();
                return;
            }
        }
        // Motion is rewritten from direction on every call, so a change made to field_70159_w and
        // its siblings elsewhere lasts at most one step.
        double vx = this.direction.field_72450_a * SPEED;
        double vy = this.direction.field_72448_b * SPEED;
        double vz = this.direction.field_72449_c * SPEED;
        this.field_70159_w = vx;
        this.field_70181_x = vy;
        this.field_70179_y = vz;

        // The position is advanced directly by the velocity, one step of SPEED per call.
        this.func_70107_b(this.field_70165_t + vx, this.field_70163_u + vy, this.field_70161_v + vz);

        if (this.field_70170_p.field_72995_K) {
            this.spawnParticles();
        } else {
            this.applyDamage();
        }

        // Yaw is the func_181159_b angle of (vz, vx) in degrees, minus 90. For example, if that
        // angle is 90°, as for motion purely along +Z, the yaw is 0.
        this.field_70177_z = (float) (MathHelper.func_181159_b(vz, vx) * (180.0D / Math.PI)) - 90.0F;
        this.field_70125_A = (float) (MathHelper.func_181159_b(vy, MathHelper.func_76133_a(vx * vx + vz * vz)) * (180.0D / Math.PI));

        // The count runs 1 to 8, so a fresh gust is removed on its eighth call. A gust loaded from
        // NBT continues from its saved Lifetime.
        this.lifetime++;
        if (this.lifetime >= MAX_LIFETIME) {
            this.func_70106_y();
        }
    }

    @Override
    public void writeSpawnData(ByteBuf buffer) {
        // Only the direction is sent, not the owner. The three doubles must be read back in the
        // same X, Y, Z order, because readSpawnData rebuilds motion from them.
        buffer.writeDouble(this.direction.field_72450_a);
        buffer.writeDouble(this.direction.field_72448_b);
        buffer.writeDouble(this.direction.field_72449_c);
    }

    @Override
    public void readSpawnData(ByteBuf additionalData) {
        this.direction = new Vec3d(additionalData.readDouble(), additionalData.readDouble(), additionalData.readDouble());
        this.field_70159_w = this.direction.field_72450_a * SPEED;
        this.field_70181_x = this.direction.field_72448_b * SPEED;
        this.field_70179_y = this.direction.field_72449_c * SPEED;
    }

    private void applyDamage() {
        // The owner is looked up by UUID on each call. If it is unset or not found, damage uses
        // DamageSource.field_76377_j and no target is skipped as the owner.
        EntityPlayer owner = this.ownerId != null ? this.field_70170_p.func_152378_a(this.ownerId) : null;
        AxisAlignedBB area = this.func_174813_aQ().func_186662_g(HIT_RADIUS);
        List<EntityLivingBase> targets = this.field_70170_p.func_72872_a(EntityLivingBase.class, area);
        for (EntityLivingBase target : targets) {
            if (target == null || !target.func_70089_S()) {
                continue;
            }
            if (owner != null && target == owner) {
                continue;
            }
            // add returns false for an id already present, which skips a target hit on an earlier
            // call.
            if (!this.hitEntities.add(target.func_145782_y())) {
                continue;
            }

            DamageSource source = owner != null ? DamageSource.func_76365_a(owner) : DamageSource.field_76377_j;
            // Knockback applies only when func_70097_a returns true. It adds KNOCKBACK times the
            // direction's X and Z plus a fixed 0.2 upward; for example, direction (0, 0, 1) adds
            // 2.5 to the target's Z motion.
            if (target.func_70097_a(source, DAMAGE)) {
                target.field_70159_w += this.direction.field_72450_a * KNOCKBACK;
                target.field_70181_x += 0.2D;
                target.field_70179_y += this.direction.field_72449_c * KNOCKBACK;
                target.field_70133_I = true;
            }
        }
    }

    private void spawnParticles() {
        // Eight CLOUD particles per call, offset at random within ±0.4 horizontally and ±0.2
        // vertically around the gust.
        for (int i = 0; i < 8; i++) {
            double ox = (this.field_70146_Z.nextDouble() - 0.5D) * 0.8D;
            double oy = (this.field_70146_Z.nextDouble() - 0.5D) * 0.4D;
            double oz = (this.field_70146_Z.nextDouble() - 0.5D) * 0.8D;
            this.field_70170_p.func_175688_a(EnumParticleTypes.CLOUD, this.field_70165_t + ox, this.field_70163_u + oy, this.field_70161_v + oz, 0.0D, 0.0D, 0.0D);
        }
    }

    @Override
    protected void func_70037_a(NBTTagCompound compound) {
        if (compound.func_186855_b("Owner")) {
            this.ownerId = compound.func_186857_a("Owner");
        }
        // The direction is restored exactly as stored. A zero result is handled by the recovery
        // branch in func_70071_h_.
        this.lifetime = compound.func_74762_e("Lifetime");
        this.direction = new Vec3d(
                compound.func_74769_h("DirX"),
                compound.func_74769_h("DirY"),
                compound.func_74769_h("DirZ")
        );
    }

    @Override
    protected void func_70014_b(NBTTagCompound compound) {
        if (this.ownerId != null) {
            compound.func_186854_a("Owner", this.ownerId);
        }
        compound.func_74768_a("Lifetime", this.lifetime);
        compound.func_74780_a("DirX", this.direction.field_72450_a);
        compound.func_74780_a("DirY", this.direction.field_72448_b);
        compound.func_74780_a("DirZ", this.direction.field_72449_c);
    }

    @Override
    public boolean func_70067_L() {
        return false;
    }
}
