package com.telritra.sre.jutsu;

import static com.telritra.sre.jutsu.KekkeiCasts.cast;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.telritra.sre.StartSession;

import net.minecraft.entity.item.EntityFallingBlock;

/** Typhoon 1-5: cutting gust, vortex snare, sequential gusts, pressure wall and the hurricane each hurt a zombie ahead. */
public class TyphoonReleaseTest {

    @Test
    public void typhoonJutsuHitTheMobAhead() {
        StartSession s = KekkeiCasts.shinobi("TYPHOON");
        for (int i = 1; i <= 5; i++) {
            assertTrue("typhoon " + i, cast(s, "typhoon_jutsu_" + i, 4, 80) < 20);
        }
        // The blocks the hurricane tore up are thrown out at its end and land again as blocks.
        s.run("tick 300");
        assertTrue(s.start.world.func_175644_a(EntityFallingBlock.class, e -> true).isEmpty());
    }
}
