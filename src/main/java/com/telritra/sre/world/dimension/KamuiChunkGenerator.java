/*
 * Builds each Kamui chunk as a grid of pillars on a void biome. The world is divided into 10-by-10
 * cells, and each cell holds one square pillar whose size, placement and height offset come from
 * Random instances seeded by the cell coordinates and the world seed, so any chunk regenerates the
 * same way. Perlin noise per cell sets the height, scaled by distance from the origin so terrain
 * is flat at the center. All structure, population and spawn hooks do nothing.
 */
package com.telritra.sre.world.dimension;

import com.telritra.sre.core.ModBlocks;

import java.util.Collections;
import java.util.List;
import java.util.Random;

import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.EnumCreatureType;
import net.minecraft.init.Biomes;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.ChunkPrimer;
import net.minecraft.world.gen.IChunkGenerator;
import net.minecraft.world.gen.NoiseGeneratorPerlin;

public class KamuiChunkGenerator implements IChunkGenerator {
    private final World world;
    /**
     * A single octave of noise is seeded from the world seed in the constructor, so the heights
     * follow the seed.
     */
    private final NoiseGeneratorPerlin heightNoise;

    private static final int CELL_SIZE = 10;
    private static final int MIN_PILLAR_SIZE = 6;
    private static final int MAX_PILLAR_SIZE = 24;
    private static final int BASE_HEIGHT = 8;
    private static final int MAX_VARIANCE = 12;
    private static final int MIN_HEIGHT = 3;
    private static final double NOISE_SCALE = 0.3D;
    private static final double VARIANCE_GROWTH_RADIUS = 48.0D;

    public KamuiChunkGenerator(World worldIn) {
        this.world = worldIn;
        Random noiseRandom = new Random(worldIn.func_72905_C());
        this.heightNoise = new NoiseGeneratorPerlin(noiseRandom, 1);
    }

    @Override
    public Chunk func_185932_a(int chunkX, int chunkZ) {
        ChunkPrimer primer = new ChunkPrimer();
        IBlockState pillarBlock = ModBlocks.BLOCK_KAMUI.func_176223_P();

        for (int localX = 0; localX < 16; localX++) {
            for (int localZ = 0; localZ < 16; localZ++) {
                int worldX = chunkX * 16 + localX;
                int worldZ = chunkZ * 16 + localZ;

                // floorDiv and floorMod keep cells aligned across negative coordinates; for
                // example, worldX of -1 gives cell -1 and local offset 9, not cell 0 and offset
                // -1.
                int cellX = Math.floorDiv(worldX, CELL_SIZE);
                int cellZ = Math.floorDiv(worldZ, CELL_SIZE);

                int cellLocalX = Math.floorMod(worldX, CELL_SIZE);
                int cellLocalZ = Math.floorMod(worldZ, CELL_SIZE);

                PillarConfig config = getPillarConfig(cellX, cellZ);

                if (cellLocalX >= config.startX && cellLocalX < config.startX + config.width &&
                        cellLocalZ >= config.startZ && cellLocalZ < config.startZ + config.width) {

                    // Height variance grows with distance from the origin, flat near the center
                    double distanceFromCenter = Math.sqrt((double) worldX * worldX + (double) worldZ * worldZ);
                    // The factor is computed per column rather than per cell, so heights can
                    // differ within one pillar. At the origin it is 0, giving exactly BASE_HEIGHT
                    // (8); at 24 blocks it is 0.5, so a noise sample of 0.5 gives 8 + round(3) =
                    // 11; from 48 blocks on it stays at 1.
                    double varianceFactor = Math.min(1.0D, distanceFromCenter / VARIANCE_GROWTH_RADIUS);

                    double noiseSample = this.heightNoise.func_151601_a(cellX * NOISE_SCALE, cellZ * NOISE_SCALE);
                    int height = BASE_HEIGHT + (int) Math.round(noiseSample * MAX_VARIANCE * varianceFactor);
                    // The clamp keeps strong negative noise from making pillars shorter than 3
                    // blocks or empty.
                    height = Math.max(MIN_HEIGHT, height);

                    // The 0 or 1 offset is fixed per cell, so pillars that would share a height
                    // can still differ by one block.
                    int topY = height + randomOffset(cellX, cellZ);
                    topY = Math.max(MIN_HEIGHT, topY);

                    // The pillar is filled from y 0 up to topY - 1, so every pillar reaches the
                    // bottom of the world.
                    for (int y = 0; y < topY; y++) {
                        primer.func_177855_a(localX, y, localZ, pillarBlock);
                    }
                }
            }
        }

        Chunk chunk = new Chunk(this.world, primer, chunkX, chunkZ);
        byte[] biomeArray = chunk.func_76605_m();
        // Every biome entry gets the same id as the single-biome provider in KamuiWorldProvider,
        // which keeps the generator and provider in agreement.
        byte voidId = (byte) Biome.func_185362_a(Biomes.field_185440_P);
        for (int i = 0; i < biomeArray.length; i++) {
            biomeArray[i] = voidId;
        }

        chunk.func_76603_b();
        return chunk;
    }

    private int randomOffset(int cellX, int cellZ) {
        // This seed adds the terms, while getPillarConfig XORs them, so the height offset is not
        // drawn from the same random stream as the pillar layout.
        long seed = (long) cellX * 341873128712L + (long) cellZ * 132897987541L
                + this.world.func_72905_C();
        Random offsetRandom = new Random(seed);
        return offsetRandom.nextInt(2);
    }

    // Pillar size and position within a cell, derived deterministically from the cell and world seed
    private PillarConfig getPillarConfig(int cellX, int cellZ) {
        long seed = ((long) cellX * 341873128712L) ^ ((long) cellZ * 132897987541L)
                ^ this.world.func_72905_C();
        Random random = new Random(seed);

        // Width falls between 6 and 24. When it is 10 or more, maxOffset is 0 and the pillar
        // covers the whole cell, because local offsets never reach 10. A width of 7 gives
        // maxOffset 3, so the start is 0 to 3 on each axis.
        int width = MIN_PILLAR_SIZE + random.nextInt(MAX_PILLAR_SIZE - MIN_PILLAR_SIZE + 1);
        int maxOffset = Math.max(0, CELL_SIZE - width);
        int startX = random.nextInt(maxOffset + 1);
        int startZ = random.nextInt(maxOffset + 1);

        return new PillarConfig(startX, startZ, width);
    }

    private static class PillarConfig {
        private final int startX;
        private final int startZ;
        private final int width;

        private PillarConfig(int startX, int startZ, int width) {
            this.startX = startX;
            this.startZ = startZ;
            this.width = width;
        }
    }

    @Override
    public void func_185931_b(int chunkX, int chunkZ) {
    }

    @Override
    public boolean func_185933_a(Chunk chunkIn, int x, int z) {
        return false;
    }

    @Override
    public List<Biome.SpawnListEntry> func_177458_a(EnumCreatureType creatureType, BlockPos pos) {
        // No creature types are offered for spawning anywhere in this dimension.
        return Collections.emptyList();
    }

    @Override
    public BlockPos func_180513_a(World worldIn, String structureName, BlockPos position, boolean findUnexplored) {
        return null;
    }

    @Override
    public void func_180514_a(Chunk chunkIn, int chunkX, int chunkZ) {
    }

    @Override
    public boolean func_193414_a(World worldIn, String structureName, BlockPos pos) {
        return false;
    }
}
