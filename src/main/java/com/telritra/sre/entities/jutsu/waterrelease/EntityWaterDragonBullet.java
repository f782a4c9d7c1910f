package com.telritra.sre.entities.jutsu.waterrelease;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.projectile.EntityThrowable;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

/**
 * Water Dragon Bullet projectile entity.
 * Handles its own launch logic: rises up, then shoots forward after a short delay.
 * Aims at the block point under the crosshair, or TARGET_RANGE blocks ahead if nothing is hit.
 */
public class EntityWaterDragonBullet extends EntityThrowable {
    private static final float DAMAGE = 20.0F;
    private boolean launched = false;
    private Vec3d direction;
    private Vec3d targetPoint;
    private int ticksAlive = 0;
    
    // Below this squared speed, rotation is taken from the shooter or the cached direction
    private static final double MOTION_THRESHOLD = 0.0001;
    /**
     * TARGET_RANGE also limits the block ray trace. When nothing is hit, the aim point is exactly
     * 64 blocks along the look vector.
     */
    private static final double TARGET_RANGE = 64.0;

    public EntityWaterDragonBullet(World worldIn) {
        super(worldIn);
        this.func_189654_d(true); // setNoGravity
    }

    public EntityWaterDragonBullet(World worldIn, EntityLivingBase throwerIn) {
        super(worldIn, throwerIn);
        this.func_189654_d(true);
        // direction and targetPoint are set here so a launch can still aim if no later tick
        // refreshes them.
        this.direction = throwerIn.func_70040_Z();
        this.targetPoint = resolveTargetPoint(throwerIn);
        
        // Position slightly in front of thrower at eye height
        Vec3d look = this.direction.func_72432_b();
        double offset = 0.5;
        this.func_70107_b(
            throwerIn.field_70165_t + look.field_72450_a * offset,
            throwerIn.field_70163_u + throwerIn.func_70047_e() - 0.1 + look.field_72448_b * offset,
            throwerIn.field_70161_v + look.field_72449_c * offset
        );
        this.field_70177_z = throwerIn.field_70177_z;
        this.field_70125_A = throwerIn.field_70125_A;
        // The second rotation pair starts equal to the first, as the end of each tick keeps it.
        this.field_70126_B = this.field_70177_z;
        this.field_70127_C = this.field_70125_A;
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        
        // ticksAlive counts every tick from spawn, including the rise. It drives the rise height,
        // the launch at 10 and the removal after 200.
        ticksAlive++;
        
        // Get thrower
        EntityLivingBase shooter = this.func_85052_h();
        
        // Always keep attached to player while not launched
        if (!launched && shooter != null) {
            // While not launched, the position is rebuilt from the shooter each tick, so movement
            // applied by the superclass tick is overwritten.
            Vec3d look = shooter.func_70040_Z();
            direction = look;
            targetPoint = resolveTargetPoint(shooter);
            
            // Keep at head height
            double offset = 0.5;
            double baseX = shooter.field_70165_t + look.field_72450_a * offset;
            double baseY = shooter.field_70163_u + shooter.func_70047_e() - 0.1 + look.field_72448_b * offset;
            double baseZ = shooter.field_70161_v + look.field_72449_c * offset;
            
            // Rise straight up over time (first 10 ticks = 0.5 seconds)
            double rise = Math.min(2.0, ticksAlive * 0.2); // Rise up to 2 blocks
            this.func_70107_b(baseX, baseY + rise, baseZ);
        }
        
        // After 0.5 seconds, launch toward target (or forward if no target)
        if (!this.field_70170_p.field_72995_K && !launched && ticksAlive >= 10) {
            launched = true;
            if (shooter != null) {
                Vec3d target = targetPoint != null ? targetPoint : resolveTargetPoint(shooter);
                // The aim starts from the raised position, not the eye, so the shot angles down to
                // the crosshair point. Raised 2 blocks with the target 20 blocks ahead gives
                // roughly 5.7 degrees down.
                Vec3d dir = target.func_178788_d(func_174791_d()).func_72432_b();
                // The bullet moves 2.5 blocks per tick with zero spread.
                this.func_70186_c(dir.field_72450_a, dir.field_72448_b, dir.field_72449_c, 2.5F, 0.0F);
            }
        }
        
        // Despawn after 10 seconds
        if (!this.field_70170_p.field_72995_K && launched && ticksAlive > 200) {
            this.func_70106_y();
        }
        
        // Always keep nose pointed in the direction of travel
        // Use current motion vector instead of cached direction
        double motionSq = this.field_70159_w * this.field_70159_w + this.field_70181_x * this.field_70181_x + this.field_70179_y * this.field_70179_y;
        
        // A squared threshold of 0.0001 means a speed of 0.01 blocks per tick.
        if (motionSq > MOTION_THRESHOLD) {
            // Calculate rotation based on actual motion
            double horiz = MathHelper.func_76133_a(this.field_70159_w * this.field_70159_w + this.field_70179_y * this.field_70179_y);
            // atan2(z, x) minus 90 gives yaw. For example, motion along +Z gives 90 - 90 = 0.
            float yaw = (float)(Math.toDegrees(Math.atan2(this.field_70179_y, this.field_70159_w)) - 90.0);
            float pitch = (float)(-Math.toDegrees(Math.atan2(this.field_70181_x, horiz)));
            
            this.field_70177_z = yaw;
            this.field_70125_A = pitch;
        } else if (shooter != null) {
            // If almost stationary, use thrower's rotation
            this.field_70177_z = shooter.field_70177_z;
            this.field_70125_A = shooter.field_70125_A;
        } else if (direction != null) {
            // Fallback to cached direction
            float yaw = (float)(Math.toDegrees(Math.atan2(direction.field_72449_c, direction.field_72450_a)) - 90.0);
            float pitch = (float)(-Math.toDegrees(Math.atan2(direction.field_72448_b, 
                MathHelper.func_76133_a(direction.field_72450_a * direction.field_72450_a + direction.field_72449_c * direction.field_72449_c))));
            this.field_70177_z = yaw;
            this.field_70125_A = pitch;
        }
        
        // Keep previous rotation in sync with the current one
        this.field_70126_B = this.field_70177_z;
        this.field_70127_C = this.field_70125_A;
    }

