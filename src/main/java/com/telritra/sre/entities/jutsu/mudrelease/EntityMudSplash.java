/*
 * Fires a small mud projectile that is removed after travelling more than 40 blocks from its
 * start, and it falls slowly under light gravity. On the server, hitting an entity deals the
 * stored damage with a Slowness and Blindness effect and removes the projectile. Hitting a block
 * just removes it. The client only shows a trail of mud and splash particles. Damage and start
 * position are saved to NBT, so the damage and range limit hold after reloading.
 */
package com.telritra.sre.entities.jutsu.mudrelease;

import net.minecraft.block.Block;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.projectile.EntityThrowable;
import net.minecraft.init.Blocks;
import net.minecraft.init.MobEffects;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

public class EntityMudSplash extends EntityThrowable {

    /**
     * Range is measured as straight-line distance from startPos. For the first 3 ticks, the
     * thrower cannot be hit.
     */
    private static final double MAX_RANGE = 40.0D;
    private static final int SAFE_OWNER_TICKS = 3;
    private static final int SLOWNESS_TICKS = 60;
    private static final int BLINDNESS_TICKS = 80;

    private Vec3d startPos;
    /**
     * Defaults to 9. The three-argument constructor clamps any lower value to at least 0.1, so
     * zero or negative input still deals a little damage.
     */
    private float damage = 9.0F;

    public EntityMudSplash(World worldIn) {
        super(worldIn);
        this.func_70105_a(0.32F, 0.32F);
    }

    public EntityMudSplash(World worldIn, EntityLivingBase throwerIn) {
        super(worldIn, throwerIn);
        this.func_70105_a(0.32F, 0.32F);
        // Range is counted from the thrower's position, not from where the projectile spawned.
        this.startPos = throwerIn != null ? throwerIn.func_174791_d() : null;
    }

    public EntityMudSplash(World worldIn, EntityLivingBase throwerIn, float damage) {
        this(worldIn, throwerIn);
        this.damage = Math.max(0.1F, damage);
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        // Instances created without a thrower, or loaded without saved start keys, measure range
        // from their position on the first tick.
        if (this.startPos == null) {
            this.startPos = this.func_174791_d();
        }

        // The check runs after the parent update, so it uses this tick's position; only the server
        // removes the projectile.
        if (!this.field_70170_p.field_72995_K && this.func_174791_d().func_72438_d(this.startPos) > MAX_RANGE) {
            this.func_70106_y();
            return;
        }

        // Particles appear on even ticks only, halving the trail density.
        if (this.field_70170_p.field_72995_K && this.field_70173_aa % 2 == 0) {
            spawnMudParticle(this.field_70165_t, this.field_70163_u, this.field_70161_v);
            this.field_70170_p.func_175688_a(EnumParticleTypes.WATER_SPLASH, this.field_70165_t, this.field_70163_u, this.field_70161_v, 0.0D, 0.0D, 0.0D, new int[0]);
        }
    }

    @Override
    protected void func_70184_a(RayTraceResult result) {
        // The hit is resolved only on the server, so damage and removal are not duplicated on the
        // client.
        if (this.field_70170_p.field_72995_K) {
            return;
        }

        // Damage is credited to the thrower when one is present; otherwise the static
        // DamageSource.field_76377_j is used.
        EntityLivingBase thrower = this.func_85052_h() instanceof EntityLivingBase ? this.func_85052_h() : null;

        if (result.field_72308_g != null) {
            // Don't hit the thrower right after launch
            if (thrower != null && result.field_72308_g == thrower && this.field_70173_aa <= SAFE_OWNER_TICKS) {
                return;
            }

            // The source names both this projectile and the thrower.
            DamageSource source = thrower != null ? DamageSource.func_76356_a(this, thrower) : DamageSource.field_76377_j;
            result.field_72308_g.func_70097_a(source, this.damage);
            if (result.field_72308_g instanceof EntityLivingBase) {
                EntityLivingBase target = (EntityLivingBase)result.field_72308_g;
                // Slowness at amplifier 1 for 60 ticks and Blindness at amplifier 0 for 80 ticks;
                // entities that are not living take damage only.
                target.func_70690_d(new PotionEffect(MobEffects.field_76421_d, SLOWNESS_TICKS, 1, false, true));
                target.func_70690_d(new PotionEffect(MobEffects.field_76440_q, BLINDNESS_TICKS, 0, false, true));
            }
            this.func_70106_y();
            return;
        }

        // Block hits remove the projectile without any effect.
        if (result.field_72313_a == RayTraceResult.Type.BLOCK) {
            this.func_70106_y();
        }
    }

    @Override
    protected float func_70185_h() {
        return 0.03F;
    }

    private void spawnMudParticle(double x, double y, double z) {
        this.field_70170_p.func_175688_a(EnumParticleTypes.BLOCK_CRACK, x, y, z, 0.0D, 0.0D, 0.0D, new int[]{Block.func_176210_f(Blocks.field_150346_d.func_176223_P())});
    }

    @Override
    public void func_70037_a(NBTTagCompound compound) {
        super.func_70037_a(compound);
        // A save without a Damage key restores the default 9 rather than 0.
        this.damage = compound.func_74764_b("Damage") ? compound.func_74760_g("Damage") : 9.0F;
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
