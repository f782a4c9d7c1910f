/*
 * Keeps a ball entity at its owner's hand through three states held in synced data: charging
 * (CHARGING true), active after activate() clears CHARGING, and expiring after expire() sets
 * EXPIRING. Each call of func_70071_h_ increments ticks and repositions the ball through
 * updateHandPosition. While active it counts activeTicks and expires after LIFETIME; an owner that
 * can no longer be found also expires it. Expiring lasts DISSOLVE_TICKS calls before removal, and
 * expire() also removes the owner's RasenganID entry. strike() deals DAMAGE and knockback only
 * while active and where field_72995_K is false, then expires the ball.
 */
package com.telritra.sre.entities.jutsu.windrelease;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumHandSide;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.registry.IEntityAdditionalSpawnData;

public class EntityRasengan extends Entity implements IEntityAdditionalSpawnData {
    /**
     * The two states live in field_70180_af rather than plain fields. func_70088_a gives them
     * defaults of not expiring and charging, and the NBT methods save and restore them.
     */
    private static final DataParameter<Boolean> EXPIRING = EntityDataManager.func_187226_a(EntityRasengan.class, DataSerializers.field_187198_h);
    private static final DataParameter<Boolean> CHARGING = EntityDataManager.func_187226_a(EntityRasengan.class, DataSerializers.field_187198_h);
    private static final float DAMAGE = 50.0F;
    private static final float KNOCKBACK = 5.0F;
    private static final int LIFETIME = 200;
    private static final int CHARGE_TICKS = 60;
    private static final int DISSOLVE_TICKS = 12;
    /**
     * Offsets from the owner's eye position along the right, look and vertical axes. HAND_* values
     * are used once active and CHARGE_HAND_* values while charging.
     */
    private static final double HAND_FORWARD_OFFSET = 0.40D;
    private static final double HAND_SIDE_OFFSET = 0.40D;
    private static final double HAND_VERTICAL_OFFSET = -1.08D;
    private static final double CHARGE_HAND_FORWARD_OFFSET = 0.72D;
    private static final double CHARGE_HAND_SIDE_OFFSET = 0.28D;
    private static final double CHARGE_HAND_VERTICAL_OFFSET = -0.38D;

    private UUID ownerId;
    /**
     * ticks counts every call from spawn and is what getChargeTicks returns. activeTicks counts
     * only calls made after activate(), and dissolveTicks counts calls made while expiring.
     */
    private int ticks;
    private int activeTicks;
    private int dissolveTicks;

    public EntityRasengan(World worldIn) {
        super(worldIn);
        this.func_70105_a(0.3F, 0.3F);
    }

    public EntityRasengan(World worldIn, EntityPlayer owner) {
        this(worldIn);
        this.ownerId = owner.func_110124_au();
    }

    public EntityPlayer getOwner() {
        // Looks up the owner by UUID on each call. Returns null when no id was set or
        // func_152378_a finds no player.
        return this.ownerId == null ? null : this.field_70170_p.func_152378_a(this.ownerId);
    }

    @Override
    protected void func_70088_a() {
        this.field_70180_af.func_187214_a(EXPIRING, Boolean.FALSE);
        this.field_70180_af.func_187214_a(CHARGING, Boolean.TRUE);
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        this.ticks++;

        // Once expiring, the owner checks are skipped. After DISSOLVE_TICKS = 12 calls the ball is
        // removed, but it keeps following the hand whenever the owner can be found, including on
        // the removal call.
        if (this.isExpiring()) {
            this.dissolveTicks++;
            if (this.dissolveTicks >= DISSOLVE_TICKS) {
                this.func_70106_y();
            }
            this.updateHandPosition();
            return;
        }

        // With no owner id at all, the ball is removed without dissolving. An owner id whose
        // player cannot be found goes through expire() instead. On the receiving side, ownerId
        // comes from readSpawnData.
        if (this.ownerId == null) {
            this.func_70106_y();
            return;
        }

        EntityPlayer owner = this.field_70170_p.func_152378_a(this.ownerId);
        if (owner == null) {
            this.expire();
            return;
        }

        if (!this.isCharging()) {
            this.activeTicks++;
            // activate() sets activeTicks to 0, so the ball expires on the 201st active call, when
            // activeTicks first exceeds 200.
            if (this.activeTicks > LIFETIME) {
                this.expire();
                return;
            }
        }

        this.updateHandPosition();
    }

