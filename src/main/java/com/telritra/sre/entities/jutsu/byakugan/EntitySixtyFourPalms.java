/*
 * Runs a timed, stationary barrage centred on an owning player: each tick it holds the player at a
 * fixed centre, slows every valid living entity nearby and, on the server, lands strikes on them
 * in escalating bursts until 64 hits or 160 ticks pass. The tick method decides whether the effect
 * goes on, pins the owner, then calls applyEffects. applyEffects gets targets from findTargets and
 * isValidTarget, sizes the burst with calculateHitsToApply and lands each hit through
 * performStrike, drainChakra and spawnStrikeParticles. The owner is kept as a UUID both in a field
 * and in synced entity data, and the centre, hit count and target cursor are saved to NBT.
 */
package com.telritra.sre.entities.jutsu.byakugan;

import com.telritra.sre.chakra.api.IChakra;
import com.telritra.sre.chakra.impl.ChakraProvider;
import com.telritra.sre.entities.jutsu.clonejutsu.EntityShadowClone;
import com.telritra.sre.stats.IPlayerStats;
import com.telritra.sre.stats.PlayerStatsProvider;
import com.google.common.base.Optional;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.MobEffects;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;

public class EntitySixtyFourPalms extends Entity {
    private static final int DURATION_TICKS = 160;
    /**
     * Hits per burst stage. The running totals are 2, 6, 14, 30 and 62, two short of TOTAL_HITS,
     * and applyEffects makes up the rest on the final tick.
     */
    private static final int[] HIT_SEQUENCE = {2, 4, 8, 16, 32};
    private static final int TOTAL_HITS = 64;
    /**
     * 160 / 5 = 32 ticks per stage, so stage n starts at tick 32n.
     */
    private static final int BURST_INTERVAL_TICKS = DURATION_TICKS / HIT_SEQUENCE.length;
    private static final double RADIUS = 3.2D;
    private static final int SLOWNESS_DURATION = 12;
    private static final int SLOWNESS_AMPLIFIER = 4;
    private static final float DAMAGE_PER_HIT = 1.0F;
    private static final double CHAKRA_DRAIN_FRACTION = 0.02D;

    /**
     * Copy of ownerId held in the entity's data manager. getOwner falls back to it when the field
     * is unset.
     */
    private static final DataParameter<Optional<UUID>> OWNER =
            EntityDataManager.func_187226_a(EntitySixtyFourPalms.class, DataSerializers.field_187203_m);

    @Nullable
    private UUID ownerId;
    @Nullable
    private EntityPlayer cachedOwner;
    private int hitsApplied;
    /**
     * Index into the distance-sorted target list of the next entity to strike. It carries over
     * between ticks, so hits rotate through targets instead of always landing on the nearest.
     */
    private int targetCursor;
    private double centerX;
    private double centerY;
    private double centerZ;
    /**
     * Once true, setOwner and the tick no longer take the owner's position, so a restored or
     * earlier centre is kept.
     */
    private boolean hasCenter;

    public EntitySixtyFourPalms(World worldIn) {
        super(worldIn);
        func_70105_a(12.8F, 0.2F);
        field_70178_ae = true; // immune to fire
        field_70145_X = true; // no clipping against blocks
        func_189654_d(true);
    }

    /**
     * Fixes the centre at the owner's current position and moves this entity there.
     */
    public EntitySixtyFourPalms(World worldIn, EntityPlayer owner) {
        this(worldIn);
        setOwner(owner);
        setCenter(owner.field_70165_t, owner.field_70163_u, owner.field_70161_v);
        func_70107_b(centerX, centerY, centerZ);
    }

