/*
 * A sphere cast by a player that first forms in place, then drifts forward and damages living
 * things around it until its lifetime runs out. The player constructor fixes a travel direction, a
 * merge point in front of the eyes and two side points. For the first FORMING_TICKS updates the
 * sphere is held at the merge point, and the fuse getters slide the two side points toward it.
 * After that, each update moves it one fixed step; the server runs damage pulses with a cooldown
 * per target, and the client spawns particles. Direction, the three points and formingTicks reach
 * the client in spawn data and are saved in NBT.
 */
package com.telritra.sre.entities.jutsu.scorchrelease;

import io.netty.buffer.ByteBuf;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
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

public class EntityScorchDryTornadoSphere extends Entity implements IEntityAdditionalSpawnData {

    /**
     * Distances are in blocks and times in ticks. AOE_RADIUS both widens the search box and caps
     * squared distance at 196; CORE_RADIUS squared is 1.5625.
     */
    private static final float AOE_DAMAGE = 8.0f;
    private static final float DIRECT_HIT_DAMAGE = 30.0f;
    private static final double AOE_RADIUS = 14.0;
    private static final double CORE_RADIUS = 1.25;
    private static final int DAMAGE_INTERVAL_TICKS = 20;
    private static final int DURATION_TICKS = 200;
    private static final int FORMING_TICKS = 16;
    private static final double SPEED = 0.19;

    /**
     * Null when built from the world-only constructor or loaded without an "Owner" tag; damage
     * then uses a generic source and nobody is exempt.
     */
    private UUID ownerId;
    private Vec3d direction = Vec3d.field_186680_a;
    private int lifeTicks;
    private int formingTicks;
    private Vec3d mergeCenter = Vec3d.field_186680_a;
    private Vec3d fuseStartA = Vec3d.field_186680_a;
    private Vec3d fuseStartB = Vec3d.field_186680_a;
    /**
     * Maps an entity id to the lifeTicks value at which that entity may be hit again. A missing id
     * counts as 0, so the first contact hits at once.
     */
    private final Map<Integer, Integer> nextDamageTickByEntity = new HashMap<Integer, Integer>();

    public EntityScorchDryTornadoSphere(World worldIn) {
        super(worldIn);
        this.func_70105_a(1.9f, 1.9f);
        this.field_70145_X = true;
        this.func_189654_d(true);
        this.field_70178_ae = true;
    }

    public EntityScorchDryTornadoSphere(World worldIn, EntityPlayer owner) {
        this(worldIn);
        this.ownerId = owner.func_110124_au();

        Vec3d look = owner.func_70040_Z();
        // A missing or near-zero look vector falls back to +z, so direction always has unit length
        // here.
        this.direction = (look != null && look.func_189985_c() > 0.0001D) ? look.func_72432_b() : new Vec3d(0.0D, 0.0D, 1.0D);
        Vec3d right = direction.func_72431_c(new Vec3d(0.0D, 1.0D, 0.0D));
        // If the player looks straight up or down, direction is parallel to world up and the
        // perpendicular comes out near zero length, so +x is used instead.
        if (right.func_189985_c() < 0.0001D) {
            right = new Vec3d(1.0D, 0.0D, 0.0D);
        }
        right = right.func_72432_b();
        // The merge point is 2 blocks ahead of the eyes and 0.2 below them. The side points sit
        // 1.2 to either side, one 0.22 higher and the other 0.22 lower, so they meet there from
        // opposite corners.
        this.mergeCenter = new Vec3d(owner.field_70165_t, owner.field_70163_u + owner.func_70047_e(), owner.field_70161_v)
                .func_178787_e(direction.func_186678_a(2.0D))
                .func_72441_c(0.0D, -0.20D, 0.0D);
        this.fuseStartA = mergeCenter.func_178787_e(right.func_186678_a(1.2D)).func_72441_c(0.0D, 0.22D, 0.0D);
        this.fuseStartB = mergeCenter.func_178787_e(right.func_186678_a(-1.2D)).func_72441_c(0.0D, -0.22D, 0.0D);
        this.formingTicks = 0;
        this.func_70107_b(mergeCenter.field_72450_a, mergeCenter.field_72448_b, mergeCenter.field_72449_c);
        this.field_70159_w = 0.0D;
        this.field_70181_x = 0.0D;
        this.field_70179_y = 0.0D;
    }

