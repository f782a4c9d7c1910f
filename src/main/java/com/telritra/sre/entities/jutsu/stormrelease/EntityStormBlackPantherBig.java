/*
 * Server-driven homing projectile shaped as a large ocelot. After a short forming phase it flies
 * through blocks toward a living target, bites it and bursts into an area blast, or bursts on its
 * own when its active time runs out. On each server tick func_70071_h_ resolves or reacquires the
 * target, takes a weaving unit heading from computeDesiredDirection, moves along it and turns to
 * face it, then counts down the forming and active ticks. Removal happens only in
 * triggerExplosion, and the exploded flag makes that a one-shot call. Owner, target, heading, seed
 * and tick counters are saved to NBT and sent to clients in spawn data.
 */
package com.telritra.sre.entities.jutsu.stormrelease;

import io.netty.buffer.ByteBuf;

import java.util.List;
import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.MoverType;
import net.minecraft.entity.passive.EntityOcelot;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.fml.common.registry.IEntityAdditionalSpawnData;

public class EntityStormBlackPantherBig extends EntityOcelot implements IEntityAdditionalSpawnData {
    /**
     * Counted only after forming ends, so the panther bursts on its 121st active tick, about 141
     * server ticks after creation, unless a bite ends it sooner.
     */
    private static final int ACTIVE_LIFETIME_TICKS = 120;
    private static final int FORMING_TICKS = 20;
    private static final float BITE_DAMAGE = 12.0F;
    private static final float EXPLOSION_DAMAGE = 8.0F;
    private static final double MOVE_SPEED = 0.9D;
    private static final double FORMING_SPEED_MULTIPLIER = 0.35D;
    private static final double EXPLOSION_RADIUS = 3.5D;

    private UUID ownerId;
    private UUID targetId;
    /**
     * Fast lookup key for the target, with -1 meaning none; it is neither saved nor sent, so after
     * a reload resolveTarget rebuilds it from targetId.
     */
    private int targetEntityId = -1;
    /**
     * Heading used when no live target supplies one; it is refreshed while the target is
     * reachable, so the panther keeps its last course if the target dies.
     */
    private Vec3d fallbackDir = new Vec3d(0.0D, 0.0D, 1.0D);
    private boolean exploded;
    /**
     * Random phase in [0, 2π) so panthers launched together weave out of step.
     */
    private float wanderSeed;
    private int formingTicks = FORMING_TICKS;
    private int activeTicks;

    /**
     * World-only form used when the entity is recreated, with state then filled from NBT or spawn
     * data; it enlarges the hitbox to 1.35 by 1.5, disables gravity and enables block
     * pass-through.
     */
    public EntityStormBlackPantherBig(World worldIn) {
        super(worldIn);
        this.func_70903_f(true);
        this.func_70105_a(1.35F, 1.5F);
        this.func_189654_d(true);
        this.field_70145_X = true;
        this.wanderSeed = this.field_70146_Z.nextFloat() * ((float) Math.PI * 2.0F);
    }

    /**
     * The heading starts as the owner's look direction and is replaced by the line to the target's
     * vertical middle (feet plus half height) when a target is given; vectors at or below 1e-4
     * squared length are skipped, so normalizing never acts on a near-zero vector and the default
     * (0,0,1) stays.
     */
    public EntityStormBlackPantherBig(World worldIn, EntityPlayer owner, EntityLivingBase target) {
        this(worldIn);
        this.ownerId = owner == null ? null : owner.func_110124_au();
        if (owner != null) {
            Vec3d look = owner.func_70040_Z();
            if (look.func_189985_c() > 1.0E-4D) {
                this.fallbackDir = look.func_72432_b();
            }
        }
        this.targetId = target == null ? null : target.func_110124_au();
        if (target != null) {
            this.targetEntityId = target.func_145782_y();
            Vec3d toTarget = new Vec3d(target.field_70165_t, target.func_174813_aQ().field_72338_b + target.field_70131_O * 0.5D, target.field_70161_v)
                    .func_178788_d(this.func_174791_d());
            if (toTarget.func_189985_c() > 1.0E-4D) {
                this.fallbackDir = toTarget.func_72432_b();
            }
        }
    }

