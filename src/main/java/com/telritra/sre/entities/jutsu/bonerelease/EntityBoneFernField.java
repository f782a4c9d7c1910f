/*
 * Creates a ground field around a player that lasts 120 ticks. Each tick it gives every live
 * player within 15 blocks horizontally a short Speed effect, and it raises up to 220 bone spikes
 * at random points of the disc. All of this work runs on the server from the tick update. Speed is
 * refreshed every tick, spikes come in batches of ten while the owner is found in this world, and
 * crit particles mark the area every ten ticks. The owner is kept as a UUID and saved with the
 * tick and spike counters.
 */
package com.telritra.sre.entities.jutsu.bonerelease;

import java.util.List;
import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.MobEffects;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;

public class EntityBoneFernField extends Entity {
    /**
     * Lifetime in ticks, counted by lifeTicks on both client and server.
     */
    private static final int DURATION_TICKS = 120;
    private static final int SPIKE_COUNT = 220;
    /**
     * At 10 per tick, the 220 spike attempts take 22 ticks if the owner is present throughout.
     */
    private static final int SPIKES_PER_TICK = 10;
    /**
     * Speed lasts only 6 ticks but is reapplied every tick, so it wears off about 6 ticks after a
     * player leaves the disc or the field ends.
     */
    private static final int SPEED_DURATION_TICKS = 6;
    /**
     * Amplifier 2 is the third Speed level.
     */
    private static final int SPEED_AMPLIFIER = 2;
    private static final float SPIKE_DAMAGE = 20.0F;
    private static final double RADIUS = 15.0D;
    /**
     * The squared radius lets the circle test skip a square root.
     */
    private static final double RADIUS_SQ = RADIUS * RADIUS;

    private UUID ownerId;
    private int lifeTicks;
    private int spawnedSpikes;

    public EntityBoneFernField(World worldIn) {
        super(worldIn);
        // A 30-block-wide box spans the 15-block radius in both directions.
        this.func_70105_a(30.0F, 0.25F);
        this.field_70145_X = true;
    }

    public EntityBoneFernField(World worldIn, EntityPlayer owner) {
        this(worldIn);
        this.ownerId = owner.func_110124_au();
        // The field sits at the owner's feet, taken from the bottom of their bounding box.
        this.func_70107_b(owner.field_70165_t, owner.func_174813_aQ().field_72338_b, owner.field_70161_v);
    }

    @Override
    protected void func_70088_a() {
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();

        this.lifeTicks++;
        if (!this.field_70170_p.field_72995_K) {
            applySpeed();
            spawnSpikeWave();
            // Every 10 ticks on the server, giving 12 bursts over the lifetime.
            if (this.lifeTicks % 10 == 0) {
                spawnParticles();
            }
        }

        // Runs on both sides, so each copy removes itself at tick 120.
        if (this.lifeTicks >= DURATION_TICKS) {
            this.func_70106_y();
        }
    }

    private void applySpeed() {
        // The box is 30 blocks square and reaches from 3 below to 5 above the field.
        AxisAlignedBB area = new AxisAlignedBB(
            this.field_70165_t - RADIUS,
            this.field_70163_u - 3.0D,
            this.field_70161_v - RADIUS,
            this.field_70165_t + RADIUS,
            this.field_70163_u + 5.0D,
            this.field_70161_v + RADIUS
        );

        // The filter measures distance at the candidate's own height, so only horizontal distance
        // counts and the square box becomes a circle; the owner is included like any other player.
        List<EntityPlayer> players = this.field_70170_p.func_175647_a(EntityPlayer.class, area, candidate ->
            candidate != null && candidate.func_70089_S() &&
                candidate.func_70092_e(this.field_70165_t, candidate.field_70163_u, this.field_70161_v) <= RADIUS_SQ
        );

        for (EntityPlayer player : players) {
            player.func_70690_d(new PotionEffect(MobEffects.field_76424_c, SPEED_DURATION_TICKS, SPEED_AMPLIFIER, false, true));
        }
    }

