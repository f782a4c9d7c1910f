/*
 * Drives a glowing, flame-emitting sphere that belongs to a player and moves through five modes:
 * orbiting the owner, chasing a launched target, clinging to it while dealing damage, flying back
 * into its orbit slot, and holding a fixed post near the owner's hands or feet while the owner's
 * "scorchHoverStepTicks" entity data is positive. Each tick first resolves the owner and then runs
 * the update for the current mode. The server alone changes modes and deals damage. Mode, target,
 * owner id and grasp countdown live in synced entity data, so the client copy computes the same
 * positions and renders them, while the server keeps a per-victim contact cooldown map.
 */
package com.telritra.sre.entities.jutsu.scorchrelease;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.MobEffects;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

public class EntityScorchOrbitSphere extends Entity {
    /**
     * Each value is registered in the entity data manager, so the server's writes reach client
     * copies and both sides read the same mode, target, owner and timers.
     */
    private static final DataParameter<Integer> OWNER_ENTITY_ID = EntityDataManager.func_187226_a(EntityScorchOrbitSphere.class, DataSerializers.field_187192_b);
    private static final DataParameter<Integer> SPHERE_INDEX = EntityDataManager.func_187226_a(EntityScorchOrbitSphere.class, DataSerializers.field_187192_b);
    private static final DataParameter<Integer> SPHERE_COUNT = EntityDataManager.func_187226_a(EntityScorchOrbitSphere.class, DataSerializers.field_187192_b);
    private static final DataParameter<Integer> MAX_AGE_TICKS = EntityDataManager.func_187226_a(EntityScorchOrbitSphere.class, DataSerializers.field_187192_b);
    private static final DataParameter<Integer> MODE = EntityDataManager.func_187226_a(EntityScorchOrbitSphere.class, DataSerializers.field_187192_b);
    private static final DataParameter<Integer> TARGET_ENTITY_ID = EntityDataManager.func_187226_a(EntityScorchOrbitSphere.class, DataSerializers.field_187192_b);
    private static final DataParameter<Integer> GRASP_TICKS_REMAINING = EntityDataManager.func_187226_a(EntityScorchOrbitSphere.class, DataSerializers.field_187192_b);

    /**
     * Modes are stored as plain ints in MODE; any other value makes the tick fall back to orbit.
     */
    private static final int MODE_ORBIT = 0;
    private static final int MODE_CHASE = 1;
    private static final int MODE_GRASP = 2;
    private static final int MODE_RETURN = 3;
    private static final int MODE_HOVER_STEP = 4;

    private static final float CONTACT_DAMAGE = 3.0F;
    private static final double CONTACT_RADIUS = 0.65D;
    /**
     * Contact hits on one entity are at least this many ticks apart; the map below holds the
     * countdown per entity id.
     */
    private static final int CONTACT_HIT_INTERVAL = 10;

    private static final float GRASP_DAMAGE = 3.0F;
    private static final int GRASP_DURATION_TICKS = 100;
    private static final int GRASP_DAMAGE_INTERVAL = 20;

    /**
     * moveTowards scales a step of at most the speed by the blend, so the most a sphere moves per
     * tick is 0.58 × 0.45 = 0.261 while chasing, 0.42 × 0.38 ≈ 0.160 while grasping and 0.85 ×
     * 0.90 = 0.765 while returning.
     */
    private static final double CHASE_SPEED = 0.58D;
    private static final double CHASE_BLEND = 0.45D;
    private static final double GRASP_FOLLOW_SPEED = 0.42D;
    private static final double GRASP_FOLLOW_BLEND = 0.38D;
    private static final double RETURN_SPEED = 0.85D;
    private static final double RETURN_BLEND = 0.90D;

    /**
     * With a 1.8-tall owner the orbit centre sits 1.8 × 0.68 = 1.224 above the owner's feet, at
     * 1.45 blocks out, and swings up or down by at most 0.08.
     */
    private static final double ORBIT_RADIUS = 1.45D;
    private static final double ORBIT_SPEED = 0.062D;
    private static final double BASE_HEIGHT_FACTOR = 0.68D;
    private static final double CONTACT_HITBOX_Y_OFFSET = -1.0D;
    private static final double HEIGHT_SWAY_SPEED = 0.14D;
    private static final double HEIGHT_SWAY_AMPLITUDE = 0.08D;

    /**
     * Kept outside the synced data, so a client copy starts without it and depends on
     * OWNER_ENTITY_ID until resolveOwner fills it in.
     */
    private UUID ownerUuid;
    /**
     * Counts consecutive ticks in which the owner could not be found or was dead; it is reset to
     * zero whenever the owner resolves.
     */
    private int missingOwnerTicks;
    /**
     * Entity id of a victim mapped to the ticks left before the orbit contact may hit it again; it
     * lives on the server, is cleared on launch and is not saved.
     */
    private final Map<Integer, Integer> contactCooldownByEntityId = new HashMap<>();

