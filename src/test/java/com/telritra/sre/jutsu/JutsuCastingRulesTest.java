package com.telritra.sre.jutsu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.UUID;

import org.junit.BeforeClass;
import org.junit.Test;

import com.telritra.sre.StartSession;
import com.telritra.sre.chakra.impl.ChakraProvider;
import com.telritra.sre.stats.Element;
import com.telritra.sre.stats.PlayerStatsProvider;

import net.minecraft.item.Item;

/** The casting rules every jutsu shares (ItemJutsu), through fire_jutsu_1 (20 chakra, 3 seals, cooldown 60) and
 * fire_jutsu_2 (mastery 20). */
public class JutsuCastingRulesTest {

    private static StartSession s;

    @BeforeClass
    public static void start() {
        s = new StartSession();
    }

    @Test
    public void refusals() {
        s.run("/sre lineage remove Player element FIRE", "/sre mastery set Player fire 0", "/sre chakra set Player 0");
        String out = s.run("give fire_jutsu_2", "use");
        assertTrue(out, out.contains("use: FAIL") && out.contains("You need the FIRE nature"));
        assertEquals("Player", s.start.player.func_184614_ca().func_77978_p().func_74779_i("OwnerName"));
        out = s.run("/sre lineage add Player element FIRE", "use");
        assertTrue(out, out.contains("use: FAIL") && out.contains("You need 20 mastery of FIRE"));
        // Not enough chakra still swings the arm: SUCCESS, but no cast and no seals.
        out = s.run("/sre mastery set Player fire 20", "use", "tick 60");
        assertTrue(out, out.contains("use: SUCCESS\n[chat] Not enough chakra!") && !out.contains("Fireball"));

        s.start.player.func_184614_ca().func_77978_p().func_186854_a("OwnerUUID", UUID.randomUUID());
        out = s.run("/sre chakra set Player 25", "use");
        assertTrue(out, out.contains("use: FAIL") && out.contains("Owner: Player"));
    }

    @Test
    public void sealsCostMasteryAndCooldown() {
        s.run("/sre lineage add Player element FIRE", "/sre mastery set Player fire 0", "/sre stats Player chakra 200",
                "/sre stats Player ninjutsu 100", "/sre chakra set Player 1000", "tick 201");
        Item jutsu = Item.func_111206_d("sre:fire_jutsu_1");
        // 100 ninjutsu: seals every round(8 * 0.9) = 7 ticks, so the third seal ends at tick 21; a second cast meanwhile is refused.
        String out = s.run("give fire_jutsu_1", "use", "use", "tick 20");
        assertTrue(out, out.contains("use: SUCCESS\nuse: FAIL") && !out.contains("Fire Stream"));
        assertEquals(1000, chakra());
        out = s.run("tick 1");
        assertTrue(out, out.contains("[chat] Fire Release: Fire Stream"));
        // Cost round(20 * 0.92) = 18; progress 8 + 20 / 4 + 3 * 2 = 19 points.
        assertEquals(982, chakra());
        assertEquals(19, progress());
        assertTrue(s.start.player.func_184811_cZ().func_185141_a(jutsu));
        s.run("tick 60");
        assertFalse(s.start.player.func_184811_cZ().func_185141_a(jutsu));

        // Again within 200 ticks: 60% of 19 = 11; after a pause of more than 200 ticks: 19 again.
        s.run("use", "tick 21");
        assertEquals(30, progress());
        s.run("tick 201", "use", "tick 21");
        assertEquals(49, progress());

        // The game rule switches the cooldown off; at the jutsu's mastery cap (its requirement + 20) progress is dropped.
        s.start.world.func_82736_K().func_82764_b("disableJutsuCooldowns", "true");
        s.run("tick 60", "/sre mastery set Player fire 20", "use", "tick 21");
        assertFalse(s.start.player.func_184811_cZ().func_185141_a(jutsu));
        assertEquals(0, progress());
    }

    private static int chakra() {
        return s.start.player.getCapability(ChakraProvider.CHAKRA_CAP, null).getChakra();
    }

    private static int progress() {
        return s.start.player.getCapability(PlayerStatsProvider.STATS_CAP, null).getElementMasteryProgress(Element.FIRE);
    }
}
