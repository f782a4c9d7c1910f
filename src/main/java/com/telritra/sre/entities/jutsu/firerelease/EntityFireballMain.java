/*
 * Fires a gravity-free throwable that flies straight and, on the server, releases three smaller
 * fireballs around itself once, after a few updates of flight. On impact it damages and ignites a
 * hit entity, or puts fire on the air block beside a hit block, then removes itself. The server
 * also removes it beyond 30 blocks from the thrower's starting position. Clients spawn flame
 * particles.
 */
package com.telritra.sre.entities.jutsu.firerelease;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.projectile.EntityThrowable;
import net.minecraft.init.Blocks;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

/**
 * Entity: Fireball Main Projectile
 *
 * The main fireball entity that travels in the given direction.
 * After a few ticks of flight it spawns three smaller fireballs
 * around itself that travel with the same velocity.
 */
public class EntityFireballMain extends EntityThrowable {

    /**
     * Kept only in memory; spawnAdditionalFireballs uses it as the thrower of the small fireballs
     * and does nothing while it is null.
     */
    private EntityLivingBase shootingEntity;

    /**
     * Set only by the thrower constructor; with the world-only constructor it stays null and the
     * range check is skipped.
     */
    private Vec3d startPos;
    private int spawnTimer = 0;
    private boolean hasSpawned = false;

    public EntityFireballMain(World worldIn) {
        super(worldIn);
    }

    public EntityFireballMain(World worldIn, EntityLivingBase throwerIn, double accelX, double accelY, double accelZ) {
        super(worldIn, throwerIn);
        this.shootingEntity = throwerIn;
        // The values are used directly as motion per tick.
        this.field_70159_w = accelX;
        this.field_70181_x = accelY;
        this.field_70179_y = accelZ;
        this.startPos = throwerIn.func_174791_d();
    }

    @Override
    protected void func_70184_a(RayTraceResult result) {
        if (!this.field_70170_p.field_72995_K) {
            // Damage entities on impact
            if (result.field_72308_g != null) {
                result.field_72308_g.func_70097_a(DamageSource.func_76356_a(this, this.func_85052_h()), 14.0F); // 7 hearts
                result.field_72308_g.func_70015_d(3);
            } else if (result.field_72313_a == RayTraceResult.Type.BLOCK) {
                // The block next to the face that was hit, e.g. the top face of (5, 63, 5) gives
                // (5, 64, 5); fire goes there only if it is air.
                BlockPos pos = result.func_178782_a().func_177972_a(result.field_178784_b);
                if (field_70170_p.func_175623_d(pos)) {
                    field_70170_p.func_175656_a(pos, Blocks.field_150480_ab.func_176223_P());
                }
            }

            this.func_70106_y();
        }
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();

        if (!this.field_70170_p.field_72995_K) {
            if (this.startPos != null) {
                double distance = func_174791_d().func_72438_d(startPos);
                if (distance > 30) {
                    this.func_70106_y(); // Remove after 30 blocks just in case it doesn't hit anything
                }
            }


            // Spawn the small fireballs once, after 5 ticks of flight
            if (spawnTimer >= 5 && !hasSpawned) {
                // spawnTimer starts at 0 and rises after each check, so the spawn happens on the
                // sixth server update; hasSpawned stops it from repeating.
                spawnAdditionalFireballs();
                hasSpawned = true;
                spawnTimer = 0;
            }
            spawnTimer++;

        } else {
            // Fire particle effects
            double offsetX = (field_70146_Z.nextDouble() - 0.5) * 0.2;
            double offsetY = (field_70146_Z.nextDouble() - 0.5) * 0.2;
            double offsetZ = (field_70146_Z.nextDouble() - 0.5) * 0.2;
            field_70170_p.func_175688_a(EnumParticleTypes.FLAME, field_70165_t, field_70163_u, field_70161_v, offsetX, offsetY, offsetZ);
        }
    }

    private void spawnAdditionalFireballs() {
        // The shooter is not restored after loading from disk
        if (shootingEntity == null) {
            return;
        }

        for (int i = 0; i < 3; i++) {
            // Angles of 0, 120 and 240 degrees on a 0.6 radius give X/Z offsets of (0.6, 0),
            // (-0.3, 0.52) and (-0.3, -0.52) at the main fireball's height.
            double angle = Math.toRadians(i * 120);
            double radius = 0.6;

            double spawnX = this.field_70165_t + radius * Math.cos(angle);
            double spawnZ = this.field_70161_v + radius * Math.sin(angle);
            double spawnY = this.field_70163_u;

            // Small fireballs keep the main fireball's velocity
            Vec3d velocity = new Vec3d(this.field_70159_w, this.field_70181_x, this.field_70179_y);

            EntityFireballSmall fireball = new EntityFireballSmall(field_70170_p, shootingEntity,
                    velocity.field_72450_a, velocity.field_72448_b, velocity.field_72449_c);
            fireball.func_70107_b(spawnX, spawnY, spawnZ);

            fireball.field_70159_w = velocity.field_72450_a;
            fireball.field_70181_x = velocity.field_72448_b;
            fireball.field_70179_y = velocity.field_72449_c;
            // Reached only from the server branch of the update, so the small fireballs are
            // spawned on the server.
            field_70170_p.func_72838_d(fireball);
        }
    }

    @Override
    public int func_70070_b() {
        return 15728880;
    }

    @Override
    public float func_70013_c() {
        return 1.0F;
    }

    @Override
    protected float func_70185_h() {
        // Zero gravity keeps the path a straight line at the initial velocity.
        return 0.0F;
    }
}
