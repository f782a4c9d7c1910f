/*
 * Runs a two-stage area effect tied to the player whose UUID it stores. First comes a boiler stage
 * that slows, damages and pulls in nearby living entities. A one-time explosion follows, then a
 * lingering stage of lighter damage, after which the entity removes itself. Each tick
 * func_70071_h_ resolves the owner, follows the owner's position and dispatches on the shared
 * phase and phaseTicks fields, which triggerCriticalRelease resets. findActiveByOwner lets outside
 * code locate a sphere still boiling, and the NBT methods persist owner, phase, counter and the
 * explosion flag.
 */
package com.telritra.sre.entities.jutsu.boilrelease;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.MobEffects;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;

public class EntityBoilingSphereHell extends Entity {
    /**
     * Phase ids; a phase read from NBT that matches neither makes func_70071_h_ run no handler and
     * only advance phaseTicks.
     */
    private static final int PHASE_BOILER = 0;
    private static final int PHASE_LINGERING = 1;

    /**
     * Used as the half-width of a 13-block square search box and as the horizontal distance cut,
     * which trims the box corners to a circle.
     */
    private static final float BOILER_RADIUS = 6.5F;
    private static final float BOILER_DAMAGE = 5.0F;
    /**
     * Boiler damage fires at phaseTicks 0, 20, …, 160, nine pulses, with the last landing on the
     * same tick the explosion is triggered.
     */
    private static final int BOILER_TICKS = 160;
    private static final int BOILER_DAMAGE_INTERVAL = 20;
    private static final float BOUNDARY_PUSH = 0.22F;

    private static final float EXPLOSION_RADIUS = 8.5F;
    private static final float EXPLOSION_DAMAGE = 55.0F;
    private static final float EXPLOSION_KNOCKBACK = 2.4F;
    private static final int FIRE_SECONDS = 7;

    /**
     * After the reset to 0 the counter is incremented before the next handler call, so lingering
     * damage lands at 20, 40, 60 and 80, four pulses, and removal follows the pulse at 80.
     */
    private static final int LINGERING_TICKS = 80;
    private static final int LINGERING_DAMAGE_INTERVAL = 20;
    private static final float LINGERING_DAMAGE = 3.0F;
    private static final float LINGERING_RADIUS = 4.5F;

    /**
     * Stays null for an entity built with the World-only constructor and loaded without an Owner
     * tag; getOwner then returns null and the first tick removes the entity.
     */
    private UUID ownerId;
    private int phase = PHASE_BOILER;
    private int phaseTicks;
    /**
     * Guards the public triggerCriticalRelease so the explosion runs at most once even if called
     * repeatedly.
     */
    private boolean explosionTriggered;

    public EntityBoilingSphereHell(World worldIn) {
        super(worldIn);
        func_70105_a(0.2F, 0.2F);
        this.field_70145_X = true;
        func_189654_d(true);
    }

    /**
     * Stores only the owner's UUID, not the player object, so the owner is looked up again every
     * tick.
     */
    public EntityBoilingSphereHell(World worldIn, EntityPlayer owner) {
        this(worldIn);
        this.ownerId = owner.func_110124_au();
        func_70107_b(owner.field_70165_t, owner.field_70163_u, owner.field_70161_v);
    }

    /**
     * Registers nothing; phase state lives only in the fields and NBT.
     */
    @Override
    protected void func_70088_a() {
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();

        // Cleared every tick so nothing carries over into these fields; placement comes solely
        // from the owner below.
        this.field_70159_w = 0.0D;
        this.field_70181_x = 0.0D;
        this.field_70179_y = 0.0D;

        EntityPlayer owner = getOwner();
        // A missing or non-living owner ends the effect immediately in any phase, without
        // triggering the explosion.
        if (owner == null || !owner.func_70089_S()) {
            func_70106_y();
            return;
        }

        func_70107_b(owner.field_70165_t, owner.field_70163_u, owner.field_70161_v);

        if (phase == PHASE_BOILER) {
            updateBoilerPhase(owner);
        } else if (phase == PHASE_LINGERING) {
            updateLingeringPhase(owner);
        }

        // Incremented after the handler, so a handler sees 0 on its first tick.
        phaseTicks++;
    }

