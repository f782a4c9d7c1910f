/*
 * Creates a fixed spherical fire blast centred on a given point, by default just above the middle
 * of the owner's height. At update 6, the server hits, once, each living entity whose mid-height
 * point lies within 5 blocks of that centre. Each target hit gets damage, a 360-tick Amaterasu
 * burn marked in its entity data, and knockback that weakens with distance. The blast does not
 * move after it is spawned. The client draws smoke on a spherical shell that expands with
 * getProgress (0→1 over 9 ticks). getFade drops to 0 over the last 10 of the 34 updates.
 */
package com.telritra.sre.entities.jutsu.infernorelease;

import com.telritra.sre.core.ModNetwork;
import com.telritra.sre.network.jutsu.MessageAmaterasuBurnSync;

import java.util.List;
import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

public class EntityInfernoKagutsuchiPorcupine extends Entity {
    private static final int MAX_TICKS = 34;
    private static final int DAMAGE_TICK = 6;
    private static final int AMATERASU_BURN_TICKS = 360;
    private static final double DAMAGE_RADIUS = 5.0D;
    private static final float DAMAGE = 42.0F;
    private static final double KNOCKBACK = 0.92D;

    private UUID ownerId;
    private int lifeTicks;
    private boolean appliedDamage;

    public EntityInfernoKagutsuchiPorcupine(World worldIn) {
        super(worldIn);
        // The bounding box is 10 by 10. It is used as the base for the damage query below.
        this.func_70105_a(10.0F, 10.0F);
    }

    public EntityInfernoKagutsuchiPorcupine(World worldIn, EntityPlayer owner) {
        // The default centre is the owner's position lifted by 55% of the owner's height.
        this(worldIn, owner, owner.func_174791_d().func_72441_c(0.0D, owner.field_70131_O * 0.55D, 0.0D));
    }

    public EntityInfernoKagutsuchiPorcupine(World worldIn, EntityPlayer owner, Vec3d center) {
        this(worldIn);
        this.ownerId = owner.func_110124_au();
        this.func_70107_b(center.field_72450_a, center.field_72448_b, center.field_72449_c);
    }

    @Override
    protected void func_70088_a() {
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        this.lifeTicks++;

        // The owner is looked up on each update, but only to attribute damage; the blast itself
        // never moves.
        EntityPlayer owner = this.getOwner();
        if (this.field_70170_p.field_72995_K) {
            this.spawnParticles();
        } else if (!this.appliedDamage && this.lifeTicks >= DAMAGE_TICK) {
            this.appliedDamage = true;
            this.applyDamage(owner);
        }

        if (this.lifeTicks >= MAX_TICKS) {
            this.func_70106_y();
        }
    }

    private void applyDamage(EntityPlayer owner) {
        // The bounding box spans from the base up 10 blocks, so growing it by 5 gives a 20-wide
        // box from 5 below to 15 above the centre. The distance check below does the real
        // filtering.
        AxisAlignedBB area = this.func_174813_aQ().func_186662_g(DAMAGE_RADIUS);
        List<EntityLivingBase> targets = this.field_70170_p.func_175647_a(EntityLivingBase.class, area, entity -> entity.func_70089_S());

        for (EntityLivingBase target : targets) {
            if (this.ownerId != null && target.func_110124_au().equals(this.ownerId)) {
                continue;
            }

            double dx = target.field_70165_t - this.field_70165_t;
            // dy is measured from the target's mid-height, so a tall target counts by its middle
            // rather than its feet.
            double dy = target.field_70163_u + target.field_70131_O * 0.5D - this.field_70163_u;
            double dz = target.field_70161_v - this.field_70161_v;
            double distSq = dx * dx + dy * dy + dz * dz;
            // For example, a target at dx = dy = dz = 3 gives 27, which exceeds 25, so it is
            // skipped.
            if (distSq > DAMAGE_RADIUS * DAMAGE_RADIUS) {
                continue;
            }

            if (owner != null) {
                target.func_70097_a(DamageSource.func_76365_a(owner), DAMAGE);
            } else {
                target.func_70097_a(DamageSource.field_76370_b, DAMAGE);
            }
            igniteAmaterasu(target);

            double len = Math.sqrt(distSq);
            if (len > 0.0001D) {
                // Knockback strength is 0.92 × (1 - min(0.55, len / 8)). At len 2 it is 0.69. From
                // len 4.4 on, it stays at its floor of 0.414.
                double strength = KNOCKBACK * (1.0D - Math.min(0.55D, len / (DAMAGE_RADIUS * 1.6D)));
                target.field_70159_w += (dx / len) * strength;
                // Upward speed becomes at least 0.28, plus up to 0.32 more for targets above the
                // centre. A target straight above gets 0.6, and targets below get 0.28.
                target.field_70181_x = Math.max(target.field_70181_x, 0.28D + Math.max(0.0D, dy / len) * 0.32D);
                target.field_70179_y += (dz / len) * strength;
            }
            // The motion-changed flag is set even when the zero-length case skipped the push.
            target.field_70133_I = true;
        }
    }