    public EntityScorchOrbitSphere(World worldIn) {
        super(worldIn);
        // A 0.5 × 0.5 box that passes through blocks and takes no fire damage, because the tick
        // places it by hand instead of moving it.
        this.func_70105_a(0.50F, 0.50F);
        this.field_70145_X = true;
        this.field_70178_ae = true;
    }

    public EntityScorchOrbitSphere(World worldIn, EntityPlayer owner, int sphereIndex, int sphereCount, int maxAgeTicks) {
        this(worldIn);
        this.ownerUuid = owner.func_110124_au();
        this.setOwnerEntityId(owner.func_145782_y());
        this.setSphereIndex(sphereIndex);
        this.setSphereCount(sphereCount);
        this.setMaxAgeTicks(maxAgeTicks);

        // Spawns at the owner's position, 65% of the way up the owner's body; the first orbit tick
        // then moves it out to its slot.
        double y = owner.field_70163_u + (double) owner.field_70131_O * 0.65D;
        this.func_70107_b(owner.field_70165_t, y, owner.field_70161_v);
    }

    @Override
    protected void func_70088_a() {
        // With these defaults, a sphere built without the owner constructor has no owner and lives
        // 20 ticks, as one sphere in a ring of one.
        this.field_70180_af.func_187214_a(OWNER_ENTITY_ID, Integer.valueOf(-1));
        this.field_70180_af.func_187214_a(SPHERE_INDEX, Integer.valueOf(0));
        this.field_70180_af.func_187214_a(SPHERE_COUNT, Integer.valueOf(1));
        this.field_70180_af.func_187214_a(MAX_AGE_TICKS, Integer.valueOf(20));
        this.field_70180_af.func_187214_a(MODE, Integer.valueOf(MODE_ORBIT));
        this.field_70180_af.func_187214_a(TARGET_ENTITY_ID, Integer.valueOf(-1));
        this.field_70180_af.func_187214_a(GRASP_TICKS_REMAINING, Integer.valueOf(0));
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();

        // Position is set directly each tick, so motion is zeroed and no-clip is set again to keep
        // the parent movement code from drifting the sphere.
        this.field_70145_X = true;
        this.field_70159_w = 0.0D;
        this.field_70181_x = 0.0D;
        this.field_70179_y = 0.0D;

        // The age check comes first, so an expired sphere dies even if its owner is missing.
        if (this.field_70173_aa >= this.getMaxAgeTicks()) {
            this.func_70106_y();
            return;
        }

        EntityPlayer owner = this.resolveOwner();
        // The sphere freezes while the owner is missing and dies on the 11th straight missing
        // tick, which allows short gaps such as the owner reloading.
        if (owner == null || !owner.func_70089_S()) {
            this.missingOwnerTicks++;
            if (this.missingOwnerTicks > 10) {
                this.func_70106_y();
            }
            return;
        }
        this.missingOwnerTicks = 0;
        // The server writes the owner's current entity id again every tick, so a client copy that
        // lacks the UUID can still find the owner through the synced id.
        if (!this.field_70170_p.field_72995_K) {
            this.setOwnerEntityId(owner.func_145782_y());
        }

        int mode = this.getMode();

        if (!this.field_70170_p.field_72995_K) {
            // Hover step can only take over from orbit or return; a chasing or grasping sphere
            // stays on its target. When the flag drops, the sphere flies back through return mode,
            // not with a jump straight into orbit.
            boolean hoverStepActive = owner.getEntityData().func_74762_e("scorchHoverStepTicks") > 0;
            if (hoverStepActive && (mode == MODE_ORBIT || mode == MODE_RETURN)) {
                this.setMode(MODE_HOVER_STEP);
                mode = MODE_HOVER_STEP;
            } else if (!hoverStepActive && mode == MODE_HOVER_STEP) {
                this.startReturnMode();
                mode = MODE_RETURN;
            }
        }

        // Uses the local mode, which the hover-step check above may have just changed, so the new
        // mode's update runs in the same tick.
        if (mode == MODE_ORBIT) {
            this.updateOrbitPosition(owner);
        } else if (mode == MODE_CHASE) {
            this.updateChase(owner);
        } else if (mode == MODE_GRASP) {
            this.updateGrasp(owner);
        } else if (mode == MODE_RETURN) {
            this.updateReturn(owner);
        } else if (mode == MODE_HOVER_STEP) {
            this.updateHoverStep(owner);
        } else {
            this.switchToOrbitMode();
            this.updateOrbitPosition(owner);
        }
        // Cooldowns count down before damage is applied, so an entity hit at tick T reaches zero
        // and can be hit again at T + 10.
        this.tickContactCooldowns();

        if (this.field_70170_p.field_72995_K) {
            this.spawnClientParticles();
        } else if (mode == MODE_ORBIT || mode == MODE_HOVER_STEP) {
            this.applyContactDamage(owner);
        }
    }

