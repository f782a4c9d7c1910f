/*
 * Adds one extra loot pool to each matching chest loot table as it loads, so that one of three
 * scroll items can appear. The load handler offers every scroll-and-table pairing to injectScroll,
 * which skips any table whose name differs from the target. A table named in several pairings gets
 * several independent pools, each with its own chance. Entry and pool names are built from the
 * scroll's registry name plus a suffix, which keeps them distinct within one table.
 */
package com.telritra.sre.events;

import com.telritra.sre.core.ModItems;

import net.minecraft.item.Item;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.storage.loot.LootEntry;
import net.minecraft.world.storage.loot.LootEntryItem;
import net.minecraft.world.storage.loot.LootPool;
import net.minecraft.world.storage.loot.RandomValueRange;
import net.minecraft.world.storage.loot.conditions.LootCondition;
import net.minecraft.world.storage.loot.conditions.RandomChance;
import net.minecraft.world.storage.loot.functions.LootFunction;
import net.minecraftforge.event.LootTableLoadEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

/**
 * Injects scrolls into vanilla loot tables matched by loot table name.
 */
public class LootTableInjectionHandler {

    /**
     * Each constant names a chest loot table under the minecraft namespace, and is compared with
     * the loaded table's name.
     */
    private static final ResourceLocation BONUS_CHEST = new ResourceLocation("minecraft", "chests/spawn_bonus_chest");
    private static final ResourceLocation VILLAGE_BLACKSMITH = new ResourceLocation("minecraft",
            "chests/village_blacksmith");
    private static final ResourceLocation DUNGEON = new ResourceLocation("minecraft", "chests/simple_dungeon");
    private static final ResourceLocation MINESHAFT = new ResourceLocation("minecraft", "chests/abandoned_mineshaft");
    private static final ResourceLocation IGLOO = new ResourceLocation("minecraft", "chests/igloo_chest");
    private static final ResourceLocation STRONGHOLD_CORRIDOR = new ResourceLocation("minecraft",
            "chests/stronghold_corridor");
    private static final ResourceLocation WOODLAND_MANSION = new ResourceLocation("minecraft",
            "chests/woodland_mansion");
    private static final ResourceLocation STRONGHOLD_LIBRARY = new ResourceLocation("minecraft",
            "chests/stronghold_library");
    private static final ResourceLocation STRONGHOLD_PORTAL = new ResourceLocation("minecraft",
            "chests/stronghold_crossing");
    private static final ResourceLocation NETHER_BRIDGE = new ResourceLocation("minecraft", "chests/nether_bridge");
    private static final ResourceLocation DESERT_PYRAMID = new ResourceLocation("minecraft", "chests/desert_pyramid");
    private static final ResourceLocation JUNGLE_TEMPLE = new ResourceLocation("minecraft", "chests/jungle_temple");
    private static final ResourceLocation END_CITY = new ResourceLocation("minecraft", "chests/end_city_treasure");

