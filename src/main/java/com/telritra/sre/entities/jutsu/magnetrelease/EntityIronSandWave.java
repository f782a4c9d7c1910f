/*
 * Sends a short-lived wave sliding forward from its caster, damaging each living entity it sweeps
 * over once, and showing smoke and sparks on the client. The constructor fixes a flattened,
 * normalised direction and a start point just ahead of the player. Every tick moves the entity
 * along that direction at a fixed speed and turns its yaw to match. It then spawns particles on
 * the client or runs the hit test on the server. The direction reaches clients through the
 * additional spawn data and is kept across saves through NBT. The wave removes itself after
 * MAX_LIFETIME ticks, or at once if its direction is near zero.
 */
package com.telritra.sre.entities.jutsu.magnetrelease;

import io.netty.buffer.ByteBuf;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.registry.IEntityAdditionalSpawnData;

public class EntityIronSandWave extends Entity implements IEntityAdditionalSpawnData {

    /**
     * 26 ticks at 0.78 blocks per tick carry the wave about 20.3 blocks.
     */
    private static final int MAX_LIFETIME = 26;
    private static final double SPEED = 0.78D;
    private static final float DAMAGE = 18.0F;
    /**
     * Half the wave's width across its travel direction; the entity box is twice this, 7.6, wide.
     */
    private static final float WIDTH_RADIUS = 3.8F;
    private static final float HIT_HEIGHT = 2.6F;
    private static final float KNOCKBACK = 1.35F;

    private UUID ownerId;
    private Vec3d direction = Vec3d.field_186680_a;
    private int lifetime = 0;
    /**
     * Ids of entities already hit, so each target is attacked at most once per wave.
     */
    private final Set<Integer> hitEntities = new HashSet<>();

    public EntityIronSandWave(World worldIn) {
        super(worldIn);
        this.func_70105_a(WIDTH_RADIUS * 2.0F, HIT_HEIGHT);
        this.field_70145_X = true;
        this.func_189654_d(true);
    }

    public EntityIronSandWave(World worldIn, EntityPlayer owner) {
        this(worldIn);
        this.ownerId = owner.func_110124_au();
        Vec3d look = owner.func_70040_Z();
        this.direction = new Vec3d(look.field_72450_a, 0.0D, look.field_72449_c);
        // Only the horizontal part of the look vector is kept; looking nearly straight up or down
        // leaves almost nothing, so the wave falls back to +Z.
        if (this.direction.func_189985_c() < 0.0001D) {
            this.direction = new Vec3d(0.0D, 0.0D, 1.0D);
        }
        // Normalised so SPEED is the real distance per tick: a look of (0.3, -0.9, 0.4) flattens
        // to (0.3, 0, 0.4) and becomes (0.6, 0, 0.8).
        this.direction = this.direction.func_72432_b();

        // Starts 1.2 blocks ahead of the owner at the owner's foot height, and that Y never
        // changes afterwards.
        Vec3d start = owner.func_174791_d().func_178787_e(this.direction.func_186678_a(1.2D));
        this.func_70107_b(start.field_72450_a, owner.field_70163_u, start.field_72449_c);
    }

    @Override
    protected void func_70088_a() {}

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        // A direction read from NBT or spawn data can be zero; such a wave removes itself instead
        // of standing still.
        if (direction.func_189985_c() < 0.0001D) {
            this.func_70106_y();
            return;
        }

        this.field_70159_w = direction.field_72450_a * SPEED;
        this.field_70181_x = 0.0D;
        this.field_70179_y = direction.field_72449_c * SPEED;
        // Moves by setting the position directly, so blocks don't stop it; motionY stays 0, so the
        // wave never rises or falls.
        this.func_70107_b(this.field_70165_t + this.field_70159_w, this.field_70163_u, this.field_70161_v + this.field_70179_y);

        // Turns the direction into yaw: (0, 0, 1) gives 90° - 90 = 0, and (1, 0, 0) gives -90.
        this.field_70177_z = (float) (MathHelper.func_181159_b(direction.field_72449_c, direction.field_72450_a) * (180.0D / Math.PI)) - 90.0F;

        if (this.field_70170_p.field_72995_K) {
            spawnIronSandParticles();
        } else {
            applyDamage();
        }

