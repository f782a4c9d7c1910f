/*
 * Runs a short-lived pack creature that steers in three dimensions: it zigzags at one target,
 * bites it up to three times, retreats, then swirls toward a merge point and reports its position
 * to StormBlackHuntPackManager before removing itself. Each call of func_70071_h_ picks a heading
 * by mergeStage from computeDesiredDirection, retreatDir or computeMergeDirection, then applies it
 * as motion and yaw. resolveTarget and startMerging share the target identifiers and fallbackDir.
 * finish and the func_70106_y override share the finished flag, so the manager is notified at most
 * once. The NBT and spawn-buffer methods carry the phase state across saves and to the spawn
 * packet.
 */
package com.telritra.sre.entities.jutsu.stormrelease;

import com.telritra.sre.items.jutsu.kekkeigenkai.stormrelease.StormBlackHuntPackManager;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.MoverType;
import net.minecraft.entity.passive.EntityOcelot;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.registry.IEntityAdditionalSpawnData;

// This is a fast-flying zigzag predator entity used by Storm Release: Black Hunt Pack.
public class EntityStormBlackPantherSmall extends EntityOcelot implements IEntityAdditionalSpawnData {
    /**
     * The attack phase ends once field_70173_aa passes 80, so at most 81 ticks of attacking come
     * before the 12-tick retreat and the merge of up to 16 ticks.
     */
    private static final int MAX_LIFETIME_TICKS = 80;
    /**
     * Counts consecutive updates in any stage where resolveTarget finds nothing; it resets to 0
     * whenever a target resolves.
     */
    private static final int NO_TARGET_DESPAWN_TICKS = 60;
    /**
     * With BITE_DAMAGE at 3.0, one panther deals at most 9.0 damage in its attack phase.
     */
    private static final int MAX_BITES = 3;
    private static final int RETREAT_TICKS = 12;
    private static final int MERGE_TICKS = 16;

    private static final float BITE_DAMAGE = 3.0f;
    /**
     * Horizontal speed per update; vertical speed is scaled by a further 0.55, so a heading with y
     * 0.2 climbs 0.2 × 0.72 × 0.55 ≈ 0.079.
     */
    private static final double MOVE_SPEED = 0.72;

    /**
     * ownerId picks the damage source for bites, targetId lets resolveTarget find the target again
     * by UUID, and packId is what finish reports to the pack manager.
     */
    private UUID ownerId;
    private UUID targetId;
    private UUID packId;
    /**
     * Unit heading used whenever there is no target: for roaming, for the default retreat and for
     * placing the merge point; the constructor replaces it only with a non-negligible vector.
     */
    private Vec3d fallbackDir = new Vec3d(0, 0, 1);

    private int bitesDone;
    private int biteCooldown;
    /**
     * Cached entity id of the target, -1 when unknown; it is neither saved nor sent, so after
     * loading, resolveTarget must find the target by UUID and re-cache it here.
     */
    private int targetEntityId = -1;
    /**
     * Guards finish against running twice and tells the func_70106_y override to fall through to
     * super.
     */
    private boolean finished;
    private float wanderSeed;

    // 0 = attack, 1 = retreat, 2 = merge.
    private int mergeStage;
    private int mergeTicks;
    private int noTargetTicks;
    private Vec3d mergePoint;
    private Vec3d retreatDir = new Vec3d(0, 0, 1);

    public EntityStormBlackPantherSmall(World worldIn) {
        super(worldIn);
        this.func_70903_f(true);
        this.func_70105_a(0.9f, 1.05f);
        this.func_189654_d(true);
        // A random phase in [0, 2π), so panthers of one pack zigzag out of step with each other.
        this.wanderSeed = this.field_70146_Z.nextFloat() * ((float) Math.PI * 2f);
    }

    /**
     * owner and target may be null; a null target leaves targetEntityId at -1, and the panther
     * then only roams along fallbackDir.
     */
    public EntityStormBlackPantherSmall(World worldIn, EntityPlayer owner, EntityLivingBase target,
                                        UUID packId, Vec3d fallbackDir) {
        this(worldIn);
        this.ownerId = owner == null ? null : owner.func_110124_au();
        this.targetId = target == null ? null : target.func_110124_au();
        this.packId = packId;
        if (target != null) {
            this.targetEntityId = target.func_145782_y();
        }
        // A fallbackDir whose func_189985_c is 1.0E-4 or less keeps the default (0, 0, 1), which
        // avoids normalising a near-zero vector.
        if (fallbackDir != null && fallbackDir.func_189985_c() > 1.0E-4) {
            this.fallbackDir = fallbackDir.func_72432_b();
        }
    }

