package com.telritra.sre.jutsu;

import static com.telritra.sre.jutsu.KekkeiCasts.cast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.telritra.sre.StartSession;

/** Dust 1-5: the prism hurts on touch, the cage collapses on a second use, spear, dismantling and pillar kill. */
public class DustReleaseTest {

    @Test
    public void dustJutsuRun() {
        StartSession s = KekkeiCasts.shinobi("DUST");
        // First, on whole ground: the later blasts dig pits. The prism pushes its zombie back past the later targets.
        assertTrue(cast(s, "dust_jutsu_1", 2, 40) < 20);
        // The prism wipes out jutsu entities it touches, so it must be gone (100 ticks) before the cage.
        s.run("tick 60");
        // A second use collapses the cage; the cast's own cooldown would refuse that use, so cooldowns are off here.
        s.start.world.func_82736_K().func_82764_b("disableJutsuCooldowns", "true");
        assertEquals(20, cast(s, "dust_jutsu_4", 3, 60), 0);
        s.run("use", "tick 20");
        assertEquals(0, ElementCasts.health(s, KekkeiCasts.zombie), 0);
        assertEquals(0, cast(s, "dust_jutsu_2", 3, 60), 0);
        assertEquals(0, cast(s, "dust_jutsu_5", 3, 160), 0);
        // Beyond the pit the dismantling left.
        assertEquals(0, cast(s, "dust_jutsu_3", 7, 60), 0);
    }
}
