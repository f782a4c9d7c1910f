package com.telritra.sre.jutsu;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.telritra.sre.StartSession;

/** Fire 1-5 cast from the start at a zombie ahead: each hits it (the stream burns it too), the fifth kills it. */
public class FireJutsuTest {

    @Test
    public void fireJutsuHitTheMobAhead() {
        StartSession s = ElementCasts.shinobi("FIRE");
        String[] names = {"Fire Stream", "Fireball", "Flame Cone", "Great Fireball", "Great Fire Destruction"};
        for (int i = 1; i <= 5; i++) {
            String zombie = ElementCasts.zombie(s);
            String out = s.run("give fire_jutsu_" + i, "use", "tick 140");
            assertTrue(out, out.contains("[chat] Fire Release: " + names[i - 1]));
            // The stream's 8 damage alone leaves 12: the rest is its fire.
            assertTrue(i + ": " + ElementCasts.health(s, zombie), ElementCasts.health(s, zombie) <= (i == 5 ? 0 : 10));
        }
    }
}