    private void updateHandPosition() {
        EntityPlayer owner = this.getOwner();
        if (owner == null) {
            return;
        }
        // Uses partialTicks 1.0 with no interpolation, so the ball tracks the owner's current
        // position rather than a blend.
        Vec3d handPos = getHandPosition(owner, 1.0F, this.isCharging(), false);
        this.func_70107_b(handPos.field_72450_a, handPos.field_72448_b, handPos.field_72449_c);

        Vec3d ownerPos = new Vec3d(owner.field_70165_t, owner.field_70163_u + owner.func_70047_e(), owner.field_70161_v);
        Vec3d toOwner = ownerPos.func_178786_a(this.field_70165_t, this.field_70163_u, this.field_70161_v);
        double horiz = MathHelper.func_76133_a(toOwner.field_72450_a * toOwner.field_72450_a + toOwner.field_72449_c * toOwner.field_72449_c);
        // Turns the ball to face the owner's eye. Yaw is the atan2 of the Z and X differences
        // minus 90°, so an owner straight along +Z gives atan2(1, 0) = 90° and a yaw of 0. Pitch
        // is the negated vertical angle.
        this.field_70177_z = (float) (Math.toDegrees(Math.atan2(toOwner.field_72449_c, toOwner.field_72450_a)) - 90.0D);
        this.field_70125_A = (float) (-Math.toDegrees(Math.atan2(toOwner.field_72448_b, horiz)));
        this.field_70126_B = this.field_70177_z;
        this.field_70127_C = this.field_70125_A;
    }

    private void strike(EntityLivingBase target, EntityPlayer owner) {
        // Does nothing where field_72995_K is true, or outside the active state. Because expire()
        // at the end switches the ball to expiring, each ball can strike at most once.
        if (this.field_70170_p.field_72995_K || this.isCharging() || this.isExpiring()) {
            return;
        }
        target.func_70097_a(DamageSource.func_76365_a(owner), DAMAGE);
        // The knockback ratios come from the owner's yaw converted to radians (0.017453292 per
        // degree): the sine and the negated cosine are passed to func_70653_a.
        float sin = MathHelper.func_76126_a(owner.field_70177_z * 0.017453292F);
        float cos = -MathHelper.func_76134_b(owner.field_70177_z * 0.017453292F);
        target.func_70653_a(owner, KNOCKBACK, sin, cos);
        this.expire();
    }

    public void expire() {
        // The guard makes expire idempotent. The RasenganID removal and the dissolveTicks reset
        // happen only on the first call, so repeated calls do not restart the dissolve.
        if (this.isExpiring()) {
            return;
        }
        this.removeFromOwner();
        this.field_70180_af.func_187227_b(EXPIRING, Boolean.TRUE);
        this.dissolveTicks = 0;
    }

    /**
     * There is no guard here. A second call resets activeTicks to 0 and so grants another LIFETIME
     * of active calls.
     */
    public void activate() {
        this.field_70180_af.func_187227_b(CHARGING, Boolean.FALSE);
        this.activeTicks = 0;
    }

    public boolean isExpiring() {
        return this.field_70180_af.func_187225_a(EXPIRING).booleanValue();
    }

    public boolean isCharging() {
        return this.field_70180_af.func_187225_a(CHARGING).booleanValue();
    }

    public int getChargeTicks() {
        return this.ticks;
    }

    public int getChargeDuration() {
        return CHARGE_TICKS;
    }

    public int getDissolveTicks() {
        return this.dissolveTicks;
    }

    public int getDissolveDuration() {
        return DISSOLVE_TICKS;
    }

    /**
     * Builds the hand point from the owner's position, blended between the previous and current
     * values by partialTicks when interpolate is true, then adds eye height. While charging, it
     * adds the fixed CHARGE_HAND_* offsets along right and look. Otherwise the side and forward
     * offsets are rotated by func_178789_a(-swingRot * 0.6), and the look vector's Y adds 0.2
     * times itself to the height.
     */
    public static Vec3d getHandPosition(EntityPlayer owner, float partialTicks, boolean charging, boolean interpolate) {
        double ownerX = interpolate ? owner.field_70169_q + (owner.field_70165_t - owner.field_70169_q) * partialTicks : owner.field_70165_t;
        double ownerY = interpolate ? owner.field_70167_r + (owner.field_70163_u - owner.field_70167_r) * partialTicks : owner.field_70163_u;
        double ownerZ = interpolate ? owner.field_70166_s + (owner.field_70161_v - owner.field_70166_s) * partialTicks : owner.field_70161_v;
        Vec3d look = owner.func_70676_i(partialTicks);
        Vec3d right = getRightVector(owner, look, partialTicks);

        if (charging) {
            return new Vec3d(ownerX, ownerY + owner.func_70047_e() + CHARGE_HAND_VERTICAL_OFFSET, ownerZ)
                    .func_178787_e(right.func_186678_a(getHandSide(owner) * CHARGE_HAND_SIDE_OFFSET))
                    .func_178787_e(look.func_186678_a(CHARGE_HAND_FORWARD_OFFSET));
        }

        // The swing value is blended between field_70732_aI and field_70733_aJ by partialTicks, in
        // the same way as the position.
        float swing = owner.field_70732_aI + (owner.field_70733_aJ - owner.field_70732_aI) * partialTicks;
        float swingRot = MathHelper.func_76126_a(MathHelper.func_76129_c(swing) * 3.1415927F);
        Vec3d offset = right.func_186678_a(getHandSide(owner) * HAND_SIDE_OFFSET).func_178787_e(look.func_186678_a(HAND_FORWARD_OFFSET));
        offset = offset.func_178789_a(-swingRot * 0.6F);
        return new Vec3d(ownerX + offset.field_72450_a, ownerY + owner.func_70047_e() + HAND_VERTICAL_OFFSET + look.field_72448_b * 0.2D + offset.field_72448_b, ownerZ + offset.field_72449_c);
    }

