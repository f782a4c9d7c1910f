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

/**
 * Expanding ground wave around the caster. It has eight rings, and each ring launches ground
 * blocks, plays effects, and slows and pushes the living targets it crosses.
 */
public class ExplosionRecoilWaveHandler {

    /**
     * Shared by all dimensions. Each world tick handles only its own entries and removes finished
     * ones through the iterator.
     */
    private static final List<WaveFx> ACTIVE = new ArrayList<>();

    private static final int RING_INTERVAL_TICKS = 2;
    private static final int RING_COUNT = 8;
    private static final double START_RADIUS = 0.75D;
    private static final double RING_STEP = 0.95D;
    private static final double RING_THICKNESS = 0.85D;
    private static final int DEBUFF_TICKS = 100;
    private static final double PUSH_FORCE = 0.48D;

    public static void start(World world, EntityPlayer player) {
        if (!(world instanceof WorldServer) || player == null) {
            return;
        }

        // Feet block level. Ground searches and effect heights stay relative to this even if the
        // caster moves.
        int baseY = MathHelper.floor(player.getEntityBoundingBox().minY);
        // Ground under the caster's footprint is recorded at cast time, so the rings never launch
        // the block the caster stands on.
        Set<BlockPos> protectedGround = collectProtectedGround(world, player, baseY);
        WaveFx fx = new WaveFx(world.provider.getDimension(), player.getUniqueID(), player.posX, player.posZ, baseY, protectedGround);
        ACTIVE.add(fx);
        playCastExplosion((WorldServer) world, fx.centerX, baseY + 0.4D, fx.centerZ);
    }

    @SubscribeEvent
    public void onWorldTick(TickEvent.WorldTickEvent event) {
        if (event.phase != TickEvent.Phase.END || event.world.isRemote || !(event.world instanceof WorldServer)) {
            return;
        }

        WorldServer world = (WorldServer) event.world;
        int dimension = world.provider.getDimension();
        Iterator<WaveFx> iterator = ACTIVE.iterator();
        while (iterator.hasNext()) {
            WaveFx fx = iterator.next();
            if (fx.dimension != dimension) {
                continue;
            }

            // The lookup covers only this world. A caster who left the dimension, logged off or
            // died ends the wave.
            EntityPlayer caster = world.getPlayerEntityByUUID(fx.casterId);
            if (caster == null || !caster.isEntityAlive()) {
                iterator.remove();
                continue;
            }

            fx.age++;

            // Ring 0 spawns at age 1, then one ring on each even age; ring 7 comes at age 14.
            boolean shouldSpawnRing = fx.ringIndex < RING_COUNT && (fx.age == 1 || (fx.age % RING_INTERVAL_TICKS == 0));
            if (shouldSpawnRing) {
                // Radius runs 0.75, 1.70, ... up to 7.40 for ring 7.
                double radius = START_RADIUS + fx.ringIndex * RING_STEP;
                spawnRing(world, fx, radius);
                spawnRingExplosionFx(world, fx, radius);
                applyRingDebuffs(world, caster, fx, radius);
                fx.ringIndex++;
            }

            // Removed at age 21, a few idle ticks after the last ring.
            if (fx.ringIndex >= RING_COUNT && fx.age > (RING_COUNT * RING_INTERVAL_TICKS + 4)) {
                iterator.remove();
            }
        }
    }

