/*
 * Keeps a player spinning in place inside a repelling shell for up to 120 ticks, pushing nearby
 * entities outward and damaging the living ones. The stance ends early if the owner is missing or
 * dead, or if their stats report Byakugan as inactive. Each tick the shell follows the owner and
 * turns them on both sides. It repels and damages on the server and draws a particle sphere on the
 * client. The owner's UUID is saved to NBT and mirrored into a synced data entry, so the client
 * copy can find whom to follow through getOwner.
 */
package com.telritra.sre.entities.jutsu.byakugan;

import com.telritra.sre.stats.IPlayerStats;
import com.telritra.sre.stats.PlayerStatsProvider;
import com.google.common.base.Optional;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.MathHelper;
import net.minecraft.world.World;

public class EntityHeavenlyRotation extends Entity {
    // Timings
    private static final int DURATION_TICKS = 120; // 6 seconds stance
    /**
     * Repel radius; the shell's width of 5.6 is twice this value.
     */
    private static final double RADIUS = 2.8D;
    private static final double PARTICLE_RADIUS = 3.8D;
    private static final double BASE_PUSH = 0.8D;
    /**
     * The push ranges from 0.8 at the edge of the radius up to 2.6 at the centre.
     */
    private static final double PUSH_STRENGTH = 1.8D;
    private static final int DAMAGE_COOLDOWN_TICKS = 10; // 0.5 seconds
    /**
     * Degrees added to the owner's yaw each tick, making one full turn every 12 ticks.
     */
    private static final float ROTATION_SPEED = 30.0F;
    private static final int SPHERE_LATITUDE_SEGMENTS = 24;
    private static final int SPHERE_LONGITUDE_SEGMENTS = 36;
    private static final int SPHERE_RING_STRIPES = 3;
    private static final double PARTICLE_ROTATION_SPEED = 0.35D;
    private static final double PARTICLE_INNER_SPIRAL_SPEED = 0.5D;

    /**
     * Synced owner UUID; it is absent until the server sets it.
     */
    private static final DataParameter<Optional<UUID>> OWNER =
        EntityDataManager.func_187226_a(EntityHeavenlyRotation.class, DataSerializers.field_187203_m);

    private UUID ownerId;
    @Nullable
    private EntityPlayer cachedOwner;
    /**
     * Tick of the last hit on each target, keyed by UUID and counted in this entity's age; used on
     * the server only and not saved.
     */
    private final Map<UUID, Integer> lastDamageTicks = new HashMap<>();

    public EntityHeavenlyRotation(World worldIn) {
        super(worldIn);
        // A width of 5.6 covers the 2.8 radius in both directions; the flags below let the shell
        // pass through blocks, ignore fire and float.
        this.func_70105_a(5.6F, 3.0F);
        this.field_70145_X = true;
        this.field_70178_ae = true;
        this.func_189654_d(true);
    }

    public EntityHeavenlyRotation(World worldIn, EntityPlayer owner) {
        this(worldIn);
        setOwner(owner);
        // Sit the shell slightly below the owner's feet.
        this.func_70107_b(owner.field_70165_t, owner.field_70163_u - 0.5D, owner.field_70161_v);
    }

    @Override
    protected void func_70088_a() {
        this.field_70180_af.func_187214_a(OWNER, Optional.absent());
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();

        EntityPlayer owner = getOwner();
        if (owner == null || owner.field_70128_L) {
            this.func_70106_y();
            return;
        }

        IPlayerStats stats = owner.getCapability(PlayerStatsProvider.STATS_CAP, null);
        // A player without the stats capability keeps the stance until time runs out.
        if (stats != null && !stats.isByakuganActive()) {
            this.func_70106_y();
            return;
        }

        if (this.field_70173_aa >= DURATION_TICKS) {
            this.func_70106_y();
            return;
        }

        // Re-centred before the repel step, which searches around this box.
        this.func_70107_b(owner.field_70165_t, owner.field_70163_u - 0.5D, owner.field_70161_v);
        // Runs on client and server so both agree on the owner's facing.
        rotateOwner(owner);

        if (!this.field_70170_p.field_72995_K) {
            repelEntities(owner);
            cleanupDamageTracker();
        } else {
            spawnParticles(owner);
        }
    }

    private void rotateOwner(EntityPlayer owner) {
        // Wraps the yaw into the range -180 to 180; for example, 170 + 30 becomes -160.
        float wrappedYaw = MathHelper.func_76142_g(owner.field_70177_z + ROTATION_SPEED);
        owner.field_70177_z = wrappedYaw;
        // Previous and current values are set equal so rendering does not interpolate across the
        // jump.
        owner.field_70126_B = wrappedYaw;
        owner.field_70761_aq = wrappedYaw;
        owner.field_70760_ar = wrappedYaw;
        owner.field_70759_as = wrappedYaw;
        owner.field_70758_at = wrappedYaw;
        // Horizontal motion is zeroed and vertical motion cut to a fifth, pinning the owner; fall
        // distance is cleared and the motion change is flagged to be sent.
        owner.field_70159_w = 0.0D;
        owner.field_70179_y = 0.0D;
        owner.field_70181_x *= 0.2D;
        owner.field_70143_R = 0.0F;
        owner.field_70133_I = true;
    }

