/*
 * A crystal spike entity that waits out a synced warmup, then runs an 80-tick active phase: it
 * rises over 6 ticks, holds for 50 and sinks over 24. The per-tick update counts lifeTicks on each
 * side. The server strikes living entities inside a column once, on the third active tick. The
 * client spawns particle bursts at the start of the rise and of the sink. Renderers read the
 * scale, offset and sink curves, which come from the same lifeTicks minus warmup, plus the synced
 * orientation and scale values, so the visuals stay in step with the server's timeline.
 */
package com.telritra.sre.entities.jutsu.crystalrelease;

import java.util.List;
import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.MobEffects;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.world.World;

public class EntityCrystalSpire extends Entity {
    /**
     * Damage, warmup, orientation and scales live in the data manager so clients receive the
     * values the server set at spawn; lifeTicks, ownerId and damageApplied are not synced and
     * exist separately on each side.
     */
    private static final DataParameter<Float> DAMAGE =
            EntityDataManager.func_187226_a(EntityCrystalSpire.class, DataSerializers.field_187193_c);
    private static final DataParameter<Integer> WARMUP_TICKS =
            EntityDataManager.func_187226_a(EntityCrystalSpire.class, DataSerializers.field_187192_b);
    private static final DataParameter<Float> YAW =
            EntityDataManager.func_187226_a(EntityCrystalSpire.class, DataSerializers.field_187193_c);
    private static final DataParameter<Float> PITCH =
            EntityDataManager.func_187226_a(EntityCrystalSpire.class, DataSerializers.field_187193_c);
    private static final DataParameter<Float> ROLL =
            EntityDataManager.func_187226_a(EntityCrystalSpire.class, DataSerializers.field_187193_c);
    private static final DataParameter<Float> VISUAL_SCALE =
            EntityDataManager.func_187226_a(EntityCrystalSpire.class, DataSerializers.field_187193_c);
    private static final DataParameter<Float> LENGTH_SCALE =
            EntityDataManager.func_187226_a(EntityCrystalSpire.class, DataSerializers.field_187193_c);

    private static final float DEFAULT_DAMAGE = 12.0F;
    private static final int EMERGE_TICKS = 6;
    private static final int HOLD_TICKS = 50;
    private static final int SINK_TICKS = 24;
    /**
     * Totals 6 + 50 + 24 = 80 active ticks, after which the entity removes itself.
     */
    private static final int ACTIVE_TICKS = EMERGE_TICKS + HOLD_TICKS + SINK_TICKS;
    /**
     * The hit lands at active tick 3, halfway through the 6-tick emergence, rather than on the
     * first visible frame.
     */
    private static final int DAMAGE_TICK = 3;
    /**
     * Depth below the resting position at which the spike starts its rise; the sink travels
     * further, to 3.35, so it ends well below ground.
     */
    private static final float EMERGE_DEPTH = 1.15F;
    private static final float SINK_DEPTH = 3.35F;
    /**
     * The strike box is 1.4 wide and 3.2 tall around the base, slightly narrower than the 1.6-wide
     * entity size set in the constructor.
     */
    private static final double HITBOX_RADIUS = 0.7D;
    private static final double HITBOX_HEIGHT = 3.2D;
    private static final int SLOW_DURATION_TICKS = 60;
    /**
     * Potion amplifiers are zero-based, so 1 gives the second level of slowness for 60 ticks.
     */
    private static final int SLOW_AMPLIFIER = 1;

    /**
     * Only set by the spawning constructor or NBT; when null, no target is skipped and the generic
     * damage source is used.
     */
    private UUID ownerId;
    private int lifeTicks;
    /**
     * Guards the single strike and is saved to NBT so a reloaded spire does not hit again.
     */
    private boolean damageApplied;

    public EntityCrystalSpire(World worldIn) {
        super(worldIn);
        this.func_70105_a(1.6F, 3.2F);
    }