    /**
     * Places the sphere at its fixed hand or foot post and turns it to face the owner's look
     * direction; a near-zero look vector leaves the yaw unchanged.
     */
    private void updateHoverStep(EntityPlayer owner) {
        Vec3d targetPos = this.getHoverStepPosition(owner);
        this.func_70107_b(targetPos.field_72450_a, targetPos.field_72448_b, targetPos.field_72449_c);

        Vec3d look = owner.func_70040_Z();
        if (look != null && look.func_189985_c() > 1.0E-5D) {
            double yaw = Math.atan2(-look.field_72450_a, look.field_72449_c) * (180.0D / Math.PI);
            this.field_70126_B = this.field_70177_z;
            this.field_70177_z = (float) yaw;
        }
    }

    /**
     * Moves toward the target's upper body each tick and switches to grasp once close enough; a
     * lost or dead target sends the sphere back through return mode.
     */
    private void updateChase(EntityPlayer owner) {
        EntityLivingBase target = this.resolveTrackedTarget();
        if (target == null || !target.func_70089_S()) {
            this.startReturnMode();
            return;
        }

        Vec3d targetPos = new Vec3d(
                target.field_70165_t,
                target.field_70163_u + (double) target.field_70131_O * 0.62D,
                target.field_70161_v);

        Vec3d currentPos = new Vec3d(this.field_70165_t, this.field_70163_u, this.field_70161_v);
        Vec3d toTarget = targetPos.func_178788_d(currentPos);
        double distance = toTarget.func_72433_c();

        // The grasp starts once the sphere is closer than 0.45 blocks, and on that tick it does
        // not move.
        if (distance < CHASE_BLEND) {
            startGrasp();
            return;
        }

        // The direction is normalised only to set yaw, and the max keeps the division finite.
        Vec3d direction = toTarget.func_186678_a(1.0D / Math.max(distance, 1.0E-6D));
        Vec3d next = this.moveTowards(currentPos, targetPos, CHASE_SPEED, CHASE_BLEND);
        this.func_70107_b(next.field_72450_a, next.field_72448_b, next.field_72449_c);

        this.field_70126_B = this.field_70177_z;
        this.field_70177_z = (float) (Math.atan2(-direction.field_72450_a, direction.field_72449_c) * (180.0D / Math.PI));
    }

    /**
     * Follows the target while the server counts GRASP_TICKS_REMAINING down to zero and deals
     * periodic damage; a client copy only follows.
     */
    private void updateGrasp(EntityPlayer owner) {
        EntityLivingBase target = this.resolveTrackedTarget();
        if (target == null || !target.func_70089_S()) {
            this.startReturnMode();
            return;
        }

        Vec3d targetPos = new Vec3d(
                target.field_70165_t,
                target.field_70163_u + (double) target.field_70131_O * 0.62D,
                target.field_70161_v);
        Vec3d currentPos = new Vec3d(this.field_70165_t, this.field_70163_u, this.field_70161_v);
        Vec3d next = this.moveTowards(currentPos, targetPos, GRASP_FOLLOW_SPEED, GRASP_FOLLOW_BLEND);
        this.func_70107_b(next.field_72450_a, next.field_72448_b, next.field_72449_c);

        if (this.field_70170_p.field_72995_K) {
            return;
        }

        int remaining = this.getGraspTicksRemaining();
        // A zero countdown at entry goes straight to orbit without returning; the usual way out is
        // the return at the end of this method.
        if (remaining <= 0) {
            this.switchToOrbitMode();
            return;
        }

        // startGrasp sets the countdown to 100, so hits land at 100, 80, 60, 40 and 20, five in
        // all, each with a 25-tick amplifier-1 slowness credited to the owner.
        if (remaining % GRASP_DAMAGE_INTERVAL == 0) {
            target.func_70690_d(new PotionEffect(MobEffects.field_76421_d, 25, 1, false, true));
            target.func_70097_a(DamageSource.func_76365_a(owner), GRASP_DAMAGE);
        }

        remaining--;
        this.setGraspTicksRemaining(remaining);

        // The tick that brings the count to 0 starts the return, so the "remaining <= 0" branch
        // above only runs when grasp begins with no time left.
        if (remaining <= 0) {
            this.startReturnMode();
        }
    }

