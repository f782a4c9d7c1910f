package com.telritra.sre.jutsu;

import static com.telritra.sre.jutsu.KekkeiCasts.cast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.telritra.sre.StartSession;

/**
 * Scorch 1-5: the orbiting spheres feed the rest: hover step needs three and keeps them, the grasp throws one at
 * the zombie ahead, the dry tornado spends two, the incinerating flash spends three and blows up.
 */
public class ScorchReleaseTest {

    @Test
    public void scorchJutsuRun() {
        StartSession s = KekkeiCasts.shinobi("SCORCH");
        // The spheres are cast twice.
        s.start.world.func_82736_K().func_82764_b("disableJutsuCooldowns", "true");
        // The zombies of casts without a target stand behind the caster.
        cast(s, "scorch_jutsu_1", -4, 20);
        // While hovering, the spheres bear the caster instead of orbiting.
        cast(s, "scorch_jutsu_3", -4, 220);
        assertTrue(cast(s, "scorch_jutsu_2", 4, 40) < 20);
        assertTrue(cast(s, "scorch_jutsu_4", 4, 60) < 20);
        cast(s, "scorch_jutsu_1", -4, 20);
        // The flash rises, merges, then blows up (about 100 ticks).
        assertEquals(0, cast(s, "scorch_jutsu_5", 4, 120), 0);
    }
}
