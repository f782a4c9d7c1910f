/*
 * Loads vanilla chest loot tables from the session's world and checks that the mod's scroll pools,
 * named with the "sre:" prefix, were added to them. Each table gets pools matched to its own
 * location: the stronghold corridor carries three tiers, while the simple dungeon carries only its
 * own academic pool.
 */
package com.telritra.sre.items;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import com.telritra.sre.StartSession;

import net.minecraft.util.ResourceLocation;
import net.minecraft.world.storage.loot.LootTable;

/** Loading a vanilla chest loot table adds the intelligence scrolls' pools (LootTableLoadEvent); other tables get none. */
public class LootInjectionTest {

    @Test
    public void chestTablesGetTheScrollPools() {
        StartSession s = new StartSession();
        LootTable corridor = s.start.world.func_184146_ak().func_186521_a(new ResourceLocation("minecraft", "chests/stronghold_corridor"));
        // The pool name doubles as the assertion message, so a failure names the tier that is
        // missing.
        for (String pool : new String[] {"academic_scroll_pool_stronghold_corridor", "advanced_scholar_scroll_pool_stronghold_corridor_advanced",
                "master_sage_scroll_pool_stronghold_corridor_master"}) {
            assertNotNull(pool, corridor.getPool("sre:" + pool));
        }
        assertNotNull(s.start.world.func_184146_ak().func_186521_a(new ResourceLocation("minecraft", "chests/end_city_treasure"))
                .getPool("sre:master_sage_scroll_pool_end_city_master"));
        LootTable dungeon = s.start.world.func_184146_ak().func_186521_a(new ResourceLocation("minecraft", "chests/simple_dungeon"));
        assertNotNull(dungeon.getPool("sre:academic_scroll_pool_dungeon"));
        // Pools are per table, so the dungeon must not carry the corridor's pool.
        assertNull(dungeon.getPool("sre:academic_scroll_pool_stronghold_corridor"));
    }
}
