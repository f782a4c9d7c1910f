// Part of the Minecraft/Forge stand-in: a world's loot tables by name, each loaded once (empty: no vanilla data), firing LootTableLoadEvent.
package net.minecraft.world.storage.loot;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.LootTableLoadEvent;

public class LootTableManager {
    private final Map<ResourceLocation, LootTable> tables = new HashMap<>();

    public LootTable func_186521_a(ResourceLocation name) {
        LootTable table = tables.get(name);
        if (table == null) {
            table = new LootTable(new LootPool[0]);
            MinecraftForge.EVENT_BUS.post(new LootTableLoadEvent(name, table));
            tables.put(name, table);
        }
        return table;
    }
}