    @Override
    protected void func_70088_a() {
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        this.field_70145_X = true;

        // A zero direction can come from NBT without Dir keys. It is rebuilt from the current
        // motion, and the sphere is removed if that is zero too.
        if (direction.func_189985_c() < 0.0001D) {
            direction = new Vec3d(field_70159_w, field_70181_x, field_70179_y);
            if (direction.func_189985_c() < 0.0001D) {
                this.func_70106_y();
                return;
            }
            direction = direction.func_72432_b();
        }

        // While forming, motion is cleared and the position is reset to the merge point every
        // update. formingTicks advances only on this path, so the phase ends after exactly
        // FORMING_TICKS updates.
        if (isForming()) {
            this.field_70159_w = 0.0D;
            this.field_70181_x = 0.0D;
            this.field_70179_y = 0.0D;
            this.func_70107_b(mergeCenter.field_72450_a, mergeCenter.field_72448_b, mergeCenter.field_72449_c);
            formingTicks++;
        } else {
            Vec3d step = direction.func_186678_a(SPEED);
            this.field_70159_w = step.field_72450_a;
            // Vertical speed is scaled to 35%, so aiming upward climbs slowly. For direction (0.6,
            // 0.8, 0) the step is (0.114, 0.152, 0) and the vertical motion becomes 0.0532.
            this.field_70181_x = step.field_72448_b * 0.35D;
            this.field_70179_y = step.field_72449_c;

            this.func_70107_b(this.field_70165_t + this.field_70159_w, this.field_70163_u + this.field_70181_x, this.field_70161_v + this.field_70179_y);

            // Yaw comes from the step's z and x components in degrees minus 90, and pitch from y
            // against the horizontal length. Moving along +z gives 90 − 90 = 0.
            this.field_70177_z = (float) (MathHelper.func_181159_b(step.field_72449_c, step.field_72450_a) * (180D / Math.PI)) - 90.0F;
            this.field_70125_A = (float) (MathHelper.func_181159_b(step.field_72448_b,
                    MathHelper.func_76133_a(step.field_72450_a * step.field_72450_a + step.field_72449_c * step.field_72449_c)) * (180D / Math.PI));
        }

        // Particles appear only on the client. Damage runs only on the server, and only after
        // forming.
        if (this.field_70170_p.field_72995_K) {
            spawnParticles();
        } else if (!isForming()) {
            applyDamagePulse();
        }

        // lifeTicks also counts the forming updates, so a horizontal flight lasts 200 − 16 = 184
        // steps, about 35 blocks.
        this.lifeTicks++;
        if (this.lifeTicks >= DURATION_TICKS) {
            this.func_70106_y();
        }
    }

    private void applyDamagePulse() {
        // A null owner also covers an owner who is offline or not in this world.
        EntityPlayer owner = ownerId == null ? null : this.field_70170_p.func_152378_a(ownerId);
        DamageSource source = owner != null
                ? DamageSource.func_76365_a(owner)
                : DamageSource.field_76376_m;

        AxisAlignedBB area = this.func_174813_aQ().func_186662_g(AOE_RADIUS);
        List<EntityLivingBase> targets = this.field_70170_p.func_72872_a(EntityLivingBase.class, area);
        for (EntityLivingBase target : targets) {
            if (target == null || !target.func_70089_S() || (owner != null && target == owner)) {
                continue;
            }

            double distSq = target.func_70068_e(this);
            // The search box is square, so this trims it to a true sphere of radius 14.
            if (distSq > AOE_RADIUS * AOE_RADIUS) {
                continue;
            }

            int id = target.func_145782_y();
            int nextTick = nextDamageTickByEntity.containsKey(id) ? nextDamageTickByEntity.get(id) : 0;
            // Each target has its own 20-tick cooldown. A target hit at lifeTicks 30 is skipped
            // until lifeTicks 50, even if it is still inside the radius.
            if (lifeTicks < nextTick) {
                continue;
            }

            // A target whose squared distance from the sphere is at most 1.5625 takes 30; anything
            // else within 14 blocks takes 8.
            if (distSq <= CORE_RADIUS * CORE_RADIUS) {
                target.func_70097_a(source, DIRECT_HIT_DAMAGE);
            } else {
                target.func_70097_a(source, AOE_DAMAGE);
            }
            target.func_70015_d(2);

            nextDamageTickByEntity.put(id, lifeTicks + DAMAGE_INTERVAL_TICKS);
        }
    }

