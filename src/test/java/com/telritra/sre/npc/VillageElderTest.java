/*
 * Villagers spawned near the player are turned into the village elder until one exists; while it
 * stands, and after it is gone, no other villager within 64 blocks is turned. A spawned elder's
 * quest runs as a sequence of stages. It asks first for writing items, then for a player-built
 * iron golem, then for 3 gold ingots, and pays with an info scroll and a taijutsu scroll. If the
 * inventory is full, these are dropped at the player.
 */
package com.telritra.sre.npc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.telritra.sre.StartSession;
import com.telritra.sre.core.ModItems;
import com.telritra.sre.entities.npc.EntityVillageElder;

import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.world.WorldServer;

/** A joining villager becomes the village elder (one per 64 blocks, even once gone); its quest takes items, a built golem and gold for scrolls. */
public class VillageElderTest {

    @Test
    public void villagerBecomesElderWhoseQuestEndsInScrolls() {
        StartSession s = new StartSession();
        WorldServer w = s.start.world;
        EntityPlayerMP p = s.start.player;
        // Up to 30 villagers are spawned at the same spot until one turns into the elder, so the
        // turn need not happen on the first spawn.
        for (int i = 0; i < 30 && w.func_175644_a(EntityVillageElder.class, e -> true).isEmpty(); i++) {
            s.run("spawn minecraft:villager 0 0 3");
        }
        EntityVillageElder elder = w.func_175644_a(EntityVillageElder.class, e -> true).get(0);
        // The elder stands where its villager was spawned, at z 3.5.
        assertEquals(3.5, elder.field_70161_v, 1e-6);
        // while the elder stands, and after it is gone (its spot is remembered), no villager is replaced
        for (int i = 0; i < 16; i++) {
            // Halfway through, at i == 8, the elder is removed, so eight villagers are spawned
            // while it stands and eight after.
            if (i == 8) {
                elder.func_70106_y();
                s.run("tick 1");
            }
            s.run("spawn minecraft:villager 0 0 " + (5 + i));
        }
        // Only the exact villager class is matched, so an elder would not be counted; all 16 must
        // stay plain villagers.
        assertEquals(16, w.func_175644_a(EntityVillager.class, e -> e.getClass() == EntityVillager.class && e.field_70161_v > 5).size());
        assertTrue(w.func_175644_a(EntityVillageElder.class, e -> true).isEmpty());

        String id = "interact " + s.run("spawn village_elder 0 0 2").replaceAll("(?s).* id (\\d+).*", "$1");
        String out = s.run(id, "tick 1");
        assertEquals(19, p.func_110143_aJ(), 1e-6);
        assertTrue(out, out.contains("Elder: Ah, a young one.") && !out.contains("ink sac"));
        // The item request comes only after the 100 ticks, not with the greeting.
        assertTrue(s.run("tick 100").contains("Bring me a feather, an ink sac and some paper."));
        p.field_71071_by.func_70441_a(new ItemStack(Items.field_151008_G));
        p.field_71071_by.func_70441_a(new ItemStack(Items.field_151100_aR, 1, 4));
        p.field_71071_by.func_70441_a(new ItemStack(Items.field_151121_aF));
        assertTrue(s.run(id).contains("ink sac")); // lapis is not an ink sac
        // The meta-0 dye is accepted, and the feather and the other items are taken.
        p.field_71071_by.func_70441_a(new ItemStack(Items.field_151100_aR, 1, 0));
        assertTrue(s.run(id).contains("Now build an iron golem"));
        assertFalse(p.field_71071_by.func_70431_c(new ItemStack(Items.field_151008_G)));

        // a golem that joins near the player counts only when a player built it
        s.run("spawn minecraft:villager_golem 0 0 4");
        assertTrue(s.run(id).contains("Now build an iron golem"));
        // The PlayerCreated tag marks this golem as player-built.
        s.run("spawn minecraft:villager_golem 0 0 4.5 {PlayerCreated:1b}");
        assertTrue(s.run(id).contains("The golem stands. Bring me 3 gold ingots"));
        s.run("give minecraft:gold_ingot 2");
        // Two ingots are not enough; the golem stage text is repeated.
        assertTrue(s.run(id).contains("The golem stands."));
        p.field_71071_by.func_70441_a(new ItemStack(Items.field_151043_k));
        assertTrue(s.run(id).contains("Well done. Take these scrolls."));
        assertTrue(p.field_71071_by.func_70431_c(new ItemStack(ModItems.INFO_SCROLL)));
        assertTrue(p.field_71071_by.func_70431_c(new ItemStack(ModItems.TAIJUTSU_SCROLL)));
        assertFalse(p.field_71071_by.func_70431_c(new ItemStack(Items.field_151043_k)));
        // Once the quest is complete, the elder prints no chat at all.
        assertFalse(s.run(id).contains("[chat]"));

        // at stage 3 with a full inventory the scrolls are dropped at the player, not lost
        p.getEntityData().func_74757_a("elderQuestComplete", false);
        // Stage 3 is set directly, skipping the golem, and the gold that fills the inventory below
        // also covers the 3-ingot demand.
        p.getEntityData().func_74768_a("elderQuestStage", 3);
        // Stacks of 64 ingots are added until no empty slot is left.
        while (p.field_71071_by.func_70447_i() >= 0) {
            p.field_71071_by.func_70441_a(new ItemStack(Items.field_151043_k, 64));
        }
        assertTrue(s.run(id).contains("Well done. Take these scrolls."));
        // Both scrolls lie on the ground as two item entities.
        assertEquals(2, w.func_175644_a(EntityItem.class, e -> e.func_92059_d().func_77973_b() == ModItems.INFO_SCROLL
                || e.func_92059_d().func_77973_b() == ModItems.TAIJUTSU_SCROLL).size());
    }
}
