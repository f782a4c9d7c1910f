// Part of the Minecraft/Forge stand-in: what kind of dimension a world is (biomes, generator, sky) and its id.
package net.minecraft.world;

import javax.annotation.Nullable;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.biome.BiomeProvider;
import net.minecraft.world.biome.BiomeProviderSingle;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.gen.IChunkGenerator;

/**
 * Abstract dimension provider: func_76558_a binds the world, then fills the biome provider and the
 * 16-step light table.
 */
public abstract class WorldProvider {
    protected World field_76579_a;
    protected BiomeProvider field_76578_c;
    protected boolean field_191067_f = true;
    protected final float[] field_76573_f = new float[16];
    private int dimension;

    public final void func_76558_a(World world) {
        this.field_76579_a = world;
        this.func_76572_b();
        this.func_76556_a();
    }

    protected void func_76572_b() {
        this.field_191067_f = true;
        // Always one biome here, unlike Minecraft, which builds a full BiomeProvider for ordinary
        // worlds.
        this.field_76578_c = new BiomeProviderSingle(field_76579_a.func_72912_H().getSingleBiome());
    }

    protected void func_76556_a() {
        for (int i = 0; i <= 15; i++) {
            float f = 1.0F - i / 15.0F;
            this.field_76573_f[i] = (1.0F - f) / (f * 3.0F + 1.0F);
        }
    }

    /** The generator for new chunks; null leaves new chunks empty (all air). */
    @Nullable
    public IChunkGenerator func_186060_c() {
        return null;
    }

    public BiomeProvider func_177499_m() {
        return field_76578_c;
    }

    public abstract DimensionType func_186058_p();

    public boolean func_76567_e() {
        return true;
    }

    public boolean func_76569_d() {
        return true;
    }

    public boolean func_76561_g() {
        return true;
    }

    public Vec3d func_76562_b(float celestialAngle, float partialTicks) {
        return new Vec3d(0.7529412D, 0.84705883D, 1.0D);
    }

    public int getDimension() {
        return dimension;
    }

    public void setDimension(int dimension) {
        this.dimension = dimension;
    }

    public boolean canDoLightning(Chunk chunk) {
        return true;
    }

    public boolean canDoRainSnowIce(Chunk chunk) {
        return true;
    }

    public boolean canSnowAt(BlockPos pos, boolean checkLight) {
        return false;
    }

    public float getSunBrightnessFactor(float partialTicks) {
        return 1.0F;
    }

    public float getStarBrightness(float partialTicks) {
        return 0.0F;
    }
}
