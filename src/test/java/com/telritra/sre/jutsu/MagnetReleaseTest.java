package com.telritra.sre.jutsu;

import static com.telritra.sre.jutsu.KekkeiCasts.cast;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.telritra.sre.StartSession;

/** Magnet 1-5: wave and drizzle hurt, the wall stands, a second use sends the combined weapon off, the universe crushes. */
public class MagnetReleaseTest {

    @Test
    public void magnetJutsuRun() {
        StartSession s = KekkeiCasts.shinobi("MAGNET");
        assertTrue(cast(s, "magnet_jutsu_1", 4, 60) < 20);
        cast(s, "magnet_jutsu_2", 4, 40);
        assertTrue(s.run("entities").contains("sre:iron_sand_wall"));
        assertTrue(cast(s, "magnet_jutsu_3", 4, 60) < 20);
        // The second use sends the weapon; the cast's own cooldown would refuse that use, so cooldowns are off here.
        s.start.world.func_82736_K().func_82764_b("disableJutsuCooldowns", "true");
        cast(s, "magnet_jutsu_4", 4, 40);
        assertTrue(s.run("entities").contains("sre:iron_sand_combined_weapon"));
        // Sent at the aim point, it strikes and fades long before its 400 hovering ticks are up.
        s.run("use", "tick 60");
        assertFalse(s.run("entities").contains("sre:iron_sand_combined_weapon"));
        assertTrue(cast(s, "magnet_jutsu_5", 4, 100) < 20);
    }
}
