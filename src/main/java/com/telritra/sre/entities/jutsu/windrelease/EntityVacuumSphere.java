/*
 * Moves a 1×1 thrown sphere without gravity that shows a shell of CLOUD particles and is used up
 * on its first impact. Where field_72995_K is true, each call of func_70071_h_ places 20 particles
 * at random angles 0.5 from the centre. Where it is false, func_70184_a damages and knocks back
 * any entity hit, then removes the sphere for entity and block hits alike.
 */
package com.telritra.sre.entities.jutsu.windrelease;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.projectile.EntityThrowable;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.world.World;

public class EntityVacuumSphere extends EntityThrowable {
    private static final float DAMAGE = 10.0F;
    private static final float KNOCKBACK = 3.0F;

    public EntityVacuumSphere(World worldIn) {
        super(worldIn);
        this.func_189654_d(true);
        this.func_70105_a(1.0F, 1.0F);
    }

    public EntityVacuumSphere(World worldIn, EntityLivingBase throwerIn) {
        super(worldIn, throwerIn);
        this.func_189654_d(true);
        this.func_70105_a(1.0F, 1.0F);
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        if (this.field_70170_p.field_72995_K) {
            double radius = 0.5D;
            for (int i = 0; i < 20; i++) {
                // theta spans 0 to 2π and phi spans 0 to π, and these spherical coordinates put
                // every point 0.5 from the centre. For example, phi = 0 gives the point directly
                // above, at y + 0.5.
                double theta = field_70146_Z.nextDouble() * Math.PI * 2.0D;
                double phi = field_70146_Z.nextDouble() * Math.PI;

                double x = this.field_70165_t + radius * Math.sin(phi) * Math.cos(theta);
                double y = this.field_70163_u + radius * Math.cos(phi);
                double z = this.field_70161_v + radius * Math.sin(phi) * Math.sin(theta);

                this.field_70170_p.func_175688_a(EnumParticleTypes.CLOUD, x, y, z, 0.0D, 0.0D, 0.0D);
            }
        }
    }

    @Override
    protected void func_70184_a(RayTraceResult result) {
        if (this.field_70170_p.field_72995_K) return;

        if (result.field_72308_g != null) {
            // The damage source names both the sphere and its thrower. Knockback uses the negated
            // horizontal motion as its ratios and falls back to the sphere itself as the source
            // when there is no thrower.
            result.field_72308_g.func_70097_a(DamageSource.func_76356_a(this, this.func_85052_h()), DAMAGE);
            if (result.field_72308_g instanceof EntityLivingBase) {
                double xRatio = -this.field_70159_w;
                double zRatio = -this.field_70179_y;
                ((EntityLivingBase) result.field_72308_g).func_70653_a(this.func_85052_h() != null ? this.func_85052_h() : this, KNOCKBACK, xRatio, zRatio);
            }
        }

        // The sphere is removed on any impact, entity or not, so each sphere hits at most one
        // target.
        this.func_70106_y();
    }

    @Override
    protected float func_70185_h() {
        return 0.0F;
    }

    /**
     * Both NBT overrides only delegate to the superclass, because the sphere adds no state of its
     * own.
     */
    @Override
    public void func_70014_b(NBTTagCompound compound) {
        super.func_70014_b(compound);
    }

    @Override
    public void func_70037_a(NBTTagCompound compound) {
        super.func_70037_a(compound);
    }
}