    @Override
    protected void func_70088_a() {
        this.field_70180_af.func_187214_a(OWNER, Optional.absent());
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        EntityPlayer owner = this.getOwner();
        // Removal comes before anything else runs. The entity ends if the owner is missing or
        // dead, if the owner's stats report Byakugan inactive, or if the duration or hit budget is
        // spent. A null stats capability does not end it.
        if (owner == null || owner.field_70128_L) {
            func_70106_y();
            return;
        }

        IPlayerStats stats = owner.getCapability(PlayerStatsProvider.STATS_CAP, null);
        if (stats != null && !stats.isByakuganActive()) {
            this.func_70106_y();
            return;
        }

        if (this.field_70173_aa >= DURATION_TICKS || this.hitsApplied >= TOTAL_HITS) {
            this.func_70106_y();
            return;
        }
        if (!this.hasCenter) {
            setCenter(owner.field_70165_t, owner.field_70163_u, owner.field_70161_v);
        }
        func_70107_b(centerX, centerY, centerZ);

        // lock the player in place
        owner.field_70159_w = 0.0D;
        owner.field_70181_x = 0.0D;
        owner.field_70179_y = 0.0D;
        owner.field_191988_bg = 0.0F;
        owner.field_70702_br = 0.0F;
        // Fall distance is also reset, so none builds up while the owner is pinned.
        owner.field_70133_I = true;
        owner.field_70143_R = 0.0F;

        double deltaX = owner.field_70165_t - this.centerX;
        double deltaY = owner.field_70163_u - this.centerY;
        double deltaZ = owner.field_70161_v - this.centerZ;
        double distanceSq = deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ;

        // 1.0E-4 is a squared distance, so the owner is only moved back once it drifts more than
        // 0.01 blocks. The client sets the position directly. A server player is moved through its
        // network connection so its client learns of it, and any other player is teleported.
        if (distanceSq > 1.0E-4D) {
            if (this.field_70170_p.field_72995_K) {
                owner.func_70107_b(this.centerX, this.centerY, this.centerZ);
            } else if (owner instanceof EntityPlayerMP) {
                EntityPlayerMP ownerMp = (EntityPlayerMP) owner;
                ownerMp.field_71135_a.func_147364_a(this.centerX, this.centerY, this.centerZ, owner.field_70177_z, owner.field_70125_A);
            } else {
                owner.func_70634_a(this.centerX, this.centerY, this.centerZ);
            }
        }

        // Targets, damage and chakra drain happen only on the server. The client only mirrors the
        // pinning.
        if (!this.field_70170_p.field_72995_K) {
            this.applyEffects(owner);
        }
    }

    private void applyEffects(EntityPlayer owner) {
        List<EntityLivingBase> targets = findTargets(owner);
        // With nobody in range the cursor restarts, so the next group is hit nearest first.
        if (targets.isEmpty()) {
            this.targetCursor = 0;
        }

        // Slowness lasts 12 ticks and is reapplied every tick, so it holds only while a target
        // stays in the area.
        for (EntityLivingBase target : targets) {
            target.func_70690_d(new PotionEffect(MobEffects.field_76421_d, SLOWNESS_DURATION, SLOWNESS_AMPLIFIER, false, true));
        }

        int hitsToApply = calculateHitsToApply();
        // On the last tick the remainder is forced. With 62 hits from the stages, 64 - 62 = 2 more
        // land at tick 159.
        if (this.field_70173_aa >= DURATION_TICKS - 1) {
            hitsToApply = Math.max(hitsToApply, TOTAL_HITS - this.hitsApplied);
        }
        if (hitsToApply <= 0 || targets.isEmpty()) {
            return;
        }

        // Round-robin over this tick's list, stopping at the 64-hit cap. A target that is no
        // longer alive is removed without advancing the cursor, so the next entity takes its slot.
        // If none remain, the loop ends early and the unspent hits are owed on a later tick.
        for (int i = 0; i < hitsToApply && this.hitsApplied < TOTAL_HITS; i++) {
            if (this.targetCursor >= targets.size()) {
                this.targetCursor = 0;
            }
            EntityLivingBase target = targets.get(this.targetCursor);
            if (!target.func_70089_S()) {
                targets.remove(this.targetCursor);
                if (targets.isEmpty()) {
                    break;
                }
                continue;
            }
            performStrike(owner, target);
            this.hitsApplied++;
            this.targetCursor++;
        }
    }