    /**
     * Flies back toward where its orbit slot will be a little ahead in time, so it meets the
     * moving slot instead of trailing it, then snaps into orbit once close to the slot's current
     * position.
     */
    private void updateReturn(EntityPlayer owner) {
        double time = (double) owner.field_70173_aa + (double) this.field_70173_aa;
        Vec3d currentPos = new Vec3d(this.field_70165_t, this.field_70163_u, this.field_70161_v);
        Vec3d orbitNow = this.getOrbitPosition(
                owner.field_70165_t,
                owner.field_70163_u,
                owner.field_70161_v,
                owner.field_70131_O,
                time);

        // This equals the most a sphere can move per tick in return mode (0.85 × 0.90 = 0.765), so
        // the lead is roughly the ticks needed to arrive: 3.06 blocks away gives 4 ticks, and the
        // lead is capped at 16.
        double catchupPerTick = Math.max(0.01D, RETURN_SPEED * 0.90D);
        double leadTicks = MathHelper.func_151237_a(currentPos.func_72438_d(orbitNow) / catchupPerTick, 0.0D, 16.0D);
        Vec3d orbitPos = this.getOrbitPosition(
                owner.field_70165_t,
                owner.field_70163_u,
                owner.field_70161_v,
                owner.field_70131_O,
                time + leadTicks);

        Vec3d next = this.moveTowards(currentPos, orbitPos, RETURN_SPEED, RETURN_BLEND);
        this.func_70107_b(next.field_72450_a, next.field_72448_b, next.field_72449_c);

        // Measured against the slot's present position, not the lead target, so the snap to orbit
        // matches the orbit formula used on the next tick.
        double distanceToRhythm = next.func_72438_d(orbitNow);
        if (distanceToRhythm <= 0.28D) {
            this.applyOrbitSnap(owner, time);
            this.switchToOrbitMode();
        }
    }

    /**
     * Server only: it sends an orbiting sphere after a live target and returns false for a client
     * call, a null or dead target, or a sphere in any other mode. Clearing the cooldowns means
     * that when the sphere later orbits again, old contact timers do not carry over.
     */
    public boolean launchAtTarget(EntityLivingBase target) {
        if (this.field_70170_p.field_72995_K || target == null || !target.func_70089_S()) {
            return false;
        }
        int mode = this.getMode();
        if (mode != MODE_ORBIT) {
            return false;
        }

        this.setTargetEntityId(target.func_145782_y());
        this.setGraspTicksRemaining(0);
        this.setMode(MODE_CHASE);
        this.contactCooldownByEntityId.clear();
        return true;
    }

    public boolean isOrbitingMode() {
        return this.getMode() == MODE_ORBIT;
    }

    /**
     * Only updateChase calls this; it arms the full 100-tick countdown and keeps the target id.
     */
    private void startGrasp() {
        this.setMode(MODE_GRASP);
        this.setGraspTicksRemaining(GRASP_DURATION_TICKS);
    }

    /**
     * Also clears the target and countdown, so a later launchAtTarget starts from a clean state.
     */
    private void switchToOrbitMode() {
        this.setMode(MODE_ORBIT);
        this.setTargetEntityId(-1);
        this.setGraspTicksRemaining(0);
    }

    /**
     * Return mode likewise drops the target, because updateReturn steers only by the owner.
     */
    private void startReturnMode() {
        this.setMode(MODE_RETURN);
        this.setTargetEntityId(-1);
        this.setGraspTicksRemaining(0);
    }

    /**
     * Puts the sphere on its ring slot and sets its yaw from the orbit angle, copying the previous
     * yaw first so the renderer can blend between them.
     */
    private void updateOrbitPosition(EntityPlayer owner) {
        // Owner age plus sphere age goes up by 2 each tick, so the ring turns 0.124 radians per
        // tick and takes about 51 ticks per lap.
        double time = (double) owner.field_70173_aa + (double) this.field_70173_aa;
        double angle = this.getOrbitAngle(time);
        Vec3d orbitPos = this.getOrbitPosition(owner.field_70165_t, owner.field_70163_u, owner.field_70161_v, owner.field_70131_O, time);
        this.func_70107_b(orbitPos.field_72450_a, orbitPos.field_72448_b, orbitPos.field_72449_c);

        double tangentX = -Math.sin(angle);
        double tangentZ = Math.cos(angle);
        this.field_70126_B = this.field_70177_z;
        this.field_70177_z = (float) (Math.atan2(tangentX, tangentZ) * (180.0D / Math.PI));
    }

