// Part of the Minecraft/Forge stand-in: a condition on a loot pool or entry.
package net.minecraft.world.storage.loot.conditions;

import java.util.Random;

public interface LootCondition {
    /** testCondition: whether this roll passes. */
    boolean func_186618_a(Random rand);
}
