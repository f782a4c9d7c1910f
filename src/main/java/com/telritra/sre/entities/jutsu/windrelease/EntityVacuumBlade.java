/*
 * Moves a thrown blade without gravity that passes through entities, hurting each one once. It
 * stops at blocks or once it has travelled more than RANGE from where it started. startPos is
 * captured from the thrower in the constructor and kept in NBT. Where field_72995_K is false,
 * func_70071_h_ removes the blade when it is more than 20 from startPos. On the other side,
 * func_70071_h_ only emits SWEEP_ATTACK particles. func_70184_a handles both entity and block
 * hits.
 */
package com.telritra.sre.entities.jutsu.windrelease;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.projectile.EntityThrowable;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

public class EntityVacuumBlade extends EntityThrowable {
    private static final float DAMAGE = 8.0F;
    private static final float KNOCKBACK = 3.0F;
    private static final double RANGE = 20.0D;

    private Vec3d startPos;
    /**
     * UUIDs already damaged, kept in memory only and not saved to NBT.
     */
    private final Set<UUID> hit = new HashSet<>();

    public EntityVacuumBlade(World worldIn) {
        super(worldIn);
        this.func_189654_d(true);
    }

    public EntityVacuumBlade(World worldIn, EntityLivingBase throwerIn) {
        super(worldIn, throwerIn);
        this.func_189654_d(true);
        // startPos is set only here. The world-only constructor leaves it null, and without a
        // saved StartX the range check in func_70071_h_ is skipped.
        this.startPos = throwerIn.func_174791_d();
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        if (!this.field_70170_p.field_72995_K && this.startPos != null) {
            if (this.func_174791_d().func_72438_d(this.startPos) > RANGE) {
                this.func_70106_y();
            }
        }
        if (this.field_70170_p.field_72995_K) {
            this.field_70170_p.func_175688_a(EnumParticleTypes.SWEEP_ATTACK, this.field_70165_t, this.field_70163_u, this.field_70161_v, 0.0D, 0.0D, 0.0D);
        }
    }

    @Override
    protected void func_70184_a(RayTraceResult result) {
        if (this.field_70170_p.field_72995_K) return;

        if (result.field_72308_g != null) {
            // each entity is hit at most once; the blade passes through entities
            UUID id = result.field_72308_g.func_110124_au();
            // Knockback ratios are the blade's negated horizontal motion; for example, motion +1.5
            // on X gives an xRatio of -1.5. The knockback source is the thrower when there is one,
            // and the blade otherwise.
            if (this.hit.add(id)) {
                result.field_72308_g.func_70097_a(DamageSource.func_76356_a(this, this.func_85052_h()), DAMAGE);
                if (result.field_72308_g instanceof EntityLivingBase) {
                    double xRatio = -this.field_70159_w;
                    double zRatio = -this.field_70179_y;
                    ((EntityLivingBase) result.field_72308_g).func_70653_a(this.func_85052_h() != null ? this.func_85052_h() : this, KNOCKBACK, xRatio, zRatio);
                }
            }
        } else if (result.field_72313_a == RayTraceResult.Type.BLOCK) {
            // Only a block hit removes the blade. Entity hits leave it flying.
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
        // The start position is written only when known. func_70037_a restores all three
        // coordinates only if StartX is present.
        if (this.startPos != null) {
            compound.func_74780_a("StartX", this.startPos.field_72450_a);
            compound.func_74780_a("StartY", this.startPos.field_72448_b);
            compound.func_74780_a("StartZ", this.startPos.field_72449_c);
        }
    }

    @Override
    public void func_70037_a(NBTTagCompound compound) {
        super.func_70037_a(compound);
        if (compound.func_74764_b("StartX")) {
            this.startPos = new Vec3d(compound.func_74769_h("StartX"), compound.func_74769_h("StartY"), compound.func_74769_h("StartZ"));
        }
    }
}