    private void updateBoilerPhase(EntityPlayer owner) {
        spawnBoilerParticles();

        // Pressure runs every 5 ticks, keeping a 30-tick effect continuously refreshed.
        if (!field_70170_p.field_72995_K && phaseTicks % 5 == 0) {
            applyBoilerPressure(owner);
        }

        if (!field_70170_p.field_72995_K && phaseTicks % BOILER_DAMAGE_INTERVAL == 0) {
            applyBoilerDamage(owner);
        }

        // Reaches 160 only if nothing called triggerCriticalRelease earlier.
        if (!field_70170_p.field_72995_K && phaseTicks >= BOILER_TICKS) {
            triggerCriticalRelease();
        }
    }

    private void updateLingeringPhase(EntityPlayer owner) {
        spawnLingeringParticles();

        if (!field_70170_p.field_72995_K && phaseTicks % LINGERING_DAMAGE_INTERVAL == 0) {
            applyLingeringDamage(owner);
        }

        if (!field_70170_p.field_72995_K && phaseTicks >= LINGERING_TICKS) {
            func_70106_y();
        }
    }

    /**
     * Skipped when field_72995_K is set or the explosion already ran. If the owner cannot be
     * found, damage is skipped but the phase still switches to lingering.
     */
    public void triggerCriticalRelease() {
        if (field_70170_p.field_72995_K || explosionTriggered) {
            return;
        }

        explosionTriggered = true;
        EntityPlayer owner = getOwner();
        if (owner != null) {
            applyCriticalExplosion(owner);
        }

        phase = PHASE_LINGERING;
        phaseTicks = 0;
    }

    private void applyBoilerPressure(EntityPlayer owner) {
        AxisAlignedBB area = new AxisAlignedBB(
                field_70165_t - BOILER_RADIUS,
                field_70163_u - 2.5D,
                field_70161_v - BOILER_RADIUS,
                field_70165_t + BOILER_RADIUS,
                field_70163_u + 2.5D,
                field_70161_v + BOILER_RADIUS);
        List<EntityLivingBase> targets = field_70170_p.func_72872_a(EntityLivingBase.class, area);

        for (EntityLivingBase target : targets) {
            if (target == null || !target.func_70089_S() || target == owner) {
                continue;
            }

            // Passing the target's own y cancels the vertical offset, so only horizontal distance
            // is compared with the radius.
            double dist = target.func_70011_f(field_70165_t, target.field_70163_u, field_70161_v);
            if (dist > BOILER_RADIUS) {
                continue;
            }

            target.func_70690_d(new PotionEffect(MobEffects.field_76421_d, 30, 1, false, true));

            Vec3d fromCenter = new Vec3d(target.field_70165_t - field_70165_t, 0.0D, target.field_70161_v - field_70161_v);
            // A target at the exact centre has no direction to normalize, so it is slowed but
            // never pulled.
            if (fromCenter.func_189985_c() < 0.0001D) {
                continue;
            }
            fromCenter = fromCenter.func_72432_b();

            // Targets near the edge get pulled back toward the center
            double boundary = BOILER_RADIUS - 0.6D;
            // Only targets in the outer 0.6-block ring, between 5.9 and 6.5, are pushed inward.
            // For a target 6.2 blocks due east, fromCenter is (1,0,0) and field_70159_w drops by
            // 0.22.
            if (dist > boundary) {
                target.field_70159_w -= fromCenter.field_72450_a * BOUNDARY_PUSH;
                target.field_70179_y -= fromCenter.field_72449_c * BOUNDARY_PUSH;
                target.field_70133_I = true;
            }
        }
    }

    /**
     * Deals 5 damage per pulse; the 40-tick effect is added only when func_70097_a reports the hit
     * landed.
     */
    private void applyBoilerDamage(EntityPlayer owner) {
        AxisAlignedBB area = new AxisAlignedBB(
                field_70165_t - BOILER_RADIUS,
                field_70163_u - 2.5D,
                field_70161_v - BOILER_RADIUS,
                field_70165_t + BOILER_RADIUS,
                field_70163_u + 2.5D,
                field_70161_v + BOILER_RADIUS);
        List<EntityLivingBase> targets = field_70170_p.func_72872_a(EntityLivingBase.class, area);

        for (EntityLivingBase target : targets) {
            if (target == null || !target.func_70089_S() || target == owner) {
                continue;
            }

            if (target.func_70011_f(field_70165_t, target.field_70163_u, field_70161_v) > BOILER_RADIUS) {
                continue;
            }

            DamageSource source = DamageSource.func_76365_a(owner);
            if (target.func_70097_a(source, BOILER_DAMAGE)) {
                target.func_70690_d(new PotionEffect(MobEffects.field_76436_u, 40, 0, false, true));
            }
        }
    }

