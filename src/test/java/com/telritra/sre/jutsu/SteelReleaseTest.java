package com.telritra.sre.jutsu;

import static com.telritra.sre.jutsu.KekkeiCasts.cast;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.telritra.sre.StartSession;

/** Steel 1-5: projectile, blade cluster and domain hurt a zombie; the armor is put on and the shield wall stands. */
public class SteelReleaseTest {

    @Test
    public void steelJutsuRun() {
        StartSession s = KekkeiCasts.shinobi("STEEL");
        assertTrue(cast(s, "steel_jutsu_1", 4, 40) < 20);
        cast(s, "steel_jutsu_2", -4, 60);
        cast(s, "steel_jutsu_3", -4, 40);
        assertTrue(s.run("entities").contains("sre:steel_shield_wall"));
        // The blades rain in a fan a little way ahead.
        assertTrue(cast(s, "steel_jutsu_4", 10, 60) < 20);
        assertTrue(cast(s, "steel_jutsu_5", 4, 150) < 20);
    }
}