    /**
     * Returns how far the applied count lags behind the running total for the current stage. At
     * tick 70 the stage is 70 / 32 = 2 and the total is 2 + 4 + 8 = 14, so with 6 hits applied it
     * returns 8. From tick 128 on, the stage stays at 4 and the total at 62.
     */
    private int calculateHitsToApply() {
        int stage = Math.min(HIT_SEQUENCE.length - 1, this.field_70173_aa / BURST_INTERVAL_TICKS);
        int expectedHits = 0;
        for (int i = 0; i <= stage; i++) {
            expectedHits += HIT_SEQUENCE[i];
        }
        expectedHits = Math.min(expectedHits, TOTAL_HITS);
        return Math.max(0, expectedHits - this.hitsApplied);
    }

    private void performStrike(EntityPlayer owner, EntityLivingBase target) {
        target.field_70172_ad = 0; // remove invulnerability ticks so every strike lands
        DamageSource source = owner != null ? DamageSource.func_76365_a(owner) : DamageSource.field_76376_m;
        target.func_70097_a(source, DAMAGE_PER_HIT);
        drainChakra(target);
        spawnStrikeParticles(target);
    }

    /**
     * Only players with a chakra capability and a positive maximum lose chakra. Each hit takes 2%
     * of the maximum, rounded up: a maximum of 100 costs 2, and a maximum of 30 costs ceil(0.6) =
     * 1.
     */
    private void drainChakra(EntityLivingBase target) {
        if (!(target instanceof EntityPlayer)) {
            return;
        }
        IChakra chakra = target.getCapability(ChakraProvider.CHAKRA_CAP, null);
        if (chakra == null) {
            return;
        }
        int maxChakra = chakra.getMaxChakra();
        if (maxChakra <= 0) {
            return;
        }
        int consume = (int) Math.ceil(maxChakra * CHAKRA_DRAIN_FRACTION);
        if (consume <= 0) {
            consume = 1;
        }
        chakra.consumeChakra(consume);
    }

    private void spawnStrikeParticles(EntityLivingBase target) {
        if (!(field_70170_p instanceof WorldServer)) {
            return;
        }
        WorldServer server = (WorldServer)field_70170_p;
        double x = target.field_70165_t;
        // Four crit particles appear per strike, spread around the target's mid-height.
        double y = target.field_70163_u + target.field_70131_O * 0.5D;
        double z = target.field_70161_v;
        server.func_175739_a(EnumParticleTypes.CRIT, x, y, z, 4, 0.2D, 0.3D, 0.2D, 0.1D);
    }

    /**
     * The box reaches 3.2 blocks each way horizontally, and from 1 below to 2 above this entity's
     * position. The results are sorted by squared distance from it, nearest first, which the
     * cursor in applyEffects relies on.
     */
    private List<EntityLivingBase> findTargets(EntityPlayer owner) {
        AxisAlignedBB area = new AxisAlignedBB(
            field_70165_t - RADIUS, field_70163_u - 1.0D, field_70161_v - RADIUS,
            field_70165_t + RADIUS, field_70163_u + 2.0D, field_70161_v + RADIUS);
        List<EntityLivingBase> nearby = field_70170_p.func_72872_a(EntityLivingBase.class, area);
        List<EntityLivingBase> valid = new ArrayList<>();
        for (EntityLivingBase entity : nearby) {
            if (!isValidTarget(owner, entity)) {
                continue;
            }
            valid.add(entity);
        }
        valid.sort(Comparator.comparingDouble(candidate -> candidate.func_70092_e(field_70165_t, field_70163_u, field_70161_v)));
        return valid;
    }