    private void spawnRing(WorldServer world, WaveFx fx, double radius) {
        // About 12 points per block of radius, with at least 14. That gives 14 for ring 0 and 89
        // for ring 7.
        int points = Math.max(14, (int) Math.round(radius * 12.0D));
        for (int i = 0; i < points; i++) {
            double angle = (Math.PI * 2.0D * i) / points;
            double x = fx.centerX + Math.cos(angle) * radius;
            double z = fx.centerZ + Math.sin(angle) * radius;

            BlockPos groundPos = findGroundPos(world, x, z, fx.baseY);
            if (groundPos == null || !canBounceBlock(world, groundPos)) {
                continue;
            }
            if (fx.protectedGround.contains(groundPos)) {
                continue;
            }

            IBlockState state = world.getBlockState(groundPos);
            EntityFallingBlock block = new EntityFallingBlock(world,
                    groundPos.getX() + 0.5D,
                    groundPos.getY(),
                    groundPos.getZ() + 0.5D,
                    state);

            Vec3d outward = new Vec3d(x - fx.centerX, 0.0D, z - fx.centerZ).normalize();
            // Almost straight up: 0.52 to 0.64 upward, with only 0.03 outward drift.
            block.motionX = outward.x * 0.03D;
            block.motionY = 0.52D + world.rand.nextDouble() * 0.12D;
            block.motionZ = outward.z * 0.03D;
            block.setPosition(block.posX, block.posY + 0.18D, block.posZ);
            // The launched block never drops as an item.
            block.shouldDropItem = false;
            world.spawnEntity(block);

            world.spawnParticle(EnumParticleTypes.BLOCK_DUST,
                    groundPos.getX() + 0.5D,
                    groundPos.getY() + 0.12D,
                    groundPos.getZ() + 0.5D,
                    5,
                    0.25D,
                    0.08D,
                    0.25D,
                    0.02D,
                    Block.getStateId(state));
        }
    }

    private void applyRingDebuffs(WorldServer world, EntityPlayer caster, WaveFx fx, double radius) {
        // The box reaches one block past the ring's outer edge, and the exact band test follows.
        // Height comes from the caster's current Y, from 2 below to 3 above.
        double extent = radius + RING_THICKNESS + 1.0D;
        AxisAlignedBB area = new AxisAlignedBB(
                fx.centerX - extent,
                caster.posY - 2.0D,
                fx.centerZ - extent,
                fx.centerX + extent,
                caster.posY + 3.0D,
                fx.centerZ + extent);

        List<EntityLivingBase> targets = world.getEntitiesWithinAABB(EntityLivingBase.class, area);
        for (EntityLivingBase target : targets) {
            if (target == null || target == caster || !target.isEntityAlive()) {
                continue;
            }
            // Bands are 1.7 wide but rings are only 0.95 apart, so neighbours overlap. This set
            // limits each target to one ring per wave.
            if (fx.affectedTargets.contains(target.getUniqueID())) {
                continue;
            }

            double dx = target.posX - fx.centerX;
            double dz = target.posZ - fx.centerZ;
            double horizontal = Math.sqrt(dx * dx + dz * dz);
            if (Math.abs(horizontal - radius) > RING_THICKNESS) {
                continue;
            }

            fx.affectedTargets.add(target.getUniqueID());
            target.addPotionEffect(new PotionEffect(MobEffects.SLOWNESS, DEBUFF_TICKS, 1, false, true));
            target.addPotionEffect(new PotionEffect(MobEffects.NAUSEA, DEBUFF_TICKS, 0, false, true));

            // A target at the exact centre has no outward direction, so it is debuffed but not
            // pushed.
            if (horizontal > 0.0001D) {
                target.motionX += (dx / horizontal) * PUSH_FORCE;
                target.motionZ += (dz / horizontal) * PUSH_FORCE;
            }
            // Caps upward speed so the push stays horizontal; downward speed is kept.
            target.motionY = Math.min(target.motionY, 0.08D);
            // Marks the new motion for sending to clients.
            target.velocityChanged = true;
        }
    }

    /**
     * Returns the first solid, non-liquid block scanning down from 3 above to 5 below baseY, or
     * null if none of those nine qualify. The highest match wins, so an overhang can be picked
     * over the floor.
     */
    private BlockPos findGroundPos(World world, double x, double z, int baseY) {
        int ix = MathHelper.floor(x);
        int iz = MathHelper.floor(z);
        for (int y = baseY + 3; y >= baseY - 5; y--) {
            BlockPos pos = new BlockPos(ix, y, iz);
            IBlockState state = world.getBlockState(pos);
            if (state.getMaterial().blocksMovement() && !state.getMaterial().isLiquid()) {
                return pos;
            }
        }
        return null;
    }

