/*
 * An area effect centred where it is spawned, running through three timed phases: MERGE_TICKS of
 * build-up, ACTIVE_TICKS of damage and FADE_TICKS before removal, 604 ticks in all. age drives
 * everything. Where field_72995_K is false, the entity deals area damage every DAMAGE_INTERVAL
 * ticks of the active phase and emits particles. The public progress methods turn age plus a
 * partial tick into values from 0 to 1. seed and age travel in the spawn data so both sides start
 * from the same values, and both are saved with the owner in NBT.
 */
package com.telritra.sre.entities.jutsu.magnetrelease;

import io.netty.buffer.ByteBuf;

import java.util.List;
import java.util.Random;
import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.MobEffects;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.fml.common.registry.IEntityAdditionalSpawnData;

public class EntityIronSandUniverse extends Entity implements IEntityAdditionalSpawnData {
    public static final int MERGE_TICKS = 24;
    public static final int ACTIVE_TICKS = 500;
    public static final int FADE_TICKS = 80;
    /**
     * Full horizontal reach; the damage search box uses it on x and z and 0.65 of it vertically.
     */
    public static final float RADIUS = 22.0F;

    private static final int DAMAGE_INTERVAL = 8;
    private static final float TARGET_DAMAGE = 16.0F;
    private static final float AREA_DAMAGE = 7.0F;

    private UUID ownerId;
    private int age;
    /**
     * Picked once by the owner constructor and combined with age to seed each damage roll.
     */
    private long seed;

    public EntityIronSandUniverse(World worldIn) {
        super(worldIn);
        func_70105_a(2.0F, 2.0F);
        this.field_70145_X = true;
        this.func_189654_d(true);
    }

    public EntityIronSandUniverse(World worldIn, EntityPlayer owner, Vec3d center) {
        this(worldIn);
        this.ownerId = owner.func_110124_au();
        this.seed = worldIn.field_73012_v.nextLong();
        func_70107_b(center.field_72450_a, center.field_72448_b, center.field_72449_c);
    }

    @Override
    protected void func_70088_a() {
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();

        // Damage is only dealt during the active phase, between merge and fade
        if (!this.field_70170_p.field_72995_K && this.age >= MERGE_TICKS && this.age < MERGE_TICKS + ACTIVE_TICKS && this.age % DAMAGE_INTERVAL == 0) {
            applyNeedleDamage();
        }

        // Particles follow the same 8-tick rhythm but run through every phase, including merge and
        // fade.
        if (!this.field_70170_p.field_72995_K && this.age % DAMAGE_INTERVAL == 0) {
            spawnServerParticles();
        }

        // age advances after the checks, so the first tick runs with age 0, and removal comes once
        // age reaches 604.
        this.age++;
        if (!this.field_70170_p.field_72995_K && this.age >= MERGE_TICKS + ACTIVE_TICKS + FADE_TICKS) {
            this.func_70106_y();
        }
    }

    private void applyNeedleDamage() {
        EntityPlayer owner = getOwner();
        float growth = getServerGrowthProgress();
        // Damage reach grows with the eased progress but never drops below 2.5; for example, at
        // age 99 there are 75 ticks, so raw is 0.5, growth is 0.75 and reach is 16.5.
        double currentRadius = Math.max(2.5D, RADIUS * growth);
        // The box always uses the full RADIUS, and the distance test below narrows it to
        // currentRadius.
        AxisAlignedBB area = new AxisAlignedBB(
                this.field_70165_t - RADIUS,
                this.field_70163_u - RADIUS * 0.65D,
                this.field_70161_v - RADIUS,
                this.field_70165_t + RADIUS,
                this.field_70163_u + RADIUS * 0.65D,
                this.field_70161_v + RADIUS
        );

        List<EntityLivingBase> targets = this.field_70170_p.func_72872_a(EntityLivingBase.class, area);
        // Seeded per tick so the damage roll is deterministic
        Random random = new Random(this.seed + this.age * 31L);
        for (EntityLivingBase target : targets) {
            if (target == null || !target.func_70089_S() || target == owner) {
                continue;
            }
            // The target's own y is passed with this entity's x and z, so only horizontal offset
            // counts, while the box bounds vertical reach.
            double distance = target.func_70011_f(this.field_70165_t, target.field_70163_u, this.field_70161_v);
            if (distance > currentRadius || distance > RADIUS) {
                continue;
            }

            // About 72% of rolls give TARGET_DAMAGE 16 and the rest give AREA_DAMAGE 7, drawn in
            // the order the search returns targets.
            float damage = random.nextFloat() < 0.72F ? TARGET_DAMAGE : AREA_DAMAGE;
            DamageSource source = owner != null ? DamageSource.func_76365_a(owner) : DamageSource.field_76377_j;
            // The potion effect and pull are applied only when the damage call returns true.
            if (target.func_70097_a(source, damage)) {
                target.func_70690_d(new PotionEffect(MobEffects.field_76421_d, 35, 2, false, true));
                // Pull the target horizontally towards the center
                Vec3d pull = new Vec3d(this.field_70165_t - target.field_70165_t, this.field_70163_u - target.field_70163_u, this.field_70161_v - target.field_70161_v);
                if (pull.func_189985_c() > 0.0001D) {
                    pull = pull.func_72432_b();
                    target.field_70159_w += pull.field_72450_a * 0.16D;
                    // Vertical motion gets a fixed 0.08 lift whatever the normalized pull's y
                    // component is.
                    target.field_70181_x += 0.08D;
                    target.field_70179_y += pull.field_72449_c * 0.16D;
                    target.field_70133_I = true;
                }
            }
        }
    }