    /**
     * The render-time form of the orbit position: it uses the owner position blended between ticks
     * and adds partialTicks to both ages, which keeps the same rate of 2 per tick as the tick
     * code.
     */
    public Vec3d getInterpolatedOrbitPos(EntityPlayer owner, float partialTicks) {
        double ownerX = owner.field_70169_q + (owner.field_70165_t - owner.field_70169_q) * (double) partialTicks;
        double ownerY = owner.field_70167_r + (owner.field_70163_u - owner.field_70167_r) * (double) partialTicks;
        double ownerZ = owner.field_70166_s + (owner.field_70161_v - owner.field_70166_s) * (double) partialTicks;
        double time = (double) owner.field_70173_aa + (double) partialTicks + ((double) this.field_70173_aa + (double) partialTicks);
        return this.getOrbitPosition(ownerX, ownerY, ownerZ, owner.field_70131_O, time);
    }

    public float getInterpolatedOrbitYaw(EntityPlayer owner, float partialTicks) {
        double time = (double) owner.field_70173_aa + (double) partialTicks + ((double) this.field_70173_aa + (double) partialTicks);
        double angle = this.getOrbitAngle(time);
        double tangentX = -Math.sin(angle);
        double tangentZ = Math.cos(angle);
        return (float) (Math.atan2(tangentX, tangentZ) * (180.0D / Math.PI));
    }

    /**
     * Spheres are spread evenly by index: with 3 spheres, index 1 starts at 2π/3 ≈ 2.094 rad, and
     * at time 10 its angle is 2.094 + 0.62 = 2.714 rad.
     */
    private double getOrbitAngle(double time) {
        int count = Math.max(1, this.getSphereCount());
        int index = Math.max(0, this.getSphereIndex());
        double baseAngle = (Math.PI * 2.0D * (double) index) / (double) count;
        return baseAngle + (time * ORBIT_SPEED);
    }

    /**
     * Offsetting the sine by 11 time units per index puts neighbouring spheres out of phase, so
     * the ring does not bob as one.
     */
    private double getHeightSway(double time) {
        int index = Math.max(0, this.getSphereIndex());
        return Math.sin((time + (double) index * 11.0D) * HEIGHT_SWAY_SPEED) * HEIGHT_SWAY_AMPLITUDE;
    }

    /**
     * The point on a 1.45-block circle in the horizontal plane around the owner, at the fixed
     * body-height fraction plus sway; angle 0 puts it 1.45 blocks along +X from the owner.
     */
    private Vec3d getOrbitPosition(double ownerX, double ownerY, double ownerZ, double ownerHeight, double time) {
        double angle = this.getOrbitAngle(time);
        double x = ownerX + Math.cos(angle) * ORBIT_RADIUS;
        double y = ownerY + ownerHeight * BASE_HEIGHT_FACTOR + this.getHeightSway(time);
        double z = ownerZ + Math.sin(angle) * ORBIT_RADIUS;
        return new Vec3d(x, y, z);
    }

    /**
     * Works out a post from the owner's yaw: slot 0 is 0.64 to the right and 0.18 ahead at roughly
     * hand height, slot 1 mirrors it to the left, and slot 2 sits 0.35 below the owner's feet.
     */
    private Vec3d getHoverStepPosition(EntityPlayer owner) {
        double yaw = Math.toRadians(owner.field_70177_z);
        Vec3d forward = new Vec3d(-Math.sin(yaw), 0.0D, Math.cos(yaw)).func_72432_b();
        // Turns forward by a quarter turn in the horizontal plane to get the side axis; slot 0
        // uses it positively and slot 1 negated.
        Vec3d right = new Vec3d(-forward.field_72449_c, 0.0D, forward.field_72450_a);

        // The absolute index mod 3 spreads any number of spheres over three posts, for example
        // index 4 lands on slot 1, so more than three spheres share posts.
        int slot = MathHelper.func_76130_a(this.getSphereIndex()) % 3;
        Vec3d feet = new Vec3d(owner.field_70165_t, owner.func_174813_aQ().field_72338_b - 0.35D, owner.field_70161_v);
        Vec3d handsBase = new Vec3d(owner.field_70165_t, owner.field_70163_u + (double) owner.field_70131_O * 0.62D - 0.45D, owner.field_70161_v);

        if (slot == 0) {
            return handsBase.func_178787_e(right.func_186678_a(0.64D)).func_178787_e(forward.func_186678_a(0.18D));
        }
        if (slot == 1) {
            return handsBase.func_178787_e(right.func_186678_a(-0.64D)).func_178787_e(forward.func_186678_a(0.18D));
        }
        return feet;
    }