    /**
     * Air, bedrock, blocks with a tile entity and unbreakable blocks (negative hardness) are never
     * launched.
     */
    private boolean canBounceBlock(World world, BlockPos pos) {
        IBlockState state = world.getBlockState(pos);
        if (state == null
                || state.getBlock() == Blocks.AIR
                || state.getBlock() == Blocks.BEDROCK
                || world.getTileEntity(pos) != null) {
            return false;
        }
        float hardness = state.getBlockHardness(world, pos);
        return hardness >= 0.0F;
    }

    private static void playCastExplosion(WorldServer world, double x, double y, double z) {
        world.playSound(null, x, y, z, SoundEvents.ENTITY_GENERIC_EXPLODE, SoundCategory.PLAYERS, 1.25f, 0.78f);
        world.spawnParticle(EnumParticleTypes.EXPLOSION_HUGE, x, y, z, 1, 0.12D, 0.05D, 0.12D, 0.0D);
        world.spawnParticle(EnumParticleTypes.EXPLOSION_LARGE, x, y, z, 3, 0.30D, 0.12D, 0.30D, 0.0D);
        world.spawnParticle(EnumParticleTypes.SMOKE_LARGE, x, y + 0.1D, z, 26, 0.85D, 0.24D, 0.85D, 0.01D);
    }

    private void spawnRingExplosionFx(WorldServer world, WaveFx fx, double radius) {
        // Over the eight rings, volume rises from 0.44 to 0.86 and pitch falls from 1.02 to 0.67.
        // The 0.65 floor is not reached.
        float volume = 0.44F + fx.ringIndex * 0.06F;
        float pitch = Math.max(0.65F, 1.02F - fx.ringIndex * 0.05F);
        world.playSound(null, fx.centerX, fx.baseY + 0.4D, fx.centerZ, SoundEvents.ENTITY_GENERIC_EXPLODE, SoundCategory.PLAYERS, volume, pitch);

        // 8 points for rings 0 to 2, then 4 plus 2 per ring, reaching 18 at ring 7.
        int points = Math.max(8, 4 + fx.ringIndex * 2);
        for (int i = 0; i < points; i++) {
            double angle = (Math.PI * 2.0D * i) / points;
            double px = fx.centerX + Math.cos(angle) * radius;
            double pz = fx.centerZ + Math.sin(angle) * radius;
            double py = fx.baseY + 0.25D;
            world.spawnParticle(EnumParticleTypes.EXPLOSION_NORMAL, px, py, pz, 1, 0.06D, 0.03D, 0.06D, 0.0D);
            world.spawnParticle(EnumParticleTypes.SMOKE_NORMAL, px, py + 0.08D, pz, 2, 0.10D, 0.05D, 0.10D, 0.0D);
        }
    }
    /**
     * Covers each block column under the caster's bounding box, keeping its top solid block from 1
     * above to 3 below baseY. The 0.001 inset stops a box edge lying exactly on a block boundary
     * from adding the next column.
     */
    private static Set<BlockPos> collectProtectedGround(World world, EntityPlayer player, int baseY) {
        Set<BlockPos> protectedGround = new HashSet<>();
        AxisAlignedBB box = player.getEntityBoundingBox();
        int minX = MathHelper.floor(box.minX + 0.001D);
        int maxX = MathHelper.floor(box.maxX - 0.001D);
        int minZ = MathHelper.floor(box.minZ + 0.001D);
        int maxZ = MathHelper.floor(box.maxZ - 0.001D);
        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) {
                for (int y = baseY + 1; y >= baseY - 3; y--) {
                    BlockPos pos = new BlockPos(x, y, z);
                    IBlockState state = world.getBlockState(pos);
                    if (state.getMaterial().blocksMovement() && !state.getMaterial().isLiquid()) {
                        protectedGround.add(pos.toImmutable());
                        break;
                    }
                }
            }
        }
        return protectedGround;
    }

    /**
     * State of one wave. affectedTargets belongs to the wave, so a new cast can hit the same
     * target again.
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
