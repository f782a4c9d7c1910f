/*
 * Flies a 10 by 10 thrown projectile, with func_70185_h returning 0, that sets fire near its path
 * and detonates on contact or after 250 ticks. On the non-field_72995_K side, func_70071_h_ may
 * place Blocks.field_150480_ab in a 3 by 3 pattern around it each tick. On the same side,
 * func_70184_a sets a struck entity alight for 8, damages it by 16, then calls func_72876_a with
 * 1.0F and removes the projectile. The field_72995_K side only spawns five FLAME particles per
 * tick. ticksAlive is not written to NBT, so a reloaded fireball counts from 0 again.
 */
package com.telritra.sre.entities.jutsu.firerelease;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.projectile.EntityThrowable;
import net.minecraft.init.Blocks;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.world.World;

public class EntityGreatFireball extends EntityThrowable {

    /**
     * Counted on both sides, but only the non-field_72995_K side acts on it.
     */
    private int ticksAlive = 0;
    private final int maxTicksAlive = 250;

    public EntityGreatFireball(World worldIn) {
        super(worldIn);
        this.func_70105_a(10.0F, 10.0F);
    }

    public EntityGreatFireball(World worldIn, EntityLivingBase throwerIn) {
        super(worldIn, throwerIn);
        this.func_70105_a(10.0F, 10.0F);
    }

    /**
     * The three values are written straight into field_70159_w, field_70181_x and field_70179_y
     * after the superclass constructor runs.
     */
    public EntityGreatFireball(World worldIn, EntityLivingBase throwerIn, double accelX, double accelY, double accelZ) {
        super(worldIn, throwerIn);
        this.func_70105_a(10.0F, 10.0F);
        this.field_70159_w = accelX;
        this.field_70181_x = accelY;
        this.field_70179_y = accelZ;
    }

    @Override
    protected void func_70184_a(RayTraceResult result) {
        if (!this.field_70170_p.field_72995_K) {
            // A hit with no entity still leads to the func_72876_a call and removal.
            if (result.field_72308_g != null) {
                result.field_72308_g.func_70015_d(8);
                result.field_72308_g.func_70097_a(DamageSource.func_76356_a(this, this.func_85052_h()), 16.0F);
            }

            this.field_70170_p.func_72876_a(this, this.field_70165_t, this.field_70163_u, this.field_70161_v, 1.0F, true);
            this.func_70106_y();
        }
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();

        if (!this.field_70170_p.field_72995_K) {
            int fireRadius = 1;
            for (int x = -fireRadius; x <= fireRadius; x++) {
                for (int z = -fireRadius; z <= fireRadius; z++) {
                    // Each of the 9 columns gets an independent 8% chance per tick, so about 0.72
                    // placements are attempted per tick on average.
                    if (this.field_70146_Z.nextFloat() < 0.08F) {
                        int blockX = (int)Math.floor(this.field_70165_t + x);
                        // Worked example: at y 64.3, blockY is 63. Fire goes into 64 only if 64
                        // passes func_175623_d and 63 passes func_185913_b.
                        int blockY = (int)Math.floor(this.field_70163_u - 1.0D);
                        int blockZ = (int)Math.floor(this.field_70161_v + z);

                        if (this.field_70170_p.func_175623_d(new BlockPos(blockX, blockY + 1, blockZ)) &&
                                this.field_70170_p.func_180495_p(new BlockPos(blockX, blockY, blockZ)).func_185913_b()) {
                            this.field_70170_p.func_175656_a(new BlockPos(blockX, blockY + 1, blockZ),
                                    Blocks.field_150480_ab.func_176223_P());
                        }
                    }
                }
            }
        }

        if (this.field_70170_p.field_72995_K) {
            for (int i = 0; i < 5; i++) {
                double offsetX = (this.field_70146_Z.nextDouble() - 0.5D) * 0.5D;
                double offsetY = (this.field_70146_Z.nextDouble() - 0.5D) * 0.5D;
                double offsetZ = (this.field_70146_Z.nextDouble() - 0.5D) * 0.5D;
                this.field_70170_p.func_175688_a(EnumParticleTypes.FLAME,
                        this.field_70165_t + offsetX, this.field_70163_u + offsetY, this.field_70161_v + offsetZ,
                        0.0D, 0.0D, 0.0D);
            }
        }

        this.ticksAlive++;
        // At 250 ticks the fireball calls func_72876_a with 2.5F, more than the 1.0F used on
        // impact.
        if (this.ticksAlive >= this.maxTicksAlive && !this.field_70170_p.field_72995_K) {
            this.field_70170_p.func_72876_a(this, this.field_70165_t, this.field_70163_u, this.field_70161_v, 2.5F, true);
            this.func_70106_y();
        }
    }

    @Override
    protected float func_70185_h() {
        return 0.0F;
    }

    protected float getVelocity() {
        return 0.7F;
    }

    @Override
    public void func_70014_b(NBTTagCompound compound) {
        super.func_70014_b(compound);
    }

    @Override
    public void func_70037_a(NBTTagCompound compound) {
        super.func_70037_a(compound);
    }
}
