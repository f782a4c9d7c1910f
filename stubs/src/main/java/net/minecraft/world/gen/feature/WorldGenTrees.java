// Part of the Minecraft/Forge stand-in: grows a small oak (log trunk, leaf crown) on dirt or grass where there is room.
package net.minecraft.world.gen.feature;

import java.util.Random;
import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.init.Blocks;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class WorldGenTrees {
    private final boolean notify;

    public WorldGenTrees(boolean notify) {
        this.notify = notify;
    }

    public boolean func_180709_b(World world, Random rand, BlockPos pos) {
        int height = 4 + rand.nextInt(3);
        if (pos.func_177956_o() < 1 || pos.func_177956_o() + height + 1 > 256) {
            return false;
        }
        Block soil = world.func_180495_p(pos.func_177977_b()).func_177230_c();
        if (soil != Blocks.field_150349_c && soil != Blocks.field_150346_d && soil != Blocks.field_150458_ak) {
            return false;
        }
        // Here the room check uses radius 0, then 1 from height-2, and takes only air or leaves;
        // vanilla uses radius 1, with 0 at the base and 2 for the top three levels.
        for (int y = 0; y <= height + 1; y++) {
            int r = y < height - 2 ? 0 : 1;
            for (int dx = -r; dx <= r; dx++) {
                for (int dz = -r; dz <= r; dz++) {
                    Material material = world.func_180495_p(pos.func_177982_a(dx, y, dz)).func_185904_a();
                    if (material != Material.field_151579_a && material != Material.field_151584_j) {
                        return false;
                    }
                }
            }
        }
        int flags = notify ? 3 : 2;
        world.func_180501_a(pos.func_177977_b(), Blocks.field_150346_d.func_176223_P(), flags);
        for (int y = height - 3; y <= height; y++) {
            int r = y >= height - 1 ? 1 : 2;
            for (int dx = -r; dx <= r; dx++) {
                for (int dz = -r; dz <= r; dz++) {
                    boolean corner = Math.abs(dx) == r && Math.abs(dz) == r;
                    BlockPos leaf = pos.func_177982_a(dx, y, dz);
                    if ((!corner || (rand.nextInt(2) != 0 && y < height)) && world.func_175623_d(leaf)) {
                        world.func_180501_a(leaf, Blocks.field_150362_t.func_176223_P(), flags);
                    }
                }
            }
        }
        for (int y = 0; y < height; y++) {
            world.func_180501_a(pos.func_177981_b(y), Blocks.field_150364_r.func_176223_P(), flags);
        }
        return true;
    }
}