        // Counted on both sides, so the client's getLifeProgress advances along with the server's
        // copy.
        lifetime++;
        if (lifetime >= MAX_LIFETIME) {
            this.func_70106_y();
        }
    }

    private void applyDamage() {
        EntityPlayer owner = ownerId != null ? this.field_70170_p.func_152378_a(ownerId) : null;
        Vec3d right = getRightVector();
        // The hit centre is 0.35 blocks ahead of the entity, and the footprint below is measured
        // from it.
        Vec3d center = this.func_174791_d().func_178787_e(direction.func_186678_a(0.35D));

        // A square box of ±4.6 in X and Z and -0.2 to +2.6 in Y gathers candidates;
        // isInsideWaveFootprint then narrows them to the rectangle turned along the direction.
        AxisAlignedBB area = new AxisAlignedBB(
                center.field_72450_a - WIDTH_RADIUS - 0.8D,
                center.field_72448_b - 0.2D,
                center.field_72449_c - WIDTH_RADIUS - 0.8D,
                center.field_72450_a + WIDTH_RADIUS + 0.8D,
                center.field_72448_b + HIT_HEIGHT,
                center.field_72449_c + WIDTH_RADIUS + 0.8D);

        List<EntityLivingBase> targets = this.field_70170_p.func_72872_a(EntityLivingBase.class, area);
        for (EntityLivingBase target : targets) {
            if (target == null || !target.func_70089_S()) continue;
            // If the owner is not found in this world, the lookup gives null, so the owner is not
            // skipped and the plain damage source is used.
            if (owner != null && target == owner) continue;
            if (!isInsideWaveFootprint(target.func_174791_d(), center, right)) continue;
            // The id is recorded before the attack, so this wave doesn't try a target again after
            // its damage was refused.
            if (!hitEntities.add(target.func_145782_y())) continue;

            DamageSource source = owner != null ? DamageSource.func_76365_a(owner) : DamageSource.field_76377_j;
            // Knockback is added only when the damage landed: 1.35 along the wave plus 0.24
            // upward, with the velocity flagged as changed so the new motion is sent out.
            if (target.func_70097_a(source, DAMAGE)) {
                target.field_70159_w += direction.field_72450_a * KNOCKBACK;
                target.field_70181_x += 0.24D;
                target.field_70179_y += direction.field_72449_c * KNOCKBACK;
                target.field_70133_I = true;
            }
        }
    }

    /**
     * Projects the offset from center onto direction and right: a target counts when it is 1.2
     * behind to 2.2 ahead and at most 4.3 to either side. Facing +Z with center at z = 10, a
     * target 3 blocks sideways at z = 11.5 is hit, but not at z = 12.5.
     */
    private boolean isInsideWaveFootprint(Vec3d targetPos, Vec3d center, Vec3d right) {
        Vec3d delta = targetPos.func_178788_d(center);
        double forwardDist = delta.func_72430_b(direction);
        double sideDist = Math.abs(delta.func_72430_b(right));
        return forwardDist >= -1.2D && forwardDist <= 2.2D && sideDist <= WIDTH_RADIUS + 0.5D;
    }

    /**
     * Spawns 34 points per tick from 0.45 behind to 1.45 ahead across the full width. crest makes
     * the cloud 1.8 high in the middle and 0.45 at the edges; side 1.9 gives 1.125. The smoke
     * drifts backward and up, and every third point (12 of 34) also gets a crit spark.
     */
    private void spawnIronSandParticles() {
        Vec3d right = getRightVector();
        for (int i = 0; i < 34; i++) {
            double side = ((this.field_70146_Z.nextDouble() * 2.0D) - 1.0D) * WIDTH_RADIUS;
            double forward = this.field_70146_Z.nextDouble() * 1.9D - 0.45D;
            double crest = 0.45D + (1.0D - Math.abs(side) / WIDTH_RADIUS) * 1.35D;
            double y = this.field_70163_u + this.field_70146_Z.nextDouble() * crest;

            Vec3d pos = this.func_174791_d()
                    .func_178787_e(right.func_186678_a(side))
                    .func_178787_e(direction.func_186678_a(forward));

            this.field_70170_p.func_175688_a(EnumParticleTypes.SMOKE_NORMAL, pos.field_72450_a, y, pos.field_72449_c,
                    -direction.field_72450_a * 0.05D,
                    0.02D + this.field_70146_Z.nextDouble() * 0.04D,
                    -direction.field_72449_c * 0.05D);

            if (i % 3 == 0) {
                this.field_70170_p.func_175688_a(EnumParticleTypes.CRIT, pos.field_72450_a, y + 0.08D, pos.field_72449_c, 0.0D, 0.0D, 0.0D);
            }
        }
    }

    private Vec3d getRightVector() {
        // Cross product with up: direction (0, 0, 1) gives (-1, 0, 0). Hits use only its absolute
        // projection, and particle sides are symmetric, so its sign doesn't matter; a near-zero
        // result falls back to +X.
        Vec3d right = direction.func_72431_c(new Vec3d(0, 1, 0));
        if (right.func_189985_c() < 0.0001D) {
            return new Vec3d(1, 0, 0);
        }
        return right.func_72432_b();
    }

    public Vec3d getDirection() {
        return direction;
    }

    /**
     * Fraction of life elapsed, clamped to 0..1; partialTicks allows values between ticks, e.g.
     * lifetime 13 with partial 0 gives 0.5.
     */
    public float getLifeProgress(float partialTicks) {
        return MathHelper.func_76131_a((lifetime + partialTicks) / MAX_LIFETIME, 0.0F, 1.0F);
    }

    public float getWidthRadius() {
        return WIDTH_RADIUS;
    }

    @Override
    public void writeSpawnData(ByteBuf buffer) {
        buffer.writeDouble(direction.field_72450_a);
        buffer.writeDouble(direction.field_72448_b);
        buffer.writeDouble(direction.field_72449_c);
    }

    @Override
    public void readSpawnData(ByteBuf additionalData) {
        direction = new Vec3d(additionalData.readDouble(), additionalData.readDouble(), additionalData.readDouble());
    }

    @Override
    protected void func_70037_a(NBTTagCompound compound) {
        if (compound.func_186855_b("Owner")) {
            this.ownerId = compound.func_186857_a("Owner");
        }
        // Absent keys read as 0, so a compound without direction keys gives a zero direction, and
        // the wave removes itself on its next tick.
        this.lifetime = compound.func_74762_e("Lifetime");
        this.direction = new Vec3d(compound.func_74769_h("DirX"), compound.func_74769_h("DirY"), compound.func_74769_h("DirZ"));
    }

    @Override
    protected void func_70014_b(NBTTagCompound compound) {
        if (ownerId != null) {
            compound.func_186854_a("Owner", ownerId);
        }
        compound.func_74768_a("Lifetime", lifetime);
        compound.func_74780_a("DirX", direction.field_72450_a);
        compound.func_74780_a("DirY", direction.field_72448_b);
        compound.func_74780_a("DirZ", direction.field_72449_c);
    }

    @Override
    public boolean func_70067_L() {
        return false;
    }
}
