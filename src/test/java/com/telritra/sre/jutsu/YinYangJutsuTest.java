/*
 * For each of Yin, Yang and Yin-Yang, the test adds the element to the lineage and shows tier 2
 * refused without mastery. It then sets mastery 40 and casts tiers 1-3 in turn. Each step is timed
 * to the tick: the chat line appears at 8t ticks, chakra drops by 10+5t, and the cooldown lasts
 * 20t ticks.
 */
package com.telritra.sre.jutsu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.telritra.sre.StartSession;
import com.telritra.sre.chakra.api.IChakra;
import com.telritra.sre.chakra.impl.ChakraProvider;
import com.telritra.sre.stats.Element;
import com.telritra.sre.stats.PlayerStatsProvider;

import net.minecraft.item.Item;

/** Yin, Yang and Yin-Yang 1-3 cast after their seals: chakra 10+5t, cooldown 20t, mastery progress; tier t needs (t-1)*20 mastery. */
public class YinYangJutsuTest {

    @Test
    public void everyTierCastsThenCoolsDownAndTiersNeedMastery() {
        StartSession s = new StartSession();
        s.run("/sre stats Player chakra 100", "/sre chakra set Player 500");
        IChakra chakra = s.start.player.getCapability(ChakraProvider.CHAKRA_CAP, null);
        String[] names = {"Yin", "Yang", "Yin-Yang"};
        Element[] elements = {Element.YIN, Element.YANG, Element.YIN_YANG};
        for (int f = 0; f < 3; f++) {
            // Lower-casing the enum name gives prefixes such as yin_yang_jutsu_, and the tier
            // number is appended.
            String id = elements[f].name().toLowerCase() + "_jutsu_";
            s.run("/sre lineage add Player element " + elements[f]);
            String out = s.run("give " + id + 2, "use");
            assertTrue(out, out.contains("You need 20 mastery of " + elements[f] + " to use this jutsu."));
            s.run("/sre mastery set Player " + elements[f] + " 40");
            for (int t = 1; t <= 3; t++) {
                int before = chakra.getChakra();
                // The output is checked at 8t-1 ticks and again one tick later. For tier 2 there
                // is no Release at tick 15 and the chat line comes at tick 16.
                out = s.run("give " + id + t, "use", "tick " + (8 * t - 1));
                assertFalse(out, out.contains("Release"));
                out = s.run("tick 1");
                assertTrue(out, out.contains(names[f] + " Release " + "I".repeat(t)));
                // Tier 3 costs 25 chakra, with a tolerance of 1 for passive regain during the
                // seals.
                assertEquals(10 + 5 * t, before - chakra.getChakra(), 1);
                Item item = s.start.player.func_184614_ca().func_77973_b();
                // Tier 1 is still cooling after 19 ticks and free at 20.
                s.run("tick " + (20 * t - 1));
                assertTrue(s.start.player.func_184811_cZ().func_185141_a(item));
                s.run("tick 1");
                assertFalse(s.start.player.func_184811_cZ().func_185141_a(item));
            }
            // tier 3 at mastery 40 (cap 60): 8 + 25/4 + 40/10 + 3 seals * 2 = 24 progress points
            assertEquals(24, s.start.player.getCapability(PlayerStatsProvider.STATS_CAP, null).getElementMasteryProgress(elements[f]));
        }
    }
}
