/*
 * Keeps an area around the point where it was created. The area grows over the first 20 updates to
 * its full radius and gives living entities inside a potion effect on each server update, until a
 * countdown runs out. The server keeps radius and countdown in fields and mirrors both into synced
 * values; the client takes the radius from the synced value and only draws splash particles. The
 * owner and the owner's shadow clones are left out.
 */
package com.telritra.sre.entities.jutsu.waterrelease;

import com.telritra.sre.entities.jutsu.clonejutsu.EntityShadowClone;

import java.util.List;
import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.MobEffects;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.world.World;

public class EntitySyrupField extends Entity {

    private UUID ownerId;
    /**
     * Number of updates the radius takes to reach full size. For example, with radius 8 at age 5
     * the active radius is 8 × 5/20 = 2.
     */
    private static final int GROW_TIME = 20;

    private static final DataParameter<Float> RADIUS = EntityDataManager.func_187226_a(EntitySyrupField.class, DataSerializers.field_187193_c);
    private static final DataParameter<Integer> DURATION = EntityDataManager.func_187226_a(EntitySyrupField.class, DataSerializers.field_187192_b);

    /**
     * Full radius on the server; the client uses the synced RADIUS instead.
     */
    private float maxRadius;
    /**
     * Remaining server updates. It drops by one each server update and the entity is removed at 0
     * or below, so a duration of 0 ends after the first update.
     */
    private int lifeTicks;

    public EntitySyrupField(World worldIn) {
        super(worldIn);
        func_70105_a(0.1f, 0.1f);
        this.maxRadius = 0.0f;
        this.lifeTicks = 0;
    }

    public EntitySyrupField(World world, EntityPlayer owner, float radius, int duration) {
        this(world);
        this.ownerId = owner.func_110124_au();
        func_70107_b(owner.field_70165_t, owner.field_70163_u, owner.field_70161_v);
        this.maxRadius = radius;
        this.lifeTicks = duration;
        // Synced so the client has the full radius for its particles.
        func_184212_Q().func_187227_b(RADIUS, radius);
        func_184212_Q().func_187227_b(DURATION, duration);
    }

    @Override
    protected void func_70088_a() {
        this.field_70180_af.func_187214_a(RADIUS, 0.0f);
        this.field_70180_af.func_187214_a(DURATION, 0);
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();

        float radius = this.field_70170_p.field_72995_K
                ? this.field_70180_af.func_187225_a(RADIUS)
                : maxRadius;
        // Growth follows the entity's age counter and is capped at 1 once GROW_TIME updates have
        // passed.
        float progress = Math.min((float) this.field_70173_aa / (float) GROW_TIME, 1.0f);
        float currentRadius = radius * progress;

        if (this.field_70170_p.field_72995_K) {
            // 20 particles per update at a random angle and distance within the current radius,
            // just above the entity's height.
            for (int i = 0; i < 20; i++) {
                double angle = this.field_70146_Z.nextDouble() * Math.PI * 2;
                double dist = this.field_70146_Z.nextDouble() * currentRadius;
                double x = this.field_70165_t + dist * Math.cos(angle);
                double z = this.field_70161_v + dist * Math.sin(angle);
                this.field_70170_p.func_175688_a(EnumParticleTypes.WATER_SPLASH, x, this.field_70163_u + 0.1, z, 0.0, 0.0, 0.0);
            }
        } else {
            // Square box of ±currentRadius on x and z, reaching from 1 below to 2 above the
            // entity.
            AxisAlignedBB box = new AxisAlignedBB(
                    this.field_70165_t - currentRadius,
                    this.field_70163_u - 1.0,
                    this.field_70161_v - currentRadius,
                    this.field_70165_t + currentRadius,
                    this.field_70163_u + 2.0,
                    this.field_70161_v + currentRadius
            );
            List<EntityLivingBase> entities = this.field_70170_p.func_72872_a(EntityLivingBase.class, box);
            for (EntityLivingBase target : entities) {
                // Skips the owner; with no owner UUID this equals check is false, so no one is
                // skipped here.
                if (target.func_110124_au().equals(this.ownerId)) {
                    continue;
                }
                // Clones whose owner has the same UUID are spared too.
                if (target instanceof EntityShadowClone) {
                    EntityShadowClone clone = (EntityShadowClone) target;
                    if (clone.getOwner() != null && clone.getOwner().func_110124_au().equals(this.ownerId)) {
                        continue;
                    }
                }
                // A new effect of length 40 and amplifier 1 is given on every server update that
                // the target spends in the box.
                target.func_70690_d(new PotionEffect(MobEffects.field_76421_d, 40, 1));
            }
            this.lifeTicks--;
            // Mirrors the countdown into the synced value.
            this.field_70180_af.func_187227_b(DURATION, this.lifeTicks);
            if (this.lifeTicks <= 0) {
                func_70106_y();
            }
        }
    }

    @Override
    protected void func_70037_a(NBTTagCompound compound) {
        if (compound.func_186855_b("Owner")) {
            this.ownerId = compound.func_186857_a("Owner");
        }
        this.lifeTicks = compound.func_74762_e("Duration");
        this.maxRadius = compound.func_74760_g("Radius");
        this.field_70180_af.func_187227_b(DURATION, this.lifeTicks);
        this.field_70180_af.func_187227_b(RADIUS, this.maxRadius);
    }

    @Override
    protected void func_70014_b(NBTTagCompound compound) {
        if (this.ownerId != null) {
            compound.func_186854_a("Owner", this.ownerId);
        }
        compound.func_74768_a("Duration", this.lifeTicks);
        compound.func_74776_a("Radius", this.maxRadius);
    }
}
