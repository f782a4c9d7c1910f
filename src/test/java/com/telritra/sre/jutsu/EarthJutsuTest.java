package com.telritra.sre.jutsu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.telritra.sre.StartSession;

import net.minecraft.init.Blocks;
import net.minecraft.util.math.BlockPos;

/** Earth 1-5 from the start: rising earth and the sandwich hit a zombie ahead, the stone fist punches it and the golem
 * takes it up, the wall rises out of dirt two blocks ahead and falls leaving the ground's dirt. */
public class EarthJutsuTest {

    @Test
    public void earthJutsuActOnTheMobAhead() {
        StartSession s = ElementCasts.shinobi("EARTH");
        String z = ElementCasts.zombie(s);
        String out = s.run("give earth_jutsu_1", "use", "tick 60");
        assertTrue(out, out.contains("Rising Earth") && ElementCasts.health(s, z) <= 12);

        z = ElementCasts.zombie(s);
        s.run("give earth_jutsu_5", "use", "tick 100");
        assertEquals(0, ElementCasts.health(s, z), 0);

        // The golem takes up the mob its owner hits (1 damage by hand) and hits it for 7.
        out = s.run("give earth_jutsu_3", "use", "tick 100", "entities");
        assertTrue(out, out.contains("sre:earth_golem"));
        z = ElementCasts.zombie(s);
        s.run("attack " + z, "tick 40");
        assertTrue(ElementCasts.health(s, z) <= 12);

        z = ElementCasts.zombie(s);
        out = s.run("give earth_jutsu_4", "use", "tick 40", "attack " + z);
        assertTrue(out, out.contains("Stone Fist") /* 15 damage */ && ElementCasts.health(s, z) == 5);

        // Raised on dirt ground, the wall takes down only the dirt it placed.
        s.start.world.func_175656_a(new BlockPos(0, 63, 2), Blocks.field_150346_d.func_176223_P());
        s.run("give earth_jutsu_2", "use", "tick 30");
        assertSame(Blocks.field_150346_d, ElementCasts.block(s, -3, 64, 2));
        assertSame(Blocks.field_150346_d, ElementCasts.block(s, 3, 66, 2));
        s.run("tick 300");
        assertSame(Blocks.field_150350_a, ElementCasts.block(s, -3, 64, 2));
        assertSame(Blocks.field_150346_d, ElementCasts.block(s, 0, 63, 2));
    }
}