    @Override
    protected void func_184651_r() {
        // Ignore vanilla ocelot AI so it doesn't interfere with our fly path.
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        // Pass-through is set again after the parent update on every tick.
        this.field_70145_X = true;
        // Particles are spawned before the client check so clients show them; targeting, movement
        // and damage run only on the server.
        spawnLightningParticles();
        if (this.field_70170_p.field_72995_K) {
            return;
        }

        // A lost or dead target is replaced by the nearest candidate, and both of its ids are
        // stored so later ticks use the fast lookup.
        EntityLivingBase target = resolveTarget();
        if (target == null) {
            target = findNearestTarget();
            if (target != null) {
                this.targetId = target.func_110124_au();
                this.targetEntityId = target.func_145782_y();
            }
        }

        Vec3d desired = computeDesiredDirection(target);
        // Guards against a zero or NaN heading; if fallbackDir is also zero, as after loading
        // without Dir keys, the panther flies along +Z.
        if (desired.func_189985_c() < 1.0E-6D
                || Double.isNaN(desired.field_72450_a)
                || Double.isNaN(desired.field_72448_b)
                || Double.isNaN(desired.field_72449_c)) {
            desired = fallbackDir.func_189985_c() > 1.0E-6D ? fallbackDir.func_72432_b() : new Vec3d(0.0D, 0.0D, 1.0D);
        }
        // Speed is 0.315 per tick while forming and 0.9 after, and vertical motion is cut to 52%,
        // so a straight-up heading climbs 0.9 × 0.52 = 0.468 per tick once active.
        double speed = this.formingTicks > 0 ? 0.315D : MOVE_SPEED;
        double stepX = desired.field_72450_a * speed;
        double stepY = desired.field_72448_b * speed * 0.52D;
        double stepZ = desired.field_72449_c * speed;

        this.field_70159_w = stepX;
        this.field_70181_x = stepY;
        this.field_70179_y = stepZ;
        this.field_70160_al = true;
        this.func_70091_d(MoverType.SELF, stepX, stepY, stepZ);

        // atan2(z, x) in degrees minus 90 gives the facing: heading (0,0,1) yields 90 − 90 = 0 and
        // (1,0,0) yields −90; setting the previous yaw as well stops the turn from being
        // interpolated.
        float yaw = (float) (MathHelper.func_181159_b(desired.field_72449_c, desired.field_72450_a) * (180.0D / Math.PI)) - 90.0F;
        this.field_70177_z = yaw;
        this.field_70761_aq = yaw;
        this.field_70759_as = yaw;
        this.field_70126_B = yaw;

        // No lifetime count or bite check happens while forming, so the panther can pass through
        // its target during that phase without harming it.
        if (this.formingTicks > 0) {
            this.formingTicks--;
            return;
        }

        this.activeTicks++;
        if (this.activeTicks > ACTIVE_LIFETIME_TICKS) {
            triggerExplosion(null);
            return;
        }

        // Bite reach is 1.8 blocks between positions; the bite is credited to the owner when
        // found, otherwise to the panther, and the blast then skips this target so it takes 12
        // damage but not the extra 8.
        if (target != null && target.func_70089_S() && this.func_70032_d(target) <= 1.8F) {
            EntityPlayer owner = getOwnerPlayer();
            target.func_70097_a(owner != null ? DamageSource.func_76365_a(owner) : DamageSource.func_76358_a(this), BITE_DAMAGE);
            triggerExplosion(target);
        }
    }

    private void spawnLightningParticles() {
        // Twice as many particles while forming; they scatter over a 1×1 square from 0.4 to 1.1
        // above the feet, drifting upward, with a second type added on every even index.
        int count = this.formingTicks > 0 ? 8 : 4;
        for (int i = 0; i < count; i++) {
            double ox = (this.field_70146_Z.nextDouble() - 0.5D) * 1.0D;
            double oy = this.field_70146_Z.nextDouble() * 0.7D;
            double oz = (this.field_70146_Z.nextDouble() - 0.5D) * 1.0D;
            this.field_70170_p.func_175688_a(EnumParticleTypes.CRIT_MAGIC, this.field_70165_t + ox, this.field_70163_u + oy + 0.4D, this.field_70161_v + oz, 0.0D, 0.05D, 0.0D);
            if (i % 2 == 0) {
                this.field_70170_p.func_175688_a(EnumParticleTypes.FIREWORKS_SPARK, this.field_70165_t + ox, this.field_70163_u + oy + 0.4D, this.field_70161_v + oz, 0.0D, 0.03D, 0.0D);
            }
        }
    }