    /**
     * Runs once for every loot table load, and offers each of the pairings below to it. All but at
     * most a few return at once on the name check.
     */
    @SubscribeEvent
    public void onLootTableLoad(LootTableLoadEvent event) {
        // The float is the pool's roll chance. For example, 0.2 gives a 20% chance that a bonus
        // chest holds one scroll.
        injectScroll(event, ModItems.ACADEMIC_SCROLL, BONUS_CHEST, 0.2F, "bonus_chest");
        injectScroll(event, ModItems.ACADEMIC_SCROLL, VILLAGE_BLACKSMITH, 0.15F, "village_blacksmith");
        injectScroll(event, ModItems.ACADEMIC_SCROLL, DUNGEON, 0.15F, "dungeon");
        injectScroll(event, ModItems.ACADEMIC_SCROLL, MINESHAFT, 0.12F, "mineshaft");
        injectScroll(event, ModItems.ACADEMIC_SCROLL, IGLOO, 0.15F, "igloo");
        injectScroll(event, ModItems.ACADEMIC_SCROLL, STRONGHOLD_CORRIDOR, 0.1F, "stronghold_corridor");
        injectScroll(event, ModItems.ACADEMIC_SCROLL, WOODLAND_MANSION, 0.1F, "woodland_mansion");

        // Suffixes differ from the earlier calls for the same table, such as "mineshaft_advanced",
        // so pool names never clash when one table gets several scrolls.
        injectScroll(event, ModItems.ADVANCED_SCHOLAR_SCROLL, DESERT_PYRAMID, 0.125F, "desert_pyramid");
        injectScroll(event, ModItems.ADVANCED_SCHOLAR_SCROLL, JUNGLE_TEMPLE, 0.15F, "jungle_temple");
        injectScroll(event, ModItems.ADVANCED_SCHOLAR_SCROLL, MINESHAFT, 0.05F, "mineshaft_advanced");
        injectScroll(event, ModItems.ADVANCED_SCHOLAR_SCROLL, STRONGHOLD_LIBRARY, 0.2F, "stronghold_library");
        injectScroll(event, ModItems.ADVANCED_SCHOLAR_SCROLL, STRONGHOLD_CORRIDOR, 0.075F,
                "stronghold_corridor_advanced");
        injectScroll(event, ModItems.ADVANCED_SCHOLAR_SCROLL, WOODLAND_MANSION, 0.1F, "woodland_mansion_advanced");
        injectScroll(event, ModItems.ADVANCED_SCHOLAR_SCROLL, NETHER_BRIDGE, 0.075F, "nether_bridge");

        // The stronghold corridor table ends up with three pools: 0.1, 0.075 and 0.01. Each is
        // rolled on its own, so one chest can hold more than one scroll type.
        injectScroll(event, ModItems.MASTER_SAGE_SCROLL, STRONGHOLD_LIBRARY, 0.015F, "stronghold_library_master");
        injectScroll(event, ModItems.MASTER_SAGE_SCROLL, STRONGHOLD_PORTAL, 0.025F, "stronghold_portal_master");
        injectScroll(event, ModItems.MASTER_SAGE_SCROLL, STRONGHOLD_CORRIDOR, 0.01F, "stronghold_corridor_master");
        injectScroll(event, ModItems.MASTER_SAGE_SCROLL, END_CITY, 0.05F, "end_city_master");
        injectScroll(event, ModItems.MASTER_SAGE_SCROLL, DESERT_PYRAMID, 0.01F, "desert_pyramid_master");
        injectScroll(event, ModItems.MASTER_SAGE_SCROLL, JUNGLE_TEMPLE, 0.015F, "jungle_temple_master");
        injectScroll(event, ModItems.MASTER_SAGE_SCROLL, WOODLAND_MANSION, 0.015F, "woodland_mansion_master");
    }

    /**
     * Builds a single-entry pool that is gated by a RandomChance condition and appends it to the
     * loading table. Only the table whose name equals target is changed.
     */
    private void injectScroll(LootTableLoadEvent event, Item scroll, ResourceLocation target, float chance,
            String suffix) {
        // ResourceLocation equality compares namespace and path, so only the exact table matches.
        if (!event.getName().equals(target))
            return;
        // Weight 1 and quality 0 with no functions or conditions. Because it is the pool's only
        // entry, it is always picked when the pool rolls, and it yields one item.
        LootEntry entry = new LootEntryItem(scroll, 1, 0, new LootFunction[0], new LootCondition[0],
                "sre:" + scroll.getRegistryName().func_110623_a() + "_" + suffix);
        // One roll and zero bonus rolls. The pool-level RandomChance decides whether that roll
        // happens at all, so the pool gives either nothing or one scroll.
        LootPool pool = new LootPool(new LootEntry[] { entry }, new LootCondition[] { new RandomChance(chance) },
                new RandomValueRange(1), new RandomValueRange(0),
                "sre:" + scroll.getRegistryName().func_110623_a() + "_pool_" + suffix);
        // Forge's addPool rejects a pool name the table already holds. The suffix-based names keep
        // each added pool unique.
        event.getTable().addPool(pool);
    }
}