    private void repelEntities(EntityPlayer owner) {
        // Search slightly beyond the shell's bounding box.
        AxisAlignedBB area = this.func_174813_aQ().func_186662_g(0.5D);
        // The owner is left out of the search.
        List<Entity> entities = this.field_70170_p.func_72839_b(owner, area);

        for (Entity entity : entities) {
            // Skips this shell and other shells, as well as non-player entities that are no longer
            // alive.
            if ((!entity.func_70089_S() && !(entity instanceof EntityPlayer)) || entity == this || entity instanceof EntityHeavenlyRotation) {
                continue;
            }

            // The offset is taken from the owner, not the shell, with the vertical part measured
            // between body centres.
            double dx = entity.field_70165_t - owner.field_70165_t;
            double dz = entity.field_70161_v - owner.field_70161_v;
            // Vertical offset between the two body centers.
            double dy = (entity.field_70163_u + entity.field_70131_O * 0.5D) - (owner.field_70163_u + owner.field_70131_O * 0.5D);
            double distanceSq = dx * dx + dy * dy + dz * dz;
            // An entity sitting on the owner's centre is given a tiny random direction, so the
            // division below has a nonzero length.
            if (distanceSq <= 0.0001D) {
                double angle = this.field_70146_Z.nextDouble() * Math.PI * 2.0D;
                dx = MathHelper.func_76134_b((float)angle) * 0.01D;
                dz = MathHelper.func_76126_a((float)angle) * 0.01D;
                dy = 0.01D;
                distanceSq = dx * dx + dy * dy + dz * dz;
            }

            double distance = MathHelper.func_76133_a(distanceSq);
            // This 3D distance test trims the box search to a sphere of radius 2.8.
            if (distance > RADIUS) {
                continue;
            }

            // Stronger push the closer the entity gets to the center, but keep motion mostly horizontal.
            double pushRatio = (RADIUS - distance) / RADIUS;
            // Example: at 1.4 blocks the ratio is 0.5, so the push is 0.8 + 1.8 * 0.5 = 1.7.
            double push = BASE_PUSH + PUSH_STRENGTH * pushRatio;
            double normX = dx / distance;
            double normY = dy / distance;
            double normZ = dz / distance;
            entity.field_70159_w += normX * push;
            // Vertical push is halved; the motion-change flag makes the server send the new
            // velocity.
            entity.field_70181_x += normY * push * 0.5D;
            entity.field_70179_y += normZ * push;
            entity.field_70133_I = true;

            if (entity instanceof EntityLivingBase) {
                applyDamage(owner, (EntityLivingBase)entity);
            }
        }
    }

    private void applyDamage(EntityPlayer owner, EntityLivingBase target) {
        UUID targetId = target.func_110124_au();
        int tick = this.field_70173_aa;
        Integer last = this.lastDamageTicks.get(targetId);
        // Per-target cooldown: a target hit at age 20 can be hit again from age 30 on.
        if (last != null && tick - last < DAMAGE_COOLDOWN_TICKS) {
            return;
        }

        this.lastDamageTicks.put(targetId, tick);
        // Damage is credited to the owner as player damage.
        target.func_70097_a(DamageSource.func_76365_a(owner), 6.0F);
    }

    private void cleanupDamageTracker() {
        int tick = this.field_70173_aa;
        // Drops entries older than 20 ticks; anything older than 10 already no longer blocks a
        // hit, so this only keeps the map small.
        this.lastDamageTicks.entrySet().removeIf(entry -> tick - entry.getValue() > DAMAGE_COOLDOWN_TICKS * 2);
    }

