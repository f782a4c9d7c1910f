/*
 * Ice projectile that flies in a straight line with no gravity. It hurts the first entity it
 * strikes and is removed on any entity or block hit, or once the server finds it more than 36
 * blocks from where its thrower stood. Only the constructor that takes a thrower records that
 * launch point, which the tick range check compares against. The client side only draws an
 * ice-fragment trail every other tick. Damage and the launch point go to NBT and are read back,
 * and getAppearScale gives renderers a 0-to-1 grow-in curve over the first four ticks.
 */
package com.telritra.sre.entities.jutsu.icerelease;

import net.minecraft.block.Block;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.projectile.EntityThrowable;
import net.minecraft.init.Blocks;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

public class EntityIcePetalSpike extends EntityThrowable {
    /**
     * Distance in blocks from startPos beyond which the server removes the spike.
     */
    private static final double MAX_RANGE = 36.0D;
    /**
     * Ticks over which getAppearScale grows the spike in, and during which it cannot hit its own
     * thrower.
     */
    private static final int APPEAR_TICKS = 4;
    private static final float DEFAULT_DAMAGE = 3.0F;

    /**
     * Stays null with the world-only constructor unless NBT supplies StartX, and then no range
     * limit applies.
     */
    private Vec3d startPos;
    private float damage = DEFAULT_DAMAGE;

    public EntityIcePetalSpike(World worldIn) {
        super(worldIn);
        this.func_189654_d(true);
        this.func_70105_a(0.28F, 0.28F);
    }

    public EntityIcePetalSpike(World worldIn, EntityLivingBase throwerIn) {
        super(worldIn, throwerIn);
        this.func_189654_d(true);
        this.func_70105_a(0.28F, 0.28F);
        this.startPos = throwerIn.func_174791_d();
    }

    /**
     * Damage below 0.1 is raised to 0.1, so a zero or negative value still hurts slightly: -2
     * becomes 0.1.
     */
    public EntityIcePetalSpike(World worldIn, EntityLivingBase throwerIn, float damage) {
        this(worldIn, throwerIn);
        this.damage = Math.max(0.1F, damage);
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();

        // Runs only on the server, after super has moved the spike this tick; returning early
        // skips the trail code.
        if (!this.field_70170_p.field_72995_K
                && this.startPos != null
                && this.func_174791_d().func_72438_d(this.startPos) > MAX_RANGE) {
            this.func_70106_y();
            return;
        }

        // Subtle trail on the client.
        if (this.field_70170_p.field_72995_K && this.field_70173_aa % 2 == 0) {
            this.field_70170_p.func_175688_a(
                    EnumParticleTypes.BLOCK_CRACK,
                    this.field_70165_t, this.field_70163_u, this.field_70161_v,
                    0.0D, 0.0D, 0.0D,
                    Block.func_176210_f(Blocks.field_150432_aD.func_176223_P())
            );
        }
    }

    @Override
    protected void func_70184_a(RayTraceResult result) {
        // Hits are resolved only on the server.
        if (this.field_70170_p.field_72995_K) {
            return;
        }

        Entity thrower = this.func_85052_h();

        if (result.field_72308_g != null) {
            // Avoid insta-hitting the thrower in the first ticks.
            if (thrower != null && result.field_72308_g == thrower && this.field_70173_aa <= APPEAR_TICKS) {
                // Touching the thrower during ticks 0 to 4 is ignored and the spike keeps flying;
                // from tick 5 on the thrower is hit like any other entity.
                return;
            }

            // A living thrower is credited through a thrown-projectile damage source; any other
            // thrower, or none, gets a fixed source with no attacker.
            if (thrower instanceof EntityLivingBase) {
                result.field_72308_g.func_70097_a(DamageSource.func_76356_a(this, thrower), this.damage);
            } else {
                result.field_72308_g.func_70097_a(DamageSource.field_76377_j, this.damage);
            }

            this.func_70106_y();
            return;
        }

        // A block hit removes the spike; other result types leave it flying.
        if (result.field_72313_a == RayTraceResult.Type.BLOCK) {
            this.func_70106_y();
        }
    }

    /**
     * Zero gravity velocity matches the no-gravity flag set in the constructors, keeping the path
     * straight.
     */
    @Override
    protected float func_70185_h() {
        return 0.0F;
    }

    public float getAppearScale(float partialTicks) {
        // Example: ticksExisted 1 and partialTicks 0 give t = 0.25, and smoothstep gives 0.0625 ×
        // 2.5 = 0.15625; from tick 4 on the clamp holds the result at 1.
        float t = (this.field_70173_aa + partialTicks) / (float) APPEAR_TICKS;
        t = Math.max(0.0F, Math.min(1.0F, t));
        return t * t * (3.0F - 2.0F * t);
    }

    @Override
    public void func_70014_b(NBTTagCompound compound) {
        super.func_70014_b(compound);
        compound.func_74776_a("Damage", this.damage);

        // The launch point is written only when known, so a spike without one reloads with no
        // range limit.
        if (this.startPos != null) {
            compound.func_74780_a("StartX", this.startPos.field_72450_a);
            compound.func_74780_a("StartY", this.startPos.field_72448_b);
            compound.func_74780_a("StartZ", this.startPos.field_72449_c);
        }
    }

    @Override
    public void func_70037_a(NBTTagCompound compound) {
        super.func_70037_a(compound);
        // A missing Damage key falls back to 3.0; a stored value is taken without the 0.1 floor.
        this.damage = compound.func_74764_b("Damage") ? compound.func_74760_g("Damage") : DEFAULT_DAMAGE;

        if (compound.func_74764_b("StartX")) {
            this.startPos = new Vec3d(
                    compound.func_74769_h("StartX"),
                    compound.func_74769_h("StartY"),
                    compound.func_74769_h("StartZ")
            );
        }
    }
}
