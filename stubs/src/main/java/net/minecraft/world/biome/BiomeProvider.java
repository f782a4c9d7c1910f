// Part of the Minecraft/Forge stand-in: says which biome lies at a position.
package net.minecraft.world.biome;

import net.minecraft.util.math.BlockPos;

public abstract class BiomeProvider {
    public abstract Biome func_180631_a(BlockPos pos);
}