    public EntityCrystalSpire(World worldIn, EntityPlayer owner, BlockPos pos, float damage,
                              int warmupTicks, float yaw, float pitch, float roll,
                              float visualScale, float lengthScale) {
        this(worldIn);
        this.ownerId = owner.func_110124_au();
        // Centres the spike on the block column, with its base at the block's lower face.
        this.func_70107_b(pos.func_177958_n() + 0.5D, pos.func_177956_o(), pos.func_177952_p() + 0.5D);
        this.setDamage(damage);
        this.setWarmupTicks(warmupTicks);
        this.setSpikeYaw(yaw);
        this.setSpikePitch(pitch);
        this.setSpikeRoll(roll);
        this.setVisualScale(visualScale);
        this.setLengthScale(lengthScale);
    }

    @Override
    protected void func_70088_a() {
        // Registers every synced key with its default; the getters fail for any key not registered
        // here, so this must run before the setters in the constructor.
        this.field_70180_af.func_187214_a(DAMAGE, DEFAULT_DAMAGE);
        this.field_70180_af.func_187214_a(WARMUP_TICKS, 0);
        this.field_70180_af.func_187214_a(YAW, 0.0F);
        this.field_70180_af.func_187214_a(PITCH, 0.0F);
        this.field_70180_af.func_187214_a(ROLL, 0.0F);
        this.field_70180_af.func_187214_a(VISUAL_SCALE, 1.0F);
        this.field_70180_af.func_187214_a(LENGTH_SCALE, 1.0F);
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        // Counting starts at 1 on the first update, so with warmup W the first active tick is
        // lifeTicks W + 1, and activeTicks is then 1.
        ++this.lifeTicks;

        // During warmup nothing happens on either side, not even despawn.
        if (this.lifeTicks <= this.getWarmupTicks()) {
            return;
        }

        int activeTicks = this.lifeTicks - this.getWarmupTicks();

        // The remote flag splits the work: clients only draw particles, and only the server
        // applies damage.
        if (this.field_70170_p.field_72995_K) {
            this.spawnParticles(activeTicks);
        } else if (!this.damageApplied && activeTicks >= DAMAGE_TICK) {
            this.damageApplied = true;
            this.applyDamage();
        }

        // Removal runs on both sides once activeTicks reaches 80, so with warmup 10 the spire
        // lasts until lifeTicks 90.
        if (activeTicks >= ACTIVE_TICKS) {
            this.func_70106_y();
        }
    }

    private void applyDamage() {
        // The owner is looked up by UUID each strike; if they are not in this world the lookup
        // yields null and damage falls back to a non-player source.
        EntityPlayer owner = this.ownerId != null ? this.field_70170_p.func_152378_a(this.ownerId) : null;
        // The box spans from the entity's base upward by HITBOX_HEIGHT, ignoring the rendered
        // offset, pitch and roll of the spike.
        AxisAlignedBB hitbox = new AxisAlignedBB(
                this.field_70165_t - HITBOX_RADIUS,
                this.field_70163_u,
                this.field_70161_v - HITBOX_RADIUS,
                this.field_70165_t + HITBOX_RADIUS,
                this.field_70163_u + HITBOX_HEIGHT,
                this.field_70161_v + HITBOX_RADIUS
        );
        // The predicate keeps only entities that are still alive, so corpses in the box are not
        // hit again.
        List<EntityLivingBase> entities = this.field_70170_p.func_175647_a(EntityLivingBase.class, hitbox,
                target -> target.func_70089_S());

        for (EntityLivingBase target : entities) {
            // Compares UUIDs so the caster is never struck by their own spike.
            if (this.ownerId != null && this.ownerId.equals(target.func_110124_au())) {
                continue;
            }

            // Attributing damage to the player lets kills and aggro credit the caster.
            if (owner != null) {
                target.func_70097_a(DamageSource.func_76365_a(owner), this.getDamage());
            } else {
                target.func_70097_a(DamageSource.field_76377_j, this.getDamage());
            }

            // Each struck target also receives slowness, even if the damage call was rejected.
            target.func_70690_d(new PotionEffect(MobEffects.field_76421_d, SLOW_DURATION_TICKS, SLOW_AMPLIFIER, false, true));
            // Raises vertical motion to at least 0.22 without reducing a larger upward speed; the
            // velocity-changed flag makes the server push that motion to clients, including player
            // targets.
            target.field_70181_x = Math.max(target.field_70181_x, 0.22D);
            target.field_70133_I = true;
        }
    }