    private float getServerGrowthProgress() {
        // Negative during merge and clamped to 0, so reach stays at the 2.5 floor until growth
        // begins.
        float ticks = this.age - MERGE_TICKS;
        float raw = MathHelper.func_76131_a(ticks / 150.0F, 0.0F, 1.0F);
        // Ease-out curve 1 − (1 − raw)², fast at first and flat near the end; it reaches 1 at 150
        // ticks past merge, which is age 174.
        return 1.0F - (1.0F - raw) * (1.0F - raw);
    }

    private void spawnServerParticles() {
        // The cast below needs a WorldServer, so any other world skips particles.
        if (!(this.field_70170_p instanceof WorldServer)) {
            return;
        }

        WorldServer ws = (WorldServer)this.field_70170_p;
        ws.func_175739_a(EnumParticleTypes.SMOKE_LARGE, this.field_70165_t, this.field_70163_u, this.field_70161_v, 24, 2.6D, 2.0D, 2.6D, 0.01D);
        // Spread scales with RADIUS: 9.9 horizontally and 5.5 vertically.
        ws.func_175739_a(EnumParticleTypes.CRIT, this.field_70165_t, this.field_70163_u, this.field_70161_v, 18, RADIUS * 0.45D, RADIUS * 0.25D, RADIUS * 0.45D, 0.02D);
    }

    private EntityPlayer getOwner() {
        return this.ownerId == null ? null : this.field_70170_p.func_152378_a(this.ownerId);
    }

    public int getAge() {
        return this.age;
    }

    public long getSeed() {
        return this.seed;
    }

    public float getActiveProgress(float partialTicks) {
        // Same curve as getServerGrowthProgress, with partialTicks added to age so frames between
        // ticks change smoothly.
        float ticks = this.age + partialTicks - MERGE_TICKS;
        float raw = MathHelper.func_76131_a(ticks / 150.0F, 0.0F, 1.0F);
        return 1.0F - (1.0F - raw) * (1.0F - raw);
    }

    public float getFadeAlpha(float partialTicks) {
        float fadeStart = MERGE_TICKS + ACTIVE_TICKS;
        if (this.age + partialTicks <= fadeStart) {
            return 1.0F;
        }
        // Linear from 1 to 0 over FADE_TICKS; for example, age 544, 20 ticks into the fade, gives
        // 0.75.
        return MathHelper.func_76131_a(1.0F - (this.age + partialTicks - fadeStart) / FADE_TICKS, 0.0F, 1.0F);
    }

    public float getMergeProgress(float partialTicks) {
        // For example, age 12 gives 0.5, and the value is capped at 1 from age 24.
        return MathHelper.func_76131_a((this.age + partialTicks) / MERGE_TICKS, 0.0F, 1.0F);
    }

    @Override
    public void writeSpawnData(ByteBuf buffer) {
        // The order must match readSpawnData: the long seed first, then the int age.
        buffer.writeLong(this.seed);
        buffer.writeInt(this.age);
    }

    @Override
    public void readSpawnData(ByteBuf additionalData) {
        this.seed = additionalData.readLong();
        this.age = additionalData.readInt();
    }

    @Override
    protected void func_70037_a(NBTTagCompound compound) {
        // Without a saved owner, getOwner returns null, and damage then uses the fallback source.
        if (compound.func_186855_b("Owner")) {
            this.ownerId = compound.func_186857_a("Owner");
        }
        this.age = compound.func_74762_e("Age");
        this.seed = compound.func_74763_f("Seed");
    }

    @Override
    protected void func_70014_b(NBTTagCompound compound) {
        if (this.ownerId != null) {
            compound.func_186854_a("Owner", this.ownerId);
        }
        compound.func_74768_a("Age", this.age);
        compound.func_74772_a("Seed", this.seed);
    }
}
