/*
 * Sets up a lingering cloud with two tick paths. In the client branch it emits one CLOUD particle
 * per tick at a random point around itself. In the server branch it gives blindness on every fifth
 * tick to living entities in a cube of half-width radius. If harmful, it also damages entities
 * within damageRadius on every tick. It then counts duration down and calls func_70106_y once the
 * count reaches zero. Only the full constructor and the NBT reader set the four state fields, so a
 * cloud built with the world-only constructor has zero duration and ends after its first server
 * tick.
 */
package com.telritra.sre.entities.weapon;

import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.init.MobEffects;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.world.World;

public class EntitySmokeCloud extends Entity {
    /**
     * The blindness scan runs only when the tick counter is a multiple of this, so on ticks 0, 5,
     * 10 and so on.
     */
    private static final int BLINDNESS_APPLY_INTERVAL = 5;
    private static final int BLINDNESS_DURATION_TICKS = 80;
    /**
     * Each application lasts 80 ticks, which is under this 220 threshold, so blindness from these
     * clouds is always reapplied on the next scan. Only an existing effect with more than 220
     * ticks left is left alone.
     */
    private static final int BLINDNESS_REFRESH_THRESHOLD = 220;
    /**
     * Counts down once per server tick; the client branch never changes it.
     */
    private int duration;
    private float radius;
    /**
     * Half the radius when set by the constructor: radius 2.0 gives a damage box of half-width
     * 1.0.
     */
    private float damageRadius;
    private boolean harmful;

    public EntitySmokeCloud(World worldIn) {
        super(worldIn);
        this.func_70105_a(0.1F, 0.1F);
    }

    public EntitySmokeCloud(World worldIn, double x, double y, double z, int duration, float radius, boolean harmful) {
        this(worldIn);
        this.func_70107_b(x, y, z);
        this.duration = duration;
        this.radius = radius;
        this.damageRadius = radius * 0.5f;
        this.harmful = harmful;
    }

    protected void func_70088_a() {}

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        if (field_70170_p.field_72995_K) {
            // Client side particles
            for (int i = 0; i < 1; i++) {
                // Offsets spread over plus or minus radius on x and z but only half that on y.
                // With radius 2.0, x lies in [-2, 2) and y in [-1, 1).
                double offsetX = (field_70146_Z.nextDouble() - 0.5) * radius * 2.0;
                double offsetY = (field_70146_Z.nextDouble() - 0.5) * radius;
                double offsetZ = (field_70146_Z.nextDouble() - 0.5) * radius * 2.0;
                double motionX = (field_70146_Z.nextDouble() - 0.5) * 0.1;
                double motionY = 0.2 + field_70146_Z.nextDouble() * 0.1; // upward drift
                double motionZ = (field_70146_Z.nextDouble() - 0.5) * 0.1;
                field_70170_p.func_175688_a(EnumParticleTypes.CLOUD, field_70165_t + offsetX, field_70163_u + offsetY, field_70161_v + offsetZ, motionX, motionY, motionZ);
            }
        } else {
            // Server side blindness effect every 5 ticks. Only add effect if not already present for longer duration.
            if (this.field_70173_aa % BLINDNESS_APPLY_INTERVAL == 0) {
                // The box is a cube, not a sphere, so entities near its corners, up to about
                // radius times 1.73 away, are still blinded.
                List<EntityLivingBase> blindedEntities = field_70170_p.func_72872_a(EntityLivingBase.class, new net.minecraft.util.math.AxisAlignedBB(field_70165_t - radius, field_70163_u - radius, field_70161_v - radius, field_70165_t + radius, field_70163_u + radius, field_70161_v + radius));
                for (EntityLivingBase e : blindedEntities) {
                    PotionEffect activeBlindness = e.func_70660_b(MobEffects.field_76440_q);
                    if (activeBlindness == null || activeBlindness.func_76459_b() <= BLINDNESS_REFRESH_THRESHOLD) { // refresh if missing or below the threshold
                        // Amplifier 0, with both boolean flags false.
                        e.func_70690_d(new PotionEffect(MobEffects.field_76440_q, BLINDNESS_DURATION_TICKS, 0, false, false));
                    }
                }
            }
            // Unlike blindness, this runs on every server tick, dealing 2.0 per tick to each
            // entity in the inner box.
            if (harmful) {
                // Additional AoE damage within the inner radius
                List<EntityLivingBase> entities = field_70170_p.func_72872_a(EntityLivingBase.class, new net.minecraft.util.math.AxisAlignedBB(field_70165_t - damageRadius, field_70163_u - damageRadius, field_70161_v - damageRadius, field_70165_t + damageRadius, field_70163_u + damageRadius, field_70161_v + damageRadius));
                for (EntityLivingBase e : entities) {
                    e.func_70097_a(DamageSource.field_76377_j, 2.0f);
                }
            }
            duration--;
            if (duration <= 0) {
                this.func_70106_y();
            }
        }
    }

    protected void func_70037_a(NBTTagCompound compound) {
        this.duration = compound.func_74762_e("Duration");
        this.radius = compound.func_74760_g("Radius");
        // Saves without a DamageRadius key fall back to half the radius, matching the constructor.
        this.damageRadius = compound.func_74764_b("DamageRadius") ? compound.func_74760_g("DamageRadius") : this.radius * 0.5f;
        this.harmful = compound.func_74767_n("Harmful");
    }

    protected void func_70014_b(NBTTagCompound compound) {
        compound.func_74768_a("Duration", duration);
        compound.func_74776_a("Radius", radius);
        compound.func_74776_a("DamageRadius", damageRadius);
        compound.func_74757_a("Harmful", harmful);
    }
}