    /**
     * Setting the previous position to the snap point as well stops the renderer from blending
     * across the jump into the orbit slot.
     */
    private void applyOrbitSnap(EntityPlayer owner, double time) {
        Vec3d snap = this.getOrbitPosition(owner.field_70165_t, owner.field_70163_u, owner.field_70161_v, owner.field_70131_O, time);
        this.func_70107_b(snap.field_72450_a, snap.field_72448_b, snap.field_72449_c);
        this.field_70169_q = snap.field_72450_a;
        this.field_70167_r = snap.field_72448_b;
        this.field_70166_s = snap.field_72449_c;
    }

    /**
     * Takes a straight step of at most maxStep toward the target and keeps only the blend fraction
     * of it. Near the target the step shrinks in proportion to the distance, so the target is only
     * ever neared bit by bit.
     */
    private Vec3d moveTowards(Vec3d current, Vec3d target, double maxStep, double blend) {
        Vec3d toTarget = target.func_178788_d(current);
        double distance = toTarget.func_72433_c();
        // Without this cut-off the gradual approach would never reach the target exactly; it also
        // avoids dividing by a zero distance.
        if (distance <= 1.0E-5D) {
            return target;
        }

        double step = Math.min(maxStep, distance);
        Vec3d linear = current.func_178787_e(toTarget.func_186678_a(step / distance));
        // Clamping keeps a blend outside 0 to 1 from overshooting the target or moving away from
        // it.
        double clampedBlend = MathHelper.func_151237_a(blend, 0.0D, 1.0D);
        return new Vec3d(
                current.field_72450_a + (linear.field_72450_a - current.field_72450_a) * clampedBlend,
                current.field_72448_b + (linear.field_72448_b - current.field_72448_b) * clampedBlend,
                current.field_72449_c + (linear.field_72449_c - current.field_72449_c) * clampedBlend);
    }

    /**
     * Damages each living entity other than the owner inside a sphere of radius 0.65, at most once
     * per 10 ticks per entity, with the owner as the damage source.
     */
    private void applyContactDamage(EntityPlayer owner) {
        // The contact region is centred one block below the sphere itself, not on the sphere.
        double hitboxY = this.field_70163_u + CONTACT_HITBOX_Y_OFFSET;
        AxisAlignedBB area = new AxisAlignedBB(
                this.field_70165_t - CONTACT_RADIUS,
                hitboxY - CONTACT_RADIUS,
                this.field_70161_v - CONTACT_RADIUS,
                this.field_70165_t + CONTACT_RADIUS,
                hitboxY + CONTACT_RADIUS,
                this.field_70161_v + CONTACT_RADIUS);

        List<EntityLivingBase> targets = this.field_70170_p.func_72872_a(EntityLivingBase.class, area);
        for (EntityLivingBase target : targets) {
            if (target == null || !target.func_70089_S() || target == owner) {
                continue;
            }
            // The box query only finds candidates; this keeps those whose position is within the
            // radius (squared distances are compared).
            if (target.func_70092_e(this.field_70165_t, hitboxY, this.field_70161_v) > (CONTACT_RADIUS * CONTACT_RADIUS)) {
                continue;
            }

            Integer cooldown = this.contactCooldownByEntityId.get(Integer.valueOf(target.func_145782_y()));
            if (cooldown != null && cooldown.intValue() > 0) {
                continue;
            }

            target.func_70097_a(DamageSource.func_76365_a(owner), CONTACT_DAMAGE);
            this.contactCooldownByEntityId.put(Integer.valueOf(target.func_145782_y()), Integer.valueOf(CONTACT_HIT_INTERVAL));
        }
    }

    /**
     * Lowers every cooldown by one and removes entries that hit zero, so the map holds only
     * entities still blocked.
     */
    private void tickContactCooldowns() {
        if (this.contactCooldownByEntityId.isEmpty()) {
            return;
        }
        this.contactCooldownByEntityId.replaceAll((k, v) -> Integer.valueOf(Math.max(0, v.intValue() - 1)));
        this.contactCooldownByEntityId.entrySet().removeIf(entry -> entry.getValue().intValue() <= 0);
    }

    /**
     * On even ticks, one slowly rising flame appears within ±0.12 of the centre on each axis.
     */
    private void spawnClientParticles() {
        if (this.field_70173_aa % 2 == 0) {
            double flameX = this.field_70165_t + (this.field_70146_Z.nextDouble() - 0.5D) * 0.24D;
            double flameY = this.field_70163_u + (this.field_70146_Z.nextDouble() - 0.5D) * 0.24D;
            double flameZ = this.field_70161_v + (this.field_70146_Z.nextDouble() - 0.5D) * 0.24D;
            this.field_70170_p.func_175688_a(EnumParticleTypes.FLAME, flameX, flameY, flameZ, 0.0D, 0.01D, 0.0D, new int[0]);
        }
    }

