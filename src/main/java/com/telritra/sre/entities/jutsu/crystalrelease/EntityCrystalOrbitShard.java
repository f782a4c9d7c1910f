/*
 * Keeps a crystal shard on one of three horizontal rings around a living owner, and re-places it
 * each tick from the owner's position and age instead of moving it by velocity. The owner id,
 * shard index, radius and lifetime are held in synced data parameters. The full constructor sets
 * them, NBT save and load keep them, and the tick reads them back. Each tick removes an expired
 * shard, waits a short grace period for a missing owner, then derives a ring and slot from the
 * index and sets position and yaw. getAppearScale gives renderers a 0–1 size that eases in after
 * spawn and out before expiry.
 */
package com.telritra.sre.entities.jutsu.crystalrelease;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.MathHelper;
import net.minecraft.world.World;

/**
 * Crystal shard that orbits its owner in one of three rings (legs, body, head).
 */
public class EntityCrystalOrbitShard extends Entity {

    /**
     * Registered as data parameters so the values reach clients; getters and setters below read
     * and write them, and the setters clamp their inputs.
     */
    private static final DataParameter<Integer> OWNER_ENTITY_ID =
            EntityDataManager.func_187226_a(EntityCrystalOrbitShard.class, DataSerializers.field_187192_b);
    private static final DataParameter<Integer> SHARD_INDEX =
            EntityDataManager.func_187226_a(EntityCrystalOrbitShard.class, DataSerializers.field_187192_b);
    private static final DataParameter<Integer> SHARD_COUNT =
            EntityDataManager.func_187226_a(EntityCrystalOrbitShard.class, DataSerializers.field_187192_b);
    private static final DataParameter<Integer> MAX_AGE =
            EntityDataManager.func_187226_a(EntityCrystalOrbitShard.class, DataSerializers.field_187192_b);
    private static final DataParameter<Float> BASE_RADIUS =
            EntityDataManager.func_187226_a(EntityCrystalOrbitShard.class, DataSerializers.field_187193_c);
    private static final DataParameter<Float> HEIGHT_PHASE =
            EntityDataManager.func_187226_a(EntityCrystalOrbitShard.class, DataSerializers.field_187193_c);
    private static final DataParameter<Float> ORBIT_SPEED =
            EntityDataManager.func_187226_a(EntityCrystalOrbitShard.class, DataSerializers.field_187193_c);

    /**
     * Lengths in ticks of the grow-in and shrink-out windows used by getAppearScale.
     */
    private static final int APPEAR_TICKS = 7;
    private static final int FADE_OUT_TICKS = 12;

    /**
     * Eight slots per ring and three rings give 24 distinct positions; higher indices are clamped
     * onto the top ring.
     */
    private static final int SHARDS_PER_RING = 8;
    private static final int RING_COUNT = 3;

    /**
     * Ring heights are fractions of the owner's height, not absolute offsets.
     */
    private static final double RING_RADIUS = 1.78D;
    private static final double RING_LEGS_Y = 0.28D;
    private static final double RING_BODY_Y = 0.64D;
    private static final double RING_HEAD_Y = 1.02D;

    /**
     * Angular speeds in radians per owner tick.
     */
    private static final double CENTER_RING_SPEED = 0.020D;
    private static final double OUTER_RING_SPEED = -0.015D;

    /**
     * Counts consecutive ticks without a live owner; reset as soon as the owner is found again.
     */
    private int missingOwnerTicks = 0;

    public EntityCrystalOrbitShard(World worldIn) {
        super(worldIn);
        this.func_70105_a(0.28F, 0.28F);
        this.field_70145_X = true;
        this.field_70178_ae = true;
    }

    public EntityCrystalOrbitShard(World worldIn, EntityLivingBase owner, int index, int count, int maxAgeTicks) {
        this(worldIn);
        this.setOwnerEntityId(owner.func_145782_y());
        this.setShardIndex(index);
        this.setShardCount(Math.max(1, count));
        this.setMaxAgeTicks(maxAgeTicks);
        this.setBaseRadius((float) RING_RADIUS);
        this.setHeightPhase(0.0F);
        this.setOrbitSpeed((float) CENTER_RING_SPEED);
        // Starts at 60% of the owner's height until the first tick snaps it onto its ring.
        this.func_70107_b(owner.field_70165_t, owner.field_70163_u + owner.field_70131_O * 0.60D, owner.field_70161_v);
    }

