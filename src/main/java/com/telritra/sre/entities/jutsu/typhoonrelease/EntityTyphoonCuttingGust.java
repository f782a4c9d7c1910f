/*
 * A short-lived gust projectile fired from a player's look direction, moving a fixed 1.55 blocks
 * per tick for 18 ticks before removing itself. Each tick recomputes velocity from the stored
 * direction, moves, then either spawns swirling cloud particles or damages nearby living entities,
 * depending on the world side. The direction travels to clients through spawn data and is saved to
 * NBT with the lifetime and owner UUID. A hit set shared across ticks keeps each target from being
 * hurt twice.
 */
package com.telritra.sre.entities.jutsu.typhoonrelease;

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

public class EntityTyphoonCuttingGust extends Entity implements IEntityAdditionalSpawnData {
    private static final float DAMAGE = 12.0F;
    private static final double SPEED = 1.55D;
    /**
     * At 1.55 blocks per tick, 18 ticks carry the gust about 27.9 blocks.
     */
    private static final int MAX_LIFETIME = 18;
    private static final float HIT_RADIUS = 1.15F;
    private static final float KNOCKBACK = 1.1F;

    private UUID ownerId;
    /**
     * Starts as a zero vector; the tick method treats a near-zero direction as unset.
     */
    private Vec3d direction = Vec3d.field_186680_a;
    private int lifetime;
    /**
     * Entity ids already damaged by this gust; it persists across ticks.
     */
    private final Set<Integer> hitEntities = new HashSet<>();

    public EntityTyphoonCuttingGust(World worldIn) {
        super(worldIn);
        this.func_70105_a(0.45F, 0.45F);
        this.field_70145_X = true;
        this.func_189654_d(true);
    }

    public EntityTyphoonCuttingGust(World worldIn, EntityPlayer owner) {
        this(worldIn);
        this.ownerId = owner.func_110124_au();
        Vec3d look = owner.func_70040_Z();
        // A zero look vector cannot be normalized, so it falls back to (0, 0, 1).
        this.direction = look.func_189985_c() > 0.0D ? look.func_72432_b() : new Vec3d(0.0D, 0.0D, 1.0D);

        this.field_70159_w = this.direction.field_72450_a * SPEED;
        this.field_70181_x = this.direction.field_72448_b * SPEED;
        this.field_70179_y = this.direction.field_72449_c * SPEED;

        // Spawns 0.7 blocks ahead of the owner's eye position along the direction.
        Vec3d start = new Vec3d(owner.field_70165_t, owner.field_70163_u + owner.func_70047_e(), owner.field_70161_v).func_178787_e(this.direction.func_186678_a(0.7D));
        this.func_70107_b(start.field_72450_a, start.field_72448_b, start.field_72449_c);
    }

    @Override
    protected void func_70088_a() {
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();

        // With no direction, it is rebuilt from the current velocity; if that is also near zero
        // (length under 0.01), the gust is removed.
        if (this.direction.func_189985_c() < 0.0001D) {
            double motionSq = this.field_70159_w * this.field_70159_w
                    + this.field_70181_x * this.field_70181_x
                    + this.field_70179_y * this.field_70179_y;
            if (motionSq > 0.0001D) {
                this.direction = new Vec3d(this.field_70159_w, this.field_70181_x, this.field_70179_y).func_72432_b();
            } else {
                func_70106_y();
                return;
            }
        }

        // Speed is reapplied each tick, so any outside change to velocity is overwritten before
        // the move.
        double vx = this.direction.field_72450_a * SPEED;
        double vy = this.direction.field_72448_b * SPEED;
        double vz = this.direction.field_72449_c * SPEED;
        this.field_70159_w = vx;
        this.field_70181_x = vy;
        this.field_70179_y = vz;
        this.func_70107_b(this.field_70165_t + vx, this.field_70163_u + vy, this.field_70161_v + vz);

        // Particles are drawn on one side and damage is dealt on the other, so damage runs only
        // once.
        if (this.field_70170_p.field_72995_K) {
            spawnParticles();
        } else {
            applyDamage();
        }

        // Facing angles come from the step in degrees; for direction (0, 0, 1), atan2(1.55, 0) is
        // 90°, minus 90 gives 0.
        this.field_70177_z = (float) (MathHelper.func_181159_b(vz, vx) * (180D / Math.PI)) - 90.0F;
        this.field_70125_A = (float) (MathHelper.func_181159_b(vy, MathHelper.func_76133_a(vx * vx + vz * vz)) * (180D / Math.PI));

        // Counted after the move, so the gust moves on exactly 18 ticks unless a loaded lifetime
        // is already higher.
        this.lifetime++;
        if (this.lifetime >= MAX_LIFETIME) {
            func_70106_y();
        }
    }

