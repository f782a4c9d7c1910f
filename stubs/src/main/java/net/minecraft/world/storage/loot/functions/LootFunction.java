// Part of the Minecraft/Forge stand-in: a function applied to a loot stack.
package net.minecraft.world.storage.loot.functions;

import net.minecraft.world.storage.loot.conditions.LootCondition;

public abstract class LootFunction {
    private final LootCondition[] conditions;

    protected LootFunction(LootCondition[] conditions) {
        this.conditions = conditions;
    }
}