    private void spawnSpikeWave() {
        if (this.spawnedSpikes >= SPIKE_COUNT) {
            return;
        }

        // Spikes need the owner present in this world; if they are not found, this tick spawns
        // nothing and spawnedSpikes stays the same, so the remaining batches wait for the owner's
        // return.
        EntityPlayer owner = this.ownerId != null ? this.field_70170_p.func_152378_a(this.ownerId) : null;
        if (owner == null) {
            return;
        }

        // The last batch is trimmed; for example, with 215 already spawned, min(10, 5) = 5.
        int toSpawn = Math.min(SPIKES_PER_TICK, SPIKE_COUNT - this.spawnedSpikes);
        for (int i = 0; i < toSpawn; i++) {
            // Counted before the placement check, so a rejected position still uses up one of the
            // 220.
            this.spawnedSpikes++;

            double angle = this.field_70146_Z.nextDouble() * Math.PI * 2.0D;
            // Taking the square root of the random value spreads points evenly over the disc's
            // area instead of bunching them near the centre; a draw of 0.25 gives 7.5 blocks.
            double distance = Math.sqrt(this.field_70146_Z.nextDouble()) * RADIUS;
            double x = this.field_70165_t + Math.cos(angle) * distance;
            double z = this.field_70161_v + Math.sin(angle) * distance;

            BlockPos spawnPos = findGroundSpawnPos(new BlockPos(x, this.field_70163_u, z));
            // Positions where no air was found above ground get no spike.
            if (!this.field_70170_p.func_175623_d(spawnPos)) {
                continue;
            }

            float yaw = this.field_70146_Z.nextFloat() * 360.0F;
            float pitch = 0.0F;
            float roll = 0.0F;
            float visualScale = 1.0F;
            float lengthScale = 1.0F;
            // A random warmup of 0 to 7 ticks staggers the spikes within one batch.
            int warmup = this.field_70146_Z.nextInt(8);

            this.field_70170_p.func_72838_d(new EntityBoneForestSpike(
                this.field_70170_p,
                owner,
                spawnPos,
                SPIKE_DAMAGE,
                warmup,
                yaw,
                pitch,
                roll,
                visualScale,
                lengthScale
            ));
        }
    }

    /**
     * Finds the first air block resting on ground in this column. It first slides down through air
     * until the block below is not air, then climbs up out of any non-air blocks. The height is
     * clamped to between 1 and world height minus 2 (254 for a 256-high world). A column that is
     * still non-air at the upper bound returns that non-air position, which the caller rejects.
     */
    private BlockPos findGroundSpawnPos(BlockPos anchor) {
        int minY = 1;
        int maxY = Math.max(minY + 1, this.field_70170_p.func_72940_L() - 2);
        int y = Math.max(minY, Math.min(maxY, anchor.func_177956_o()));

        BlockPos cursor = new BlockPos(anchor.func_177958_n(), y, anchor.func_177952_p());
        while (cursor.func_177956_o() > minY && this.field_70170_p.func_175623_d(cursor.func_177977_b())) {
            cursor = cursor.func_177977_b();
        }
        while (cursor.func_177956_o() < maxY && !this.field_70170_p.func_175623_d(cursor)) {
            cursor = cursor.func_177984_a();
        }

        return cursor;
    }

    private void spawnParticles() {
        if (!(this.field_70170_p instanceof WorldServer)) {
            return;
        }

        WorldServer ws = (WorldServer)this.field_70170_p;
        for (int i = 0; i < 18; i++) {
            double angle = this.field_70146_Z.nextDouble() * Math.PI * 2.0D;
            double distance = Math.sqrt(this.field_70146_Z.nextDouble()) * RADIUS;
            double x = this.field_70165_t + Math.cos(angle) * distance;
            double z = this.field_70161_v + Math.sin(angle) * distance;
            // A count of zero sends one particle whose offsets act as a motion vector scaled by
            // 0.02, giving a slow upward drift.
            ws.func_175739_a(EnumParticleTypes.CRIT, x, this.field_70163_u + 0.12D, z, 0, 0.0D, 0.05D, 0.0D, 0.02D);
        }
    }

    @Override
    protected void func_70037_a(NBTTagCompound compound) {
        if (compound.func_186855_b("Owner")) {
            this.ownerId = compound.func_186857_a("Owner");
        }
        // Absent keys read as 0, so the counters then start fresh.
        this.lifeTicks = compound.func_74762_e("LifeTicks");
        this.spawnedSpikes = compound.func_74762_e("SpawnedSpikes");
    }

    @Override
    protected void func_70014_b(NBTTagCompound compound) {
        if (this.ownerId != null) {
            compound.func_186854_a("Owner", this.ownerId);
        }
        compound.func_74768_a("LifeTicks", this.lifeTicks);
        compound.func_74768_a("SpawnedSpikes", this.spawnedSpikes);
    }

    @Override
    public boolean func_70067_L() {
        return false;
    }

    @Override
    public boolean func_70097_a(DamageSource source, float amount) {
        return false;
    }
}
