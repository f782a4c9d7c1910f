// Part of the Minecraft/Forge stand-in: a condition on a loot pool or entry.
package net.minecraft.world.storage.loot.conditions;

public interface LootCondition {
}