    private void spawnParticles(int activeTicks) {
        // Bursts fire only at active tick 1, when the spike breaks ground, and at tick 56, when
        // sinking begins.
        if (activeTicks != 1 && activeTicks != EMERGE_TICKS + HOLD_TICKS) {
            return;
        }

        for (int i = 0; i < 16; ++i) {
            double x = this.field_70165_t + (this.field_70146_Z.nextDouble() - 0.5D) * 1.3D;
            double y = this.field_70163_u + this.field_70146_Z.nextDouble() * 0.3D;
            double z = this.field_70161_v + (this.field_70146_Z.nextDouble() - 0.5D) * 1.3D;
            // For this particle type the last three values act as a colour tint rather than a
            // velocity, so every particle shares the same hue.
            this.field_70170_p.func_175688_a(EnumParticleTypes.SPELL_MOB, x, y, z, 0.55D, 0.15D, 0.95D);
        }
    }

    /**
     * Returns 0 during warmup, eases out to 1 over emergence, holds at 1, then falls by
     * smoothstep; e.g. 3 active ticks gives t = 0.5 and 1 - 0.5³ = 0.875, and tick 68 gives sink
     * 0.5 and scale 0.5.
     */
    public float getCurrentScale(float partialTicks) {
        float ticks = this.getActiveTicks(partialTicks);
        if (ticks <= 0.0F) {
            return 0.0F;
        }
        if (ticks < EMERGE_TICKS) {
            return this.easeOutCubic(ticks / EMERGE_TICKS);
        }
        if (ticks > EMERGE_TICKS + HOLD_TICKS) {
            float sink = this.smoothstep((ticks - (EMERGE_TICKS + HOLD_TICKS)) / SINK_TICKS);
            return Math.max(0.0F, 1.0F - sink);
        }
        return 1.0F;
    }

    /**
     * Mirrors the scale curve in height: -1.15 before emergence, e.g. -1.15 × 0.125 ≈ -0.144 at 3
     * ticks, 0 while holding, and down to -3.35 by the end of sinking.
     */
    public float getAnimationYOffset(float partialTicks) {
        float ticks = this.getActiveTicks(partialTicks);
        if (ticks <= 0.0F) {
            return -EMERGE_DEPTH;
        }
        if (ticks < EMERGE_TICKS) {
            float emerge = this.easeOutCubic(ticks / EMERGE_TICKS);
            return -EMERGE_DEPTH * (1.0F - emerge);
        }
        if (ticks > EMERGE_TICKS + HOLD_TICKS) {
            // Reuses the sink curve so the descent and the shrink stay in step; at tick 68 the
            // offset is -3.35 × 0.5 = -1.675.
            return -SINK_DEPTH * this.getSinkProgress(partialTicks);
        }
        return 0.0F;
    }

    /**
     * Sink fraction from 0 at tick 56 to 1 at tick 80; the smoothstep clamps inputs beyond that
     * range.
     */
    public float getSinkProgress(float partialTicks) {
        float ticks = this.getActiveTicks(partialTicks);
        if (ticks <= EMERGE_TICKS + HOLD_TICKS) {
            return 0.0F;
        }
        return this.smoothstep((ticks - (EMERGE_TICKS + HOLD_TICKS)) / SINK_TICKS);
    }

    /**
     * Adds the render partial tick so curves move smoothly between updates; the result is negative
     * throughout warmup.
     */
    private float getActiveTicks(float partialTicks) {
        return (float) this.lifeTicks + partialTicks - (float) this.getWarmupTicks();
    }

    /**
     * Clamps to 0..1 and applies 3t² − 2t³, which has zero slope at both ends.
     */
    private float smoothstep(float value) {
        float t = MathHelper.func_76131_a(value, 0.0F, 1.0F);
        return t * t * (3.0F - 2.0F * t);
    }

    /**
     * Clamps to 0..1 and returns 1 − (1 − t)³, which starts fast and settles gently.
     */
    private float easeOutCubic(float value) {
        float t = MathHelper.func_76131_a(value, 0.0F, 1.0F);
        float inv = 1.0F - t;
        return 1.0F - inv * inv * inv;
    }

    public float getDamage() {
        return this.field_70180_af.func_187225_a(DAMAGE).floatValue();
    }

    public void setDamage(float value) {
        // Negative damage is stored as 0.
        this.field_70180_af.func_187227_b(DAMAGE, Math.max(0.0F, value));
    }

