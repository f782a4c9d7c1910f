package com.telritra.sre.jutsu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.telritra.sre.StartSession;

/** Storm 4: four small panthers hunt the mob in view, then merge into the big panther, which goes on biting it. */
public class StormPantherTest {

    @Test
    public void packBitesThenMerges() {
        StartSession s = KekkeiCasts.shinobi("STORM");
        assertTrue(KekkeiCasts.cast(s, "storm_jutsu_4", 8, 40) < 20);
        String out = s.run("entities");
        assertEquals(out, 4, out.split("sre:storm_black_panther_small").length - 1);

        out = s.run("tick 40", "entities");
        assertTrue(out, !out.contains("panther_small") && out.contains("sre:storm_black_panther_big"));
        float health = ElementCasts.health(s, KekkeiCasts.zombie);
        s.run("tick 40");
        assertTrue(ElementCasts.health(s, KekkeiCasts.zombie) < health);
    }
}