    /**
     * Rejects the owner both by reference and by UUID, anything not alive, shadow clones owned by
     * the owner, and entities on the owner's team.
     */
    private boolean isValidTarget(EntityPlayer owner, EntityLivingBase entity) {
        if (entity == owner) {
            return false;
        }
        if (!entity.func_70089_S()) {
            return false;
        }
        if (entity.func_110124_au().equals(this.ownerId)) {
            return false;
        }
        if (entity instanceof EntityShadowClone) {
            EntityShadowClone clone = (EntityShadowClone)entity;
            EntityPlayer cloneOwner = clone.getOwner();
            if (cloneOwner != null && cloneOwner.func_110124_au().equals(this.ownerId)) {
                return false;
            }
        }
        if (owner != null && entity.func_184191_r(owner)) {
            return false;
        }
        return true;
    }

    public boolean isOwner(EntityPlayer player) {
        return player != null && this.ownerId != null && this.ownerId.equals(player.func_110124_au());
    }

    /**
     * Stores the id, caches the player and publishes the UUID to synced data. The centre is set
     * here only if none was set yet.
     */
    public void setOwner(EntityPlayer owner) {
        this.ownerId = owner.func_110124_au();
        this.cachedOwner = owner;
        this.field_70180_af.func_187227_b(OWNER, Optional.of(this.ownerId));
        if (!this.hasCenter) {
            setCenter(owner.field_70165_t, owner.field_70163_u, owner.field_70161_v);
        }
    }

    /**
     * Resolves the owner lazily: first the cached player, then a world lookup by ownerId, then the
     * UUID from synced data. It returns null while that player is not in this world, and the tick
     * then removes the entity.
     */
    @Nullable
    public EntityPlayer getOwner() {
        if (this.cachedOwner == null && this.ownerId != null) {
            this.cachedOwner = this.field_70170_p.func_152378_a(this.ownerId);
        }
        if (this.cachedOwner == null) {
            Optional<UUID> data = this.field_70180_af.func_187225_a(OWNER);
            if (data.isPresent()) {
                this.ownerId = data.get();
                this.cachedOwner = this.field_70170_p.func_152378_a(this.ownerId);
            }
        }
        return this.cachedOwner;
    }

    public double getRadius() {
        return RADIUS;
    }

    @Override
    protected void func_70037_a(NBTTagCompound compound) {
        // Missing integer tags read as zero, so an absent hit count or cursor starts from the
        // beginning. The centre is restored only if CenterX was saved.
        if (compound.func_186855_b("Owner")) {
            this.ownerId = compound.func_186857_a("Owner");
            this.field_70180_af.func_187227_b(OWNER, Optional.of(this.ownerId));
        }
        this.hitsApplied = compound.func_74762_e("Hits");
        this.targetCursor = compound.func_74762_e("Cursor");
        if (compound.func_74764_b("CenterX")) {
            setCenter(compound.func_74769_h("CenterX"), compound.func_74769_h("CenterY"), compound.func_74769_h("CenterZ"));
        }
    }

    @Override
    protected void func_70014_b(NBTTagCompound compound) {
        // The centre is written only when set, which matches the CenterX check on reading.
        if (this.ownerId != null) {
            compound.func_186854_a("Owner", this.ownerId);
        }
        compound.func_74768_a("Hits", this.hitsApplied);
        compound.func_74768_a("Cursor", this.targetCursor);
        if (this.hasCenter) {
            compound.func_74780_a("CenterX", this.centerX);
            compound.func_74780_a("CenterY", this.centerY);
            compound.func_74780_a("CenterZ", this.centerZ);
        }
    }

    @Override
    public boolean func_70067_L() {
        return false;
    }

    /**
     * All incoming damage is refused, so attacks cannot destroy the area entity.
     */
    @Override
    public boolean func_70097_a(DamageSource source, float amount) {
        return false;
    }

    /**
     * This is the only place that sets hasCenter to true.
     */
    private void setCenter(double x, double y, double z) {
        this.centerX = x;
        this.centerY = y;
        this.centerZ = z;
        this.hasCenter = true;
    }
}
