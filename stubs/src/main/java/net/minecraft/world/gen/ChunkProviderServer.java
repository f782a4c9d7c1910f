// Part of the Minecraft/Forge stand-in: a world's chunks; a new chunk comes from the dimension's generator and its blocks go into the world.
package net.minecraft.world.gen;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.entity.EnumCreatureType;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.chunk.Chunk;

public class ChunkProviderServer {
    private final World world;
    @Nullable
    private final IChunkGenerator generator;
    private final Map<Long, Chunk> loaded = new HashMap<>();

    public ChunkProviderServer(World world, @Nullable IChunkGenerator generator) {
        this.world = world;
        this.generator = generator;
    }

    /** The chunk if it is loaded (nothing is kept on disk), else null. */
    @Nullable
    public Chunk func_186028_c(int x, int z) {
        return loaded.get(key(x, z));
    }

    /** The loaded chunk, or a newly generated one whose blocks are placed into the world. */
    public Chunk func_186025_d(int x, int z) {
        Chunk chunk = loaded.get(key(x, z));
        if (chunk == null) {
            chunk = generator != null ? generator.func_185932_a(x, z) : new Chunk(world, x, z);
            loaded.put(key(x, z), chunk);
            chunk.placeInWorld();
            if (generator != null) {
                generator.func_185931_b(x, z);
            }
        }
        return chunk;
    }

    /** What may spawn naturally there: the generator's list, else the biome's. */
    public List<Biome.SpawnListEntry> possibleCreatures(EnumCreatureType type, BlockPos pos) {
        return generator != null ? generator.func_177458_a(type, pos) : world.func_180494_b(pos).func_76747_a(type);
    }

    private static long key(int x, int z) {
        return (long) x << 32 | (z & 0xFFFFFFFFL);
    }
}
