package com.telritra.sre.jutsu;

import static com.telritra.sre.jutsu.KekkeiCasts.cast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.telritra.sre.StartSession;

/** Boil 1-5: mist, jet fist (on the next hit), steam dash, burst and sphere hell each hurt a zombie ahead. */
public class BoilReleaseTest {

    @Test
    public void boilJutsuHitTheMobAhead() {
        StartSession s = KekkeiCasts.shinobi("BOIL");
        assertTrue(cast(s, "boil_jutsu_1", 4, 60) < 20);
        assertEquals(20, cast(s, "boil_jutsu_2", 2, 30), 0);
        s.run("attack " + KekkeiCasts.zombie);
        assertTrue(ElementCasts.health(s, KekkeiCasts.zombie) < 19);
        assertEquals(0, cast(s, "boil_jutsu_3", 4, 30), 0);
        assertEquals(12.5, s.start.player.field_70161_v, 0.01);
        assertEquals(0, cast(s, "boil_jutsu_4", 4, 40), 0);
        assertTrue(cast(s, "boil_jutsu_5", 4, 60) < 20);
    }
}