    @Override
    protected void func_184651_r() {
        // No AI tasks; movement is driven by onUpdate.
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        // Particles are spawned before the field_72995_K return, so they appear on both sides; the
        // game logic below runs only when it is false.
        spawnLightningParticles();

        if (this.field_70170_p.field_72995_K) {
            return;
        }

        if (biteCooldown > 0) {
            biteCooldown--;
        }

        // Covers the age limit; the bitesDone test repeats the check after a bite and also catches
        // a count restored from NBT.
        if (mergeStage == 0 && (this.field_70173_aa > MAX_LIFETIME_TICKS || bitesDone >= MAX_BITES)) {
            startMerging();
        }

        EntityPlayer owner = getOwnerPlayer();

        // With no target the panther keeps moving on its fallback heading and is removed only
        // after 60 consecutive misses.
        EntityLivingBase target = resolveTarget();
        if (target == null) {
            noTargetTicks++;
            if (noTargetTicks >= NO_TARGET_DESPAWN_TICKS) {
                // finished is set before func_70106_y, so the override skips finish and this
                // panther is not reported to the pack manager.
                finished = true;
                this.func_70106_y();
                return;
            }
        } else {
            noTargetTicks = 0;
        }

        Vec3d desired;
        if (mergeStage == 1) {
            mergeTicks++;
            // For 12 updates the panther flies straight along retreatDir, away from where the
            // target stood when merging began.
            desired = retreatDir;
            if (mergeTicks >= RETREAT_TICKS) {
                mergeStage = 2;
                mergeTicks = 0;
            }
        } else if (mergeStage == 2) {
            mergeTicks++;
            desired = computeMergeDirection();
            // The heading is computed before the exit test, so the panther does not move on the
            // update that finishes it.
            if (mergeTicks >= MERGE_TICKS || this.func_174791_d().func_72438_d(mergePoint) < 0.8) {
                finish();
                return;
            }
        } else {
            desired = computeDesiredDirection(target);
        }

        // Motion is overwritten every update rather than added to, so speed never builds up beyond
        // MOVE_SPEED per axis.
        this.field_70159_w = desired.field_72450_a * MOVE_SPEED;
        this.field_70181_x = desired.field_72448_b * MOVE_SPEED * 0.55;
        this.field_70179_y = desired.field_72449_c * MOVE_SPEED;
        this.func_70091_d(MoverType.SELF, this.field_70159_w, this.field_70181_x, this.field_70179_y);

        // The angle from func_181159_b is turned into degrees by 180/π and shifted by -90; a
        // heading of (0, 0, 1) gives 90 − 90 = 0.
        float yaw = (float) (MathHelper.func_181159_b(desired.field_72449_c, desired.field_72450_a) * 57.29577951308232D) - 90f;
        this.field_70177_z = yaw;
        this.field_70761_aq = yaw;
        this.field_70759_as = yaw;
        this.field_70126_B = yaw;

        // A bite needs the attack stage, a finished 7-update cooldown and a distance of 1.55 or
        // less; the owner, when online, is credited as the damage source.
        if (mergeStage == 0 && target != null && biteCooldown <= 0 && this.func_70032_d(target) <= 1.55f) {
            target.func_70097_a(owner != null ? DamageSource.func_76365_a(owner) :
                    DamageSource.func_76358_a(this), BITE_DAMAGE);
            bitesDone++;
            biteCooldown = 7;
            this.field_70170_p.func_175718_b(3002, target.func_180425_c(), 0);
            if (bitesDone >= MAX_BITES) {
                startMerging();
            }
        }
    }

