/*
 * A small pellet that flies until it moves more than MAX_RANGE from where it started, hits a
 * block, or hits an entity. startPos comes from the thrower when one is given, otherwise from the
 * pellet's own position on its first tick. It is saved and read back so the range check survives
 * reloads. func_70184_a deals DAMAGE to a struck entity, sparing the thrower for the first
 * SAFE_OWNER_TICKS ticks, and removes the pellet on any entity or block hit.
 */
package com.telritra.sre.entities.jutsu.magnetrelease;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.projectile.EntityThrowable;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

public class EntityIronSandPellet extends EntityThrowable {
    private static final double MAX_RANGE = 48.0D;
    /**
     * Window for ignoring hits on the thrower; it is compared with <= against field_70173_aa, so a
     * value of 2 still spares the thrower.
     */
    private static final int SAFE_OWNER_TICKS = 2;
    private static final float DAMAGE = 4.0F;

    /**
     * Origin for the range check; null until set by the thrower constructor, a saved compound or
     * the first tick.
     */
    private Vec3d startPos;

    public EntityIronSandPellet(World worldIn) {
        super(worldIn);
        func_189654_d(true);
        func_70105_a(0.16F, 0.16F);
    }

    public EntityIronSandPellet(World worldIn, EntityLivingBase throwerIn) {
        super(worldIn, throwerIn);
        func_189654_d(true);
        func_70105_a(0.16F, 0.16F);
        // Measured from the thrower rather than the spawn point, so a pellet placed ahead of its
        // thrower has less than MAX_RANGE of flight left.
        this.startPos = throwerIn != null ? throwerIn.func_174791_d() : null;
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();

        if (this.startPos == null) {
            this.startPos = func_174791_d();
        }
        // Removal happens only where field_72995_K is false; on the other side this method only
        // draws trail particles every second tick.
        if (!this.field_70170_p.field_72995_K && func_174791_d().func_72438_d(this.startPos) > MAX_RANGE) {
            this.func_70106_y();
            return;
        }
        if (this.field_70170_p.field_72995_K && this.field_70173_aa % 2 == 0) {
            this.field_70170_p.func_175688_a(EnumParticleTypes.SMOKE_NORMAL, this.field_70165_t, this.field_70163_u, this.field_70161_v, 0.0D, 0.0D, 0.0D);
            this.field_70170_p.func_175688_a(EnumParticleTypes.CRIT, this.field_70165_t, this.field_70163_u, this.field_70161_v, 0.0D, 0.0D, 0.0D);
        }
    }

    @Override
    protected void func_70184_a(RayTraceResult result) {
        if (this.field_70170_p.field_72995_K) {
            return;
        }

        // Kept as null when there is no thrower, which the hit and damage-source checks below rely
        // on.
        EntityLivingBase thrower = this.func_85052_h() instanceof EntityLivingBase ? this.func_85052_h() : null;
        if (result.field_72308_g != null) {
            // Ignore the thrower for the first few ticks after launch
            if (thrower != null && result.field_72308_g == thrower && this.field_70173_aa <= SAFE_OWNER_TICKS) {
                return;
            }
            // Without a thrower, the fallback damage source is used so the hit still lands.
            DamageSource source = thrower != null ? DamageSource.func_76356_a(this, thrower) : DamageSource.field_76377_j;
            result.field_72308_g.func_70097_a(source, DAMAGE);
            this.func_70106_y();
        } else if (result.field_72313_a == RayTraceResult.Type.BLOCK) {
            this.func_70106_y();
        }
    }

    @Override
    protected float func_70185_h() {
        // Overridden to return 0, matching the func_189654_d(true) call in both constructors.
        return 0.0F;
    }

    @Override
    public void func_70037_a(NBTTagCompound compound) {
        super.func_70037_a(compound);
        // Only StartX is tested, since func_70014_b writes all three keys together.
        if (compound.func_74764_b("StartX")) {
            this.startPos = new Vec3d(compound.func_74769_h("StartX"), compound.func_74769_h("StartY"), compound.func_74769_h("StartZ"));
        }
    }

    @Override
    public void func_70014_b(NBTTagCompound compound) {
        super.func_70014_b(compound);
        if (this.startPos != null) {
            compound.func_74780_a("StartX", this.startPos.field_72450_a);
            compound.func_74780_a("StartY", this.startPos.field_72448_b);
            compound.func_74780_a("StartZ", this.startPos.field_72449_c);
        }
    }
}
