// Part of the Minecraft/Forge stand-in: a 16x16 column of the world, with the blocks it was generated with and its biome bytes.
package net.minecraft.world.chunk;

import java.util.Arrays;
import javax.annotation.Nullable;
import net.minecraft.block.state.IBlockState;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class Chunk {
    private final World world;
    public final int field_76635_g;
    public final int field_76647_h;
    @Nullable
    private final ChunkPrimer primer;
    private final byte[] biomes = new byte[256];

    public Chunk(World world, int x, int z) {
        this(world, null, x, z);
    }

    public Chunk(World world, @Nullable ChunkPrimer primer, int x, int z) {
        this.world = world;
        this.primer = primer;
        this.field_76635_g = x;
        this.field_76647_h = z;
        Arrays.fill(biomes, (byte) -1);
    }

    public byte[] func_76605_m() {
        return biomes;
    }

    /** Light is not computed. */
    public void func_76603_b() {
    }

    /** Called once when the chunk is loaded: its generated blocks go into the world's block map. */
    public void placeInWorld() {
        if (primer == null) {
            return;
        }
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                for (int y = 0; y < 256; y++) {
                    IBlockState state = primer.get(x, y, z);
                    if (state != null) {
                        world.func_180501_a(new BlockPos(field_76635_g * 16 + x, y, field_76647_h * 16 + z), state, 2);
                    }
                }
            }
        }
    }
}