    private void spawnParticles(EntityPlayer owner) {
        // Centred on the owner's body rather than on the shell, which sits 0.5 below their feet.
        double centerX = owner.field_70165_t;
        double centerY = owner.field_70163_u + owner.field_70131_O * 0.5D;
        double centerZ = owner.field_70161_v;
        double radius = PARTICLE_RADIUS;
        double rotation = this.field_70173_aa * PARTICLE_ROTATION_SPEED;
        double wobble = Math.sin(this.field_70173_aa * 0.2D) * 0.2D;

        // Latitudes 0 through 24 inclusive give 25 rings from pole to pole, each with 36 points
        // times 3 stripes: 2700 particles per tick plus 18 inner ones.
        for (int lat = 0; lat <= SPHERE_LATITUDE_SEGMENTS; lat++) {
            double latProgress = (double)lat / (double)SPHERE_LATITUDE_SEGMENTS;
            // Maps the ring index onto -pi/2 to pi/2, so cosine gives the ring radius and sine its
            // height on a unit sphere, later scaled by 3.8.
            double latAngle = (latProgress - 0.5D) * Math.PI;
            double sinLat = Math.sin(latAngle);
            double cosLat = Math.cos(latAngle);
            double ringRadius = cosLat;
            double yOffset = sinLat;
            // Neighbouring rings turn in opposite directions.
            double ringRotationDirection = lat % 2 == 0 ? 1.0D : -1.0D;

            for (int lon = 0; lon < SPHERE_LONGITUDE_SEGMENTS; lon++) {
                double lonBase = rotation * ringRotationDirection + lon * (Math.PI * 2.0D / (double)SPHERE_LONGITUDE_SEGMENTS);

                for (int stripe = 0; stripe < SPHERE_RING_STRIPES; stripe++) {
                    double offset = (double)stripe / (double)SPHERE_RING_STRIPES;
                    // Stripes split each 10-degree gap between longitudes into thirds.
                    double lonAngle = lonBase + offset * (Math.PI * 2.0D / (double)(SPHERE_LONGITUDE_SEGMENTS * SPHERE_RING_STRIPES));
                    double cosLon = Math.cos(lonAngle);
                    double sinLon = Math.sin(lonAngle);

                    double x = centerX + cosLon * ringRadius * radius;
                    // The wobble is scaled by the ring radius, so it shrinks to nothing at the
                    // poles.
                    double y = centerY + yOffset * radius + wobble * ringRadius;
                    double z = centerZ + sinLon * ringRadius * radius;

                    // For this particle type, the three trailing values are colour components,
                    // here a light blue.
                    this.field_70170_p.func_175688_a(EnumParticleTypes.SPELL_MOB, x, y, z, 0.35D, 0.85D, 1.0D);
                }
            }
        }

        // Secondary swirl near the core.
        double innerRadius = radius * 0.45D;
        double spiralAngle = this.field_70173_aa * PARTICLE_INNER_SPIRAL_SPEED;
        for (int i = 0; i < 18; i++) {
            double angle = spiralAngle + i * (Math.PI * 2.0D / 18.0D);
            // Sine of twice the angle gives two crests per circuit, 0.7 above and below the
            // centre.
            double heightOffset = Math.sin(angle * 2.0D) * 0.7D;
            double x = centerX + Math.cos(angle) * innerRadius;
            double z = centerZ + Math.sin(angle) * innerRadius;
            double y = centerY + heightOffset;
            this.field_70170_p.func_175688_a(EnumParticleTypes.SPELL_MOB, x, y, z, 0.45D, 0.9D, 1.0D);
        }
    }

    @Override
    protected void func_70037_a(NBTTagCompound compound) {
        if (compound.func_186855_b("Owner")) {
            this.ownerId = compound.func_186857_a("Owner");
        } else {
            this.ownerId = null;
        }
        // Drops any cached player so the next lookup uses the loaded UUID, then republishes that
        // UUID to clients.
        this.cachedOwner = null;
        syncOwnerData();
    }

    @Override
    protected void func_70014_b(NBTTagCompound compound) {
        if (this.ownerId != null) {
            compound.func_186854_a("Owner", this.ownerId);
        }
    }

    @Nullable
    public EntityPlayer getOwner() {
        // A cached player is reused until dead; after that, the player is looked up again.
        if (this.cachedOwner != null && !this.cachedOwner.field_70128_L) {
            return this.cachedOwner;
        }

        if (this.ownerId == null) {
            // On the client ownerId starts out null, so it is taken from the synced entry.
            Optional<UUID> dataOwner = this.field_70180_af.func_187225_a(OWNER);
            if (dataOwner.isPresent()) {
                this.ownerId = dataOwner.get();
            }
        }

        if (this.ownerId != null) {
            // The lookup covers only this world; an owner elsewhere yields null, which ends the
            // stance on the next tick.
            EntityPlayer player = this.field_70170_p.func_152378_a(this.ownerId);
            if (player != null) {
                this.cachedOwner = player;
                return player;
            }
        }
        return null;
    }

    public boolean isOwner(EntityPlayer player) {
        // False for a null player or when no owner is set.
        return player != null && player.func_110124_au().equals(this.ownerId);
    }

    private void setOwner(EntityPlayer owner) {
        this.cachedOwner = owner;
        this.ownerId = owner.func_110124_au();
        syncOwnerData();
    }

    private void syncOwnerData() {
        // Data entries are written on the server only; clients receive them through sync.
        if (this.field_70170_p != null && !this.field_70170_p.field_72995_K) {
            this.field_70180_af.func_187227_b(OWNER, Optional.fromNullable(this.ownerId));
        }
    }

    @Override
    public boolean func_70067_L() {
        return false;
    }

    @Override
    public boolean func_70097_a(DamageSource source, float amount) {
        return false;
    }
}