    @Override
    public void writeSpawnData(ByteBuf buffer) {
        // Written x, y, z; readSpawnData must read in the same order.
        buffer.writeDouble(this.direction.field_72450_a);
        buffer.writeDouble(this.direction.field_72448_b);
        buffer.writeDouble(this.direction.field_72449_c);
    }

    @Override
    public void readSpawnData(ByteBuf additionalData) {
        // Receiving clients get only the direction, so the velocity is rebuilt from it; the owner
        // is not sent.
        this.direction = new Vec3d(
                additionalData.readDouble(),
                additionalData.readDouble(),
                additionalData.readDouble()
        );
        this.field_70159_w = this.direction.field_72450_a * SPEED;
        this.field_70181_x = this.direction.field_72448_b * SPEED;
        this.field_70179_y = this.direction.field_72449_c * SPEED;
    }

    private void applyDamage() {
        // When no owner is found, the generic damage source below is used and no target is
        // excluded as the owner.
        EntityPlayer owner = this.ownerId != null ? this.field_70170_p.func_152378_a(this.ownerId) : null;
        // The 0.45 box grows 1.15 on each side, giving a 2.75-block-wide search area.
        AxisAlignedBB area = this.func_174813_aQ().func_186662_g(HIT_RADIUS);
        List<EntityLivingBase> targets = this.field_70170_p.func_72872_a(EntityLivingBase.class, area);

        for (EntityLivingBase target : targets) {
            if (target == null || !target.func_70089_S()) {
                continue;
            }
            if (owner != null && target == owner) {
                continue;
            }
            // Set.add returns false for an id already present, so a target that stays in range
            // over several ticks is hit once.
            if (!this.hitEntities.add(target.func_145782_y())) {
                continue;
            }

            DamageSource source = owner != null
                    ? DamageSource.func_76365_a(owner)
                    : DamageSource.field_76377_j;
            // Knockback applies only when the damage call reports success; it pushes 1.1 times the
            // horizontal direction plus a fixed 0.12 upward.
            if (target.func_70097_a(source, DAMAGE)) {
                target.field_70159_w += this.direction.field_72450_a * KNOCKBACK;
                target.field_70181_x += 0.12D;
                target.field_70179_y += this.direction.field_72449_c * KNOCKBACK;
                target.field_70133_I = true;
            }
        }
    }

    private void spawnParticles() {
        for (int i = 0; i < 14; i++) {
            double side = (this.field_70146_Z.nextDouble() - 0.5D) * 1.3D;
            double rise = (this.field_70146_Z.nextDouble() - 0.5D) * 0.7D;
            double trail = -this.field_70146_Z.nextDouble() * 1.0D;
            // Each puff sits up to 1 block behind and ±0.65 sideways; the angle tick × 0.55 + i
            // turns the offsets into a rotating swirl.
            double ox = this.direction.field_72450_a * trail + side * Math.cos(this.field_70173_aa * 0.55D + i);
            double oy = rise;
            double oz = this.direction.field_72449_c * trail + side * Math.sin(this.field_70173_aa * 0.55D + i);

            // Puffs drift backward against the direction of travel.
            this.field_70170_p.func_175688_a(
                    EnumParticleTypes.CLOUD,
                    this.field_70165_t + ox,
                    this.field_70163_u + oy,
                    this.field_70161_v + oz,
                    -this.direction.field_72450_a * 0.08D,
                    -this.direction.field_72448_b * 0.04D,
                    -this.direction.field_72449_c * 0.08D
            );
        }
        for (int i = 0; i < 3; i++) {
            this.field_70170_p.func_175688_a(
                    EnumParticleTypes.SWEEP_ATTACK,
                    this.field_70165_t,
                    this.field_70163_u,
                    this.field_70161_v,
                    0.0D,
                    0.0D,
                    0.0D
            );
        }
    }

    @Override
    protected void func_70037_a(NBTTagCompound compound) {
        if (compound.func_186855_b("Owner")) {
            this.ownerId = compound.func_186857_a("Owner");
        }
        // Missing keys read as 0, so an incomplete save yields a zero direction that the tick
        // method recovers or removes.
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
        // Hits are found through the box query in applyDamage, not through this method.
        return false;
    }
}
