package com.telritra.sre.jutsu;

import static com.telritra.sre.jutsu.KekkeiCasts.cast;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.telritra.sre.StartSession;

/** Storm 1-3, 5: the cloud's aura, the thunder net, the laser circus and the impulse charge each hurt a zombie. */
public class StormReleaseTest {

    @Test
    public void stormJutsuRun() {
        StartSession s = KekkeiCasts.shinobi("STORM");
        // The cloud pulses around the caster.
        assertTrue(cast(s, "storm_jutsu_1", 2, 60) < 20);
        assertTrue(cast(s, "storm_jutsu_2", 4, 60) < 20);
        // Held to full charge (60 ticks), then the seals.
        assertTrue(cast(s, "storm_jutsu_3", 4, 120) < 20);
        assertTrue(cast(s, "storm_jutsu_5", 4, 100) < 20);
    }
}
