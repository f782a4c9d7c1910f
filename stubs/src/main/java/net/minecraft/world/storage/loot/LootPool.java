// Part of the Minecraft/Forge stand-in: a named loot pool (entries, conditions, rolls).
package net.minecraft.world.storage.loot;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Random;
import net.minecraft.item.ItemStack;
import net.minecraft.world.storage.loot.conditions.LootCondition;

public class LootPool {
    private final List<LootEntry> entries;
    private final List<LootCondition> conditions;
    private final RandomValueRange rolls;
    private final RandomValueRange bonusRolls;
    private final String name;

    public LootPool(LootEntry[] entries, LootCondition[] conditions, RandomValueRange rolls, RandomValueRange bonusRolls, String name) {
        this.entries = new ArrayList<>(Arrays.asList(entries));
        this.conditions = new ArrayList<>(Arrays.asList(conditions));
        this.rolls = rolls;
        this.bonusRolls = bonusRolls;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** generateLoot: when the pool's conditions pass, its rolls (no luck, so no bonus rolls) each draw one entry by weight. */
    public void func_186449_b(Collection<ItemStack> stacks, Random rand) {
        for (LootCondition condition : conditions) {
            if (!condition.func_186618_a(rand)) {
                return;
            }
        }
        for (int roll = rolls.func_186511_a(rand); roll > 0; roll--) {
            List<LootEntry> open = new ArrayList<>();
            int total = 0;
            for (LootEntry entry : entries) {
                if (entry.passes(rand) && entry.func_186361_a(0) > 0) {
                    open.add(entry);
                    total += entry.func_186361_a(0);
                }
            }
            // A roll with no open entry ends every later roll here too; vanilla only skips that
            // roll, so later rolls whose entry conditions pass can still yield loot.
            if (total == 0) {
                return;
            }
            int pick = rand.nextInt(total);
            for (LootEntry entry : open) {
                pick -= entry.func_186361_a(0);
                if (pick < 0) {
                    entry.func_186363_a(stacks, rand);
                    break;
                }
            }
        }
    }
}
