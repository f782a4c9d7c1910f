package com.telritra.sre.jutsu;

import static com.telritra.sre.jutsu.KekkeiCasts.cast;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.telritra.sre.StartSession;

/** Job 46 (Lava 1-5): acid spit, lava crack, lava wave and lava burial hurt a zombie ahead; the volley throws its boulders. */
public class LavaReleaseTest {

    @Test
    public void lavaJutsuRun() {
        StartSession s = KekkeiCasts.shinobi("LAVA");
        assertTrue(cast(s, "lava_jutsu_1", 4, 80) < 20);
        assertTrue(cast(s, "lava_jutsu_2", 4, 80) < 20);
        // The boulders scatter at random around the aim point.
        cast(s, "lava_jutsu_3", 4, 25);
        assertTrue(s.run("entities").contains("sre:lava_boulder "));
        assertTrue(cast(s, "lava_jutsu_4", 4, 80) < 20);
        assertTrue(cast(s, "lava_jutsu_5", 4, 80) < 20);
    }
}
