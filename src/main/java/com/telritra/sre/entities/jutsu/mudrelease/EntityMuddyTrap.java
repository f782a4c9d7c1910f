/*
 * Keeps a circular mud patch on the ground that grows to its full radius over 10 ticks and lasts a
 * set number of ticks. Each server tick, it first checks for suitable ground blocks beneath it and
 * removes itself when none are found. Otherwise it gives strong Slowness to living targets inside
 * the circle, except the owner and the owner's shadow clones, and records their UUIDs. Anyone
 * recorded on the previous tick but no longer inside gets a weaker, longer Slowness. When the
 * patch ends, every recorded target gets that exit slow too. The client only reads the synced
 * radius to scatter particles.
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
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;

public class EntityMuddyTrap extends Entity {

    /**
     * The strong slow lasts 18 ticks and is refreshed every tick while a target is inside, so it
     * wears off within 18 ticks of leaving. The exit slow is amplifier 0 for 100 ticks.
     */
    private static final int STRONG_SLOW_TICKS = 18;
    private static final int STRONG_SLOW_AMPLIFIER = 3;
    private static final int EXIT_SLOW_TICKS = 100;
    private static final int EXIT_SLOW_AMPLIFIER = 0;
    private static final int GROW_TIME = 10;

    /**
     * Radius and remaining duration are synced so the client-side instance, which never receives
     * the constructor arguments, can size its particles.
     */
    private static final DataParameter<Float> RADIUS =
            EntityDataManager.<Float>func_187226_a(EntityMuddyTrap.class, DataSerializers.field_187193_c);
    private static final DataParameter<Integer> DURATION =
            EntityDataManager.<Integer>func_187226_a(EntityMuddyTrap.class, DataSerializers.field_187192_b);

    private UUID ownerId;
    /**
     * maxRadius and lifeTicks are the server's working copies; only lifeTicks changes after
     * construction.
     */
    private float maxRadius;
    private int lifeTicks;
    /**
     * Holds the UUIDs found inside on the previous server tick, which is how targets who have left
     * are detected.
     */
    private final Set<UUID> trappedTargets = new HashSet<UUID>();

    public EntityMuddyTrap(World worldIn) {
        super(worldIn);
        this.func_70105_a(0.1F, 0.1F);
    }

    /**
     * Centers the trap on the block's horizontal middle, 0.02 above its bottom face.
     */
    public EntityMuddyTrap(World worldIn, EntityPlayer owner, BlockPos center, float radius, int duration) {
        this(worldIn);
        this.ownerId = owner.func_110124_au();
        this.maxRadius = radius;
        this.lifeTicks = duration;
        this.func_70107_b(center.func_177958_n() + 0.5D, center.func_177956_o() + 0.02D, center.func_177952_p() + 0.5D);
        this.field_70180_af.func_187227_b(RADIUS, radius);
        this.field_70180_af.func_187227_b(DURATION, duration);
    }

    @Override
    protected void func_70088_a() {
        this.field_70180_af.func_187214_a(RADIUS, 0.0F);
        this.field_70180_af.func_187214_a(DURATION, 0);
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();

        // The server uses its own maxRadius and the client uses the synced value. For example,
        // radius 5 at age 4 gives progress 0.4 and a current radius of 2.0; from age 10 on it
        // stays at 5.
        float radius = this.field_70170_p.field_72995_K ? this.field_70180_af.func_187225_a(RADIUS).floatValue() : this.maxRadius;
        float progress = Math.min(this.field_70173_aa / (float)GROW_TIME, 1.0F);
        float currentRadius = radius * progress;

        if (this.field_70170_p.field_72995_K) {
            spawnTrapParticles(currentRadius);
            return;
        }

        // Losing the ground ends the trap at once, and every tracked target gets the exit slow,
        // since the empty set marks them all as outside.
        if (!hasViscousGround()) {
            applyExitSlowToTrackedTargets(new HashSet<UUID>());
            this.func_70106_y();
            return;
        }

        // The exit slow must run before trappedTargets is replaced, because it compares the
        // previous tick's set with the current one.
        Set<UUID> inside = applyTrapSlow(currentRadius);
        applyExitSlowToTrackedTargets(inside);
        this.trappedTargets.clear();
        this.trappedTargets.addAll(inside);

        // The countdown is synced each tick. A duration of 0 or less ends the trap on its first
        // server tick, after its first round of slowing.
        this.lifeTicks--;
        this.field_70180_af.func_187227_b(DURATION, this.lifeTicks);
        if (this.lifeTicks <= 0) {
            applyExitSlowToTrackedTargets(new HashSet<UUID>());
            this.func_70106_y();
        }
    }

    /**
     * Gathers living entities in a box from 0.5 below to 2 above the trap and keeps those within
     * the circular radius. It slows each one and returns their UUIDs.
     */
    private Set<UUID> applyTrapSlow(float radius) {
        Set<UUID> inside = new HashSet<UUID>();
        AxisAlignedBB area = new AxisAlignedBB(
                this.field_70165_t - radius,
                this.field_70163_u - 0.5D,
                this.field_70161_v - radius,
                this.field_70165_t + radius,
                this.field_70163_u + 2.0D,
                this.field_70161_v + radius);

        List<EntityLivingBase> targets = this.field_70170_p.func_72872_a(EntityLivingBase.class, area);
        for (EntityLivingBase target : targets) {
            if (shouldIgnore(target)) {
                continue;
            }

            double dx = target.field_70165_t - this.field_70165_t;
            double dz = target.field_70161_v - this.field_70161_v;
            // Squared horizontal distance against radius squared turns the square box into a
            // circle, for example dx 3, dz 4 is inside radius 5 exactly.
            if (dx * dx + dz * dz > radius * radius) {
                continue;
            }

            inside.add(target.func_110124_au());
            target.func_70690_d(new PotionEffect(MobEffects.field_76421_d, STRONG_SLOW_TICKS, STRONG_SLOW_AMPLIFIER, false, true));
        }

        return inside;
    }

    // Targets that were trapped last tick but are no longer inside get a lingering slow
    private void applyExitSlowToTrackedTargets(Set<UUID> inside) {
        // Each tracked UUID missing from inside gets the exit slow; an empty inside set therefore
        // applies it to all of them.
        for (UUID targetId : this.trappedTargets) {
            if (inside.contains(targetId)) {
                continue;
            }

            // On a WorldServer, any entity is found by UUID; otherwise only players are looked up.
            // Unfound or non-living entities are skipped.
            Entity entity = this.field_70170_p instanceof WorldServer ? ((WorldServer)this.field_70170_p).func_175733_a(targetId) : this.field_70170_p.func_152378_a(targetId);
            if (entity instanceof EntityLivingBase) {
                ((EntityLivingBase)entity).func_70690_d(new PotionEffect(MobEffects.field_76421_d, EXIT_SLOW_TICKS, EXIT_SLOW_AMPLIFIER, false, true));
            }
        }
    }

    /**
     * Ignores the owner by UUID and shadow clones whose owner matches; with no owner, nothing is
     * ignored.
     */
    private boolean shouldIgnore(EntityLivingBase target) {
        if (this.ownerId != null && target.func_110124_au().equals(this.ownerId)) {
            return true;
        }

        if (target instanceof EntityShadowClone) {
            EntityShadowClone clone = (EntityShadowClone)target;
            return clone.getOwner() != null && this.ownerId != null && clone.getOwner().func_110124_au().equals(this.ownerId);
        }

        return false;
    }

    /**
     * Scans a 5 by 2 by 5 block region, 50 positions in all, covering the block just below the
     * trap and the layer under it. It returns true on the first matching block.
     */
    private boolean hasViscousGround() {
        BlockPos center = new BlockPos(this.field_70165_t, this.field_70163_u - 0.1D, this.field_70161_v);
        for (BlockPos pos : BlockPos.func_177980_a(center.func_177982_a(-2, -1, -2), center.func_177982_a(2, 0, 2))) {
            if (isViscousBlock(this.field_70170_p.func_180495_p(pos).func_177230_c())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Nine block types count as suitable ground; anything else, including air, does not.
     */
    private boolean isViscousBlock(Block block) {
        return block == Blocks.field_150346_d
                || block == Blocks.field_150349_c
                || block == Blocks.field_185774_da
                || block == Blocks.field_150458_ak
                || block == Blocks.field_150435_aG
                || block == Blocks.field_150354_m
                || block == Blocks.field_150351_n
                || block == Blocks.field_150425_aM
                || block == Blocks.field_150391_bh;
    }

    /**
     * Scatters 18 mud particles per tick with a slight upward drift within the current radius;
     * about one in three also adds a splash at the same spot.
     */
    private void spawnTrapParticles(float radius) {
        for (int i = 0; i < 18; i++) {
            double angle = this.field_70146_Z.nextDouble() * Math.PI * 2.0D;
            double distance = this.field_70146_Z.nextDouble() * radius;
            double x = this.field_70165_t + Math.cos(angle) * distance;
            double z = this.field_70161_v + Math.sin(angle) * distance;
            this.field_70170_p.func_175688_a(
                    EnumParticleTypes.BLOCK_CRACK,
                    x,
                    this.field_70163_u + 0.05D,
                    z,
                    0.0D,
                    0.02D,
                    0.0D,
                    new int[]{Block.func_176210_f(Blocks.field_150346_d.func_176223_P())});
            if (this.field_70146_Z.nextInt(3) == 0) {
                this.field_70170_p.func_175688_a(EnumParticleTypes.WATER_SPLASH, x, this.field_70163_u + 0.05D, z, 0.0D, 0.0D, 0.0D, new int[0]);
            }
        }
    }

    /**
     * Missing Duration or Radius keys read as 0, which gives a trap with no area that ends on its
     * next server tick. Both values are pushed to the synced data for the client.
     */
    @Override
    protected void func_70037_a(NBTTagCompound compound) {
        if (compound.func_186855_b("Owner")) {
            this.ownerId = compound.func_186857_a("Owner");
        }
        this.lifeTicks = compound.func_74762_e("Duration");
        this.maxRadius = compound.func_74760_g("Radius");
        this.field_70180_af.func_187227_b(DURATION, this.lifeTicks);
        this.field_70180_af.func_187227_b(RADIUS, this.maxRadius);
    }

    /**
     * Only the owner, remaining ticks and radius are saved; the set of trapped targets starts
     * empty after loading.
     */
    @Override
    protected void func_70014_b(NBTTagCompound compound) {
        if (this.ownerId != null) {
            compound.func_186854_a("Owner", this.ownerId);
        }
        compound.func_74768_a("Duration", this.lifeTicks);
        compound.func_74776_a("Radius", this.maxRadius);
    }
}