    /**
     * Looks the owner up by UUID first and falls back to the synced entity id, storing the UUID
     * from the id match so later lookups use it; returns null when neither finds a player.
     */
    @Nullable
    private EntityPlayer resolveOwner() {
        if (this.ownerUuid != null) {
            EntityPlayer byUuid = this.field_70170_p.func_152378_a(this.ownerUuid);
            if (byUuid != null) {
                return byUuid;
            }
        }

        int ownerEntityId = this.getOwnerEntityId();
        if (ownerEntityId < 0) {
            return null;
        }

        Entity entity = this.field_70170_p.func_73045_a(ownerEntityId);
        if (entity instanceof EntityPlayer) {
            EntityPlayer player = (EntityPlayer) entity;
            if (this.ownerUuid == null) {
                this.ownerUuid = player.func_110124_au();
            }
            return player;
        }
        return null;
    }

    /**
     * A negative id means no target; the entity with that id must be living, or this returns null.
     */
    @Nullable
    private EntityLivingBase resolveTrackedTarget() {
        int targetEntityId = this.getTargetEntityId();
        if (targetEntityId < 0) {
            return null;
        }

        Entity entity = this.field_70170_p.func_73045_a(targetEntityId);
        if (entity instanceof EntityLivingBase) {
            return (EntityLivingBase) entity;
        }
        return null;
    }

    public int getOwnerEntityId() {
        return this.field_70180_af.func_187225_a(OWNER_ENTITY_ID).intValue();
    }

    public void setOwnerEntityId(int value) {
        this.field_70180_af.func_187227_b(OWNER_ENTITY_ID, Integer.valueOf(value));
    }

    public int getSphereIndex() {
        return this.field_70180_af.func_187225_a(SPHERE_INDEX).intValue();
    }

    /**
     * The index is kept at zero or above, so the orbit and hover code never see a negative value
     * from this setter.
     */
    public void setSphereIndex(int value) {
        this.field_70180_af.func_187227_b(SPHERE_INDEX, Integer.valueOf(Math.max(0, value)));
    }

    public int getSphereCount() {
        return this.field_70180_af.func_187225_a(SPHERE_COUNT).intValue();
    }

    /**
     * The count is kept at one or above, which keeps the division in getOrbitAngle from dividing
     * by zero.
     */
    public void setSphereCount(int value) {
        this.field_70180_af.func_187227_b(SPHERE_COUNT, Integer.valueOf(Math.max(1, value)));
    }

    public int getMaxAgeTicks() {
        return this.field_70180_af.func_187225_a(MAX_AGE_TICKS).intValue();
    }

    /**
     * A lifetime of at least one tick means a zero or missing saved value still gives a sphere
     * that dies on its own.
     */
    public void setMaxAgeTicks(int value) {
        this.field_70180_af.func_187227_b(MAX_AGE_TICKS, Integer.valueOf(Math.max(1, value)));
    }

    public int getMode() {
        return this.field_70180_af.func_187225_a(MODE).intValue();
    }

    private void setMode(int mode) {
        this.field_70180_af.func_187227_b(MODE, Integer.valueOf(mode));
    }

    public int getTargetEntityId() {
        return this.field_70180_af.func_187225_a(TARGET_ENTITY_ID).intValue();
    }

    private void setTargetEntityId(int value) {
        this.field_70180_af.func_187227_b(TARGET_ENTITY_ID, Integer.valueOf(value));
    }

    public int getGraspTicksRemaining() {
        return this.field_70180_af.func_187225_a(GRASP_TICKS_REMAINING).intValue();
    }

    /**
     * The countdown never goes below zero, which the "remaining <= 0" checks in updateGrasp rely
     * on.
     */
    private void setGraspTicksRemaining(int value) {
        this.field_70180_af.func_187227_b(GRASP_TICKS_REMAINING, Integer.valueOf(Math.max(0, value)));
    }

    /**
     * Scale pulses by ±10% with a per-index phase, and in the last 20 ticks of life it fades
     * linearly to zero: 10 ticks left gives half the pulse.
     */
    public float getRenderScale(float partialTicks) {
        float age = (float) this.field_70173_aa + partialTicks;
        float pulse = 1.0F + MathHelper.func_76126_a((age + (float) this.getSphereIndex() * 6.0F) * 0.32F) * 0.10F;
        float fade = 1.0F;
        float remaining = (float) this.getMaxAgeTicks() - age;
        if (remaining < 20.0F) {
            fade = MathHelper.func_76131_a(remaining / 20.0F, 0.0F, 1.0F);
        }
        return Math.max(0.0F, pulse * fade);
    }

