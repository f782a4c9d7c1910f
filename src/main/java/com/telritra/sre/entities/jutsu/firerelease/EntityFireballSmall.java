/*
 * A gravity-free throwable that flies straight at the velocity it is given. On the server it
 * damages and ignites an entity it hits, or sets fire beside a block it hits, then removes itself.
 * The server also removes it once it is over 30 blocks from the thrower's position at creation,
 * and clients spawn a flame particle on each update.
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
 * Entity: Fireball Small Projectile
 *
 * A smaller fireball spawned by the main fireball. It travels in a
 * straight line and damages and ignites whatever it hits.
 */
public class EntityFireballSmall extends EntityThrowable {

    private Vec3d startPos;

    public EntityFireballSmall(World worldIn) {
        super(worldIn);
    }

    public EntityFireballSmall(World worldIn, EntityLivingBase throwerIn, double accelX, double accelY, double accelZ) {
        super(worldIn, throwerIn);
        this.field_70159_w = accelX;
        this.field_70181_x = accelY;
        this.field_70179_y = accelZ;
        // The range is measured from the thrower's position, not from where this fireball is later
        // placed.
        this.startPos = throwerIn.func_174791_d();
    }

    @Override
    protected void func_70184_a(RayTraceResult result) {
        if (!this.field_70170_p.field_72995_K) {
            // Damage entities on impact
            if (result.field_72308_g != null) {
                // The damage is credited to the thrower through a thrown-projectile source, then
                // the target burns for 3 seconds.
                result.field_72308_g.func_70097_a(DamageSource.func_76356_a(this, this.func_85052_h()), 10.0F); // 5 hearts
                result.field_72308_g.func_70015_d(3);
            } else if (result.field_72313_a == RayTraceResult.Type.BLOCK) {
                BlockPos pos = result.func_178782_a().func_177972_a(result.field_178784_b);
                // Fire only ever replaces air on the block next to the hit face.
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
        } else {
            // Fire particle effects
            double offsetX = (field_70146_Z.nextDouble() - 0.5) * 0.2;
            double offsetY = (field_70146_Z.nextDouble() - 0.5) * 0.2;
            double offsetZ = (field_70146_Z.nextDouble() - 0.5) * 0.2;
            field_70170_p.func_175688_a(EnumParticleTypes.FLAME, field_70165_t, field_70163_u, field_70161_v, offsetX, offsetY, offsetZ);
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
        // No gravity, so the path stays a straight line.
        return 0.0F;
    }
}