    private Vec3d computeDesiredDirection(EntityLivingBase target) {
        if (target != null && target.func_70089_S()) {
            Vec3d toTarget = new Vec3d(target.field_70165_t, target.func_174813_aQ().field_72338_b + target.field_70131_O * 0.45D, target.field_70161_v)
                    .func_178788_d(this.func_174791_d());
            if (toTarget.func_189985_c() > 1.0E-5D) {
                Vec3d forward = toTarget.func_72432_b();
                this.fallbackDir = forward;
                // Horizontal perpendicular to forward; it is zero when forward points straight up
                // or down, so +X is used instead.
                Vec3d side = new Vec3d(-forward.field_72449_c, 0.0D, forward.field_72450_a);
                if (side.func_189985_c() < 1.0E-6D) {
                    side = new Vec3d(1.0D, 0.0D, 0.0D);
                }
                side = side.func_72432_b();
                // The phase advances 0.30 rad per tick, offset by the seed and the entity id;
                // strafe sways ±0.28 sideways and lift ±0.10 vertically before renormalizing, so
                // the panther keeps full speed along a wavy line.
                double wave = (double) this.field_70173_aa * 0.30D + (double) this.wanderSeed + (double) this.func_145782_y() * 0.08D;
                double strafe = Math.sin(wave) * 0.28D;
                double lift = Math.cos(wave * 1.1D) * 0.10D;
                return forward.func_178787_e(side.func_186678_a(strafe)).func_72441_c(0.0D, lift, 0.0D).func_72432_b();
            }
        }

        // Without a live target it roams with a slower ±0.20 sway around fallbackDir; a vertical
        // fallbackDir gives a zero side vector and so no sway.
        double roam = Math.sin((double) this.field_70173_aa * 0.24D + (double) this.wanderSeed) * 0.20D;
        Vec3d side = new Vec3d(-this.fallbackDir.field_72449_c, 0.0D, this.fallbackDir.field_72450_a).func_72432_b();
        return fallbackDir.func_178787_e(side.func_186678_a(roam)).func_72432_b();
    }

    /**
     * Tries the numeric id first as a direct lookup; when that is missing or stale it scans the
     * loaded entities by UUID, which also refreshes targetEntityId.
     */
    private EntityLivingBase resolveTarget() {
        if (this.targetEntityId >= 0) {
            Entity entity = this.field_70170_p.func_73045_a(this.targetEntityId);
            if (entity instanceof EntityLivingBase && entity.func_70089_S()) {
                return (EntityLivingBase) entity;
            }
        }
        if (this.targetId == null) {
            return null;
        }
        for (Entity entity : this.field_70170_p.field_72996_f) {
            if (entity instanceof EntityLivingBase && targetId.equals(entity.func_110124_au()) && entity.func_70089_S()) {
                this.targetEntityId = entity.func_145782_y();
                return (EntityLivingBase) entity;
            }
        }
        return null;
    }

    /**
     * Picks the nearest living entity in the bounding box grown by 24 horizontally and 8
     * vertically, skipping itself and the owner; the strict comparison keeps the first of equal
     * distances, and null comes back when none qualify.
     */
    private EntityLivingBase findNearestTarget() {
        EntityPlayer owner = getOwnerPlayer();
        AxisAlignedBB search = this.func_174813_aQ().func_72314_b(24.0D, 8.0D, 24.0D);
        List<EntityLivingBase> candidates = this.field_70170_p.func_72872_a(EntityLivingBase.class, search);
        EntityLivingBase best = null;
        double bestDistSq = Double.MAX_VALUE;
        for (EntityLivingBase candidate : candidates) {
            if (candidate == null || candidate == this || candidate == owner || !candidate.func_70089_S()) {
                continue;
            }
            double distSq = this.func_70068_e(candidate);
            if (distSq < bestDistSq) {
                bestDistSq = distSq;
                best = candidate;
            }
        }
        return best;
    }

    /**
     * Null when no owner was set or that player is not in this world.
     */
    private EntityPlayer getOwnerPlayer() {
        return ownerId == null ? null : this.field_70170_p.func_152378_a(ownerId);
    }

