package com.telritra.sre.jutsu;

import static com.telritra.sre.jutsu.KekkeiCasts.cast;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.telritra.sre.StartSession;

/** Itachi: Amaterasu's black flame burns a zombie it touches, the crow clones appear, Tsukuyomi hurts its victim. */
public class MangekyoItachiTest {

    @Test
    public void itachiJutsuRun() {
        StartSession s = KekkeiCasts.mangekyo("itachi");
        assertTrue(cast(s, "mangekyo_amaterasu", 4, 60) < 20);
        cast(s, "mangekyo_crow_clone", -4, 20);
        assertTrue(s.run("entities").contains("sre:basic_clone"));
        assertTrue(cast(s, "mangekyo_tsukuyomi", 4, 80) < 20);
    }
}