    @Override
    protected void func_70088_a() {
        // These defaults hold for a shard built with the world-only constructor until setters or
        // NBT replace them. The default radius of 1.5 differs from the 1.78 the full constructor
        // sets.
        this.field_70180_af.func_187214_a(OWNER_ENTITY_ID, Integer.valueOf(-1));
        this.field_70180_af.func_187214_a(SHARD_INDEX, Integer.valueOf(0));
        this.field_70180_af.func_187214_a(SHARD_COUNT, Integer.valueOf(1));
        this.field_70180_af.func_187214_a(MAX_AGE, Integer.valueOf(200));
        this.field_70180_af.func_187214_a(BASE_RADIUS, Float.valueOf(1.5F));
        this.field_70180_af.func_187214_a(HEIGHT_PHASE, Float.valueOf(0.0F));
        this.field_70180_af.func_187214_a(ORBIT_SPEED, Float.valueOf(0.02F));
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        this.field_70145_X = true;

        // Age is compared against the synced max age, which the setter keeps at 1 or more.
        if (this.field_70173_aa >= getMaxAgeTicks()) {
            this.func_70106_y();
            return;
        }

        // The owner is looked up by entity id every tick, so an id of -1 after loading never
        // resolves.
        Entity owner = this.field_70170_p.func_73045_a(getOwnerEntityId());
        if (!(owner instanceof EntityLivingBase) || !owner.func_70089_S()) {
            this.missingOwnerTicks++;
            // While the owner is missing the shard stays where it last was; it is removed on the
            // 11th consecutive tick without one.
            if (this.missingOwnerTicks > 10) {
                this.func_70106_y();
            }
            return;
        }
        this.missingOwnerTicks = 0;

        // Example: index 13 gives ring 13/8 = 1 and slot 13%8 = 5. Index 30 gives 3, which is
        // clamped to ring 2, slot 6.
        int shardIndex = Math.max(0, getShardIndex());
        int ringIndex = Math.max(0, Math.min(RING_COUNT - 1, shardIndex / SHARDS_PER_RING));
        int slotIndex = shardIndex % SHARDS_PER_RING;

        // Slot 5 gives 2π·5/8 = 5π/4. Each ring is also offset by π/8 so that shards on adjacent
        // rings do not line up.
        double slotAngle = (Math.PI * 2.0D * slotIndex) / SHARDS_PER_RING;
        double ringPhaseOffset = ringIndex * (Math.PI / 8.0D);
        // The angle uses the owner's age, not the shard's, so shards spawned at different times on
        // the same ring stay evenly spaced.
        double angle = slotAngle
                + ringPhaseOffset
                + owner.field_70173_aa * getRingAngularSpeed(ringIndex);

        double radius = getBaseRadius();
        // Example: an owner 1.8 tall on the body ring puts the shard 1.8·0.64 ≈ 1.15 above the
        // owner's feet.
        double y = owner.field_70163_u + owner.field_70131_O * getRingHeightFactor(ringIndex);
        double x = owner.field_70165_t + Math.cos(angle) * radius;
        double z = owner.field_70161_v + Math.sin(angle) * radius;
        this.func_70107_b(x, y, z);

        // (−sin, cos) is the direction of increasing angle. atan2(x, z) turns it into a yaw in
        // degrees, so the shard faces along its orbit; at angle 0 the yaw is 0.
        double tangentX = -Math.sin(angle);
        double tangentZ = Math.cos(angle);
        // The previous yaw and pitch are stored before the new ones are written, so rendering can
        // interpolate between ticks.
        this.field_70126_B = this.field_70177_z;
        this.field_70177_z = (float) (Math.atan2(tangentX, tangentZ) * (180.0D / Math.PI));
        this.field_70127_C = this.field_70125_A;
        this.field_70125_A = 0.0F;
    }

    /**
     * The smaller of the two ramps wins. Example: with max age 200 at age 194, 6 ticks remain,
     * 6/12 = 0.5, and smoothstep gives 0.5. At age 3.5 the appear ramp is 3.5/7 = 0.5, which also
     * gives 0.5.
     */
    public float getAppearScale(float partialTicks) {
        float age = this.field_70173_aa + partialTicks;
        float appear = smoothstep(MathHelper.func_76131_a(age / (float) APPEAR_TICKS, 0.0F, 1.0F));

        float fade = 1.0F;
        float remaining = getMaxAgeTicks() - age;
        if (remaining < (float) FADE_OUT_TICKS) {
            fade = smoothstep(MathHelper.func_76131_a(remaining / (float) FADE_OUT_TICKS, 0.0F, 1.0F));
        }
        return Math.max(0.0F, Math.min(1.0F, Math.min(appear, fade)));
    }