    private void triggerExplosion(EntityLivingBase biteTarget) {
        // Makes every call after the first do nothing.
        if (this.exploded) {
            return;
        }
        this.exploded = true;
        double ex = this.field_70165_t;
        double ey = this.field_70163_u + 0.45D;
        double ez = this.field_70161_v;
        // Zero-strength explosion with both flags off, used for its effect; entity damage comes
        // from the loop below.
        this.field_70170_p.func_72885_a(this, ex, ey, ez, 0.0F, false, false);
        this.field_70170_p.func_175718_b(3002, this.func_180425_c(), 0);
        // Server-side particle bursts; on a client world this block is skipped.
        if (this.field_70170_p instanceof WorldServer) {
            WorldServer ws = (WorldServer) this.field_70170_p;
            ws.func_175739_a(EnumParticleTypes.CRIT_MAGIC, ex, ey, ez, 70, 1.2D, 0.8D, 1.2D, 0.05D);
            ws.func_175739_a(EnumParticleTypes.FIREWORKS_SPARK, ex, ey, ez, 90, 1.4D, 0.9D, 1.4D, 0.08D);
            ws.func_175739_a(EnumParticleTypes.SPELL_MOB, ex, ey, ez, 45, 1.0D, 0.6D, 1.0D, 0.0D);
        }

        // Candidates come from a box ±3.5 horizontally but only 1 below and 1.5 above the blast
        // point, then are cut to a 3.5 sphere, so a victim 3 blocks away and 2 above is outside
        // the box and untouched.
        AxisAlignedBB area = new AxisAlignedBB(
                ex - EXPLOSION_RADIUS, ey - 1.0D, ez - EXPLOSION_RADIUS,
                ex + EXPLOSION_RADIUS, ey + 1.5D, ez + EXPLOSION_RADIUS
        );
        List<EntityLivingBase> victims = this.field_70170_p.func_72872_a(EntityLivingBase.class, area);
        EntityPlayer owner = getOwnerPlayer();
        for (EntityLivingBase victim : victims) {
            if (victim == this || victim == biteTarget || victim == owner || !victim.func_70089_S()) {
                continue;
            }
            if (victim.func_70011_f(ex, ey, ez) > EXPLOSION_RADIUS) {
                continue;
            }
            victim.func_70097_a(owner != null ? DamageSource.func_76365_a(owner) : DamageSource.func_76358_a(this), EXPLOSION_DAMAGE);
        }
        this.func_70106_y();
    }

    @Override
    public void func_70014_b(NBTTagCompound compound) {
        super.func_70014_b(compound);
        if (this.ownerId != null) {
            compound.func_186854_a("OwnerUUID", this.ownerId);
        }
        if (this.targetId != null) {
            compound.func_186854_a("TargetUUID", this.targetId);
        }
        compound.func_74780_a("DirX", this.fallbackDir.field_72450_a);
        compound.func_74780_a("DirY", this.fallbackDir.field_72448_b);
        compound.func_74780_a("DirZ", this.fallbackDir.field_72449_c);
        compound.func_74757_a("Exploded", this.exploded);
        compound.func_74776_a("WanderSeed", this.wanderSeed);
        compound.func_74768_a("FormingTicks", this.formingTicks);
        compound.func_74768_a("ActiveTicks", this.activeTicks);
    }

    @Override
    public void func_70037_a(NBTTagCompound compound) {
        // Absent keys read as 0 or false, so a save without them resumes with a zero heading, no
        // forming phase and the lifetime count restarted.
        super.func_70037_a(compound);
        if (compound.func_186855_b("OwnerUUID")) {
            this.ownerId = compound.func_186857_a("OwnerUUID");
        }
        if (compound.func_186855_b("TargetUUID")) {
            this.targetId = compound.func_186857_a("TargetUUID");
        }
        this.fallbackDir = new Vec3d(compound.func_74769_h("DirX"), compound.func_74769_h("DirY"), compound.func_74769_h("DirZ"));
        this.exploded = compound.func_74767_n("Exploded");
        this.wanderSeed = compound.func_74760_g("WanderSeed");
        this.formingTicks = compound.func_74762_e("FormingTicks");
        this.activeTicks = compound.func_74762_e("ActiveTicks");
    }

    @Override
    public void writeSpawnData(ByteBuf buffer) {
        buffer.writeBoolean(this.ownerId != null);
        if (this.ownerId != null) {
            buffer.writeLong(this.ownerId.getMostSignificantBits());
            buffer.writeLong(this.ownerId.getLeastSignificantBits());
        }
        buffer.writeBoolean(this.targetId != null);
        if (this.targetId != null) {
            buffer.writeLong(this.targetId.getMostSignificantBits());
            buffer.writeLong(this.targetId.getLeastSignificantBits());
        }
        buffer.writeDouble(this.fallbackDir.field_72450_a);
        buffer.writeDouble(this.fallbackDir.field_72448_b);
        buffer.writeDouble(this.fallbackDir.field_72449_c);
        buffer.writeFloat(this.wanderSeed);
        buffer.writeInt(this.formingTicks);
        buffer.writeInt(this.activeTicks);
    }

    @Override
    public void readSpawnData(ByteBuf additionalData) {
        if (additionalData.readBoolean()) {
            this.ownerId = new UUID(additionalData.readLong(), additionalData.readLong());
        }
        if (additionalData.readBoolean()) {
            this.targetId = new UUID(additionalData.readLong(), additionalData.readLong());
        }
        this.fallbackDir = new Vec3d(additionalData.readDouble(), additionalData.readDouble(), additionalData.readDouble());
        this.wanderSeed = additionalData.readFloat();
        this.formingTicks = additionalData.readInt();
        this.activeTicks = additionalData.readInt();
    }
}
