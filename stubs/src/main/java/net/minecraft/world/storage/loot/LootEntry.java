// Part of the Minecraft/Forge stand-in: a weighted, named entry of a loot pool.
package net.minecraft.world.storage.loot;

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
}
