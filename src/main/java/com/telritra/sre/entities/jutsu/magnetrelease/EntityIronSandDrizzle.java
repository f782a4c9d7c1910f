/*
 * Emits a stream of pellets from around an owning player toward a fixed aim point, firing in small
 * random bursts until a fixed total is spent. Each tick, func_70071_h_ looks up the owner by the
 * stored UUID. It removes this entity if no owner is found, if the owner fails func_70089_S, or
 * once fired reaches TOTAL_PELLETS. Otherwise it either counts down shotTimer or fires a burst
 * through fireSinglePellet. fired and shotTimer carry progress between ticks and are saved with
 * aimPoint and the owner id, so a reloaded emitter resumes where it stopped.
 */
package com.telritra.sre.entities.jutsu.magnetrelease;

import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

public class EntityIronSandDrizzle extends Entity {
    /**
     * Upper bound on pellets over the emitter's whole life; with bursts of 2 to 5 this takes
     * between 15 and 36 bursts.
     */
    private static final int TOTAL_PELLETS = 72;
    private static final int MIN_PELLETS_PER_BURST = 2;
    private static final int MAX_PELLETS_PER_BURST = 5;
    private static final float PELLET_SPEED = 3.85F;
    private static final double SPAWN_RADIUS = 1.15D;
    private static final double SPAWN_FORWARD = 1.7D;
    /**
     * Standard deviation in blocks of the Gaussian jitter added to aimPoint for each pellet on x
     * and z; the vertical axis uses 0.55 of it.
     */
    private static final double AIM_SPREAD = 1.85D;

    private UUID ownerId;
    /**
     * Non-null default so fireSinglePellet and func_70014_b can use aimPoint even when only the
     * single-argument constructor ran.
     */
    private Vec3d aimPoint = Vec3d.field_186680_a;
    /**
     * Pellets fired so far, checked against TOTAL_PELLETS both before a burst and inside the burst
     * loop.
     */
    private int fired;
    /**
     * Ticks left to wait before the next burst; set to 0, 1 or 2 after each burst.
     */
    private int shotTimer;

    public EntityIronSandDrizzle(World worldIn) {
        super(worldIn);
        func_70105_a(0.1F, 0.1F);
        this.field_70145_X = true;
        this.func_189654_d(true);
    }

    public EntityIronSandDrizzle(World worldIn, EntityPlayer owner, Vec3d aimPoint) {
        this(worldIn);

        this.ownerId = owner.func_110124_au();
        // With no aim point given, aims 32 blocks along func_70040_Z from a point func_70047_e
        // above the owner's position.
        this.aimPoint = aimPoint != null ? aimPoint : new Vec3d(owner.field_70165_t, owner.field_70163_u + owner.func_70047_e(), owner.field_70161_v).func_178787_e(owner.func_70040_Z().func_186678_a(32.0D));
        func_70107_b(owner.field_70165_t, owner.field_70163_u, owner.field_70161_v);
    }

    @Override
    protected void func_70088_a() {
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();

        if (this.field_70170_p.field_72995_K) {
            return;
        }

        // The owner is looked up again every tick rather than held, so a null ownerId and a failed
        // lookup both lead to the removal branch.
        EntityPlayer owner = this.ownerId != null ? this.field_70170_p.func_152378_a(this.ownerId) : null;
        if (owner != null && owner.func_70089_S()) {
            // Checked before the timer, so the emitter is removed on the first tick after its last
            // pellet instead of waiting out shotTimer.
            if (this.fired >= TOTAL_PELLETS) {
                this.func_70106_y();
                return;
            }

            if (this.shotTimer > 0) {
                this.shotTimer--;
                return;
            }

            // Fire a random-sized burst, then wait a short random delay
            int burst = MIN_PELLETS_PER_BURST + this.field_70146_Z.nextInt(MAX_PELLETS_PER_BURST - MIN_PELLETS_PER_BURST + 1);
            // The fired check cuts a burst short so the total never passes TOTAL_PELLETS; for
            // example, with 70 fired and a roll of 5, only 2 more are spawned.
            for (int i = 0; i < burst && this.fired < TOTAL_PELLETS; i++) {
                fireSinglePellet(owner);
                this.fired++;
            }
            // nextInt(3) gives 0 to 2 waiting ticks; a 0 lets the next burst come on the very next
            // tick.
            this.shotTimer = this.field_70146_Z.nextInt(3);
        } else {
            this.func_70106_y();
        }
    }

