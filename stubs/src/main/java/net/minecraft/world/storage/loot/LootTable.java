// Part of the Minecraft/Forge stand-in: a loot table, a list of named pools (Forge's addPool/getPool).
package net.minecraft.world.storage.loot;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import javax.annotation.Nullable;
import net.minecraft.item.ItemStack;

public class LootTable {
    private final List<LootPool> pools;

    public LootTable(LootPool[] pools) {
        this.pools = new ArrayList<>(Arrays.asList(pools));
    }

    /** Adds the pool; a second pool with the same name is refused, as Forge does. */
    public void addPool(LootPool pool) {
        if (getPool(pool.getName()) != null) {
            throw new RuntimeException("Attempted to add a duplicate pool to loot table: " + pool.getName());
        }
        pools.add(pool);
    }

    @Nullable
    public LootPool getPool(String name) {
        for (LootPool pool : pools) {
            if (name.equals(pool.getName())) {
                return pool;
            }
        }
        return null;
    }

    /** generateLootForPools: each pool rolled once, in order. */
    public List<ItemStack> func_186462_a(Random rand) {
        List<ItemStack> stacks = new ArrayList<>();
        for (LootPool pool : pools) {
            pool.func_186449_b(stacks, rand);
        }
        return stacks;
    }
}
