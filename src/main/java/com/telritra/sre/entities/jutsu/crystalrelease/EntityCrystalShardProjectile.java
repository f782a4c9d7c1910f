/*
 * Shard projectile that flies without gravity and carries a damage value set at construction. On
 * the server it is removed once it is more than 56 blocks from its start point; on the client it
 * leaves a coloured particle every other tick. An entity hit deals the stored damage and removes
 * the shard, except that the thrower is passed through for the first few ticks; a block hit also
 * removes it. Damage and start point are saved to NBT so range tracking survives a reload.
 */
package com.telritra.sre.entities.jutsu.crystalrelease;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.projectile.EntityThrowable;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

public class EntityCrystalShardProjectile extends EntityThrowable {

    /**
     * Range is a straight-line distance from the start point, not the distance travelled.
     */
    private static final double MAX_RANGE = 56.0D;
    private static final int SAFE_OWNER_TICKS = 3;
    private static final int APPEAR_TICKS = 3;
    private static final float DEFAULT_DAMAGE = 8.0F;

    private Vec3d startPos;
    private float damage = DEFAULT_DAMAGE;

    public EntityCrystalShardProjectile(World worldIn) {
        super(worldIn);
        // Gravity is disabled here and getGravityVelocity also returns 0, so the flight path stays
        // straight.
        this.func_189654_d(true);
        this.func_70105_a(0.24F, 0.24F);
    }

    public EntityCrystalShardProjectile(World worldIn, EntityLivingBase throwerIn) {
        super(worldIn, throwerIn);
        this.func_189654_d(true);
        this.func_70105_a(0.24F, 0.24F);
        // The start point is the thrower's position at construction.
        this.startPos = throwerIn.func_174791_d();
    }

    public EntityCrystalShardProjectile(World worldIn, EntityLivingBase throwerIn, float damage) {
        this(worldIn, throwerIn);
        // Damage is floored at 0.1 for this constructor only.
        this.damage = Math.max(0.1F, damage);
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();

        // The start point is null after the world-only constructor, or after a load without
        // StartX. In that case range counts from the first ticked position.
        if (this.startPos == null) {
            this.startPos = this.func_174791_d();
        }

        if (!this.field_70170_p.field_72995_K
                && this.func_174791_d().func_72438_d(this.startPos) > MAX_RANGE) {
            this.func_70106_y();
            return;
        }

        if (this.field_70170_p.field_72995_K && this.field_70173_aa % 2 == 0) {
            // The three speed arguments are read as a colour by the redstone particle.
            this.field_70170_p.func_175688_a(EnumParticleTypes.REDSTONE,
                    this.field_70165_t, this.field_70163_u, this.field_70161_v,
                    1.0D, 0.52D, 0.86D, new int[0]);
        }
    }

    @Override
    protected void func_70184_a(RayTraceResult result) {
        // Impacts are resolved only on the server.
        if (this.field_70170_p.field_72995_K) {
            return;
        }

        Entity thrower = this.func_85052_h();

        if (result.field_72308_g != null) {
            // Hitting the thrower at ages 0–3 returns without removal, so a shard spawned inside
            // its thrower keeps flying.
            if (thrower != null
                    && result.field_72308_g == thrower
                    && this.field_70173_aa <= SAFE_OWNER_TICKS) {
                return;
            }

            // A living thrower is credited as the attacker with the shard as the direct source;
            // otherwise a static damage source with no attacker is used.
            if (thrower instanceof EntityLivingBase) {
                result.field_72308_g.func_70097_a(
                        DamageSource.func_76356_a(this, thrower),
                        this.damage
                );
            } else {
                result.field_72308_g.func_70097_a(
                        DamageSource.field_76377_j,
                        this.damage
                );
            }
            this.func_70106_y();
            return;
        }

        // Other result types leave the shard alive.
        if (result.field_72313_a == RayTraceResult.Type.BLOCK) {
            this.func_70106_y();
        }
    }

    @Override
    protected float func_70185_h() {
        return 0.0F;
    }

    /**
     * Eases in over 3 ticks with no fade-out. Example: at age 1.5, t = 0.5 and the scale is 0.5.
     */
    public float getAppearScale(float partialTicks) {
        float t = (this.field_70173_aa + partialTicks) / (float) APPEAR_TICKS;
        t = Math.max(0.0F, Math.min(1.0F, t));
        return t * t * (3.0F - 2.0F * t);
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

    @Override
    public void func_70037_a(NBTTagCompound compound) {
        super.func_70037_a(compound);
        // Loaded damage falls back to 8 when absent and is not re-floored at 0.1.
        this.damage = compound.func_74764_b("Damage") ? compound.func_74760_g("Damage") : DEFAULT_DAMAGE;
        // The saved start point is restored only when StartX is present.
        if (compound.func_74764_b("StartX")) {
            this.startPos = new Vec3d(compound.func_74769_h("StartX"), compound.func_74769_h("StartY"), compound.func_74769_h("StartZ"));
        }
    }
}