    private void spawnLightningParticles() {
        // The attack stage spawns 2 sparkle points per update; the other stages spawn 5, with
        // fireworks sparks at i = 0, 2, 4 and the extra SPELL_MOB at i = 0 and 3.
        int count = mergeStage == 0 ? 2 : 5;
        for (int i = 0; i < count; i++) {
            double ox = (this.field_70146_Z.nextDouble() - 0.5) * 0.65;
            double oy = this.field_70146_Z.nextDouble() * 0.5;
            double oz = (this.field_70146_Z.nextDouble() - 0.5) * 0.65;
            this.field_70170_p.func_175688_a(EnumParticleTypes.CRIT_MAGIC,
                    this.field_70165_t + ox, this.field_70163_u + oy + 0.25, this.field_70161_v + oz,
                    0.0, 0.03, 0.0);
            if ((i % 2) == 0) {
                this.field_70170_p.func_175688_a(EnumParticleTypes.FIREWORKS_SPARK,
                        this.field_70165_t + ox, this.field_70163_u + oy + 0.25, this.field_70161_v + oz,
                        0.0, 0.02, 0.0);
            }
            if (mergeStage > 0 && (i % 3) == 0) {
                this.field_70170_p.func_175688_a(EnumParticleTypes.SPELL_MOB,
                        this.field_70165_t + ox, this.field_70163_u + oy + 0.25, this.field_70161_v + oz,
                        0.08, 0.65, 1.0);
            }
        }
    }

    /**
     * Aims at the target's x and z, at a height of 0.45 × field_70131_O above field_72338_b of its
     * func_174813_aQ box, then bends the heading sideways and vertically with sine waves.
     */
    private Vec3d computeDesiredDirection(EntityLivingBase target) {
        if (target != null && target.func_70089_S()) {
            Vec3d toTarget = new Vec3d(target.field_70165_t, target.func_174813_aQ().field_72338_b
                    + target.field_70131_O * 0.45, target.field_70161_v).func_178788_d(this.func_174791_d());
            if (toTarget.func_189985_c() > 1.0E-5) {
                Vec3d forward = toTarget.func_72432_b();
                // Horizontal perpendicular (-z, 0, x): a forward of (0, 0, 1) gives a side of (-1,
                // 0, 0); a straight-up forward gives zero, hence the (1, 0, 0) fallback.
                Vec3d side = new Vec3d(-forward.field_72449_c, 0, forward.field_72450_a);
                if (side.func_189985_c() < 1.0E-6) {
                    side = new Vec3d(1, 0, 0);
                }
                side = side.func_72432_b();

                // The phase advances 0.45 per update, a full zigzag every 2π/0.45 ≈ 14 updates;
                // the entity id term shifts the phase between panthers spawned at once.
                double wave = this.field_70173_aa * 0.45 + wanderSeed + this.func_145782_y() * 0.13;
                double zigzag = Math.sin(wave) * 0.62;
                double hop = Math.cos(wave * 1.25) * 0.18;
                return forward.func_178787_e(side.func_186678_a(zigzag)).func_72441_c(0, hop, 0).func_72432_b();
            }
        }

        // Fallback roaming swings around fallbackDir with a smaller amplitude of 0.35 and a slower
        // phase step of 0.30.
        double roam = Math.sin(this.field_70173_aa * 0.30 + wanderSeed) * 0.35;
        Vec3d side = new Vec3d(-fallbackDir.field_72449_c, 0, fallbackDir.field_72450_a).func_72432_b();
        return fallbackDir.func_178787_e(side.func_186678_a(roam)).func_72432_b();
    }

    private Vec3d computeMergeDirection() {
        // mergePoint can still be null here if stage 2 was reached without startMerging, for
        // example from restored data; the current position is then used, so the next test returns
        // fallbackDir.
        if (mergePoint == null) {
            mergePoint = this.func_174791_d();
        }
        Vec3d toMerge = mergePoint.func_178788_d(this.func_174791_d());
        if (toMerge.func_189985_c() < 1.0E-6) {
            return fallbackDir;
        }
        Vec3d forward = toMerge.func_72432_b();
        Vec3d side = new Vec3d(-forward.field_72449_c, 0, forward.field_72450_a);
        if (side.func_189985_c() < 1.0E-6) {
            side = new Vec3d(1, 0, 0);
        }
        side = side.func_72432_b();
        // The swirl oscillates faster (0.70 per update) but less widely (0.30) than the attack
        // zigzag, which gives a tighter spiral into the merge point.
        double swirl = Math.sin(this.field_70173_aa * 0.70 + wanderSeed + this.func_145782_y() * 0.19) * 0.30;
        return forward.func_178787_e(side.func_186678_a(swirl)).func_72432_b();
    }