    /**
     * Returns 3t² − 2t³ on t clamped to [0,1]. It maps 0 to 0 and 1 to 1, with zero slope at both
     * ends.
     */
    private float smoothstep(float value) {
        float t = MathHelper.func_76131_a(value, 0.0F, 1.0F);
        return t * t * (3.0F - 2.0F * t);
    }

    public int getOwnerEntityId() { return this.field_70180_af.func_187225_a(OWNER_ENTITY_ID).intValue(); }
    public void setOwnerEntityId(int value) { this.field_70180_af.func_187227_b(OWNER_ENTITY_ID, Integer.valueOf(value)); }
    public int getShardIndex() { return this.field_70180_af.func_187225_a(SHARD_INDEX).intValue(); }
    /**
     * Clamps applied by the setters: index ≥ 0, count ≥ 1, max age ≥ 1, radius ≥ 0.1, orbit speed
     * ≥ 0. Height phase is not clamped.
     */
    public void setShardIndex(int value) { this.field_70180_af.func_187227_b(SHARD_INDEX, Integer.valueOf(Math.max(0, value))); }
    public int getShardCount() { return this.field_70180_af.func_187225_a(SHARD_COUNT).intValue(); }
    public void setShardCount(int value) { this.field_70180_af.func_187227_b(SHARD_COUNT, Integer.valueOf(Math.max(1, value))); }
    public int getMaxAgeTicks() { return this.field_70180_af.func_187225_a(MAX_AGE).intValue(); }
    public void setMaxAgeTicks(int value) { this.field_70180_af.func_187227_b(MAX_AGE, Integer.valueOf(Math.max(1, value))); }
    public float getBaseRadius() { return this.field_70180_af.func_187225_a(BASE_RADIUS).floatValue(); }
    public void setBaseRadius(float value) { this.field_70180_af.func_187227_b(BASE_RADIUS, Float.valueOf(Math.max(0.1F, value))); }
    public float getHeightPhase() { return this.field_70180_af.func_187225_a(HEIGHT_PHASE).floatValue(); }
    public void setHeightPhase(float value) { this.field_70180_af.func_187227_b(HEIGHT_PHASE, Float.valueOf(value)); }
    public float getOrbitSpeed() { return this.field_70180_af.func_187225_a(ORBIT_SPEED).floatValue(); }
    public void setOrbitSpeed(float value) { this.field_70180_af.func_187227_b(ORBIT_SPEED, Float.valueOf(Math.max(0.0F, value))); }

    @Override protected void func_70037_a(NBTTagCompound compound) {
        // Missing integer keys read as 0, which the setters raise to their minimums; a missing
        // MaxAge becomes 1.
        // Runtime entity ids are not stable across reloads, so a loaded shard starts without an
        // owner and is removed once the grace period runs out.
        setOwnerEntityId(-1);
        setShardIndex(compound.func_74762_e("ShardIndex"));
        setShardCount(compound.func_74762_e("ShardCount"));
        setMaxAgeTicks(compound.func_74762_e("MaxAge"));
        // Radius and orbit speed fall back to the same defaults as the data parameters when their
        // keys are absent.
        setBaseRadius(compound.func_74764_b("Radius") ? compound.func_74760_g("Radius") : 1.5F);
        setHeightPhase(compound.func_74760_g("HeightPhase"));
        setOrbitSpeed(compound.func_74764_b("OrbitSpeed") ? compound.func_74760_g("OrbitSpeed") : 0.02F);
    }

    @Override protected void func_70014_b(NBTTagCompound compound) {
        compound.func_74768_a("OwnerId", getOwnerEntityId());
        compound.func_74768_a("ShardIndex", getShardIndex());
        compound.func_74768_a("ShardCount", getShardCount());
        compound.func_74768_a("MaxAge", getMaxAgeTicks());
        compound.func_74776_a("Radius", getBaseRadius());
        compound.func_74776_a("HeightPhase", getHeightPhase());
        compound.func_74776_a("OrbitSpeed", getOrbitSpeed());
    }

    /**
     * Not collidable and ignores all damage, so shards neither block hits nor can be destroyed by
     * them.
     */
    @Override public boolean func_70067_L() { return false; }
    @Override public boolean func_70097_a(DamageSource source, float amount) { return false; }

    private double getRingHeightFactor(int ringIndex) {
        switch (ringIndex) {
        case 0: return RING_LEGS_Y;
        case 1: return RING_BODY_Y;
        // Any index beyond 2 falls through to the head height.
        case 2:
        default: return RING_HEAD_Y;
        }
    }

    private double getRingAngularSpeed(int ringIndex) {
        // The middle ring spins opposite to the outer rings.
        return (ringIndex == 1) ? CENTER_RING_SPEED : OUTER_RING_SPEED;
    }
}
