// Part of the Minecraft/Forge stand-in: the block states of a chunk being generated (16 x 256 x 16).
package net.minecraft.world.chunk;

import javax.annotation.Nullable;
import net.minecraft.block.state.IBlockState;

public class ChunkPrimer {
    private final IBlockState[] states = new IBlockState[65536];

    public void func_177855_a(int x, int y, int z, IBlockState state) {
        states[x << 12 | z << 8 | y] = state;
    }

    @Nullable
    IBlockState get(int x, int y, int z) {
        return states[x << 12 | z << 8 | y];
    }
}