    private static Vec3d getRightVector(EntityPlayer owner, Vec3d look, float partialTicks) {
        // The func_72431_c result of look and world up is used when its func_189985_c exceeds
        // 1.0E-4. Otherwise the fallback is a horizontal vector built, in radians, from
        // field_70760_ar and field_70761_aq blended by partialTicks.
        Vec3d right = look.func_72431_c(new Vec3d(0.0D, 1.0D, 0.0D));
        if (right.func_189985_c() > 1.0E-4D) {
            return right.func_72432_b();
        }
        float yaw = owner.field_70760_ar + (owner.field_70761_aq - owner.field_70760_ar) * partialTicks;
        float yawRad = yaw * 0.017453292F;
        return new Vec3d(-MathHelper.func_76134_b(yawRad), 0.0D, -MathHelper.func_76126_a(yawRad));
    }

    private static double getHandSide(EntityPlayer owner) {
        // Returns -1 for EnumHandSide.LEFT and +1 otherwise, which mirrors the side offset to the
        // owner's main-hand side.
        return owner.func_184591_cq() == EnumHandSide.LEFT ? -1.0D : 1.0D;
    }

    private void removeFromOwner() {
        if (this.ownerId != null) {
            EntityPlayer owner = this.field_70170_p.func_152378_a(this.ownerId);
            if (owner != null) {
                // The entry is removed only if the owner can still be found. If the owner cannot
                // be found at this point, RasenganID is left on the player.
                owner.getEntityData().func_82580_o("RasenganID");
            }
        }
    }

    @Override
    protected void func_70037_a(NBTTagCompound compound) {
        if (compound.func_186855_b("Owner")) {
            this.ownerId = compound.func_186857_a("Owner");
        }
        this.ticks = compound.func_74762_e("Ticks");
        this.activeTicks = compound.func_74762_e("ActiveTicks");
        this.dissolveTicks = compound.func_74762_e("DissolveTicks");
        // Both synced flags are restored from NBT, so a reloaded ball resumes in the same charging
        // or expiring state.
        this.field_70180_af.func_187227_b(EXPIRING, Boolean.valueOf(compound.func_74767_n("Expiring")));
        this.field_70180_af.func_187227_b(CHARGING, Boolean.valueOf(compound.func_74767_n("Charging")));
    }

    @Override
    protected void func_70014_b(NBTTagCompound compound) {
        if (this.ownerId != null) {
            compound.func_186854_a("Owner", this.ownerId);
        }
        compound.func_74768_a("Ticks", this.ticks);
        compound.func_74768_a("ActiveTicks", this.activeTicks);
        compound.func_74768_a("DissolveTicks", this.dissolveTicks);
        compound.func_74757_a("Expiring", this.isExpiring());
        compound.func_74757_a("Charging", this.isCharging());
    }

    @Override
    public void writeSpawnData(ByteBuf buffer) {
        // A leading boolean tells the reader whether two UUID longs follow. readSpawnData must
        // read in the same order, or it misreads the remaining bytes.
        buffer.writeBoolean(this.ownerId != null);
        if (this.ownerId != null) {
            buffer.writeLong(this.ownerId.getMostSignificantBits());
            buffer.writeLong(this.ownerId.getLeastSignificantBits());
        }
    }

    @Override
    public void readSpawnData(ByteBuf additionalData) {
        if (additionalData.readBoolean()) {
            long most = additionalData.readLong();
            long least = additionalData.readLong();
            this.ownerId = new UUID(most, least);
        }
    }
}