    public int getWarmupTicks() {
        return this.field_70180_af.func_187225_a(WARMUP_TICKS).intValue();
    }

    public void setWarmupTicks(int value) {
        // Negative warmup is stored as 0, so the active phase can begin on the first tick.
        this.field_70180_af.func_187227_b(WARMUP_TICKS, Math.max(0, value));
    }

    public float getSpikeYaw() {
        return this.field_70180_af.func_187225_a(YAW).floatValue();
    }

    public void setSpikeYaw(float value) {
        this.field_70180_af.func_187227_b(YAW, value);
    }

    public float getSpikePitch() {
        return this.field_70180_af.func_187225_a(PITCH).floatValue();
    }

    public void setSpikePitch(float value) {
        this.field_70180_af.func_187227_b(PITCH, value);
    }

    public float getSpikeRoll() {
        return this.field_70180_af.func_187225_a(ROLL).floatValue();
    }

    public void setSpikeRoll(float value) {
        this.field_70180_af.func_187227_b(ROLL, value);
    }

    public float getVisualScale() {
        return this.field_70180_af.func_187225_a(VISUAL_SCALE).floatValue();
    }

    public void setVisualScale(float value) {
        // Visual scale has a floor of 0.1, so a zero or negative request still renders a small
        // spike.
        this.field_70180_af.func_187227_b(VISUAL_SCALE, Math.max(0.1F, value));
    }

    public float getLengthScale() {
        return this.field_70180_af.func_187225_a(LENGTH_SCALE).floatValue();
    }

    public void setLengthScale(float value) {
        // Length scale has a floor of 0.3.
        this.field_70180_af.func_187227_b(LENGTH_SCALE, Math.max(0.3F, value));
    }

    /**
     * Returning false keeps the spike from being a collision target, so it is not treated as a
     * solid obstacle.
     */
    @Override
    public boolean func_70067_L() {
        return false;
    }

    /**
     * Every incoming attack is rejected, so the spike cannot be damaged.
     */
    @Override
    public boolean func_70097_a(DamageSource source, float amount) {
        return false;
    }

    @Override
    protected void func_70037_a(NBTTagCompound compound) {
        if (compound.func_186855_b("Owner")) {
            this.ownerId = compound.func_186857_a("Owner");
        }
        // Restoring lifeTicks lets a reloaded spire resume at the same point of its timeline
        // instead of replaying warmup.
        this.lifeTicks = compound.func_74762_e("LifeTicks");
        this.damageApplied = compound.func_74767_n("DamageApplied");
        // A missing Damage key falls back to 12, and a missing scale key falls back to 1, while
        // the other missing values read as zero; all pass through the clamping setters.
        this.setDamage(compound.func_74764_b("Damage") ? compound.func_74760_g("Damage") : DEFAULT_DAMAGE);
        this.setWarmupTicks(compound.func_74762_e("WarmupTicks"));
        this.setSpikeYaw(compound.func_74760_g("Yaw"));
        this.setSpikePitch(compound.func_74760_g("Pitch"));
        this.setSpikeRoll(compound.func_74760_g("Roll"));
        this.setVisualScale(compound.func_74764_b("VisualScale") ? compound.func_74760_g("VisualScale") : 1.0F);
        this.setLengthScale(compound.func_74764_b("LengthScale") ? compound.func_74760_g("LengthScale") : 1.0F);
    }

    @Override
    protected void func_70014_b(NBTTagCompound compound) {
        // The owner is written only when known, which matches the presence check on load.
        if (this.ownerId != null) {
            compound.func_186854_a("Owner", this.ownerId);
        }
        compound.func_74768_a("LifeTicks", this.lifeTicks);
        compound.func_74757_a("DamageApplied", this.damageApplied);
        compound.func_74776_a("Damage", this.getDamage());
        compound.func_74768_a("WarmupTicks", this.getWarmupTicks());
        compound.func_74776_a("Yaw", this.getSpikeYaw());
        compound.func_74776_a("Pitch", this.getSpikePitch());
        compound.func_74776_a("Roll", this.getSpikeRoll());
        compound.func_74776_a("VisualScale", this.getVisualScale());
        compound.func_74776_a("LengthScale", this.getLengthScale());
    }
}