    /**
     * Searches a 17-block square box, ±3 vertically, and applies 55 damage, 7 seconds of fire and
     * knockback to each target within 8.5 blocks horizontally.
     */
    private void applyCriticalExplosion(EntityPlayer owner) {
        AxisAlignedBB area = new AxisAlignedBB(
                field_70165_t - EXPLOSION_RADIUS,
                field_70163_u - 3.0D,
                field_70161_v - EXPLOSION_RADIUS,
                field_70165_t + EXPLOSION_RADIUS,
                field_70163_u + 3.0D,
                field_70161_v + EXPLOSION_RADIUS);
        List<EntityLivingBase> targets = field_70170_p.func_72872_a(EntityLivingBase.class, area);

        for (EntityLivingBase target : targets) {
            if (target == null || !target.func_70089_S() || target == owner) {
                continue;
            }

            double dist = target.func_70011_f(field_70165_t, target.field_70163_u, field_70161_v);
            if (dist > EXPLOSION_RADIUS) {
                continue;
            }

            DamageSource source = DamageSource.func_76365_a(owner);
            if (target.func_70097_a(source, EXPLOSION_DAMAGE)) {
                target.func_70015_d(FIRE_SECONDS);

                // The 0.15 y keeps the vector non-zero at the centre. A target 4 blocks east
                // normalizes to about (0.9993, 0.0375, 0), gaining about 2.40 in x. A target at
                // the centre normalizes to (0,1,0), gaining no horizontal push.
                Vec3d push = new Vec3d(target.field_70165_t - field_70165_t, 0.15D, target.field_70161_v - field_70161_v);
                if (push.func_189985_c() > 0.0001D) {
                    push = push.func_72432_b();
                    target.field_70159_w += push.field_72450_a * EXPLOSION_KNOCKBACK;
                    // A fixed upward 0.45 is added instead of the normalized y component.
                    target.field_70181_x += 0.45D;
                    target.field_70179_y += push.field_72449_c * EXPLOSION_KNOCKBACK;
                    target.field_70133_I = true;
                }
            }
        }

        // Spawned whether or not any target was hit.
        spawnExplosionParticles();
    }

    /**
     * Smaller and flatter than the boiler area, 4.5 radius and ±1.6 vertically, dealing 3 damage
     * with no added effects.
     */
    private void applyLingeringDamage(EntityPlayer owner) {
        AxisAlignedBB area = new AxisAlignedBB(
                field_70165_t - LINGERING_RADIUS,
                field_70163_u - 1.6D,
                field_70161_v - LINGERING_RADIUS,
                field_70165_t + LINGERING_RADIUS,
                field_70163_u + 1.6D,
                field_70161_v + LINGERING_RADIUS);
        List<EntityLivingBase> targets = field_70170_p.func_72872_a(EntityLivingBase.class, area);

        for (EntityLivingBase target : targets) {
            if (target == null || !target.func_70089_S() || target == owner) {
                continue;
            }

            if (target.func_70011_f(field_70165_t, target.field_70163_u, field_70161_v) > LINGERING_RADIUS) {
                continue;
            }

            target.func_70097_a(DamageSource.func_76365_a(owner), LINGERING_DAMAGE);
        }
    }

    /**
     * The boiler handler calls this on every side each tick, but only a WorldServer spawns
     * anything. The lava burst appears every 10 ticks.
     */
    private void spawnBoilerParticles() {
        if (!(field_70170_p instanceof WorldServer)) {
            return;
        }

        WorldServer ws = (WorldServer) field_70170_p;
        ws.func_175739_a(EnumParticleTypes.CLOUD, field_70165_t, field_70163_u + 1.0D, field_70161_v, 40, BOILER_RADIUS * 0.75D, 1.5D,
                BOILER_RADIUS * 0.75D, 0.01D);
        ws.func_175739_a(EnumParticleTypes.SMOKE_LARGE, field_70165_t, field_70163_u + 1.0D, field_70161_v, 26, BOILER_RADIUS * 0.65D, 1.2D,
                BOILER_RADIUS * 0.65D, 0.0D);

        if (phaseTicks % 10 == 0) {
            ws.func_175739_a(EnumParticleTypes.DRIP_LAVA, field_70165_t, field_70163_u + 0.9D, field_70161_v, 10, BOILER_RADIUS * 0.45D, 0.9D,
                    BOILER_RADIUS * 0.45D, 0.0D);
        }
    }

