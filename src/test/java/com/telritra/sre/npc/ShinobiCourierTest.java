/*
 * The test waits for a courier to turn up on its own, then checks how far from the player it
 * stands, its talk sequence and scroll hand-out, its departure tick, and the exp from killing a
 * freshly spawned one.
 */
package com.telritra.sre.npc;

import static com.telritra.sre.npc.Npc.has;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import com.telritra.sre.StartSession;
import com.telritra.sre.core.ModItems;
import com.telritra.sre.entities.npc.EntityShinobiCourier;
import com.telritra.sre.stats.PlayerStatsProvider;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.world.WorldServer;

/** A shinobi courier turns up 16-24 blocks from a player now and then, greets, tells how many D-rank mission scrolls it has, hands them out one a talk, and leaves after 6000 ticks; a kill gives 1 exp. */
public class ShinobiCourierTest {

    @Test
    public void courierComesGivesMissionScrollsAndLeaves() {
        StartSession s = new StartSession();
        EntityPlayerMP p = s.start.player;
        WorldServer w = s.start.world;
        // With a fixed seed the natural arrival, and the scroll count read from chat, repeat from
        // run to run.
        w.field_73012_v.setSeed(1);
        List<EntityShinobiCourier> found = w.func_175644_a(EntityShinobiCourier.class, e -> true);
        // It waits up to 500 × 100 = 50000 ticks; if none came, found.get(0) fails the test.
        for (int i = 0; i < 500 && found.isEmpty(); i++) {
            s.run("tick 100");
            found = w.func_175644_a(EntityShinobiCourier.class, e -> true);
        }
        EntityShinobiCourier courier = found.get(0);
        double d = Math.hypot(courier.field_70165_t - p.field_70165_t, courier.field_70161_v - p.field_70161_v);
        // The distance is measured flat in x and z, with some margin around the 16-24 block range.
        assertTrue(d + "", d > 15 && d < 26);
        assertEquals(64, courier.field_70163_u, 0);

        String id = "interact " + courier.func_145782_y();
        has(s.run(id), "Greetings, shinobi.", "I carry mission scrolls from the village.", "Talk to me again to see what I have.");
        String out = s.run(id);
        // The count is parsed from a single digit in the chat line, and must lie between 1 and 5.
        int n = Integer.parseInt(out.replaceAll("(?s).*I have (\\d) mission scrolls left.*", "$1"));
        assertTrue(n >= 1 && n <= 5);
        for (int i = 0; i < n; i++) {
            has(s.run(id), "Here is a mission scroll for you.");
        }
        // Exactly n scrolls reached the inventory, one per talk.
        assertEquals(n, p.field_71071_by.func_174925_a(ModItems.D_RANK_MISSION_SCROLL, -1, 0, null));
        has(s.run(id), "I have no scrolls left. Come back later.");

        // Ticking 5999 minus the courier's age leaves it one tick short of 6000, so the next tick
        // must remove it.
        s.run("tick " + (5999 - courier.field_70173_aa));
        assertFalse(courier.field_70128_L);
        s.run("tick 1");
        assertTrue(courier.field_70128_L);

        s.run("/sre stats Player level 100", "give minecraft:iron_sword");
        Npc.kill(s, List.of(s.start.entity(Npc.spawn(s, "shinobi_courier 0 0 2"))));
        assertEquals(1, PlayerStatsProvider.get(p).getExp());
    }
}