    private void startMerging() {
        // Only the first call leaves the attack stage, so the age check and the bite limit can
        // both trigger in one update without resetting mergeTicks.
        if (mergeStage != 0) {
            return;
        }
        EntityLivingBase target = resolveTarget();
        if (target != null) {
            // The merge point is the same aim point used in computeDesiredDirection, so panthers
            // converge where they were attacking.
            Vec3d center = new Vec3d(target.field_70165_t, target.func_174813_aQ().field_72338_b
                    + target.field_70131_O * 0.45, target.field_70161_v);
            mergePoint = center;
            Vec3d away = this.func_174791_d().func_178788_d(center);
            if (away.func_189985_c() > 1.0E-5) {
                retreatDir = away.func_72432_b();
            } else {
                retreatDir = fallbackDir.func_186678_a(-1).func_72432_b();
            }
        } else {
            // Without a target, the merge point is 2 units ahead along fallbackDir, and the
            // panther first retreats opposite to it.
            mergePoint = this.func_174791_d().func_178787_e(fallbackDir.func_186678_a(2.0));
            retreatDir = fallbackDir.func_186678_a(-1).func_72432_b();
        }
        mergeStage = 1;
        mergeTicks = 0;
    }

    private EntityLivingBase resolveTarget() {
        // The cached id is tried first because it is a direct lookup; the loop over field_72996_f
        // is the slower fallback by UUID and refreshes the cache.
        if (targetEntityId >= 0) {
            Entity entity = this.field_70170_p.func_73045_a(targetEntityId);
            if (entity instanceof EntityLivingBase && entity.func_70089_S()) {
                return (EntityLivingBase) entity;
            }
        }
        if (targetId == null) {
            return null;
        }
        for (Entity entity : this.field_70170_p.field_72996_f) {
            if (entity instanceof EntityLivingBase && targetId.equals(entity.func_110124_au()) && entity.func_70089_S()) {
                targetEntityId = entity.func_145782_y();
                return (EntityLivingBase) entity;
            }
        }
        return null;
    }

    private EntityPlayer getOwnerPlayer() {
        return ownerId == null ? null : this.field_70170_p.func_152378_a(ownerId);
    }

    /**
     * Reports the position raised by 0.4 on y to the pack manager, then removes the entity; the
     * flag must be set before func_70106_y so the override does not re-enter here.
     */
    private void finish() {
        if (finished) {
            return;
        }
        finished = true;
        if (!this.field_70170_p.field_72995_K && packId != null) {
            StormBlackHuntPackManager.onSmallPantherFinished(this.field_70170_p, packId,
                    this.func_174791_d().func_72441_c(0, 0.4, 0));
        }
        this.func_70106_y();
    }

    @Override
    public void func_70106_y() {
        // Any removal that is not yet finished is routed through finish when field_72995_K is
        // false, so the pack manager hears about it; the second call from finish then reaches
        // super.
        if (!this.field_70128_L && !finished && !this.field_70170_p.field_72995_K) {
            finish();
            return;
        }
        super.func_70106_y();
    }

    @Override
    public void func_70014_b(NBTTagCompound compound) {
        super.func_70014_b(compound);
        if (ownerId != null) {
            compound.func_186854_a("OwnerUUID", ownerId);
        }
        if (targetId != null) {
            compound.func_186854_a("TargetUUID", targetId);
        }
        if (packId != null) {
            compound.func_186854_a("PackUUID", packId);
        }
        compound.func_74768_a("BitesDone", bitesDone);
        compound.func_74768_a("BiteCooldown", biteCooldown);
        compound.func_74768_a("MergeStage", mergeStage);
        compound.func_74768_a("MergeTicks", mergeTicks);
        compound.func_74768_a("NoTargetTicks", noTargetTicks);
        compound.func_74780_a("DirX", fallbackDir.field_72450_a);
        compound.func_74780_a("DirY", fallbackDir.field_72448_b);
        compound.func_74780_a("DirZ", fallbackDir.field_72449_c);
        compound.func_74780_a("RetreatX", retreatDir.field_72450_a);
        compound.func_74780_a("RetreatY", retreatDir.field_72448_b);
        compound.func_74780_a("RetreatZ", retreatDir.field_72449_c);
        if (mergePoint != null) {
            compound.func_74757_a("HasMergePoint", true);
            compound.func_74780_a("MergeX", mergePoint.field_72450_a);
            compound.func_74780_a("MergeY", mergePoint.field_72448_b);
            compound.func_74780_a("MergeZ", mergePoint.field_72449_c);
        }
        compound.func_74776_a("WanderSeed", wanderSeed);
    }