    private void spawnExplosionParticles() {
        if (!(field_70170_p instanceof WorldServer)) {
            return;
        }

        WorldServer ws = (WorldServer) field_70170_p;
        ws.func_175739_a(EnumParticleTypes.EXPLOSION_HUGE, field_70165_t, field_70163_u + 1.0D, field_70161_v, 1, 0.0D, 0.0D, 0.0D, 0.0D);
        ws.func_175739_a(EnumParticleTypes.EXPLOSION_LARGE, field_70165_t, field_70163_u + 1.0D, field_70161_v, 12, EXPLOSION_RADIUS * 0.45D,
                1.4D, EXPLOSION_RADIUS * 0.45D, 0.0D);
        ws.func_175739_a(EnumParticleTypes.CLOUD, field_70165_t, field_70163_u + 1.0D, field_70161_v, 120, EXPLOSION_RADIUS * 0.7D, 1.6D,
                EXPLOSION_RADIUS * 0.7D, 0.02D);
        ws.func_175739_a(EnumParticleTypes.SMOKE_LARGE, field_70165_t, field_70163_u + 1.0D, field_70161_v, 90, EXPLOSION_RADIUS * 0.65D, 1.3D,
                EXPLOSION_RADIUS * 0.65D, 0.01D);
    }

    private void spawnLingeringParticles() {
        if (!(field_70170_p instanceof WorldServer)) {
            return;
        }

        WorldServer ws = (WorldServer) field_70170_p;
        ws.func_175739_a(EnumParticleTypes.CLOUD, field_70165_t, field_70163_u + 0.7D, field_70161_v, 24, LINGERING_RADIUS * 0.5D, 0.8D,
                LINGERING_RADIUS * 0.5D, 0.005D);
        ws.func_175739_a(EnumParticleTypes.SMOKE_NORMAL, field_70165_t, field_70163_u + 0.7D, field_70161_v, 18, LINGERING_RADIUS * 0.45D, 0.6D,
                LINGERING_RADIUS * 0.45D, 0.0D);
    }

    /**
     * Resolves the UUID through the world on each call, so null means no id or no matching player
     * in this world.
     */
    @Nullable
    private EntityPlayer getOwner() {
        return ownerId == null ? null : field_70170_p.func_152378_a(ownerId);
    }

    /**
     * Linear scan of world.field_72996_f returning the first match that lacks field_70128_L,
     * shares the owner's UUID and is still in the boiler phase. After the explosion, the sphere is
     * no longer found here.
     */
    public static EntityBoilingSphereHell findActiveByOwner(World world, EntityPlayer owner) {
        if (world == null || owner == null) {
            return null;
        }

        UUID ownerId = owner.func_110124_au();
        for (Entity entity : world.field_72996_f) {
            if (!(entity instanceof EntityBoilingSphereHell)) {
                continue;
            }

            EntityBoilingSphereHell sphere = (EntityBoilingSphereHell) entity;
            if (sphere.field_70128_L) {
                continue;
            }

            if (ownerId.equals(sphere.ownerId) && sphere.phase == PHASE_BOILER) {
                return sphere;
            }
        }

        return null;
    }

    /**
     * An absent Phase or PhaseTicks reads as 0, giving a fresh boiler stage; ownerId is left
     * untouched when no Owner tag is stored.
     */
    @Override
    protected void func_70037_a(NBTTagCompound compound) {
        if (compound.func_186855_b("Owner")) {
            ownerId = compound.func_186857_a("Owner");
        }
        phase = compound.func_74762_e("Phase");
        phaseTicks = compound.func_74762_e("PhaseTicks");
        explosionTriggered = compound.func_74767_n("ExplosionTriggered");
    }

    /**
     * Owner is written only when set, matching the conditional read above.
     */
    @Override
    protected void func_70014_b(NBTTagCompound compound) {
        if (ownerId != null) {
            compound.func_186854_a("Owner", ownerId);
        }
        compound.func_74768_a("Phase", phase);
        compound.func_74768_a("PhaseTicks", phaseTicks);
        compound.func_74757_a("ExplosionTriggered", explosionTriggered);
    }

    @Override
    public boolean func_70067_L() {
        return false;
    }

    @Override
    public boolean func_70104_M() {
        return false;
    }

    /**
     * Always reports incoming damage as not applied, the same result the damage methods above test
     * for on their targets.
     */
    @Override
    public boolean func_70097_a(DamageSource source, float amount) {
        return false;
    }
}