    private void igniteAmaterasu(EntityLivingBase target) {
        long burnUntil = this.field_70170_p.func_82737_E() + AMATERASU_BURN_TICKS;
        target.getEntityData().func_74772_a("sreAmaterasuBurnUntil", burnUntil);
        target.getEntityData().func_74772_a("sreAmaterasuNextDamageAt", this.field_70170_p.func_82737_E() + 20L);

        MessageAmaterasuBurnSync sync = new MessageAmaterasuBurnSync(target.func_145782_y(), burnUntil);
        ModNetwork.INSTANCE.sendToAllTracking(sync, target);
        if (target instanceof EntityPlayerMP) {
            ModNetwork.sendTo(sync, (EntityPlayerMP)target);
        }
    }

    private void spawnParticles() {
        // After update 18, about half of the updates skip spawning smoke.
        if (this.lifeTicks > MAX_TICKS - 16 && this.field_70146_Z.nextBoolean()) {
            return;
        }
        float progress = this.getProgress(0.0F);
        // The shell radius grows from 0.65 to 3.75 as progress reaches 1, which happens at tick 9.
        double radius = 0.65D + progress * (DAMAGE_RADIUS - 1.9D);
        for (int i = 0; i < 5; i++) {
            double yaw = this.field_70146_Z.nextDouble() * Math.PI * 2.0D;
            // Pitch is limited to ±0.325π, so particles stay away from the top and bottom poles of
            // the shell.
            double pitch = (this.field_70146_Z.nextDouble() - 0.5D) * Math.PI * 0.65D;
            double cosPitch = Math.cos(pitch);
            double x = this.field_70165_t + Math.cos(yaw) * cosPitch * radius;
            double y = this.field_70163_u + Math.sin(pitch) * radius;
            double z = this.field_70161_v + Math.sin(yaw) * cosPitch * radius;
            this.field_70170_p.func_175688_a(EnumParticleTypes.SMOKE_LARGE, x, y, z, 0.0D, 0.04D, 0.0D, new int[0]);
        }
    }

    private EntityPlayer getOwner() {
        return this.ownerId != null ? this.field_70170_p.func_152378_a(this.ownerId) : null;
    }

    public float getProgress(float partialTicks) {
        return MathHelper.func_76131_a(((float) this.lifeTicks + partialTicks) / 9.0F, 0.0F, 1.0F);
    }

    public float getFade(float partialTicks) {
        float age = (float) this.lifeTicks + partialTicks;
        if (age <= MAX_TICKS - 10) {
            return 1.0F;
        }
        // The fade stays at 1 up to age 24, then falls linearly to 0 at age 34; for example, age
        // 29 gives 0.5.
        return MathHelper.func_76131_a((MAX_TICKS - age) / 10.0F, 0.0F, 1.0F);
    }

    public double getDamageRadius() {
        return DAMAGE_RADIUS;
    }

    @Override
    protected void func_70037_a(NBTTagCompound compound) {
        if (compound.func_186855_b("Owner")) {
            this.ownerId = compound.func_186857_a("Owner");
        }
        this.lifeTicks = compound.func_74762_e("LifeTicks");
        this.appliedDamage = compound.func_74767_n("AppliedDamage");
    }

    @Override
    protected void func_70014_b(NBTTagCompound compound) {
        if (this.ownerId != null) {
            compound.func_186854_a("Owner", this.ownerId);
        }
        compound.func_74768_a("LifeTicks", this.lifeTicks);
        compound.func_74757_a("AppliedDamage", this.appliedDamage);
    }

    @Override
    public boolean func_70067_L() {
        return false;
    }

    @Override
    public boolean func_70097_a(DamageSource source, float amount) {
        // All damage is ignored, so the blast cannot be destroyed before it expires.
        return false;
    }
}
