/*
 * Sets the Kamui dimension's environment. It uses the single biome that the chunk generator
 * writes, creates a KamuiChunkGenerator for its world, and turns off weather, snow, lightning, sky
 * color and sun and star brightness. Fog is black and every light level renders at full
 * brightness.
 */
package com.telritra.sre.world.dimension;

import net.minecraft.init.Biomes;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.DimensionType;
import net.minecraft.world.WorldProvider;
import net.minecraft.world.biome.BiomeProviderSingle;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.gen.IChunkGenerator;

public class KamuiWorldProvider extends WorldProvider {
    public KamuiWorldProvider() {
        this.field_191067_f = false;
    }

    @Override
    protected void func_76572_b() {
        this.field_76578_c = new BiomeProviderSingle(Biomes.field_185440_P);
    }

    @Override
    public IChunkGenerator func_186060_c() {
        // A new generator is built on each call, and it reads the world seed, so output stays
        // consistent across instances.
        return new KamuiChunkGenerator(this.field_76579_a);
    }

    @Override
    public boolean func_76567_e() {
        return false;
    }

    @Override
    public boolean func_76569_d() {
        return false;
    }

    @Override
    public DimensionType func_186058_p() {
        // This returns whatever KamuiDimension.register stored, so the provider relies on register
        // having run first.
        return KamuiDimension.KAMUI_DIMENSION_TYPE;
    }

    @Override
    public boolean canDoLightning(Chunk chunk) {
        return false;
    }

    @Override
    public boolean canDoRainSnowIce(Chunk chunk) {
        return false;
    }

    @Override
    public boolean canSnowAt(BlockPos pos, boolean checkLight) {
        return false;
    }

    @Override
    public boolean func_76561_g() {
        return false;
    }

    @Override
    public Vec3d func_76562_b(float celestialAngle, float partialTicks) {
        return new Vec3d(0.0D, 0.0D, 0.0D);
    }

    @Override
    public float getSunBrightnessFactor(float partialTicks) {
        return 0.0F;
    }

    @Override
    public float getStarBrightness(float partialTicks) {
        return 0.0F;
    }

    @Override
    protected void func_76556_a() {
        // All 16 light levels are set to full brightness, so the pillars stay visible even with no
        // sun and black fog.
        for (int i = 0; i <= 15; i++) {
            this.field_76573_f[i] = 1.0F;
        }
    }
}
