// Part of the Minecraft/Forge stand-in: a loot entry that yields an item.
package net.minecraft.world.storage.loot;

import java.util.Collection;
import java.util.Random;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.world.storage.loot.conditions.LootCondition;
import net.minecraft.world.storage.loot.functions.LootFunction;

public class LootEntryItem extends LootEntry {
    private final Item item;
    private final LootFunction[] functions;

    public LootEntryItem(Item item, int weight, int quality, LootFunction[] functions, LootCondition[] conditions, String entryName) {
        super(weight, quality, conditions, entryName);
        this.item = item;
        this.functions = functions;
    }

    /** One of the item (the mod's entries carry no functions to change it). */
    @Override
    public void func_186363_a(Collection<ItemStack> stacks, Random rand) {
        stacks.add(new ItemStack(item));
    }
}
