package com.telritra.sre.jutsu;

import static com.telritra.sre.jutsu.KekkeiCasts.cast;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.telritra.sre.StartSession;

/**
 * Job 46 (Scorch 1-5): the orbiting spheres feed the rest: hover step needs three and keeps them, the incinerating flash
 * spends three, the grasp throws one at the zombie ahead, the dry tornado spends two.
 */
public class ScorchReleaseTest {

    @Test
    public void scorchJutsuRun() {
        StartSession s = KekkeiCasts.shinobi("SCORCH");
        // The spheres are cast twice.
        s.start.world.func_82736_K().func_82764_b("disableJutsuCooldowns", "true");
        String out = s.run("give scorch_jutsu_2", "use");
        assertTrue(out, out.contains("use: FAIL"));
        cast(s, "scorch_jutsu_1", 4, 20);
        cast(s, "scorch_jutsu_3", 4, 20);
        assertTrue(cast(s, "scorch_jutsu_5", 4, 60) < 20);
        cast(s, "scorch_jutsu_1", 4, 20);
        assertTrue(cast(s, "scorch_jutsu_2", 4, 40) < 20);
        assertTrue(cast(s, "scorch_jutsu_4", 4, 60) < 20);
    }
}