    @Override
    protected void func_70037_a(NBTTagCompound compound) {
        if (compound.func_186855_b("OwnerUuid")) {
            this.ownerUuid = compound.func_186857_a("OwnerUuid");
        }
        this.setOwnerEntityId(compound.func_74762_e("OwnerEntityId"));
        this.setSphereIndex(compound.func_74762_e("SphereIndex"));
        this.setSphereCount(compound.func_74762_e("SphereCount"));
        this.setMaxAgeTicks(compound.func_74762_e("MaxAgeTicks"));
        // Without a stored Mode, the sphere loads as orbiting. The target is never restored because
        // entity ids change on load, so a chasing or grasping sphere returns to its owner.
        this.setMode(compound.func_74764_b("Mode") ? compound.func_74762_e("Mode") : MODE_ORBIT);
        this.setTargetEntityId(-1);
        this.setGraspTicksRemaining(compound.func_74762_e("GraspTicksRemaining"));
        // The missing-owner count is restored, so a sphere saved mid-gap keeps counting toward its
        // 10-tick limit.
        this.missingOwnerTicks = compound.func_74762_e("MissingOwnerTicks");
    }

    /**
     * Saves the synced values and both owner identifiers so that reading them back rebuilds the
     * same sphere.
     */
    @Override
    protected void func_70014_b(NBTTagCompound compound) {
        if (this.ownerUuid != null) {
            compound.func_186854_a("OwnerUuid", this.ownerUuid);
        }
        compound.func_74768_a("OwnerEntityId", this.getOwnerEntityId());
        compound.func_74768_a("SphereIndex", this.getSphereIndex());
        compound.func_74768_a("SphereCount", this.getSphereCount());
        compound.func_74768_a("MaxAgeTicks", this.getMaxAgeTicks());
        compound.func_74768_a("Mode", this.getMode());
        compound.func_74768_a("TargetEntityId", this.getTargetEntityId());
        compound.func_74768_a("GraspTicksRemaining", this.getGraspTicksRemaining());
        compound.func_74768_a("MissingOwnerTicks", this.missingOwnerTicks);
    }

    /**
     * Scans every loaded entity and returns the first live, orbiting sphere tied to this owner by
     * UUID or by entity id, or null when there is none.
     */
    @Nullable
    public static EntityScorchOrbitSphere findOrbitingByOwner(World world, EntityPlayer owner) {
        if (world == null || owner == null) {
            return null;
        }

        UUID ownerId = owner.func_110124_au();
        for (Entity entity : world.field_72996_f) {
            if (!(entity instanceof EntityScorchOrbitSphere)) {
                continue;
            }
            EntityScorchOrbitSphere sphere = (EntityScorchOrbitSphere) entity;
            if (sphere.field_70128_L || !sphere.isOrbitingMode()) {
                continue;
            }
            if (ownerId.equals(sphere.ownerUuid) || sphere.getOwnerEntityId() == owner.func_145782_y()) {
                return sphere;
            }
        }
        return null;
    }

    /**
     * Like the single form, but collects up to maxCount matching spheres in world list order; a
     * null world, null owner or maxCount of zero or less gives an empty list.
     */
    public static List<EntityScorchOrbitSphere> findOrbitingByOwner(World world, EntityPlayer owner, int maxCount) {
        List<EntityScorchOrbitSphere> result = new ArrayList<>();
        if (world == null || owner == null || maxCount <= 0) {
            return result;
        }

        UUID ownerId = owner.func_110124_au();
        for (Entity entity : world.field_72996_f) {
            if (!(entity instanceof EntityScorchOrbitSphere)) {
                continue;
            }
            EntityScorchOrbitSphere sphere = (EntityScorchOrbitSphere) entity;
            if (sphere.field_70128_L || !sphere.isOrbitingMode()) {
                continue;
            }
            if (!ownerId.equals(sphere.ownerUuid) && sphere.getOwnerEntityId() != owner.func_145782_y()) {
                continue;
            }
            result.add(sphere);
            if (result.size() >= maxCount) {
                break;
            }
        }
        return result;
    }

    /**
     * Neither this nor the next override lets the sphere block or push other entities, so it
     * passes through them while orbiting.
     */
    @Override
    public boolean func_70067_L() {
        return false;
    }

    @Override
    public boolean func_70104_M() {
        return false;
    }

    /**
     * Refusing all damage means nothing can destroy the sphere; it ends only by age or by losing
     * its owner.
     */
    @Override
    public boolean func_70097_a(DamageSource source, float amount) {
        return false;
    }

    /**
     * A fixed maximum packed light value makes the sphere render fully lit in the dark.
     */
    @Override
    public int func_70070_b() {
        return 0xF000F0;
    }

    @Override
    public float func_70013_c() {
        return 1.0F;
    }
}
