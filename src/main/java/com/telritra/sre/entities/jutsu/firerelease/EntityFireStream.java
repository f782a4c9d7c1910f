package com.telritra.sre.entities.jutsu.firerelease;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.MoverType;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;

/**
 * Entity: Fire Stream
 *
 * Represents a stream of fire that travels in a straight line
 * from its owner's eye position.
 *
 * It handles:
 * - Straight-line movement from the owner's position in a fixed direction
 * - Particle creation (flame particles)
 * - Entity collision detection and fire effects
 * - Block collision detection (stops at terrain)
 * - Lifetime management
 */
public class EntityFireStream extends Entity {

    /** The entity that created this fire stream */
    private EntityLivingBase owner;

    /**
     * With MAX_LIFETIME 20 the stream moves at most 21 times, so it reaches at most 21 * 0.6 =
     * 12.6 blocks.
     */
    private static final double SPEED = 0.6D;  // Movement speed per tick

    /** Direction the fire stream is traveling (normalized vector) */
    private Vec3d direction = Vec3d.field_186680_a;

    /** Time the stream has been alive (in ticks) */
    private int lifetime;

    /** Maximum lifetime before entity is removed (~1 second) */
    private static final int MAX_LIFETIME = 20;

    /** Damage dealt to entities hit by the fire stream */
    private static final float DAMAGE = 8.0F;

    /** Duration of fire applied to entities (in seconds) */
    private static final int FIRE_DURATION = 3;

    /** Runtime id of the owner, valid only within a session */
    private int ownerId = -1;

    /** Persistent owner identity that stays valid across sessions */
    private UUID ownerUUID;

    /** Tracked entities already affected to avoid repeated damage */
    private final Set<Integer> hitEntities = new HashSet<>();

    /**
     * Create a new fire stream at the specified location
     *
     * @param worldIn The world where the fire stream exists
     */
    public EntityFireStream(World worldIn) {
        super(worldIn);
        this.func_70105_a(0.6F, 0.6F);  // Smaller hitbox for a focused stream
        this.field_70145_X = true;        // Allow penetration to keep travelling
        this.field_70178_ae = true;
        this.func_189654_d(true);
    }

    /**
     * Create a new fire stream at the specified location and direction
     *
     * @param worldIn The world where the fire stream exists
     * @param owner The entity that created this stream
     * @param direction The direction the stream travels in
     */
    public EntityFireStream(World worldIn, EntityLivingBase owner, Vec3d direction) {
        this(worldIn);
        this.owner = owner;
        // The entity id and UUID are kept; the owner reference is found again in resolveOwner.
        this.ownerId = owner.func_145782_y();
        this.ownerUUID = owner.func_110124_au();
        // A null or zero-length direction becomes field_186680_a, and the tick then treats a
        // squared length below 1.0E-4 as unset.
        this.direction = direction != null && direction.func_189985_c() != 0
            ? direction.func_72432_b()
            : Vec3d.field_186680_a;
        Vec3d start = new Vec3d(owner.field_70165_t, owner.field_70163_u + owner.func_70047_e(), owner.field_70161_v);
        this.func_70107_b(start.field_72450_a, start.field_72448_b, start.field_72449_c);
        this.field_70177_z = owner.field_70177_z;
        this.field_70125_A = owner.field_70125_A;
        this.field_70159_w = this.direction.field_72450_a * SPEED;
        this.field_70181_x = this.direction.field_72448_b * SPEED;
        this.field_70179_y = this.direction.field_72449_c * SPEED;
    }

    @Override
    protected void func_70088_a() {
        // No synchronized data needed.
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();

        if (!this.field_70170_p.field_72995_K) {
            // The owner is looked up only on the side where field_72995_K is false.
            resolveOwner();
        }

        // The stream ends as soon as the owner's field_70128_L flag is set.
        if (this.owner != null && this.owner.field_70128_L) {
            this.func_70106_y();
            return;
        }

        // An unset direction is rebuilt from motion and normalised; with no usable motion either,
        // the stream is removed.
        if (this.direction.func_189985_c() < 1.0E-4) {
            double motionSq = this.field_70159_w * this.field_70159_w + this.field_70181_x * this.field_70181_x + this.field_70179_y * this.field_70179_y;
            if (motionSq > 1.0E-4) {
                this.direction = new Vec3d(this.field_70159_w, this.field_70181_x, this.field_70179_y).func_72432_b();
            } else {
                this.func_70106_y();
                return;
            }
        }

        // Motion is rewritten every tick, so the speed along direction stays exactly SPEED
        // whatever changed it.
        this.field_70159_w = this.direction.field_72450_a * SPEED;
        this.field_70181_x = this.direction.field_72448_b * SPEED;
        this.field_70179_y = this.direction.field_72449_c * SPEED;

        // Blocks are checked before moving; on a hit no effects are applied that tick.
        if (checkBlockCollision()) {
            return;
        }

        this.func_70091_d(MoverType.SELF, this.field_70159_w, this.field_70181_x, this.field_70179_y);

        if (this.field_70170_p.field_72995_K) {
            spawnParticles();
        } else {
            applyEffects();
        }

        // Example: motion only along +z gives atan2(0.6, 0) = 90 degrees, minus 90, so a yaw of 0.
        this.field_70177_z = (float) (MathHelper.func_181159_b(this.field_70179_y, this.field_70159_w) * (180D / Math.PI)) - 90.0F;
        this.field_70125_A = (float) (MathHelper.func_181159_b(this.field_70181_x, MathHelper.func_76133_a(this.field_70159_w * this.field_70159_w + this.field_70179_y * this.field_70179_y)) * (180D / Math.PI));

        // Counted after the move, so removal happens on the tick lifetime reaches 21.
        this.lifetime++;
        if (this.lifetime > MAX_LIFETIME) {
            this.func_70106_y();
        }
    }

