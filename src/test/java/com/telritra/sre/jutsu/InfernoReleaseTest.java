package com.telritra.sre.jutsu;

import static com.telritra.sre.jutsu.KekkeiCasts.cast;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.telritra.sre.StartSession;

/** Inferno 1-3: the flame spike, Honoikazuchi (close around the caster) and Kagutsuchi Porcupine each kill a zombie. */
public class InfernoReleaseTest {

    @Test
    public void infernoJutsuKill() {
        StartSession s = KekkeiCasts.shinobi("INFERNO");
        assertEquals(0, cast(s, "inferno_jutsu_1", 4, 60), 0);
        assertEquals(0, cast(s, "inferno_jutsu_2", 1, 20), 0);
        assertEquals(0, cast(s, "inferno_jutsu_3", 4, 60), 0);
    }
}