    private void spawnParticles() {
        // During forming, one flame appears at each side point, placed by whole-tick progress
        // only.
        if (isForming()) {
            Vec3d a = getFusePointA(0.0F);
            Vec3d b = getFusePointB(0.0F);
            this.field_70170_p.func_175688_a(EnumParticleTypes.FLAME, a.field_72450_a, a.field_72448_b, a.field_72449_c, 0.0, 0.01, 0.0);
            this.field_70170_p.func_175688_a(EnumParticleTypes.FLAME, b.field_72450_a, b.field_72448_b, b.field_72449_c, 0.0, 0.01, 0.0);
            return;
        }

        // Six flames are spread 60° apart on a ring of radius 0.8 to 1.65 that turns 0.38 rad per
        // tick. Smoke is added on even indices, so there are three smoke puffs per update.
        for (int i = 0; i < 6; i++) {
            double ring = 0.8D + this.field_70146_Z.nextDouble() * 0.85D;
            double angle = (this.field_70173_aa * 0.38D) + (i * (Math.PI * 2D / 6D));
            double px = this.field_70165_t + Math.cos(angle) * ring;
            double py = this.field_70163_u + (this.field_70146_Z.nextDouble() - 0.5D) * 0.9D;
            double pz = this.field_70161_v + Math.sin(angle) * ring;
            this.field_70170_p.func_175688_a(EnumParticleTypes.FLAME, px, py, pz, 0.0, 0.01, 0.0);
            if (i % 2 == 0) {
                this.field_70170_p.func_175688_a(EnumParticleTypes.SMOKE_NORMAL, px, py, pz, 0.0, 0.01, 0.0);
            }
        }
    }

    /**
     * While forming, the scale grows from 0.35 to 1.0 with progress, with a 5% pulse on top; half
     * progress gives 0.675 before the pulse.
     */
    public float getRenderScale(float partialTicks) {
        if (isForming()) {
            float progress = getFormingProgress(partialTicks);
            float grow = 0.35F + progress * 0.65F;
            float pulse = 1.0F + MathHelper.func_76126_a((field_70173_aa + partialTicks) * 0.4F) * 0.05F;
            return grow * pulse;
        }

        // This age is the entity's tick counter, not lifeTicks. appear ramps from 0 to 1 over the
        // first 10 ticks of age.
        float age = field_70173_aa + partialTicks;
        float appear = MathHelper.func_76131_a(age / 10.0F, 0.0F, 1.0F);
        float pulse = 1.0F + MathHelper.func_76126_a(age * 0.22F + 0.3F) * 0.06F;
        float fade = 1.0F;
        float remaining = DURATION_TICKS - age;
        // Over the last 12 ticks of DURATION_TICKS the scale fades out linearly; 6 ticks left
        // gives a fade of 0.5.
        if (remaining < 12.0F) {
            fade = MathHelper.func_76131_a(remaining / 12.0F, 0.0F, 1.0F);
        }
        return Math.max(0.0F, appear * pulse * fade);
    }

    public boolean isForming() {
        return formingTicks < FORMING_TICKS;
    }

    /**
     * Clamped to 0..1, so it stays at 1 once forming ends. For formingTicks 8 and a partial tick
     * of 0.5 it returns 8.5 / 16 ≈ 0.53.
     */
    public float getFormingProgress(float partialTicks) {
        return MathHelper.func_76131_a((formingTicks + partialTicks) / (float) FORMING_TICKS, 0.0F, 1.0F);
    }

    public Vec3d getFusePointA(float partialTicks) {
        return interpolateFuse(fuseStartA, partialTicks);
    }

    public Vec3d getFusePointB(float partialTicks) {
        return interpolateFuse(fuseStartB, partialTicks);
    }

    /**
     * Linear blend from the given side point to mergeCenter: progress 0 gives the start point and
     * 1 gives the merge point.
     */
    private Vec3d interpolateFuse(Vec3d from, float partialTicks) {
        float progress = getFormingProgress(partialTicks);
        return new Vec3d(
                from.field_72450_a + (mergeCenter.field_72450_a - from.field_72450_a) * progress,
                from.field_72448_b + (mergeCenter.field_72448_b - from.field_72448_b) * progress,
                from.field_72449_c + (mergeCenter.field_72449_c - from.field_72449_c) * progress
        );
    }

