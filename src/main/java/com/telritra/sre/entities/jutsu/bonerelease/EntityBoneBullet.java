/*
 * Fires a small bone projectile with no gravity. It damages the first entity it strikes, and it is
 * removed on any entity or block hit or once it is more than 56 blocks from its starting point.
 * The constructors set size, gravity and damage. The tick update enforces the range and draws a
 * client trail, and the impact handler acts only on the server. Damage and start point are saved
 * to NBT, so a reloaded bullet keeps its range limit.
 */
package com.telritra.sre.entities.jutsu.bonerelease;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.projectile.EntityThrowable;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

public class EntityBoneBullet extends EntityThrowable {
    /**
     * Range limit in blocks, measured as straight-line distance from startPos.
     */
    private static final double MAX_RANGE = 56.0D;
    /**
     * Within this many ticks of spawning, hits on the thrower are ignored so the bullet does not
     * strike whoever fired it.
     */
    private static final int SAFE_OWNER_TICKS = 3;

    private Vec3d startPos;
    private float damage;

    public EntityBoneBullet(World worldIn) {
        super(worldIn);
        this.damage = 5.0F;
        this.func_189654_d(true);
        this.func_70105_a(0.14F, 0.14F);
    }

    public EntityBoneBullet(World worldIn, EntityLivingBase throwerIn) {
        super(worldIn, throwerIn);
        this.damage = 5.0F;
        this.func_189654_d(true);
        this.func_70105_a(0.14F, 0.14F);
        // Range is measured from the thrower's position; with no thrower, the first tick fills it
        // in.
        this.startPos = throwerIn != null ? throwerIn.func_174791_d() : null;
    }

    public EntityBoneBullet(World worldIn, EntityLivingBase throwerIn, float damage) {
        this(worldIn, throwerIn);
        // Clamps damage to at least 0.1, so for example -3 becomes 0.1.
        this.damage = Math.max(0.1F, damage);
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        // A bullet with no recorded start measures from where it is after this tick's move.
        if (this.startPos == null) {
            this.startPos = this.func_174791_d();
        }

        // Server-only range check; at 56.5 blocks from startPos, for example, the bullet is
        // removed and the trail step is skipped.
        if (!this.field_70170_p.field_72995_K && this.func_174791_d().func_72438_d(this.startPos) > MAX_RANGE) {
            this.func_70106_y();
            return;
        }

        // Client trail: two particles on every even tick.
        if (this.field_70170_p.field_72995_K && this.field_70173_aa % 2 == 0) {
            this.field_70170_p.func_175688_a(EnumParticleTypes.CRIT, this.field_70165_t, this.field_70163_u, this.field_70161_v, 0.0D, 0.0D, 0.0D);
            this.field_70170_p.func_175688_a(EnumParticleTypes.SNOWBALL, this.field_70165_t, this.field_70163_u, this.field_70161_v, 0.0D, 0.0D, 0.0D);
        }
    }

    @Override
    protected void func_70184_a(RayTraceResult result) {
        if (this.field_70170_p.field_72995_K) {
            return;
        }

        // The thrower is used both to spare it during the first ticks and to credit it for the
        // damage; without one, the hit uses a generic damage source.
        EntityLivingBase thrower = this.func_85052_h() instanceof EntityLivingBase ? this.func_85052_h() : null;
        if (result.field_72308_g != null) {
            if (thrower != null && result.field_72308_g == thrower && this.field_70173_aa <= SAFE_OWNER_TICKS) {
                return;
            }

            DamageSource source = thrower != null ? DamageSource.func_76356_a(this, thrower) : DamageSource.field_76377_j;
            result.field_72308_g.func_70097_a(source, this.damage);
            this.func_70106_y();
            return;
        }

        // A block hit only removes the bullet; the block itself is untouched.
        if (result.field_72313_a == RayTraceResult.Type.BLOCK) {
            this.func_70106_y();
        }
    }

    @Override
    protected float func_70185_h() {
        // No downward pull each tick, so the bullet keeps a straight path.
        return 0.0F;
    }

    @Override
    public void func_70037_a(NBTTagCompound compound) {
        super.func_70037_a(compound);
        // Missing Damage falls back to 5; startPos is restored only when StartX exists, and the
        // write method stores all three coordinates together.
        this.damage = compound.func_74764_b("Damage") ? compound.func_74760_g("Damage") : 5.0F;
        if (compound.func_74764_b("StartX")) {
            this.startPos = new Vec3d(compound.func_74769_h("StartX"), compound.func_74769_h("StartY"), compound.func_74769_h("StartZ"));
        }
    }

    @Override
    public void func_70014_b(NBTTagCompound compound) {
        super.func_70014_b(compound);
        compound.func_74776_a("Damage", this.damage);
        if (this.startPos != null) {
            compound.func_74780_a("StartX", this.startPos.field_72450_a);
            compound.func_74780_a("StartY", this.startPos.field_72448_b);
            compound.func_74780_a("StartZ", this.startPos.field_72449_c);
        }
    }
}
