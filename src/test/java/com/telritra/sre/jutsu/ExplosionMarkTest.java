package com.telritra.sre.jutsu;

import static com.telritra.sre.jutsu.KekkeiCasts.cast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.telritra.sre.StartSession;

/** Explosion 4-5: the mark sits on a zombie until the detonate key blows it up; the great explosion kills. */
public class ExplosionMarkTest {

    @Test
    public void markDetonatesOnKeyAndGreatExplosionKills() {
        StartSession s = KekkeiCasts.shinobi("EXPLOSION");
        assertEquals(20, cast(s, "explosion_jutsu_4", 4, 20), 0);
        // Only a shinobi (one who read the info scroll) gets the mod's keys.
        s.run("give info_scroll", "use", "key detonate_seals", "tick 5");
        assertTrue(ElementCasts.health(s, KekkeiCasts.zombie) < 20);
        // Away from the crater the mark blew; the shockwave lands on top of the blast, which alone leaves the golem 35 of 100.
        String golem = s.run("spawn minecraft:villager_golem 2 0 8").replaceAll("(?s).* id (\\d+).*", "$1");
        assertEquals(0, cast(s, "explosion_jutsu_5", 10, 100), 0);
        assertTrue("" + ElementCasts.health(s, golem), ElementCasts.health(s, golem) < 35);
    }
}
