/*
 * A thrown projectile that deals a stored damage value to the first entity it hits and is removed
 * on any entity or block impact, both handled only on the server. The server also removes it once
 * it is more than 64 blocks from its start point. On the client it spawns crit and smoke particles
 * every other tick. Hits on the thrower during the first ticks are ignored so the shot does not
 * strike its caster as it leaves. Damage and start point are saved and reloaded, so the range cap
 * survives a reload.
 */
package com.telritra.sre.entities.jutsu.steelrelease;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.projectile.EntityThrowable;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

/**
 * Gravity-free steel projectile.
 * It ignores hits on its caster during its first few ticks and expires
 * once it has travelled beyond its maximum range.
 */
public class EntitySteelProjectile extends EntityThrowable {

    /**
     * Compared with the distance between the current and start positions, so vertical travel
     * counts toward the cap as well as horizontal.
     */
    private static final double MAX_RANGE = 64.0;
    /**
     * The test uses <=, so the caster is still ignored at a tick count of exactly 3.
     */
    private static final int SAFE_OWNER_TICKS = 3;
    private static final float KNOCKBACK = 1.25F;

    /**
     * Null until the thrower constructor, a load or the first tick sets it; the one-argument
     * constructor therefore measures range from where the projectile first updates.
     */
    private Vec3d startPos;
    /**
     * Default of 14, which the read method also falls back to when the saved tag lacks a Damage
     * key.
     */
    private float damage = 14.0F;

    public EntitySteelProjectile(World worldIn) {
        super(worldIn);
        this.func_189654_d(true);
        this.func_70105_a(0.36F, 0.36F);
    }

    public EntitySteelProjectile(World worldIn, EntityLivingBase throwerIn) {
        super(worldIn, throwerIn);
        this.func_189654_d(true);
        this.func_70105_a(0.36F, 0.36F);
        this.startPos = throwerIn != null ? throwerIn.func_174791_d() : null;
    }

    public EntitySteelProjectile(World worldIn, EntityLivingBase throwerIn, float damage) {
        this(worldIn, throwerIn);
        // Clamped to at least 0.1, so passing -5 or 0 stores 0.1 rather than a non-positive
        // damage.
        this.damage = Math.max(0.1F, damage);
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();

        if (startPos == null) {
            startPos = this.func_174791_d();
        }

        // Server-side range cap.
        if (!field_70170_p.field_72995_K && this.func_174791_d().func_72438_d(startPos) > MAX_RANGE) {
            this.func_70106_y();
            return;
        }

        // Client only, and only on even tick counts, so particles appear on alternate ticks.
        if (field_70170_p.field_72995_K && this.field_70173_aa % 2 == 0) {
            field_70170_p.func_175688_a(EnumParticleTypes.CRIT, field_70165_t, field_70163_u, field_70161_v, 0.0D, 0.0D, 0.0D);
            field_70170_p.func_175688_a(EnumParticleTypes.SMOKE_NORMAL, field_70165_t, field_70163_u, field_70161_v, 0.0D, 0.0D, 0.0D);
        }
    }

    @Override
    protected void func_70184_a(RayTraceResult result) {
        // All impact effects, including removal, happen on the server; the client returns without
        // acting.
        if (field_70170_p.field_72995_K) {
            return;
        }

        // A null thrower selects the fallback damage source below and skips knockback.
        EntityLivingBase thrower = this.func_85052_h() instanceof EntityLivingBase ? this.func_85052_h() : null;

        if (result.field_72308_g != null) {
            // Ignore the caster during the first few ticks.
            if (thrower != null && result.field_72308_g == thrower && this.field_70173_aa <= SAFE_OWNER_TICKS) {
                return;
            }

            // With a thrower, the damage is attributed to this projectile and its thrower; without
            // one, a fixed source from DamageSource is used.
            DamageSource source = thrower != null ? DamageSource.func_76356_a(this, thrower)
                    : DamageSource.field_76377_j;

            // Knockback is applied only when the attack call reports success.
            boolean hit = result.field_72308_g.func_70097_a(source, damage);
            if (hit && thrower != null && result.field_72308_g instanceof EntityLivingBase) {
                EntityLivingBase target = (EntityLivingBase) result.field_72308_g;
                // Horizontal offset from target to thrower, passed as the knockback direction with
                // strength 1.25.
                double dx = thrower.field_70165_t - target.field_70165_t;
                double dz = thrower.field_70161_v - target.field_70161_v;
                target.func_70653_a(thrower, KNOCKBACK, dx, dz);
            }

            // Any entity hit past the caster check consumes the projectile, even when the damage
            // was refused.
            this.func_70106_y();
            return;
        }

        // Only block hits remove it here; other result types leave it flying.
        if (result.field_72313_a == RayTraceResult.Type.BLOCK) {
            this.func_70106_y();
        }
    }

    @Override
    protected float func_70185_h() {
        // Returns zero for the parent's per-tick vertical value, matching the gravity-free
        // behaviour in the class comment.
        return 0.0F;
    }

    @Override
    public void func_70037_a(NBTTagCompound compound) {
        super.func_70037_a(compound);
        // A missing Damage key resets to 14 rather than keeping the constructed value.
        this.damage = compound.func_74764_b("Damage") ? compound.func_74760_g("Damage") : 14.0F;
        // Only StartX is checked; the write method always stores all three coordinates together.
        if (compound.func_74764_b("StartX")) {
            this.startPos = new Vec3d(compound.func_74769_h("StartX"), compound.func_74769_h("StartY"), compound.func_74769_h("StartZ"));
        }
    }

    @Override
    public void func_70014_b(NBTTagCompound compound) {
        super.func_70014_b(compound);
        compound.func_74776_a("Damage", this.damage);
        // When startPos is unknown, nothing is saved, and after a load the next tick restarts
        // range measurement from the current position.
        if (startPos != null) {
            compound.func_74780_a("StartX", startPos.field_72450_a);
            compound.func_74780_a("StartY", startPos.field_72448_b);
            compound.func_74780_a("StartZ", startPos.field_72449_c);
        }
    }
}
