// Part of the Minecraft/Forge stand-in: a loot condition that passes with a fixed chance.
package net.minecraft.world.storage.loot.conditions;

public class RandomChance implements LootCondition {
    private final float chance;

    public RandomChance(float chance) {
        this.chance = chance;
    }
}
