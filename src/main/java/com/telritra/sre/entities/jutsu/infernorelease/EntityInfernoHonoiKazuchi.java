/*
 * Creates a short fire burst that stays on its owner's position for 26 updates. At update 5, the
 * server strikes, once, each living entity whose feet are within 2.35 blocks horizontally of that
 * point. Each target struck gets damage, a 300-tick Amaterasu burn marked in its entity data, and
 * a push outward and up. The client meanwhile draws a widening ring of smoke during the first 14
 * updates. getProgress and getFade give renderers a 0→1 ramp over the first 8 ticks and a 1→0 fade
 * over the last 8. Nothing is synced through entity data; only the owner id, age and hit flag are
 * saved.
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
import net.minecraft.world.World;

public class EntityInfernoHonoiKazuchi extends Entity {
    private static final int MAX_TICKS = 26;
    private static final int DAMAGE_TICK = 5;
    private static final int AMATERASU_BURN_TICKS = 300;
    private static final double DAMAGE_RADIUS = 2.35D;
    private static final double VISUAL_RADIUS = 1.15D;
    private static final double DAMAGE_HEIGHT = 2.6D;
    private static final float DAMAGE = 34.0F;

    private UUID ownerId;
    private int lifeTicks;
    private boolean appliedDamage;

    public EntityInfernoHonoiKazuchi(World worldIn) {
        super(worldIn);
        // Size is 4.7 wide and 2.8 tall. Damage uses its own box and radius, not this box.
        this.func_70105_a(4.7F, 2.8F);
    }

    public EntityInfernoHonoiKazuchi(World worldIn, EntityPlayer owner) {
        this(worldIn);
        this.ownerId = owner.func_110124_au();
        // The burst starts at the owner's feet.
        this.func_70107_b(owner.field_70165_t, owner.field_70163_u, owner.field_70161_v);
    }

    @Override
    protected void func_70088_a() {
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        this.lifeTicks++;

        EntityPlayer owner = this.getOwner();
        // The burst is re-placed on the owner each update while the owner is loaded and alive;
        // otherwise it stays where it was last put. This runs before the damage step, so the hit
        // is centred on the owner's current position.
        if (owner != null && owner.func_70089_S()) {
            this.func_70107_b(owner.field_70165_t, owner.field_70163_u, owner.field_70161_v);
        }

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
        // The query box runs from 0.25 below to 2.6 above the base over a 4.7-wide square. The
        // radial check below trims the corners.
        AxisAlignedBB area = new AxisAlignedBB(
                this.field_70165_t - DAMAGE_RADIUS, this.field_70163_u - 0.25D, this.field_70161_v - DAMAGE_RADIUS,
                this.field_70165_t + DAMAGE_RADIUS, this.field_70163_u + DAMAGE_HEIGHT, this.field_70161_v + DAMAGE_RADIUS
        );

        List<EntityLivingBase> targets = this.field_70170_p.func_175647_a(EntityLivingBase.class, area, entity -> entity.func_70089_S());
        for (EntityLivingBase target : targets) {
            if (this.ownerId != null && target.func_110124_au().equals(this.ownerId)) {
                continue;
            }

            double dx = target.field_70165_t - this.field_70165_t;
            double dz = target.field_70161_v - this.field_70161_v;
            // Only horizontal distance from the target's feet counts. For example, dx = 2 and dz =
            // 1.5 gives 6.25, which exceeds 2.35² = 5.5225, so the target is skipped even though
            // it is inside the box.
            if (dx * dx + dz * dz > DAMAGE_RADIUS * DAMAGE_RADIUS) {
                continue;
            }

            if (owner != null) {
                target.func_70097_a(DamageSource.func_76365_a(owner), DAMAGE);
            } else {
                target.func_70097_a(DamageSource.field_76370_b, DAMAGE);
            }
            igniteAmaterasu(target);

            // The push adds 0.32 horizontally, directly away from the centre. A target standing
            // almost exactly on the centre gets no horizontal push, which avoids dividing by a
            // near-zero length.
            double len = Math.sqrt(dx * dx + dz * dz);
            if (len > 0.0001D) {
                target.field_70159_w += (dx / len) * 0.32D;
                target.field_70179_y += (dz / len) * 0.32D;
            }
            // Upward speed is raised to at least 0.38 and never lowered.
            target.field_70181_x = Math.max(target.field_70181_x, 0.38D);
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
        float progress = this.getProgress(0.0F);
        // Smoke appears only during the first 14 updates, and then on about half of them. Progress
        // is taken with no partial tick.
        if (this.lifeTicks > 14 || this.field_70146_Z.nextBoolean()) {
            return;
        }

        // The ring radius grows from 0.45 to 1.6 once progress × 1.25 reaches 1, which happens
        // after 6.4 ticks. At update 4, progress is 0.5, which gives a radius of 1.16875.
        double radius = 0.45D + VISUAL_RADIUS * MathHelper.func_76131_a(progress * 1.25F, 0.0F, 1.0F);
        for (int i = 0; i < 4; i++) {
            double angle = this.field_70146_Z.nextDouble() * Math.PI * 2.0D;
            double x = this.field_70165_t + Math.cos(angle) * radius;
            double z = this.field_70161_v + Math.sin(angle) * radius;
            this.field_70170_p.func_175688_a(EnumParticleTypes.SMOKE_LARGE, x, this.field_70163_u + 0.25D + this.field_70146_Z.nextDouble() * 0.9D, z, 0.0D, 0.05D, 0.0D, new int[0]);
        }
    }

    private EntityPlayer getOwner() {
        return this.ownerId != null ? this.field_70170_p.func_152378_a(this.ownerId) : null;
    }

    public float getProgress(float partialTicks) {
        // The value rises linearly from 0 to 1 over the first 8 ticks of age, then holds at 1.
        return MathHelper.func_76131_a(((float) this.lifeTicks + partialTicks) / 8.0F, 0.0F, 1.0F);
    }

    /**
     * The fade stays at 1 up to age 18, then falls linearly to 0 at age 26; for example, age 22
     * gives 0.5.
     */
    public float getFade(float partialTicks) {
        float age = (float) this.lifeTicks + partialTicks;
        if (age <= MAX_TICKS - 8) {
            return 1.0F;
        }
        return MathHelper.func_76131_a((MAX_TICKS - age) / 8.0F, 0.0F, 1.0F);
    }

    public double getDamageRadius() {
        return DAMAGE_RADIUS;
    }

    public double getVisualRadius() {
        return VISUAL_RADIUS;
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
        // All damage is ignored, so the burst cannot be destroyed before it expires.
        return false;
    }
}
