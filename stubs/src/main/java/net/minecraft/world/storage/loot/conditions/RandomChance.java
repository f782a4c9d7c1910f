// Part of the Minecraft/Forge stand-in: a loot condition that passes with a fixed chance.
package net.minecraft.world.storage.loot.conditions;

import java.util.Random;

public class RandomChance implements LootCondition {
    private final float chance;

    public RandomChance(float chance) {
        this.chance = chance;
    }

    @Override
    public boolean func_186618_a(Random rand) {
        return rand.nextFloat() < chance;
    }
}
