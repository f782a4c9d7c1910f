// Part of the Minecraft/Forge stand-in: a thrown projectile that flies by its motion and reports what it hits.
package net.minecraft.entity.projectile;

import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.IProjectile;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.datafix.DataFixer;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

public abstract class EntityThrowable extends Entity implements IProjectile {
    private EntityLivingBase thrower;
    private UUID throwerId;

    public EntityThrowable(World worldIn) {
        super(worldIn);
        this.func_70105_a(0.25F, 0.25F);
    }

    /** Starts at the thrower's eyes, 0.1 lower. */
    public EntityThrowable(World worldIn, EntityLivingBase throwerIn) {
        this(worldIn);
        this.thrower = throwerIn;
        this.throwerId = throwerIn.func_110124_au();
        this.func_70107_b(throwerIn.field_70165_t, throwerIn.field_70163_u + throwerIn.func_70047_e() - 0.1D, throwerIn.field_70161_v);
    }

    @Override
    protected void func_70088_a() {
    }

    /** Old-save data fixing is not rebuilt here, so there is nothing to register. */
    public static void func_189661_a(DataFixer fixer, String name) {
    }

    /** Throws along the shooter's view (pitch plus pitchOffset, yaw) and adds the shooter's own motion. */
    public void func_184538_a(Entity shooter, float pitch, float yaw, float pitchOffset, float velocity, float inaccuracy) {
        float rad = 0.017453292F;
        float x = -MathHelper.func_76126_a(yaw * rad) * MathHelper.func_76134_b(pitch * rad);
        float y = -MathHelper.func_76126_a((pitch + pitchOffset) * rad);
        float z = MathHelper.func_76134_b(yaw * rad) * MathHelper.func_76134_b(pitch * rad);
        this.func_70186_c(x, y, z, velocity, inaccuracy);
        this.field_70159_w += shooter.field_70159_w;
        this.field_70179_y += shooter.field_70179_y;
        if (!shooter.field_70122_E) {
            this.field_70181_x += shooter.field_70181_x;
        }
    }

    /** Motion along the normalised direction times velocity, spread by a gaussian of 0.0075 times inaccuracy. */
    @Override
    public void func_70186_c(double x, double y, double z, float velocity, float inaccuracy) {
        double length = Math.sqrt(x * x + y * y + z * z);
        x = x / length + this.field_70146_Z.nextGaussian() * 0.0075D * inaccuracy;
        y = y / length + this.field_70146_Z.nextGaussian() * 0.0075D * inaccuracy;
        z = z / length + this.field_70146_Z.nextGaussian() * 0.0075D * inaccuracy;
        this.field_70159_w = x * velocity;
        this.field_70181_x = y * velocity;
        this.field_70179_y = z * velocity;
        this.field_70177_z = (float) (Math.atan2(x, z) * (180.0D / Math.PI));
        this.field_70125_A = (float) (Math.atan2(y, Math.sqrt(x * x + z * z)) * (180.0D / Math.PI));
        this.field_70126_B = this.field_70177_z;
        this.field_70127_C = this.field_70125_A;
    }

    /**
     * Finds the first solid block or the nearest entity (the thrower is skipped for the first ticks) whose box,
     * grown by 0.3, this tick's step crosses, calls onImpact with it, then moves by the motion, slows it and
     * applies gravity.
     */
    @Override
    public void func_70071_h_() {
        // There is no resting state here; vanilla records the block the projectile stuck in and
        // removes the projectile after 1200 ticks on the ground, and this stub does neither.
        super.func_70071_h_();
        Vec3d start = new Vec3d(this.field_70165_t, this.field_70163_u, this.field_70161_v);
        Vec3d end = new Vec3d(this.field_70165_t + this.field_70159_w, this.field_70163_u + this.field_70181_x, this.field_70161_v + this.field_70179_y);
        RayTraceResult hit = this.field_70170_p.func_147447_a(start, end, false, true, false);
        if (hit != null) {
            end = hit.field_72307_f;
        }
        Entity thrower = this.func_85052_h();
        Entity found = null;
        Vec3d foundAt = null;
        double best = 0.0D;
        for (Entity entity : this.field_70170_p.func_72839_b(this,
                this.func_174813_aQ().func_72321_a(this.field_70159_w, this.field_70181_x, this.field_70179_y).func_186662_g(1.0D))) {
            if (!entity.func_70067_L() || (entity == thrower && this.field_70173_aa < 5)) {
                continue;
            }
            RayTraceResult crossing = entity.func_174813_aQ().func_186662_g(0.3D).func_72327_a(start, end);
            if (crossing != null) {
                double distance = start.func_72436_e(crossing.field_72307_f);
                if (found == null || distance < best) {
                    found = entity;
                    foundAt = crossing.field_72307_f;
                    best = distance;
                }
            }
        }
        if (found != null) {
            hit = new RayTraceResult(found, foundAt);
        }
        // The hit goes straight to onImpact, whereas vanilla sends a nether portal block to
        // setPortal instead and lets Forge's ProjectileImpactEvent cancel the impact first.
        if (hit != null) {
            this.func_70184_a(hit);
        }
        this.field_70165_t += this.field_70159_w;
        this.field_70163_u += this.field_70181_x;
        this.field_70161_v += this.field_70179_y;
        double horizontal = Math.sqrt(this.field_70159_w * this.field_70159_w + this.field_70179_y * this.field_70179_y);
        // Rotation is set outright here, whereas vanilla eases it from the previous tick's values.
        this.field_70177_z = (float) (Math.atan2(this.field_70159_w, this.field_70179_y) * (180.0D / Math.PI));
        this.field_70125_A = (float) (Math.atan2(this.field_70181_x, horizontal) * (180.0D / Math.PI));
        float drag = this.func_70090_H() ? 0.8F : 0.99F;
        this.field_70159_w *= drag;
        this.field_70181_x *= drag;
        this.field_70179_y *= drag;
        if (!this.func_189652_ae()) {
            this.field_70181_x -= this.func_70185_h();
        }
        this.func_70107_b(this.field_70165_t, this.field_70163_u, this.field_70161_v);
    }

    protected float func_70185_h() {
        return 0.03F;
    }

    protected abstract void func_70184_a(RayTraceResult result);

    @Override
    public void func_70014_b(NBTTagCompound compound) {
        // The thrower is saved as a UUID under owner, whereas vanilla stores the thrower's name
        // under ownerName and finds the thrower again by that name.
        if (this.throwerId != null) {
            compound.func_186854_a("owner", this.throwerId);
        }
    }

    @Override
    public void func_70037_a(NBTTagCompound compound) {
        this.thrower = null;
        this.throwerId = compound.func_186855_b("owner") ? compound.func_186857_a("owner") : null;
    }

    /** The thrower; after a reload it is found again among the world's players by UUID. */
    @Nullable
    public EntityLivingBase func_85052_h() {
        if (this.thrower == null && this.throwerId != null) {
            this.thrower = this.field_70170_p.func_152378_a(this.throwerId);
        }
        return this.thrower;
    }
}
