/*
 * Runs a ground shockwave around a caster as a timed server-side effect. start records a wave at
 * the caster's feet, and the world-tick handler advances each recorded wave, spawning one
 * expanding ring at a time. Each ring launches surface blocks as falling-block entities, plays
 * sound and particles, and slows, nauseates and shoves living entities standing on that ring.
 * Waves live in one static list shared by all worlds, and each tick only touches waves from the
 * ticking world's dimension. A wave ends when its rings are done or when its caster can't be found
 * alive in that world.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.explosionrelease;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.item.EntityFallingBlock;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.init.MobEffects;
import net.minecraft.init.SoundEvents;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

public class ExplosionRecoilWaveHandler {

    /**
     * Waves in progress across all dimensions; start adds to it, and entries are removed through
     * the tick handler's iterator.
     */
    private static final List<WaveFx> ACTIVE = new ArrayList<>();

    private static final int RING_INTERVAL_TICKS = 2;
    /**
     * Ring n has radius 0.75 + n*0.95, so the eight rings run from 0.75 to 7.4 blocks.
     */
    private static final int RING_COUNT = 8;
    private static final double START_RADIUS = 0.75D;
    private static final double RING_STEP = 0.95D;
    /**
     * Half-width of the band a target must stand in to be hit. Because 0.85 is more than half the
     * 0.95 ring step, neighbouring bands overlap, and affectedTargets keeps a target from being
     * hit twice by one wave.
     */
    private static final double RING_THICKNESS = 0.85D;
    /**
     * Debuff length in ticks, 5 seconds at 20 ticks per second.
     */
    private static final int DEBUFF_TICKS = 100;
    private static final double PUSH_FORCE = 0.48D;

    /**
     * Does nothing off the server or without a player. The centre, ground row and the caster's
     * footing are fixed here at cast time, so they stay put even if the caster moves during the
     * wave.
     */
    public static void start(World world, EntityPlayer player) {
        if (!(world instanceof WorldServer) || player == null) {
            return;
        }

        // baseY is the block row the caster's feet are in; every ring looks for ground relative to
        // it.
        int baseY = MathHelper.func_76128_c(player.func_174813_aQ().field_72338_b);
        Set<BlockPos> protectedGround = collectProtectedGround(world, player, baseY);
        WaveFx fx = new WaveFx(world.field_73011_w.getDimension(), player.func_110124_au(), player.field_70165_t, player.field_70161_v, baseY, protectedGround);
        ACTIVE.add(fx);
        // The opening blast plays at once; the first ring waits for the next world tick.
        playCastExplosion((WorldServer) world, fx.centerX, baseY + 0.4D, fx.centerZ);
    }

    @SubscribeEvent
    public void onWorldTick(TickEvent.WorldTickEvent event) {
        // Only the END phase on a server world advances waves, so each wave advances once per tick
        // of its world.
        if (event.phase != TickEvent.Phase.END || event.world.field_72995_K || !(event.world instanceof WorldServer)) {
            return;
        }

        WorldServer world = (WorldServer) event.world;
        int dimension = world.field_73011_w.getDimension();
        Iterator<WaveFx> iterator = ACTIVE.iterator();
        while (iterator.hasNext()) {
            WaveFx fx = iterator.next();
            // Waves from other dimensions are left untouched, including their age.
            if (fx.dimension != dimension) {
                continue;
            }

            EntityPlayer caster = world.func_152378_a(fx.casterId);
            // A caster who has died or left this world can't be looked up here, so the wave is
            // dropped part-way.
            if (caster == null || !caster.func_70089_S()) {
                iterator.remove();
                continue;
            }

            fx.age++;

            // Ring 0 fires at age 1 and the rest on even ages: 1, 2, 4, 6, 8, 10, 12, 14, so the
            // last ring appears at age 14.
            boolean shouldSpawnRing = fx.ringIndex < RING_COUNT && (fx.age == 1 || (fx.age % RING_INTERVAL_TICKS == 0));
            if (shouldSpawnRing) {
                double radius = START_RADIUS + fx.ringIndex * RING_STEP;
                spawnRing(world, fx, radius);
                spawnRingExplosionFx(world, fx, radius);
                applyRingDebuffs(world, caster, fx, radius);
                fx.ringIndex++;
            }

            // Removal waits until age exceeds 8*2+4 = 20, that is age 21, leaving a short tail
            // after the last ring.
            if (fx.ringIndex >= RING_COUNT && fx.age > (RING_COUNT * RING_INTERVAL_TICKS + 4)) {
                iterator.remove();
            }
        }
    }

    private void spawnRing(WorldServer world, WaveFx fx, double radius) {
        // The number of points grows with the ring's circumference, about 12 per block of radius,
        // with a floor of 14: ring 0 (0.75) uses 14 points and ring 7 (7.4) uses 89.
        int points = Math.max(14, (int) Math.round(radius * 12.0D));
        for (int i = 0; i < points; i++) {
            double angle = (Math.PI * 2.0D * i) / points;
            double x = fx.centerX + Math.cos(angle) * radius;
            double z = fx.centerZ + Math.sin(angle) * radius;

            BlockPos groundPos = findGroundPos(world, x, z, fx.baseY);
            // Points with no solid ground in the scanned column, or whose block fails
            // canBounceBlock, are skipped.
            if (groundPos == null || !canBounceBlock(world, groundPos)) {
                continue;
            }
            // Keeps the blocks the caster stood on at cast time from being launched.
            if (fx.protectedGround.contains(groundPos)) {
                continue;
            }

            IBlockState state = world.func_180495_p(groundPos);
            EntityFallingBlock block = new EntityFallingBlock(world,
                    groundPos.func_177958_n() + 0.5D,
                    groundPos.func_177956_o(),
                    groundPos.func_177952_p() + 0.5D,
                    state);

            // Outward drift is small (0.03) next to the 0.52 to 0.64 upward launch, so blocks pop
            // up nearly straight.
            Vec3d outward = new Vec3d(x - fx.centerX, 0.0D, z - fx.centerZ).func_72432_b();
            block.field_70159_w = outward.field_72450_a * 0.03D;
            block.field_70181_x = 0.52D + world.field_73012_v.nextDouble() * 0.12D;
            block.field_70179_y = outward.field_72449_c * 0.03D;
            block.func_70107_b(block.field_70165_t, block.field_70163_u + 0.18D, block.field_70161_v);
            // The falling block drops no item if it can't be placed where it lands.
            block.field_145813_c = false;
            world.func_72838_d(block);

            // The dust carries the block's state id so the particles show that block.
            world.func_175739_a(EnumParticleTypes.BLOCK_DUST,
                    groundPos.func_177958_n() + 0.5D,
                    groundPos.func_177956_o() + 0.12D,
                    groundPos.func_177952_p() + 0.5D,
                    5,
                    0.25D,
                    0.08D,
                    0.25D,
                    0.02D,
                    Block.func_176210_f(state));
        }
    }

    /**
     * The search box covers the ring's full width plus one block horizontally (radius + 1.85), and
     * from 2 below to 3 above the caster's current height. The band test below then filters
     * entities by their horizontal distance from the wave centre.
     */
    private void applyRingDebuffs(WorldServer world, EntityPlayer caster, WaveFx fx, double radius) {
        double extent = radius + RING_THICKNESS + 1.0D;
        AxisAlignedBB area = new AxisAlignedBB(
                fx.centerX - extent,
                caster.field_70163_u - 2.0D,
                fx.centerZ - extent,
                fx.centerX + extent,
                caster.field_70163_u + 3.0D,
                fx.centerZ + extent);

        List<EntityLivingBase> targets = world.func_72872_a(EntityLivingBase.class, area);
        for (EntityLivingBase target : targets) {
            if (target == null || target == caster || !target.func_70089_S()) {
                continue;
            }
            if (fx.affectedTargets.contains(target.func_110124_au())) {
                continue;
            }

            double dx = target.field_70165_t - fx.centerX;
            double dz = target.field_70161_v - fx.centerZ;
            double horizontal = Math.sqrt(dx * dx + dz * dz);
            // Only entities within 0.85 of the ring radius are hit: ring 0 (radius 0.75) covers 0
            // to 1.6 blocks from the centre, and ring 1 (1.7) covers 0.85 to 2.55.
            if (Math.abs(horizontal - radius) > RING_THICKNESS) {
                continue;
            }

            // The target is marked before the effects are applied, so later overlapping rings of
            // this wave skip it.
            fx.affectedTargets.add(target.func_110124_au());
            // Applies slowness at amplifier 1 (level II) and nausea at amplifier 0, each for
            // DEBUFF_TICKS.
            target.func_70690_d(new PotionEffect(MobEffects.field_76421_d, DEBUFF_TICKS, 1, false, true));
            target.func_70690_d(new PotionEffect(MobEffects.field_76431_k, DEBUFF_TICKS, 0, false, true));

            // An entity at the exact centre has no outward direction, so it is debuffed but not
            // pushed; others get a 0.48 horizontal shove away from the centre.
            if (horizontal > 0.0001D) {
                target.field_70159_w += (dx / horizontal) * PUSH_FORCE;
                target.field_70179_y += (dz / horizontal) * PUSH_FORCE;
            }
            // Caps upward speed at 0.08 and leaves downward motion as it is; velocityChanged marks
            // the new motion to be sent to clients.
            target.field_70181_x = Math.min(target.field_70181_x, 0.08D);
            target.field_70133_I = true;
        }
    }

    /**
     * Scans one column from 3 above to 5 below baseY and returns the highest block that blocks
     * movement and isn't liquid, or null if none of those nine blocks qualifies.
     */
    private BlockPos findGroundPos(World world, double x, double z, int baseY) {
        int ix = MathHelper.func_76128_c(x);
        int iz = MathHelper.func_76128_c(z);
        for (int y = baseY + 3; y >= baseY - 5; y--) {
            BlockPos pos = new BlockPos(ix, y, iz);
            IBlockState state = world.func_180495_p(pos);
            if (state.func_185904_a().func_76230_c() && !state.func_185904_a().func_76224_d()) {
                return pos;
            }
        }
        return null;
    }

    /**
     * Rejects air, bedrock, blocks with a tile entity, and unbreakable blocks, whose hardness is
     * negative.
     */
    private boolean canBounceBlock(World world, BlockPos pos) {
        IBlockState state = world.func_180495_p(pos);
        if (state == null
                || state.func_177230_c() == Blocks.field_150350_a
                || state.func_177230_c() == Blocks.field_150357_h
                || world.func_175625_s(pos) != null) {
            return false;
        }
        float hardness = state.func_185887_b(world, pos);
        return hardness >= 0.0F;
    }

    /**
     * Opening burst at the wave centre, separate from the per-ring effects.
     */
    private static void playCastExplosion(WorldServer world, double x, double y, double z) {
        world.func_184148_a(null, x, y, z, SoundEvents.field_187539_bB, SoundCategory.PLAYERS, 1.25f, 0.78f);
        world.func_175739_a(EnumParticleTypes.EXPLOSION_HUGE, x, y, z, 1, 0.12D, 0.05D, 0.12D, 0.0D);
        world.func_175739_a(EnumParticleTypes.EXPLOSION_LARGE, x, y, z, 3, 0.30D, 0.12D, 0.30D, 0.0D);
        world.func_175739_a(EnumParticleTypes.SMOKE_LARGE, x, y + 0.1D, z, 26, 0.85D, 0.24D, 0.85D, 0.01D);
    }

    /**
     * Each ring sounds a little louder and lower: ring 0 plays at volume 0.44 and pitch 1.02, ring
     * 7 at 0.86 and 0.67. The particle point count is max(8, 4 + 2n): 8 for rings 0 to 2 and 18
     * for ring 7.
     */
    private void spawnRingExplosionFx(WorldServer world, WaveFx fx, double radius) {
        float volume = 0.44F + fx.ringIndex * 0.06F;
        float pitch = Math.max(0.65F, 1.02F - fx.ringIndex * 0.05F);
        world.func_184148_a(null, fx.centerX, fx.baseY + 0.4D, fx.centerZ, SoundEvents.field_187539_bB, SoundCategory.PLAYERS, volume, pitch);

        int points = Math.max(8, 4 + fx.ringIndex * 2);
        for (int i = 0; i < points; i++) {
            double angle = (Math.PI * 2.0D * i) / points;
            double px = fx.centerX + Math.cos(angle) * radius;
            double pz = fx.centerZ + Math.sin(angle) * radius;
            double py = fx.baseY + 0.25D;
            world.func_175739_a(EnumParticleTypes.EXPLOSION_NORMAL, px, py, pz, 1, 0.06D, 0.03D, 0.06D, 0.0D);
            world.func_175739_a(EnumParticleTypes.SMOKE_NORMAL, px, py + 0.08D, pz, 2, 0.10D, 0.05D, 0.10D, 0.0D);
        }
    }
    /**
     * For each block column under the caster's hitbox, records the first solid, non-liquid block
     * from baseY+1 down to baseY-3. The 0.001 insets keep a box edge that lies exactly on a block
     * boundary from pulling in the neighbouring column. Positions are stored immutable so they
     * work as set keys against the BlockPos values that spawnRing builds.
     */
    private static Set<BlockPos> collectProtectedGround(World world, EntityPlayer player, int baseY) {
        Set<BlockPos> protectedGround = new HashSet<>();
        AxisAlignedBB box = player.func_174813_aQ();
        int minX = MathHelper.func_76128_c(box.field_72340_a + 0.001D);
        int maxX = MathHelper.func_76128_c(box.field_72336_d - 0.001D);
        int minZ = MathHelper.func_76128_c(box.field_72339_c + 0.001D);
        int maxZ = MathHelper.func_76128_c(box.field_72334_f - 0.001D);
        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) {
                for (int y = baseY + 1; y >= baseY - 3; y--) {
                    BlockPos pos = new BlockPos(x, y, z);
                    IBlockState state = world.func_180495_p(pos);
                    if (state.func_185904_a().func_76230_c() && !state.func_185904_a().func_76224_d()) {
                        protectedGround.add(pos.func_185334_h());
                        break;
                    }
                }
            }
        }
        return protectedGround;
    }

    /**
     * Per-cast wave state: the fixed centre, ground row and protected blocks, plus the tick age,
     * the index of the next ring and the IDs of entities already hit.
     */
    private static class WaveFx {
        private final int dimension;
        private final UUID casterId;
        private final double centerX;
        private final double centerZ;
        private final int baseY;
        private final Set<BlockPos> protectedGround;
        private final Set<UUID> affectedTargets = new HashSet<>();
        private int age;
        private int ringIndex;

        private WaveFx(int dimension, UUID casterId, double centerX, double centerZ, int baseY, Set<BlockPos> protectedGround) {
            this.dimension = dimension;
            this.casterId = casterId;
            this.centerX = centerX;
            this.centerZ = centerZ;
            this.baseY = baseY;
            this.protectedGround = protectedGround;
        }
    }
}