    @Override
    public void func_70037_a(NBTTagCompound compound) {
        super.func_70037_a(compound);
        if (compound.func_186855_b("OwnerUUID")) {
            ownerId = compound.func_186857_a("OwnerUUID");
        }
        if (compound.func_186855_b("TargetUUID")) {
            targetId = compound.func_186857_a("TargetUUID");
        }
        if (compound.func_186855_b("PackUUID")) {
            packId = compound.func_186857_a("PackUUID");
        }
        bitesDone = compound.func_74762_e("BitesDone");
        biteCooldown = compound.func_74762_e("BiteCooldown");
        mergeStage = compound.func_74762_e("MergeStage");
        mergeTicks = compound.func_74762_e("MergeTicks");
        noTargetTicks = compound.func_74762_e("NoTargetTicks");
        // Missing direction keys load as zero vectors, since missing numeric keys read as 0.
        fallbackDir = new Vec3d(compound.func_74769_h("DirX"), compound.func_74769_h("DirY"), compound.func_74769_h("DirZ"));
        retreatDir = new Vec3d(compound.func_74769_h("RetreatX"), compound.func_74769_h("RetreatY"), compound.func_74769_h("RetreatZ"));
        if (compound.func_74767_n("HasMergePoint")) {
            mergePoint = new Vec3d(compound.func_74769_h("MergeX"), compound.func_74769_h("MergeY"), compound.func_74769_h("MergeZ"));
        }
        wanderSeed = compound.func_74760_g("WanderSeed");
    }

    @Override
    public void writeSpawnData(ByteBuf buffer) {
        buffer.writeBoolean(ownerId != null);
        if (ownerId != null) {
            buffer.writeLong(ownerId.getMostSignificantBits());
            buffer.writeLong(ownerId.getLeastSignificantBits());
        }
        buffer.writeBoolean(targetId != null);
        if (targetId != null) {
            buffer.writeLong(targetId.getMostSignificantBits());
            buffer.writeLong(targetId.getLeastSignificantBits());
        }
        buffer.writeBoolean(packId != null);
        if (packId != null) {
            buffer.writeLong(packId.getMostSignificantBits());
            buffer.writeLong(packId.getLeastSignificantBits());
        }
        buffer.writeDouble(fallbackDir.field_72450_a);
        buffer.writeDouble(fallbackDir.field_72448_b);
        buffer.writeDouble(fallbackDir.field_72449_c);
        buffer.writeDouble(retreatDir.field_72450_a);
        buffer.writeDouble(retreatDir.field_72448_b);
        buffer.writeDouble(retreatDir.field_72449_c);
        buffer.writeBoolean(mergePoint != null);
        if (mergePoint != null) {
            buffer.writeDouble(mergePoint.field_72450_a);
            buffer.writeDouble(mergePoint.field_72448_b);
            buffer.writeDouble(mergePoint.field_72449_c);
        }
        buffer.writeInt(mergeStage);
        buffer.writeInt(mergeTicks);
        buffer.writeInt(noTargetTicks);
        buffer.writeFloat(wanderSeed);
    }

    @Override
    public void readSpawnData(ByteBuf additionalData) {
        if (additionalData.readBoolean()) {
            ownerId = new UUID(additionalData.readLong(), additionalData.readLong());
        }
        if (additionalData.readBoolean()) {
            targetId = new UUID(additionalData.readLong(), additionalData.readLong());
        }
        if (additionalData.readBoolean()) {
            packId = new UUID(additionalData.readLong(), additionalData.readLong());
        }
        fallbackDir = new Vec3d(additionalData.readDouble(), additionalData.readDouble(), additionalData.readDouble());
        retreatDir = new Vec3d(additionalData.readDouble(), additionalData.readDouble(), additionalData.readDouble());
        if (additionalData.readBoolean()) {
            mergePoint = new Vec3d(additionalData.readDouble(), additionalData.readDouble(), additionalData.readDouble());
        }
        mergeStage = additionalData.readInt();
        mergeTicks = additionalData.readInt();
        noTargetTicks = additionalData.readInt();
        wanderSeed = additionalData.readFloat();
    }
}
