/*
 * Runs a ground wave that rises, falls and lingers over a fixed 50-tick life, then strikes once at
 * a single impact point. On the server, each tick checks the entity's age. Once the rise and fall
 * phases have passed, applyImpact damages, slows and blinds living targets in a circle around the
 * impact point, skipping the owner and the owner's shadow clones. On the client, each tick only
 * spawns particles. Their placement and the fade from getVisualAlpha both depend on the same age.
 * Yaw and impact point travel to the client through synced data parameters, and NBT restores them
 * together with the owner, direction and impacted flag.
 */
package com.telritra.sre.entities.jutsu.mudrelease;

import com.telritra.sre.entities.jutsu.clonejutsu.EntityShadowClone;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.block.Block;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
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

public class EntityMudFlow extends Entity {

    /**
     * Phase lengths in ticks: the rise covers ages 0–23, the fall 24–37 and the linger 38–49, so
     * TOTAL_TICKS is 50.
     */
    private static final int RISE_TICKS = 24;
    private static final int FALL_TICKS = 14;
    private static final int LINGER_TICKS = 12;
    private static final int TOTAL_TICKS = RISE_TICKS + FALL_TICKS + LINGER_TICKS;
    private static final float DAMAGE = 20.0F;
    /**
     * Horizontal radius in blocks shared by the damage circle in applyImpact and the spread of
     * landing particles in spawnMudParticles.
     */
    private static final float EFFECT_RADIUS = 4.2F;
    private static final int SLOWNESS_TICKS = 80;
    private static final int BLINDNESS_TICKS = 100;
    private static final int SLOWNESS_AMPLIFIER = 1;

    /**
     * These four values are synced data parameters because a client-side instance is built with
     * the world-only constructor and never sees the owner or target; getMudYaw and getImpactPoint
     * read them on both sides.
     */
    private static final DataParameter<Float> YAW =
            EntityDataManager.<Float>func_187226_a(EntityMudFlow.class, DataSerializers.field_187193_c);
    private static final DataParameter<Float> IMPACT_X =
            EntityDataManager.<Float>func_187226_a(EntityMudFlow.class, DataSerializers.field_187193_c);
    private static final DataParameter<Float> IMPACT_Y =
            EntityDataManager.<Float>func_187226_a(EntityMudFlow.class, DataSerializers.field_187193_c);
    private static final DataParameter<Float> IMPACT_Z =
            EntityDataManager.<Float>func_187226_a(EntityMudFlow.class, DataSerializers.field_187193_c);

    /**
     * Only the UUID is kept, and the player is looked up again at impact, so an owner who is not
     * in the world then resolves to null.
     */
    private UUID ownerId;
    private Vec3d direction = new Vec3d(0.0D, 0.0D, 1.0D);
    private Vec3d impactPoint = Vec3d.field_186680_a;
    private boolean impacted;
    /**
     * Holds the UUIDs of targets already struck; add returning false makes a second entry for the
     * same target be skipped.
     */
    private final Set<UUID> hitTargets = new HashSet<UUID>();

    /**
     * Sets a wide, flat 8.4 by 1.0 box. Direction stays +Z and the impact point stays at
     * Vec3d.field_186680_a until the owner constructor or NBT replaces them.
     */
    public EntityMudFlow(World worldIn) {
        super(worldIn);
        this.func_70105_a(8.4F, 1.0F);
        this.func_189654_d(true);
    }

    /**
     * Flattens the owner's look vector onto the horizontal plane and normalizes it. It places the
     * wave just ahead of the owner and picks the impact point, then pushes yaw and impact point
     * into the synced data.
     */
    public EntityMudFlow(World worldIn, EntityPlayer owner, Vec3d target) {
        this(worldIn);
        this.ownerId = owner.func_110124_au();
        Vec3d look = owner.func_70040_Z();
        this.direction = new Vec3d(look.field_72450_a, 0.0D, look.field_72449_c);

        // Looking almost straight up or down leaves a near-zero horizontal vector, checked by
        // squared length. Falling back to +Z avoids normalizing a zero vector.
        if (this.direction.func_189985_c() < 1.0E-4D) {
            this.direction = new Vec3d(0.0D, 0.0D, 1.0D);
        }

        this.direction = this.direction.func_72432_b();
        // The wave starts 2.2 blocks ahead at the owner's feet plus 0.05. With no target, it lands
        // 8 blocks ahead along the same flattened direction.
        Vec3d start = owner.func_174791_d().func_178787_e(this.direction.func_186678_a(2.2D));
        this.impactPoint = target == null ? owner.func_174791_d().func_178787_e(this.direction.func_186678_a(8.0D)) : target;
        this.func_70107_b(start.field_72450_a, owner.field_70163_u + 0.05D, start.field_72449_c);
        // Yaw is atan2(x, z) in degrees: direction (0,0,1) gives 0 and direction (1,0,0) gives 90.
        this.field_70180_af.func_187227_b(YAW, (float)(MathHelper.func_181159_b(this.direction.field_72450_a, this.direction.field_72449_c) * (180D / Math.PI)));
        this.field_70180_af.func_187227_b(IMPACT_X, (float)this.impactPoint.field_72450_a);
        this.field_70180_af.func_187227_b(IMPACT_Y, (float)this.impactPoint.field_72448_b);
        this.field_70180_af.func_187227_b(IMPACT_Z, (float)this.impactPoint.field_72449_c);
    }

