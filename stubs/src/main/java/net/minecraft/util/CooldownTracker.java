// Part of the Minecraft/Forge stand-in: a player's per-item use cooldowns, counted in ticks.
package net.minecraft.util;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.item.Item;

public class CooldownTracker {
    private final Map<Item, Integer> endTicks = new HashMap<>();
    private int ticks;

    public boolean func_185141_a(Item item) {
        return endTicks.getOrDefault(item, 0) > ticks;
    }

    public void func_185145_a(Item item, int ticksIn) {
        endTicks.put(item, ticks + ticksIn);
    }

    public void func_185144_a() {
        ++ticks;
        endTicks.values().removeIf(end -> end <= ticks);
    }
}
