/*
 * Wind 1-4 are each cast at a fresh zombie from ElementCasts.zombie. Each must print its chat
 * name, leave the zombie at 16 health or less, and push its field_70161_v past 15. Rasengan then
 * hits twice: once before full charge and once after.
 */
package com.telritra.sre.jutsu;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.telritra.sre.StartSession;

/** Wind 1-4 hurl and hurt a zombie ahead; Rasengan, held to its full charge, kills one with the next hit. */
public class WindJutsuTest {

    @Test
    public void windJutsuHitTheMobAhead() {
        StartSession s = ElementCasts.shinobi("WIND");
        String[] names = {"Great Gust", "Vacuum Blade", "Vacuum Sphere", "Vacuum Wave"};
        for (int i = 1; i <= 4; i++) {
            String z = ElementCasts.zombie(s);
            String out = s.run("give wind_jutsu_" + i, "use", "tick 60");
            assertTrue(out, out.contains("[chat] Wind Release: " + names[i - 1]));
            assertTrue(i + "", ElementCasts.health(s, z) <= 16 && s.start.entity(z).field_70161_v > 15);
        }

        String z = ElementCasts.zombie(s);
        // At 30 ticks the charge is not full, so the hit leaves 19 or more health. After 35 more
        // ticks the same attack kills.
        String out = s.run("give wind_jutsu_5", "use", "tick 30", "attack " + z);
        assertTrue(out, ElementCasts.health(s, z) >= 19);
        out = s.run("tick 35", "attack " + z);
        assertTrue(out, out.contains("[chat] Rasengan") && ElementCasts.health(s, z) == 0);
    }
}
