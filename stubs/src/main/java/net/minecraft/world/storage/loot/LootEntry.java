// Part of the Minecraft/Forge stand-in: a weighted, named entry of a loot pool.
package net.minecraft.world.storage.loot;

import java.util.Collection;
import java.util.Random;
import net.minecraft.item.ItemStack;
import net.minecraft.world.storage.loot.conditions.LootCondition;

public abstract class LootEntry {
    private final int weight;
    private final int quality;
    private final LootCondition[] conditions;
    private final String entryName;

    protected LootEntry(int weight, int quality, LootCondition[] conditions, String entryName) {
        this.weight = weight;
        this.quality = quality;
        this.conditions = conditions;
        this.entryName = entryName;
    }

    /** getEffectiveWeight, with no luck: the weight. */
    public int func_186361_a(float luck) {
        return Math.max(0, (int) Math.floor(weight + quality * luck));
    }

    /** Whether all of the entry's conditions pass. */
    boolean passes(Random rand) {
        for (LootCondition condition : conditions) {
            if (!condition.func_186618_a(rand)) {
                return false;
            }
        }
        return true;
    }

    /** addLoot: adds what this entry yields to the stacks. */
    public abstract void func_186363_a(Collection<ItemStack> stacks, Random rand);
}