    private void fireSinglePellet(EntityPlayer owner) {
        Vec3d forward = owner.func_70040_Z().func_72432_b();
        // Crossing the look direction with world up gives a sideways axis, but looking straight up
        // or down makes it nearly zero length, so a fixed x axis is used instead.
        Vec3d right = forward.func_72431_c(new Vec3d(0.0D, 1.0D, 0.0D));
        if (right.func_189985_c() < 0.0001D) {
            right = new Vec3d(1.0D, 0.0D, 0.0D);
        }
        right = right.func_72432_b();
        // The third axis is perpendicular to both, so right and up span the plane facing forward.
        Vec3d up = right.func_72431_c(forward).func_72432_b();

        // Random point on a flattened disc in front of the owner's eyes
        double angle = this.field_70146_Z.nextDouble() * Math.PI * 2.0D;
        // The square root of a uniform value spreads points evenly over the disc area instead of
        // bunching them at the centre; for example, a roll of 0.25 gives radius 0.5 × 1.15 =
        // 0.575.
        double radius = Math.sqrt(this.field_70146_Z.nextDouble()) * SPAWN_RADIUS;
        // The up offset is scaled by 0.72, so the disc reaches at most about 0.83 blocks
        // vertically against 1.15 sideways.
        Vec3d start = new Vec3d(owner.field_70165_t, owner.field_70163_u + owner.func_70047_e(), owner.field_70161_v)
                .func_178787_e(forward.func_186678_a(SPAWN_FORWARD))
                .func_178787_e(right.func_186678_a(Math.cos(angle) * radius))
                .func_178787_e(up.func_186678_a(Math.sin(angle) * radius * 0.72D));

        Vec3d randomAim = this.aimPoint.func_72441_c(
                this.field_70146_Z.nextGaussian() * AIM_SPREAD,
                this.field_70146_Z.nextGaussian() * AIM_SPREAD * 0.55D,
                this.field_70146_Z.nextGaussian() * AIM_SPREAD);
        Vec3d shot = randomAim.func_178788_d(start);
        // If the jittered aim lands on the spawn point, the direction would have zero length, so
        // the look direction is used instead.
        if (shot.func_189985_c() < 0.0001D) {
            shot = forward;
        }
        shot = shot.func_72432_b();

        EntityIronSandPellet pellet = new EntityIronSandPellet(this.field_70170_p, owner);
        pellet.func_70107_b(start.field_72450_a, start.field_72448_b, start.field_72449_c);
        // The direction is normalized above, so PELLET_SPEED alone sets the magnitude passed here.
        pellet.func_70186_c(shot.field_72450_a, shot.field_72448_b, shot.field_72449_c, PELLET_SPEED, 0.0F);
        this.field_70170_p.func_72838_d(pellet);
    }

    @Override
    protected void func_70037_a(NBTTagCompound compound) {
        // The owner is optional; without it, ownerId stays null and the emitter removes itself on
        // its next tick.
        if (compound.func_186855_b("Owner")) {
            this.ownerId = compound.func_186857_a("Owner");
        }
        this.aimPoint = new Vec3d(compound.func_74769_h("AimX"), compound.func_74769_h("AimY"), compound.func_74769_h("AimZ"));
        this.fired = compound.func_74762_e("Fired");
        this.shotTimer = compound.func_74762_e("ShotTimer");
    }

    @Override
    protected void func_70014_b(NBTTagCompound compound) {
        if (this.ownerId != null) {
            compound.func_186854_a("Owner", this.ownerId);
        }
        compound.func_74780_a("AimX", this.aimPoint.field_72450_a);
        compound.func_74780_a("AimY", this.aimPoint.field_72448_b);
        compound.func_74780_a("AimZ", this.aimPoint.field_72449_c);
        compound.func_74768_a("Fired", this.fired);
        compound.func_74768_a("ShotTimer", this.shotTimer);
    }

}