    private void resolveOwner() {
        // ownerId -1 means no owner, so the lookup is skipped.
        if (this.owner == null && this.ownerId >= 0) {
            Entity entity = this.field_70170_p.func_73045_a(this.ownerId);
            if (entity instanceof EntityLivingBase) {
                this.owner = (EntityLivingBase) entity;
            }
        }
        if (this.owner == null && this.ownerUUID != null && this.field_70170_p instanceof WorldServer) {
            Entity entity = ((WorldServer) this.field_70170_p).func_175733_a(this.ownerUUID);
            if (entity instanceof EntityLivingBase) {
                this.owner = (EntityLivingBase) entity;
            }
        }
    }

    private void spawnParticles() {
        // Trail points sit behind the head at i / 6 * 1.5 blocks: 0, 0.25, 0.5, 0.75, 1.0 and
        // 1.25.
        double length = 1.5D;
        for (int i = 0; i < 6; i++) {
            double factor = (double) i / 6.0D;
            double px = this.field_70165_t - this.direction.field_72450_a * factor * length;
            double py = this.field_70163_u - this.direction.field_72448_b * factor * length;
            double pz = this.field_70161_v - this.direction.field_72449_c * factor * length;

            double speedX = this.direction.field_72450_a * 0.05D;
            double speedY = this.direction.field_72448_b * 0.05D;
            double speedZ = this.direction.field_72449_c * 0.05D;

            this.field_70170_p.func_175688_a(EnumParticleTypes.FLAME, px, py, pz, speedX, speedY, speedZ);
            this.field_70170_p.func_175688_a(EnumParticleTypes.SMOKE_NORMAL, px, py, pz, 0.0D, 0.0D, 0.0D);
        }
    }

    /**
     * Check for block collision and stop the fire stream if it hits a solid block
     */
    private boolean checkBlockCollision() {
        Vec3d currentPos = new Vec3d(this.field_70165_t, this.field_70163_u, this.field_70161_v);
        Vec3d nextPos = currentPos.func_72441_c(this.field_70159_w, this.field_70181_x, this.field_70179_y);

        // Tracing the whole step from the current to the next position stops the stream from
        // skipping over a thin block between ticks.
        RayTraceResult traceResult = this.field_70170_p.func_147447_a(
            currentPos,
            nextPos,
            false,
            true,
            false
        );

        if (traceResult != null && traceResult.field_72313_a == RayTraceResult.Type.BLOCK) {
            if (traceResult.field_72307_f != null) {
                this.func_70107_b(traceResult.field_72307_f.field_72450_a, traceResult.field_72307_f.field_72448_b, traceResult.field_72307_f.field_72449_c);
            }
            this.func_70106_y();
            return true;
        }

        return false;
    }

    /**
     * Apply fire damage to entities in a small area around the fire stream
     */
    private void applyEffects() {
        // The 0.6 hitbox grown by 0.6 on every side gives a 1.8-block-wide damage area.
        AxisAlignedBB checkBox = this.func_174813_aQ().func_186662_g(0.6D);
        List<EntityLivingBase> entities = this.field_70170_p.func_72872_a(EntityLivingBase.class, checkBox);

        for (EntityLivingBase target : entities) {
            // The owner is never damaged by its own stream.
            if (target == null || target == this.owner || !target.func_70089_S()) {
                continue;
            }

            if (this.hitEntities.contains(target.func_145782_y())) {
                continue;
            }

            DamageSource source;
            if (this.owner instanceof EntityPlayer) {
                source = DamageSource.func_76365_a((EntityPlayer) this.owner);
            } else if (this.owner != null) {
                source = DamageSource.func_76358_a(this.owner);
            } else {
                source = DamageSource.field_76372_a;
            }

            // Only targets for which func_70097_a returns true are set on fire and recorded;
            // others may be tried again next tick.
            if (target.func_70097_a(source, DAMAGE)) {
                target.func_70015_d(FIRE_DURATION);
                this.hitEntities.add(target.func_145782_y());
            }
        }
    }

    @Override
    protected void func_70037_a(NBTTagCompound compound) {
        this.lifetime = compound.func_74762_e("Lifetime");
        // A saved runtime entity id may belong to another entity now, so only the UUID is used.
        this.ownerId = -1;
        this.ownerUUID = compound.func_186855_b("OwnerUUID") ? compound.func_186857_a("OwnerUUID") : null;
        double dx = compound.func_74769_h("DirX");
        double dy = compound.func_74769_h("DirY");
        double dz = compound.func_74769_h("DirZ");
        // Stored as written; the saved direction was already normalised.
        this.direction = new Vec3d(dx, dy, dz);
    }

    @Override
    protected void func_70014_b(NBTTagCompound compound) {
        compound.func_74768_a("Lifetime", lifetime);
        compound.func_74768_a("OwnerId", this.ownerId);
        if (this.ownerUUID != null) {
            compound.func_186854_a("OwnerUUID", this.ownerUUID);
        }
        compound.func_74780_a("DirX", this.direction.field_72450_a);
        compound.func_74780_a("DirY", this.direction.field_72448_b);
        compound.func_74780_a("DirZ", this.direction.field_72449_c);
    }

    @Override
    public boolean func_70067_L() {
        return false; // Cannot be hit or targeted
    }

    @Override
    public boolean func_70097_a(DamageSource source, float amount) {
        return false;
    }
}