    /**
     * Returns the first block hit within TARGET_RANGE of the shooter's eye, otherwise the point at
     * full range. It never returns null.
     */
    private Vec3d resolveTargetPoint(EntityLivingBase shooter) {
        Vec3d eye = new Vec3d(shooter.field_70165_t, shooter.field_70163_u + shooter.func_70047_e(), shooter.field_70161_v);
        Vec3d look = shooter.func_70676_i(1.0F).func_72432_b();
        RayTraceResult trace = shooter.field_70170_p.func_147447_a(
            eye,
            eye.func_178787_e(look.func_186678_a(TARGET_RANGE)),
            false,
            true,
            false
        );
        if (trace != null && trace.field_72307_f != null) {
            return trace.field_72307_f;
        }
        return eye.func_178787_e(look.func_186678_a(TARGET_RANGE));
    }

    @Override
    protected void func_70184_a(RayTraceResult result) {
        // Hits are handled only where field_72995_K is false. The bullet is removed on any impact,
        // block or entity. The damage source carries both this entity and its thrower, which may
        // be null.
        if (!this.field_70170_p.field_72995_K) {
            if (result.field_72308_g != null) {
                result.field_72308_g.func_70097_a(DamageSource.func_76356_a(this, this.func_85052_h()), DAMAGE);
            }
            this.func_70106_y();
        }
    }

    @Override
    protected float func_70185_h() {
        return 0.0F;
    }

    @Override
    public void func_70014_b(NBTTagCompound compound) {
        super.func_70014_b(compound);
        compound.func_74757_a("Launched", launched);
        compound.func_74768_a("Ticks", ticksAlive);
        // Target keys are written only when a target is set. Reading needs all three, otherwise
        // targetPoint is left as it was and the launch resolves it from the shooter.
        if (targetPoint != null) {
            compound.func_74780_a("TargetX", targetPoint.field_72450_a);
            compound.func_74780_a("TargetY", targetPoint.field_72448_b);
            compound.func_74780_a("TargetZ", targetPoint.field_72449_c);
        }
    }

    @Override
    public void func_70037_a(NBTTagCompound compound) {
        super.func_70037_a(compound);
        this.launched = compound.func_74767_n("Launched");
        // Restoring Ticks resumes the rise, launch and despawn schedule. A loaded launched bullet
        // already past 200 ticks is removed on its next tick.
        this.ticksAlive = compound.func_74762_e("Ticks");
        if (compound.func_74764_b("TargetX") && compound.func_74764_b("TargetY") && compound.func_74764_b("TargetZ")) {
            this.targetPoint = new Vec3d(
                compound.func_74769_h("TargetX"),
                compound.func_74769_h("TargetY"),
                compound.func_74769_h("TargetZ")
            );
        }
    }
}