    /**
     * Registers the four keys with zero defaults. The constructor's set calls depend on these keys
     * already existing.
     */
    @Override
    protected void func_70088_a() {
        this.field_70180_af.func_187214_a(YAW, 0.0F);
        this.field_70180_af.func_187214_a(IMPACT_X, 0.0F);
        this.field_70180_af.func_187214_a(IMPACT_Y, 0.0F);
        this.field_70180_af.func_187214_a(IMPACT_Z, 0.0F);
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();

        // The client only draws particles; all damage and removal decisions happen on the server.
        if (this.field_70170_p.field_72995_K) {
            spawnMudParticles();
            return;
        }

        // The wave lands once it has finished rising and falling
        if (!this.impacted && this.field_70173_aa >= RISE_TICKS + FALL_TICKS) {
            // Set before applying so the impact runs once; the flag is also saved, so a reloaded
            // wave that already landed is not applied again.
            this.impacted = true;
            applyImpact();
        }

        // Removal at age 50 comes 12 ticks after the impact at age 38, matching the linger fade in
        // getVisualAlpha.
        if (this.field_70173_aa >= TOTAL_TICKS) {
            this.func_70106_y();
        }
    }

    /**
     * Collects living entities in a box around the synced impact point, then narrows them to a
     * horizontal circle of EFFECT_RADIUS. Each remaining target that is not ignored takes damage,
     * Slowness and Blindness.
     */
    private void applyImpact() {
        Vec3d impact = getImpactPoint();
        // The box reaches 1 block below and 2.4 above the impact height; horizontally it is the
        // square around the circle tested below.
        AxisAlignedBB area = new AxisAlignedBB(
                impact.field_72450_a - EFFECT_RADIUS,
                impact.field_72448_b - 1.0D,
                impact.field_72449_c - EFFECT_RADIUS,
                impact.field_72450_a + EFFECT_RADIUS,
                impact.field_72448_b + 2.4D,
                impact.field_72449_c + EFFECT_RADIUS
        );

        List<EntityLivingBase> targets = this.field_70170_p.func_72872_a(EntityLivingBase.class, area);
        // A missing UUID, or an owner who is not in the world, gives null, so nothing is excluded
        // as owner and the damage has no player source.
        EntityPlayer owner = this.ownerId == null ? null : this.field_70170_p.func_152378_a(this.ownerId);

        for (EntityLivingBase target : targets) {
            if (shouldIgnore(owner, target)) {
                continue;
            }

            double dx = target.field_70165_t - impact.field_72450_a;
            double dz = target.field_70161_v - impact.field_72449_c;
            // Corners of the square box are cut off here: a target at dx 3, dz 3 has 18 > 4.2² =
            // 17.64 and is skipped.
            if (dx * dx + dz * dz > EFFECT_RADIUS * EFFECT_RADIUS || !this.hitTargets.add(target.func_110124_au())) {
                continue;
            }

            // A player damage source credits the owner; without an owner the static
            // DamageSource.field_76377_j is used.
            DamageSource source = owner != null ? DamageSource.func_76365_a(owner) : DamageSource.field_76377_j;
            target.func_70097_a(source, DAMAGE);
            // Slowness at amplifier 1 for 80 ticks and Blindness at amplifier 0 for 100 ticks,
            // both non-ambient with particles shown.
            target.func_70690_d(new PotionEffect(MobEffects.field_76421_d, SLOWNESS_TICKS, SLOWNESS_AMPLIFIER, false, true));
            target.func_70690_d(new PotionEffect(MobEffects.field_76440_q, BLINDNESS_TICKS, 0, false, true));
        }
    }

    /**
     * Skips null or dead targets and the owner by UUID. It also skips shadow clones whose owner
     * has the same UUID; with no owner, only null or dead targets are skipped.
     */
    private boolean shouldIgnore(EntityPlayer owner, EntityLivingBase target) {
        if (target == null || !target.func_70089_S()) {
            return true;
        }
        if (owner != null && target.func_110124_au().equals(owner.func_110124_au())) {
            return true;
        }
        if (owner != null && target instanceof EntityShadowClone) {
            EntityShadowClone clone = (EntityShadowClone)target;
            return clone.getOwner() != null && clone.getOwner().func_110124_au().equals(owner.func_110124_au());
        }
        return false;
    }