    /**
     * The layout is direction, mergeCenter, fuseStartA and fuseStartB as twelve doubles, then
     * formingTicks, then an owner flag with two longs when it is set. readSpawnData must read in
     * exactly this order. lifeTicks is not sent.
     */
    @Override
    public void writeSpawnData(ByteBuf buffer) {
        buffer.writeDouble(direction.field_72450_a);
        buffer.writeDouble(direction.field_72448_b);
        buffer.writeDouble(direction.field_72449_c);
        buffer.writeDouble(mergeCenter.field_72450_a);
        buffer.writeDouble(mergeCenter.field_72448_b);
        buffer.writeDouble(mergeCenter.field_72449_c);
        buffer.writeDouble(fuseStartA.field_72450_a);
        buffer.writeDouble(fuseStartA.field_72448_b);
        buffer.writeDouble(fuseStartA.field_72449_c);
        buffer.writeDouble(fuseStartB.field_72450_a);
        buffer.writeDouble(fuseStartB.field_72448_b);
        buffer.writeDouble(fuseStartB.field_72449_c);
        buffer.writeInt(formingTicks);
        boolean hasOwner = ownerId != null;
        buffer.writeBoolean(hasOwner);
        if (hasOwner) {
            buffer.writeLong(ownerId.getMostSignificantBits());
            buffer.writeLong(ownerId.getLeastSignificantBits());
        }
    }

    /**
     * The first three doubles are kept separately so the client motion can be set at once.
     */
    @Override
    public void readSpawnData(ByteBuf additionalData) {
        double x = additionalData.readDouble();
        double y = additionalData.readDouble();
        double z = additionalData.readDouble();
        direction = new Vec3d(x, y, z);
        mergeCenter = new Vec3d(additionalData.readDouble(), additionalData.readDouble(), additionalData.readDouble());
        fuseStartA = new Vec3d(additionalData.readDouble(), additionalData.readDouble(), additionalData.readDouble());
        fuseStartB = new Vec3d(additionalData.readDouble(), additionalData.readDouble(), additionalData.readDouble());
        formingTicks = additionalData.readInt();
        // Motion is set to the same step the update computes, including the 0.35 vertical scale,
        // so the first client update starts from a matching velocity.
        this.field_70159_w = x * SPEED;
        this.field_70181_x = (y * SPEED) * 0.35D;
        this.field_70179_y = z * SPEED;
        if (additionalData.readBoolean()) {
            this.ownerId = new UUID(additionalData.readLong(), additionalData.readLong());
        }
    }

    @Override
    protected void func_70037_a(NBTTagCompound compound) {
        if (compound.func_186855_b("Owner")) {
            this.ownerId = compound.func_186857_a("Owner");
        }
        this.lifeTicks = compound.func_74762_e("LifeTicks");
        this.formingTicks = compound.func_74762_e("FormingTicks");
        this.direction = new Vec3d(compound.func_74769_h("DirX"), compound.func_74769_h("DirY"), compound.func_74769_h("DirZ"));
        this.mergeCenter = new Vec3d(compound.func_74769_h("CenterX"), compound.func_74769_h("CenterY"), compound.func_74769_h("CenterZ"));
        this.fuseStartA = new Vec3d(compound.func_74769_h("FuseAX"), compound.func_74769_h("FuseAY"), compound.func_74769_h("FuseAZ"));
        this.fuseStartB = new Vec3d(compound.func_74769_h("FuseBX"), compound.func_74769_h("FuseBY"), compound.func_74769_h("FuseBZ"));
    }

    @Override
    protected void func_70014_b(NBTTagCompound compound) {
        if (ownerId != null) {
            compound.func_186854_a("Owner", ownerId);
        }
        compound.func_74768_a("LifeTicks", lifeTicks);
        compound.func_74768_a("FormingTicks", formingTicks);
        compound.func_74780_a("DirX", direction.field_72450_a);
        compound.func_74780_a("DirY", direction.field_72448_b);
        compound.func_74780_a("DirZ", direction.field_72449_c);
        compound.func_74780_a("CenterX", mergeCenter.field_72450_a);
        compound.func_74780_a("CenterY", mergeCenter.field_72448_b);
        compound.func_74780_a("CenterZ", mergeCenter.field_72449_c);
        compound.func_74780_a("FuseAX", fuseStartA.field_72450_a);
        compound.func_74780_a("FuseAY", fuseStartA.field_72448_b);
        compound.func_74780_a("FuseAZ", fuseStartA.field_72449_c);
        compound.func_74780_a("FuseBX", fuseStartB.field_72450_a);
        compound.func_74780_a("FuseBY", fuseStartB.field_72448_b);
        compound.func_74780_a("FuseBZ", fuseStartB.field_72449_c);
    }

    @Override
    public boolean func_70067_L() {
        return false;
    }

    public boolean func_70104_M() {
        return false;
    }

    /**
     * Always returns false without using the source or the amount, so damage passed to this sphere
     * has no effect.
     */
    @Override
    public boolean func_70097_a(DamageSource source, float amount) {
        return false;
    }

    @Override
    public int func_70070_b() {
        return 0xF000F0;
    }

    @Override
    public float func_70013_c() {
        return 1.0F;
    }
}
