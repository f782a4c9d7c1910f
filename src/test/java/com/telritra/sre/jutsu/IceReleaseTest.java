package com.telritra.sre.jutsu;

import static com.telritra.sre.jutsu.KekkeiCasts.cast;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.telritra.sre.StartSession;

/** Ice 1-5: the charged spikes hit, the petals and the mirrors hurt, the prison holds the zombie, the wall rises. */
public class IceReleaseTest {

    @Test
    public void iceJutsuRun() {
        StartSession s = KekkeiCasts.shinobi("ICE");
        // Held to full charge (60 ticks), then the seals.
        assertTrue(cast(s, "ice_jutsu_1", 4, 90) < 20);
        assertTrue(cast(s, "ice_jutsu_4", 4, 60) < 20);
        assertTrue(cast(s, "ice_jutsu_5", 4, 100) < 20);
        cast(s, "ice_jutsu_2", 4, 40);
        assertTrue(s.run("entities").contains("sre:ice_prison"));
        cast(s, "ice_jutsu_3", 4, 20);
        assertTrue(s.run("entities").contains("sre:ice_crystal_wall"));
    }
}