    /**
     * While rising, draws 85 particles per tick within 1.8 blocks of the entity, moving up at
     * 0.18–0.40. Afterwards it draws 45 per tick within EFFECT_RADIUS of the impact point, moving
     * down at 0.18.
     */
    private void spawnMudParticles() {
        int particleCount = this.field_70173_aa < RISE_TICKS ? 85 : 45;

        for (int i = 0; i < particleCount; i++) {
            double angle = this.field_70146_Z.nextDouble() * Math.PI * 2.0D;
            double dist = this.field_70146_Z.nextDouble() * (this.field_70173_aa < RISE_TICKS ? 1.8D : EFFECT_RADIUS);
            Vec3d center = this.field_70173_aa < RISE_TICKS ? this.func_174791_d() : getImpactPoint();
            double x = center.field_72450_a + Math.cos(angle) * dist;
            double z = center.field_72449_c + Math.sin(angle) * dist;
            double y = center.field_72448_b + 0.05D + this.field_70146_Z.nextDouble() * 0.2D;
            double motionY = this.field_70173_aa < RISE_TICKS
                    ? 0.18D + this.field_70146_Z.nextDouble() * 0.22D
                    : -0.18D;

            this.field_70170_p.func_175688_a(
                    EnumParticleTypes.BLOCK_CRACK,
                    x,
                    y,
                    z,
                    0.0D,
                    motionY,
                    0.0D,
                    new int[]{Block.func_176210_f(Blocks.field_150346_d.func_176223_P())});
            // Every fourth particle (i = 0, 4, 8, …) adds a splash with a fifth of the vertical
            // speed, giving 22 splashes per rising tick and 12 afterwards.
            if (i % 4 == 0) {
                this.field_70170_p.func_175688_a(EnumParticleTypes.WATER_SPLASH, x, y, z, 0.0D, motionY * 0.2D, 0.0D, new int[0]);
            }
        }
    }

    public float getMudYaw() {
        return this.field_70180_af.func_187225_a(YAW).floatValue();
    }

    public Vec3d getImpactPoint() {
        return new Vec3d(
                this.field_70180_af.func_187225_a(IMPACT_X).floatValue(),
                this.field_70180_af.func_187225_a(IMPACT_Y).floatValue(),
                this.field_70180_af.func_187225_a(IMPACT_Z).floatValue());
    }

    /**
     * Ramps up during the rise, holds at 1 through the fall, then drops to 0 over the linger. For
     * example, age 12 gives 12/24 = 0.5 and age 44 gives 1 − 6/12 = 0.5.
     */
    public float getVisualAlpha(float partialTicks) {
        float age = this.field_70173_aa + partialTicks;
        if (age < RISE_TICKS) {
            return age / RISE_TICKS;
        }
        if (age > RISE_TICKS + FALL_TICKS) {
            return Math.max(0.0F, 1.0F - ((age - RISE_TICKS - FALL_TICKS) / LINGER_TICKS));
        }
        return 1.0F;
    }

    /**
     * Missing direction keys read as 0 and so fall back to +Z. The stored impact point is copied
     * into the synced parameters so the client sees it after loading.
     */
    @Override
    protected void func_70037_a(NBTTagCompound compound) {
        if (compound.func_186855_b("Owner")) {
            this.ownerId = compound.func_186857_a("Owner");
        }

        this.direction = new Vec3d(compound.func_74769_h("DirX"), 0.0D, compound.func_74769_h("DirZ"));
        if (this.direction.func_189985_c() < 1.0E-4D) {
            this.direction = new Vec3d(0.0D, 0.0D, 1.0D);
        }
        this.direction = this.direction.func_72432_b();
        this.impacted = compound.func_74767_n("Impacted");
        this.field_70180_af.func_187227_b(YAW, compound.func_74760_g("Yaw"));
        this.impactPoint = new Vec3d(compound.func_74769_h("ImpactX"), compound.func_74769_h("ImpactY"), compound.func_74769_h("ImpactZ"));
        this.field_70180_af.func_187227_b(IMPACT_X, (float)this.impactPoint.field_72450_a);
        this.field_70180_af.func_187227_b(IMPACT_Y, (float)this.impactPoint.field_72448_b);
        this.field_70180_af.func_187227_b(IMPACT_Z, (float)this.impactPoint.field_72449_c);
    }

    /**
     * The impact point is written from the synced float values, so it reloads with the same
     * rounding the client uses.
     */
    @Override
    protected void func_70014_b(NBTTagCompound compound) {
        if (this.ownerId != null) {
            compound.func_186854_a("Owner", this.ownerId);
        }
        compound.func_74780_a("DirX", this.direction.field_72450_a);
        compound.func_74780_a("DirZ", this.direction.field_72449_c);
        compound.func_74757_a("Impacted", this.impacted);
        compound.func_74776_a("Yaw", getMudYaw());
        Vec3d impact = getImpactPoint();
        compound.func_74780_a("ImpactX", impact.field_72450_a);
        compound.func_74780_a("ImpactY", impact.field_72448_b);
        compound.func_74780_a("ImpactZ", impact.field_72449_c);
    }
}
